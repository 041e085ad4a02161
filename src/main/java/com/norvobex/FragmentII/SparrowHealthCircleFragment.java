/*
 * Hosts two child pages in a ViewPager and keeps them in step with a two-button RadioGroup tab
 * bar. Checking a button moves the pager, and when a swipe settles the matching button is checked.
 * The screen opens on the second page with the second button checked.
 */
package com.norvobex.FragmentII;

import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvobex.R;
import com.norvobex.adapter.MyAreaFragmentPagerAdapter;
import com.norvobex.protocol.Packet;

public class SparrowHealthCircleFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup rg_tab_bar;

    private MyAreaFragmentPagerAdapter mAdapter;
    private RadioButton rb_1;
    private RadioButton rb_2;
    private ViewPager vpager;
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.sparrow_area;
    }

    @Override
    protected void initView() {
        tvTitle.setText("健康圈");
        rg_tab_bar = (RadioGroup) findViewById(R.id.rg_tab_bar);
        rb_1 = (RadioButton) findViewById(R.id.area_rb_1);
        rb_2 = (RadioButton) findViewById(R.id.area_rb_2);
        rg_tab_bar.setOnCheckedChangeListener(this);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mAdapter = new MyAreaFragmentPagerAdapter(getChildFragmentManager());
        vpager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        vpager.setAdapter(mAdapter);
        vpager.setCurrentItem(PAGE_TWO);
        vpager.addOnPageChangeListener(this);
        // Checking rb_2 fires onCheckedChanged, which sets the pager to PAGE_TWO again. That page
        // is already current, so nothing moves.
        rb_2.setChecked(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        rvRight.setOnClickListener(this);

    }

    @Override
    protected void lazyLoad() {

    }

    public void onEvent(Packet packet) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right title button is registered but triggers no action here.
            case R.id.rv_title_right:
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The tab is synced once the target page is known, not on every scroll frame.
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            // While settling, getCurrentItem already holds the target page. For example, a swipe
            // from page 1 toward page 0 reads 0 and checks rb_1, and onCheckedChanged then asks
            // for the page that is already current.
            switch (vpager.getCurrentItem()) {
                case PAGE_ONE:
                    Log.e("TAG", "0<---------------------");
                    rb_1.setChecked(true);
                    break;
                case PAGE_TWO:
                    Log.e("TAG", "1<---------------------");
                    rb_2.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each button to its page: area_rb_1 selects PAGE_ONE (0) and area_rb_2 selects
        // PAGE_TWO (1). Any other id changes nothing.
        switch (checkedId) {
            case R.id.area_rb_1:
                vpager.setCurrentItem(PAGE_ONE);
                break;
            case R.id.area_rb_2:
                vpager.setCurrentItem(PAGE_TWO);
                break;

        }
    }

}
