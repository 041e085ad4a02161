/*
 * Builds the guide in code: a full-screen ViewPager with PAGES pages, a bottom column holding the
 * start button and one dot per page, and a skip label at the top right. onPageSelected keeps the
 * dots and the button in step with the current page; it is called by hand with 0 at creation
 * because the pager does not report its first page. Both the button and the skip label end in
 * done, which opens the login screen and closes this activity.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.AbsSocketActivity;
import com.norvobex.R;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.app.SiXinApplication;

/**
 * First-run guide, shown by WelcomeActivity while the user has not confirmed an account on this
 * device: a few pages swiped through with dots below them; "立即体验" on the last page (or "跳过")
 * leaves for the login screen, which records the confirmation.
 */
public class PilotActivity extends AbsSocketActivity implements ViewPager.OnPageChangeListener {

    /** Guide pages: the art is not in the tree, each page shows a plain placeholder. */
    static final int PAGES = 3;

    protected ViewPager viewPager;
    /**
     * One dot per page; onPageSelected loops over this array to mark the current page.
     */
    private ImageView[] dots;
    protected Button btStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SiXinApplication.getIns().addActivity(this);
        setSwipeBackEnable(false);
        FrameLayout root = new FrameLayout(this);
        viewPager = new ViewPager(this);
        // The pager is built in code rather than from a layout, so it gets a generated id to save
        // and restore its state.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        btStart = new Button(this);
        btStart.setText("立即体验");
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        bottom.addView(btStart);
        LinearLayout indicator = new LinearLayout(this);
        indicator.setGravity(Gravity.CENTER);
        dots = new ImageView[PAGES];
        // Dot i stands for page i, in the order they are added.
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            dots[i].setPadding(10, 20, 10, 40);
            indicator.addView(dots[i]);
        }
        bottom.addView(indicator);
        // FrameLayout stacks its children, so this column lies over the bottom of the pager.
        root.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        TextView skip = new TextView(this);
        skip.setText("跳过");
        skip.setPadding(40, 40, 40, 40);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        // Added last, so it lies on top of the pager and gets the touches at that corner.
        root.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        // Starts with dot 0 marked and the start button hidden.
        onPageSelected(0);
    }

    /** Where the guide leads: the login screen. */
    protected void done() {
        Intent intent = new Intent(this, SparrowloginActivity.class);
        // CLEAR_TOP removes screens above an existing login screen in the task; finish then closes
        // the guide so back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // Replaces the default transition with a fade; it takes effect because it follows
        // startActivity and finish.
        overridePendingTransition(R.anim.fade_alpha_0_to_1, R.anim.fade_alpha_1_to_0);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(i == position ? R.drawable.welcome_ponit_s : R.drawable.welcome_point_n);
        }
        // With PAGES 3 the button shows only at position 2; INVISIBLE rather than GONE keeps its
        // space, so the dots below it don't move.
        btStart.setVisibility(position == PAGES - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void sharedSuccessful(Intent intent) {
    }

    @Override
    public void onReceiverMessage(Intent intent) {
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PAGES;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(PilotActivity.this);
            page.setImageDrawable(new ColorDrawable(Color.rgb(0x33, 0x99, 0xff)));
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            // destroyItem later removes this same view from the container.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
