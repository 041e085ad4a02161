/*
 * Builds the refresh header in code the first time it is asked for, then drives it from the
 * refresh layout's callbacks: while pulling, handleScale picks a still frame by pull progress;
 * while refreshing, the same frames play in a loop as an AnimationDrawable; on idle or end, the
 * loop stops and the first frame returns. The status line changes with each state. Every callback
 * uses the views made in getRefreshHeaderView, so that method must run before any of them.
 */
package com.norvobex.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * Pull-down header of the app's BGARefreshLayouts: a figure that grows through the pullrefresh
 * frames as the list is pulled, and loops through them while refreshing, beside a status line.
 */
public class SparrowHomeRefreshViewHolder extends BGARefreshViewHolder {

    private static final int[] FRAMES = {
            R.drawable.pullrefresh_01, R.drawable.pullrefresh_02, R.drawable.pullrefresh_03,
            R.drawable.pullrefresh_04, R.drawable.pullrefresh_05, R.drawable.pullrefresh_06
    };

    /**
     * Milliseconds per frame, so the six frames loop every 480 ms.
     */
    private static final int FRAME_DURATION = 80;

    private ImageView mHeaderImage;

    private TextView mHeaderStatusTv;

    private AnimationDrawable mRefreshingAnim;

    public SparrowHomeRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        // Built only once; later calls return the same view, and the view fields below are set
        // only here.
        if (mRefreshHeaderView == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            LinearLayout header = new LinearLayout(mContext);
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setGravity(Gravity.CENTER);
            // 10 dp in pixels, used for the vertical padding and for the gap before the status
            // text.
            int padding = (int) (10 * density);
            header.setPadding(0, padding, 0, padding);

            mHeaderImage = new ImageView(mContext);
            int size = (int) (40 * density);
            mHeaderImage.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            mHeaderImage.setImageResource(FRAMES[0]);
            header.addView(mHeaderImage);

            mHeaderStatusTv = new TextView(mContext);
            mHeaderStatusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mHeaderStatusTv.setTextColor(0xff888888);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = padding;
            mHeaderStatusTv.setLayoutParams(lp);
            mHeaderStatusTv.setText(R.string.pulling);
            header.addView(mHeaderStatusTv);

            // Made once from the same frames and reused for every refresh.
            mRefreshingAnim = new AnimationDrawable();
            for (int frame : FRAMES) {
                mRefreshingAnim.addFrame(mContext.getResources().getDrawable(frame), FRAME_DURATION);
            }
            // Loops until changeToIdle or onEndRefreshing stops it.
            mRefreshingAnim.setOneShot(false);

            mRefreshHeaderView = header;
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
        // the figure grows through the frames as the pull nears the refresh distance
        int index = Math.min(FRAMES.length - 1, Math.max(0, (int) (scale * (FRAMES.length - 1))));
        // Example: scale 0.5 gives (int) (0.5 * 5) = 2, the third frame; a scale above 1 or below
        // 0 is clamped to the last or the first frame.
        mHeaderImage.setImageResource(FRAMES[index]);
    }

    @Override
    public void changeToIdle() {
        mRefreshingAnim.stop();
        mHeaderImage.setImageResource(FRAMES[0]);
        mHeaderStatusTv.setText(R.string.pulling);
    }

    @Override
    public void changeToPullDown() {
        mHeaderStatusTv.setText(R.string.pulling);
    }

    @Override
    public void changeToReleaseRefresh() {
        mHeaderStatusTv.setText(R.string.pulling_refresh);
    }

    @Override
    public void changeToRefreshing() {
        mHeaderStatusTv.setText(R.string.pulling_refreshing);
        // The animation replaces the still frame as the image and is then started.
        mHeaderImage.setImageDrawable(mRefreshingAnim);
        mRefreshingAnim.start();
    }

    @Override
    public void onEndRefreshing() {
        // Stopping the loop and restoring frame 0 readies the header for the next pull.
        mRefreshingAnim.stop();
        mHeaderImage.setImageResource(FRAMES[0]);
        mHeaderStatusTv.setText(R.string.pulling_refreshfinish);
    }
}
