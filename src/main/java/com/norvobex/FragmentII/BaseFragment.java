/*
 * Base for tab child fragments: it wraps each subclass layout inside a shared title bar, runs a
 * fixed setup sequence, and offers login checks plus loading-dialog and web-view helpers. onCreate
 * inflates act_title into titleView and caches its views; onCreateView then inflates the subclass
 * layout into that same view once and calls initView, initData and setListener in that order. The
 * host activity kept from onAttach serves the loading dialog when it is a TitleActivity. The
 * fragment is registered with EventBus from onCreate to onDestroy, and setUserVisibleHint drives a
 * one-time lazyLoad.
 */
package com.norvobex.FragmentII;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevel.view.tabpage.ChildTabFragment;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.bean.Head;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.service.PerpareDataService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

/**
 * 不分配布局，提供一些通用的方法
 *
 */
public abstract class BaseFragment extends ChildTabFragment {
    private static final String TAG = "BaseFragment";
    protected Activity mActivity;
    protected ViewGroup titleView;
    /**
     * 返回
     */
    public RelativeLayout rvLeft, main_my_title;
    public RelativeLayout rvRight;
    /**
     * 标题
     */
    public TextView tvTitle;
    public TextView tvRight;
    public TextView tvLeft;

    public ImageView iv_back, iv_right;
    public LinearLayout ll_task;

    public RelativeLayout Relayout_titleact, Re_topsearch, main_Relayout_titleact, rl_title;
    public LinearLayout layout_view_contenner;
    public LinearLayout main_my;
    /**
     * Host activity when it is a TitleActivity, otherwise null.
     */
    private TitleActivity titleActivity;

    /**
     * Built once in onCreateView and reused on later calls, so the subclass setup methods run once
     * per fragment instance.
     */
    private View contentView;

    /**
     * Set in onAttach only when the host activity implements Callback; otherwise null, so callers
     * must check it.
     */
    protected Callback mCallback;

    public static interface Callback {
        public void setUnread();

    }

    /**
     * 取消显示loading对话框
     *
     * @return
     */
    public boolean dismissLoadingDialog() {
        // Returns false without doing anything when the host isn't a TitleActivity.
        boolean result = false;
        if (mActivity instanceof TitleActivity) {
            TitleActivity act = (TitleActivity) mActivity;
            result = act.dismissLoadingDialog();
        }
        return result;
    }

    /**
     * 创建loading对话框
     */
    public void createLoadingDialog(String msg, Handler hand) {
        // Does nothing when the host isn't a TitleActivity.
        if (mActivity instanceof TitleActivity) {
            TitleActivity act = (TitleActivity) mActivity;
            act.createLoadingDialog(msg, hand);

        }
    }

    /**
     * 初始化，获取View
     *
     * @param view
     */
    private void init(View view) {
        // Runs on titleView in onCreate, before the subclass layout exists, so only ids from
        // act_title are found here.
        rvLeft = (RelativeLayout) view.findViewById(R.id.rv_title_left);
        rvRight = (RelativeLayout) view.findViewById(R.id.rv_title_right);
        tvTitle = (TextView) view.findViewById(R.id.title_textview);
        tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvLeft = (TextView) view.findViewById(R.id.tv_back);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        Relayout_titleact = (RelativeLayout) view.findViewById(R.id.Relayout_titleact);
        layout_view_contenner = (LinearLayout) view.findViewById(R.id.view_contenner);
        Re_topsearch = (RelativeLayout) view.findViewById(R.id.Re_topsearch);
        ll_task = (LinearLayout) view.findViewById(R.id.ll_task);
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        main_my_title = (RelativeLayout) view.findViewById(R.id.main_my_title);
        main_my = (LinearLayout) view.findViewById(R.id.my_main_line);
        // The left title button starts hidden for every subclass.
        rvLeft.setVisibility(View.GONE);
    }

    /**
     * Reports whether a user is logged in, opening the login screen when not. A stored status of
     * "0" is the only one that keeps ConsUtil.user_id; an empty status is first saved as "1", and
     * any status other than "0" blanks the id. Example: status "1" clears user_id to "", so the
     * login activity starts and false is returned.
     */
    public boolean islogin() {

        String status = SharedPreferencesUtil.getInstance(getContext()).getLoginStatus();
        if (TextUtils.isEmpty(status)) {
            SharedPreferencesUtil.getInstance(getContext()).putLoginStatus("1");
        }

        if (!SharedPreferencesUtil.getInstance(getContext()).getLoginStatus().equals("0")) {
            ConsUtil.user_id = "";
        }


        if (ConsUtil.user_id == null) {
            Intent it = new Intent();
            it.setClass(getActivity(), SparrowloginActivity.class);
            startActivity(it);
            return false;
        } else if (ConsUtil.user_id.equals("")) {
            Intent it = new Intent();
            it.setClass(getActivity(), SparrowloginActivity.class);
            startActivity(it);
            return false;
        } else {
            return true;
        }


    }

