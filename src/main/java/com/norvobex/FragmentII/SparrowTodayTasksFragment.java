/*
 * Shows today's tasks in a pull-to-refresh RecyclerView and offers a popup for adding a reminder.
 * The view is built once in onCreateView by initView, setListener and processLogic, in that order,
 * and is then reused. doRequestData runs on every onResume and on each pull-down. Its callback
 * puts the returned list into TodayTaskRecyclerViewAdapter, or shows the error layout when the
 * list is empty. Visibility changes from setUserVisibleHint, onResume and onPause meet in
 * handleOnVisibilityChangedToUser, which calls onLazyLoadOnce at most once and then the visible or
 * invisible hook.
 */
package com.norvobex.FragmentII;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.hmy.popwindow.PopItemAction;
import com.hmy.popwindow.PopWindow;
import com.norvobex.R;
import com.norvobex.activity.activity_II.TaskAddActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.HealthArticle;
import com.norvobex.bean.TodayTaskBean;
import com.norvobex.bean.TodayTasksBean;
import com.norvobex.fragment3.TodayTaskRecyclerViewAdapter;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowTodayTasksRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

public class SparrowTodayTasksFragment extends Fragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener {
    protected String TAG;
    protected SiXinApplication mApp;
    protected View mContentView;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private TodayTaskRecyclerViewAdapter mAdapter;
    private LinearLayout relayout_error;
    private Button btBind;
    private String time;
    private String dataType = "1";
    /**
     * The reply handler checks this when the response arrives: "0" takes the refresh branch and
     * "1" the load-more branch.
     */
    private String type = "0"; //0是刷新  1是加载
    private boolean isRefresh = true;

