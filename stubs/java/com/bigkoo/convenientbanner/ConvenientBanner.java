// Stand-in for ConvenientBanner 2.1.x (com.bigkoo:convenientbanner, jcenter only, not served):
// the banner. It pages through one Holder per datum (swipe, snapping to a page) and marks the
// current page with the focused indicator drawable.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    private final RecyclerView mPages;
    private final LinearLayoutManager mLayoutManager;
    private final LinearLayout mIndicators;
    private List<T> mData = new ArrayList<>();
    private int[] mIndicatorRes;
    private int mCurrent;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPages = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mPages.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mPages);
        mPages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int page = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (page != RecyclerView.NO_POSITION) {
                        onPageShown(page);
                    }
                }
            }
        });
        addView(mPages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicators = new LinearLayout(context);
        mIndicators.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(mIndicators, lp);
    }

    /** Shows one page per datum, each made by the creator from its layout and given its datum. */
    public ConvenientBanner setPages(final CBViewHolderCreator creator, List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        mCurrent = 0;
        mPages.setAdapter(new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                return creator.createHolder(itemView);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(Holder holder, int position) {
                holder.updateUI(mData.get(position));
            }

            @Override
            public int getItemCount() {
                // One item per datum, so swiping stops at the first and last page, unlike
                // ConvenientBanner, which loops by default and wraps from the last page back to
                // the first.
                return mData.size();
            }
        });
        renderIndicators();
        return this;
    }

    /** The unfocused and focused dot drawables, one dot per page. */
    public ConvenientBanner setPageIndicator(int[] indicatorRes) {
        mIndicatorRes = indicatorRes;
        renderIndicators();
        return this;
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    public void setCurrentItem(int page) {
        if (page >= 0 && page < mData.size()) {
            mPages.scrollToPosition(page);
            onPageShown(page);
        }
    }

    private void onPageShown(int page) {
        mCurrent = page;
        renderIndicators();
    }

    private void renderIndicators() {
        mIndicators.removeAllViews();
        if (mIndicatorRes == null || mIndicatorRes.length < 2 || mData.size() < 2) {
            return;
        }
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == mCurrent ? mIndicatorRes[1] : mIndicatorRes[0]);
            dot.setPadding(gap, 0, gap, 0);
            mIndicators.addView(dot);
        }
    }
}