    /**
     * Same status handling as islogin, but it only reports: true means logged out, and no screen
     * is opened.
     */
    public boolean isloginstate() {

        String status = SharedPreferencesUtil.getInstance(getContext()).getLoginStatus();
        if (TextUtils.isEmpty(status)) {
            SharedPreferencesUtil.getInstance(getContext()).putLoginStatus("1");
        }

        if (!SharedPreferencesUtil.getInstance(getContext()).getLoginStatus().equals("0")) {
            ConsUtil.user_id = "";
        }


        if (ConsUtil.user_id == null) {

            return true;
        } else if (ConsUtil.user_id.equals("")) {

            return true;
        } else {
            return false;
        }


    }


    public void addView(View view) {
        // The container is looked up in contentView, so call this only after onCreateView.
        LinearLayout layout = (LinearLayout) findViewById(R.id.view_contenner);
        // The added view fills the container in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.addView(view, layoutParams);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for the dialog helpers, which check its type on each call.
        mActivity = activity;
        if (activity instanceof TitleActivity) {
            titleActivity = (TitleActivity) activity;
        }
        if (activity instanceof Callback) {
            mCallback = (Callback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        // Clears the notification with id 0 each time a fragment of this type is created.
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        // Inflated without a parent; the subclass layout is attached into it in onCreateView.
        titleView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.act_title, null, false);

        init(titleView);
        // Stays registered for EventBus events until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            int fragmentLayoutId = getLayoutId();
            // With attachToRoot true, inflate returns the root, so contentView is titleView itself
            // and holds both the title views and the subclass layout.
            contentView = inflater.inflate(fragmentLayoutId, titleView, true);
            initView();
            initData();
            setListener();
        }
        return contentView;
    }

    public View findViewById(int resId) {
        // Searches both the title bar and the subclass layout; returns null before onCreateView.
        return contentView != null ? contentView.findViewById(resId) : null;
    }


    /**
     * 获取布局文件
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 根据需要分配的布局和数据进行初始化
     */
    protected abstract void initView();

    /**
     * 数据初始化
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    // ===========================需要懒加载的子类覆盖该lazyLoad方法==============================//
    protected abstract void lazyLoad();


    /**
     * Handles no message codes, so anything sent here is ignored.
     */
    public Handler handler_share = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also closes any loading dialog the TitleActivity host still shows.
        dismissLoadingDialog();
    }


    /**
     * 提交数据
     *
     * @param msgBean
     */
    public boolean doSendSocketBean(Head msgBean) {
        // Delegates to the static PerpareDataService.doSendSocketBean and returns its result.
        return PerpareDataService.doSendSocketBean(msgBean);
    }


    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the host window, an API 19 flag as the annotation
     * states.
     */
    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Mirrors the last user-visible hint.
     */
    protected boolean isVisible;
    /**
     * 标志位,标志fragment已经初始化完成
     */
    protected boolean isInit;
    /**
     * 是否第一次加载
     */
    protected boolean isFirstLoad = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint reads back the value just set, so this branch follows
        // isVisibleToUser.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }
    /**
     * 在这里实现Fragment数据的缓加载
     */
    protected void onVisible() {
        // lazyLoad runs only when the fragment is visible, isInit has been set and it has not
        // loaded before; clearing isFirstLoad keeps later visibility changes from loading again.
        if (isVisible && isFirstLoad && isInit) {
            if (isFirstLoad && isVisible) {
                lazyLoad();
            }
            isFirstLoad = false;
        }
    }

    protected void onInvisible() {
    }

    /**
     * Opens CordovaWebViewActivity on the given URL, passing a MsgList_ItemBean with a fixed id
     * and title, the gt_msg type and the current ConsUtil.user_id, plus two true flags.
     */
    public void intentWebView(String weburls) {

        MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
        msgItemBean.id = "101";
        msgItemBean.imgUrl = "";
        msgItemBean.synopsis = "";
        msgItemBean.title = "监测";
        msgItemBean.url = weburls;
        msgItemBean.msg_type = ConsUtil.gt_msg;
        msgItemBean.userId = ConsUtil.user_id;

        Intent intent = new Intent(getActivity(), CordovaWebViewActivity.class);
        intent.putExtra("msgitembean", msgItemBean);
        intent.putExtra("title", true);
        intent.putExtra("webloadurl", true);
        getActivity().startActivity(intent);
    }


}
