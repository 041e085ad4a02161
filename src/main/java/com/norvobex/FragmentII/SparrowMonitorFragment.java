/*
 * A health monitoring home screen that loads two independent server responses and fills its views
 * from them. initData checks the network first; if it is down it posts 404, otherwise
 * getDataFromNet fires the exploration request and the advertisement request together. The
 * exploration callback fills the app grid and keeps the ctype 2 app aside as commonBean. The
 * advertisement callback fills the broadcast line, banner, advice text and vital-sign pager. Both
 * callbacks post 404 or 1000 to the handler to switch between the error layout and the content
 * layout. A pull refresh sets two shared flags that the callbacks clear, and on wifi it starts zip
 * downloads that the handler chains into extraction and then into opening the web view.
 */
package com.norvobex.FragmentII;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvobex.R;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.adapter.HealthMainGridViewAdapter;
import com.norvobex.adapter.SparrowBannerPagerAdapter;
import com.norvobex.adapter.SparrowMonitorPagerAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Data;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.H5File;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthHomePageBean;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.MonitorItemBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthExplorationRequest;
import com.norvobex.net.Request.SparrowMonitorAdvertisementRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DensityUtil;
import com.norvobex.utile.DownZipUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.h5Task.ZipExtractorTask;
import com.norvobex.view.MyGridView;
import com.norvobex.view.MyLoopViewPager;
import com.norvobex.view.sparrowpullrefresh.PullToRefreshLayout;
import com.norvobex.zxing.CaptureActivity;
import com.zhy.magicviewpager.transformer.NonPageTransformer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lifecycle hooks from BaseFragment drive setup: getLayoutId, initView, then initData and
 * setListener; the title views it touches (tvTitle, iv_right, iv_back, rvLeft, tvLeft, rvRight)
 * come from the base class.
 */
