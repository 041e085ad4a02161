/*
 * Shows a two-tab screen where a radio group and a ViewPager stay in step. All setup happens in
 * findViewId: it inflates the layout into the TitleActivity frame, wires the radio group to move
 * the pager, and registers this activity as the pager's page-change listener. Tapping a tab
 * changes the page. After a swipe, the matching tab is checked once the pager starts settling. The
 * back label finishes the activity, and the other lifecycle hooks are left empty.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.MyPreFragmentPagerAdapter;

public class PreliminaryActivity extends TitleActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener ,View.OnClickListener{

    /**
     * Page indexes that onPageScrollStateChanged compares with the pager's current item to pick
     * which tab to check.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;

    private ViewPager vpager;
    private RadioGroup rg_tab_bar;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private MyPreFragmentPagerAdapter mAdapter;

    @Override
    protected void setListener() {


    }

    @Override
    public void onReceiverMessage(Intent intent) {

    }

    @Override
    public void sharedSuccessful(Intent intent) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 2 is ViewPager.SCROLL_STATE_SETTLING, and by then getCurrentItem gives the page
        // being settled on. Checking the button also fires onCheckedChanged, which asks the pager
        // for that same page.
        switch (state) {
            case 2:
                switch (vpager.getCurrentItem()) {
                    case PAGE_ONE:
                        rb_1.setChecked(true);
                        break;
                    case PAGE_TWO:
                        rb_2.setChecked(true);
                        break;
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each tab's id to its page index. Any other id is ignored.
        switch (checkedId) {
            case R.id.pre_rb_1:
                vpager.setCurrentItem(0);
                break;
            case R.id.pre_rb_2:
                vpager.setCurrentItem(1);
                break;
            default:
                break;
        }

    }

    @Override
    protected void findViewId() {
        // The layout has to be added before the findViewById calls below, because they look up
        // views inside it.
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_pre, null));
        tvTitle.setText("问诊动态");

        tvLeft.setOnClickListener(this);

        rg_tab_bar = (RadioGroup) findViewById(R.id.rg_tab_bar);
        rb_1 = (RadioButton) findViewById(R.id.pre_rb_1);
        rb_2 = (RadioButton) findViewById(R.id.pre_rb_2);

        rg_tab_bar.setOnCheckedChangeListener(this);

        // The pages come from this adapter, which is backed by the support fragment manager.
        mAdapter = new MyPreFragmentPagerAdapter(getSupportFragmentManager());
        vpager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        vpager.setAdapter(mAdapter);
        vpager.setCurrentItem(0);
        vpager.addOnPageChangeListener(this);
        // The first tab is marked selected to match the pager's start at page 0.
        rb_1.setSelected(true);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back label is handled here.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

        }
    }
}
