/*
 * Gives Cordova web pages control over the hosting page. execute matches the action name against
 * SXPluginUntil constants, checks access with getAccessAPIpermissions, validates the JSON
 * arguments through a CordovaContest, and replies through the CallbackContext. Title, menu and
 * close requests are posted on the default EventBus as MessageEvent codes 1 through 6 and 10, for
 * subscribers elsewhere to act on. alertMessage, showMessage and showLoading build their dialogs
 * here. Instance fields carry state between calls: alertMessage fills the four text fields before
 * setDialog reads them, and showLoading keeps its dialog so a later hideLoading can dismiss it.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.DialogInterface;

import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.dialog.PluginDialogDoubleAsk;
import com.norvobex.event.MessageEvent;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.net.IssPluginLoadingDialog;
import com.norvobex.utile.CordovaContest;
import com.norvobex.utile.CordovaUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SXInterfaceOperationPlugin extends SXPlugin {
    private static final String TAG = "SXInterfaceOperationPlugin";
    /**
     * Result that is sent to the page as text through toString. execute replaces it with a fresh
     * instance on every call, and the validators below swap in their own results, so its value
     * only means something within one call.
     */
    private CordovaResCode cordovaResCode;
    /**
     * Overwritten on each execute call. Inside execute and setDialog the name callbackContext
     * means the method parameter, so replies and dialog listeners use the context of the call that
     * made them.
     */
    private CallbackContext callbackContext;
    /**
     * title, message, confirmTitle and cancelTitle are instance fields that stay set between
     * calls. alertMessage clears them before reading its keys, so a key left out of a later call
     * stays empty. showLoading also writes title.
     */
    private String title;
    private String message;
    private String confirmTitle;
    private String cancelTitle;
    /**
     * Latest loading dialog built by showLoading, kept for hideLoading. It stays set after being
     * dismissed, so it is null only before the first showLoading.
     */
    private IssPluginLoadingDialog issPluginLoadingDialog;
    private Activity activity;
    /**
     * Argument validator, recreated on each execute call. The results of its
     * initWithDictionaryParameters, judgeNull, necessary, defualt and setResultWithErrResultType
     * decide which branch replies with an error.
     */
    private CordovaContest cordovaContest;

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        activity = this.cordova.getActivity();
        // Fresh default result for each call. Actions that succeed without validating anything,
        // such as hideOptionMenu, send this object's toString as their reply.
        cordovaResCode = new CordovaResCode();
        cordovaContest = new CordovaContest();
        if (action.equals(SXPluginUntil.changeNavTitle)) {  //修改特定页面标题
            if (getAccessAPIpermissions(activity, callbackContext)) {
                cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
                if (cordovaResCode.isOK) {
                    // Each element of args must hold a non-empty title. A missing key makes opt
                    // return null and gives error type 1; a value that fails necessary gives type
                    // 0. Success is replied once for every element that passes.
                    for (int j = 0; j < args.length(); j++) {
                        JSONObject josnobject = args.getJSONObject(j);
                        Object parame_title = josnobject.opt("title");
                        if (parame_title == null || parame_title.equals("")) {
                            cordovaResCode = cordovaContest.setResultWithErrResultType(1, "title");
                            sendPluginError(activity, callbackContext, cordovaResCode.toString());
                            return true;
                        } else {
                            // This local title hides the field of the same name, so the text kept
                            // for alertMessage and showLoading is left unchanged.
                            String title = parame_title.toString();
                            cordovaResCode = cordovaContest.judgeNull(title, "title");
                            if (!cordovaResCode.isOK) {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(1, "title");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            Boolean judgeNecessary = cordovaContest.necessary(parame_title, 0);
                            if (judgeNecessary) {
                                // Set before the event is posted, so any subscriber that reads
                                // isWebTitle while handling event 1 already sees true.
                                SiXinApplication.isWebTitle=true;
                                EventBus.getDefault().post(new MessageEvent(1, title));
                                sendPluginSucces(activity, callbackContext, cordovaResCode.toString());
                            } else {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(0, "title");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                        }
                    }
                } else {
                    // initWithDictionaryParameters rejected args as a whole, and its own result is
                    // sent as the error.
                    sendPluginError(activity, callbackContext, cordovaResCode.toString());
                }
            }
        } else if (action.equals(SXPluginUntil.hideOptionMenu)) {  //隐藏右上角按钮
            if (getAccessAPIpermissions(activity, callbackContext)) {
                // The second value is the text false, not a boolean. showOptionMenu posts the same
                // code 2 with the text true.
                EventBus.getDefault().post(new MessageEvent(2, "false"));
                sendPluginSucces(activity, callbackContext, cordovaResCode.toString());
            }
        } else if (action.equals(SXPluginUntil.showOptionMenu)) {  //显示右上角按钮
            if (getAccessAPIpermissions(activity, callbackContext)) {
                EventBus.getDefault().post(new MessageEvent(2, "true"));
                sendPluginSucces(activity, callbackContext, cordovaResCode.toString());
            }
        } else if (action.equals(SXPluginUntil.hideMenuItems)) {  //根据参数隐藏指定菜单
            if (getAccessAPIpermissions(activity, callbackContext)) {
                // Declared outside the loop over args, so accepted ids from every element
                // accumulate. Each element's success event carries all ids gathered up to that
                // point.
                final List<Object> list = new ArrayList<>();
                cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
                if (cordovaResCode.isOK) {
                    for (int j = 0; j < args.length(); j++) {
                        JSONObject josnobject = args.getJSONObject(j);
                        Object parame_title = josnobject.opt("menuList");
                        if (parame_title == null || parame_title.equals("")) {
                            cordovaResCode = cordovaContest.setResultWithErrResultType(1, "menuList");
                            sendPluginError(activity, callbackContext, cordovaResCode.toString());
                            return true;
                        } else {
                            String str = parame_title.toString();
                            cordovaResCode = cordovaContest.judgeNull(str, "menuList");
                            if (!cordovaResCode.isOK) {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(1, "menuList");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            Boolean judgeNecessary = cordovaContest.necessary(parame_title, 0);
                            if (!judgeNecessary) {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(0, "menuList");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            // Ids are matched with String.contains against this text. For menuList
                            // [2, 7], 2 is found and added to list, while 7 raises num to 1.
                            // Because num differs from the length of 2, event 3 is posted with
                            // [2]. For [5, 7], num reaches 2, which equals the length, so the call
                            // fails.
                            String menusStrings = "1,2,3,4";
                            int num = 0;
                            // getJSONArray throws JSONException when menuList is not an array.
                            // execute declares that exception and does not catch it.
                            JSONArray jsonArray = josnobject.getJSONArray("menuList");
                            if (jsonArray.length() <= 0) {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(1, "menuList");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            // Only element 0 is tested for empty text here; the remaining elements
                            // are judged by the loop below.
                            final Object object1 = jsonArray.get(0);
                            if (object1.toString() == null || object1.toString().length() <= 0) {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(1, "menuList");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final Object object = jsonArray.get(i);
                                if (!menusStrings.contains(object.toString())) {
                                    num++;
                                } else {
                                    list.add(object);
                                }
                            }
                            if (num == jsonArray.length()) {
                                // When every id is rejected, the code is set to
                                // RESCODE_ALL_MENUID_INVALID on the current result object instead
                                // of going through setResultWithErrResultType.
                                cordovaResCode.resCode = CordovaUtils.RESCODE_ALL_MENUID_INVALID;
                                cordovaResCode.resMsg = CordovaUtils.RESMSG_INVALID_PARAMETER_FORMAT;
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            // Event code 3 carries the accepted ids as their original JSON values,
                            // not as strings.
                            EventBus.getDefault().post(new MessageEvent(3, list));
                            sendPluginSucces(activity, callbackContext, cordovaResCode.toString());
                        }
                    }
                } else {
                    sendPluginError(activity, callbackContext, cordovaResCode.toString());
                }
            }
        } else if (action.equals(SXPluginUntil.showMenuItems)) { // 根据参数显示指定菜单
            // Same validation as hideMenuItems. There are two differences: rejecting every id
            // reports RESCODE_INVALID_PARAMETER_FORMAT, and success posts event code 4.
            if (getAccessAPIpermissions(activity, callbackContext)) {
                final List<Object> list = new ArrayList<>();
                cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
                if (cordovaResCode.isOK) {
                    for (int j = 0; j < args.length(); j++) {
                        JSONObject josnobject = args.getJSONObject(j);
                        Object parame_title = josnobject.opt("menuList");
                        if (parame_title == null || parame_title.equals("")) {
                            cordovaResCode = cordovaContest.setResultWithErrResultType(1, "menuList");
                            sendPluginError(activity, callbackContext, cordovaResCode.toString());
                            return true;
                        } else {
                            String str = parame_title.toString();
                            cordovaResCode = cordovaContest.judgeNull(str, "menuList");
                            if (!cordovaResCode.isOK) {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(1, "menuList");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            Boolean judgeNecessary = cordovaContest.necessary(parame_title, 0);
                            if (!judgeNecessary) {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(0, "menuList");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            // As in hideMenuItems, ids are matched by substring against this text,
                            // so [4] is accepted and [9] alone fails.
                            String menusStrings = "1,2,3,4";
                            int num = 0;
                            JSONArray jsonArray = josnobject.getJSONArray("menuList");
                            if (jsonArray.length() <= 0) {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(1, "menuList");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            final Object object1 = jsonArray.get(0);
                            if (object1.toString() == null || object1.toString().length() <= 0) {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(1, "menuList");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final Object object = jsonArray.get(i);
                                if (!menusStrings.contains(object.toString())) {
                                    num++;
                                } else {
                                    list.add(object);
                                }
                            }
                            if (num == jsonArray.length()) {
                                cordovaResCode.resCode = CordovaUtils.RESCODE_INVALID_PARAMETER_FORMAT;
                                cordovaResCode.resMsg = CordovaUtils.RESMSG_INVALID_PARAMETER_FORMAT;
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            EventBus.getDefault().post(new MessageEvent(4, list));
                            sendPluginSucces(activity, callbackContext, cordovaResCode.toString());
                        }
                    }
                } else {
                    sendPluginError(activity, callbackContext, cordovaResCode.toString());
                }
            }
        } else if (action.equals(SXPluginUntil.showAllMenuItems)) {  //显示所有菜单
            if (getAccessAPIpermissions(activity, callbackContext)) {
                // Code 6 with the text true. No ids are needed, so args are not validated.
                EventBus.getDefault().post(new MessageEvent(6, "true"));
                sendPluginSucces(activity, callbackContext, cordovaResCode.toString());
            }
        } else if (action.equals(SXPluginUntil.closeWindow)) {  //关闭当前web页面
            // Filled from handlerResult and posted as event 10 after event 5. It is created before
            // the permission check and shared by all elements of args.
            Map<String, String> hendle_map = new HashMap<>();
            if (getAccessAPIpermissions(activity, callbackContext)) {
                cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
                if (cordovaResCode.isOK) {
                    for (int i = 0; i < args.length(); i++) {
                        JSONObject josnobject = args.getJSONObject(i);
                        Object parame_handle = josnobject.opt("needCompletionHandler");
                        // judgeEmpty is static. Its result for needCompletionHandler with type 2
                        // decides whether handlerResult is read; when it returns false, only the
                        // close event is posted.
                        Boolean necessary = CordovaContest.judgeEmpty(parame_handle, 2);
                        if (necessary) {
                            // getJSONObject throws JSONException when handlerResult is absent or
                            // is not an object, so a true needCompletionHandler requires it.
                            JSONObject json = josnobject.getJSONObject("handlerResult");
                            Iterator iterator = json.keys();
                            if (json.length() > 0) {
                                if (!iterator.equals("") && iterator != null) {
                                    while (iterator.hasNext()) {
                                        String key = (String) iterator.next();
                                        json.get(key).toString();
                                        // Every value is stored in its toString form, so numbers
                                        // and nested objects become text in the map. For example,
                                        // 5 is stored as the text 5.
                                        hendle_map.put(key, json.get(key).toString());
                                    }
                                }
                                // The success reply goes out before the events, and event 5 is
                                // posted before event 10.
                                sendPluginSucces(activity, callbackContext, cordovaResCode.toString());
                                EventBus.getDefault().post(new MessageEvent(5));
                                EventBus.getDefault().post(new MessageEvent(10, hendle_map));
                            } else {
                                sendPluginSucces(activity, callbackContext, cordovaResCode.toString());
                                EventBus.getDefault().post(new MessageEvent(5));
                            }
                        } else {
                            sendPluginSucces(activity, callbackContext, cordovaResCode.toString());
                            EventBus.getDefault().post(new MessageEvent(5));
                        }
                    }
                    // Returning here means a closeWindow that passes validation never reaches
                    // super.execute.
                    return true;
                } else {
                    // Event 5 is posted even when argument validation fails, and it goes out
                    // before the error reply.
                    EventBus.getDefault().post(new MessageEvent(5));
                    sendPluginError(activity, callbackContext, cordovaResCode.toString());
                }
            }
        } else if (action.equals(SXPluginUntil.alertMessage)) {  //显示自定义弹窗(两个选项)
            if (getAccessAPIpermissions(activity, callbackContext)) {
                cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
                if (cordovaResCode.isOK) {
                    title = null;
                    message = null;
                    confirmTitle = null;
                    cancelTitle = null;
                    // Keys are scanned across every element of args, so if several elements carry
                    // the same key, the last one read wins. Values are stored through toString, so
                    // a numeric title becomes its text.
                    for (int i = 0; i < args.length(); i++) {
                        JSONObject jsonObject = args.getJSONObject(i);
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            if (key.equals("title")) {
                                title = jsonObject.get(key).toString();
                            }
                            if (key.equals("message")) {
                                message = jsonObject.get(key).toString();
                            }
                            if (key.equals("confirmTitle")) {
                                confirmTitle = jsonObject.get(key).toString();
                            }
                            if (key.equals("cancelTitle")) {
                                cancelTitle = jsonObject.get(key).toString();
                            }
                        }
                    }
                    // setDialog reads the four fields set above. The callback is passed in so that
                    // the dialog's buttons answer this call.
                    setDialog(callbackContext);
                } else {
                    sendPluginError(activity, callbackContext, cordovaResCode.toString());
                }
                // Returns true whether the dialog was shown or an error was sent. Only a failed
                // permission check falls through to super.execute.
                return true;
            }
        } else if (action.equals(SXPluginUntil.showMessage)) {  //显示提示弹窗
            if (getAccessAPIpermissions(activity, callbackContext)) {
                cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
                if (cordovaResCode.isOK) {
                    for (int i = 0; i < args.length(); i++) {
                        // Declared per element. Here title holds the message text and hides the
                        // field of the same name.
                        final String title;
                        final int waps;
                        JSONObject josnobject = args.getJSONObject(i);
                        Object parame_title = josnobject.opt("message");
                        if (parame_title == null || parame_title.equals("")) {
                            cordovaResCode = cordovaContest.setResultWithErrResultType(1, "message");
                            sendPluginError(activity, callbackContext, cordovaResCode.toString());
                            return true;
                        } else {
                            title = parame_title.toString();
                            cordovaResCode = cordovaContest.judgeNull(title, "message");
                            if (!cordovaResCode.isOK) {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(1, "message");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                            Boolean judgeNecessary = cordovaContest.necessary(parame_title, 0);
                            if (judgeNecessary) {
                                // type picks the dialog style passed to ShowMessageDialog. A
                                // missing or empty type, or an empty result from defualt, gives 0.
                                // Otherwise the text from defualt is parsed with Integer.valueOf,
                                // which throws NumberFormatException on non-integer text.
                                Object parame_waps = josnobject.opt("type");
                                if (parame_waps == null || parame_waps.equals("")) {
                                    waps = 0;
                                } else {
                                    //判断参数类型是否正确
                                    Object isTrue = cordovaContest.defualt(parame_waps, 1);
                                    if (isTrue == null || isTrue.equals("")) {
                                        waps = 0;
                                    } else {
                                        waps = Integer.valueOf(isTrue.toString());
                                    }
                                }
                                // One dialog is shown for each element of args. This branch sends
                                // no success reply and returns true after the loop.
                                CordovaUtils.ShowMessageDialog(activity, waps, title);
                            } else {
                                cordovaResCode = cordovaContest.setResultWithErrResultType(0, "message");
                                sendPluginError(activity, callbackContext, cordovaResCode.toString());
                                return true;
                            }
                        }
                    }
                    return true;
                } else {
                    sendPluginError(activity, callbackContext, cordovaResCode.toString());
                }
            }
        } else if (action.equals(SXPluginUntil.showLoading)) { //显示等待弹窗
            if (getAccessAPIpermissions(activity, callbackContext)) {
                cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
                if (cordovaResCode.isOK) {
                    // Default loading text, replaced by the last message key found across args.
                    title = "加载中...";
                    for (int i = 0; i < args.length(); i++) {
                        JSONObject jsonObject = args.getJSONObject(i);
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            if (key.equals("message")) {
                                title = jsonObject.get(key).toString();
                            }
                        }
                    }
                    // A new dialog is built on every call and replaces the stored one, so
                    // hideLoading can only dismiss the latest.
                    issPluginLoadingDialog = new IssPluginLoadingDialog(activity);
                    issPluginLoadingDialog.setLoadingMessage(title);
                    issPluginLoadingDialog.setprogress(false);
                    issPluginLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            // callbackContext is the execute parameter captured by this listener,
                            // so cancelling replies to the showLoading call that opened the
                            // dialog. activity, by contrast, is the field and is read at cancel
                            // time.
                            sendPluginCancel(activity, callbackContext, CordovaUtils.RESMSG_CANCEL_SHOW_LOADING);
                        }
                    });
                    // The showLoading call gets no reply unless the dialog is cancelled;
                    // hideLoading replies to its own call instead.
                    issPluginLoadingDialog.show();
                    return true;
                } else {
                    sendPluginError(activity, callbackContext, cordovaResCode.toString());
                }
            }
        } else if (action.equals(SXPluginUntil.hideLoading)) {
            if (getAccessAPIpermissions(activity, callbackContext)) {
                // With no earlier showLoading, nothing is sent and true is returned. The field is
                // not cleared, so repeating hideLoading dismisses the same dialog again and
                // replies success again.
                if (issPluginLoadingDialog != null) {
                    issPluginLoadingDialog.dismiss();
                    sendPluginSucces(activity, callbackContext);
                }
                return true;
            }
        }
        // Every branch that does not return ends here, including failed permission checks and the
        // success paths of several actions. The same action is handed to the superclass, and its
        // result becomes this method's result.
        return super.execute(action, args, callbackContext);
    }

    //显示带确认/取消按钮的对话框
    private void setDialog(final CallbackContext callbackContext) {
        // The listener captures this method's parameter, not the field. That way OK replies
        // success, and Cancel replies with RESMSG_CANCEL_ALERT_MESSAGE, to the alertMessage call
        // that opened the dialog.
        PluginDialogDoubleAsk pluginDialogDoubleAsk = new PluginDialogDoubleAsk(activity, new OnDialogDoubleClickListener() {
            @Override
            public void onClickOk() {
                sendPluginSucces(activity, callbackContext);
            }

            @Override
            public void onClickCancel() {
                sendPluginCancel(activity, callbackContext, CordovaUtils.RESMSG_CANCEL_ALERT_MESSAGE);
            }
        });
        // title fills the dialog's title text and message its content text. With no title the
        // message takes the title text and the content area is hidden by setShowContextText.
        if (title == null || title.equals("")) {
            pluginDialogDoubleAsk.setShowContextText();
            pluginDialogDoubleAsk.setTitleText(message);
        } else {
            pluginDialogDoubleAsk.setTitleText(title);
            pluginDialogDoubleAsk.setContextText(message);
        }
        // Both titles set the OK and Cancel texts. confirmTitle alone gives a single-style dialog
        // with that OK text. cancelTitle alone also gives a single style, but its text is placed
        // with setOKText. Neither title gives the fixed default labels.
        if (confirmTitle != null && !confirmTitle.equals("") && cancelTitle != null && !cancelTitle.equals("")) {
            pluginDialogDoubleAsk.setOKText(confirmTitle);
            pluginDialogDoubleAsk.setCancelText(cancelTitle);
        } else if (confirmTitle != null && !confirmTitle.equals("")) {
            pluginDialogDoubleAsk.setOKText(confirmTitle);
            pluginDialogDoubleAsk.setSingleStyle();
        } else if (cancelTitle != null && !cancelTitle.equals("")){
            pluginDialogDoubleAsk.setOKText(cancelTitle);
            pluginDialogDoubleAsk.setSingleStyle();
        } else {
            pluginDialogDoubleAsk.setOKText("确定");
            pluginDialogDoubleAsk.setCancelText("取消");
        }
        // Shown on the activity captured when the dialog was built; setDialog itself returns at
        // once without waiting for a button.
        pluginDialogDoubleAsk.show();
    }
}
