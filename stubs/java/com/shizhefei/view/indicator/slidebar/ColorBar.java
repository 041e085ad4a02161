// Stand-in for shizhefei ViewPagerIndicator 1.1.x (com.shizhefei:ViewPagerIndicator, not served):
// a plain coloured bar as wide as the tab.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {
    private final View mView;
    private final int mHeight;

    /** height in pixels. */
    public ColorBar(Context context, int color, int height) {
        mView = new View(context);
        mView.setBackgroundColor(color);
        mHeight = height;
    }

    @Override
    public int getHeight(int tabHeight) {
        return mHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public View getSlideView() {
        return mView;
    }
}
