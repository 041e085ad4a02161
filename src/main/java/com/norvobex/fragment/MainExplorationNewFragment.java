/*
 * Shows a page with a grid of app entries built from exploration data, a banner pager with dot
 * indicators, and download progress for app packages. lazyLoad builds the grid adapter and click
 * listener, then either posts cached JSON to handlersocket as what_successed or falls back to
 * requestMsgList. The handler is the hub: it routes results into doGetbannerResult and
 * doGetTabMsgListResult, forwards download progress to the adapter, and opens
 * CordovaWebViewActivity through intentWebview once a package is extracted. commonBean is shared
 * state: result handling pulls a ctype 2 entry out of the list into it, and intentWebview passes
 * it to each page it opens.
 */
package com.norvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norvobex.R;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.adapter.BannerPagerAdapter;
import com.norvobex.adapter.TabMsgGridViewAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.ExplorationBean;
import com.norvobex.bean.ExplorationNewsBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.DownZipUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.h5Task.ZipExtractorTask;
import com.norvobex.view.IssLoadingView;
import com.norvobex.view.MyGridView;
import com.norvobex.view.MyLoopViewPager;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;

/**
 * Registers itself as the banner pager's page listener and as the pull-to-refresh listener, so
 * both sets of callbacks below run on this fragment.
 */
public class MainExplorationNewFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PullToRefreshView.OnRefreshListener {

    public MyGridView tabMessageGridview;
    private ScrollView scroll_view;
    private TextView tvNoneMsgList;//没有数据时显示
    private LinearLayout relayoutError;//错误布局
    private TabMsgGridViewAdapter myAdapter;
    private String TAG = "MainExplorationNewFragment";


    private MyLoopViewPager viewpagerBanner;
    private LinearLayout indicator;    //指示器布局
    private ImageView[] indicators = null;     //准备小点
    private ArrayList<View> views;     //图片资源
    private BannerPagerAdapter pagerAdapter;
    private TextView textViewBannerTitle;
    private FrameLayout frameLayoutBanner;
    /**
     * Banner items kept so onPageSelected can look up the title of the page shown; stays null
     * until initBanner gets a non-empty list.
     */
    private ArrayList<ExplorationNewsBean> mlistMessage;
    /**
     * Banner page count; starts at 3 but initBanner overwrites it with the list size before the
     * indicator array is sized from it.
     */
    private int viewNum = 3;
    /**
     * Width-to-height ratio used to size the banner frame in findViewById.
     */
    private float scale = 2;

    private IssLoadingView loadingView;
    private LinearLayout llBrand;
    private MyGridView tabMessageOtherGridview;
    /**
     * Entry with ctype 2, taken out of the grid list by doGetTabMsgListResult and passed as an
     * extra by intentWebview; stays null if no such entry has arrived.
     */
    private ExplorationAppsBean commonBean;
    private PullToRefreshView swipeRefreshLayout;
    /**
     * Set by onRefresh; doGetTabMsgListResult clears it only when a successful result is handled
     * while on Wi-Fi.
     */
    private boolean isPullRefresh = false;

    public MainExplorationNewFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is true, so the view is added to the base class's titleView and the
        // returned view is that container, not the layout root.
        View view = inflater.inflate(R.layout.fragment_exploration, titleView, true);
        tvTitle.setText("探索");

