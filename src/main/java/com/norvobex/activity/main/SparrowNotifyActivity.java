/*
 * Shows server-sent notifications as a banner pager with one dot indicator per page, in a window
 * that closes when tapped. processLogic sends the request, and a successful response goes to
 * initBanner, which builds the dots and the adapter using the views found in initView. Page
 * changes come back through onPageSelected to move the highlighted dot. A press that no view
 * consumes is handled in onTouchEvent, which closes the activity whether the press lands inside or
 * outside the window.
 */
package com.norvobex.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvobex.R;
import com.norvobex.adapter.BannerNotifyPagerAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.notify.NotifyBean;
import com.norvobex.bean.notify.NotifyItemBean;
import com.norvobex.fragment3.BaseActivity;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowNotifyRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.view.MyLoopViewPager;

import java.util.ArrayList;

public class SparrowNotifyActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * One dot per banner page; stays null until a successful response reaches initBanner, which
     * also attaches the page listener that reads it.
     */
    private ImageView[] indicators = null;
    private MyLoopViewPager viewpagerBanner;
    private LinearLayout indicator;

    private BannerNotifyPagerAdapter pagerAdapter;
    private ArrayList<View> views;

    /**
     * Defaults to 3 but is overwritten with the list size before any dot is built.
     */
    private int viewNum = 3;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowNotifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.sparrow_notify_layout);
        viewpagerBanner = (MyLoopViewPager) findViewById(R.id.viewpager_banner);
        indicator = (LinearLayout) findViewById(R.id.indicator);
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void setListener() {
        // Lets the base Activity close this window on touches outside it, which onTouchEvent
        // relies on for out-of-bounds presses.
        setFinishOnTouchOutside(true);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        doRequset();
    }

    private void doRequset(){
        // Only a response whose code is the string "0" fills the banner; other codes, raw-string
        // callbacks and errors are ignored, leaving the pager empty.
        RequestManager.getInstance().sendRequest(new SparrowNotifyRequest().withResponse(NotifyBean.class, new AppCallback<NotifyBean>() {
            @Override
            public void callback(NotifyBean notifyBean) {
                if("0".equals(notifyBean.code)){
                    initBanner(notifyBean.data);
                }
            }

            @Override
            public void callbackString(String result) {

            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }

    /**
     * 添加banner页面
     */
    private void initBanner(ArrayList<NotifyItemBean> list_message) {
        // An empty list returns before anything is touched, keeping the dots and adapter from any
        // earlier call.
        if (list_message.size() <= 0) {
            return;
        }
        viewNum = list_message.size();

        views = new ArrayList<View>();
        indicators = new ImageView[viewNum];
        indicator.removeAllViews();
        for (int i = 0; i < viewNum; i++) {
            // 添加引导圆点
            indicators[i] = new ImageView(this);
            indicators[i].setPadding(10, 0, 0, 0);
            indicators[i].setImageResource(R.drawable.welcome_point_n);
            // The first dot starts highlighted to match page 0, which the pager shows first.
            if (i == 0) {
                indicators[i].setImageResource(R.drawable.welcome_ponit_s);
            }
            indicator.addView(indicators[i]);
        }

        pagerAdapter = new BannerNotifyPagerAdapter(SparrowNotifyActivity.this, list_message);
        viewpagerBanner.setAdapter(pagerAdapter);
        viewpagerBanner.setOnPageChangeListener(this);
        // 停止自动滚动
        viewpagerBanner.stopAutoScroll();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot but the selected one gets the normal image; for position 1 of 3, dot 1 is
        // highlighted and dots 0 and 2 are reset.
        for (int i = 0; i < indicators.length; i++) {
            indicators[position].setImageResource(R.drawable.welcome_ponit_s);
            if (position != i) {
                indicators[i].setImageResource(R.drawable.welcome_point_n);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press inside the window that no view consumed finishes here; a press outside goes to
        // the base handler, which closes the window because finish-on-touch-outside is on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isOutOfBounds(this, event)) {
                return super.onTouchEvent(event);
            }

            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The system window-touch slop widens the bounds; with slop 16 and a decor width of 720, x
        // = 730 still counts as inside and x = 740 as outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