    /**
     * Guards onLazyLoadOnce so that repeated resumes do not run it again.
     */
    protected boolean mIsLoadedData = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken from the runtime class, so a subclass logs under its own name.
        TAG = getClass().getSimpleName();
        mApp = SiXinApplication.getIns();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached mContentView skips setup, so adapter contents and listeners survive the view
        // being recreated.
        if (mContentView == null) {
            initView(savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
        } else {
            // The cached view may still belong to the previous container, and attaching a parented
            // view throws IllegalStateException, so it is removed from that container first.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    protected void setContentView(@LayoutRes int layoutResID) {
        // With a null root, the layout's root layout params are dropped; the container from
        // onCreateView is not used.
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
    }

    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.task_recyclerview_refresh);
        mDataRv = getViewById(R.id.rv_recyclerview_data);
        relayout_error = getViewById(R.id.relayout_error);
        btBind = getViewById(R.id.bt_bind);
        mRefreshLayout = getViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(getActivity(), false));
        // Each pull-down sets type to "0" before requesting, so its reply replaces the list.
        // Load-more returns false, so the layout never enters a loading-more state.
        mRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                type = "0";
                doRequestData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                return false;
            }
        });
    }

    /**
     * The return type is inferred from the assignment, so a mismatched target throws
     * ClassCastException at the call site. Valid only after setContentView.
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        return (VT) mContentView.findViewById(id);
    }

    protected void setListener() {
        // Relies on initView having set mDataRv and btBind. processLogic, called next, attaches
        // this adapter to the list.
        mAdapter = new TodayTaskRecyclerViewAdapter(mDataRv, getActivity());
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        btBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three normal items each open TaskAddActivity with a type code and their
                // label; cancel only dismisses the popup.
                PopWindow popWindow = new PopWindow.Builder(getActivity())
                        .setStyle(PopWindow.PopWindowStyle.PopUp)
                        .setTitle("提醒类型")
                        .addItemAction(new PopItemAction("用药", PopItemAction.PopItemStyle.Normal, new PopItemAction.OnClickListener() {

                            @Override
                            public void onClick() {
                                TaskAddActivity.start(getActivity(), 2, "用药");
                            }
                        }))
                        .addItemAction(new PopItemAction("血压", PopItemAction.PopItemStyle.Normal, new PopItemAction.OnClickListener() {

                            @Override
                            public void onClick() {
                                TaskAddActivity.start(getActivity(), 3, "血压");
                            }
                        }))
                        .addItemAction(new PopItemAction("任务", PopItemAction.PopItemStyle.Normal, new PopItemAction.OnClickListener() {

                            @Override
                            public void onClick() {
                                TaskAddActivity.start(getActivity(), 2, "任务");
                            }
                        })).addItemAction(new PopItemAction("取消", PopItemAction.PopItemStyle.Cancel))
                        .create();
                popWindow.show();
            }
        });
    }


    protected void processLogic(Bundle savedInstanceState) {
        // Uses the application context stored by onAttach.
        mDataRv.setLayoutManager(new LinearLayoutManager(mApp, LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(mAdapter);
    }

    protected void onLazyLoadOnce() {
        // Only logs. It is reached from the first visible call to handleOnVisibilityChangedToUser.
        Log.e(TAG, "开始请求数据");

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    private void doRequestData() {
        // Shows a loading dialog while the request runs. The callback touches mRefreshLayout,
        // relayout_error and mAdapter, so it needs initView and setListener to have run first.
        RequestManager.getInstance().sendRequest(new SparrowTodayTasksRequest().withResponse(TodayTasksBean.class, new AppCallback<TodayTasksBean>() {
                    @Override
                    public void callback(TodayTasksBean data) {
                        if ("0".equals(data.code)) {
                            // Here data.data is the list itself. When it is empty, the refresh
                            // layout is hidden and the error layout shown, so pull-down stays
                            // unavailable until a later resume brings tasks.
                            if (data.data.size() == 0) {
                                mRefreshLayout.setVisibility(View.GONE);
                                relayout_error.setVisibility(View.VISIBLE);
                            } else {
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                relayout_error.setVisibility(View.GONE);
                            }
                            if ("0".equals(type)) {
                                // The list is replaced and one blank TodayTaskBean is appended, so
                                // 5 returned tasks become 6 rows.
                                mAdapter.setData(data.data);
                                mAdapter.addLastItem(new TodayTaskBean());
                            } else if ("1".equals(type)) {
                                // Ten or fewer items end loading more and set isRefresh to false;
                                // eleven or more set it to true.
                                if (data.data.size() <= 10) {
                                    mRefreshLayout.endLoadingMore();
                                    isRefresh = false;
                                } else {
                                    isRefresh = true;
                                }
                            }
                            // Stops the refresh indicator after every reply whose code is "0", in
                            // both branches.
                            mRefreshLayout.endRefreshing();
                        } else {
                            // When the code is not "0", rows and visibility stay as they were;
                            // only the indicator for the current type is stopped.
                            if ("0".equals(type)) {
                                mRefreshLayout.endRefreshing();
                            } else {
                                mRefreshLayout.endLoadingMore();
                                isRefresh = false;
                            }
                        }
                    }

                    @Override
                    public void callbackString(String str) {

                    }

                    @Override
                    public void onError(Exception e) {
                        // On a failed request the old data stays; only the indicator that type
                        // selects is stopped.
                        if ("0".equals(type)) {
                            mRefreshLayout.endRefreshing();
                        } else {
                            mRefreshLayout.endLoadingMore();
                            isRefresh = false;
                        }
                    }
                }),
                new LoadingDialogImpl(getActivity(),
                        "正在加载数据"));
    }

    private void IntentWebview(int type, HealthArticle healthArticle) {
        ExplorationAppsBean beantoutiao = ZipJsonUtils.getAppByType(type, getContext());
        beantoutiao.url += "userName=" + ConsUtil.user_id + "&articleId=" + healthArticle.id;
        IntentWebviewUtil.intentWebview(getContext(), beantoutiao, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getContext()).restoreSerializable("commonBean"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visible path is forwarded only once the fragment is resumed. Before that, onResume
        // handles it by reading getUserVisibleHint.
        if (isResumed()) {//避免setUserVisibleHint()在fragment创建之前调用
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(true);
        }
        // Runs on every resume, whether or not the fragment is marked visible.
        doRequestData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Uses the same condition as onResume, so a fragment not marked visible gets neither hook.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(false);
        }
    }

    /**
     * The one-time lazy load runs before onVisibleToUser on the first visible call, and is skipped
     * after that.
     */
    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {

            if (!mIsLoadedData) {
                mIsLoadedData = true;
                onLazyLoadOnce();
            }

            onVisibleToUser();

        } else {

            onInvisibleToUser();
        }
    }

    /**
     * 对用户可见时触发该方法
     */
    protected void onVisibleToUser() {
    }

    /**
     * 对用户不可见时触发该方法
     */
    protected void onInvisibleToUser() {
    }
}
