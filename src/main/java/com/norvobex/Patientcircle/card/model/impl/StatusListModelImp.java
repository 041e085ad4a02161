/*
 * Keeps an in-memory list of cards fetched with CardRequestApi.requestCardList and reports results
 * to a StatusListModel.OnDataFinishedListener. friendsTimeline fetches the first page, and its
 * listener replaces the list. friendsTimelineNextPage requests from the list's current size, and
 * its listener appends. mRefrshAll decides whether an empty first-page result gets a first-load
 * message or a no-more-data message. It is set by a repeating Timer and by a group change in
 * checkout, and cleared after each first-page response. Each entry point stores the latest context
 * and listener, so callbacks reach whichever caller came last.
 */
package com.norvobex.Patientcircle.card.model.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvobex.Patientcircle.card.model.StatusListModel;
import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.bean.cardlist.CardListBean;
import com.norvobex.common.entity.list.StatusList;
import com.norvobex.net.Request.card.requestApi.CardRequestApi;
import com.norvobex.net.Request.itf.RequestListener;
import com.norvobex.utile.ToastAlone;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class StatusListModelImp implements StatusListModel {
    // 定时刷新任务一次15分钟
    private static int REFRESH_FRIENDS_TIMELINE_TASK = 15 * 60 * 1000;

    private Context mContext;
    private ArrayList<CardBean> mCardList = new ArrayList<CardBean>();

    private StatusListModel.OnDataFinishedListener mOnDataFinishedUIListener;
    private StatusListModel.OnRequestListener mOnDestroyWeiBoUIListener;

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Only checkout reads or updates it, and the first-page error path passes it to cacheLoad.
     */
    private long mCurrentGroup = 0;

    /**
     * Starts true, so an empty first response gets the first-load message rather than
     * no-more-data.
     */
    private boolean mRefrshAll = true;

    public void timeline(long newGroupId, Context context,
                         StatusListModel.OnDataFinishedListener onDataFinishedListener) {
        setRefrshFriendsTimelineTask();

        mContext = context;
        mOnDataFinishedUIListener = onDataFinishedListener;
        checkout(newGroupId);

    }

    @Override
    public void friendsTimeline(Context context, boolean isOnlyMy, OnDataFinishedListener onDataFinishedListener) {
        setRefrshFriendsTimelineTask();
        mContext = context;
        mOnDataFinishedUIListener = onDataFinishedListener;

        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        CardRequestApi.requestCardList((Activity) context,isOnlyMy,"2",0,10, pullToRefreshListener);
    }

    @Override
    public void friendsTimelineNextPage(Context context, boolean isOnlyMy, OnDataFinishedListener onDataFinishedListener) {
        setRefrshFriendsTimelineTask();
        mContext = context;
        mOnDataFinishedUIListener = onDataFinishedListener;
        // The number of cards already held is the start position for the next page. After a first
        // page of 10, this asks for 10 more starting at 10.
        int currentNum = mCardList.size();
        CardRequestApi.requestCardList((Activity) context,isOnlyMy,"2",currentNum,10, nextPageListener);
    }


    public void weibo_destroy(long id, Context context,
                              StatusListModel.OnRequestListener onRequestListener) {
        mContext = context;
        mOnDestroyWeiBoUIListener = onRequestListener;

    }

    public void timelineNextPage(long groundId, Context context,
                                 StatusListModel.OnDataFinishedListener onDataFinishedListener) {

        mContext = context;
        mOnDataFinishedUIListener = onDataFinishedListener;

        setRefrshFriendsTimelineTask();

    }

    @Override
    public boolean cacheLoad(long groupType, Context context,
                             StatusListModel.OnDataFinishedListener onDataFinishedListener) {
        boolean loadSuccess = false;



        return loadSuccess;
    }

    @Override
    public void cacheSave(long groupType, Context context, StatusList statusList) {

    }

    @Override
    public void setRefrshFriendsTimelineTask() {
        // The null check keeps a single timer alive. The repeated calls from every entry point do
        // nothing until cancelTimer clears mTimerTask.
        if (null == mTimerTask) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    mRefrshAll = true;

                }
            };
            mTimer = new Timer();
            // A delay of 0 runs the task at once and then every 900000 ms on the Timer's own
            // background thread.
            mTimer.schedule(mTimerTask, 0, REFRESH_FRIENDS_TIMELINE_TASK);
        }
    }

    private RequestListener pullToRefreshListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                // 解析卡片列表
                CardListBean cardListBean = CardListBean.parse(response);
                ArrayList<CardBean> temp = cardListBean.data;
                if (temp != null && (temp.size() > 0)) {
                    // The old list is cleared only when the new page has cards, so an empty
                    // refresh keeps what is already shown.
                    mCardList.clear();
                    if (temp != null && (temp.size() > 0)) {
                        mCardList.addAll(temp);
                    }
                    /*刷新列表*/
                    mOnDataFinishedUIListener.getNewWeiBo(temp.size());
                    mOnDataFinishedUIListener.onDataFinish(mCardList);
                    mRefrshAll = false;

                } else {
                    if (!mRefrshAll) {
                        /*提示没有更多数据*/
                        mOnDataFinishedUIListener.noMoreData();

                    } else {
                        mOnDataFinishedUIListener.noDataInFirstLoad("没有最新数据");
                    }
                }
            } else {
                if (!mRefrshAll) {
                    /*提示没有更多数据*/
                    mOnDataFinishedUIListener.noMoreData();

                } else {
                    mOnDataFinishedUIListener.noDataInFirstLoad("没有最新数据");
                }
            }
            // The flag is cleared on every path. For example, a first empty response shows the
            // first-load message, but a second empty one shows no-more-data unless the timer or a
            // group change has set the flag again.
            mRefrshAll = false;
        }

        @Override
        public void onError(final Exception e) {

            mOnDataFinishedUIListener.onError(e.getMessage());
            cacheLoad(mCurrentGroup, mContext, mOnDataFinishedUIListener);
        }
    };

    private RequestListener nextPageListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                // 解析卡片列表
                CardListBean cardListBean = CardListBean.parse(response);
                ArrayList<CardBean> temp = cardListBean.data;
                if (temp != null && (temp.size() > 0)) {
                    // Appends to the existing list and passes the whole list, not just the new
                    // page, to onDataFinish.
                    mCardList.addAll(temp);
                    mOnDataFinishedUIListener.onDataFinish(mCardList);
                }else {
                    mOnDataFinishedUIListener.noMoreData();
                }
            } else {
                mOnDataFinishedUIListener.noMoreData();
            }
        }

        @Override
        public void onError(final Exception e) {
            // A next-page failure only shows a toast. The list is unchanged and the UI listener is
            // not called.
            ToastAlone.showToast(mContext,e.getMessage());
        }
    };

    public void cancelTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            // A cancelled Timer cannot schedule again, so it is dropped here. Clearing mTimerTask
            // too lets setRefrshFriendsTimelineTask build a fresh pair.
            mTimer = null;
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }

    /**
     * 分组校验：分组变化时标记需要刷新所有，并记录当前分组
     */
    private long checkout(long newGroupId) {
        long maxId = 0;
        // The comparison must run before mCurrentGroup is overwritten below, or a group change
        // would never be detected.
        if (mCurrentGroup != newGroupId)
            mRefrshAll = true;

        if (mRefrshAll) {
            maxId = 0;
        }
        mCurrentGroup = newGroupId;
        return maxId;
    }

}