public class SparrowMonitorFragment extends BaseFragment implements
		View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {
	/**
	 * Handler code for refreshing the consult badge; the network layout codes 404 and 1000 are
	 * used as bare literals instead.
	 */
	private static final int UPDATE_UI = 1;
	private MyGridView myGridView;
	private HealthMainGridViewAdapter myAdapter;
	private SparrowMonitorPagerAdapter mainPagerAdapter;
	private SparrowBannerPagerAdapter pagerAdapter;
	protected MyLoopViewPager mViewPager;
	private MyLoopViewPager viewpagerBanner;
	private TextView tvAdvices;
	private LinearLayout llAdvices;
	protected ImageView ivOrgan;
	protected TextView tvZhengzhuang;
	protected TextView tvTixing;
	protected TextView tvYaoming1;
	protected TextView tvYongliang1;
	protected TextView tvYaoming2;
	protected TextView tvMonitorFoot;
	protected TextView tvFootName;
	protected TextView tvMonitorDisease;
	protected TextView tvDiseaseName;
	protected TextView tvMonitorEat;
	protected TextView tvEatName;
	private PullToRefreshLayout pullRefreshView;
	/**
	 * True while a pull refresh is in flight; onRefresh ignores new pulls until a callback resets
	 * it, and only then is refreshFinish called on the pull layout.
	 */
	private boolean isPullRefresh = false;
	/**
	 * Set only by onRefresh and read by doGetTabMsgListResult to decide whether zips are
	 * downloaded; the initial load and the retry button leave it false.
	 */
	private boolean isPullDownload = false;
	private LinearLayout llNetError, llCommon;
	private Button btRefresh;
	private TextView tvBroadCast;

	/**
	 * The app with ctype 2, taken out of the grid list, stored in preferences and passed to every
	 * web view launch; stays null until a response contains one.
	 */
	private ExplorationAppsBean commonBean;
	private List<ExplorationAppsBean> apps = null;
	/**
	 * height and itemHeight are recomputed each time the error layout is shown and only feed its
	 * top margin.
	 */
	private int height;// 屏幕高度
	private int itemHeight;

	@Override
	protected int getLayoutId() {
		return R.layout.sparrow_monitor_new;
	}

	@Override
	protected void initView() {
		// The title shows the current date, formatted by the application's shared date formatter.
		long time = System.currentTimeMillis();
		String title = SiXinApplication.sdf_ynmydr_e.format(new Date(time));
		tvTitle.setText(title);
		tvTitle.setTextSize(new Float("16"));
		iv_right.setImageResource(R.drawable.sparrow_monitor_calendar);
		// The left title slot shows a QR icon instead of text, and its click opens the scanner in
		// onClick.
		iv_back.setImageResource(R.drawable.right_menu_qr);
		rvLeft.setVisibility(View.VISIBLE);
		tvLeft.setVisibility(View.GONE);

		myGridView = (MyGridView) findViewById(R.id.monitor_gridview);
		myAdapter = new HealthMainGridViewAdapter(getActivity());
		myGridView.setAdapter(myAdapter);

		mViewPager = (MyLoopViewPager) findViewById(R.id.id_viewpager);
		// 20 px here is replaced by 20 dp once setPersonxamination attaches the pager adapter.
		mViewPager.setPageMargin(20);
		mViewPager.setOffscreenPageLimit(3);

		ivOrgan = (ImageView) findViewById(R.id.iv_organ);
		tvZhengzhuang = (TextView) findViewById(R.id.tv_zhengzhuang);
		tvTixing = (TextView) findViewById(R.id.tv_tixing);
		tvYaoming1 = (TextView) findViewById(R.id.tv_yaoming_1);
		tvYongliang1 = (TextView) findViewById(R.id.tv_yongliang_1);
		tvYaoming2 = (TextView) findViewById(R.id.tv_yaoming_2);

		tvMonitorFoot = (TextView) findViewById(R.id.tv_monitor_foot);
		tvFootName = (TextView) findViewById(R.id.tv_foot_name);
		tvMonitorDisease = (TextView) findViewById(R.id.tv_monitor_disease);
		tvDiseaseName = (TextView) findViewById(R.id.tv_disease_name);
		tvMonitorEat = (TextView) findViewById(R.id.tv_monitor_eat);
		tvEatName = (TextView) findViewById(R.id.tv_eat_name);

		viewpagerBanner = (MyLoopViewPager) findViewById(R.id.viewpager_banner);
		tvAdvices = (TextView) findViewById(R.id.tv_advices);
		llAdvices = (LinearLayout) findViewById(R.id.ll_advices);

		pullRefreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		llNetError = (LinearLayout) findViewById(R.id.ll_net_error);
		llCommon = (LinearLayout) findViewById(R.id.ll_common);
		btRefresh = (Button) findViewById(R.id.refresh);
		tvBroadCast = (TextView) findViewById(R.id.tv_broadcast);
	}

	@Override
	protected void initData() {
		// With no network the error layout is shown and neither request is sent; the retry button
		// is the way back.
		if (!NetUtil.checkNet(getContext())) {
			handler.sendEmptyMessage(404);
		} else {
			getDataFromNet();
		}
	}

	/**
	 * Each request posts 404 or 1000 on its own, so whichever callback finishes last decides the
	 * layout; for example, an exploration success (1000) followed by an advertisement failure
	 * (404) leaves the error layout showing.
	 */
	private void getDataFromNet() {
		getExplorationData();
		getTopAdvertisementData();
	}

	@Override
	protected void setListener() {
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExplorationAppsBean app = (ExplorationAppsBean) myAdapter.getItem(position);
				// Only ctype 1 items react to a tap; ctype 2 never reaches the grid and other
				// types do nothing.
				if (app.ctype == 1) {
					intentWebview(app);
				}
			}
		});
		rvRight.setOnClickListener(this);
		rvLeft.setOnClickListener(this);
		pullRefreshView.setOnRefreshListener(this);
		btRefresh.setOnClickListener(this);
	}

	@Override
	protected void lazyLoad() {

	}

	/**
	 * 处理返回响应 更新UI。。handler deal with http response
	 * 
	 * @param result
	 * @param apps
	 */
	protected void doGetTabMsgListResult(HealthHomePageBean result, List<ExplorationAppsBean> apps) {
		// Any response without code "0" leaves the grid unchanged.
		if (result == null || !"0".equals(result.code))
			return;
		// Zips are fetched only for a pull refresh on wifi; every other load skips straight to
		// filtering the list.
		if (isPullDownload) {
			// wifi网络并且下拉刷新才会下载
			if (NetUtil.isWifi(getActivity())) {
				int i = 0;

				// Every server app, including a ctype 2 one, is handed to the downloader before
				// removal; i-- rechecks the slot that the removal shifted into, so with [A(1),
				// B(2), C(1)] removing B at index 1 makes C be checked next at index 1.
				for (i = 0; i < result.data.apps.size(); i++) {
					DownZipUtils.downloaderZip(result.data.apps.get(i), getActivity(), handler, 0);
					if (2 == result.data.apps.get(i).ctype) {
						commonBean = result.data.apps.get(i);
						result.data.apps.remove(i);
						i--;
					}
				}
				// The H5 beans built by makeAppsBean are downloaded too, though they are never
				// added to the grid.
				for (i = 0; i < apps.size(); i++) {
					DownZipUtils.downloaderZip(apps.get(i), getActivity(), handler, 0);
				}
			}
		}
		// Removes ctype 2 entries so the grid only receives the others, using the same i-- step to
		// avoid skipping the next entry after a removal.
		for (int i = 0; i < result.data.apps.size(); i++) {
			if (2 == result.data.apps.get(i).ctype) {
				commonBean = result.data.apps.get(i);
				SharedPreferencesUtil.getInstance(getContext()).saveSerializable("commonBean", commonBean);
				result.data.apps.remove(i);
				i--;
			}
		}
		myAdapter.addBeans(result.data.apps);// 给适配器加入数据
	}

	/**
	 * Message codes: 404 shows the network error layout, 1000 shows the normal content, UPDATE_UI
	 * refreshes the consult badge count from the database, WHAT_DOWNLOAD is a finished zip download,
	 * and WHAT_EXTRACTED opens a bean in the web view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 404:
					setNetErrorShow();
					break;
				case 1000:
					setCommonShow();
					break;
				// Reads the first leave-message row for the health chat and shows its count on the
				// grid adapter's consult badge.
				case UPDATE_UI:
					ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil.get_leaveMsgList_fromDB(getActivity(),
							ConsUtil.health_chat_id);
					myAdapter.setZixunBeanNewsBean(mDataArrayls.get(0).lmsg_count + "");
					break;
				case DownZipUtils.WHAT_DOWNLOAD:
					ExplorationAppsBean mbean = (ExplorationAppsBean) msg.obj;
					int arg1 = msg.arg1;
					int state = msg.arg2;
					// arg2 is the download state; zero stops here, non-zero starts extraction,
					// which is given this handler.
					if (state != 0) {
						DownZipUtils.doZipExtractorWork(mbean, handler, getActivity());
					}
					break;
				// A finished extraction opens its app in the web view at once.
				case ZipExtractorTask.WHAT_EXTRACTED:
					ExplorationAppsBean bean = (ExplorationAppsBean) msg.obj;
					intentWebview(bean);
					break;
			}
		}
	};

	/**
	 * Copies the bean into a message item for the web view activity; the numeric id becomes a
	 * string, so an H5 bean with id 1007 is sent as "1007".
	 */
	private void intentWebview(ExplorationAppsBean mbean) {
		MsgList_ItemBean msgItemBean = new MsgList_ItemBean();
		msgItemBean.id = mbean.id + "";
		msgItemBean.imgUrl = mbean.logo;
		msgItemBean.title = mbean.name;
		msgItemBean.url = mbean.url;
		msgItemBean.appUUID = mbean.appUUID;
		msgItemBean.security = mbean.security;
		// Only ctype 1 apps are opened as HTML messages; every other ctype uses the plain message
		// type.
		if (mbean.ctype != 1) {
			msgItemBean.msg_type = ConsUtil.gt_msg;
		} else {
			msgItemBean.msg_type = ConsUtil.gt_msg_html;
		}
		msgItemBean.userId = ConsUtil.user_id;

		Intent intent = new Intent(getActivity(),
				CordovaWebViewActivity.class);
		intent.putExtra("msgitembean", msgItemBean);
		intent.putExtra("explorationAppsBean", mbean);
		intent.putExtra("commonBean", commonBean);
		intent.putExtra("type", mbean.type);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rv_title_left: {
				// The scanner starts only if the camera check passes; otherwise a dialog asks the
				// user to enable camera permission.
				boolean iscame = CordovaUtils.cameraIsCanUse();
				if (iscame) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), CaptureActivity.class);
					intent.putExtra("pluginCode", "2");
					intent.putExtra("scanType", "1");
					startActivity(intent);
				} else {
					CordovaUtils.ShowMessageDialog(mActivity, 1, "相机权限被拒绝,请开启!");
				}
				break;
			}
			case R.id.refresh:
				// A retry reloads both requests without setting the pull flags, so it never
				// downloads zips or finishes a pull animation.
				getDataFromNet();
				break;
		}

	}

	/**
	 * The banner adapter is rebuilt on every response. The advice row shows the first health
	 * tracking entry, else the first advertisement, and is hidden when both lists are empty.
	 */
	public void setBannerData(Data data) {

		pagerAdapter = new SparrowBannerPagerAdapter(getActivity(), data.banner);
		viewpagerBanner.setAdapter(pagerAdapter);

		if (data.healthTrackingList.size() > 0) {
			tvAdvices.setText(data.healthTrackingList.get(0).content);
		} else if (data.advertisements.size() > 0) {
			tvAdvices.setText(data.advertisements.get(0).content);
		} else {
			llAdvices.setVisibility(View.GONE);
		}

	}

	@Override
	public void onRefresh(PullToRefreshLayout pulltoRefreshView) {
		// Both flags are set before the requests so the exploration response knows to download;
		// repeat pulls are dropped while one is pending.
		if (!isPullRefresh) {
			isPullRefresh = true;
			isPullDownload = true;
			getDataFromNet();
		}

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pulltoRefreshView) {

	}

	public void setCommonShow() {
		llCommon.setVisibility(View.VISIBLE);
		llNetError.setVisibility(View.GONE);
	}

	public void setNetErrorShow() {
		llNetError.setVisibility(View.VISIBLE);
		// The cast requires the error layout to sit inside a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llNetError.getLayoutParams();
		height = PhoneInfo.getScreenInfo(getContext())[1];
		// Top margin is a quarter of the space left below the title bar and status bar; for
		// example, a 1920 px screen, 45 dp as 135 px and a 72 px status bar give (1920 - 135 - 72)
		// / 4 = 428 px.
		itemHeight = (height - DensityUtil.dip2px(getContext(), 45) - PhoneInfo.getStatusHeight(getContext())) / 4;
		params.setMargins(0, itemHeight, 0, 0);
		llNetError.setLayoutParams(params);

		llCommon.setVisibility(View.GONE);
	}

	private void getExplorationData() {
		RequestManager.getInstance().sendRequest(new HealthExplorationRequest().withResponse(HealthHomePageBean.class, new AppCallback<HealthHomePageBean>() {

			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(404);
				isPullDownload = false;
				// isPullRefresh is shared with the advertisement request, so the first callback to
				// arrive finishes the pull and clears the flag, and the later one skips
				// refreshFinish.
				if (isPullRefresh) {
					isPullRefresh = false;
					pullRefreshView.refreshFinish(1); // type=
														// 0:成功
														// 1：失败
				}
			}

			@Override
			public void callback(HealthHomePageBean result) {
				if ("0".equals(result.code)) {
					// The H5 list is stored as JSON in preferences before the grid is filled,
					// replacing the previous copy on every successful load.
					apps = makeAppsBean(result.data.h5File);
					Gson gson = new Gson();
					String json = gson.toJson(apps);
					SharedPreferencesUtil.getInstance(getContext()).saveZipJson(json);
					doGetTabMsgListResult(result, apps);
					if (isPullRefresh) {
						pullRefreshView.refreshFinish(0); // type=
															// 0:成功
															// 1：失败
					}
					handler.sendEmptyMessage(1000);
				} else {
					handler.sendEmptyMessage(404);
					if (isPullRefresh) {
						pullRefreshView.refreshFinish(1); // type=
															// 0:成功
															// 1：失败
					}
				}
				// Both flags are cleared on success and failure alike, ending any pull refresh and
				// its download mode.
				isPullRefresh = false;
				isPullDownload = false;
			}

			@Override
			public void callbackString(String str) {
			}
		}));
	}

	private void getTopAdvertisementData() {
		RequestManager.getInstance().sendRequest(new SparrowMonitorAdvertisementRequest(ConsUtil.user_id).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {

			@Override
			public void onError(Exception e) {
				// This error path leaves isPullDownload as it is; the exploration callback is what
				// clears it.
				handler.sendEmptyMessage(404);
				if (isPullRefresh) {
					isPullRefresh = false;
					pullRefreshView.refreshFinish(1); // type=
														// 0:成功
														// 1：失败
				}
			}

			@Override
			public void callback(HealthBaseBean result) {
				if ("0".equals(result.code)) {
					// The three views are filled before 1000 is posted, so the content layout
					// becomes visible with the new data already set.
					setBroadCast(result.data);
					setBannerData(result.data);
					setPersonxamination(result.data);
					handler.sendEmptyMessage(1000);
					if (isPullRefresh) {
						pullRefreshView.refreshFinish(0); // type=
															// 0:成功
															// 1：失败
					}
				} else {
					handler.sendEmptyMessage(404);
					if (isPullRefresh) {
						pullRefreshView.refreshFinish(1); // type=
															// 0:成功
															// 1：失败
					}
				}
				isPullRefresh = false;
			}

			@Override
			public void callbackString(String str) {
			}
		}));
	}

	private void setBroadCast(Data data) {

		if (data.broadcasts != null && data.broadcasts.size() > 0) {
			tvBroadCast.setVisibility(View.VISIBLE);
			tvBroadCast.setText(data.broadcasts.get(0).content);
			// Selecting the TextView lets a marquee-style single line scroll; with no broadcasts
			// the line is hidden.
			tvBroadCast.setSelected(true);
		} else {
			tvBroadCast.setVisibility(View.GONE);
		}
	}

	private void setPersonxamination(Data data) {
		MonitorItemBean bean1;
		MonitorItemBean bean2;
		MonitorItemBean bean3;
		MonitorItemBean bean4;
		List<MonitorItemBean> list = new ArrayList<MonitorItemBean>();
		// Each card uses the first reading of its list; an empty list gives a "0" value with state
		// 3, and a present reading is always marked state 0.
		if (data.ecgs.size() > 0) {
			bean1 = setMonitorItemBean(0, "", "心电", data.ecgs.get(0).HR, null, 0, data.ecgs.get(0).startTime);
		} else {
			bean1 = setMonitorItemBean(0, "", "心电", "0", null, 3, null);
		}
		if (data.bloodSugars.size() > 0) {
			bean2 = setMonitorItemBean(2, "", "血糖", data.bloodSugars.get(0).bloodsugar, null, 0, data.bloodSugars.get(0).time);
		} else {
			// Placeholders for these cards pass "0" as the second value, so they display "0/0",
			// while the ECG placeholder passes null and displays "0".
			bean2 = setMonitorItemBean(3, "", "血糖","0", "0", 3, null);
		}

		if (data.bloodPressures.size() > 0) {
			bean3 = setMonitorItemBean(2, "", "血压", data.bloodPressures.get(0).systolic, data.bloodPressures.get(0).diastolic, 0, data.bloodPressures.get(0).time);
		} else {
			bean3 = setMonitorItemBean(3, "", "血压","0", "0", 3, null);
		}
		if (data.temperatures.size() > 0) {
			bean4 = setMonitorItemBean(2, "", "体温", data.temperatures.get(0).temperature, null, 0, data.temperatures.get(0).time);
		} else {
			bean4 = setMonitorItemBean(3, "", "体温","0", "0", 3, null);
		}
		MonitorItemBean bean5;
		if (data.weights.size() > 0) {
			bean5 = setMonitorItemBean(2, "", "体重", data.weights.get(0).weight, null, 0, data.weights.get(0).time);
		} else {
			bean5 = setMonitorItemBean(3, "", "体重", "0", "0", 3, null);
		}
		// The pager shows four cards, in this order: blood sugar, blood pressure, temperature,
		// weight.
		list.add(bean2);
		list.add(bean3);
		list.add(bean4);
		list.add(bean5);
		mainPagerAdapter = new SparrowMonitorPagerAdapter(getActivity(), list);
		mViewPager.setAdapter(mainPagerAdapter);

		// Margin is set in dp after each adapter swap, so it scales with screen density.
		mViewPager.setPageMargin(DensityUtil.dip2px(getActivity(), 20));
		mViewPager.setPageTransformer(true, new NonPageTransformer());

	}

	/**
	 * 
	 * @param type
	 * @param address
	 * @param typeName
	 * @param args1
	 * @param args2
	 * @param dataState
	 *            0:正常 1：偏高 2：危险 3：无数据
	 * @param time
	 */
	private MonitorItemBean setMonitorItemBean(int type, String address, String typeName, String args1, String args2, int dataState,String time) {
		// Builds one card for the monitor pager from raw strings; the icon and unit are chosen by
		// the Chinese type name, and the status text and background by dataState.
		MonitorItemBean monitorItemBean = new MonitorItemBean();
		monitorItemBean.type = type;
		monitorItemBean.tv_monitor_address = address;
		monitorItemBean.tv_name = typeName;
		monitorItemBean.showTime=time;
		monitorItemBean.userId = ConsUtil.user_id;
		// A second value is joined with a slash, so systolic "120" and diastolic "80" give
		// "120/80".
		if (args2 != null) {
			monitorItemBean.tv_monitor_num = args1 + "/" + args2;
		} else {
			monitorItemBean.tv_monitor_num = String.valueOf(args1);
		}

		// A type name matching none of these branches leaves the icon and unit at the bean's
		// defaults.
		if ("血压".equals(typeName)) {
			monitorItemBean.iv_monitor = R.drawable.icon_pressure;
			monitorItemBean.tv_monitor_unit = "mmHg";
		} else if ("血糖".equals(typeName)) {
			monitorItemBean.iv_monitor = R.drawable.icon_fat;
			monitorItemBean.tv_monitor_unit = "mmol/L";
		} else if ("心电".equals(typeName)) {
			monitorItemBean.iv_monitor = R.drawable.icon_heart_line;
			monitorItemBean.tv_monitor_unit = "BMP";
		} else if ("体温".equals(typeName)) {
			monitorItemBean.iv_monitor = R.drawable.icon_fat;
			monitorItemBean.tv_monitor_unit = "℃";
		} else if ("血氧".equals(typeName)) {
			monitorItemBean.iv_monitor = R.drawable.icon_fat;
			monitorItemBean.tv_monitor_unit = "mmol/L";
		} else if ("体重".equals(typeName)) {
			monitorItemBean.iv_monitor = R.drawable.icon_fat;
			monitorItemBean.tv_monitor_unit = "kg";
		}

		// A dataState outside 0 to 3 leaves the status text and background unset.
		if (dataState == 0) {
			monitorItemBean.tv_monitor_state = "正常";
			monitorItemBean.ivStateBg = R.drawable.icon_health_null;
		} else if (dataState == 1) {
			monitorItemBean.tv_monitor_state = "偏高";
			monitorItemBean.ivStateBg = R.drawable.icon_health_high;
		} else if (dataState == 2) {
			monitorItemBean.tv_monitor_state = "危险";
			monitorItemBean.ivStateBg = R.drawable.icon_health_danger;
		} else if (dataState == 3) {
			monitorItemBean.tv_monitor_state = "无数据";
			monitorItemBean.ivStateBg = R.drawable.icon_health_null;
		}
		return monitorItemBean;
	}

	private List<ExplorationAppsBean> makeAppsBean(ArrayList<H5File> h5File) {
		List<ExplorationAppsBean> apps = new ArrayList<ExplorationAppsBean>();
		// One bean per H5 file, all ctype 1 with no appUUID, so each can be opened as HTML.
		for (int i = 0; i < h5File.size(); i++) {
			ExplorationAppsBean app = new ExplorationAppsBean();
			app.appUUID = null;
			// A file with id 7 becomes app id 1007.
			app.id = h5File.get(i).id + 1000;// html类型的app以id+1000表示
			app.ctype = 1;
			app.htmlFile = h5File.get(i).fileUrl;
			app.filemd5 = h5File.get(i).fileUrlMD5;
			app.type = h5File.get(i).type;
			// The entry page is the described base URL with "/html/index.html?" appended.
			app.url = h5File.get(i).urlDescribe + "/html/index.html?";
			apps.add(app);
		}
		return apps;
	}

	public void onEvent(Packet packet) {
	}
}
