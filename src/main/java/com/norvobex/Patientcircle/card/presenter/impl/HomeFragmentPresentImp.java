/*
 * Connects a home list view to a status list model. Each load entry point picks a model call and
 * passes it one of two listener objects, and those listeners turn the model's result into view
 * calls. A first load tries the cache and falls back to a network timeline fetch, with the loading
 * icon shown, when cacheLoad returns false. Coming from login skips the cache. Refresh results go
 * through the pull listener, which resets the whole list state. Next-page results go through the
 * more listener, which only drives the footer and the list update.
 */
package com.norvobex.Patientcircle.card.presenter.impl;

import android.content.Context;

import com.norvobex.Patientcircle.card.model.StatusListModel;
import com.norvobex.Patientcircle.card.model.impl.StatusListModelImp;
import com.norvobex.Patientcircle.card.presenter.HomeFragmentPresent;
import com.norvobex.Patientcircle.card.view.HomeFragmentView;
import com.norvobex.bean.cardlist.CardBean;

import java.util.ArrayList;

/**
 * 类描述：HomeFragment逻辑业务层
 */
public class HomeFragmentPresentImp implements HomeFragmentPresent {
    private static final int GROUP_TYPE_ALL = 0;
    private static final int GROUP_TYPE_FRIENDS_CIRCLE = 1;//好友圈

    private HomeFragmentView mHomeFragmentView;
    private StatusListModel mStatusListModel;

    /**
     * The presenter builds its own model, so only the view is injected, and the listeners call
     * that view on every meaningful outcome.
     */
    public HomeFragmentPresentImp(HomeFragmentView homeView) {
        mHomeFragmentView = homeView;
        mStatusListModel = new StatusListModelImp();
    }


    @Override
    public void firstLoadData(Context context , boolean isOnlyMy, boolean comefromlogin) {
        /**
         *  cahceLoad 返回值  单表示是否已经更新首页列表Ui
         */
        if (comefromlogin){//是从登录页面跳出来的
            // The login path never consults cacheLoad and always starts a network timeline fetch.
            mHomeFragmentView.showLoadingIcon();
            mStatusListModel.friendsTimeline(context, isOnlyMy, onPullFinishedListener);
        }else {
            // cacheLoad gets the same pull listener, so cached items reach the view through
            // onDataFinish just as network items do; only a false return adds the spinner and a
            // network fetch.
            if (!mStatusListModel.cacheLoad(0, context, onPullFinishedListener)) {
                mHomeFragmentView.showLoadingIcon();
                mStatusListModel.friendsTimeline(context, isOnlyMy, onPullFinishedListener);
            }
        }
    }

    @Override
    public void pullToRefreshData(long groupId, boolean isOnlyMy, Context context) {
        mHomeFragmentView.showLoadingIcon();
        mStatusListModel.friendsTimeline(context, isOnlyMy, onPullFinishedListener);
    }

    @Override
    public void requestMoreData(long groupId, boolean isOnlyMy, Context context) {
        // No loading icon is shown here; the outcome appears only through footer calls in
        // onRequestMoreFinishedListener.
        mStatusListModel.friendsTimelineNextPage(context, isOnlyMy, onRequestMoreFinishedListener);
    }

    /**
     * 下拉刷新的监听回调
     */
    public StatusListModel.OnDataFinishedListener onPullFinishedListener =
            new StatusListModel.OnDataFinishedListener() {
                @Override
                public void getNewWeiBo(int count) {

                }

                // A full refresh result hides the spinner, scrolls to the top, hands the list to
                // the view and swaps the empty background for the list.
                @Override
                public void onDataFinish(ArrayList<CardBean> statuslist) {
                    mHomeFragmentView.hideLoadingIcon();
                    mHomeFragmentView.scrollToTop(false);
                    mHomeFragmentView.updateListView(statuslist);
                    mHomeFragmentView.showRecyclerView();
                    mHomeFragmentView.hideEmptyBackground();
                }

                @Override
                public void noMoreData() {
                    mHomeFragmentView.hideLoadingIcon();
                    mHomeFragmentView.showRecyclerView();
                    mHomeFragmentView.hideEmptyBackground();
                }

                // Of the two listeners, only this one reacts to an empty first load, by hiding the
                // list and showing msg in the empty background.
                @Override
                public void noDataInFirstLoad(String msg) {
                    mHomeFragmentView.hideLoadingIcon();
                    mHomeFragmentView.hideRecyclerView();
                    mHomeFragmentView.showEmptyBackground(msg);
                }

                // An error keeps the list visible and shows the error footer instead of the empty
                // background.
                @Override
                public void onError(String msg) {
                    mHomeFragmentView.hideLoadingIcon();
                    mHomeFragmentView.showRecyclerView();
                    mHomeFragmentView.showErrorFooterView();
                    mHomeFragmentView.hideEmptyBackground();
                }
            };

    /**
     * Used only for next-page requests; it never touches the loading icon or the empty background.
     */
    public StatusListModel.OnDataFinishedListener onRequestMoreFinishedListener =
            new StatusListModel.OnDataFinishedListener() {
                @Override
                public void getNewWeiBo(int count) {

                }

                @Override
                public void onDataFinish(ArrayList<CardBean> statuslist) {
                    mHomeFragmentView.hideFooterView();
                    mHomeFragmentView.updateListView(statuslist);
                }

                @Override
                public void noMoreData() { //没有更多数据啦
                    mHomeFragmentView.showEndFooterView();
                }

                @Override
                public void noDataInFirstLoad(String msg) {

                }

                @Override
                public void onError(String msg) {
                    mHomeFragmentView.showErrorFooterView();
                }
            };
    /**
     * Delegates straight to the model, which owns the timer.
     */
    @Override
    public void cancelTimer(){
        mStatusListModel.cancelTimer();
    }
}
