/*
 * A ListView that registers itself as its own scroll listener. Once scrolling comes to rest, it
 * smooth-scrolls to its first visible row and reports the middle row of the window to a selection
 * listener. The middle row is derived from an odd visible-item count that must be set first; until
 * one is set, idle scrolls report nothing.
 */
package com.norvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class TuListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = "XuListView";
    private onSelectionChangeLisenter selectionChangeLisenter;         // 选择回调
    private float centerY = 0;//中心字条的中心点Y轴位置

    /**
     * -1 means unset and turns off idle reporting; setVisibleItemCount stores only odd values, so
     * count / 2 is the offset of the middle row.
     */
    private int mVisibleItemCount = -1;                         // 偶数非法
    /**
     * Last position sent to the listener; starting at -1 means the first idle report always goes
     * out.
     */
    private int curPosition = -1;                               // 当前位置

    public TuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //注册滑动回调
        this.setOnScrollListener(this);
    }

    public void setSelectionChangeLisenter(com.norvobex.view.onSelectionChangeLisenter selectionChangeLisenter) {
        this.selectionChangeLisenter = selectionChangeLisenter;
    }

    /**
     * 设置可见Item个数，须为奇数，偶数时返回false
     */
    public boolean setVisibleItemCount(int count) {
        boolean flag = false;
        // Even counts are refused and the old value is kept; a negative odd count such as -3
        // (remainder -1) passes this test.
        if (count % 2 == 0) {
            flag = false;
        } else {
            mVisibleItemCount = count;
            flag = true;
        }
        return flag;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mVisibleItemCount != -1) {

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //停止滑动调整
        if (scrollState == SCROLL_STATE_IDLE && mVisibleItemCount != -1) {
            smoothScrollToPosition(getFirstVisiblePosition());
            // Example: first visible row 10 with 5 visible items gives 10 + 5 / 2 = 12.
            int nowPosition = getFirstVisiblePosition() + mVisibleItemCount / 2;
            // With no listener set, curPosition is not updated either.
            if (selectionChangeLisenter != null && nowPosition != curPosition) {
                curPosition = nowPosition;
                selectionChangeLisenter.onSelectionChange(curPosition);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Height is halved as an int; before layout the height is 0, so nothing is measured.
        centerY = getHeight() / 2;//获取控件中心的Y坐标
        if (centerY <= 0) return;
        //计算中间Item与中心的Y轴距离
        View temp_view = getChildAt(4);
        if (temp_view == null) return;
        // Vertical center of the child at index 4, the fifth attached row.
        float itemY = temp_view.getBottom() - temp_view.getHeight() / 2;
        float distance;
        if (itemY > centerY) {
            distance = itemY - centerY;//绝对值  与中点的距离
        } else {
            distance = centerY - itemY;//绝对值  与中点的距离
        }

        if (1.1F - distance / centerY >= 0) {
            distance = 1.1F - distance / centerY;
        }
    }

}
