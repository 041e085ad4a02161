/*
 * Drives the app's home screen. On start it binds a step-counting service and fetches a dictionary
 * that builds the tab pager of fragments. On every resume it reloads the home summary (broadcast,
 * user, monitoring cards, doctor card, step rank), the exploration app list and the
 * followed-doctor list, and the followed doctors are written to a content provider. A single
 * main-thread Handler does three jobs: it polls the step service through Messengers, it chains
 * each zip download into an extraction, and it opens the extracted app in a Cordova web view.
 * Pull-to-refresh is handed to the fragment on the current page, and the last page is always the
 * live fragment. findViewId must run before initView and setListener, because both use the views
 * it looks up.
 */
package com.norvobex.activity.main;

import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.norvobex.FragmentII.SparrowBAGFindFragment;
import com.norvobex.FragmentII.SparrowBAGLiveFragment;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.activity.activity_II.SparrowRegisterCodeActivity;
import com.norvobex.adapter.BannerPagerAdapter;
import com.norvobex.adapter.SparrowMainGridViewAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.ExplorationNewsBean;
import com.norvobex.bean.H5File;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthHomePageBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.bean.UpdateUserBean;
import com.norvobex.bean.homebean.Data;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.homebean.HomeBean;
import com.norvobex.bean.homebean.Monitoringdata;
import com.norvobex.bean.homebean.Userhealthscore;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.PrivateDoctorDialog;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.HealthExplorationRequest;
import com.norvobex.net.Request.SparrowHomeDictRequest;
import com.norvobex.net.Request.SparrowHomeRequest;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.Request.SparrowPrivateDoctorRequest;
import com.norvobex.net.Request.SparrowStepUpRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.service.PerpareDataService;
import com.norvobex.step.config.Constant;
import com.norvobex.step.utils.StepCountModeDispatcher;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.DensityUtil;
import com.norvobex.utile.DownZipUtils;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.MonitorType2Text;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.utile.h5Task.ZipExtractorTask;
import com.norvobex.view.MyLoopViewPager;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.norvobex.view.view.HorizontalScrollViewTab;
import com.norvobex.view.view.IndicatorAdapter;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Home activity. It is the refresh-layout delegate for the embedded pager and the click listener
 * for the title bar and home cards.
 */