        findViewById(view);
        // isInit must be set before lazyLoad, whose guard also needs the fragment visible and not
        // yet loaded; if either fails, loading waits for a later lazyLoad call.
        isInit = true;
        lazyLoad();
        return view;
    }

    private void findViewById(View view) {
        tabMessageGridview = view.findViewById(R.id.tab_message_gridview);
        scroll_view = view.findViewById(R.id.scroll_view);
        tvNoneMsgList = view.findViewById(R.id.tv_nonemsglist);
        relayoutError = view.findViewById(R.id.relayout_error);


        viewpagerBanner = view.findViewById(R.id.viewpager_banner);
        indicator = view.findViewById(R.id.indicator);//指示器布局
        textViewBannerTitle = view.findViewById(R.id.textView_bannerTitle);
        frameLayoutBanner = view.findViewById(R.id.frameLayout_banner);
        // The banner is full screen width and width / scale tall, so a 1080 px width gives a 1080
        // x 540 frame; the int cast drops any fraction.
        frameLayoutBanner.setLayoutParams(new LinearLayout.LayoutParams(SiXinApplication.getIns().width, (int) (SiXinApplication.getIns().width / scale)));

        loadingView= view.findViewById(R.id.loading_view);
        llBrand=view.findViewById(R.id.ll_brand);
        tabMessageOtherGridview=view.findViewById(R.id.tab_message_other_gridview);
        swipeRefreshLayout = view.findViewById(R.id.pull_to_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void setData() {

        // myAdapter stays null until lazyLoad reaches this point; requestMsgList checks for null
        // before using it.
        myAdapter = new TabMsgGridViewAdapter(SiXinApplication.getIns());
        tabMessageGridview.setAdapter(myAdapter);

    }

    private void setListener() {
        // Launch depends on the bean's type: 0, 1 and 10 open the web view, while 2 and any other
        // value do nothing.
        tabMessageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                ExplorationAppsBean mbean = (ExplorationAppsBean) myAdapter.getItem(position);
                if (mbean.type == 1) {
                    intentWebview(mbean);
                } else if (mbean.type == 0) {
                    intentWebview(mbean);
                } else if (mbean.type == 2) {
                } else if (mbean.type == 10) {
                    intentWebview(mbean);
                }
            }

        });

    }

    /**
     * 跳转到webview显示h5页面
     * @param mbean
     */
    private void intentWebview(ExplorationAppsBean mbean) {
        // Builds the MsgList_ItemBean extra from the app entry; the numeric id is converted to a
        // String by concatenation.
        MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
        msgItemBean.id = mbean.id + "";
        msgItemBean.imgUrl = mbean.logo;
        msgItemBean.title = mbean.name;
        msgItemBean.url = mbean.url;
        msgItemBean.appUUID = mbean.appUUID;
        msgItemBean.security=mbean.security;
        // Only ctype 1 maps to the html message type; every other ctype uses gt_msg.
        if (mbean.ctype != 1) {
            msgItemBean.msg_type = ConsUtil.gt_msg;
        } else {
            msgItemBean.msg_type = ConsUtil.gt_msg_html;
        }
        msgItemBean.userId = ConsUtil.user_id;
        Intent intent = new Intent(mActivity, CordovaWebViewActivity.class);
        intent.putExtra("msgitembean", msgItemBean);
        intent.putExtra("explorationAppsBean", mbean);
        // commonBean is null here if no ctype 2 entry has been received yet.
        intent.putExtra("commonBean", commonBean);
        intent.putExtra("type", mbean.type);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Private codes for handlersocket; one switch dispatches them alongside 99 and the library
     * codes, so every case value must be distinct.
     */
    private final int what_successed=10013;
    private final int what_failed=10014;

    /**
     * For a "success" result, moves a ctype 2 entry into commonBean, hands the remaining entries
     * to the grid adapter and toggles the empty text; a null or failed result only shows the error
     * layout.
     */
    protected void doGetTabMsgListResult(final ExplorationBean result) {
        if (result != null && "success".equals(result.message)) {
            // During a pull refresh on Wi-Fi the same extraction runs first and the flag is
            // cleared; on other networks isPullRefresh stays true for the next result.
            if (isPullRefresh&& NetUtil.isWifi(getActivity())){
                isPullRefresh=false;
                for (int i = 0; i <result.object.apps.size() ; i++) {
                    if (2==result.object.apps.get(i).ctype){
                        commonBean= result.object.apps.get(i);
                        // If more than one ctype 2 entry is removed, commonBean ends up holding
                        // the last of them.
                        result.object.apps.remove(i);
                    }
                }
            }
            //考虑有数据和无数据时的情况

            for (int i = 0; i <result.object.apps.size() ; i++)
            {
                // This pass runs on every successful result, whether or not the refresh pass above
                // ran.
                if (2==result.object.apps.get(i).ctype){
                    commonBean= result.object.apps.get(i);
                    result.object.apps.remove(i);
                }
            }

            // The adapter's count after adding decides the state: 0 shows the empty text, anything
            // else hides both the empty text and the error layout.
            myAdapter.addBeans(result.object.apps);
            if (myAdapter.getCount() == 0) {
                tvNoneMsgList.setVisibility(View.VISIBLE);
            } else {
                tvNoneMsgList.setVisibility(View.GONE);
                relayoutError.setVisibility(View.GONE);
            }

        } else {
            relayoutError.setVisibility(View.VISIBLE);
        }
    }



    /**
     * A successful result takes no action on the banner; only a null or failed result changes the
     * view, by showing the error layout.
     */
    protected void doGetbannerResult(ExplorationBean result) {
        if (result != null && "success".equals(result.message)) {

        } else {
            relayoutError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化图片的滚动展示
     */
    private void initBanner(ArrayList<ExplorationNewsBean> list_message) {
        // An empty list hides the whole banner frame; otherwise one dot is built per item, e.g. 4
        // items give 4 dots with dot 0 selected to match page 0.
        if (list_message.size() > 0) {
            mlistMessage = list_message;
            viewNum = list_message.size();
            // 加载切换图片
            views = new ArrayList<View>();
            // 指示器
            indicators = new ImageView[viewNum];

            //防止重复添加
            indicator.removeAllViews();
            for (int i = 0; i < viewNum; i++) {
                indicators[i] = new ImageView(mActivity);
                // Each dot gets 10 px of left padding and the unselected image; dot 0 is then
                // switched to the selected image.
                indicators[i].setPadding(10, 0, 0, 0);
                indicators[i].setImageResource(R.drawable.welcome_point_n);//灰色小圆点
                if (i == 0) {
                    indicators[i].setImageResource(R.drawable.welcome_ponit_s);//橙色小圆点
                }
                indicator.addView(indicators[i]);
            }


            pagerAdapter = new BannerPagerAdapter(getActivity(), list_message);
            viewpagerBanner.setAdapter(pagerAdapter);
            viewpagerBanner.setOnPageChangeListener(this);//未设置这个监听，banner的title标题则不会跟着动态变化
            viewpagerBanner.startAutoScroll();
            // Item 0's title is set directly so the label matches the first page before any page
            // change arrives.
            textViewBannerTitle.setText(list_message.get(0).title);
            frameLayoutBanner.setVisibility(View.VISIBLE);
        }else {
            frameLayoutBanner.setVisibility(View.GONE);//没有数据，则把banner图片隐藏
        }
    }


    // 当滑动状态改变时调用
    @Override
    public void onPageScrollStateChanged(int arg0) {
        // arg0 :当前滑动状态 1：手势滑动 2：界面切换 0：滑动结束
    }

    // 当当前页面被滑动时调用
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg0 :当前页面，及你点击滑动的页面
        // arg2 ：挪动了的像素
    }

    // 当页面切换完毕后调用
    @Override
    public void onPageSelected(int position) {
        // position :当前的页面的位置
        for (int i = 0; i < indicators.length; i++) {
            // Each pass sets the selected dot again and greys dot i when it differs; e.g. with 4
            // dots and position 2, dots 0, 1 and 3 end grey. indicators must already be built by
            // initBanner, with position below its length.
            indicators[position].setImageResource(R.drawable.welcome_ponit_s);
            if (position != i) {
                indicators[i].setImageResource(R.drawable.welcome_point_n);//选中状态右划下一个后，前一个切换为灰色
            }
        }
        // The title changes only when position lies inside mlistMessage, so a list shorter than
        // the pages leaves the previous title.
        if (mlistMessage != null && mlistMessage.size() > position) {
            textViewBannerTitle.setText(mlistMessage.get(position).title);
        }
    }


    /**
     * One handler serves several message codes: WHAT_EXTRACTED opens an app, 99 and WHAT_DOWNLOAD
     * report download progress, and the two result codes below deliver data. When WHAT_DOWNLOAD
     * reports a non-zero arg2, the zip is extracted through this same handler.
     */
    Handler handlersocket = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created as a field initialiser, so the no-argument Handler binds to
            // the Looper of the thread constructing the fragment and handleMessage runs there.
            switch (msg.what) {
                case ZipExtractorTask.WHAT_EXTRACTED:
                    ExplorationAppsBean bean = (ExplorationAppsBean) msg.obj;
                    intentWebview(bean);
                    break;
                case 99:
                    int progress = msg.arg1;
                    myAdapter.changeItemProgress(progress, (String) msg.obj);
                    break;
                case what_successed:
                    ExplorationBean result = null;
                    // obj may be null; a null result does nothing in this case, so the refresh
                    // indicator is left as it is.
                    if (msg.obj != null) {
                        result = (ExplorationBean) msg.obj;
                    }
                    if (result != null) {
                        if ("success".equals(result.message)) {
                            // The refresh indicator is stopped before the result is applied, and
                            // the banner step runs before the grid step.
                            swipeRefreshLayout.setRefreshing(false);
                            doGetbannerResult(result);
                            doGetTabMsgListResult(result);
                        }else {
                            swipeRefreshLayout.setRefreshing(false);
                            // A non-success result only stops the refresh and shows a dialog; the
                            // grid and error layout are left unchanged.
                            CordovaUtils.ShowMessageDialog(mActivity, 1, "请求数据失败！");
                        }
                    }
                    break;

                case what_failed:
                    ExplorationBean result_ = null;
                    if (msg.obj != null) {
                        // Refresh stops only when obj is set; a null obj reaches
                        // doGetTabMsgListResult as null, which shows the error layout.
                        swipeRefreshLayout.setRefreshing(false);
                        result_ = (ExplorationBean) msg.obj;
                    }
                    doGetTabMsgListResult(result_);
                    break;

                case DownZipUtils.WHAT_DOWNLOAD:
                    // 下载状态
                    ExplorationAppsBean mbean = (ExplorationAppsBean) msg.obj;
                    int progress_down = msg.arg1;
                    int state = msg.arg2;
                    // Progress for WHAT_DOWNLOAD is keyed by the bean's htmlFile, while for code 99
                    // it is keyed by the String in obj.
                    myAdapter.changeItemProgress(progress_down, mbean.htmlFile);
                    if (state != 0) {
                        //下载完成
                        DownZipUtils.doZipExtractorWork(mbean, handlersocket, getActivity());//解压zip文件
                    }

                    break;
            }

        }

    };

    /**
     * Clears the empty and error states first so a retry starts from a neutral view; with no
     * network it shows the error layout and a toast.
     */
    public void requestMsgList() {
        tvNoneMsgList.setVisibility(View.GONE);
        relayoutError.setVisibility(View.GONE);
       if (!NetUtil.checkNet(SiXinApplication.getIns())) {//网络未打开
            relayoutError.setVisibility(View.VISIBLE);//显示错误布局
            Toast.makeText(SiXinApplication.getIns(), " 请检查网络连接状况  ", Toast.LENGTH_SHORT).show();
        } else if (myAdapter != null && myAdapter.getCount() == 0) {
        }
    }

    @Override
    protected void lazyLoad() {
        // Runs once: all three flags must hold, and isFirstLoad is cleared at the end so later
        // calls return here.
        if (!isVisible || !isFirstLoad || !isInit) {
            return;
        }

        // Adapter and click listener are set up before any message is posted, because the
        // handler's success path adds beans to myAdapter.
        setData();
        setListener();
        String str = SharedPreferencesUtil.getInstance(getActivity()).getExplorationData();
        // Cached exploration JSON is reused only when it is non-empty and DateUtil.pastOneDay
        // reports false; otherwise requestMsgList runs.
        if (!"".equals(str) && !DateUtil.pastOneDay(getActivity())) {
            // The parsed bean is posted rather than handled directly, so it is applied when the
            // handler processes the message.
            Message msg = handlersocket.obtainMessage();
            try {
                Gson gson = new Gson();
                ExplorationBean bean = gson.fromJson(str, ExplorationBean.class);
                msg.obj = bean;
                msg.what = what_successed;
                handlersocket.sendMessage(msg);
            } catch (Exception e) {
                this.requestMsgList();
            }
        } else {
            this.requestMsgList();
        }

        isFirstLoad = false;
    }

    @Override
    public void onRefresh() {
           // Only sets the flag; the next result handled by doGetTabMsgListResult reads it and, on
           // Wi-Fi, clears it.
           isPullRefresh=true;
    }
}
