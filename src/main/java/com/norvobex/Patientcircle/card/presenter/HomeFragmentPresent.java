package com.norvobex.Patientcircle.card.presenter;

import android.content.Context;

/**
 * 类描述：控制加载网络请求和回调的业务逻辑
 */
public interface HomeFragmentPresent {
    /**
     * 第一次加载数据
     */
    void firstLoadData(Context context , boolean isOnlyMy, boolean comefromlogin);

    /**
     * 通过groupId拉取该组内的最新数据
     *
     * @param groupId 组id
     */
    void pullToRefreshData(long groupId, boolean isOnlyMy,  Context context);

    /**
     * 根据groupId请求数据
     *
     * @param groupId
     * @param context
     */
    void requestMoreData(long groupId, boolean isOnlyMy, Context context);

    /***
     * 取消timer计时
     */
    void cancelTimer();
}
