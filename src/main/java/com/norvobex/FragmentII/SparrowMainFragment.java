/*
 * Builds and drives a health app's home screen: it binds the views, fills two shortcut grids, and
 * loads banners, an article feed, the latest doctor reply, the user profile and an unread badge
 * through RequestManager callbacks. Most callbacks and outside events route through the single
 * handler. Reply requests post Reply_* codes, socket packets post 40001 to recount the badge, and
 * the bound step service exchanges Messenger messages with it in a loop that uploads the step
 * count roughly every minute. Pull-to-refresh reuses the same request methods, and the fields time
 * and type decide whether the article feed fetches newer or older entries. A logout packet stops
 * the data service and opens a blocking dialog that clears the session and returns to the login
 * screen.
 */
package com.norvobex.FragmentII;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.calnenex.osdk.EcgOpenApiCallback;
import com.calnenex.osdk.EcgOpenApiHelper;
import com.calnenex.osdk.beans.LoginErr;
import com.calnenex.osdk.beans.RegisterErr;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norvobex.R;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.BluetoothConnActivity2;
import com.norvobex.activity.activity_II.PersonInfoActivity;
import com.norvobex.activity.activity_II.SparrowBarActivity;
import com.norvobex.activity.activity_II.SparrowDiseaseSearchActivity;
import com.norvobex.activity.activity_II.SparrowFamousDocActivity;
import com.norvobex.activity.activity_II.SparrowHospitalChioceActivity;
import com.norvobex.activity.activity_II.SparrowLiveListActivity;
import com.norvobex.activity.activity_II.SparrowMoreActivity;
import com.norvobex.activity.activity_II.SparrowSearchActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.activity.activity_II.TaskNotifyActivity;
import com.norvobex.activity.activity_II.adapter.AddFamilyActivity;
import com.norvobex.activity.activity_II.adapter.FindDoctorActivity;
import com.norvobex.activity.activity_II.adapter.HealthCardActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.adapter.MedicalChatActivity;
import com.norvobex.activity.activity_II.adapter.PreliminaryActivity;
import com.norvobex.activity.activity_II.adapter.SparrowDetailsProblemActivity;
import com.norvobex.activity.activity_II.adapter.SparrowPostQuestionsActivity;
import com.norvobex.activity.activity_II.adapter.SparrowScoreActivity;
import com.norvobex.activity.activity_II.adapter.SparrowSleepTypeActivity;
import com.norvobex.activity.activity_II.test.DeviceListActivity;
import com.norvobex.activity.activity_II.test.ECGActivity;
import com.norvobex.adapter.BannerPagerAdapter;
import com.norvobex.adapter.HealthMainGridViewAdapter;
import com.norvobex.adapter.SparrowMainGridViewAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.AlreadyReplyBean;
import com.norvobex.bean.DateBean;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.ExplorationNewsBean;
import com.norvobex.bean.H5File;
import com.norvobex.bean.HealthAreaBean;
import com.norvobex.bean.HealthArticle;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthHomePageBean;
import com.norvobex.bean.HealthSystem;
import com.norvobex.bean.HomeDictBean;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.LoopView;
import com.norvobex.bean.LoopViewBean;
import com.norvobex.bean.MessageBean;
import com.norvobex.bean.UpdateUserBean;
import com.norvobex.bean.homebean.Data;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.homebean.HomeBean;
import com.norvobex.bean.homebean.Monitoringdata;
import com.norvobex.bean.homebean.Userhealthscore;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.dialog.PrivateDoctorDialog;
import com.norvobex.fragment3.FindRecyclerViewAdapter;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.manager.HeartBeatManager;
import com.norvobex.manager.SocketManager;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.HealthExplorationRequest;
import com.norvobex.net.Request.HealthNewMeRequest;
import com.norvobex.net.Request.HealthQustionRequest;
import com.norvobex.net.Request.HealthSleeptypeRequest;
import com.norvobex.net.Request.HealthSystemInfoRequest;
import com.norvobex.net.Request.SparrowFindListRequest;
import com.norvobex.net.Request.SparrowHomeDictNewRequest;
import com.norvobex.net.Request.SparrowHomeRequest;
import com.norvobex.net.Request.SparrowLoopViewRequest;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.Request.SparrowMyQuestionRequest;
import com.norvobex.net.Request.SparrowPrivateDoctorRequest;
import com.norvobex.net.Request.SparrowStepUpRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.service.BleService;
import com.norvobex.service.PerpareDataService;
import com.norvobex.step.config.Constant;
import com.norvobex.step.utils.StepCountModeDispatcher;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.DownZipUtils;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.utile.h5Task.ZipExtractorTask;
import com.norvobex.view.MyGridView;
import com.norvobex.view.MyLoopViewPager;
import com.norvobex.view.view.HorizontalScrollViewTab;
import com.norvobex.view.view.IndicatorAdapter;
import com.norvobex.zxing.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields used here but not declared in this class, such as rl_title, tvTitle, Re_topsearch,
 * main_my, Relayout_titleact and mActivity, come from BaseFragment. Its getLayoutId, initView,
 * initData, setListener and lazyLoad overrides are the hooks that class calls. Both RefreshLayout
 * listeners and the BGARefreshLayout delegate methods run the same refresh and load-more logic.
 */
public class SparrowMainFragment extends BaseFragment implements View.OnClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {

    /**
     * Serves two roles. makeAppsBean adds it to every downloaded H5 file id, so file id 7 becomes
     * app id 1007. getExplorationData also posts it as a handler message code after a successful
     * reply.
     */
    public static final int COLSDIME = 1000;
    /**
     * Handled in handleMessage by opening PersonInfoActivity. goMain posts it one second after the
     * profile-incomplete dialog.
     */
    private final static int UPDATE_UI = 0x01;
    /**
     * Reply_Success, Reply_Fail and Reply_Error are posted by doRequest and decide whether the
     * doctor-reply card is filled and shown or hidden.
     */
    public static final int Reply_Success = 5;
    public static final int Reply_Fail = 6;
    public static final int Reply_Error = 7;
    private SparrowMainGridViewAdapter adapter;
    HorizontalScrollViewTab mIndicator;
    /**
     * Paging cursor for doRequestData: the createDate of the first or last article, or the current
     * time formatted by SiXinApplication.sdf when the list is empty.
     */
    private String time;
    /**
     * Direction flag for doRequestData. "0" asks for articles newer than time and prepends them
     * with addNewData. "1" asks for older ones and appends them with addMoreData. The callback
     * reads the field again when the reply arrives, so it sees the value current at that moment.
     */
    private String type = "1";
    private RecyclerView mDataRv;
    private RefreshLayout refreshLayout;
    /**
     * Set to false when a load-more page brings 10 or fewer articles or fails, and to true when it
     * brings more than 10.
     */
    private boolean isRefresh = true;
    /**
     * Replaced by getRequst only when the followed doctor has a non-empty fullname, and by
     * doGetHomeData on every successful home reply.
     */
    private Doctor doctor;
    public NestedScrollView nested;
    private ImageView sacn;

    private RelativeLayout rl_tj;
    /**
     * H5 bundles rebuilt from the last successful exploration reply by makeAppsBean. Their JSON
     * form is also saved through SharedPreferencesUtil.saveZipJson.
     */
    private List<ExplorationAppsBean> apps = null;
    /**
     * Banner items. The list is created once in initData before requestBannerData can answer,
     * because both its callbacks pass this list to initBanner.
     */
    ArrayList<ExplorationNewsBean> list_message;
    private LinearLayout line_doctor_qusetion;
    private MyGridView mainGridView;
    private HealthMainGridViewAdapter gridViewAdapter;
    private RelativeLayout main_new_jkda;
    private RelativeLayout main_add_famliy;
    private LinearLayout main_new_kstw;
    private LinearLayout main_new_zysl;
    private MyLoopViewPager viewpagerBanner;
    public TextView tvChatNum;
    private BannerPagerAdapter pagerAdapter;
    private static final String TAG = "SparrowMainActivity";
    /**
     * Last question count the server returned. When a later request fails, doQustionnuber passes
     * this older value to setnuber, so the badge does not drop to the database count alone.
     */
    private int qustionnuber=0;
    private int chatNum=0;
    private FrameLayout frameLayoutBanner;
    private RelativeLayout tv_question,new_main_yl,rlGH;
    private ArrayList<ExplorationAppsBean> findApps;
    private ImageView img_sign,iv_back1;
    private TextView tv_artcie_more;
    private LinearLayout line_sign,line_iv_back1,line_iv_right1,line_img_sign;
    ArrayList<Monitoringdata> monitoringdatas = new ArrayList<>();
    private HealthMainGridViewAdapter new_gridViewAdapter;
    private MyGridView new_main_gridview;

