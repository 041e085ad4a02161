/*
 * Hosts the app's main screen as five tab fragments in a ViewPager that cannot be swiped and is
 * driven by an icon tab indicator. On create or on a new intent, the static flag
 * ConsUtil.isCanCleanActivity is cleared and message 1 is queued on the application handler after
 * a delay. The activity then either finishes or restarts the login screen in a fresh task.
 * "com.norvobex.response" broadcasts carrying a Packet are posted to EventBus and also send
 * message 40001, which calls check_corner through mHandler. Back moves the app to the home screen
 * instead of closing this activity.
 */
package com.norvobex.activity.activity_II;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.sylevel.view.tabpage.ChildTabFragment;
import com.sylevel.view.tabpage.IconTabPageIndicator;
import com.sylevel.viewpagerindicator.FragmentAdapter;
import com.shizhefei.view.viewpager.SViewPager;
import com.norvobex.FragmentII.SparrowFriendCircleFragment;
import com.norvobex.FragmentII.SparrowHealthFindFragment;
import com.norvobex.FragmentII.SparrowMainFragment;
import com.norvobex.FragmentII.SparrowMyFragment;
import com.norvobex.FragmentII.SparrowNewsFragment;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.fragment.BaseFragment;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.ConsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabNavActivity extends TitleActivity implements BaseFragment.Callback {
    private static final String TAG = "TabNavActivity";
    private String[] tabArray;
    private List<ChildTabFragment> fragments;
    private IconTabPageIndicator mIndicator;
    /**
     * 显示各标签页的 ViewPager
     */
    private SViewPager mViewPager;
    private FragmentAdapter adapter;
    private SparrowMainFragment sparrowMainFragment;
    private SparrowFriendCircleFragment sparrowFriendCircleFragment;
    private SparrowNewsFragment sparrowNewsFragment;

    private SparrowMyFragment sparrowMyFragment;

    private SparrowHealthFindFragment sparrowHealthFindFragment;

    /**
     * Message 40001 makes check_corner run on the thread this handler was created on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 40001) {
                check_corner();
            }
        }
    };

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the static flag first means this clean-up runs once each time the flag is set.
        if (ConsUtil.isCanCleanActivity) {
            ConsUtil.isCanCleanActivity = false;
            Intent cleanact = getIntent();
            // Queues message 1 on the application-wide handler 500 ms from now.
            SiXinApplication.getIns().handler.sendEmptyMessageDelayed(1, 500);
            // getBooleanExtra defaults to true, so an intent without a "clean" extra also just
            // finishes; only an explicit false goes to login.
            if (cleanact != null && cleanact.getBooleanExtra("clean", true) == true) {
                finish();
            } else {
                Intent in = new Intent(TabNavActivity.this, SparrowloginActivity.class);
                // CLEAR_TASK is paired with NEW_TASK so the old task is cleared before login starts.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                finish();
            }
        } else {
            // Normal path: inflates the tab layout and builds the pager, with swipe-back turned
            // off.
            setContentView(R.layout.activity_tab);
            getPrivateDoctorData();
            initViews();
            setSwipeBackEnable(false);
        }
    }

    public void getPrivateDoctorData() {
    }

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState, @android.support.annotation.Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    private void initViews() {
        mViewPager = (SViewPager) findViewById(R.id.view_pager);
        mIndicator = (IconTabPageIndicator) findViewById(R.id.indicator);
        // initFragments also stores this list in the field, so the local and the field refer to
        // the same list.
        List<ChildTabFragment> fragments = initFragments();
        adapter = new FragmentAdapter(fragments, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // With five pages, a limit of 4 keeps every page alive whichever tab is showing: page 0
        // still holds page 4.
        mViewPager.setOffscreenPageLimit(4);
        mIndicator.setViewPager(mViewPager);
        // Swiping is disabled, so pages change only through indicator taps.
        mViewPager.setCanScroll(false);
        // Selects the first tab, the main fragment, when the screen opens.
        mIndicator.setCurrentItemClick(0);
        mIndicator.setOnPageChangeListener(onPageChangeListener);
        tabArray = getResources().getStringArray(R.array.tab_array);
    }

    /**
     * Add order is tab order: 0 main, 1 friend circle, 2 news, 3 health find, 4 my. Each fragment
     * gets two icon ids, and the three middle tabs share one pair.
     */
    private List<ChildTabFragment> initFragments() {
        fragments = new ArrayList<ChildTabFragment>();

        sparrowMainFragment = new SparrowMainFragment();
        sparrowMainFragment.setIconIdShade(R.drawable.sparrow_search_inquiry_icon_n, R.drawable.sparrow_search_inquiry_icon_p);
        fragments.add(sparrowMainFragment);

        sparrowFriendCircleFragment = new SparrowFriendCircleFragment();
        sparrowFriendCircleFragment.setIconIdShade(R.drawable.sparrow_health_find_n, R.drawable.sparrow_health_find_p);
        fragments.add(sparrowFriendCircleFragment);

        sparrowNewsFragment = new SparrowNewsFragment();
        sparrowNewsFragment.setIconIdShade(R.drawable.sparrow_health_find_n, R.drawable.sparrow_health_find_p);
        fragments.add(sparrowNewsFragment);

        sparrowHealthFindFragment = new SparrowHealthFindFragment();
        sparrowHealthFindFragment.setIconIdShade(R.drawable.sparrow_health_find_n, R.drawable.sparrow_health_find_p);
        fragments.add(sparrowHealthFindFragment);

        sparrowMyFragment = new SparrowMyFragment();
        sparrowMyFragment.setIconIdShade(R.drawable.sparrow_my_icon_n, R.drawable.sparrow_my_icon_p);
        fragments.add(sparrowMyFragment);
        return fragments;
    }

    @Override
    protected void findViewId() {
    }

    @Override
    protected void initView() {
        // Sets the title bar text.
        tvTitle.setText("司信");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * Fragments call this through BaseFragment.Callback to run the same check_corner refresh as
     * incoming messages.
     */
    @Override
    public void setUnread() {
        check_corner();
    }

    public void check_corner() {

    }

    @Override
    public void onReceiverMessage(Intent intent) {
        // Only the "com.norvobex.response" action is handled; a Packet missing from its extras
        // causes nothing to be sent.
        if (intent.getAction().equals("com.norvobex.response")) {
            Packet head = (Packet) intent.getSerializableExtra("message");
            Log.e(TAG, "接收到消息，发送广播，更新ui");
            if (head != null) {
                // Sends the handler message first, then posts the same Packet to every EventBus
                // subscriber.
                mHandler.sendEmptyMessage(40001);
                // 使用 eventbus 发送消息
                EventBus.getDefault().post(head);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same flag check for a reused instance, but here the path always goes to login, with
        // message 1 delayed by 2000 ms.
        if (ConsUtil.isCanCleanActivity) {
            ConsUtil.isCanCleanActivity = false;
            SiXinApplication.getIns().handler.sendEmptyMessageDelayed(1, 2000);
            Intent in = new Intent(TabNavActivity.this, SparrowloginActivity.class);
            // Clears the existing task so login starts as its only activity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Launching the HOME intent puts the app in the background while this activity stays in
        // its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
