/*
 * Base LinearLayout for chat item views. It holds the host activity and the listeners shared by
 * the item subclasses, and its setData does nothing until a subclass overrides it. It also handles
 * taps on share and graphic messages. getAppAndCommonBean finds the matching app and the common
 * app in the stored exploration JSON, then calls intentShareActivity or intentGraphicActivity,
 * which start the next screen from the host activity.
 */
package com.norvobex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.norvobex.TitleActivity;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.activity.DetailMessageActivity;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.ExplorationBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.dialog.DialogCopyDelForwarding;
import com.norvobex.interfaces.OnClickImgTurnToBigImgsListener;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.interfaces.onReSendMessageListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * 该类为各种类型聊天布局的集成基类
 *
 */
public class ChatMsgItemBaseView extends LinearLayout {
    private static final String TAG = "ChatMsgItemBaseView";
    /**
     * This class only stores this listener and the ones below it through their setters and
     * getters; it never invokes them itself.
     */
    public onPlayVoiceClickListener playvoicelistener = null;

    public onReSendMessageListener resendListener = null;// 重发接口

    public DialogCopyDelForwarding.OnDialogCopyDelForwardingListener onDialogCDFListener = null;// 弹出菜单点击监听


    public OnClickImgTurnToBigImgsListener onTurnListener = null;
    /**
     * Null until setActivity is called. It is used as the context for shared preferences and
     * dialogs and to start every screen, so the navigation methods need it set.
     */
    public TitleActivity mActivity = null;
    /**
     * Set to true by the attribute constructor and by setActivity. The context-only constructor
     * leaves it false.
     */
    public boolean isLongClick;

    public ChatMsgItemBaseView(Context context) {
        super(context);
    }

    public ChatMsgItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isLongClick = true;
    }

    public void setActivity(TitleActivity mActivity) {
        this.mActivity = mActivity;
        isLongClick = true;
    }

    public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
        //可能需要进行重写
    }

    public void setOnTurnListener(OnClickImgTurnToBigImgsListener onTurnListener) {
        this.onTurnListener = onTurnListener;
    }

    public OnClickImgTurnToBigImgsListener getOnTurnListener() {
        return onTurnListener;
    }

    public void setResendListener(onReSendMessageListener resendListener) {
        this.resendListener = resendListener;
    }

    public void setOnDialogCDFListener(DialogCopyDelForwarding.OnDialogCopyDelForwardingListener onDialogCDFListener) {
        this.onDialogCDFListener = onDialogCDFListener;
    }

    public DialogCopyDelForwarding.OnDialogCopyDelForwardingListener getOnDialogCDFListener() {
        return onDialogCDFListener;
    }

    public onPlayVoiceClickListener getPlayvoicelistener() {
        return playvoicelistener;
    }

    public void setPlayvoicelistener(onPlayVoiceClickListener playvoicelistener) {
        this.playvoicelistener = playvoicelistener;
    }

    /**
     * Looks up the app and the common app only when appUUID is non-empty and the stored
     * exploration data is not empty; otherwise both stay null but navigation still goes on. If the
     * parsed data has no object or no apps, it shows the raw data in a dialog and does not
     * navigate. The loop has no break, so the last match of each kind wins. For example, with apps
     * [uuid x, ctype 2] and [uuid y, ctype 1] and appUUID y, appBean is the second and commonBean
     * the first. A type other than "share" or "graphic" does nothing.
     */
    public void getAppAndCommonBean(ChatMsgEntity mCurrentBean, String appUUID, String type){
        ExplorationAppsBean appBean = null;
        ExplorationAppsBean commonBean = null;
        String explorationData = SharedPreferencesUtil.getInstance(mActivity).getExplorationData();
        if(appUUID != null && !"".equals(appUUID) && !"".equals(explorationData)){
            Gson gson = new Gson();
            ExplorationBean bean = gson.fromJson(explorationData, ExplorationBean.class);
            if (bean.object == null|| bean.object.apps ==null){
                CordovaUtils.ShowMessageDialog(mActivity, 1, explorationData);
                return;
            }
            ArrayList<ExplorationAppsBean> apps = bean.object.apps;
            for(int i = 0; i< apps.size(); i++){
                if(appUUID.equals(apps.get(i).appUUID)){
                    appBean = apps.get(i);
                }
                // ctype 为 2 的是公共应用
                if(2 == apps.get(i).ctype){
                    commonBean = apps.get(i);
                }
            }
        }
        if("share".equals(type)) {
            intentShareActivity(mCurrentBean, appBean, commonBean);
        } else if("graphic".equals(type)){
            intentGraphicActivity(mCurrentBean, appBean, commonBean);
        }
    }
    /**
     * Wraps the share fields in a MsgList_ItemBean for CordovaWebViewActivity; the share date goes
     * into synopsis. The type extra is added only when appBean is non-null. FLAG_ACTIVITY_NEW_TASK
     * is added before the activity is started.
     */
    public void intentShareActivity(ChatMsgEntity mCurrentBean,ExplorationAppsBean appBean,ExplorationAppsBean commonBean) {
        Intent intent = new Intent(mActivity, CordovaWebViewActivity.class);
        MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
        msgItemBean.id = mCurrentBean.sharedMsg_id;
        msgItemBean.imgUrl = mCurrentBean.shareMsg_picpath;
        msgItemBean.synopsis = mCurrentBean.sharefile_date;
        msgItemBean.title = mCurrentBean.sharefile_name;
        msgItemBean.url = mCurrentBean.sharefile_url;
        msgItemBean.msg_type = mCurrentBean.type;
        msgItemBean.userId = ConsUtil.user_id;
        intent.putExtra("msgitembean", msgItemBean);
        intent.putExtra("explorationAppsBean", appBean);
        intent.putExtra("commonBean", commonBean);
        if(appBean !=null){
            intent.putExtra("type", appBean.type);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    /**
     * Reads only the first graphic, so graphics must hold at least one item.
     */
    public void intentGraphicActivity(ChatMsgEntity mCurrentBean,ExplorationAppsBean appBean,ExplorationAppsBean commonBean) {
        // A URL containing the userInfoDetail prefix opens a user profile instead of a web page.
        if (mCurrentBean.graphics.get(0).newurl.contains("sixin://moduleld/userInfoDetail/")){
            String[] userIds = mCurrentBean.graphics.get(0).newurl.split("sixin://moduleld/userInfoDetail/");
            String userId = userIds[1];
            Intent intent = new Intent(mActivity, DetailMessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userId", userId);
            mActivity.startActivity(intent);

        }else{
            // Any other URL opens the web view with the graphic's fields, msg_type gt_institution
            // and webloadurl set to true.
            Intent intent = new Intent(mActivity, CordovaWebViewActivity.class);
            MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
            msgItemBean.imgUrl = mCurrentBean.graphics.get(0).pic;
            msgItemBean.synopsis = mCurrentBean.graphics.get(0).desc;
            msgItemBean.title = mCurrentBean.graphics.get(0).title;
            msgItemBean.url = mCurrentBean.graphics.get(0).newurl;
            msgItemBean.msg_type = ConsUtil.gt_institution;
            msgItemBean.userId = ConsUtil.user_id;
            intent.putExtra("msgitembean", msgItemBean);
            intent.putExtra("webloadurl", true);
            intent.putExtra("explorationAppsBean", appBean);
            intent.putExtra("commonBean", commonBean);
            if(appBean !=null){
                intent.putExtra("type", appBean.type);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        }

    }
}
