/*
 * Declares the card-list data layer: first-page and next-page requests, optionally limited to the
 * user's own posts, a per-group cache load and save, and a timer task that can be started and
 * cancelled. List results come back through OnDataFinishedListener rather than as return values.
 */
package com.norvobex.Patientcircle.card.model;

import android.content.Context;

import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.common.entity.list.StatusList;

import java.util.ArrayList;

/**
 * 类描述：病友圈卡片列表的数据层（刷新、下一页、缓存、定时刷新标记）
 */
public interface StatusListModel {

    /**
     * 拉取第一页（刷新）；isOnlyMy 只看自己的帖子
     */
    void friendsTimeline(Context context, boolean isOnlyMy, OnDataFinishedListener onDataFinishedListener);

    /**
     * 拉取下一页，接在已有的卡片后面
     */
    void friendsTimelineNextPage(Context context, boolean isOnlyMy, OnDataFinishedListener onDataFinishedListener);

    /**
     * 从缓存加载该分组；返回是否已经用缓存更新了列表
     */
    boolean cacheLoad(long groupType, Context context, OnDataFinishedListener onDataFinishedListener);

    void cacheSave(long groupType, Context context, StatusList statusList);

    /**
     * 启动定时刷新标记任务
     */
    void setRefrshFriendsTimelineTask();

    /**
     * 取消定时任务
     */
    void cancelTimer();

    /**
     * 列表请求的结果回调
     */
    interface OnDataFinishedListener {
        /**
         * 刷新拿到的新卡片数
         */
        void getNewWeiBo(int count);

        /**
         * Delivers the card list to show.
         */
        void onDataFinish(ArrayList<CardBean> statuslist);

        void noMoreData();

        void noDataInFirstLoad(String msg);

        void onError(String msg);
    }

    /**
     * 单个操作（如删除）的结果回调
     */
    interface OnRequestListener {
    }
}
