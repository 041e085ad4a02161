/*
 * Hosts a Cordova web view that shows a remote page, an HTML bundle downloaded and extracted to
 * local storage, or an asset template filled with a scanned URL, inside a title bar with
 * pull-to-refresh and a bottom share menu. findViewId builds the Cordova engine from the parsed
 * config, and initData reads the launching Intent to pick a loading path; the zip path advances
 * through messages to the main-thread handler. The web view callbacks record whether the current
 * page is local or remote and store its URL, host and title in fields and in SiXinApplication
 * statics. The share flow reads those values later. EventBus events from plugins change the title
 * and which menu buttons appear, and onResume turns a finished contact selection into chat
 * messages built on a worker thread.
 */
package com.norvobex.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.norvobex.R;
import com.norvobex.adapter.SharePopwindowAdapter;
import com.norvobex.adapter.SharePopwindowsAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.bean.SharePopwindowBean;
import com.norvobex.bean.SharePopwindowsBean;
import com.norvobex.bean.UserBean;
import com.norvobex.dialog.ScriptCommentDialog;
import com.norvobex.event.MessageEvent;
import com.norvobex.interfaces.OnClickSendShareListener;
import com.norvobex.plugins.SXPluginUntil;
import com.norvobex.plugins.SXQRCodePlugin;
import com.norvobex.plugins.SXSharePlugin;
import com.norvobex.utile.ChangeDatePopwindow2;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DownZipUtils;
import com.norvobex.utile.FileUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.h5Task.ZipExtractorTask;
import com.norvobex.view.HorizontalListView;
import com.norvobex.view.SoundVolumeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web view screen driven by the CordovaTitleActivity hooks it overrides (findViewId, initView,
 * initData, setListener) and by EventBus events. Most of its mutable state is shared with the web
 * view callbacks, the plugin helpers and the handler, so assignments to fields such as shareUrl,
 * localHtml and msgUrl change what later share and title logic sees.
 */
@SuppressLint("SetJavaScriptEnabled")
public class CordovaWebViewActivity extends CordovaTitleActivity implements View.OnClickListener{

    private static final  String TAG = "CordovaWebViewActivity";
    private SystemWebView webView;
    private SystemWebViewEngine systemWebViewEngine;
    private CordovaWebView cordovaWebView;
    /**
     * Static and overwritten by every findViewId call, so it always holds the plugin entries of
     * the most recently created instance of this screen.
     */
    public static List<PluginEntry> pluginEntries;
    public static List<String> listclass;
    private MyCordovaWebViewClient webViewClient;
    private MyCordovaChromeClient chromeClient;
    protected CordovaPreferences preferences;
    private ProgressBar progressBar;
    private RelativeLayout webBg;
    private ImageView iv_loading;
    private LinearLayout ll_loading;
    private LinearLayout ll_loading_failed;
    private TextView  tv_detial,tv_refresh;
    private ImageView iv_loading_error;
    private AnimationDrawable animationDrawable;
    private RelativeLayout relative_bg;
    private LinearLayout pop_layout;
    private PopupWindow popupWindow;
    /**
     * Together with mbean, chooses the zip download path in initData: commonBean is downloaded
     * first, with id 2, and mbean follows only after that bundle is extracted.
     */
    private ExplorationAppsBean commonBean;
    private ExplorationAppsBean mbean;
    /**
     * Filled from EventBus tag 3 and tag 4 events. showPopupWindow reads these lists to remove or
     * add buttons, keyed by the CordovaUtils plugin constants.
     */
    private List<Object> hideMenulist;
    private List<Object> showMenulist;
    private SoundVolumeView soundVolumeView;
    private View popupWindowView;
    /**
     * Intent extra "LoadData". The value "2" switches every load in this class to the scanResult
     * asset template instead of the URL itself.
     */
    private String  loaddata;
    /**
     * When true, onPageFinished, onReceivedTitle and handler case 30 all force the title to "详情",
     * whatever title the page has.
     */
    private boolean newTitle;
    private String msgImgurl = null;
    private   String msgIntro = null;
    private   String msgType = null;
    private   String msgTitle = null;
    private  String appUUID = null;
    private String msgId = null;
    private Thread shareThread = null;
    /**
     * Despite the name, true means the first row of share buttons is shown. A tag 2 event with
     * "false" is the only place that clears it.
     */
    private boolean hideMenu = true;
    private boolean allFunction = false;
    private boolean pluginShare = false;
    private boolean localHtml = false;
    /**
     * Holds the URL of the last finished page, set in onPageFinished. It stays null until the
     * first page finishes, so the browser button and the share builders depend on at least one
     * completed load.
     */
    private  String shareUrl = null;
    private  String shareTitle = null;
    public SwipeRefreshLayout swipeRefreshLayout;
    private  String scanResult;

