/*
 * Lays out a horizontal row of tab labels and paints a green underline bar along the bottom edge
 * that follows a view pager. Each label is one screen width divided by the visible count wide. The
 * pager side calls setCurrentItem with a position and offset, which moves the bar, recolours the
 * labels and scrolls the parent. Tapping a label goes the other way and sets the pager's item.
 * Both directions cast getParent() to HorizontalScrollViewTab, so the view must sit directly
 * inside one.
 */
package com.norvobex.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:跟着viewpager移动的导航条
 */
public class TabIndicatorView extends LinearLayout implements View.OnClickListener {

    private TextView tv_tab;
    private List<String> titles;
    private Paint mPaint;
    private Path mPath;
    /**
     * Width in pixels of the underline stroke; the stroke is centred on the line drawn at the
     * view's bottom edge.
     */
    private static int TAB_LINE_STROKE = 15;
    private static String TAG = "tab";

    private int tabVisibleCount;
    /**
     * Holds the width of the last title measured in initView; only the single-tab underline uses
     * it.
     */
    private float textWidth;

    private float mInitLineWidth;
    private float mLineTranslateX;//画笔横向偏移量
    /**
     * Every label that initView creates, in index order; both colour methods walk this list.
     */
    private List<TextView> alltextview = new ArrayList<>();

    public TabIndicatorView(Context context) {
        this(context, null);

    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }


    /**
     * Builds an empty bar with no titles. Only the visibleCount/titles constructor adds tabs.
     */
    public TabIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();

    }

    /**
     * The count and titles must be set before initView, which divides by visibleCount and reads
     * titles.
     */
    public TabIndicatorView(Context context, int visibleCount, List<String> titles) {
        this(context, null, 0);
        this.tabVisibleCount = visibleCount;
        this.titles = titles;


        initData();
        initView(context);

    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);

    }


    /**
     * The wrap-content width is the sum of the children's widths plus margins. The height is only
     * the last child's height plus margins plus 20.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int mChildCount = this.getChildCount();
        for (int i = 0; i < mChildCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childwidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childheight = childView.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            width = width + childwidth;
            height = childheight + 20;
        }
        setMeasuredDimension((wMode == MeasureSpec.EXACTLY) ? w : width,
                (hMode == MeasureSpec.EXACTLY) ? h : height);

    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMatrix = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMatrix);
        return outMatrix.widthPixels;
    }

    //设置画笔颜色
    private void initData() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(TAB_LINE_STROKE);
        mPaint.setColor(Color.rgb(84, 185, 157));
    }

    /**
     * Creates one TextView per title and gives each its list index as view id, which onClick
     * passes to the pager and the colour methods match against. On a 1080-pixel screen with
     * visibleCount 4, each tab is a fixed 270 wide, so titles beyond four run past the screen and
     * rely on the parent's scrolling.
     */
    private void initView(Context context) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            tv_tab = new TextView(context);
            tv_tab.setText(titles.get(i));
            Paint textPaint = tv_tab.getPaint();
            textWidth = textPaint.measureText(titles.get(i));
            tv_tab.setTextSize(13);
            tv_tab.setTextColor(Color.rgb(157, 157, 157));
            tv_tab.setGravity(Gravity.CENTER);
            tv_tab.setId(i);

            LayoutParams lp = (LayoutParams) tv_tab.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
            }
            int width = getScreenWidth() / tabVisibleCount;
            lp.weight = 0;
            lp.width = width;

            lp.gravity = Gravity.CENTER;
            tv_tab.setLayoutParams(lp);
            tv_tab.setOnClickListener(this);

            addView(tv_tab);
            alltextview.add(tv_tab);

        }
    }

    //画下划线的地方

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initLine();
    }

    /**
     * Sets the bar to one tab's width and puts it back at the left, so any size change resets the
     * bar to position 0 until the next setCurrentItem. With a count of 0 it returns early, leaving
     * the width at 0.
     */
    private void initLine() {
        if (tabVisibleCount == 0) {
            return;
        }
        //只有一个tab
        if (tabVisibleCount == 1) {
            mInitLineWidth = getScreenWidth() / tabVisibleCount;
            mLineTranslateX = 0;
            mPath = new Path();
            mPath.moveTo(0, 0);
            mPath.lineTo(mInitLineWidth, 0);
            mPath.close();
        } else {
            mInitLineWidth = getScreenWidth() / tabVisibleCount;
            mLineTranslateX = 0;
            mPath = new Path();
            mPath.moveTo(0, 0);
            mPath.lineTo(mInitLineWidth, 0);
            mPath.close();
        }

    }

    /**
     * Paints the underline before super.dispatchDraw so the labels draw over it. The canvas is
     * shifted down first, so y 0 is the view's bottom edge.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, getHeight());

        if (tabVisibleCount == 1) {
            // With one tab the bar is only as wide as the text and centred in the tab: a 1080-wide
            // tab with 200-wide text gives a bar from 440 to 640.
            float offlen = (mInitLineWidth - textWidth) / 2;
            canvas.drawLine(offlen, 0, offlen + textWidth, 0, mPaint);
        } else {
            canvas.drawLine(mLineTranslateX, 0, mInitLineWidth + mLineTranslateX, 0, mPaint);
        }
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    /**
     * The id set in initView equals the page index, so tapping the label with id 2 shows page 2.
     */
    @Override
    public void onClick(View view) {
        TextView xx = (TextView) view;
        settextcolorv(view);

        int current = xx.getId();

        HorizontalScrollViewTab hst = (HorizontalScrollViewTab) getParent();
        hst.getViewPager().setCurrentItem(current);

    }

    //点击的时候设置text的颜色
    public void settextcolorv(View v) {
        for (int i = 0; i < alltextview.size(); i++) {
            if (alltextview.get(i).getId() == v.getId()) {
                TextView tv = (TextView) v;
                tv.setTextColor(Color.rgb(84, 185, 157));
            } else {
                alltextview.get(i).setTextColor(Color.rgb(157, 157, 157));
            }
        }
    }

    //切换页面的时候text颜色设置
    public void settextcolorn(int v) {
        for (int i = 0; i < alltextview.size(); i++) {
            if (alltextview.get(i).getId() == v) {
                alltextview.get(i).setTextColor(Color.rgb(84, 185, 157));
            } else {
                alltextview.get(i).setTextColor(Color.rgb(157, 157, 157));
            }
        }
    }

    /**
     * Moves the bar by whole tab widths plus the fraction already scrolled. With tabs 270 wide,
     * position 1 and offset 0.5 give 270 + 135 = 405, halfway between the second and third tabs.
     */
    public void setCurrentItem(int position, float positionOffset) {
        settextcolorn(position);
        float diffOffset = mInitLineWidth * positionOffset;
        mLineTranslateX = mInitLineWidth * position + diffOffset;


        // From the third tab on, scrolls the parent so the active tab sits two tab widths from the
        // left edge; position 3 scrolls to 270. Positions 0 and 1 leave the scroll unchanged.
        if (position >= 2) {


            HorizontalScrollViewTab hst = (HorizontalScrollViewTab) getParent();
            float lineOffset = mInitLineWidth * (position - 2);

            hst.scrollTo((int) lineOffset, 0);
        }

        invalidate();
    }
}
