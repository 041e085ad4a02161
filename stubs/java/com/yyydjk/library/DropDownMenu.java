// Stand-in for DropDownMenu (com.github.dongjunkun:DropDownMenu, jitpack only, not served): a row
// of tabs over a content view; a tab opens its popup view over the content (tapping it again, or
// the shade, closes it).
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {
    private final LinearLayout mTabs;
    private final FrameLayout mContainer;
    private final FrameLayout mPopups;
    private final View mMask;
    private int mOpenTab = -1;
    private int mTextSelectedColor = 0xFF5CC6AC;
    private int mTextUnselectedColor = 0xFF111111;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(HORIZONTAL);
        mTabs.setBackgroundColor(Color.WHITE);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(0xFFCCCCCC);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        mContainer = new FrameLayout(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMask = new View(context);
        mMask.setBackgroundColor(0x88888888);
        mMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        mPopups = new FrameLayout(context);
    }

    /** One tab per text, each opening the popup view at the same index; content shows below. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        mTabs.removeAllViews();
        mContainer.removeAllViews();
        mPopups.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            // The arrow is a text character whose look never changes in this stub, while the
            // library draws an icon beside the tab text that switches between its open and closed
            // images.
            tab.setText(tabTexts.get(i) + " ▾");
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(mTextUnselectedColor);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            mTabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            View popup = popupViews.get(i);
            popup.setVisibility(GONE);
            mPopups.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        mContainer.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mMask.setVisibility(GONE);
        mContainer.addView(mMask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mPopups.setVisibility(GONE);
        mContainer.addView(mPopups, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mOpenTab = -1;
    }

    private void switchMenu(int index) {
        if (mOpenTab == index) {
            closeMenu();
            return;
        }
        mOpenTab = index;
        for (int i = 0; i < mPopups.getChildCount(); i++) {
            mPopups.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == index ? mTextSelectedColor : mTextUnselectedColor);
        }
        // The popup and shade appear at once here, and closeMenu hides them at once, while the
        // library animates both in and out.
        mPopups.setVisibility(VISIBLE);
        mMask.setVisibility(VISIBLE);
    }

    /** Sets the open tab's text (for example to the chosen filter). */
    public void setTabText(String text) {
        if (mOpenTab >= 0) {
            ((TextView) mTabs.getChildAt(mOpenTab)).setText(text + " ▾");
        }
    }

    public boolean isShowing() {
        return mOpenTab >= 0;
    }

    /** Hides the open popup and the shade. */
    public void closeMenu() {
        if (mOpenTab < 0) {
            return;
        }
        ((TextView) mTabs.getChildAt(mOpenTab)).setTextColor(mTextUnselectedColor);
        mPopups.getChildAt(mOpenTab).setVisibility(GONE);
        mPopups.setVisibility(GONE);
        mMask.setVisibility(GONE);
        mOpenTab = -1;
    }
}
