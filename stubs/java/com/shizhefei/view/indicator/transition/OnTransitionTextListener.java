// Stand-in for shizhefei ViewPagerIndicator 1.1.x (com.shizhefei:ViewPagerIndicator, not served):
// gives the selected tab's text its own colour and size, blending while a page swipes.
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int mSelectColor = -1, mUnSelectColor = -1;
    private float mSelectSize = -1, mUnSelectSize = -1;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
        return this;
    }

    /** Sizes in sp. */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        return this;
    }

    /** The tab's TextView: the view itself or its first TextView child. */
    public TextView getTextView(View tabItemView, int position) {
        // Searches depth-first: a TextView nested inside an earlier child wins over a later direct
        // child, and null, when there is no TextView at all, makes onTransition leave the tab
        // unstyled. The library's own getTextView only casts the tab view to TextView and expects
        // an override for any other layout.
        if (tabItemView instanceof TextView) {
            return (TextView) tabItemView;
        }
        if (tabItemView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabItemView;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = getTextView(group.getChildAt(i), position);
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView tv = getTextView(view, position);
        if (tv == null) {
            return;
        }
        if (mSelectColor != -1 || mUnSelectColor != -1) {
            tv.setTextColor(blend(mUnSelectColor, mSelectColor, selectPercent));
        }
        if (mSelectSize > 0 && mUnSelectSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUnSelectSize + (mSelectSize - mUnSelectSize) * selectPercent);
        }
    }

    private static int blend(int from, int to, float t) {
        int a = (int) (((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * t);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * t);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * t);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