    private String userId;
    private String username;
    private Userhealthscore score;

    /**
     * Views of the doctor-reply card, filled from videoBean when handleMessage gets Reply_Success.
     */
    private TextView tv_Reply_text,tv_Reply_Nuber,tv_Reply_SendTime;
    private String idCard;
    private String realname;
    private float scale = 2;
    private RelativeLayout re_preliminary;

    /**
     * titles and mFragments are filled in the same order, so index i of titles labels the fragment
     * at index i, which MyAdapter returns.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    private FindRecyclerViewAdapter mAdapter;

    /**
     * Cleared and rebuilt by doRequst on every successful follow reply, then handed to updateUsers
     * to replace the stored user rows.
     */
    private ArrayList<Doctor> doctors = new ArrayList<>();

    ArrayList<Monitoringdata> monitorDatas = new ArrayList<>();
    MyAdapter myAdapter;

    /**
     * Messenger to the step service. It is null until onServiceConnected assigns it, and case
     * REQUEST_SERVER sends through it.
     */
    private Messenger messenger;

    /**
     * Passed to EcgOpenApiHelper by logineeg. Both methods complete without changing any state of
     * this fragment.
     */
    EcgOpenApiCallback.LoginCallback loginCallback = new EcgOpenApiCallback.LoginCallback() {
        @Override
        public void loginOk() {

        }

        @Override
        public void loginFailed(LoginErr errInfo) {

            switch (errInfo.getCode()) {
                default:
                    break;
            }
        }
    };
    EcgOpenApiCallback.RegisterCallback mRegisterCallback = new EcgOpenApiCallback.RegisterCallback() {
        @Override
        public void registerOk() {

        }

        @Override
        public void registerFailed(RegisterErr errInfo) {

            switch (errInfo.getCode()) {
                default:
                    break;
            }
        }
    };
    /**
     * At most one logout dialog is kept. onClickOk sets it back to null, and onDestroyView
     * dismisses it if it still exists.
     */
    private DialogDoubleAsk tDialog = null;
    /**
     * Result of bindService in setupService. onDestroy unbinds only when it is true.
     */
    private boolean isBind = false;
    /**
     * Starts as an empty bean, so the re_preliminary click always has an object to serialize, even
     * before doRequest has answered. doRequest replaces it with the first list item before it
     * posts Reply_Success.
     */
    private AlreadyReplyBean videoBean=new AlreadyReplyBean();

    /**
     * Message codes: UPDATE_UI opens personal info, and 40001 reloads the unread badge. Reply_*
     * update the doctor-reply card, and REQUEST_SERVER polls the bound service again. WHAT_DOWNLOAD
     * and WHAT_EXTRACTED come from the zip downloader, and MSG_FROM_SERVER carries a step count.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    // The int 2 is passed to PersonInfoActivity.start unchanged. The code shown
                    // here does not say what it selects.
                    PersonInfoActivity.start(getActivity(), 2);
                    break;
                // Posted by onEvent for every non-null packet, so each socket event recounts the
                // unread badge through check_corner.
                case 40001:

                    check_corner();

                    break;
                case Reply_Success://医生回复
                    // These texts come from videoBean, which doRequest assigns before it sends
                    // this message, so the card always shows the item that triggered it.
                    tv_Reply_text.setText(videoBean.content);
                    tv_Reply_Nuber.setText(videoBean.count + "人已经回答");
                    tv_Reply_SendTime.setText(videoBean.createTime);
                    // createTime is taken to lack the first two year digits, so "20" is put in
                    // front before the deprecated Date(String) parses it. If parsing throws, the
                    // current time is shown instead. If createTime is empty, the raw text set just
                    // above stays.
                    if (!TextUtils.isEmpty(videoBean.createTime)) {
                        try {
                            tv_Reply_SendTime.setText(DateUtil.getTime24Display(new Date("20" + videoBean.createTime)));
                        } catch (Exception e) {
                            tv_Reply_SendTime.setText(ConsUtil.getTimeshow(System.currentTimeMillis() + "", false));
                        }
                    }
                    // The card becomes visible only here. Reply_Error hides it again and
                    // Reply_Fail leaves it as it is.
                    line_doctor_qusetion.setVisibility(View.VISIBLE);
                    break;
                case Reply_Fail:
                    break;
                case Reply_Error:
                    line_doctor_qusetion.setVisibility(View.GONE);
                    break;
                case Constant.REQUEST_SERVER:
                    try {
                        // This sends another MSG_FROM_CLIENT request with replyTo set, so the
                        // service's next answer comes back to this handler. Together with case
                        // MSG_FROM_SERVER it forms a loop that polls about once every 60000 ms.
                        Message msg12 = Message.obtain(null, Constant.MSG_FROM_CLIENT);
                        msg12.replyTo = mGetReplyMessenger;
                        messenger.send(msg12);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted by DownZipUtils.downloaderZip, which gets this handler from
                // doGetTabMsgListResult. A non-zero state in arg2 starts extraction with the same
                // handler, so WHAT_EXTRACTED comes back to this switch.
                case DownZipUtils.WHAT_DOWNLOAD: {// 解压成功
                    ExplorationAppsBean mbean = (ExplorationAppsBean) msg.obj;
                    int arg1 = msg.arg1;
                    int state = msg.arg2;
                    if (state != 0) {
                        DownZipUtils.doZipExtractorWork(mbean, handler, getActivity());
                    }
                }
                break;
                case ZipExtractorTask.WHAT_EXTRACTED: {
                    ExplorationAppsBean obj = (ExplorationAppsBean) msg.obj;
                }
                break;
                case Constant.MSG_FROM_SERVER: {
                    Bundle data = msg.getData();
                    int step = data.getInt("step");
                    // The upload needs ConsUtil.user_name, set by doRequestMyDetails or
                    // doGetHomeData. The next poll is still scheduled when it is empty, so the
                    // loop keeps running and starts uploading once a name is known.
                    if (!TextUtils.isEmpty(ConsUtil.user_name)) {
                        doUpStep(step);
                    }
                    handler.sendEmptyMessageDelayed(Constant.REQUEST_SERVER, 60000);
                }
                break;
            }
        }
    };
    private ExplorationAppsBean commonBean;

    /**
     * Field initializers run top to bottom, so handler already exists when this Messenger wraps
     * it. Replies the service sends to replyTo are then handled in handleMessage.
     */
    private Messenger mGetReplyMessenger = new Messenger(handler);
    ServiceConnection conn = new ServiceConnection() {

        // On connect, this sends the first MSG_FROM_CLIENT request. Later requests are driven by
        // case REQUEST_SERVER.
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                messenger = new Messenger(service);
                Message msg = Message.obtain(null, Constant.MSG_FROM_CLIENT);
                msg.replyTo = mGetReplyMessenger;
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.sparrow_home_new_layout;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {
        // heightPixels and widthPixels are read from a DisplayMetrics that nothing fills, and
        // neither value is used later; the banner size below comes from SiXinApplication.width.
        DisplayMetrics dm = new DisplayMetrics();
        int heightPixels = dm.heightPixels;

        int widthPixels = dm.widthPixels;

        // The base layout's title bar is shown while its profile, top-search and secondary title
        // rows are hidden.
        rl_title.setVisibility(View.VISIBLE);

        main_my.setVisibility(View.GONE);
        Re_topsearch.setVisibility(View.GONE);
        Relayout_titleact.setVisibility(View.GONE);

        // Starting cursor. With type "1", the first doRequestData in initData asks for articles
        // older than the present moment.
        time = SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));

        mDataRv = (RecyclerView) findViewById(R.id.data);

