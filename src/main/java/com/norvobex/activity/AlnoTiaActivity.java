package com.norvobex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.HealthMainGridViewAdapter;
import com.norvobex.adapter.HealthMainPagerAdapter;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.HealthHomePageBean;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthExplorationRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DensityUtil;
import com.norvobex.utile.DownZipUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.ToastAlone;
import com.norvobex.utile.h5Task.ZipExtractorTask;
import com.norvobex.view.MyGridView;
import com.norvobex.view.MyLoopViewPager;
import com.norvobex.view.VpSwipeRefreshLayout;
import com.zhy.magicviewpager.transformer.NonPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-健康
 */

public class AlnoTiaActivity extends TitleActivity implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Banner pager; its adapter and page-change listener are attached only once the first
     * successful response brings at least one news item.
     */
    private MyLoopViewPager mViewPager;
    private LinearLayout indicator;
    private MyGridView mainGridView;
    private List<View> views;
    private List<ExplorationAppsBean> mlistMessage;
    /**
     * One indicator dot per banner page, rebuilt on each non-empty banner load; onPageSelected
     * indexes it by page position.
     */
    private ImageView imageViews[];
    private int viewNum = 0;
    private PagerAdapter pagerAdapter;
    private HealthMainGridViewAdapter myAdapter;
    private VpSwipeRefreshLayout healthMainRefresh;
    private boolean isPullRefresh;
    private ExplorationAppsBean commonBean;
    private HealthMainPagerAdapter mainPagerAdapter;
    private final static int UPDATE_UI = 1;
    private int itemHeight;
    private int height;

    @Override
    protected void onResume() {
        // Reads the stored leave-message list for the health chat and shows the first entry's
        // unread count on the grid adapter. This runs before super.onResume(), and myAdapter is
        // only created in initData.
        ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil.get_leaveMsgList_fromDB(AlnoTiaActivity.this, ConsUtil.health_chat_id);
        if (mDataArrayls.size() > 0) {
            myAdapter.setZixunBeanNewsBean(mDataArrayls.get(0).lmsg_count + "");
        }
        super.onResume();
    }

    /**
     * Runs on the main thread. UPDATE_UI refreshes the unread count; 100 extracts a downloaded zip
     * when arg2 is non-zero; 101 opens the given app in the web view.
     */
    Handler handlersocket = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil.get_leaveMsgList_fromDB(AlnoTiaActivity.this, ConsUtil.health_chat_id);
                    if (mDataArrayls.size() > 0) {
                        myAdapter.setZixunBeanNewsBean(mDataArrayls.get(0).lmsg_count + "");
                    }
                    break;
                case DownZipUtils.WHAT_DOWNLOAD:
                    ExplorationAppsBean mbean = (ExplorationAppsBean) msg.obj;
                    int arg1 = msg.arg1;
                    int state = msg.arg2;
                    // A zero state skips extraction, so only a non-zero arg2 leads on to
                    // unpacking.
                    if (state != 0) {
                        DownZipUtils.doZipExtractorWork(mbean, handlersocket, AlnoTiaActivity.this);
                    }
                    break;
                case ZipExtractorTask.WHAT_EXTRACTED:
                    ExplorationAppsBean bean = (ExplorationAppsBean) msg.obj;
                    intentWebview(bean);
                    break;
            }
        }
    };

    @Override
    protected void findViewId() {
        View view = View.inflate(getApplicationContext(), R.layout.health_main_activity, null);
        addView(view);
        mViewPager = (MyLoopViewPager) findViewById(R.id.id_viewpager);
        indicator = (LinearLayout) view.findViewById(R.id.indicator);
        mainGridView = (MyGridView) findViewById(R.id.main_gridview);
        // Provisional margin; initBanner replaces it with 20dp once banner data arrives.
        mViewPager.setPageMargin(20);
        // Keeps three pages on each side alive, so neighbouring banner pages are not rebuilt while
        // swiping.
        mViewPager.setOffscreenPageLimit(3);
        rvLeft.setVisibility(View.GONE);
        setSwipeBackEnable(false);
        healthMainRefresh = (VpSwipeRefreshLayout) findViewById(R.id.health_main_refresh);
        healthMainRefresh.setOnRefreshListener(this);
        height = PhoneInfo.getScreenInfo(AlnoTiaActivity.this)[1];
        // Each grid row takes half of the height left after subtracting 210dp, 45dp and the status
        // bar. For example, 1920px high at density 3 with a 72px bar gives (1920 - 630 - 135 - 72)
        // / 2 = 541px.
        itemHeight = (height - DensityUtil.dip2px(this, 210) - DensityUtil.dip2px(getApplicationContext(), 45) - PhoneInfo.getStatusHeight(AlnoTiaActivity.this)) / 2;
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.app_name));
    }

    @Override
    protected void initData() {
        // The request is asynchronous, so myAdapter below is normally set by the time the callback
        // calls addBeans.
        getExplorationData();//获取数据
        myAdapter = new HealthMainGridViewAdapter(AlnoTiaActivity.this, itemHeight);
        mainGridView.setAdapter(myAdapter);
    }

    @Override
    protected void setListener() {
        mainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ExplorationAppsBean app = (ExplorationAppsBean) myAdapter.getItem(position);
                // ctype 1 opens the item as H5 in the web view. Otherwise id 103 opens the
                // consultation room and resets its unread corner count to "0".
                if (app.ctype == 1) {
                    intentWebview(app);
                } else if (app.id == 103) {
                    Intent intent = new Intent(AlnoTiaActivity.this, ChatAnencyActivity.class);
                    intent.putExtra("chatroom_title", "咨询室");
                    intent.putExtra("chatroom_id", ConsUtil.health_org_id);
                    intent.putExtra("chatroom_type", ConsUtil.gt_institution);
                    intent.putExtra("chatroom_image", "http://static.example/M00/00/01/wKge71fEuzWAYJVwAAQKeagwKTo.96.jpg");
                    intent.putExtra("chatroom_notread_num", 0);
                    intent.putExtra("isReturnMaintab", true);
                    startActivity(intent);
                    DBUtil.updateLeaveMsgCornerNum(getApplicationContext(), "0", ConsUtil.health_org_id, ConsUtil.gt_institution, ConsUtil.health_chat_id);
                } else if (app.id == 104) {
                }
            }
        });
    }

    /**
     * 健康页面下的内容
     */
    private void getExplorationData() {
        RequestManager.getInstance().sendRequest(new HealthExplorationRequest(
                ).withResponse(HealthHomePageBean.class, new AppCallback<HealthHomePageBean>() {
            @Override
            public void callback(HealthHomePageBean result) {
                // Only code "0" counts as success; on success the banner and grid are filled from
                // the same response.
                if ("0".equals(result.code)) {
                    initBanner(result.data.news);
                    doGetTabMsgListResult(result);
                } else {
                    CordovaUtils.ShowMessageDialog(AlnoTiaActivity.this, 1, "获取失败");
                }
            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {
                ToastAlone.showToast(getApplicationContext(), e.getMessage());
            }
        }));
    }

    private void initBanner(List<ExplorationAppsBean> list_message) {
        // An empty news list leaves the previous banner, dots and adapter untouched. If none was
        // ever set, mainPagerAdapter stays null.
        if (list_message.size() > 0) {
            mlistMessage = list_message;
            viewNum = list_message.size();
            views = new ArrayList<View>();
            imageViews = new ImageView[viewNum];
            indicator.removeAllViews();
            for (int i = 0; i < viewNum; i++) {
                imageViews[i] = new ImageView(this);
                imageViews[i].setPadding(10, 0, 0, 0);
                imageViews[i].setImageResource(R.drawable.welcome_point_n);

                if (i == 0) {
                    imageViews[i].setImageResource(R.drawable.welcome_ponit_s);
                }
                indicator.addView(imageViews[i]);
            }
            mainPagerAdapter = new HealthMainPagerAdapter(getApplicationContext(), list_message);
            mViewPager.setAdapter(mainPagerAdapter);
            mViewPager.setOnPageChangeListener(this);
            mViewPager.startAutoScroll();
            mViewPager.setPageMargin(DensityUtil.dip2px(this, 20));
            mViewPager.setPageTransformer(true, new NonPageTransformer());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 点点移动
     */
    @Override
    public void onPageSelected(int position) {
        // Marks the selected dot and clears the others. The position must be below
        // imageViews.length, or indexing throws.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[position].setImageResource(R.drawable.welcome_ponit_s);
            if (position != i) {
                imageViews[i].setImageResource(R.drawable.welcome_point_n);
            }
        }
    }

    protected void doGetTabMsgListResult(HealthHomePageBean result) {
        if (result != null) {
            if ("0".equals(result.code)) {
                // 下载分拆
                if (isPullRefresh && NetUtil.isWifi(this)) {
                    isPullRefresh = false;
                    for (int i = 0; i < result.data.apps.size(); i++) {
                        DownZipUtils.downloaderZip(result.data.apps.get(i), AlnoTiaActivity.this, handlersocket, 0);
                        // The ctype 2 entry is the shared "common" app. It is taken out of the
                        // grid list and kept in commonBean for the pager adapter and web view.
                        if (2 == result.data.apps.get(i).ctype) {
                            commonBean = result.data.apps.get(i);
                            // Removing while indexing forward skips the element that shifts into
                            // slot i. The second loop below removes further ctype 2 entries from
                            // what is left.
                            result.data.apps.remove(i);
                        }
                    }
                }
                for (int i = 0; i < result.data.apps.size(); i++) {
                    if (2 == result.data.apps.get(i).ctype) {
                        commonBean = result.data.apps.get(i);
                        result.data.apps.remove(i);
                    }
                }
                // mainPagerAdapter is set only when the banner list was non-empty.
                mainPagerAdapter.setCommonBean(commonBean);
                myAdapter.addBeans(result.data.apps);
            }

        }
    }


    /**
     * 跳转到H5
     */
    private void intentWebview(ExplorationAppsBean mbean) {
        MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
        msgItemBean.id = mbean.id + "";
        msgItemBean.imgUrl = mbean.logo;
        msgItemBean.title = mbean.name;
        msgItemBean.url = mbean.url;
        msgItemBean.appUUID = mbean.appUUID;
        msgItemBean.security = mbean.security;

        // ctype 1 is sent as an HTML message; any other ctype is sent as a plain message.
        if (mbean.ctype != 1) {
            msgItemBean.msg_type = ConsUtil.gt_msg;
        } else {
            msgItemBean.msg_type = ConsUtil.gt_msg_html;
        }
        msgItemBean.userId = ConsUtil.user_id;

        Intent intent = new Intent(AlnoTiaActivity.this, CordovaWebViewActivity.class);
        intent.putExtra("msgitembean", msgItemBean);
        intent.putExtra("explorationAppsBean", mbean);
        // Passes along the common app found by the latest grid load, which may be null.
        intent.putExtra("commonBean", commonBean);
        intent.putExtra("type", mbean.type);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        isPullRefresh = true;
        // Refetches and stops the spinner after a fixed 3 seconds, whether or not the response has
        // arrived.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //请求数据操作
                getExplorationData();
                healthMainRefresh.setRefreshing(false);
            }
        }, 3000);
    }


    @Override
    public void onReceiverMessage(Intent intent) {
        if (intent.getAction().equals("com.norvobex.response")) {
            Packet pack = (Packet) intent.getSerializableExtra("message");
            // Operations 1008, 1009 and 1010 trigger a recount of unread messages, delayed by 50ms
            // on the handler.
            if (pack.getOperation() == 1008 || pack.getOperation() == 1010 || pack.getOperation() == 1009) {
                handlersocket.sendEmptyMessageDelayed(UPDATE_UI, 50);
            }
        }
    }


}