public class SparrowMainActivity extends TitleActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    private static final String TAG = "SparrowMainActivity";
    private static final int UPDATE_UI = 1;

    private ImageView ivNoDoc,ivDocHead;
    private TextView tvDocName, tvDocPart;
    private TextView tvDocChatNum;
    private RelativeLayout rlDoc,rlStep, rlDocChat, rlDocImg, rlGuaHao;
    private FrameLayout frameLayoutBanner;
    /**
     * Divisor for the banner height. The banner is screen width wide and width / scale tall, so a
     * 1080 px wide screen gives a 540 px banner.
     */
    private float scale = 2f;

    private BannerPagerAdapter pagerAdapter;

    /**
     * App whose ctype is 2 in the latest exploration reply. It is also saved to preferences under
     * "commonBean" and passed to the find screen and to every web view intent. It stays null until
     * such a reply arrives.
     */
    private ExplorationAppsBean commonBean;
    /**
     * Exploration apps left after ctype 2 entries are removed. It refers to the reply's own list
     * and stays null until the first successful exploration reply.
     */
    private ArrayList<ExplorationAppsBean> findApps;
    private BGARefreshLayout mRefreshLayout;
    private SparrowMainGridViewAdapter adapter;
    private MyLoopViewPager viewpagerBanner;
    private TextView tvName, tvAdress;
    TextView tvBroadCast;
    HorizontalScrollViewTab mIndicator;
    private ViewPager mContentVp;
    /**
     * Apps built from the reply's h5File entries. They are stored as zip json and queued for
     * download with the other apps.
     */
    private List<ExplorationAppsBean> apps = null;
    /**
     * Tab titles, kept index-aligned with mFragments. The last title always belongs to the live
     * fragment.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Pager pages: one find fragment per dictionary entry, followed by the live fragment. The
     * refresh delegates cast by position, so that order must hold.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    MyAdapter myAdapter;

    SparrowBAGFindFragment sparrowBAGFindFragment;
    SparrowBAGLiveFragment sparrowBAGLiveFragment;

    private Doctor doctor;

    private Userhealthscore score;
    /**
     * The four top monitoring cards, in fixed order, handed to the grid adapter.
     */
    ArrayList<Monitoringdata> monitoringdatas = new ArrayList<>();
    /**
     * The six-entry monitoring list rebuilt by putMonitorData on each home reply.
     */
    ArrayList<Monitoringdata> monitorDatas = new ArrayList<>();
    TextView tvPreName, tvPreStepNum, tvNextName, tvNextStepNum, tvMyStepNum, tvMyStepRank;

    /**
     * Created while the activity is built, so it runs on that thread's looper. Service replies,
     * download results and extraction results all land here, so it must outlive the bound service
     * connection.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply from the step service. Each reply schedules the next REQUEST_SERVER, so
                // every answered request keeps the polling cycle going.
                case Constant.MSG_FROM_SERVER:
                    int step = msg.getData().getInt("step");
                    // 5分钟更新一次服务器数据
                    handler.sendEmptyMessageDelayed(Constant.REQUEST_SERVER, 300000);
                    break;
                // Download result: arg2 carries the status, and a non-zero status starts
                // extraction. The extractor is given this same handler, so it reports back as
                // WHAT_EXTRACTED.
                case DownZipUtils.WHAT_DOWNLOAD:
                    ExplorationAppsBean mbean = (ExplorationAppsBean) msg.obj;
                    int arg1 = msg.arg1;
                    int status = msg.arg2;

                        if (status != 0) {
                            DownZipUtils.doZipExtractorWork(mbean, handler, SparrowMainActivity.this);
                        }

                    break;
                // The extraction finished, so the unpacked app is opened in the web view.
                case ZipExtractorTask.WHAT_EXTRACTED:
                    ExplorationAppsBean mbeanIntent = (ExplorationAppsBean) msg.obj;
                    intentWebview(mbeanIntent);
                    break;
                // Sends MSG_FROM_CLIENT with this handler's reply Messenger. The service's answer
                // comes back as MSG_FROM_SERVER, which closes the polling loop.
                case Constant.REQUEST_SERVER:
                    try {
                        Message msg1 = Message.obtain(null, Constant.MSG_FROM_CLIENT);
                        msg1.replyTo = mGetReplyMessenger;
                        messenger.send(msg1);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        ;
    };
    /**
     * Followed doctors, cleared and rebuilt on each successful follow reply before being written
     * to the database.
     */
    private ArrayList<Doctor> doctors = new ArrayList<>();
    /**
     * Result of bindService. onDestroy unbinds only when this is true, so an unsupported device,
     * which never binds, skips the unbind.
     */
    private boolean isBind = false;
    /**
     * sercice返回的Messenger对象
     */
    private Messenger messenger;
    /**
     * 回复handler
     */
    private Messenger mGetReplyMessenger = new Messenger(handler);

    /**
     * Once connected, it wraps the service binder in a Messenger and sends the first
     * MSG_FROM_CLIENT. That starts the request and reply polling cycle handled above.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获取远程服务的message对象
            messenger = new Messenger(service);
            try {
                Message msg = Message.obtain(null, Constant.MSG_FROM_CLIENT);
                msg.replyTo = mGetReplyMessenger;
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    @Override
    protected void findViewId() {
        // Inflates the home layout into the title activity's content area. The lookups that follow
        // depend on this inflate having happened first.
        addView(View.inflate(this.getApplicationContext(), R.layout.sparrow_home_new_layout, null));
        tvBroadCast = ((TextView) findViewById(R.id.tv_broadcast));
        mRefreshLayout = ((BGARefreshLayout) findViewById(R.id.refreshLayout));
        mIndicator = (HorizontalScrollViewTab) findViewById(R.id.indicator);
        mContentVp = (ViewPager) findViewById(R.id.vp_viewpager_content);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAdress = (TextView) findViewById(R.id.tv_address);
        viewpagerBanner = (MyLoopViewPager) findViewById(R.id.viewpager_banner);
        frameLayoutBanner = (FrameLayout) findViewById(R.id.frameLayout_banner);
        // Sizes the banner frame from the application's stored screen width. Example: width 720
        // gives 720 by 360 with scale 2.
        frameLayoutBanner.setLayoutParams(new LinearLayout.LayoutParams(SiXinApplication.getIns().width, (int) (SiXinApplication.getIns().width / scale)));
        ivDocHead = ((ImageView) findViewById(R.id.iv_doctor_head));
        tvDocName = ((TextView) findViewById(R.id.tv_doctor_name));
        tvDocPart = ((TextView) findViewById(R.id.tv_doctor_part));
        rlDocChat = ((RelativeLayout) findViewById(R.id.rl_doctor_chat));
        tvDocChatNum = ((TextView) findViewById(R.id.tv_chat_num));

        rlGuaHao = ((RelativeLayout) findViewById(R.id.rl_guahao));

    }


    @Override
    protected void initView() {
        // Routes pull-to-refresh and load-more from the shared refresh layout to this activity,
        // which forwards them to the current page.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));

        tvTitle.setText("麻雀健康");
        iv_back.setImageResource(R.drawable.icon_top_me);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_back
                .getLayoutParams();
        // Left margin for the title bar's back icon, computed by converting 20 with px2dip.
        layoutParams.setMargins(DensityUtil.px2dip(getApplicationContext(), 20), 0, 0, 0);
        iv_back.setLayoutParams(layoutParams);

        iv_right_right.setImageResource(R.drawable.icon_top_notify);
        iv_right.setImageResource(R.drawable.icon_top_add);
        iv_top_notify.setVisibility(View.GONE);
        tvLeft.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {

        // The step service is bound only when the device has a step sensor. Otherwise a message
        // dialog is shown and isBind stays false.
        if (StepCountModeDispatcher.isSupportStepCountSensor(this)) {
            setupService();
        } else {
            CordovaUtils.ShowMessageDialog(this, 1, "该设备不支持计步!");
        }

        // The private-doctor prompt is requested only while the first-show flag is set. The reply
        // handler clears the flag only after it actually shows the dialog.
        if (SharedPreferencesUtil.getInstance(getApplicationContext()).getFirstShowDialog()) {
            getPrivateDoctorData();
        }

        setSwipeBackEnable(false);
        // Builds the tabs and fragments once, asynchronously. The pager stays empty until the
        // reply arrives.
        doRequestDict();
        // Created here because initBanner reuses it and only swaps its data.
        pagerAdapter = new BannerPagerAdapter(getApplicationContext());

    }

    @Override
    protected void onResume() {
        // Home data and followed doctors are reloaded every time the activity comes back to the
        // front, not only on first start.
        refreshHomeData();
        doRequst();
        super.onResume();
    }

    /**
     * Shared reload used by both onResume and pull-to-refresh, so both paths fetch the same two
     * requests.
     */
    private void refreshHomeData() {
        doGetHomeData();
        getExplorationData();
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        rlDoc.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_right_right.setOnClickListener(this);
        rlGuaHao.setOnClickListener(this);
        rlStep.setOnClickListener(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshHomeData();
        // The last page index, titles.size() - 1, is the live fragment and every other page is a
        // find fragment. With three dictionary tabs, page 3 goes to the live fragment and pages 0
        // to 2 go to find fragments.
        if (mContentVp.getCurrentItem() == titles.size() - 1) {
            ((SparrowBAGLiveFragment) mFragments.get(mContentVp.getCurrentItem())).onBGARefreshLayoutBeginRefreshing(refreshLayout);
        } else {
            ((SparrowBAGFindFragment) mFragments.get(mContentVp.getCurrentItem())).onBGARefreshLayoutBeginRefreshing(refreshLayout);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Uses the same page test as refreshing and returns the chosen fragment's answer, which
        // decides whether load-more goes ahead.
        return mContentVp.getCurrentItem() == titles.size() - 1 ? ((SparrowBAGLiveFragment) mFragments.get(mContentVp.getCurrentItem())).onBGARefreshLayoutBeginLoadingMore(refreshLayout) : ((SparrowBAGFindFragment) mFragments.get(mContentVp.getCurrentItem())).onBGARefreshLayoutBeginLoadingMore(refreshLayout);

    }

    /**
     * Uploads a step count for the current user as a decimal string. Success and failure replies
     * are ignored.
     */
    private void doUpStep(int currentStep) {
        Log.e("健康计步", "当前步数--" + currentStep);

        RequestManager.getInstance().sendRequest(new SparrowStepUpRequest(ConsUtil.user_id, currentStep + "")
                        .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                            @Override
                            public void callback(HealthBaseBean result) {
                            }

                            @Override
                            public void callbackString(String result) {
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        })
        );
    }


    private void doGetHomeData() {
        // Shows a loading dialog while the request runs. Code "0" stores score and doctor and
        // renders the data. Any other code shows the server message in a dialog, and network
        // errors are ignored.
        RequestManager.getInstance().sendRequest(new SparrowHomeRequest(ConsUtil.user_id)
                        .withResponse(HomeBean.class, new AppCallback<HomeBean>() {
                            @Override
                            public void callback(HomeBean result) {
                                if ("0".equals(result.code)) {
                                    score = result.data.userhealthscore;
                                    doctor = result.data.doctor;
                                    initHomeData(result.data);
                                } else {
                                    CordovaUtils.ShowMessageDialog(SparrowMainActivity.this, 1, result.message);
                                }
                            }

                            @Override
                            public void callbackString(String result) {
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        }),
                new LoadingDialogImpl(SparrowMainActivity.this, "正在加载...")
        );
    }

    private void initHomeData(Data data) {
        // The broadcast bar is shown only for non-null, non-empty content. Otherwise it is hidden,
        // so stale text from an earlier reply never shows.
        if (data.broadcast != null && data.broadcast.content != null && !"".equals(data.broadcast.content)) {
            tvBroadCast.setVisibility(View.VISIBLE);
            tvBroadCast.setText(data.broadcast.content);
        } else {
            tvBroadCast.setVisibility(View.GONE);
        }
        tvName.setText(data.user.fullname);
        // When orgid is exactly "999", a fixed label replaces orgName. Any other value, including
        // null, shows orgName.
        if (!"999".equals(data.user.orgid)) {
            tvAdress.setText(data.user.orgName);
        } else {
            tvAdress.setText("其他社区");
        }

        //顶部监测项
        monitoringdatas.clear();
        // Each of the four types is looked up by setMonitorData, which returns a zero placeholder
        // for a missing type. So the adapter always gets four cards in the order ECG, blood
        // pressure, heart rate, other, whether or not the reply had data.
        if (data.monitoringdatas != null && data.monitoringdatas.size() > 0) {

            monitoringdatas.add(setMonitorData("quicklyEcg", data.monitoringdatas));
            monitoringdatas.add(setMonitorData("bloodPressure", data.monitoringdatas));
            monitoringdatas.add(setMonitorData("userHeartRate", data.monitoringdatas));
            monitoringdatas.add(setMonitorData("other", data.monitoringdatas));
            adapter.addBeans(monitoringdatas);
        } else {
            // With no monitoring data, zero-valued placeholders with fixed icons fill the same
            // four slots.
            Monitoringdata bloodsugar = new Monitoringdata("quicklyEcg", "0", "BMP", "", R.drawable.icon_sugar_1);
            Monitoringdata bloodpressure = new Monitoringdata("bloodPressure", "0", "mmHg", "", R.drawable.icon_pressure_1);
            Monitoringdata bloodweight = new Monitoringdata("userHeartRate", "0", "BMP", "", R.drawable.icon_heart_1);
            Monitoringdata other = new Monitoringdata("other", "0", "", "", R.drawable.icon_more_1);
            monitoringdatas.add(bloodsugar);
            monitoringdatas.add(bloodpressure);
            monitoringdatas.add(bloodweight);
            monitoringdatas.add(other);
            adapter.addBeans(monitoringdatas);
        }

        // Accepts null, so it runs for an empty reply as well.
        putMonitorData(data.monitoringdatas);

        //健康墙
        if (data.doctor != null && data.doctor.fullname != null && !"".equals(data.doctor.fullname)) {
            // The doctor card is shown only when a doctor with a non-empty fullname is present.
            // Otherwise the no-doctor image replaces the chat, image and department views.
            ivNoDoc.setVisibility(View.GONE);
            rlDocChat.setVisibility(View.VISIBLE);
            rlDocImg.setVisibility(View.VISIBLE);
            tvDocPart.setVisibility(View.VISIBLE);
            // A remote logo is cropped with the application's circle transform. A missing logo
            // falls back to the bundled drawable, which is loaded uncropped.
            if (data.doctor.userLogo != null) {
                Picasso.with(getApplicationContext()).load(data.doctor.userLogo).transform(SiXinApplication.getIns().picassoCircleTransform).into(ivDocHead);
            } else {
                Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).into(ivDocHead);
            }

            tvDocName.setText(data.doctor.fullname);
            // A null roleName hides the department label instead of leaving earlier text in it.
            if (data.doctor.roleName != null) {
                tvDocPart.setText(data.doctor.roleName);
            } else {
                tvDocPart.setVisibility(View.GONE);
            }

        } else {
            ivNoDoc.setVisibility(View.VISIBLE);
            rlDocChat.setVisibility(View.GONE);
            rlDocImg.setVisibility(View.GONE);
            tvDocPart.setVisibility(View.GONE);
        }

        // The step rows are written only when the reply has a rank, and the rank line only when
        // a rank value is present.
        if (data.rank != null) {
            tvPreName.setText(data.rank.superiorName);
            tvPreStepNum.setText(data.rank.superiorStep);
            tvNextName.setText(data.rank.subordinateName);
            tvNextStepNum.setText(data.rank.subordinateStep);
            tvMyStepNum.setText(data.rank.mystep);
            if (data.rank.myrank != null) {
                tvMyStepRank.setText("排名   " + data.rank.myrank);
            }
        }
    }


    /**
     * Swaps the banner data into the reused adapter, attaches it and starts auto-scrolling.
     * pagerAdapter must already exist from initData.
     */
    private void initBanner(ArrayList<ExplorationNewsBean> list_message) {
        pagerAdapter.setData(list_message);
        viewpagerBanner.setAdapter(pagerAdapter);
        viewpagerBanner.startAutoScroll();
    }

    /**
     * Asks the server for the user's private doctor and shows it in a dialog. The first-show flag
     * is cleared only after the dialog is shown, so a failed reply or a reply without a named
     * doctor leaves the prompt pending for the next initData.
     */
    public void getPrivateDoctorData() {
        RequestManager.getInstance().sendRequest(new SparrowPrivateDoctorRequest(ConsUtil.user_id)
                        .withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
                            @Override
                            public void callback(MyFollowBean result) {
                                if ("0".equals(result.code)) {
                                    if (result.data.doctor != null && result.data.doctor.fullname != null) {
                                        PrivateDoctorDialog doctorDialog = new PrivateDoctorDialog(SparrowMainActivity.this, result.data.doctor);
                                        doctorDialog.show();
                                        SharedPreferencesUtil.getInstance(getApplicationContext()).putFirstShowDialog(false);
                                    }
                                }
                            }

                            @Override
                            public void callbackString(String result) {
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        })
        );
    }


    /**
     * Scans the whole list, so when a type appears twice the last match wins. The matched bean's
     * url is overwritten with the type's image, which changes the reply object itself. If nothing
     * matches, a zero placeholder with that type's unit and image is returned, never null.
     */
    private Monitoringdata setMonitorData(String type, ArrayList<Monitoringdata> monitoringdata) {
        Monitoringdata monitor = null;
        for (int i = 0; i < monitoringdata.size(); i++) {
            if (type.equals(monitoringdata.get(i).type)) {
                monitor = monitoringdata.get(i);
                monitor.url = MonitorType2Text.monitorType2Img(type);
            }
        }
        if (monitor == null) {
            monitor = new Monitoringdata(type, "0", MonitorType2Text.monitorType2Unit(type), "", MonitorType2Text.monitorType2Img(type));
        }
        return monitor;
    }

    /**
     * Builds six entries in a fixed order: blood sugar, blood pressure, weight, oxygen,
     * temperature, heart rate. A null or empty input gives six zero placeholders that use the
     * "after" images.
     */
    private void putMonitorData(ArrayList<Monitoringdata> mData) {
        monitorDatas.clear();
        if (mData != null && mData.size() > 0) {
            monitorDatas.add(setAfterMonitorData("bloodSugar", mData));
            monitorDatas.add(setAfterMonitorData("bloodPressure", mData));
            monitorDatas.add(setAfterMonitorData("weight", mData));
            monitorDatas.add(setAfterMonitorData("userOxygen", mData));
            monitorDatas.add(setAfterMonitorData("temperature", mData));
            monitorDatas.add(setAfterMonitorData("userHeartRate", mData));
        } else {
            monitorDatas.add(new Monitoringdata("bloodSugar", "0", MonitorType2Text.monitorType2Unit("bloodSugar"), "", MonitorType2Text.monitorType2AfterImg("bloodSugar")));
            monitorDatas.add(new Monitoringdata("bloodPressure", "0", MonitorType2Text.monitorType2Unit("bloodPressure"), "", MonitorType2Text.monitorType2AfterImg("bloodPressure")));
            monitorDatas.add(new Monitoringdata("weight", "0", MonitorType2Text.monitorType2Unit("weight"), "", MonitorType2Text.monitorType2AfterImg("weight")));
            monitorDatas.add(new Monitoringdata("userOxygen", "0", MonitorType2Text.monitorType2Unit("userOxygen"), "", MonitorType2Text.monitorType2AfterImg("userOxygen")));
            monitorDatas.add(new Monitoringdata("temperature", "0", MonitorType2Text.monitorType2Unit("temperature"), "", MonitorType2Text.monitorType2AfterImg("temperature")));
            monitorDatas.add(new Monitoringdata("userHeartRate", "0", MonitorType2Text.monitorType2Unit("userHeartRate"), "", MonitorType2Text.monitorType2AfterImg("userHeartRate")));
        }
    }

    /**
     * Like setMonitorData but with "after" images. The heart-rate slot can be filled by quicklyEcg
     * data instead.
     */
    private Monitoringdata setAfterMonitorData(String type, ArrayList<Monitoringdata> monitoringdata) {
        Monitoringdata dataBean = null;
        for (int i = 0; i < monitoringdata.size(); i++) {
            if (type.equals(monitoringdata.get(i).type)) {
                dataBean = monitoringdata.get(i);
                dataBean.url = MonitorType2Text.monitorType2AfterImg(dataBean.type);
            }
        }
        // When both exist, the heart-rate entry is chosen if quicklyEcg has an empty date or
        // compareDate1(ecg date, heart-rate date) is true. Otherwise the quicklyEcg entry is
        // chosen. The recursive call cannot recurse again, because its type is not userHeartRate.
        if (type.equals("userHeartRate") && dataBean != null) {
            Monitoringdata quicklyEcg = setAfterMonitorData("quicklyEcg", monitoringdata);
            if ("".equals(quicklyEcg.date)) {
                return dataBean;
            } else {
                if (DateUtil.compareDate1(quicklyEcg.date, dataBean.date)) {
                    return dataBean;
                } else {
                    return quicklyEcg;
                }
            }
        } else if (type.equals("userHeartRate") && dataBean == null) {
            dataBean = setAfterMonitorData("quicklyEcg", monitoringdata);
        }
        if (dataBean == null) {
            dataBean = new Monitoringdata(type, "0", MonitorType2Text.monitorType2Unit(type), "", MonitorType2Text.monitorType2AfterImg(type));
        }
        return dataBean;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Placeholder action that only shows a toast.
            case R.id.add:
                Toast.makeText(SparrowMainActivity.this, "添加标签", Toast.LENGTH_SHORT).show();

                break;
            case R.id.iv_back:
                SparrowMeActivity.start(getApplicationContext());

                break;
            case R.id.iv_right:
                // Passes the current findApps and commonBean. Both are still null if no
                // exploration reply has arrived.
                SparrowFindActivity.start(this.getApplicationContext(), findApps, commonBean);
                break;
            case R.id.iv_right_right:
                SparrowNotifyActivity.start(this);
                break;
            case R.id.rl_guahao:
                SparrowRegisterCodeActivity.start(this.getApplicationContext());
                break;
        }

    }

    /**
     * Fetches the exploration page: H5 packages plus app entries.
     */
    private void getExplorationData() {
        RequestManager
                .getInstance()
                .sendRequest(
                        new HealthExplorationRequest()
                                .withResponse(
                                        HealthHomePageBean.class,
                                        new AppCallback<HealthHomePageBean>() {
                                            @Override
                                            public void callback(
                                                    HealthHomePageBean result) {
                                                // Code "0" converts the H5 files, stores them and
                                                // the raw app list in preferences, and then queues
                                                // every download.
                                                if ("0".equals(result.code)) {

                                                    apps = makeAppsBean(result.data.h5File);
                                                    // The app json is saved before doGetTabMsgListResult
                                                    // removes ctype 2 entries from result.data.apps, so
                                                    // the stored json still includes them.
                                                    String zipJson = new Gson().toJson(apps);
                                                    SharedPreferencesUtil.getInstance(SparrowMainActivity.this).saveZipJson(zipJson);
                                                    String appJson = new Gson().toJson(result.data.apps);
                                                    SharedPreferencesUtil.getInstance(SparrowMainActivity.this).saveAppJson(appJson);
                                                    doGetTabMsgListResult(result, apps);
                                                    handler.sendEmptyMessage(1000);
                                                } else {
                                                    handler.sendEmptyMessage(404);
                                                }
                                            }

                                            @Override
                                            public void callbackString(
                                                    String result) {
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                // Network failure uses the same message as a non-"0"
                                                // code.
                                                handler.sendEmptyMessage(404);
                                            }
                                        }
                                )
                );
    }


    /**
     * Each H5File becomes a ctype 1 app with no appUUID. Its id is shifted by 1000, so id 7
     * becomes 1007. Its url is urlDescribe followed by "/html/index.html?", so "x" becomes
     * "x/html/index.html?".
     */
    private List<ExplorationAppsBean> makeAppsBean(ArrayList<H5File> h5List) {
        List<ExplorationAppsBean> appsList = new ArrayList<ExplorationAppsBean>();
        for (int i = 0; i < h5List.size(); i++) {
            ExplorationAppsBean appsBean = new ExplorationAppsBean();
            appsBean.appUUID = null;
            appsBean.id = h5List.get(i).id + 1000;
            appsBean.ctype = 1;
            appsBean.htmlFile = h5List.get(i).fileUrl;
            appsBean.filemd5 = h5List.get(i).fileUrlMD5;
            appsBean.type = h5List.get(i).type;
            appsBean.url = h5List.get(i).urlDescribe + "/html/index.html?";
            appsList.add(appsBean);

        }
        return appsList;
    }

    /**
     * 下载应用包并筛选出常用应用与发现页应用
     *
     * @param msgList_result
     * @param appsList
     */
    protected void doGetTabMsgListResult(HealthHomePageBean msgList_result, List<ExplorationAppsBean> appsList) {
        // Every app in the reply is queued for download with flag 0, and the handler receives the
        // results. A ctype 2 app is stored as commonBean, saved to preferences and removed from
        // the list.
        if (msgList_result != null && ("0").equals(msgList_result.code)) {
            for (int i = 0; i < msgList_result.data.apps.size(); i++) {
                DownZipUtils.downloaderZip(msgList_result.data.apps.get(i), this, handler, 0);
                if (2 == (msgList_result.data.apps.get(i).ctype)) {
                    commonBean = msgList_result.data.apps.get(i);
                    SharedPreferencesUtil.getInstance(this).saveSerializable("commonBean", commonBean);
                    msgList_result.data.apps.remove(i);
                }
            }
            // The converted H5 apps are queued in the same way, so extraction results from both
            // lists reach the handler.
            for (int i = 0; i < appsList.size(); i++) {
                DownZipUtils.downloaderZip(appsList.get(i), this, handler, 0);
            }
            // A second pass removes any ctype 2 entries still in the list.
            for (int i = 0; i < msgList_result.data.apps.size(); i++) {
                if (2 == (msgList_result.data.apps.get(i).ctype)) {
                    msgList_result.data.apps.remove(i);
                }
            }
            // Points at the reply's list directly, so later changes to that list show through
            // findApps.
            findApps = msgList_result.data.apps;

        }
    }


    /**
     * Wraps the app in a message item for the web view. ctype 1, the converted H5 packages, is
     * tagged gt_msg_html and every other ctype is tagged gt_msg. The raw app, commonBean and app
     * type are also passed as extras.
     */
    private void intentWebview(ExplorationAppsBean mbean) {

        MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
        msgItemBean.id = mbean.id + "";
        msgItemBean.imgUrl = mbean.logo;
        msgItemBean.title = mbean.name;
        msgItemBean.url = mbean.url;
        msgItemBean.appUUID = mbean.appUUID;
        msgItemBean.security = mbean.security;
        if (mbean.ctype != 1) {
            msgItemBean.msg_type = ConsUtil.gt_msg;
        } else {
            msgItemBean.msg_type = ConsUtil.gt_msg_html;
        }
        msgItemBean.userId = ConsUtil.user_id;
        Intent intent = new Intent(this, CordovaWebViewActivity.class);
        intent.putExtra("msgitembean", msgItemBean);
        intent.putExtra("explorationAppsBean", mbean);
        intent.putExtra("commonBean", commonBean);
        intent.putExtra("type", mbean.type);
        startActivity(intent);

    }

    public void endRefreshing() {
        // Public so the refresh can be stopped from outside this activity. The refresh start is
        // triggered here, but the fragment decides when it ends.
        mRefreshLayout.endRefreshing();
    }

    public void endLoadingMore() {
        mRefreshLayout.endLoadingMore();
    }

    /**
     * Fetches the followed doctors. The list is rebuilt as: the primary doctor, only if it has a
     * non-empty communicationid, then myAttention, then serviceTemplate. A non-"0" code or an
     * error leaves both the list and the database unchanged.
     */
    private void doRequst() {
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id)
                        .withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
                            @Override
                            public void callback(MyFollowBean result) {
                                if ("0".equals(result.code)) {
                                    doctors.clear();
                                    if (result.data.doctor != null && result.data.doctor.communicationid != null && !"".equals(result.data.doctor.communicationid)) {

                                        doctors.add(result.data.doctor);
                                    }
                                    if (result.data.myAttention != null && result.data.myAttention.size() > 0) {
                                        doctors.addAll(result.data.myAttention);
                                    }
                                    if (result.data.serviceTemplate != null && result.data.serviceTemplate.size() > 0) {
                                        doctors.addAll(result.data.serviceTemplate);
                                    }

                                    updateUsers(doctors);
                                }
                            }

                            @Override
                            public void callbackString(String result) {
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        })
        );


    }

    private void updateUsers(List<Doctor> users) {
        // An empty list leaves the stored contacts alone. A non-empty list deletes all stored
        // users first and then inserts the new set, so the table mirrors the latest reply.
        if (users.size() > 0) {

            DBUtil.deleteAllUserBean(this);


            // One insert operation per doctor, in list order. Yield is allowed between operations,
            // and all are sent as a single batch.
            ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                UpdateUserBean updateUserBean = doChangeBean(users.get(i));

                operationList.add(ContentProviderOperation.newInsert(DBUtil.USER_DB_URI).withValues(updateUserBean.beanToValues()).withYieldAllowed(true).build());
            }
            DBUtil.insertContanctsAll(getApplicationContext(), operationList);
        }
    }

    /**
     * Copies the contact fields a stored user needs. departmentname is stored as orgName and
     * userLogo as the small image URL.
     */
    private UpdateUserBean doChangeBean(Doctor doctors) {
        UpdateUserBean updateUserBean = new UpdateUserBean();
        updateUserBean.username = doctors.username;
        updateUserBean.realname = doctors.fullname;
        updateUserBean.sex = doctors.sex;
        updateUserBean.communicationId = doctors.communicationid;
        updateUserBean.orgName = doctors.departmentname;
        updateUserBean.smallImageUrl = doctors.userLogo;

        return updateUserBean;
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the launcher instead of calling super. The activity is not finished,
        // so pressing back never closes the home screen.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    /**
     * Finds a stored app by its type and opens it through the shared web-view helper. It returns
     * quietly when no app of that type is stored.
     */
    private void IntentWebview(int type) {
        ExplorationAppsBean app = ZipJsonUtils.getAppByType(type, getApplicationContext());
        if (app == null) return;
        Log.e("app.url",app.url);
        IntentWebviewUtil.intentWebview(this, app, commonBean);
    }

    private void setupService() {
        // BIND_AUTO_CREATE starts the step service if it is not running. The boolean result
        // decides whether onDestroy unbinds.
        isBind = bindService(new Intent(this, com.norvobex.step.service.StepService.class), conn, android.content.Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        // Unbinds after super.onDestroy, and only if the bind succeeded.
        super.onDestroy();
        if (isBind) {
            unbindService(conn);
        }
    }

    @Override
    public void onReceiverMessage(Intent intent) {
        if (intent != null) {
            Packet packet = (Packet) intent.getSerializableExtra("message");
            // Only packets with operation 1001 are handled. Their header is decoded as a single
            // Integer notify type.
            if (packet != null && packet.getOperation() == 1001) {
                byte[] dataHeader = packet.getHeader();
                try {
                    int notifyType = (Integer) PacketUtils.wrapHeaderSingle(dataHeader, Integer.class);
                    // Notify types 1, 2 and 3 take the same path. It stops the data service,
                    // clears the stored user id and then shows the logout dialog. A failure while
                    // showing the dialog is only logged.
                    if (notifyType == 1 || notifyType == 2 || notifyType == 3) {

                        //停止服务，清除登录信息
                        Intent servicesIntent = new Intent(this, PerpareDataService.class);
                        servicesIntent.setAction(ConsUtil.PerparedataService);
                        stopService(servicesIntent);
                        SharedPreferencesUtil.getInstance(this).removeUserId();

                        try {
                            Log.e(TAG, "SparrowMainActivity显示dialog框");
                            showExitLogOutDialog(this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Builds the tab pager from dictionary "1001". Each entry adds its name as a title and a find
     * fragment whose "dataType" argument is the entry's number, and then the live tab is appended.
     * Two entries give three pages, with the live fragment at index 2.
     */
    public void doRequestDict() {
        RequestManager.getInstance().sendRequest(new SparrowHomeDictRequest("1001")
                        .withResponse(HealthBaseBean.class, new AppCallback<com.norvobex.bean.HealthBaseBean>() {
                            @Override
                            public void callback(HealthBaseBean result) {
                                if ("0".equals(result.code)) {
                                    // Both lists are cleared together so their indexes stay
                                    // aligned when the reply is processed again.
                                    titles.clear();
                                    mFragments.clear();
                                    for (int i = 0; i < result.data.dicts.size(); i++) {
                                        titles.add(result.data.dicts.get(i).name);
                                        SparrowBAGFindFragment findFragment = new SparrowBAGFindFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("dataType", result.data.dicts.get(i).number);
                                        findFragment.setArguments(bundle);
                                        mFragments.add(findFragment);
                                    }
                                    titles.add("直播");

                                    SparrowBAGLiveFragment liveFragment = new SparrowBAGLiveFragment();
                                    mFragments.add(liveFragment);


                                    // The first reply creates the adapter and binds the indicator.
                                    // Later replies only notify, because the adapter reads
                                    // mFragments directly.
                                    if (myAdapter == null) {
                                        myAdapter = new MyAdapter(getSupportFragmentManager());
                                        myAdapter.setTitle(titles);
                                        mContentVp.setAdapter(myAdapter);
                                        mIndicator.setViewPager(mContentVp);
                                    } else {
                                        myAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void callbackString(String result) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        })
        );
    }

    /**
     * Pager adapter backed by the activity's live mFragments list, so its pages and count follow
     * any rebuild of that list.
     */
    class MyAdapter extends IndicatorAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

}
