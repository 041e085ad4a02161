/*
 * Shows the user's task list in a pull-to-refresh RecyclerView and lets the user add a reminder
 * from a popup menu. onCreateView builds the view once through initView, setListener and
 * processLogic, in that order, and reuses it afterwards. Every onResume and every pull-down calls
 * doRequestData. Its callback fills the adapter or swaps in the error layout, then ends the
 * refresh state. setUserVisibleHint, onResume and onPause all go through
 * handleOnVisibilityChangedToUser, which runs onLazyLoadOnce once per instance and then the
 * visible or invisible hook.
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
import com.norvobex.bean.TaskBean;
import com.norvobex.bean.TasksBean;
import com.norvobex.fragment3.TaskRecyclerViewAdapter;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowTasksRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.Date;

public class SparrowTasksFragment extends Fragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener {
    protected String TAG;
    protected SiXinApplication mApp;
    protected View mContentView;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private TaskRecyclerViewAdapter mAdapter;
    private LinearLayout relayout_error;
    private Button btBind;
    /**
     * Set in onLazyLoadOnce to the current date, formatted by SiXinApplication.sdf.
     */
    private String time;
    private String dataType = "1";
    /**
     * Read by the response callback when the reply arrives, not when the request is sent, so it
     * picks the refresh branch ("0") or the load-more branch ("1") as it stands at that moment.
     */
    private String type = "0"; //0是刷新  1是加载
    private boolean isRefresh = true;

    /**
     * Ensures onLazyLoadOnce runs once per fragment instance, even though the visible path can be
     * entered on every resume.
     */
    protected boolean mIsLoadedData = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here rather than at construction so that each subclass logs under its own simple
        // class name.
        TAG = getClass().getSimpleName();
        mApp = SiXinApplication.getIns();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mContentView, so the three setup steps run only on the
        // first call; later calls hand back the same view and its state.
        if (mContentView == null) {
            initView(savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
        } else {
            // A View can have only one parent, and adding a view that still has one throws
            // IllegalStateException, so the cached view is detached from its old container first.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    protected void setContentView(@LayoutRes int layoutResID) {
        // Inflating with a null root means the layout's root layout params are not applied; the
        // container passed to onCreateView is not used here.
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
    }

    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.task_recyclerview_refresh);
        mDataRv = getViewById(R.id.rv_recyclerview_data);
        relayout_error = getViewById(R.id.relayout_error);
        btBind = getViewById(R.id.bt_bind);
        mRefreshLayout = getViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(getActivity(), false));
        // A pull-down always resets type to "0", so the reply is handled as a refresh. Returning
        // false from the load-more callback keeps the layout from entering a loading-more state.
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
     * The unchecked cast takes its type from the assignment target, so a wrong target type fails
     * with ClassCastException at the caller. It needs mContentView to be inflated already.
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        return (VT) mContentView.findViewById(id);
    }

    protected void setListener() {
        // Must run after initView, because it uses mDataRv and btBind. processLogic then attaches
        // the adapter created here.
        mAdapter = new TaskRecyclerViewAdapter(mDataRv, getActivity());
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        btBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three normal items opens TaskAddActivity with a type code and the
                // item's label. The cancel item has no listener, so it only closes the popup.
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
        // Built with the application context taken in onAttach, not the activity.
        mDataRv.setLayoutManager(new LinearLayoutManager(mApp, LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(mAdapter);
    }

    protected void onLazyLoadOnce() {
        // Reached once per instance, from the first visible call to
        // handleOnVisibilityChangedToUser.
        Log.e(TAG, "开始请求数据");
        //当前日期
        time = SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // The position indexes the adapter data directly. After a refresh that data ends with the
        // blank TaskBean added in doRequestData, so clicking the last row passes that empty bean.
        TaskBean taskBean = mAdapter.getData().get(position);
        TaskAddActivity.start(getActivity(), 0, taskBean);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    private void doRequestData() {
        // The request is shown with a loading dialog. The callback runs against the fragment's
        // fields, so it expects mRefreshLayout, relayout_error and mAdapter to have been set by
        // initView and setListener.
        RequestManager.getInstance().sendRequest(new SparrowTasksRequest().withResponse(TasksBean.class, new AppCallback<TasksBean>() {
                    @Override
                    public void callback(TasksBean data) {

                        if ("0".equals(data.code)) {
                            // An empty list hides the whole refresh layout and shows the error
                            // layout in its place. Pull-down is then unreachable until a later
                            // onResume request returns tasks.
                            if (data.data.task.size() == 0) {
                                mRefreshLayout.setVisibility(View.GONE);
                                relayout_error.setVisibility(View.VISIBLE);
                            } else {
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                relayout_error.setVisibility(View.GONE);
                            }
                            if ("0".equals(type)) {
                                // A refresh replaces all rows, then appends one blank TaskBean, so
                                // the adapter always holds one more item than the server sent. For
                                // example, 3 tasks give 4 rows.
                                mAdapter.setData(data.data.task);
                                mAdapter.addLastItem(new TaskBean());
                            } else if ("1".equals(type)) {
                                // A page of 10 or fewer tasks ends loading more and clears
                                // isRefresh. For example, 10 tasks end it and 11 keep isRefresh
                                // true.
                                if (data.data.task.size() <= 10) {
                                    mRefreshLayout.endLoadingMore();
                                    isRefresh = false;
                                } else {
                                    isRefresh = true;
                                }
                            }
                            // Called on every successful reply, whatever the value of type.
                            mRefreshLayout.endRefreshing();
                        } else {
                            // A code other than "0" leaves the list and the layout visibility
                            // unchanged, and only stops whichever indicator type selects.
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
                        // A failed request is treated like a non-"0" reply: the shown data is kept
                        // and only the indicator is stopped.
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

        // setUserVisibleHint may arrive before the fragment is created. Forwarding only when
        // resumed leaves the first visible call to onResume instead.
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
        // Runs on every resume whatever the visibility hint, so returning to the screen always
        // reloads the list.
        doRequestData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a fragment that was marked visible reports becoming invisible, matching the
        // condition in onResume.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(false);
        }
    }

    /**
     * A visible call first runs the one-time lazy load if mIsLoadedData is still false, and only
     * then onVisibleToUser.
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
