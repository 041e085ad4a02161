// Stand-in for MagicViewPager (com.zhy:magic-viewpager, not served): the transformer that leaves
// every page as it is (it only makes the pager draw pages through a transformer).
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NonPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setAlpha(1f);
    }
}