        // The list sits inside the NestedScrollView nested, so its own nested scrolling is turned
        // off and the outer view scrolls everything together.
        mDataRv.setNestedScrollingEnabled(false);
        line_doctor_qusetion = (LinearLayout)findViewById(R.id.line_doctor_qusetion);
        mainGridView = (MyGridView) findViewById(R.id.main_gridview);
        tvChatNum = (TextView) findViewById(R.id.tv_chat_num);

        viewpagerBanner = (MyLoopViewPager) findViewById(R.id.viewpager_banner);
        frameLayoutBanner = (FrameLayout) findViewById(R.id.frameLayout_banner);

        nested = (NestedScrollView) findViewById(R.id.nested);
        rlGH = (RelativeLayout) findViewById(R.id.rl_gh);
        main_new_kstw = (LinearLayout)findViewById(R.id.main_new_kstw);
        main_new_zysl = (LinearLayout)findViewById(R.id.main_new_zysl);
        // The cast assumes the banner's parent is a RelativeLayout. The banner is then sized to
        // the app width at a 2:1 ratio, for example 1080 × 540 pixels.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewpagerBanner.getLayoutParams();
        linearParams.width = SiXinApplication.width;
        linearParams.height = SiXinApplication.width / 2;
        viewpagerBanner.setLayoutParams(linearParams);

        new_main_yl = (RelativeLayout) findViewById(R.id.new_main_yl);
        new_main_yl.setOnClickListener(this);
        sacn = (ImageView) findViewById(R.id.iv_right1);
        sacn.setBackground(getActivity().getResources().getDrawable(R.drawable.main_my_tx));
        // bringToFront raises these title-bar icons and their click areas above overlapping
        // siblings, so they stay visible and receive taps.
        sacn.bringToFront();
        iv_back1 = (ImageView) findViewById(R.id.iv_back1);
        iv_back1.bringToFront();

        tv_question = (RelativeLayout) findViewById(R.id.tv_question);
        re_preliminary = (RelativeLayout) findViewById(R.id.re_preliminary);
        rl_tj = (RelativeLayout) findViewById(R.id.rl_tj);

        tv_question.setOnClickListener(this);
        re_preliminary.setOnClickListener(this);
        rl_tj.setOnClickListener(this);

        tv_Reply_text = (TextView) findViewById(R.id.tv_Reply_text);
        tv_Reply_Nuber = (TextView) findViewById(R.id.tv_Reply_Nuber);
        tv_Reply_SendTime = (TextView) findViewById(R.id.tv_Reply_SendTime);
        // Read here for the first requests and read again in onResume, so doRequest,
        // doQustionnuber, dosleeptype and doupinfor use the current login.
        userId = SharedPreferencesUtil.getInstance(getContext()).getUserId();
        username = SharedPreferencesUtil.getInstance(getContext()).getLoginName();
        line_sign = (LinearLayout)findViewById(R.id.line_sign);
        img_sign = (ImageView)findViewById(R.id.img_sign);
        img_sign.bringToFront();
        line_iv_back1 = (LinearLayout)findViewById(R.id.line_iv_back1);
        line_iv_right1 = (LinearLayout)findViewById(R.id.line_iv_right1);
        line_img_sign = (LinearLayout)findViewById(R.id.line_img_sign);
        line_iv_back1.bringToFront();
        line_iv_right1.bringToFront();
        line_img_sign.bringToFront();
        line_iv_back1.setOnClickListener(this);
        line_iv_right1.setOnClickListener(this);
        line_img_sign.setOnClickListener(this);

        // Must run after sacn is assigned, because its callback sets sacn's background.
        doupinfor();