    private  String msgUrl = null;
    /**
     * True until the first menu-related EventBus event arrives. While it is true, showPopupWindow
     * always adds the default buttons.
     */
    private boolean isFristMenu = true;
    boolean isFinishTitle = false;
    /**
     * Receives engine messages by id. An "onReceivedError" payload is a JSONObject with errorCode,
     * description and url, which is passed to onReceivedError. "exit" closes the screen. Every id,
     * handled or not, is still forwarded to the default implementation.
     */
    protected CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this) {
        @Override
        public Object onMessage(String id, Object data) {
            if ("onPageFinished".equals(id)) {

            } else if ("onReceivedError".equals(id)) {
                JSONObject d = (JSONObject) data;
                try {
                    onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("exit".equals(id)) {
                finish();
            }
            return super.onMessage(id, data);
        }
    };

    /**
     * Set by a tag 2 event carrying "true" and cleared by tag 6. Like allFunction, it makes
     * showPopupWindow add the full default button set even after isFristMenu has been cleared.
     */
    private boolean allShowMenu = false;
    @Override
    public void onReceiverMessage(Intent intent) {

    }

    @Override
    public void sharedSuccessful(Intent intent) {

    }


    /**
     * EventBus is unregistered in onPause, onStop and onDestroy, and re-registered in onResume, so
     * plugin events only reach onEvent while the screen is in the foreground.
     */
    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Resets the static network flag, deletes the shared plugin files folder and destroys the web
     * view before the parent teardown. webView is nulled afterwards, so any later use of it in
     * this class would hit null.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        SiXinApplication.isNetworkOrLocal = false;
        final File dir = new File(ConsUtil.SX_STRING_PLUGIN_FILES_FOLDER);
        FileUtils.DeleteFile(dir);
        Log.e("CordovaWebViewActivity","onDestory   false");
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
    /**
     * Build order matters here. The layout must be added before the findViewById calls.
     * SXPluginUntil.addPlugin runs before config.xml is parsed. The web view settings are applied
     * before the SystemWebViewEngine wraps the view. cordovaWebView.init needs the plugin entries
     * and preferences that the parser just produced.
     */
    @Override
    protected void findViewId() {
        Log.e("TAG","findViewId<--------");
        View v = View.inflate(this, R.layout.activity_cordova_webview, null);
        SiXinApplication.getIns().addActivity(this);
        // Registers once at creation. onResume checks isRegistered before registering again.
        EventBus.getDefault().register(this);
        addView(v);
        SXPluginUntil.addPlugin();
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        preferences = parser.getPreferences();
        webView = (SystemWebView) findViewById(R.id.webview_ipsa);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);//// 关键点
        webView.getSettings().setAllowFileAccess(true); // 允许访问文件
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
        // Asks the web view's ancestors, including the refresh layout, not to intercept the
        // current gesture. Returning false lets the web view itself still handle the touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                webView.requestDisallowInterceptTouchEvent(true);
                Log.e("TAG","==============H滑动=============");
                return false;
            }
        });

        systemWebViewEngine = new SystemWebViewEngine(webView);
        cordovaWebView = new CordovaWebViewImpl(systemWebViewEngine);
        pluginEntries = parser.getPluginEntries();
        listclass = parser.getPluginclass();
        cordovaWebView.init(cordovaInterface, pluginEntries, parser.getPreferences());
        webBg = (RelativeLayout)findViewById(R.id.web_bg);
        progressBar = (ProgressBar)findViewById(R.id.progressbar_top);
        iv_loading = (ImageView)findViewById(R.id.iv_loading);
        ll_loading = (LinearLayout)findViewById(R.id.ll_loading);
        ll_loading_failed = (LinearLayout)findViewById(R.id.ll_loading_fail);
        tv_detial = (TextView)findViewById(R.id.tv_detial);
        tv_refresh = (TextView)findViewById(R.id.tv_refresh);
        iv_loading_error = (ImageView)findViewById(R.id.iv_loading_error);
        hideMenulist = new ArrayList<>();
        showMenulist = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        webView.setViewGroup(swipeRefreshLayout);
        // Clears the spinner right after starting the reload, so the indicator never waits for the
        // page to finish.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Pull-to-refresh may start only when the page is scrolled to its very top. Any scrollY
        // above 0 means the page can still scroll up, so the gesture belongs to the web view.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                if(webView.getScrollY()>0){
                    return true;
                }else{
                    return false;
                }
            }
        });
        // Refresh stays disabled until a page asks for it through isShowRefresh.
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Only "0" enables pull-to-refresh; any other non-empty value disables it. Null or "" leaves
     * the current state unchanged. For example, "1" disables it and "" changes nothing.
     */
    public void isShowRefresh(String n ){
        if(!TextUtils.isEmpty(n)){
            if(n.equals("0")){
                swipeRefreshLayout.setEnabled(true);
            }else{
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * Adds a full-size overlay to webBg, hidden at first. It gets a fixed id so other code can
     * find it by id. webBg must already be bound by findViewId.
     */
    private void initSoundVolumeView() {
        soundVolumeView = new SoundVolumeView(this);
        webBg.addView(soundVolumeView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        soundVolumeView.setId(R.id.sound_volume_view);
        soundVolumeView.setVisibility(View.GONE);
    }

    /**
     * The left title button steps back in the web history and closes the screen only when there is
     * no history. The right button calls the page's addCallBack() function and ignores its return
     * value. Both the failure panel and its refresh text re-run initData, which reads the
     * launching Intent again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_close:
                finish();
                break;
            case R.id.rv_title_left:
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
                break;
            case R.id.rv_title_right:
                Log.e("TAG","点击添加");
                webView.evaluateJavascript("addCallBack()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                break;
            case R.id.ll_loading_fail:
            case R.id.tv_refresh:
                initData();
                break;
        }
    }
    /**
     * Builds the two-row share sheet each time it opens. Row one comes from a map of button keys
     * to icons: 1 share, 2 collection, 3 email, 4 browser. Defaults come from isFristMenu,
     * allShowMenu or allFunction; local pages get only key 1. Then hideMenulist removes keys and
     * showMenulist adds them. put on an existing key only replaces the icon, so the repeated
     * blocks never create duplicates.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showPopupWindow() {
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.share_popwindow, null);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        relative_bg = (RelativeLayout) popupWindowView.findViewById(R.id.relative_bg);
        pop_layout = (LinearLayout) popupWindowView.findViewById(R.id.pop_layout);
        Button btn_cancel = (Button) popupWindowView.findViewById(R.id.pop_btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowdiss(0,"取消");
            }
        });
        HorizontalListView share_horizontallListview = (HorizontalListView)popupWindowView.findViewById(R.id.share_listview);
        HorizontalListView share_horizontallListview1 = (HorizontalListView)popupWindowView.findViewById(R.id.share_listview1);
        final List<SharePopwindowBean> list = new ArrayList<SharePopwindowBean>();
        List<SharePopwindowsBean> sharePopwindowsBeanList = new ArrayList<>();
        Map<Integer,Integer> button = new LinkedHashMap<Integer,Integer>();

        if(isFristMenu){
            if(localHtml){
                button.put(1,R.drawable.icon_share_pop);
            }else{
                button.put(1,R.drawable.icon_share_pop);
                button.put(2,R.drawable.icon_collection_pop);
                button.put(3,R.drawable.icon_email_pop);
                button.put(4,R.drawable.icon_browser_pop);
            }
        }

        if(allShowMenu){
            if(localHtml){
                button.put(1,R.drawable.icon_share_pop);
            }else{
                button.put(1,R.drawable.icon_share_pop);
                button.put(2,R.drawable.icon_collection_pop);
                button.put(3,R.drawable.icon_email_pop);
                button.put(4,R.drawable.icon_browser_pop);
            }
        }

        if(allFunction ){
            if(localHtml){
                button.put(1,R.drawable.icon_share_pop);
            }else{
                button.put(1,R.drawable.icon_share_pop);
                button.put(2,R.drawable.icon_collection_pop);
                button.put(3,R.drawable.icon_email_pop);
                button.put(4,R.drawable.icon_browser_pop);
            }
        }

        // For example, after a tag 3 event with isFristMenu, allShowMenu and allFunction all
        // false, the map is empty before any removal. The row is then hidden by the size check.
        if(hideMenulist != null && hideMenulist.size()>0){
            for(int i = 0;i<hideMenulist.size();i++){
                Object str = hideMenulist.get(i);
                if(str.equals(CordovaUtils.Plugin_Share)){
                    button.remove(1);
                }else if( str.equals(CordovaUtils.Plugin_Collection)){
                    button.remove(2);
                }else if (str.equals(CordovaUtils.Plugin_Email)){
                    button.remove(3);
                }else if (str.equals(CordovaUtils.Plugin_Browser)){
                    button.remove(4);
                }
            }
            // The empty-row check runs only inside the hide-list branch. An empty map reached any
            // other way still shows an empty adapter.
            if(button.size()<=0){
                share_horizontallListview.setVisibility(View.GONE);
            }
        }

        // Example: a tag 4 event with list [Browser, Share] and no defaults produces keys {4, 1}.
        // The sort below turns that into the order 1, 4.
        if(showMenulist != null && showMenulist.size()>0){
            for(int i = 0;i<showMenulist.size();i++){
                Object str = showMenulist.get(i);
                if(str.equals(CordovaUtils.Plugin_Share)){
                    button.put(1,R.drawable.icon_share_pop);
                }else if( str.equals(CordovaUtils.Plugin_Collection)){
                    button.put(2,R.drawable.icon_collection_pop);
                }else if (str.equals(CordovaUtils.Plugin_Email)){
                    button.put(3,R.drawable.icon_email_pop);
                }else if (str.equals(CordovaUtils.Plugin_Browser)){
                    button.put(4,R.drawable.icon_browser_pop);
                }
            }
        }

        // The sort by key fixes the on-screen order to share, collection, email, browser, whatever
        // the insertion order was.
        List<Map.Entry<Integer, Integer>> ls=new ArrayList<Map.Entry<Integer, Integer>>(button.entrySet());
        Collections.sort(ls,new Comparator<Map.Entry<Integer, Integer>>() {
            // 升序排序
            public int compare(Map.Entry<Integer, Integer> o1,
                               Map.Entry<Integer, Integer> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }

        });
        for(Map.Entry<Integer, Integer> mapping:ls){
            SharePopwindowBean general = new SharePopwindowBean(mapping.getKey(),mapping.getValue());
            list.add(general);
        }
         SharePopwindowAdapter sharePopwindowAdapter = new SharePopwindowAdapter(this);
        // When hideMenu is false, the first row is hidden even if buttons were computed.
        if(hideMenu){
            sharePopwindowAdapter.setData(list);
            share_horizontallListview.setAdapter(sharePopwindowAdapter);
        }else{
            share_horizontallListview.setVisibility(View.GONE);
        }

        // Maps the tapped position back to its button key through list, which has the same order
        // as the adapter data. The label is null for these keys.
        share_horizontallListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int title = list.get(position).getTitle();
                if (title == 1) {
                    popWindowdiss(title,null);
                } else if (title == 2) {
                   popWindowdiss(title,null);
                } else if (title == 3) {
                   popWindowdiss(title,null);
                } else if (title == 4) {
                    popWindowdiss(title,null);
                }
            }
        });
        // The second row is fixed. Its Chinese labels double as dispatch keys, compared again in
        // popWindowdiss, so any rename must change both places.
        String[] titles = new String[3];
        titles[0] = "查看机构号";
        titles[1] = "刷新";
        titles[2] = "举报";
        int[] resImags = new int[3];
        resImags[0] = R.drawable.icon_institutions_pop;
        resImags[1] = R.drawable.icon_refresh_pop;
        resImags[2] = R.drawable.icon_report_pop;
        for (int i = 0;i<resImags.length;i++){
            SharePopwindowsBean sharePopwindowsBean = new SharePopwindowsBean(titles[i],resImags[i]);
            sharePopwindowsBeanList.add(sharePopwindowsBean);
        }

        SharePopwindowsAdapter sharePopwindowsAdapter = new SharePopwindowsAdapter(this,sharePopwindowsBeanList);
        share_horizontallListview1.setAdapter(sharePopwindowsAdapter);
        share_horizontallListview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String title = sharePopwindowsBeanList.get(position).getTitle();
                if (title.equals("查看机构号")) {
                    popWindowdiss(0,title);
                } else if (title.equals("刷新")) {
                    popWindowdiss(0,title);
                } else if (title.equals("举报")) {
                    popWindowdiss(0,title);
                }
            }
        });
        // Fades in the dimmed background and slides the panel up, then shows the popup full-screen
        // at the bottom, anchored to the right title button.
        propetyAnim(relative_bg);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.in_from_down);
        pop_layout.startAnimation(anim);
        popupWindow.showAtLocation(rvRight, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("TAG","<=================================刷新");

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Fades the view from alpha 0 to 1 over 500 ms through the listed steps. The view is made
     * visible right after the animator starts.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void propetyAnim(RelativeLayout iv) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv, "alpha",0.0f, 0.2f, 0.5f, 0.7f,
                0.9f, 1.0f);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.start();
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse fade from alpha 1 to 0 over 200 ms. It leaves visibility alone, so the view ends
     * transparent but still VISIBLE.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void propetyAnim2(RelativeLayout iv) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv, "alpha",1.0f, 0.9f, 0.7f, 0.5f,
                0.2f, 0.0f);
        animator.setDuration(200);
        animator.setRepeatCount(0);
        animator.start();
    }


    /**
     * Plays the panel exit animation and acts only when it ends, so the popup is dismissed before
     * any new screen opens. title 1 to 4 are the first-row keys with titles null. title 0 takes
     * the action from the second-row label in titles. Cancel passes 0 with "取消", which matches no
     * branch and so only dismisses.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void popWindowdiss( final int title,final String titles) {
        propetyAnim2(relative_bg);
        Animation anim = AnimationUtils.loadAnimation(this,R.anim.in_from_up);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
                if (title == 1) {
                    // Tells the share plugin the menu was used when either share mode is on. It
                    // then clears the previous chat target and contact selection so the picker
                    // starts empty. The picker result comes back through onActivityResult with
                    // code 100, and the actual send happens in onResume.
                    if(SiXinApplication.defaultShare ||SiXinApplication.customShare){
                        SXSharePlugin.sendPluginTrigger(CordovaWebViewActivity.this,
                                SXSharePlugin.callbackContext,
                                CordovaUtils.RESMSG_TRIGGER_SHARE);
                    }
                    pluginShare = true;
                    if(SiXinApplication.chatBean != null){
                        SiXinApplication.chatBean = null;
                    }
                    SiXinApplication.getIns().chooseUserOrGroup.clear();
                    Intent intent = new Intent(CordovaWebViewActivity.this, ContactActivity.class);
                    intent.putExtra("tab_type", ConsUtil.d_tab_type_f2);
                    startActivityForResult(intent, 100);
                } else if (title == 2) {
                    // 收藏
                } else if (title == 3) {
                    // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to apps that
                    // handle email.
                    Uri uri = Uri.parse("mailto:");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(Intent.createChooser(intent, "请选择邮件类应用"));

                } else if (title == 4) {
                    // shareUrl is null until onPageFinished has run once. Until then the browser
                    // button does nothing.
                    if (shareUrl != null) {
                        Uri uri= Uri.parse(shareUrl);
                        Intent intent= new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                } else {
                    if(titles.equals("查看机构号")){

                    }else if(titles.equals("刷新")){
                        webView.reload();
                    }else if(titles.equals("举报")){
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pop_layout.startAnimation(anim);
    }
    @Override
    protected void initView() {
        Log.e("TAG", "-------第一个页面------");
        // 返回
        tvLeft.setVisibility(View.GONE);
        iv_close.setVisibility(View.GONE);// 关闭
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText("返回");
        rvRight.setVisibility(View.VISIBLE);
        initSoundVolumeView();
    }

    @Override
    protected void initData() {
        Log.e("TAG","initData<--------------");
        ll_loading.setVisibility(View.GONE);
        ll_loading_failed.setVisibility(View.GONE);
        Intent intent = getIntent();
         msgUrl = intent.getStringExtra("url");
         loaddata = intent.getStringExtra("LoadData");
        int type = intent.getIntExtra("type",0);
        newTitle = intent.getBooleanExtra("title",false);
        MsgList_ItemBean msgList_itemBean = (MsgList_ItemBean) intent.getSerializableExtra("msgitembean");
        mbean = (ExplorationAppsBean) intent.getSerializableExtra("explorationAppsBean");
        commonBean = (ExplorationAppsBean) intent.getSerializableExtra("commonBean");
        if (msgList_itemBean != null) {
            appUUID = msgList_itemBean.appUUID;
            msgId = msgList_itemBean.id;
            msgImgurl = msgList_itemBean.imgUrl;
            msgIntro = msgList_itemBean.synopsis;
            msgType = msgList_itemBean.msg_type;
            msgTitle = msgList_itemBean.title;
            shareTitle = msgList_itemBean.title;
            msgUrl = msgList_itemBean.url;
            // Clears the web view cache only for the gt_msg_html message type. Other types keep
            // their cached resources.
            if(ConsUtil.gt_msg_html.equals(msgList_itemBean.msg_type)){
                webView.clearCache(true);
            }
        }
          // New client objects are created on every call, including each retry from the failure
          // panel.
          webViewClient = new MyCordovaWebViewClient(systemWebViewEngine);
          chromeClient = new MyCordovaChromeClient(systemWebViewEngine);
        if(type!=50 && commonBean != null && mbean!=null && mbean.ctype== 1) {
                SiXinApplication.appUUID = mbean.appUUID;
                    DownZipUtils.downloaderZip(commonBean, CordovaWebViewActivity.this, handler, 2);
        }else {
            if (msgUrl != null) {
                if (loaddata != null && !loaddata.equals("") && loaddata.equals("2")) {
                    iv_right.setVisibility(View.GONE);
                    webView.addJavascriptInterface(
                            new InJavaScriptLocalObj(), "local_obj");
                    // Loads assets/scanResult.txt and swaps the literal placeholder text
                    // scanResult for the HTML-escaped URL. For example, a URL containing "&" is
                    // inserted as "&amp;", so the URL shows as text rather than being parsed as
                    // markup.
                    scanResult = getFromAssets("scanResult");
                    String replaceScanResult = scanResult.replace("scanResult", TextUtils.htmlEncode(msgUrl));
                    webView.loadData(replaceScanResult,
                            "text/html; charset=UTF-8", null);
                } else {
                    if (NetUtil.checkNet(CordovaWebViewActivity.this)) {
                    loadingDialogStart();
                    cordovaWebView.loadUrl(msgUrl);}else{
                        ll_loading.setVisibility(View.GONE);
                        ll_loading_failed.setVisibility(View.VISIBLE);
                        iv_loading_error.setImageResource(R.drawable.webview_load_noclient);
                        tv_detial.setText("网络连接失败  点击");
                        // Returning here skips setting the web view client. A later retry through
                        // initData sets it again.
                        return;
                    }
                }
                webView.setWebChromeClient(chromeClient);
            } else {
                CordovaUtils.ShowMessageDialog(this, 1, "网站连接错误");
            }
            webView.setWebViewClient(webViewClient);
        }
    }
    /**
     * Shows the loading panel and starts its frame animation. The cast works only if
     * webview_loading is an animation-list drawable. loadingDialogStop relies on the stored
     * animationDrawable.
     */
    private void loadingDialogStart() {
        ll_loading_failed.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
        iv_loading.setVisibility(View.VISIBLE);
        iv_loading.setImageResource(R.drawable.webview_loading);
        animationDrawable = (AnimationDrawable) iv_loading
                .getDrawable();
        animationDrawable.start();
    }
    private void cordovaZipExtractor() {
      // Extracts files/cordova.zip into dir_data_h5_inspector through a ZipExtractorTask. mkdir
      // creates only the last folder, so the parent path must already exist.
      String cordovaPath =  getFilesDir() + "/cordova.zip";
        File file = new File(ConsUtil.dir_data_h5_inspector);
        if (!file.exists() && !file.isDirectory()) {
            Log.e(TAG, "//不存在");
            file.mkdir();// 创建文件夹
        } else {
            Log.e(TAG, "//目录存在");
        }
        ZipExtractorTask task = new ZipExtractorTask(null, cordovaPath,ConsUtil.dir_data_h5_inspector, this, true,null,1);
        task.execute();
    }
    public void namet(){
        final String[] str = new String [10];
        ChangeDatePopwindow2 mChangeBirthDialog = new ChangeDatePopwindow2(this);
        mChangeBirthDialog.setDate("2017", "6", "20");
        mChangeBirthDialog.showAtLocation(webBg, Gravity.BOTTOM, 0, 0);
        mChangeBirthDialog.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // Drops the last character of year and month but keeps day whole. str[1] holds
                // that trimmed form joined with "-", and str[0] holds the untrimmed form.
                StringBuilder sb = new StringBuilder();
                sb.append(year.substring(0, year.length() - 1)).append("-")
                        .append(month.substring(0,month.length() - 1)).append("-")
                        .append(day);
                str[0] = year+"-"+month+"-"+day;
                str[1] = sb.toString();
            }
        });
    }
    public void getIntoCalendar(String minDate, String MaxDate,String selectDate) {
        // Each of min, max and select is parsed as yyyy-MM-dd only when non-empty, otherwise it
        // stays null. Each parse gets its own ParsePosition because a parse advances the index it
        // is given. The picker is shown through runOnUiThread, so this may be called from a plugin
        // thread.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        ParsePosition pos = new ParsePosition(0);
        ParsePosition pos1 = new ParsePosition(0);
        ParsePosition pos2 = new ParsePosition(0);
        Calendar min = null;
        Calendar max = null;
        Calendar select = null;
        if(!TextUtils.isEmpty(minDate)){
            min = Calendar.getInstance();
            Date min_t = formatter.parse(minDate, pos);
            min.setTime(min_t);
        }
        if(!TextUtils.isEmpty(MaxDate)){
            max = Calendar.getInstance();
            Date max_t = formatter.parse(MaxDate, pos1);
            max.setTime(max_t);
        }
        if(!TextUtils.isEmpty(selectDate)){
            select = Calendar.getInstance();
            Date select_t = formatter.parse(selectDate, pos2);
            select.setTime(select_t);
        }
        TimePickerView pvTime  = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date,View v) {//选中事件回调
                String time = getTime(date);
                JSONObject object = new JSONObject();
                try {
                    object.put("selectDate",time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(0xff5cc6ac)//确定按钮文字颜色
                .setCancelColor(0xff5cc6ac)//取消按钮文字颜色
                .setRangDate(min,max)//起始终止年月日设定
                .isCenterLabel(false)
                .build();
        Calendar calendar = Calendar.getInstance();//获取当前时间
        pvTime.setDate(select);
        runOnUiThread(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                pvTime.show();
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    /**
     * Formats a date as yyyy-MM-dd with a zero-padded month and day. A new SimpleDateFormat per
     * call avoids sharing that non-thread-safe class between callers.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        rvRight.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        ll_loading_failed.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(TAG, "webView.canGoBack():" + webView.canGoBack());
        if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                SiXinApplication.isGetApiAccess = true;
                SiXinApplication.isGetUserInfo = true;
                webView.goBack();
                return true;
            }
        }
         return super.onKeyDown(keyCode, event);
    }
    /**
     * name is the right-hand title text. host is the host of the last http(s) page. htmltitle is
     * that page's title. title is the last title pushed by a tag 1 event.
     */
    String name;
    String host;
    String htmltitle;
    String title;
    /**
     * Stores the text in a field and posts message 999999, so tvRight is updated on the handler's
     * main thread even when a plugin thread calls this. Several quick calls show only the last
     * name.
     */
    public void setRightname(String name){
        Log.e("TAG","右侧标题："+name);
        this.name =name;
        Message msg = new Message();
        msg.what = 999999;
        handler.sendMessage(msg);
    }

    /**
     * Share subtitle. It is rebuilt in onResume from msgIntro and read by the JSON and chat
     * builders.
     */
    String shareContent = "";

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onResume() {
        // Runs the share send step only when the contact picker set isclickOk and at least one
        // user or group is chosen. isclickOk is cleared at the end, so a later resume does not
        // reopen the dialog. When jumpUSer is set, shareUrl is reloaded, and onPageFinished then
        // moves forward once and clears the flag.
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (SiXinApplication.isclickOk && SiXinApplication.getIns().chooseUserOrGroup.size() > 0) {
            try {
                // msgIntro is first tried as a date string and shown as "发布于" plus the sdf_ynmydr
                // format. Any parse failure, including a plain synopsis or null, falls back to the
                // raw msgIntro.
                shareContent = SiXinApplication.sdf_ynmydr.format(new Date(msgIntro));
                shareContent = "发布于" + shareContent;
            } catch (Exception e1) {
                shareContent = msgIntro;
            }

            // The dialog gets the parent's handler_share, which receives the messages with what 42
            // and 43 built below.
            final ScriptCommentDialog scDialog = new ScriptCommentDialog(CordovaWebViewActivity.this,handler_share);
            scDialog.closeDialog();
            scDialog.sendDialog();
            scDialog.showDialog();
            scDialog.setClickShareListener(new OnClickSendShareListener() {
                @Override
                public void onClickSendShare(String leavemsg, String shareCutPicPath, Handler handler_share) {
                    if (shareCutPicPath == null) {
                        CordovaUtils.ShowMessageDialog(CordovaWebViewActivity.this, 1, "分享失败");
                    } else {
                        if (shareThread != null && shareThread.isAlive()) {
                            shareThread.interrupt();
                            shareThread = null;
                        }
                        shareThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String content;
                                    // Custom plugin shares take every field from SiXinApplication
                                    // plugin values. Otherwise the title is msgTitle for local
                                    // pages and the page title htmltitle for remote ones.
                                    if(SiXinApplication.isShareCustomContent) {
                                        content = madeShareJson(null, SiXinApplication.pluginTitle, SiXinApplication.pluginLink, SiXinApplication.pluginImgUrl, SiXinApplication.pluginDesc, String.valueOf(SiXinApplication.pluginType),SiXinApplication.pluginDataUrl);
                                    }else {
                                        if(localHtml){
                                         content = madeShareJson(msgId,msgTitle,shareUrl,msgImgurl,msgIntro,msgType,null);
                                        }else{
                                        content = madeShareJson(msgId,htmltitle,shareUrl, msgImgurl, msgIntro, msgType, null);
                                        }
                                    }
                                    // Message 42 carries the link chat and message 43 an optional
                                    // plain-text note. Each copies chooseUserOrGroup into a new
                                    // list at send time, so later changes to the shared selection
                                    // do not change what was sent. A whitespace-only note is not
                                    // sent.
                                    if (content != null && handler_share != null) {
                                        Message msg = handler_share.obtainMessage();
                                        msg.what = 42;
                                        Bundle bundle = new Bundle();
                                        ArrayList<UserBean> listuser = new ArrayList<UserBean>();
                                        listuser.addAll(SiXinApplication.getIns().chooseUserOrGroup);
                                        ChatMsgEntity chat;
                                        if(SiXinApplication.isShareCustomContent) {
                                            chat = pligunShareMsgChat(null, content);
                                        }else {
                                            chat = madeShareMsgChat(msgId,content);
                                        }
                                        bundle.putSerializable("share_to_users", listuser);
                                        bundle.putSerializable("shareChat", chat);
                                        bundle.putBoolean("isShare", true);
                                        msg.setData(bundle);
                                        handler_share.sendMessage(msg);
                                        if (leavemsg != null && leavemsg.trim().length() > 0) {
                                            Message msgtxt = handler_share.obtainMessage();
                                            msgtxt.what = 43;
                                            ArrayList<UserBean> list = new ArrayList<UserBean>();
                                            Bundle bundletxt = new Bundle();
                                            list.addAll(SiXinApplication.getIns().chooseUserOrGroup);
                                            ChatMsgEntity chattxt = madeShareTextChat(leavemsg);
                                            bundletxt.putSerializable("share_to_users", list);
                                            bundletxt.putSerializable("shareChat", chattxt);
                                            bundletxt.putBoolean("isShare", true);
                                            msgtxt.setData(bundletxt);
                                            handler_share.sendMessage(msgtxt);
                                        }
                                    }else{
                                        // Both a null payload and any exception while building
                                        // report failure through the same handler.
                                        sendFailHandler(handler_share);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    sendFailHandler(handler_share);
                                }
                            }

                            // Builds the payload placed in the link chat. Each put has its own
                            // try, so one failure does not drop the other keys, and org.json's put
                            // with a null value leaves the key out. shareUrl: http(s) stays as is;
                            // a file URL under dir_data_h5_inspector loses that prefix; any other
                            // value gets appUUID prepended. An empty URL falls back to msgUrl and
                            // also writes it to the static pluginLink.
                            private String madeShareJson(String mid, String mtitle, String murl, String mimage, String mjianjie, String type,String dataurl) {
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("id", mid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    jsonObj.put("title", mtitle);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if(murl!= null && !murl.equals("")) {
                                        if (murl.startsWith("http://") || murl.startsWith("https://")) {
                                            jsonObj.put("shareUrl", murl);
                                        } else {
                                            if (murl.contains("file://"+ConsUtil.dir_data_h5_inspector)) {
                                                jsonObj.put("shareUrl", murl.replace("file://"+ConsUtil.dir_data_h5_inspector, ""));
                                            } else {
                                                jsonObj.put("shareUrl", appUUID + murl);
                                            }
                                        }
                                    }else{
                                        SiXinApplication.pluginLink = msgUrl;
                                        jsonObj.put("shareUrl",msgUrl);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    jsonObj.put("imgUrl", mimage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if(SiXinApplication.isShareCustomContent){
                                    jsonObj.put("synopsis", mjianjie);}else{
                                        jsonObj.put("synopsis", shareContent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    jsonObj.put("type", type);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    jsonObj.put("dataUrl", dataurl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return jsonObj.toString();
                            }

                            // 构造链接类型的聊天信息
                            private ChatMsgEntity pligunShareMsgChat(String sharemsgid, String content) {
                                // Link chat for custom plugin shares: content type 5, send_status
                                // 2, a fresh random id and the current time. The JSON payload goes
                                // into sharefile_size, the title into sharefile_name, the
                                // description into sharefile_date and the type into imgurl_small.
                                // Local links also rewrite the static pluginLink in place.
                                ChatMsgEntity chat = new ChatMsgEntity();
                                chat.setContenttype(5);
                                chat.send_status = 2;
                                chat.id = UUID.randomUUID().toString();
                                chat.isComMeg = true;
                                chat.msg_send_longdate = System.currentTimeMillis();
                                chat.date = ConsUtil.getDate(chat.msg_send_longdate);
                                chat.chat_user_id = ConsUtil.user_id;
                                chat.text = "[链接]";
                                chat.sharedMsg_id = sharemsgid;
                                chat.shareMsg_picpath = SiXinApplication.pluginImgUrl;
                                if(SiXinApplication.pluginLink!= null && !SiXinApplication.pluginLink.equals("")) {
                                    if (SiXinApplication.pluginLink.startsWith("http://") || SiXinApplication.pluginLink.startsWith("https://")) {
                                        chat.sharefile_url = SiXinApplication.pluginLink;
                                    } else {
                                        if(SiXinApplication.pluginLink.contains("file://"+ConsUtil.dir_data_h5_inspector)){
                                            SiXinApplication.pluginLink = SiXinApplication.pluginLink.replace("file://"+ConsUtil.dir_data_h5_inspector,"");
                                            chat.sharefile_url = SiXinApplication.pluginLink;
                                        }else {
                                            chat.sharefile_url = appUUID  + SiXinApplication.pluginLink;
                                        }
                                    }
                                }else{
                                    SiXinApplication.pluginLink = msgUrl;
                                    chat.sharefile_url = SiXinApplication.pluginLink;
                                }
                                chat.sharefile_size = content;
                                chat.sharefile_name = SiXinApplication.pluginTitle;
                                chat.sharefile_date = SiXinApplication.pluginDesc;
                                chat.imgurl_small = String.valueOf(SiXinApplication.pluginType);
                                return chat;
                            }
                            // 构造链接类型的聊天信息
                            private ChatMsgEntity madeShareMsgChat(String sharemsgid, String content) {
                                // Link chat for page shares. shareUrl must be non-null here
                                // because startsWith is called on it directly. A local file prefix
                                // is stripped and saved back into shareUrl. Other non-http values
                                // are kept unchanged, unlike madeShareJson, which prefixes
                                // appUUID.
                                ChatMsgEntity chat = new ChatMsgEntity();
                                chat.setContenttype(5);
                                chat.send_status = 2;
                                chat.id = UUID.randomUUID().toString();
                                chat.isComMeg = true;
                                chat.msg_send_longdate = System.currentTimeMillis();
                                chat.date = ConsUtil.getDate(chat.msg_send_longdate);
                                chat.chat_user_id = ConsUtil.user_id;
                                chat.text = "[链接]";
                                chat.sharedMsg_id = sharemsgid;
                                chat.shareMsg_picpath = "";
                                if (shareUrl.startsWith("http://") || shareUrl.startsWith("https://")){
                                    chat.sharefile_url = shareUrl;
                                } else {
                                        if(shareUrl.contains("file://"+ConsUtil.dir_data_h5_inspector)){
                                            shareUrl = shareUrl.replace("file://"+ConsUtil.dir_data_h5_inspector,"");
                                            chat.sharefile_url = shareUrl;
                                        }else {
                                            chat.sharefile_url = shareUrl;
                                        }
                                }
                                chat.sharefile_size = content;
                                if(localHtml) {
                                    chat.sharefile_name = msgTitle;
                                }else{
                                    chat.sharefile_name = shareTitle;
                                }
                                chat.sharefile_date = shareContent;
                                chat.imgurl_small = msgType;
                                return chat;
                            }

                            // 构造文字类型的聊天信息
                            private ChatMsgEntity madeShareTextChat(String leavemsg) {
                                // Plain text chat, content type 1, sent after the link chat when
                                // the user typed a note. It shares the same status, id and
                                // timestamp setup.
                                ChatMsgEntity chat = new ChatMsgEntity();
                                chat.setContenttype(1);
                                chat.send_status = 2;
                                chat.id = UUID.randomUUID().toString();
                                chat.isComMeg = true;
                                chat.msg_send_longdate = System.currentTimeMillis();
                                chat.date = ConsUtil.getDate(chat.msg_send_longdate);
                                chat.chat_user_id = ConsUtil.user_id;
                                chat.text = leavemsg;
                                return chat;
                            }
                        });
                        shareThread.start();
                    }
                }
                @Override
                public void onClickCancel() {
                    if (SXSharePlugin.callbackContext != null) {
                        SXSharePlugin.sendPluginCancel(CordovaWebViewActivity.this, SXSharePlugin.callbackContext, CordovaUtils.RESMSG_CANCLE_SHARE);
                    }
                }
            });
            // Fills the dialog preview. Plugin shares use the plugin fields. Local pages show
            // shareContent as the subtitle, while remote pages show the host of the last http(s)
            // page.
            if(SiXinApplication.isShareCustomContent) {
                scDialog.send(SiXinApplication.pluginTitle, SiXinApplication.pluginDesc, SiXinApplication.pluginImgUrl);
            }else {
                if (localHtml) {
                    scDialog.send(shareTitle, shareContent, msgImgurl);
                } else {
                    scDialog.send(shareTitle, host, msgImgurl);
                }
            }
        }
          webView.resumeTimers();
          webView.onResume();
        SiXinApplication.isclickOk = false;
        if(SiXinApplication.jumpUSer){
            webView.loadUrl(shareUrl);
        }
    }
        /**
         * Returns every title text in the HTML, in order. The lazy [\S\s]*? also matches across
         * line breaks and stops at the first closing tag. For example,
         * "<title>A</title><title>B</title>" gives [A, B], and HTML without a title gives an empty
         * list.
         */
        public static List getContext(String html) {
        List resultList = new ArrayList();
        Pattern p = Pattern.compile("<title>([\\S\\s]*?)<\\/title>");
        Matcher m = p.matcher(html);
        while (m.find()) {
            resultList.add(m.group(1));
        }
        return resultList;
    }
    /**
     * take the assets as string
     *
     * @param fileName
     * @return
     */
    public String getFromAssets(String fileName) {
        // Reads assets/<fileName>.txt into a String using available() as the buffer size. Any I/O
        // failure is rethrown unchecked, so a missing template stops the caller.
        String result = "";
        try {
            InputStream is = getAssets().open(fileName + ".txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Registered as "local_obj" only on the template path of initData. showSource ignores its
     * argument and reloads the template built from msgUrl. The work is posted to the web view
     * because JavaScript interface methods run on a background thread. The interface removes
     * itself and clears history before loading, so the reload cannot call it again and back does
     * not return to the earlier page.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void showSource(String html) {
            final String  replaceScanResult = scanResult.replace("scanResult", TextUtils.htmlEncode(msgUrl));
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.removeJavascriptInterface("local_obj");
                    webView.clearHistory();
                    webView.loadData(replaceScanResult,
                            "text/html; charset=UTF-8", null);
                }
            });
        }
    }
    /**
     * 抓取响应的title
     */
    final class InJavaScriptLocaltitle {
        /**
         * Extracts the title tags from the HTML it is given and posts one message 30 per title to
         * the handler. When a document has several, the last one handled sets the title.
         */
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void showSource(String html) {
            List resultList = getContext(html);
            Iterator iterator = resultList.iterator();
            while (iterator.hasNext()) {
                String context = (String) iterator.next();
                Message msg = new Message();
                Bundle b = new Bundle();// 存放数据
                msg.what = 30;
                b.putString("title", context);
                msg.setData(b);
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 100) {
            if(intent == null  && !SiXinApplication.checkUserShare) {
                if (SXSharePlugin.callbackContext != null) {
                    SXSharePlugin.sendPluginCancel(this, SXSharePlugin.callbackContext, CordovaUtils.RESMSG_CANCLE_SHARE);
                }
            }
        } else if (requestCode == 200) {
            if (SXQRCodePlugin.callbackContext != null) {
                if(intent != null) {
                    // Assumes a non-null Intent also carries extras. getExtras() is dereferenced
                    // without a check.
                    String url = intent.getExtras().getString("url");
                    String loaddata = intent.getExtras().getString("LoadData");
                    if (loaddata != null && !loaddata.equals("") && loaddata.equals("2")) {
                        iv_right.setVisibility(View.GONE);
                        scanResult = getFromAssets("scanResult");
                        String replaceScanResult = scanResult.replace("scanResult", TextUtils.htmlEncode(url));
                        webView.loadData(replaceScanResult,
                                "text/html; charset=UTF-8", null);
                    } else {
                        webView.loadUrl(url);

                    }
                    if (SXQRCodePlugin.needHandleResult) {
                        Map<Object, Object> map = new HashMap<>();
                        map.put("scanResult", url);
                        SXQRCodePlugin.sendPluginSuccess(this, SXQRCodePlugin.callbackContext, map);
                    }
                }else{
                    SXQRCodePlugin.sendPluginCancel(this,SXQRCodePlugin.callbackContext,
                        CordovaUtils.RESMSG_CANCEL_SCAN_QRCODE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Plugin events keyed by tag. 1 sets the title through the handler, because this greenrobot
     * onEvent method runs on the posting thread. 2 resets both lists; "false" hides the first row
     * and "true" shows all buttons. 3 and 4 replace the hide or show list with the event's list. 5
     * closes the screen. 6 switches to the full function set. Every menu tag also clears
     * isFristMenu.
     */
    public void onEvent(MessageEvent event){
        if(event.getmTag() ==1){
            Message msg = new Message();
            msg.what = 31;
            Bundle b = new Bundle();// 存放数据
            b.putString("title", event.getmMsg());
            msg.setData(b);
            handler.sendMessage(msg);
        }else if(event.getmTag() ==2){
            showMenulist.clear();
            hideMenulist.clear();
             isFristMenu = false;
            if(event.getmMsg().equals("false")){
                hideMenu = false;
            }else if(event.getmMsg().equals("true")){
                hideMenu = true;
                allShowMenu = true;
            }
        }else if(event.getmTag() ==3){
            isFristMenu = false;
            showMenulist.clear();
            hideMenulist = event.getList();
        }else if(event.getmTag() ==4){
            isFristMenu = false;
            hideMenu  =true;
            hideMenulist.clear();
            showMenulist = event.getList();
        } else if(event.getmTag() ==5){
            finish();
        }else if(event.getmTag() ==6){
            isFristMenu = false;
            showMenulist.clear();
            hideMenulist.clear();
            allShowMenu = false;
            hideMenu = true;
            allFunction = true;
        }
    }
    /**
     * With an errorUrl preference set, loads that page, unless the failing URL is the error page
     * itself, which would fail again. Without one, a host lookup failure shows nothing. Any other
     * error hides the web view and shows a dialog that closes the screen on OK.
     */
    public void onReceivedError(int errorCode, String description, final String failingUrl) {
        final String errorUrl = preferences.getString("errorUrl", null);

        if ((errorUrl != null) && (!failingUrl.equals(errorUrl)) && (cordovaWebView != null)) {
            // Load URL on UI thread
            this.runOnUiThread(new Runnable() {
                public void run() {
                    cordovaWebView.showWebPage(errorUrl, false, true, null);
                }
            });
        } else
        {
            // Handle error
            final boolean exit = !(errorCode == WebViewClient.ERROR_HOST_LOOKUP);
            this.runOnUiThread(new Runnable() {
                public void run() {
                    if (exit) {
                        cordovaWebView.getView().setVisibility(View.GONE);
                        displayError("Application Error", description + " (" + failingUrl + ")", "OK", exit);
                    }
                }
            });
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; only its button closes it. If
     * building or showing it throws, the screen is finished instead.
     */
    public void displayError(final String title, final String message, final String button, final boolean exit) {
        final CordovaWebViewActivity that = this;
        this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(that);
                    dlg.setMessage(message);
                    dlg.setTitle(title);
                    dlg.setCancelable(false);
                    dlg.setPositiveButton(button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (exit) {
                                        finish();
                                    }
                                }
                            });
                    dlg.create();
                    dlg.show();
                } catch (Exception e) {
                    finish();
                }
            }
        });
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        cordovaInterface.setActivityResultRequestCode(requestCode);
        super.startActivityForResult(intent, requestCode, options);
    }
    /**
     * Cordova's system web view client extended to track the current page's kind, host, URL and
     * title for the share and title logic.
     */
    private class MyCordovaWebViewClient extends SystemWebViewClient {
        public MyCordovaWebViewClient( SystemWebViewEngine parentEngine) {
            super(parentEngine);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.e("CordovaWebViewActivity","onLoadResource   "+url);

            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.startsWith("file:///")) {
                localHtml = true;
                SiXinApplication.isGetApiAccess = true;
                SiXinApplication.isGetUserInfo = true;
                SiXinApplication.isLocalHtml = true;
                Log.e("CordovaWebViewActivity", "   true");
            }else if(url.startsWith("http://") || url.startsWith("https://")){
                if(SiXinApplication.isNetworkOrLocal){
                    SiXinApplication.isGetApiAccess = true;
                    SiXinApplication.isGetUserInfo = true;
                }else{
                    SiXinApplication.isGetApiAccess = false;
                    SiXinApplication.isGetUserInfo = false;
                }

                localHtml = false;
                SiXinApplication.isLocalHtml = false;
                try {
                    URI uri = new URI(url);
                    host = uri.getHost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("CordovaWebViewActivity", "   true");
            }
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isFinishTitle = false;
            if(webView.canGoForward() && SiXinApplication.jumpUSer){
                webView.goForward();
                SiXinApplication.jumpUSer = false;
            }
            if (url.startsWith("file:///")) {
                localHtml = true;
                SiXinApplication.isGetApiAccess = true;
                SiXinApplication.isGetUserInfo = true;
                SiXinApplication.isLocalHtml = true;
                Log.e("CordovaWebViewActivity", "   true");
            }else if(url.startsWith("http://") || url.startsWith("https://")){
                if(SiXinApplication.isNetworkOrLocal){
                    SiXinApplication.isGetApiAccess = true;
                    SiXinApplication.isGetUserInfo = true;
                }else{
                    SiXinApplication.isGetApiAccess = false;
                    SiXinApplication.isGetUserInfo = false;
                }
                localHtml = false;
                SiXinApplication.isLocalHtml = false;
                try {
                    URI uri = new URI(url);
                    host = uri.getHost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("CordovaWebViewActivity", "   true");
            }
            // shareUrl and the static pluginWebUrl are set only here, so both always point at the
            // last finished page.
            shareUrl = url;
            SiXinApplication.pluginWebUrl = url;
            progressBar.setVisibility(View.GONE);
            if(url.startsWith("http://") || url.startsWith("https://")) {
                htmltitle = view.getTitle();
            }
            String context = view.getTitle();
            Log.e("TAG", "<--------------b " + "标题5");
              if (context != null && !context.equals("")) {
                setTitle(context);
            } else if (msgTitle != null && !msgTitle.equals("")) {
                setTitle(msgTitle);
            } else {
                setTitle("详情");
            }
            if (newTitle) {
                setTitle("详情");
            } else {
                if (msgUrl != null  && !msgUrl.equals("") && msgUrl.startsWith("file:///")) {
                    if (shareUrl != null && !shareUrl.equals("") && shareUrl.startsWith("file:///")) {
                        if (title != null && !title.equals("")) {
                            setTitle(title);
                        }
                    }
                } else {
                    try {
                        URI uri = new URI(msgUrl);
                        URI htmluri = new URI(shareUrl);
                        if (htmluri.getHost() != null && uri.getHost() != null && htmluri.getHost().equals(uri.getHost())) {
                            if (title != null && !title.equals("")) {
                                setTitle(title);
                            } else if (newTitle) {
                                setTitle("详情");
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // shareTitle keeps the last real page title. The fallback "详情" and empty titles never
            // replace it.
            if (!"详情".equals(context)&& !"".equals(context)&&context!=null) {
                shareTitle = context;
            }
            // In template mode the title comes from the template page's own title, overriding
            // every choice above.
            if (loaddata != null && !loaddata.equals("") && loaddata.equals("2")) {
                   setTitle(context);
            }
        }

    }

    /**
     * Cordova's chrome client extended to drive the top progress bar and the title.
     */
    private class MyCordovaChromeClient extends SystemWebChromeClient {
        public MyCordovaChromeClient(SystemWebViewEngine engine) {
            super(engine);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    loadingDialogStop();
                    progressBar.setVisibility(View.GONE);
                    iv_loading.setVisibility(View.GONE);
                } else {
                    if (!progressBar.isShown()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("ANDROID_LAB", "TITLE=" + title);
            // Runs once per page: isFinishTitle blocks later title updates until onPageFinished
            // resets it. It applies newTitle, the local-page event title and template mode the
            // same way as onPageFinished.
            if(!isFinishTitle) {
                isFinishTitle = true;
                String url = view.getUrl();
                if(url.startsWith("http://") || url.startsWith("https://")) {
                    htmltitle = view.getTitle();
                }
                String context = view.getTitle();
                Log.e("TAG","<===============标题3");
                if ((context == null || context.equals("")) && msgTitle != null && !msgTitle.equals("")) {
                }
                if (newTitle) {
                    setTitle("详情");
                } else {
                    if (msgUrl != null  && !msgUrl.equals("") && msgUrl.startsWith("file:///")) {
                        if (shareUrl != null && !shareUrl.equals("") && shareUrl.startsWith("file:///")) {
                            if (title != null && !title.equals("")) {
                                setTitle(title);
                            }
                        }
                    }
                }
                if (!"详情".equals(context)&& !"".equals(context)&&context!=null) {
                    shareTitle = context;
                }
                if (loaddata != null && !loaddata.equals("") && loaddata.equals("2")) {
                    setTitle(context);
                }
            }
        }
    }
    /**
     * animationDrawable exists only after loadingDialogStart, so the null check lets this run when
     * no loading animation was ever started.
     */
    private void loadingDialogStop() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        ll_loading.setVisibility(View.GONE);
    }
    // handler 对象，接收信息
    private Handler handler = new Handler() {
        // 重写handleMessage()方法，此方法在UI线程运行
        public void handleMessage(Message msg) {
            // Runs on the main thread. The zip flow passes ids through arg2: initData downloads
            // commonBean with 2. Its extraction triggers the cordova.zip extraction and the mbean
            // download with 1. Extraction of any bundle other than 2 loads msgUrl from
            // dir_data_h5_inspector and attaches both clients. WHAT_DOWNLOAD with arg2 0 is
            // ignored.
            switch (msg.what) {
                case DownZipUtils.WHAT_START:
                    loadingDialogStart();
                    break;
                case DownZipUtils.WHAT_DOWNLOAD:
                    if (msg.arg2 != 0) {
                        DownZipUtils.doZipExtractorWork((ExplorationAppsBean) msg.obj, handler, getApplicationContext(), msg.arg2);
                    }
                    break;
                case ZipExtractorTask.WHAT_EXTRACTED:
                    if (msg.arg2 == 2) {
                        cordovaZipExtractor();
                        DownZipUtils.downloaderZip(mbean, getApplicationContext(), handler, 1);
                    } else {
                        loadingDialogStop();
                        cordovaWebView.loadUrl("file://"+ ConsUtil.dir_data_h5_inspector+msgUrl);
                        webView.setWebChromeClient(chromeClient);
                        webView.setWebViewClient(webViewClient);
                    }
                    break;
                case DownZipUtils.WHAT_FAILED:
                    ll_loading.setVisibility(View.GONE);
                    ll_loading_failed.setVisibility(View.VISIBLE);
                    iv_loading_error.setImageResource(R.drawable.webview_load_error);
                    tv_detial.setText("网络加载失败  点击");
                    break;
                /*刷新Title*/
                case 31:
                    Bundle bu = msg.getData();
                    title = bu.getString("title");
                    Log.e("TAG", title + "<==========标题1");
                    setTitle(title);
                    break;
                case 501:
                    ll_loading.setVisibility(View.GONE);
                    ll_loading_failed.setVisibility(View.VISIBLE);
                    iv_loading_error.setImageResource(R.drawable.webview_load_noclient);
                    tv_detial.setText("网络连接失败  点击");
                    break;
                case 999999:
                    tvRight.setVisibility(View.VISIBLE);
                    tvRight.setText(name);
                    break;
                // Title scraped from the page HTML. "智能就医" also shows the close button, and any
                // other non-empty title hides it. newTitle still overrides with "详情".
                case 30:
                    Bundle bus = msg.getData();
                    String context = bus.getString("title");
                    Log.e("TAG", context + "<--------------------- "+"标题2");
                      if (context != null && !context.equals("")) {
                        setTitle(context);
                        if (context.equals("智能就医")) {
                            tv_close.setVisibility(View.VISIBLE);
                        } else {
                            tv_close.setVisibility(View.GONE);
                        }
                    } else if (msgTitle != null && !msgTitle.equals("")) {
                        setTitle(msgTitle);
                    } else {
                        setTitle("详情");
                    }
                    if (newTitle) {
                        setTitle("详情");
                    }
                    if (!"详情".equals(context)&& !"".equals(context)) {
                        shareTitle = context;
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };


}
