/*
 * Shows the user's own patient-circle posts in a vertical list and forwards every load request to
 * a HomeFragmentPresentImp, which answers through the HomeFragmentView callbacks. onCreateViewLazy
 * builds the views and the presenter, then asks for the first page. A pull on BGARefreshLayout
 * asks for a fresh first page, and reaching the bottom of the list asks for the next one. The
 * presenter hands back whole lists through updateListView and drives the refresh header and the
 * loading footer through the show/hide methods. The scroll listener reads the size of mDatas to
 * decide whether paging may start.
 */
package com.norvobex.Patientcircle.card.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.FragmentII.LazyFragment;
import com.norvobex.Patientcircle.card.adapter.WeiboAdapter;
import com.norvobex.Patientcircle.card.presenter.HomeFragmentPresent;
import com.norvobex.Patientcircle.card.presenter.impl.HomeFragmentPresentImp;
import com.norvobex.Patientcircle.card.view.HomeFragmentView;
import com.norvobex.R;
import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.common.entity.User;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.norvobex.view.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import com.norvobex.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.norvobex.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.norvobex.view.endlessrecyclerview.weight.LoadingFooter;

import java.util.ArrayList;

/**
 * 病友圈“我的帖子”页：自己的帖子（isOnlyMy），下拉刷新，滑到底部加载下一页。
 * The content is built when the page is first shown (LazyFragment).
 */
public class HomeFragment extends LazyFragment implements HomeFragmentView, BGARefreshLayout.BGARefreshLayoutDelegate {

    private HomeFragmentPresent mHomePresent;
    /**
     * Nothing in this class assigns it, so every presenter call made here passes group 0.
     */
    private long mCurrentGroup = 0;
    /**
     * 只看自己的帖子
     */
    private boolean isOnlyMy = true;

    public TextView mUserNameTextView;
    public RecyclerView mRecyclerView;
    public WeiboAdapter mAdapter;
    /**
     * Starts as the empty list handed to mAdapter and is replaced by each list from
     * updateListView, so its size follows what the adapter was last given.
     */
    private ArrayList<CardBean> mDatas;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Wraps mAdapter to add the loading footer. The RecyclerView is bound to this wrapper, so
     * change notifications must go to it.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    /**
     * recyclerview滑动监听，滑到底部时加载下一页
     */
    public EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // only a list with a first page can go on to the next one
            if (mDatas != null && mDatas.size() > 0
                    && RecyclerViewStateUtils.getFooterViewState(mRecyclerView) != LoadingFooter.State.Loading) {
                // The footer is set to Loading before the request goes out, so the check above
                // turns away further bottom hits until the presenter moves the footer to another
                // state.
                showLoadFooterView();
                mHomePresent.requestMoreData(mCurrentGroup, isOnlyMy, getActivity());
            }
        }
    };

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before any findViewById call below, and the presenter must exist
        // before the delegate or the scroll listener can fire.
        setContentView(R.layout.fragment_main);
        mHomePresent = new HomeFragmentPresentImp(this);
        mUserNameTextView = (TextView) findViewById(R.id.name);
        mRecyclerView = (RecyclerView) findViewById(R.id.weiboRecyclerView);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(getActivity(), true));
        // The adapter is installed before the scroll listener is added and before the first load,
        // so updateListView and the footer helpers find it in place.
        initRecyclerView();
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // The intent extra key is read exactly as spelled and defaults to false when the hosting
        // activity did not set it.
        mHomePresent.firstLoadData(getActivity(), isOnlyMy, getActivity().getIntent().getBooleanExtra("fisrtstart", false));
    }

    private void initRecyclerView() {
        // mDatas is empty here, so the scroll listener asks for no page until the presenter has
        // delivered a first list.
        mDatas = new ArrayList<>();
        mAdapter = new WeiboAdapter(mDatas, getActivity());
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Cancels the presenter's timer task when the view is torn down.
        mHomePresent.cancelTimer();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mHomePresent.pullToRefreshData(mCurrentGroup, isOnlyMy, getActivity());
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // the next page is asked for by mOnScrollListener, with the footer showing it
        return false;
    }

    @Override
    public void updateListView(ArrayList<CardBean> statuselist) {
        // The presenter's list is kept by reference, not copied. The wrapper adapter is notified
        // because the RecyclerView is bound to the wrapper.
        mDatas = statuselist;
        mAdapter.setData(statuselist);
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingIcon() {
    }

    @Override
    public void hideLoadingIcon() {
        // Ends both the pull-down refresh and BGARefreshLayout's own load-more state.
        // showLoadingIcon does nothing, so progress shows only through the refresh header and the
        // footer.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    @Override
    public void showLoadFooterView() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, mDatas.size(), LoadingFooter.State.Loading, null);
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
    public void setGroupName(String groupName) {
    }

    @Override
    public void setUserName(String userName) {
        mUserNameTextView.setText(userName);
    }

    @Override
    public void scrollToTop(boolean refreshData) {
        mRecyclerView.scrollToPosition(0);
        if (refreshData) {
            // The refresh is posted to the RecyclerView's message queue, so it runs after the jump
            // to position 0 has been requested.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mHomePresent.pullToRefreshData(mCurrentGroup, isOnlyMy, getActivity());
                }
            });
        }
    }

    @Override
    public void setCurrentUser(User user) {
    }

    @Override
    public void showOrangeToast(int howMany) {
    }

    @Override
    public void hideOrangeToast() {
    }

    @Override
    public void showRecyclerView() {
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRecyclerView() {
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyBackground(String message) {
        // The empty-state message reuses the user-name TextView. showEmptyBackground overwrites
        // any name set by setUserName, and hideEmptyBackground hides both.
        mUserNameTextView.setVisibility(View.VISIBLE);
        mUserNameTextView.setText(message);
    }

    @Override
    public void hideEmptyBackground() {
        mUserNameTextView.setVisibility(View.GONE);
    }

    @Override
    public void popWindowsDestory() {
    }
}