        tv_artcie_more = (TextView)findViewById(R.id.tv_artcie_more);
        tv_artcie_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.start(getContext(),"discovery");
            }
        });

        new_main_gridview = (MyGridView) findViewById(R.id.new_main_gridview);
        new_gridViewAdapter = new HealthMainGridViewAdapter(getActivity());
        new_main_gridview.setAdapter(new_gridViewAdapter);
        // The grid starts with the four fixed entries from newhandleGridDatas, and the listener
        // below dispatches on their names.
        new_gridViewAdapter.addBeans(newhandleGridDatas());
        new_main_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Dispatch is by display name, so a name changed in newhandleGridDatas must also
                // change here. Every branch requires islogin() before it opens anything.
                ExplorationAppsBean mbean = (ExplorationAppsBean) new_gridViewAdapter.getItem(position);

                if ("血压".equals(mbean.name)) {
                    if (islogin()) {
                        Intent intent = new Intent(getContext(), BluetoothConnActivity2.class);
                        startActivity(intent);
                    }
                } else if ("心率".equals(mbean.name)) {
                    if (islogin()) {
                        Intent intent = new Intent(getActivity(), ECGActivity.class);
                        startActivity(intent);
                    }
                } else if ("用药".equals(mbean.name)) {
                    if (islogin()) {
                        // The numbers passed to IntentWebview are H5 app types looked up through
                        // ZipJsonUtils. When a type is not found, that method falls back to type
                        // 11.
                        IntentWebview(28);
                    }
                } else if ("体检".equals(mbean.name)) {
                    if (islogin()) {
                        IntentWebview(29);
                    }
                } else if ("心电".equals(mbean.name)) {
                    if (islogin()) {
                        Intent intent = new Intent(getActivity(), DeviceListActivity.class);
                        startActivity(intent);
                    }
                } else if ("签到".equals(mbean.name)) {
                    if (islogin()) {
                        SparrowScoreActivity.start(getContext());
                    }
                } else if ("睡眠".equals(mbean.name)) {
                    if (islogin()) {
                        if (ConsUtil.sleeptype.equals("1")) {
                            SparrowSleepTypeActivity.start(getContext());
                        }else{
                        SparrowSleepTypeActivity.start(getContext());
                        }
                    }

                }

            }
        });

        main_new_jkda = (RelativeLayout) findViewById(R.id.main_new_jkda);
        main_new_jkda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islogin()) {
                    IntentWebview(5);
                }
            }
        });
        main_add_famliy = (RelativeLayout) findViewById(R.id.main_add_famliy);
        main_add_famliy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islogin()) {
                    ConsUtil.mainname = "home";
                    Intent it = new Intent();
                    it.setClass(getActivity(), AddFamilyActivity.class);
                    startActivity(it);
                }
            }
        });

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Auto load-more is off, so older articles load only when the user pulls up and onLoadMore
        // runs.
        refreshLayout.setEnableClipFooterWhenFixedBehind(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh reloads the sleep type, the profile and H5 data, the banners and the
                // reply card, checks the socket, and then fetches the article feed in the chosen
                // direction.
                dosleeptype();

                refreshHomeData();
                // The indicator is ended right after the profile and H5 requests are sent, without
                // waiting for them. The article branches below end it again through
                // doRequestData's callbacks.
                endRefreshing();

                requestBannerData();
                doRequest("1");



                // When the socket is down, PerpareDataService is restarted and SocketManager is
                // told about the disconnect. Otherwise only a log line is written.
                if (!SocketManager.getInstance().isSocketConnect()) {
                    Log.e("TAG", "Socket连接异常重启");
                    //重启service
                    PerpareDataService.restartService(getContext());
                    //socket连接断开
                    SocketManager.getInstance().onMsgServerDisconn();
                } else {
                    Log.e("TAG", "Socket连接正常");
                }


                // Example: if the first article's createDate is "T", the request uses type "0" and
                // time "T" and prepends what is newer. With an empty list it falls back to type
                // "1" from now. With no adapter or data, it just ends the refresh.
                type = "0";
                if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                    HealthArticle article = mAdapter.getData().get(0);
                    if (article != null) {
                        time = article.createDate;
                        doRequestData();
                    }
                } else if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() == 0) {
                    type = "1";
                    time = SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
                    doRequestData();

                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Pages older than the last article's createDate. With zero or one article no
                // request is sent.
                if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 1) {
                    type = "1";
                    HealthArticle article = mAdapter.getData().get(mAdapter.getItemCount() - 1);
                    time = article.createDate;
                    doRequestData();
                }
            }
        });


    }

    /**
     * Four fixed shortcut entries for the first grid. logo holds a number as text, which
     * HealthMainGridViewAdapter receives unchanged, and the names must match the checks in
     * initView's item listener.
     */
    private ArrayList<ExplorationAppsBean> newhandleGridDatas() {
        ArrayList<ExplorationAppsBean> list = new ArrayList<>();

        //血压（2130838378），心率(2130838377)，心电(2130838387)，睡眠(2130838198)

        ExplorationAppsBean app1 = new ExplorationAppsBean();
        app1.name = "血压";
        app1.logo = "2130838378";
        app1.isShowNum = true;
        list.add(app1);

        ExplorationAppsBean app4 = new ExplorationAppsBean();
        app4.name = "心率";
        app4.logo = "2130838377";
        app4.isShowNum = true;
        list.add(app4);


        ExplorationAppsBean app14 = new ExplorationAppsBean();
        app14.name = "心电";
        app14.logo = "2130838387";
        app14.isShowNum = true;
        list.add(app14);


        ExplorationAppsBean app15 = new ExplorationAppsBean();
        app15.name = "睡眠";
        app15.logo = "2130838198";
        app15.isShowNum = true;
        list.add(app15);
        return list;
    }

    /**
     * pagerAdapter and list_message are created before requestBannerData, because its callbacks
     * use both. The step service is bound only when StepCountModeDispatcher reports a step sensor,
     * so without one no step polling takes place.
     */
    @Override
    protected void initData() {
        if (StepCountModeDispatcher.isSupportStepCountSensor(getActivity())) {
            setupService();
        }
        getRequst();
        pagerAdapter = new BannerPagerAdapter(getActivity());
        list_message = new ArrayList<>();
        requestBannerData();
        refreshHomeData();
        gridViewAdapter = new HealthMainGridViewAdapter(getActivity());
        mainGridView.setAdapter(gridViewAdapter);
        doRequestMyDetails();

        getExplorationData();

        doRequest("1");
        logineeg();
        // Runs with the initial type "1" and the current time set in initView, which loads the
        // first page of older articles.
        doRequestData();
        dosleeptype();


    }

    /**
     * Runs when handleMessage gets 40001. Without a stored userId the badge is left as it is.
     */
    public void check_corner() {
        if (!TextUtils.isEmpty(userId)) {
           doQustionnuber();
        }

    }

    /**
     * Badge total is the sum of lmsg_count over the stored leave-message rows for
     * ConsUtil.user_id, plus nober. Example: rows 3 and 5 plus nober 2 show "10" at size 10. A
     * total of 100 shows "..." at size 8, and 0 hides the badge.
     */
    public void setnuber(int nober) {
        ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil.get_leaveMsgList_fromDB(getContext(), ConsUtil.user_id);
        chatNum = 0;
        if (mDataArrayls != null && mDataArrayls.size() > 0) {

            for (int i = 0; i < mDataArrayls.size(); i++) {
                int n = mDataArrayls.get(i).lmsg_count;
                chatNum += n;
            }
        }
        chatNum += nober;
        if (chatNum > 0) {
            if (chatNum > 99) {
                tvChatNum.setText("...");
                tvChatNum.setVisibility(View.VISIBLE);
                tvChatNum.setTextSize(8);
            } else {
                tvChatNum.setText(chatNum + "");
                tvChatNum.setVisibility(View.VISIBLE);
                tvChatNum.setTextSize(10);
            }
        } else {
            tvChatNum.setVisibility(View.GONE);
        }
    }

    /**
     * Every outcome ends in setnuber. Only a "0" code updates qustionnuber. Other codes and errors
     * reuse the previous value, so the stored message counts still refresh.
     */
    public void doQustionnuber() {

        RequestManager.getInstance().sendRequest(new HealthQustionRequest(userId).withResponse(MessageBean.class, new AppCallback<MessageBean>() {
            @Override
            public void callback(MessageBean result) {
                if ("0".equals(result.code)) {
                    qustionnuber = result.data;

                    setnuber(qustionnuber);

                } else {

                    setnuber(qustionnuber);

                }

            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {
                setnuber(qustionnuber);
            }
        }));

    }

    /**
     * Builds ten entries. Types 22, 20 and 14 start from the H5 apps that ZipJsonUtils finds, so
     * they keep their URLs and only get a new name and logo. The other seven are plain beans with
     * a name and logo only.
     */
    private ArrayList<ExplorationAppsBean> handleGridData() {
        ArrayList<ExplorationAppsBean> list = new ArrayList<>();
        ExplorationAppsBean app1 = ZipJsonUtils.getAppByType(22, getActivity());
        app1.name = "我的挂号";
        app1.logo = "2130838302";
        app1.isShowNum = true;
        list.add(app1);

        ExplorationAppsBean app4 = new ExplorationAppsBean();
        app4.name = "血压仪";
        app4.logo = "2130838312";
        app4.isShowNum = true;
        list.add(app4);

        ExplorationAppsBean app13 = new ExplorationAppsBean();
        app13.name = "智能手环";
        app13.logo = "2130838301";
        app13.isShowNum = true;
        list.add(app13);


        ExplorationAppsBean app14 = new ExplorationAppsBean();
        app14.name = "监测服务";
        app14.logo = "2130838308";
        app14.isShowNum = true;
        list.add(app14);


        ExplorationAppsBean app20 = new ExplorationAppsBean();
        app20.name = "预约住院";
        app20.logo = "2130838307";
        app20.isShowNum = true;
        list.add(app20);

        ExplorationAppsBean app2 = new ExplorationAppsBean();
        app2.name = "微社区";
        app2.logo = "2130838296";
        app2.isShowNum = true;
        list.add(app2);
        ExplorationAppsBean app10 = new ExplorationAppsBean();
        app10.name = "名医推荐";
        app10.logo = "2130838305";
        app10.isShowNum = true;
        list.add(app10);

        ExplorationAppsBean app9 = ZipJsonUtils.getAppByType(20, getActivity());
        app9.name = "健步榜";
        app9.logo = "2130838310";
        app9.isShowNum = true;
        list.add(app9);

        ExplorationAppsBean app7 = new ExplorationAppsBean();
        app7.name = "疾病管理";
        app7.logo = "2130838297";
        app7.isShowNum = true;
        list.add(app7);
        ExplorationAppsBean app12 = ZipJsonUtils.getAppByType(14, getActivity());
        // Text is added straight onto the stored URL. For a URL that ends in "?", as makeAppsBean
        // builds them, the result ends in "index.html?type=7".
        app12.url = app12.url + "type=7";
        app12.name = "报告";
        app12.logo = "2130838303";
        app12.isShowNum = true;
        list.add(app12);
        return list;
    }


    /**
     * Four fixed entries, each with a name and a numeric logo string, like newhandleGridDatas.
     */
    private ArrayList<ExplorationAppsBean> newhandleGridData() {
        ArrayList<ExplorationAppsBean> list = new ArrayList<>();

        //血压（2130838378），心率(2130838377)，呼吸(2130838373)，体温（2130838386）
        ExplorationAppsBean app1 = new ExplorationAppsBean();
        app1.name = " 血压";
        app1.logo = "2130838378";
        app1.isShowNum = true;
        list.add(app1);

        ExplorationAppsBean app4 = new ExplorationAppsBean();
        app4.name = "心率";
        app4.logo = "2130838377";
        app4.isShowNum = true;
        list.add(app4);


        ExplorationAppsBean app13 = new ExplorationAppsBean();
        app13.name = "呼吸";
        app13.logo = "2130838373";
        app13.isShowNum = true;
        list.add(app13);

        ExplorationAppsBean app14 = new ExplorationAppsBean();
        app14.name = "体温";
        app14.logo = "2130838386";
        app14.isShowNum = true;
        list.add(app14);

        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissing here keeps the logout dialog from staying open after the fragment's view is
        // gone.
        if(tDialog!=null){
            tDialog.dismiss();
        }

    }

    private void requestBannerData() {

        // On a non-"0" code the list is not touched, and initBanner shows whatever it already
        // holds.
        RequestManager.getInstance().sendRequest(new SparrowLoopViewRequest().withResponse(LoopViewBean.class, new AppCallback<LoopViewBean>() {
            @Override
            public void callback(LoopViewBean loopViewBean) {

                if ("0".equals(loopViewBean.code)) {

                    // list_message, created once in initData, is emptied and refilled from each
                    // reply. On error the list built so far is still shown.
                    list_message.clear();
                    for (LoopView loopView : loopViewBean.data) {
                        ExplorationNewsBean e = new ExplorationNewsBean();
                        e.url = loopView.url;
                        e.imagePath = loopView.picUrl;
                        e.title = loopView.title;
                        e.type = loopView.type;
                        e.params = loopView.params;
                        e.jumpUrl = loopView.jumpUrl;
                        list_message.add(e);
                    }
                }
                initBanner(list_message);
            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {
                initBanner(list_message);
            }
        }));


    }

    @Override
    protected void setListener() {
        // mAdapter is created here, and the refresh listeners and doRequestData callbacks read it
        // through getData. Its item-child clicks reach onItemChildClick.
        mAdapter = new FindRecyclerViewAdapter(mDataRv);
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mDataRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(mAdapter);



        rlGH.setOnClickListener(this);
        main_new_kstw.setOnClickListener(this);
        main_new_zysl.setOnClickListener(this);
        Re_topsearch.setOnClickListener(this);
        // Dispatch by name for the second grid, whose adapter initData creates. Names without a
        // branch open as H5 pages through IntentWebviewUtil with commonBean. "健康发现" and "预约住院"
        // match but open nothing.
        mainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ExplorationAppsBean mbean = (ExplorationAppsBean) gridViewAdapter.getItem(position);
                if ("疾病管理".equals(mbean.name)) {
                    SparrowDiseaseSearchActivity.start(getContext());

                } else if ("名医推荐".equals(mbean.name)) {

                    SparrowFamousDocActivity.start(getContext());

                } else if ("直播".equals(mbean.name)) {
                    SparrowLiveListActivity.start(getContext());

                } else if ("健康发现".equals(mbean.name)) {

                } else if ("社区贴吧".equals(mbean.name)) {
                    SparrowBarActivity.start(getContext());
                } else if ("更多".equals(mbean.name)) {
                    SparrowMoreActivity.start(getContext());
                } else if ("健康提醒".equals(mbean.name)) {//健康提醒

                    TaskNotifyActivity.start(getActivity());


                } else if ("血压仪".equals(mbean.name)) {
                    Intent intent = new Intent(getContext(), BluetoothConnActivity2.class);
                    startActivity(intent);

                } else if ("预约住院".equals(mbean.name)) {

                } else if ("微社区".equals(mbean.name)) {
                    SparrowBarActivity.start(getContext());

                } else if ("智能手环".equals(mbean.name)) {
                    Intent intent = new Intent(getContext(), ECGActivity.class);
                    // Passes the stored rent flag to ECGActivity as "isOpen".
                    intent.putExtra("isOpen",SharedPreferencesUtil.getInstance(getActivity()).getRent());
                    startActivity(intent);

                } else if ("监测服务".equals(mbean.name)) {

                    Intent intent = null;
                    intent = new Intent(getContext(), com.norvobex.activity.activity_II.DeviceListActivity.class);
                    startActivity(intent);
                } else {
                    IntentWebviewUtil.intentWebview(getActivity(), mbean, commonBean);
                }
            }
        });


    }

    /**
     * No request is sent whenever isloginstate() returns true. On a "0" reply the profile is
     * copied into ConsUtil's static fields, and user_name among them opens the step-upload check
     * in handleMessage.
     */
    public void doRequestMyDetails() {

        if (isloginstate()) {
            return;
        }
        RequestManager.getInstance().sendRequest(new HealthNewMeRequest(ConsUtil.user_id).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean result) {

                if ("0".equals(result.code)) {
                    ConsUtil.user_image = result.data.userLogo;
                    ConsUtil.user_name = result.data.userName;
                    ConsUtil.user_phone = result.data.phone;
                    // ConsUtil.Name receives the logo value, the same as user_image.
                    ConsUtil.Name = result.data.userLogo;
                    ConsUtil.realName = result.data.realname;
                    ConsUtil.idCard = result.data.idCard;
                    ConsUtil.labels = result.data.labels;
                    ConsUtil.communicationId = result.data.communicationId;


                    realname = result.data.realname;
                    idCard = result.data.idCard;


                }
            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {
            }
        }));
    }


    /**
     * Sends the current time and type with the constant "999", and LoadingDialogImpl shows
     * "正在加载数据" while the request runs. The callbacks read type and mAdapter when the reply
     * arrives, so a later refresh that changes type also changes how an earlier reply is handled.
     */
    private void doRequestData() {

        RequestManager.getInstance().sendRequest(new SparrowFindListRequest(time, type, "999").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    if ("0".equals(type)) {
                        mAdapter.addNewData(healthBaseBean.data.healthArticles);
                    } else if ("1".equals(type)) {
                        // The list is hidden only when both this reply and the adapter are empty.
                        // Otherwise it is shown and the page is appended.
                        if (healthBaseBean.data.healthArticles.size() == 0 && mAdapter.getData().size() == 0) {
                            mDataRv.setVisibility(View.GONE);
                        } else {
                            mDataRv.setVisibility(View.VISIBLE);
                            mAdapter.addMoreData(healthBaseBean.data.healthArticles);
                        }
                        // Example: a page of 10 articles sets isRefresh to false, and a page of 11
                        // sets it to true. The load-more indicator ends either way.
                        if (healthBaseBean.data.healthArticles.size() <= 10) {
                            refreshLayout.finishLoadMore();
                            isRefresh = false;
                        } else {
                            refreshLayout.finishLoadMore();
                            isRefresh = true;
                        }
                    }
                    // After any "0" reply both indicators are reset, including after a load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                } else {
                    if ("0".equals(type)) {
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                        isRefresh = false;
                    }
                }
            }

            @Override
            public void callbackString(String str) {
            }

            @Override
            public void onError(Exception e) {

                if ("0".equals(type)) {
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                    isRefresh = false;
                }

                // Any request error hides the article list, even when it already holds articles.
                mDataRv.setVisibility(View.GONE);
            }
        }), new LoadingDialogImpl(getActivity(), "正在加载数据"));

    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Called from initData. It only stores the followed doctor into doctor. doRequst sends the
     * same request in onResume and writes the user rows.
     */
    private void getRequst() {
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void callback(MyFollowBean myFollowBean) {
                if ("0".equals(myFollowBean.code)) {
                    if (myFollowBean.data.doctor != null && myFollowBean.data.doctor.fullname != null && !"".equals(myFollowBean.data.doctor.fullname)) {
                        doctor = myFollowBean.data.doctor;
                    }
                }
            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }

    /**
     * All extras are copied onto the intent. The Doctor goes through putExtra, so it has to be
     * Serializable or Parcelable.
     */
    public void turnToChatActivity(String groupname, String groupid, String grouptype, String image, int notread, boolean isreturnmain, Doctor data) {
        Intent intent = new Intent(getActivity(), ChatMessageActivity.class);
        intent.putExtra("chatroom_title", groupname);
        intent.putExtra("chatroom_id", groupid);
        intent.putExtra("chatroom_type", grouptype);
        intent.putExtra("chatroom_image", image);
        intent.putExtra("chatroom_notread_num", notread);
        intent.putExtra("isreturn_maintab", isreturnmain);
        intent.putExtra("doctor", data);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Branches are chosen by view id. Most open their screen only after islogin() returns
        // true, while tv_question and re_preliminary open without that check.
        switch (v.getId()) {
            case R.id.add:
                Toast.makeText(getActivity(), "添加标签", Toast.LENGTH_SHORT).show();
                break;
            case R.id.Re_topsearch:
                if (islogin()) {
                    Intent in = new Intent();
                    in.setClass(getActivity(), SparrowSearchActivity.class);
                    startActivity(in);
                }
                break;
            case R.id.iv_hospital:
            case R.id.tv_hospital:
                SparrowHospitalChioceActivity.start(getActivity());

                break;
            case R.id.tv_question:
                //咨询
                Intent it5 = new Intent();
                it5.setClass(getActivity(), PreliminaryActivity.class);//智能分诊
                startActivity(it5);
                break;

            case R.id.main_new_kstw:

                if (islogin()) {

                    Intent itt = new Intent();
                    itt.setClass(getActivity(), SparrowPostQuestionsActivity.class);
                    itt.putExtra("doctorId", "");
                    itt.putExtra("appointDoctor", "0");
                    startActivity(itt);
                }

                break;
            case R.id.main_new_zysl:
            if(islogin()) {
                Intent in = new Intent();
                in.setClass(getActivity(), FindDoctorActivity.class);
                startActivity(in);
            }
            break;

            case R.id.line_iv_back1:
                //扫一扫
                if (islogin()) {
                    CaptureActivity.start(getContext(), "1");
                }
                break;
            case R.id.line_iv_right1:
                //H5页面
                if (islogin()) {
                    IntentWebview(12);
                }
                break;
            case R.id.line_img_sign:
                if (islogin()) {
                    Intent it = new Intent();
                    it.setClass(getActivity(), HealthCardActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.img_sign:
                if (islogin()) {
                    Intent it = new Intent();
                    it.setClass(getActivity(), HealthCardActivity.class);
                    startActivity(it);
                }
                break;
            case R.id.rl_tj:
                //H5页面
                if (islogin()) {
                    IntentWebview(29);

                }
                break;
            case R.id.rl_gh:
                //跳web挂号
                if (islogin()) {
                    // Registration needs a real name. Without one, a message dialog is shown and
                    // goMain opens PersonInfoActivity one second later instead of the type-7 page.
                    if(TextUtils.isEmpty(ConsUtil.realName)|TextUtils.isEmpty(ConsUtil.realName)){
                        CordovaUtils.ShowMessageDialog(getActivity(), 1, "请先完善个人信息");
                        goMain();
                    }else{
                        IntentWebview(7);
                    }
                }
                break;

            case R.id.new_main_yl:
                //外界 咨询页面
                if (islogin()) {
                    Intent in1 = new Intent();
                    in1.setClass(getActivity(), MedicalChatActivity.class);
                    startActivity(in1);
                }
                break;
            case R.id.re_preliminary:

                Intent it4 = new Intent();
                it4.setClass(getActivity(), SparrowDetailsProblemActivity.class);
                Bundle bundle = new Bundle();
                // videoBean goes in serialized with type "0". Before doRequest has answered, it is
                // the empty bean created with the field.
                bundle.putSerializable("alreadyReplyBean", videoBean);
                it4.putExtra("type", "0");
                it4.putExtras(bundle);
                startActivity(it4);

                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes the adapter's current data, so it must match the list the adapter
        // shows.
        HealthArticle article = mAdapter.getData().get(position);
        //判断登录状态，如果已登录才可以跳转
        if (islogin()) {
            IntentWebview(10, article);
        }
    }

    /**
     * Returns silently when no app of this type exists. Example: a URL ending "index.html?" and
     * article id 42 become "index.html?articleId=42". commonBean is read from preferences, not
     * from the field, so it works before this fragment's exploration reply arrives.
     */
    private void IntentWebview(int type, HealthArticle article) {
        ExplorationAppsBean app = ZipJsonUtils.getAppByType(type, getContext());
        if (app == null) return;
        app.url = app.url + "articleId=" + article.id;
        IntentWebviewUtil.intentWebview(getContext(), app, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getContext()).restoreSerializable("commonBean"));
    }

    /**
     * This posts UPDATE_UI after 1000 ms. handler is checked again when the delay fires.
     */
    private void goMain() {

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler!=null) {
                        handler.sendEmptyMessage(UPDATE_UI);
                    }
                }
            }
            , 1000);
        }
    }

    /**
     * Shared by both refresh paths. Ending the refresh and resetting the no-more-data state lets
     * load-more work again afterwards.
     */
    public void endRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.resetNoMoreData();
    }

    public void endLoadingMore() {
        refreshLayout.finishLoadMore();
    }

    private void refreshHomeData() {
        doRequestMyDetails();
        getExplorationData();
    }

    /**
     * Mirrors the RefreshLayout onRefresh path but skips the sleep-type and socket steps. When
     * mAdapter or its data is null, nothing further happens.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        refreshHomeData();
        endRefreshing();

        requestBannerData();
        doRequest("1");
        type = "0";

        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            HealthArticle article = mAdapter.getData().get(0);
            if (article != null) {
                time = article.createDate;
                doRequestData();
            }
        } else if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() == 0) {
            type = "1";
            time = SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
            doRequestData();

        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The boolean tells BGARefreshLayout whether a load-more started. It is true only when
        // there are at least two articles and a request was sent.
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 1) {
            type = "1";
            HealthArticle article = mAdapter.getData().get(mAdapter.getItemCount() - 1);
            time = article.createDate;
            doRequestData();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends ConsUtil.user_name and the step count as a string and ignores the reply. A failed
     * upload is not repeated, and the next poll sends a fresh count.
     */
    private void doUpStep(int step) {
        RequestManager.getInstance().sendRequest(new SparrowStepUpRequest(ConsUtil.user_name, step + "").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {

            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }

    /**
     * 获取主页的数据
     */
    private void doGetHomeData() {

        // On a "0" reply it stores score and doctor, overwrites ConsUtil.user_name with the
        // account fullname and passes the data to initHomeData. Other codes show the server
        // message in a dialog, and errors are ignored.
        RequestManager.getInstance().sendRequest(new SparrowHomeRequest(ConsUtil.user_id).withResponse(HomeBean.class, new AppCallback<HomeBean>() {
            @Override
            public void callback(HomeBean homeBean) {
                if ("0".equals(homeBean.code)) {
                    score = homeBean.data.userhealthscore;
                    doctor = homeBean.data.doctor;
                    ConsUtil.user_name = homeBean.data.user.fullname;
                    initHomeData(homeBean.data);
                } else {
                    CordovaUtils.ShowMessageDialog(getActivity(), 1, homeBean.message);
                }
            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {

            }
        }));

    }

    /**
     * 数据处理
     */
    private void initHomeData(Data data) {

    }

    /**
     * An empty list leaves the banner as it was. Otherwise the banner is shown, the adapter gets
     * the list and auto-scroll starts, again on each refresh.
     */
    private void initBanner(ArrayList<ExplorationNewsBean> list_message) {
        if (list_message.size() != 0) {
            viewpagerBanner.setVisibility(View.VISIBLE);
            pagerAdapter.setData(list_message);
            viewpagerBanner.setAdapter(pagerAdapter);
            viewpagerBanner.startAutoScroll();
        }
    }

    /**
     * 显示私人医生的对话框
     */
    public void getPrivateDoctorData() {
        // The dialog appears only for a "0" reply with a doctor that has a fullname. After it is
        // shown, putFirstShowDialog(false) is stored.
        RequestManager.getInstance().sendRequest(new SparrowPrivateDoctorRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void callback(MyFollowBean myFollowBean) {
                if ("0".equals(myFollowBean.code) && myFollowBean.data.doctor != null && myFollowBean.data.doctor.fullname != null) {

                    PrivateDoctorDialog doctorDialog = new PrivateDoctorDialog(getActivity(), myFollowBean.data.doctor);
                    doctorDialog.show();
                    SharedPreferencesUtil.getInstance(getActivity()).putFirstShowDialog(false);
                }
            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }

    /**
     * 获取应用内容
     */
    private void getExplorationData() {
        // On success the H5 files become app beans. Both those beans and the server's app list are
        // saved as JSON for ZipJsonUtils lookups, and downloads start through
        // doGetTabMsgListResult. A message code is then posted: COLSDIME on success, 404
        // otherwise.
        RequestManager.getInstance().sendRequest(new HealthExplorationRequest().withResponse(HealthHomePageBean.class, new AppCallback<HealthHomePageBean>() {
            @Override
            public void callback(HealthHomePageBean result) {
                if ("0".equals(result.code)) {
                    apps = makeAppsBean(result.data.h5File);

                    String json = new Gson().toJson(apps);
                    SharedPreferencesUtil.getInstance(getActivity()).saveZipJson(json);
                    String app = new Gson().toJson(result.data.apps);
                    SharedPreferencesUtil.getInstance(getActivity()).saveAppJson(app);
                    doGetTabMsgListResult(result, apps);
                    handler.sendEmptyMessage(COLSDIME);
                } else {
                    handler.sendEmptyMessage(404);
                }
            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(404);
            }
        }));
    }

    /**
     * Each H5 file becomes one app bean. Example: id 3 with urlDescribe "base" gives id 1003,
     * ctype 1 and url "base/html/index.html?", and the URL builders append query text to it.
     */
    private List<ExplorationAppsBean> makeAppsBean(ArrayList<H5File> h5File) {
        List<ExplorationAppsBean> apps = new ArrayList<>();
        for (int i = 0; i < h5File.size(); i++) {
            ExplorationAppsBean app = new ExplorationAppsBean();
            app.appUUID = null;
            app.id = h5File.get(i).id + COLSDIME;
            app.ctype = 1;
            app.htmlFile = h5File.get(i).fileUrl; // 文件地址
            app.filemd5 = h5File.get(i).fileUrlMD5; // 文件MD5
            app.type = h5File.get(i).type;
            app.url = (h5File.get(i).urlDescribe) + "/html/index.html?";
            apps.add(app);
        }
        return apps;
    }

    /**
     * Every bundle is downloaded through the handler. Type 0 bundles become commonBean and are
     * also saved as "commonBean", so with several of them the last one wins.
     */
    protected void doGetTabMsgListResult(HealthHomePageBean result, List<ExplorationAppsBean> apps) {
        if (result != null && "0".equals(result.code)) {
            // 文件下载
            for (int i = 0; i < apps.size(); i++) {
                DownZipUtils.downloaderZip(apps.get(i), getActivity(), handler, 1);
                if (apps.get(i).type == 0) {
                    commonBean = apps.get(i);
                    SharedPreferencesUtil.getInstance(getActivity()).saveSerializable("commonBean", commonBean);
                }
            }

            // Removes entries with ctype 2 in place. The i-- re-checks the element shifted into
            // the freed slot. Example: ctypes [2, 2, 1] end as [1], and without it the second 2
            // would be skipped.
            for (int i = 0; i < result.data.apps.size(); i++) {
                if (2 == result.data.apps.get(i).ctype) {
                    result.data.apps.remove(i);
                    i--;
                }
            }
            findApps = result.data.apps;

        }
    }

    // 更新数据
    private void updateUsers(List<Doctor> doctor) {

        // An empty list leaves the table as it is. Otherwise all stored users are deleted and the
        // new ones are inserted in one batch, with yields allowed between the insert operations.
        if (doctor.size() > 0) {
            DBUtil.deleteAllUserBean(getActivity());
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < doctor.size(); i++) {
                UpdateUserBean user = doChangeBean(doctor.get(i));
                ops.add(ContentProviderOperation.newInsert(DBUtil.USER_DB_URI).
                        withValues(user.beanToValues()).withYieldAllowed(true).build());
            }
            DBUtil.insertContanctsAll(getActivity(), ops);
        }
    }

    @Override
    public void onResume() {
        // Every resume refreshes the stored doctors, the title, the badge and the profile icon, so
        // changes made on other screens appear.
        doRequst();
        Log.e(TAG, SharedPreferencesUtil.getInstance(getActivity()).getRent() ? "租用" : "没租用");
        Log.e(TAG, BluetoothSDK.isConnected() ? "手环连接" : "手环没连接");
        // Three titles: rented and connected, rented but not connected, or not rented, whatever
        // the connection state.
        if(BluetoothSDK.isConnected()&&SharedPreferencesUtil.getInstance(getActivity()).getRent()){
            tvTitle.setText("麻雀健康(设备已连接)");
        }else if(SharedPreferencesUtil.getInstance(getActivity()).getRent()){
            tvTitle.setText("麻雀健康(设备未连接)");
        }else{
            tvTitle.setText("麻雀健康");
        }
        // userId and username are read again because the login may have changed while another
        // screen was in front.
        userId = SharedPreferencesUtil.getInstance(getContext()).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            doQustionnuber();
        }

        username = SharedPreferencesUtil.getInstance(getContext()).getLoginName();
        doupinfor();

        super.onResume();
    }

    public void onEvent(Packet packet) {
        if (packet != null) {
            // The badge recount runs through the handler for every non-null packet, before the
            // operation code is checked.
            handler.sendEmptyMessage(40001);
            if (packet.getOperation() == 1001) {//1001的操作需要退出
                byte[] headers = packet.getHeader();
                try {
                    // The packet header is read as one Integer. States 1, 2 and 3 stop
                    // PerpareDataService, remove the stored user id and open the logout dialog.
                    int state = (int) PacketUtils.wrapHeaderSingle(headers, Integer.class);
                    if (state == 1 || state == 2 || state == 3) {


                        Intent i = new Intent(getActivity(), PerpareDataService.class);
                        i.setAction(ConsUtil.PerparedataService);
                        getActivity().stopService(i);

                        SharedPreferencesUtil.getInstance(getActivity()).removeUserId();
                        try {
                            Log.e(TAG, "SparrowMainActivity显示dialog框");
                            showExitLogOutDialog(getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (packet.getOperation() == 1021) {//手环监听
                // For operation 1021 the title follows only the band connection and ignores the
                // rent flag, unlike onResume.
                Log.e(TAG, SharedPreferencesUtil.getInstance(getActivity()).getRent() ? "租用" : "没租用");
                Log.e(TAG, BluetoothSDK.isConnected() ? "手环连接" : "手环没连接");
                if (!BluetoothSDK.isConnected()) {
                    tvTitle.setText("麻雀健康(设备未连接)");

                } else {
                    tvTitle.setText("麻雀健康(设备已连接)");

                }
            } else if (packet.getOperation() == 1002) {
            }
        }
    }






    private void doRequest(String currentPage){
        // Asks for the given page of the user's questions with a fixed "0". A non-empty list posts
        // Reply_Success. An empty list, another code or an error posts Reply_Error, and another
        // code also shows the server message.
        RequestManager.getInstance().sendRequest(new SparrowMyQuestionRequest(userId + "", currentPage, "0").withResponse(HealthAreaBean.class, new AppCallback<HealthAreaBean>() {
            @Override
            public void callback(HealthAreaBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    if(healthBaseBean.data.list!=null&&healthBaseBean.data.list.size()>0){
                        videoBean = healthBaseBean.data.list.get(0);
                        handler.sendEmptyMessage(Reply_Success);

                    }else{
                        handler.sendEmptyMessage(Reply_Error);
                    }

                } else {
                    handler.sendEmptyMessage(Reply_Error);
                    CordovaUtils.ShowMessageDialog(mActivity, 1, healthBaseBean.message);
                }
            }
            @Override
            public void callbackString(String str) {
            }
            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(Reply_Error);
            }
        }));
    }

    /**
     * Example: if type 28 is not stored, type 11 opens instead. If neither is found, nothing
     * opens.
     */
    private void IntentWebview(int type) {

        ExplorationAppsBean app = ZipJsonUtils.getAppByType(type, getActivity());
        if (app == null) {
            app = ZipJsonUtils.getAppByType(11, getActivity());
            if (app == null) return;
        }
        IntentWebviewUtil.intentWebview(getActivity(), app, commonBean);
    }

    /**
     * Looks the app up by name and rebuilds its URL from appUUID as "appUUID/html/index.html"
     * before opening it with commonBean.
     */
    private void IntentWebviewByName(String typeName) {

        ExplorationAppsBean app = ZipJsonUtils.getAppByName(typeName, getActivity());
        app.url = app.appUUID + "/html/index.html";
        IntentWebviewUtil.intentWebview(getActivity(), app, commonBean);
    }

    private void setupService() {
        // BIND_AUTO_CREATE creates StepService if it is not running. Once connected, conn's
        // onServiceConnected starts the step polling loop.
        isBind = getActivity().bindService(new Intent(getActivity(), com.norvobex.step.service.StepService.class), conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding a connection that was never bound throws IllegalArgumentException, so the
        // stored bind result guards this call.
        if (isBind) {
            getActivity().unbindService(conn);
        }
    }

    public void showExitLogOutDialog(final Activity context) {
        // A new dialog is built only when none exists and context is not null. An existing dialog
        // that is not showing is not shown again.
        if (tDialog == null || !tDialog.isShowing()) {
            if (tDialog == null && context != null) {
                tDialog = new DialogDoubleAsk(
                        getActivity(), new OnDialogDoubleClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClickOk() {
                        // Confirming marks chats as failed, clears the session fields and stored
                        // user id, opens the login screen with FLAG_ACTIVITY_CLEAR_TASK and
                        // finishes this activity. It then exits the app, stops BleService, clears
                        // the saved band name and address, cancels the heartbeat and removes the
                        // notifications.
                        DBUtil.updateChatStatusFail(getActivity());
                        SharedPreferencesUtil.getInstance(context).removeUserId();
                        ConsUtil.user_id = null;
                        ConsUtil.health_chat_id = null;
                        ConsUtil.health_org_id = null;
                        ConsUtil.isCanCleanActivity = true;
                        SiXinApplication.canBeStopServeice = true;
                        Intent intent = new Intent();
                        intent.setClass(context, SparrowloginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                        tDialog = null;
                        SiXinApplication.getIns().exit();
                        Intent intent11 = new Intent(getActivity(), BleService.class);
                        getActivity().stopService(intent11);
                        //清掉保存的数据
                        SharedPreferencesUtil.getInstance(getContext()).putBleName("");
                        SharedPreferencesUtil.getInstance(getContext()).putBleAddress("");
                        HeartBeatManager.getInstance().cancelHeartBeat();

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationChannel mChannel = new NotificationChannel("jqin", "jqin", NotificationManager.IMPORTANCE_LOW);
                            // cancelAll removes every notification this app has posted, and the
                            // else branch does the same on older versions.
                            notificationManager.cancelAll();
                        } else {
                            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancelAll();
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                tDialog.setSingleStyle();
                tDialog.setOKText("确定");
                tDialog.setCancelText("取消");

                // Title is the first message string, then the current time from
                // ConsUtil.getTimeshow, then the second message string.
                tDialog.setTitleText(getString(R.string.exit_logout_message1) +
                        ConsUtil.getTimeshow(
                                System.currentTimeMillis() + "", true) +
                        getString(R.string.exit_logout_message2));
                // Not cancelable, so back or an outside tap cannot close it. Only the two buttons
                // do.
                tDialog.setCancelable(false);
                tDialog.show();
            }
        }
    }


    /**
     * Replaces the tabs with one news tab whose fragment gets dataType "999". The adapter is
     * created once with titles, and later calls only notify it.
     */
    private void setMainNews() {
        titles.clear();
        mFragments.clear();

        String str_newbie = "热点新闻";
        titles.add(str_newbie);

        SparrowBAGFindFragment findFragment = new SparrowBAGFindFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dataType", "999");
        bundle.putString("fragment_type", "1");
        findFragment.setArguments(bundle);

        mFragments.add(findFragment);

        if (myAdapter == null) {
            myAdapter = new MyAdapter(getChildFragmentManager());
            myAdapter.setTitle(titles);
        } else {
            myAdapter.notifyDataSetChanged();
        }

    }

    public void doRequestDict() {
        RequestManager.getInstance().sendRequest(new SparrowHomeDictNewRequest().withResponse(HomeDictBean.class, new AppCallback<HomeDictBean>() {
            @Override
            public void callback(HomeDictBean homeDictBean) {

                if ("0".equals(homeDictBean.code)) {
                    titles.clear();
                    mFragments.clear();

                    // One tab per dictionary entry, with the entry id as dataType, and a live tab
                    // always last. Example: 3 entries give 4 tabs. Other codes and errors leave
                    // the tabs unchanged.
                    for (int i = 0; i < homeDictBean.data.size(); i++) {
                        titles.add(homeDictBean.data.get(i).name);
                        SparrowBAGFindFragment findFragment = new SparrowBAGFindFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("dataType", homeDictBean.data.get(i).id);
                        bundle.putString("fragment_type", "1");
                        findFragment.setArguments(bundle);
                        mFragments.add(findFragment);
                    }
                    String ss_live = "直播";
                    titles.add(ss_live);
                    SparrowBAGLiveFragment liveFragment = new SparrowBAGLiveFragment();
                    mFragments.add(liveFragment);

                    if (myAdapter == null) {
                        myAdapter = new MyAdapter(getChildFragmentManager());
                        myAdapter.setTitle(titles);
                    } else {
                        myAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }

    public void dosleeptype() {

        RequestManager.getInstance().sendRequest(new HealthSleeptypeRequest(username + "").withResponse(DateBean.class, new AppCallback<DateBean>() {
            @Override
            public void callback(DateBean result) {

                // An empty value or an error sets ConsUtil.sleeptype to "0". A non-"0" code leaves
                // the previous value.
                if ("0".equals(result.code)) {
                    if (!TextUtils.isEmpty(result.data)) {
                        ConsUtil.sleeptype = result.data;
                    } else {
                        ConsUtil.sleeptype = "0";
                    }

                }

            }


            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {
                ConsUtil.sleeptype = "0";
            }
        }));

    }

    /**
     * Reads the outer mFragments each time, so after the lists are cleared and refilled,
     * notifyDataSetChanged is enough to update the pages.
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

    /**
     * Copies the doctor's id, name, sex, communication id, department and logo into the bean that
     * updateUsers writes to the table.
     */
    private UpdateUserBean doChangeBean(Doctor doctor) {
        UpdateUserBean userBean = new UpdateUserBean();
        userBean.username = doctor.userId;
        userBean.realname = doctor.fullname;
        userBean.sex = doctor.sex;
        userBean.communicationId = doctor.communicationid;
        userBean.orgName = doctor.departmentname;
        userBean.smallImageUrl = doctor.userLogo;
        return userBean;
    }


    private void doRequst() {

        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void callback(MyFollowBean myFollowBean) {
                if ("0".equals(myFollowBean.code)) {
                    doctors.clear();
                    // The main doctor is kept only with a non-empty communicationid. Followed
                    // doctors come next, and service-template doctors are added only when the
                    // first one has a fullname. An empty result makes updateUsers leave the table
                    // as it is.
                    if (myFollowBean.data.doctor != null && myFollowBean.data.doctor.communicationid != null && !"".equals(myFollowBean.data.doctor.communicationid)) {
                        doctors.add(myFollowBean.data.doctor);
                    }
                    if (myFollowBean.data.myAttention != null && myFollowBean.data.myAttention.size() > 0) {
                        doctors.addAll(myFollowBean.data.myAttention);
                    }
                    if (myFollowBean.data.serviceTemplate != null && myFollowBean.data.serviceTemplate.size() > 0 && myFollowBean.data.serviceTemplate.get(0) != null && myFollowBean.data.serviceTemplate.get(0).fullname != null) {
                        doctors.addAll(myFollowBean.data.serviceTemplate);
                    }
                    updateUsers(doctors);//写到数据库
                }
            }

            @Override
            public void callbackString(String str) {
            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }


    public void doupinfor() {

        RequestManager.getInstance().sendRequest(new HealthSystemInfoRequest(username + "").withResponse(HealthSystem.class, new AppCallback<HealthSystem>() {
            @Override
            public void callback(HealthSystem result) {

                // Counts entries with type "0" and isRead "1". Example: two such entries switch
                // the icon to scan, and none switches it back to main_my_tx. An empty list or
                // another code leaves the icon as it is.
                if ("0".equals(result.code)) {
                    int nub = 0;
                    if (result.data != null && result.data.size() > 0) {
                        for (int i = 0; i < result.data.size(); i++) {
                            if (result.data.get(i).type.equals("0")) {
                                if (result.data.get(i).isRead.equals("1")) {

                                    nub++;
                                }

                            }

                        }
                        if (nub > 0) {
                            sacn.setBackground(getActivity().getResources().getDrawable(R.drawable.scan));
                        } else {
                            sacn.setBackground(getActivity().getResources().getDrawable(R.drawable.main_my_tx));
                        }
                    }
                }

            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {


            }
        }));

    }

    public void logineeg() {

        // Logs in to the ECG SDK with the fixed account and password strings, and the result goes
        // to loginCallback.
        EcgOpenApiHelper.getInstance().login("YOUR_ECG_ACCOUNT","YOUR_ECG_PASSWORD", loginCallback);

    }







}
