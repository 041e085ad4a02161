// Stand-in for XRefreshView (com.huxq17.xrefreshview:xrefreshview, not served):
// the load-more row at the end of the list: it shows whether more can be loaded or is loading.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds the load-more row in code from a small spinner and a hint, padded 12dp, and starts ready
 * with the spinner hidden until onStateRefreshing.
 */
public class XRefreshViewFooter extends LinearLayout {
    private final ProgressBar mProgress;
    private final TextView mHint;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mHint = new TextView(context);
        mHint.setPadding(pad / 2, 0, 0, 0);
        addView(mHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new android.support.v7.widget.RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onStateReady();
    }

    public void onStateReady() {
        mProgress.setVisibility(GONE);
        mHint.setText("查看更多");
    }

    public void onStateRefreshing() {
        mProgress.setVisibility(VISIBLE);
        mHint.setText("正在加载...");
    }

    public CharSequence getHintText() {
        return mHint.getText();
    }
}
