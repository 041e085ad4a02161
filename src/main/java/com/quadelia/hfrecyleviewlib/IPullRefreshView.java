/*
 * Callbacks a pull-to-refresh header view receives as it is pulled, released, refreshing and
 * hidden; the notes leave hiding to the view itself.
 */
package com.quadelia.hfrecyleviewlib;

public interface IPullRefreshView {

    /**
     * Phases a pull view passes through, from hidden to pulling, waiting, refreshing and
     * MOVE_SRPINGBACK.
     */
    enum State {
        GONE,
        MOVE_PULL,
        MOVE_WAIT_REFRESH,
        MOVE_REFRESH,
        MOVE_SRPINGBACK
    }

    /**
     * 下拉的进度
     * 根据这个进度也可以做动画
     * 即使没松手
     * 松手后自己根据事件上移（并不会像ListView那样隐藏），
     */
    void onPullProgress(float pullOffset, float persent);

    /**
     * 正在下拉
     * 需要自己来隐藏自己
     */
    void onPullDowning();

    /**
     * 下拉刷新完成，是成功还是失败由你自己来设置
     * 是由你的view来隐藏
     */
    void onPullFinished();

    /**
     * 自由拖动，
     */
    void onPullFreeHand();

    /**
     * 隐藏了
     */

    void onPullHided();

    /**
     * 正在下拉刷新
     */
    void onPullRefresh();




}
