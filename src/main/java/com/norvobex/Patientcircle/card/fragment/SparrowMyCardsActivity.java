/*
 * Shows a list of CardBean posts in a RecyclerView wrapped by HeaderAndFooterRecyclerViewAdapter
 * inside a BGARefreshLayout, with all loading done by HomeFragmentPresentImp. The activity is the
 * HomeFragmentView that the presenter calls back. updateListView swaps in data, the footer methods
 * set LoadingFooter states, and hideLoadingIcon ends the layout's animations; several of the other
 * callbacks are empty. Requests reach the presenter from pull-to-refresh, from the layout's
 * load-more, from reaching the bottom while scrolling and from scrollToTop. findViewId creates the
 * presenter before initView and initData use it, and onDestroy cancels the presenter's timer.
 */
package com.norvobex.Patientcircle.card.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.Patientcircle.card.adapter.WeiboAdapter;
import com.norvobex.Patientcircle.card.presenter.HomeFragmentPresent;
import com.norvobex.Patientcircle.card.presenter.impl.HomeFragmentPresentImp;
import com.norvobex.Patientcircle.card.view.HomeFragmentView;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.common.entity.User;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.norvobex.view.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import com.norvobex.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.norvobex.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.norvobex.view.endlessrecyclerview.weight.LoadingFooter;

import java.util.ArrayList;

public class SparrowMyCardsActivity extends TitleActivity implements HomeFragmentView, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    /**
     * 日志标识
     */
    private static String TAG = "HomeFragment";

    private User mCurrentUser;

    public View mView;
    private HomeFragmentPresent mHomePresent;

    public TextView mUserNameTextView;

    public Activity mActivity;
    /**
     * Passed with every request. Nothing in this class changes it from 0.
     */
    private long mCurrentGroup = 0;

    public Context mContext;
    /**
     * Nothing here sets this to true, so initData takes the branch that reads the intent extra.
     */
    private boolean mComeFromAccoutActivity = false;
    private String mUserName;
    public TextView mErrorMessage;

    private RelativeLayout mToastBg;
    private TextView mToastTv;
    /**
     * 标记是展示按钮我的微博还是全部微博
     */
    private boolean isOnlyMy = true;

    public WeiboAdapter mAdapter;
    private ArrayList<CardBean> mDatas;

    public RecyclerView mRecyclerView;

    private BGARefreshLayout mRefreshLayout;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    // 滚动的偏移量
    private int mScrolledDistance = 0;
    // 记录微博条目的Top和Header的Bottom的状态
    private boolean mControlsVisible = true;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as the
     * application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowMyCardsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.fragment_main, null));
        tvTitle.setText("我的帖子");
        mActivity = this;
        mContext = this;
        // The presenter receives this activity as its view, and the refresh delegate and initData
        // both depend on it existing.
        mHomePresent = new HomeFragmentPresentImp(this);
        SiXinApplication.getIns().addActivity(this);
    }

    /**
     * @Description: 初始化列表控件
     */
    public void initRecyclerView() {
        // The list starts empty, so the scroll listener's guard blocks next-page requests until
        // updateListView supplies rows.
        mDatas = new ArrayList<>();
        mAdapter = new WeiboAdapter(mDatas, mContext);
        // The recycler gets the wrapper rather than WeiboAdapter, so the footer states and the
        // change notification in updateListView act on the wrapper.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

    }


    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.weiboRecyclerView);
        mUserNameTextView = (TextView) findViewById(R.id.name);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // The third argument is the first-load flag. It is forced true in the account branch, and
        // otherwise read from the "fisrtstart" extra with false as the default.
        if (mComeFromAccoutActivity) {
            mHomePresent.firstLoadData(mActivity, isOnlyMy, true);
        } else {
            mHomePresent.firstLoadData(mActivity, isOnlyMy, mActivity.getIntent().getBooleanExtra("fisrtstart", false));
        }
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mHomePresent.pullToRefreshData(mCurrentGroup, isOnlyMy, mContext);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // This sends the same request the scroll listener makes, so either trigger fetches the
        // next page with the same group and filter.
        mHomePresent.requestMoreData(mCurrentGroup, isOnlyMy, mContext);
        return false;
    }

    @Override
    public void setUserName(String userName) {

    }

    @Override
    public void setGroupName(String groupName) {

    }

    @Override
    public void setCurrentUser(User user) {
    }

    @Override
    public void updateListView(ArrayList<CardBean> statuselist) {
        // The scroll listener is removed before it is added, so it stays registered only once
        // however many updates arrive.
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // mDatas is pointed at the presenter's list so the guard in onLoadNextPage and the size
        // given to showLoadFooterView reflect the latest data.
        mDatas = statuselist;
        mAdapter.setData(statuselist);
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * recyclerview滑动监听，滑到底部时加载下一页
     **/
    public EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // A null or empty list shows no footer and sends no request, so reaching the bottom of
            // an empty list does nothing.
            if (mDatas != null && mDatas.size() > 0) {
                showLoadFooterView();
                mHomePresent.requestMoreData(mCurrentGroup, isOnlyMy, mContext);
            }
        }
    };

    @Override
    public void showLoadingIcon() {
    }

    @Override
    public void hideLoadingIcon() {
        // Both animations are ended whichever one was running, so one callback serves refresh and
        // load-more alike.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    @Override
    public void hideRecyclerView() {

    }

    @Override
    public void showRecyclerView() {

    }

    @Override
    public void showEmptyBackground(String message) {

    }

    @Override
    public void hideEmptyBackground() {

    }

    @Override
    public void showLoadFooterView() {
        // The current item count is passed along with the Loading state and a null final argument.
        RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, mDatas.size(), LoadingFooter.State.Loading, null);
    }

    @Override
    public void hideFooterView() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }

    @Override
    public void showEndFooterView() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
    }

    @Override
    public void showErrorFooterView() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.NetWorkError);
    }

    @Override
    public void popWindowsDestory() {

    }


    @Override
    public void scrollToTop(boolean refreshData) {
        // The list jumps to the top first. The refresh is posted to the view's queue so it runs
        // after the current work on that queue.
        mRecyclerView.scrollToPosition(0);
        if (refreshData) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mHomePresent.pullToRefreshData(mCurrentGroup, isOnlyMy, mContext);
                }
            });
        }
    }

    /**
     * 新微博提示浮层
     */
    @Override
    public void showOrangeToast(int howMany) {

    }

    @Override
    public void hideOrangeToast() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's timer is cancelled after the superclass teardown.
        mHomePresent.cancelTimer();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back control is handled, and it closes the activity.
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
        }

    }
}
