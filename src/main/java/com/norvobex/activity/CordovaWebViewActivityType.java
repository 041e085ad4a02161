/*
 * Hosts an Apache Cordova web view that shows one of three things: a remote URL, an HTML template
 * filled with scanned text, or pages unpacked from downloaded zip packages. It also offers a
 * bottom share menu. findViewId builds the SystemWebView engine from config.xml and initData picks
 * the load path. A Handler created here receives UI updates from zip download and extract
 * callbacks, EventBus events and the public setter methods, so the views are only changed from its
 * thread. The page clients track whether the current page is local or remote, its final URL and
 * the title used for sharing, while sharing runs from the popup menu through ContactActivity
 * (request 100) to onResume, which shows a comment dialog and builds chat messages on a worker
 * thread.
 */
package com.norvobex.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.norvobex.R;
import com.norvobex.adapter.SharePopwindowAdapter;
import com.norvobex.adapter.SharePopwindowsAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.bean.SharePopwindowBean;
import com.norvobex.bean.SharePopwindowsBean;
import com.norvobex.bean.UserBean;
import com.norvobex.dialog.ScriptCommentDialog;
import com.norvobex.event.MessageEvent;
import com.norvobex.interfaces.OnClickSendShareListener;
import com.norvobex.plugins.SXPluginUntil;
import com.norvobex.plugins.SXQRCodePlugin;
import com.norvobex.plugins.SXSharePlugin;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DownZipUtils;
import com.norvobex.utile.FileUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.h5Task.ZipExtractorTask;
import com.norvobex.view.HorizontalListView;
import com.norvobex.view.SoundVolumeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 承载Cordova插件的WebView页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class CordovaWebViewActivityType extends CordovaTitleActivity implements
		View.OnClickListener {

	private static final String TAG = "CordovaWebViewActivity";
	/**
	 * Plugin entries parsed from config.xml in findViewId; static, so other classes see the list
	 * of the most recently created instance.
	 */
	public static List<PluginEntry> pluginEntries;
	private AnimationDrawable animationDrawable;

	private RelativeLayout relative_bg;
	private PopupWindow popupWindow;
	private View popupWindowView;

	private SoundVolumeView soundVolumeView;
	private RelativeLayout webBg;
	private ProgressBar progressBar;
	private ImageView iv_loading, iv_loading_error;
	private LinearLayout ll_loading, ll_loading_failed;
	private TextView tv_detial, tv_refresh;
	private SystemWebView webView;
	private CordovaWebView cordovaWebView;
	private SystemWebViewEngine systemWebViewEngine;
	private MyCordovaWebViewClient webViewClient;
	private MyCordovaChromeClient chromeClient;
	protected CordovaPreferences preferences;
	public SwipeRefreshLayout swipeRefreshLayout;// WebView刷新布局
	/**
	 * Share metadata copied from the MsgList_ItemBean extra in initData; msgUrl is also the URL
	 * that gets loaded, and the bean's url replaces the url extra when a bean is present.
	 */
	private String msgImgurl = null;
	private String msgIntro = null;
	private String msgType = null;
	private String msgTitle = null;
	private String msgUrl = null;
	/**
	 * Prefix put in front of share links that are neither http(s) nor inside the extracted h5
	 * directory.
	 */
	private String appUUID = null;
	private String msgId = null;
	/**
	 * Worker that builds and posts share messages; a new share interrupts and replaces one that is
	 * still running.
	 */
	private Thread shareThread = null;

	private LinearLayout pop_layout;

	/**
	 * When false the first share row of the popup is hidden; set by EventBus tags 2, 4 and 6.
	 */
	private boolean hideMenu = true;// 菜单选项
	/**
	 * Set by EventBus tag 6; makes the popup offer the full default first row.
	 */
	private boolean allFunction = false;
	private boolean pluginShare = false;
	private boolean localHtml = false;// 本地或网络请求
	/**
	 * Final URL of the last finished page; used for the browser action, the share link and
	 * jumpUSer reloads.
	 */
	private String shareUrl = null;

	/**
	 * A value of "2" means msgUrl is scanned text to show in the scanResult asset template, not a
	 * page to load.
	 */
	private String loaddata;
	private String scanResult;
	/**
	 * Items to remove from or add to the share row, filled by EventBus tags 3 and 4 and compared
	 * against the CordovaUtils plugin constants.
	 */
	private List<Object> hideMenulist;
	private List<Object> showMenulist;
	private ExplorationAppsBean mbean;
	private ExplorationAppsBean commonBean;
	public static List<String> listclass;// 获取config.xml中存放插件信息

	/**
	 * 重写Cordova接口，获取自定义事件的Message，判断并进行处理
	 */
	protected CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this) {

		// Reacts to engine messages by id: onReceivedError unpacks errorCode, description and url
		// from a JSONObject and passes them to the activity's onReceivedError, and exit finishes
		// the activity. Every message, handled or not, still goes to the default implementation.
		@Override
		public Object onMessage(String id, Object data) {

			if ("onPageFinished".equals(id)) {
			} else {
				if ("onReceivedError".equals(id)) {
					JSONObject d = (JSONObject) data;
					try {
						CordovaWebViewActivityType.this.onReceivedError(
								d.getInt("errorCode"),
								d.getString("description"), d.getString("url"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					if ("exit".equals(id)) {
						CordovaWebViewActivityType.this.finish();
					}
				}
			}

			return super.onMessage(id, data);
		}

	};

	/**
	 * From the boolean title extra; when true, every title path forces the fixed 详情 title.
	 */
	private boolean newTitle;
	String host;
	String name;
	/**
	 * Title received through EventBus tag 1 (handler code 31); preferred over the page title for
	 * local pages and for remote pages on the same host.
	 */
	String title;

	/**
	 * 消息处理显示
	 */
	private Handler handler = new Handler() {

		// Codes 999999 and 1000 come from setRightname and webrelod, 31 and 30 carry a title in
		// the data bundle, and 501 and WHAT_FAILED show the failure panel; the download and
		// extract codes drive the zip load path started in initData.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 999999:
				tvRight.setVisibility(View.VISIBLE);
				tvRight.setText(name);
				break;
			// webrelod stores the name but only reloads; the name appears only through code
			// 999999.
			case 1000:
				webView.reload();
			
				break;
			
			// Offline panel: same layout as the load failure but with the no-connection image;
			// tapping it runs initData again through onClick.
			case 501:
				ll_loading.setVisibility(View.GONE);
				ll_loading_failed.setVisibility(View.VISIBLE);
				iv_loading_error
						.setImageResource(R.drawable.webview_load_noclient);
				tv_detial.setText("网络连接失败  点击");
				break;
			case DownZipUtils.WHAT_FAILED:
				ll_loading.setVisibility(View.GONE);
				ll_loading_failed.setVisibility(View.VISIBLE);
				iv_loading_error.setImageResource(R.drawable.webview_load_error);
				tv_detial.setText("网络加载失败  点击");
				break;
			case 31:
				Bundle bundle = msg.getData();
				title = bundle.getString("title");
				setTitle(title);
				break;
			// Title order for code 30: the bundle text, else msgTitle, else the fixed 详情, and
			// newTitle overrides all of them. Example: an empty bundle and msgTitle "News" show
			// "News".
			case 30:
				String context = msg.getData().getString("title");
				if (context != null && !context.equals("")) {
					setTitle(context);
				} else {
					if (msgTitle != null && !msgTitle.equals("")) {
						setTitle(msgTitle);
					} else {
						setTitle("详情");
					}
				}
				if (newTitle) {
					setTitle("详情");

				}

				// The fixed 详情 and empty text are never stored as the share title, so a real title
				// is not replaced by the fallback.
				if (!"详情".equals(context) && !"".equals(context)){
					shareTitle = context;
				}
				break;
			
			case DownZipUtils.WHAT_START:// 显示加载动画
				loadingDialogStart();
				
				break;
			// Extraction finished. With arg2 2, cordova.zip from the files directory is extracted
			// into the h5 directory and mbean's package is then downloaded with type 1. Any other
			// arg2 stops the animation and loads msgUrl under the h5 directory, and only then
			// attaches the clients, because initData does not attach them on this path.
			case ZipExtractorTask.WHAT_EXTRACTED:
				if (msg.arg2 == 2) {
					cordovaZipExtractor();
					DownZipUtils.downloaderZip(mbean, getApplicationContext(),
							handler, 1);
				} else {
					loadingDialogStop();
					cordovaWebView.loadUrl("file://"
							+ ConsUtil.dir_data_h5_inspector + msgUrl);
					webView.setWebChromeClient(chromeClient);
					webView.setWebViewClient(webViewClient);
				}
				break;

			// Download finished: the bean in obj is extracted with the type from arg2; type 0 is
			// ignored.
			case DownZipUtils.WHAT_DOWNLOAD:
				ExplorationAppsBean mbean = (ExplorationAppsBean) msg.obj;
				int thistype = msg.arg2;
				if (thistype != 0)
					DownZipUtils.doZipExtractorWork(mbean, handler,
							getApplicationContext(), thistype);
				break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * True until any menu EventBus event arrives; while true the popup offers the default share
	 * row.
	 */
	private boolean isFristMenu = true;// 第一次弹出菜单
	String htmltitle;
	/**
	 * Lets onReceivedTitle act once per page; onPageFinished resets it.
	 */
	boolean isFinishTitle = false;

	private void loadingDialogStop() {
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		ll_loading.setVisibility(View.GONE);
	}

	// 重新加载页面
	public void webrelod(String name) {
		this.name = name;
		Message msg = new Message();
		msg.what = 1000;
		handler.sendMessage(msg);
	}

	// 设置右标题
	public void setRightname(String name) {
		this.name = name;
		Message msg = new Message();
		msg.what = 999999;
		handler.sendMessage(msg);
	}

	// 设置是否允许下拉刷新
	public void isShowRefresh(String n) {
		// "0" enables pull-to-refresh, any other non-empty value disables it, and null or empty
		// leaves it unchanged.
		if (!TextUtils.isEmpty(n)) {
			if (n.equals("0")) {
				swipeRefreshLayout.setEnabled(true);
			} else {
				swipeRefreshLayout.setEnabled(false);
			}
		}
	}

	// 打开日历
	public void getIntoCalendar(String minDate, String MaxDate,
			String selectDate) {
		// Each of the three dates is parsed as yyyy-MM-dd; an empty argument keeps the current
		// time, so with no arguments the range and the selection all start at now.
		Calendar min = Calendar.getInstance();
		Calendar max = Calendar.getInstance();
		Calendar select = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Each date has its own ParsePosition because parse advances the index it is given; with a
		// shared one, the second parse would start past the end of the first string.
		ParsePosition pos = new ParsePosition(0);
		ParsePosition pos1 = new ParsePosition(0);
		ParsePosition pos2 = new ParsePosition(0);
		if (!TextUtils.isEmpty(minDate)) {
			Date min_t = formatter.parse(minDate, pos);
			min.setTime(min_t);
		}
		if (!TextUtils.isEmpty(MaxDate)) {
			Date max_t = formatter.parse(MaxDate, pos1);
			max.setTime(max_t);
		}
		if (!TextUtils.isEmpty(selectDate)) {
			Date select_t = formatter.parse(selectDate, pos2);
			select.setTime(select_t);
		}
		// The picker is limited to min..max and opens on select; the chosen date is formatted by
		// getTime.
		TimePickerView pvTime = new TimePickerView.Builder(this,
				new TimePickerView.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date, View v) {
						String time = getTime(date);
						JSONObject object = new JSONObject();
						try {
							object.put("selectDate", time);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}).setType(TimePickerView.Type.YEAR_MONTH_DAY)
				.setCancelText("取消").setSubmitText("确定")
				.setContentSize(20).setTitleSize(20).setOutSideCancelable(true)
				.isCyclic(false)
				.setTextColorCenter(0xFF000000) // 设置选中项的颜色
				.setTitleColor(0xFF000000)
				.setSubmitColor(0xFF5CC6AC) // 设置确定按钮的颜色
				.setCancelColor(0xFF5CC6AC).setRangDate(min, max)// rangDate
																	// +
																	// setDate
																	// 决定轮盘的时间显示
				.isCenterLabel(false).build();
		Calendar calendar = Calendar.getInstance();
		pvTime.setDate(select);
		pvTime.show();

	}

	/**
	 * Uses the same yyyy-MM-dd pattern that getIntoCalendar parses, so a date passed in and a date
	 * selected have the same form.
	 */
	public String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * 解压到本地
	 */
	private void cordovaZipExtractor() {
		// Unpacks cordova.zip from the app's files directory into the h5 directory, creating that
		// directory first when it is absent.
		String cordovaPath = getFilesDir() + "/cordova.zip";
		File file = new File(ConsUtil.dir_data_h5_inspector);
		if (!file.exists() && !file.isDirectory()) {
			Log.e("CordovaWebViewActivity", "//不存在");
			file.mkdir();
		} else {
			Log.e("CordovaWebViewActivity", "//目录存在");
		}
		ZipExtractorTask task = new ZipExtractorTask(
				null, cordovaPath,
				ConsUtil.dir_data_h5_inspector, this, true, null, 1);
		task.execute();
	}

	/**
	 * Builds the Cordova stack: config.xml supplies the preferences and plugin entries, the
	 * SystemWebView gets its settings, and then the engine and CordovaWebViewImpl wrap it, with
	 * init connecting cordovaInterface. Registering with EventBus here means menu and title events
	 * are received from creation on.
	 */
	@Override
	protected void findViewId() {
		View view = View.inflate(this, R.layout.activity_cordova_webview, null);
		EventBus.getDefault().register(this);
		addView(view);
		// Runs before config.xml is parsed.
		SXPluginUntil.addPlugin();
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(this);
		preferences = parser.getPreferences();
		webView = (SystemWebView) this.findViewById(R.id.webview_ipsa);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		}
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setUseWideViewPort(true); // 调整到适合webview的大小
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// LOAD_NO_CACHE sends every load to the network instead of the HTTP cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setAppCacheEnabled(true);

		systemWebViewEngine = new SystemWebViewEngine(webView);
		// Loads started in initData and the handler go through this cordovaWebView, so init must
		// have run first.
		cordovaWebView = new CordovaWebViewImpl(systemWebViewEngine);
		pluginEntries = parser.getPluginEntries();
		listclass = parser.getPluginclass();
		cordovaWebView.init(cordovaInterface, pluginEntries,
				parser.getPreferences());
		webBg = (RelativeLayout) findViewById(R.id.web_bg);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_top);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);

		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_loading_failed = (LinearLayout) findViewById(R.id.ll_loading_fail);
		tv_detial = (TextView) findViewById(R.id.tv_detial);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		iv_loading_error = (ImageView) findViewById(R.id.iv_loading_error);

		hideMenulist = new ArrayList<Object>();
		showMenulist = new ArrayList<Object>();

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);

		swipeRefreshLayout.setSize(0);
		swipeRefreshLayout.setDistanceToTriggerSync(100);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		webView.setViewGroup(swipeRefreshLayout);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					// The reload starts and the spinner is stopped at once, so progress shows only
					// in the top progress bar.
					@Override
					public void onRefresh() {
						webView.reload();
						swipeRefreshLayout.setRefreshing(false);
					}
				});
		// Pull-to-refresh only starts when the page is at its top: any positive scrollY tells the
		// layout that the child can still scroll up.
		swipeRefreshLayout
				.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
					@Override
					public boolean canChildScrollUp(
							SwipeRefreshLayout parent,
							@Nullable View child) {
						return webView.getScrollY() > 0;
					}
				});
		Log.e("TAG", "-------第二二二个页面------");
		
	}

	/**
	 * Adds a full-size SoundVolumeView over the web background, gives it the sound_volume_view id
	 * and starts it hidden.
	 */
	private void initSoundVolumeView() {
		soundVolumeView = new SoundVolumeView(this);
		webBg.addView(soundVolumeView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		soundVolumeView.setId(R.id.sound_volume_view);
		soundVolumeView.setVisibility(View.GONE);
	}

	@Override
	public void onReceiverMessage(Intent intent) {
	}

	@Override
	public void sharedSuccessful(Intent intent) {
	}

	@Override
	protected void onPause() {
		// onResume registers again, so events posted while the screen is paused are not delivered
		// here.
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		Log.e("TAG", " 页面刷新");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Resets the global isNetworkOrLocal flag and deletes the plugin files folder, so the next
		// instance starts with an empty folder.
		SiXinApplication.isNetworkOrLocal = false;

		File file = new File(ConsUtil.SX_STRING_PLUGIN_FILES_FOLDER);
		FileUtils.DeleteFile(file);
		Log.e("CordovaWebViewActivity", "onDestory   false");

		super.onDestroy();
	}

	// 点击事件的监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_close:
			finish();
			overridePendingTransition(R.anim.fade_alpha_0_to_1,
					R.anim.fade_alpha_1_to_0);
			break;
		// The back button in the title bar walks the web history first and closes the screen only
		// when there is none.
		case R.id.rv_title_left:// 返回键
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				Log.e("TAG", "关闭页面");
				finish();
			}
			break;
		case R.id.rv_title_right:
			showPopupWindow();
			break;
		// Both retry controls run initData again, which re-reads the Intent and restarts the whole
		// load path.
		case R.id.ll_loading_fail:
		case R.id.tv_refresh:
			initData();
			break;

		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showPopupWindow() {
		// Builds a new full-screen popup on every call. Its first row holds share actions keyed 1
		// to 4 (share, collection, email, browser) and its second row is fixed. The keys for the
		// first row start from the default set, then hideMenulist removes keys, showMenulist adds
		// them, and the result is sorted.
		popupWindowView = LayoutInflater.from(CordovaWebViewActivityType.this)
				.inflate(R.layout.share_popwindow, null);
		popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		relative_bg = (RelativeLayout) popupWindowView
				.findViewById(R.id.relative_bg);
		pop_layout = (LinearLayout) popupWindowView
				.findViewById(R.id.pop_layout);
		Button btn_cancel = (Button) popupWindowView
				.findViewById(R.id.pop_btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindowdiss(0, "取消");
			}
		});

		HorizontalListView share_horizontallListview = (HorizontalListView) popupWindowView
				.findViewById(R.id.share_listview);
		HorizontalListView share_horizontallListview1 = (HorizontalListView) popupWindowView
				.findViewById(R.id.share_listview1);
		final List<SharePopwindowBean> list = new ArrayList<SharePopwindowBean>();
		final List<SharePopwindowsBean> sharePopwindowsBeanList = new ArrayList<SharePopwindowsBean>();
		Map<Integer, Integer> button = new LinkedHashMap<Integer, Integer>();

		// Local pages get only the share action and remote pages get all four; isFristMenu,
		// allShowMenu and allFunction each turn on this same default set.
		if (isFristMenu) {
			if (localHtml) {
				button.put(1, R.drawable.icon_share_pop);
			} else {
				button.put(1, R.drawable.icon_share_pop);
				button.put(2, R.drawable.icon_collection_pop);
				button.put(3, R.drawable.icon_email_pop);
				button.put(4, R.drawable.icon_browser_pop);
			}
		}
		if (allShowMenu) {
			if (localHtml) {
				button.put(1, R.drawable.icon_share_pop);
			} else {
				button.put(1, R.drawable.icon_share_pop);
				button.put(2, R.drawable.icon_collection_pop);
				button.put(3, R.drawable.icon_email_pop);
				button.put(4, R.drawable.icon_browser_pop);
			}
		}

		if (allFunction) {
			if (localHtml) {
				button.put(1, R.drawable.icon_share_pop);
			} else {
				button.put(1, R.drawable.icon_share_pop);
				button.put(2, R.drawable.icon_collection_pop);
				button.put(3, R.drawable.icon_email_pop);
				button.put(4, R.drawable.icon_browser_pop);
			}
		}

		// Example: on a remote page, a hideMenulist holding Plugin_Share and Plugin_Email leaves
		// keys 2 and 4. If every key is removed, the row is hidden.
		if (hideMenulist != null && hideMenulist.size() > 0) {
			for (int i = 0; i < hideMenulist.size(); i++) {
				Object item = hideMenulist.get(i);

				if (item.equals(CordovaUtils.Plugin_Share)) {
					button.remove(1);
				} else if (item.equals(CordovaUtils.Plugin_Collection)) {
					button.remove(2);
				} else if (item.equals(CordovaUtils.Plugin_Email)) {
					button.remove(3);
				} else if (item.equals(CordovaUtils.Plugin_Browser)) {
					button.remove(4);
				}
			}

			if (button.size() <= 0) {
				share_horizontallListview.setVisibility(View.GONE);
			}

		}

		// showMenulist adds to whatever the defaults produced; putting a key that is already there
		// keeps a single entry.
		if (showMenulist != null && showMenulist.size() > 0) {
			for (int i = 0; i < showMenulist.size(); i++) {
				Object item = showMenulist.get(i);
				if (item.equals(CordovaUtils.Plugin_Share)) {
					button.put(1, R.drawable.icon_share_pop);
				} else if (item.equals(CordovaUtils.Plugin_Collection)) {
					button.put(2, R.drawable.icon_collection_pop);
				} else if (item.equals(CordovaUtils.Plugin_Email)) {
					button.put(3, R.drawable.icon_email_pop);
				} else if (item.equals(CordovaUtils.Plugin_Browser)) {
					button.put(4, R.drawable.icon_browser_pop);
				}
			}
		}

		// Sorting by key keeps the order share, collection, email, browser whatever the insertion
		// order; a show list that adds 4 and then 1 still shows 1 before 4.
		List<Map.Entry<Integer, Integer>> ls = new ArrayList<Map.Entry<Integer, Integer>>(
				button.entrySet());
		Collections.sort(ls,
				new Comparator<Map.Entry<Integer, Integer>>() {
					// 升序排序
					@Override
					public int compare(Map.Entry<Integer, Integer> o1,
							Map.Entry<Integer, Integer> o2) {
						return o1.getKey().compareTo(o2.getKey());
					}
				});

		for (Map.Entry<Integer, Integer> mapping : ls) {
			SharePopwindowBean general = new SharePopwindowBean(
					mapping.getKey(), mapping.getValue());
			list.add(general);
		}

		SharePopwindowAdapter sharePopwindowAdapter = new SharePopwindowAdapter(
				CordovaWebViewActivityType.this);
		// When hideMenu is false the first row is hidden even if the map has entries.
		if (hideMenu) {
			sharePopwindowAdapter.setData(list);
			share_horizontallListview.setAdapter(sharePopwindowAdapter);

		} else {
			share_horizontallListview.setVisibility(View.GONE);
		}

		share_horizontallListview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Each key from 1 to 4 is passed on as the action with a null second
						// argument, so popWindowdiss has to branch on the key before it reads the
						// string.
						int title = list.get(position).getTitle();
						if (title == 1) {
							popWindowdiss(title, null);
						} else if (title == 2) {
							popWindowdiss(title, null);
						} else if (title == 3) {
							popWindowdiss(title, null);
						} else if (title == 4) {
							popWindowdiss(title, null);
						}
					}
				});

		// The second row is fixed and its actions are chosen by comparing the displayed text, so
		// these strings must match the checks in the listener below and in popWindowdiss.
		String[] titles = { "查看机构号", "刷新", "举报"};
		int[] resImags = {R.drawable.icon_institutions_pop,
				R.drawable.icon_refresh_pop, R.drawable.icon_report_pop};
		for (int i = 0; i < resImags.length; i++) {
			SharePopwindowsBean sharePopwindowsBean = new SharePopwindowsBean(
					titles[i], resImags[i]);
			sharePopwindowsBeanList.add(sharePopwindowsBean);

		}
		SharePopwindowsAdapter sharePopwindowsAdapter = new SharePopwindowsAdapter(
				this, sharePopwindowsBeanList);
		share_horizontallListview1.setAdapter(sharePopwindowsAdapter);

		share_horizontallListview1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						String titles = sharePopwindowsBeanList.get(position).getTitle();
						 if (titles.equals("查看机构号")){
							 popWindowdiss(0,titles);
						} else if (titles.equals("刷新")){
							 popWindowdiss(0,titles);

						} else if (titles.equals("举报")){
							 popWindowdiss(0,titles);
							 
						 }
					}
				});

		// Fades the dim background in and slides the panel up, anchored to the title bar's right
		// button.
		propetyAnim(relative_bg);
		Animation anim = AnimationUtils.loadAnimation(
				CordovaWebViewActivityType.this, R.anim.in_from_down);
		pop_layout.startAnimation(anim);
		popupWindow.showAtLocation(rvRight, Gravity.BOTTOM, 0, 0);

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void propetyAnim(RelativeLayout iv) {
		// Alpha goes through keyframes from 0 to 1 over 500 ms, and the view is then made visible.
		ObjectAnimator animator = ObjectAnimator.ofFloat(iv, "alpha", 0.0f,
				0.2f, 0.5f, 0.7f, 0.9f, 1.0f);
		animator.setDuration(500);// 动画时间
		animator.setRepeatCount(0); // 设置动画重复次数
		animator.start();
		iv.setVisibility(View.VISIBLE);
	}

	public void setShowsPullToRefresh(String type) {
		Log.e("TAG", "页面内刷新数据");
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void propetyAnim2(RelativeLayout iv) {
		// The keyframes run in reverse, from 1 to 0, over 200 ms; the view's visibility is left
		// unchanged.
		ObjectAnimator animator = ObjectAnimator.ofFloat(iv, "alpha", 1.0f,
				0.9f, 0.7f, 0.5f, 0.2f, 0.0f);
		animator.setDuration(200);// 动画时间
		animator.setRepeatCount(0); // 设置动画重复次数
		animator.start();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void popWindowdiss(final int title, final String titles) {
		// Closes the popup with the fade-out and slide animation, and runs the chosen action only
		// in onAnimationEnd, after the popup has been dismissed. A non-zero title picks a
		// first-row action; 0 means titles names a second-row action or the cancel button.
		propetyAnim2(relative_bg);
		Animation anim = AnimationUtils.loadAnimation(
				CordovaWebViewActivityType.this, R.anim.in_from_up);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
				// Share: tells the share plugin's callback when default or custom sharing is on,
				// clears the chat target and the chosen users, and opens ContactActivity for
				// request 100; onActivityResult and then onResume continue the flow.
				if (title == 1) {
					if (SiXinApplication.defaultShare
							|| SiXinApplication.customShare) {
						SXSharePlugin.sendPluginTrigger(
								CordovaWebViewActivityType.this,
								SXSharePlugin.callbackContext,
								CordovaUtils.RESMSG_TRIGGER_SHARE);
					}
					pluginShare = true;
					if (SiXinApplication.chatBean != null) {
						SiXinApplication.chatBean = null;
					}
					SiXinApplication.getIns().chooseUserOrGroup.clear();
					Intent intent_share = new Intent(
							CordovaWebViewActivityType.this,
							ContactActivity.class);
					intent_share.putExtra("tab_type",
							ConsUtil.d_tab_type_f2);
					startActivityForResult(intent_share,
							100);
				} else if (title == 2) {

				} else if (title == 3) {
					// Opens a chooser of apps that handle mailto: with no recipient.
					Uri uri = Uri.parse("mailto:");
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
				} else if (title == 4) {
					// Browser: opens the last finished page's URL in another app; nothing happens
					// before any page has finished.
					if (shareUrl != null) {
						Uri uri = Uri.parse(shareUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				} else{
					// Only the refresh entry has an effect; the cancel button's text matches none
					// of these and just closes the popup.
					if(titles.equals("查看机构号")){
						
					}else if (titles.equals("刷新")){
						webView.reload();
					}else if (titles.equals("举报")){
						
					}
				}
			}
		});
		pop_layout.startAnimation(anim);
	}

	@Override
	protected void initView() {
		Log.e("TAG", "initView<------------");
		// The left text is hidden and then shown again with 返回; the right button stays invisible
		// but keeps its space.
		tvLeft.setVisibility(View.GONE);
		iv_close.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		tvLeft.setText("返回");
		tv_close.setVisibility(View.VISIBLE);
		rvRight.setVisibility(View.INVISIBLE);
		initSoundVolumeView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("TAG", "<===================================onRestart");
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		Log.e("TAG",
				"<===================================onPostResume"
						+ tvTitle.getText().toString());
	}

	@Override
	protected void initData() {

		// Reads the Intent and picks one of three load paths: download and extract zip packages,
		// show the scanResult template for scanned text, or load msgUrl over the network. The
		// retry controls call this again, so both panels are reset first.
		Log.e("TAG", "initData<---------------");
		ll_loading.setVisibility(View.GONE);
		ll_loading_failed.setVisibility(View.GONE);
		// 获取外部 Intent 包含的值
		Intent intent = getIntent();
		msgUrl = intent.getStringExtra("url");
		loaddata = intent.getStringExtra("LoadData");
		int type = intent.getIntExtra("type", 0);
		newTitle = intent.getBooleanExtra("title",false);
		MsgList_ItemBean msgList_itemBean = (MsgList_ItemBean) intent
				.getSerializableExtra("msgitembean");
		mbean = (ExplorationAppsBean) intent
				.getSerializableExtra("explorationAppsBean");
		commonBean = (ExplorationAppsBean) intent
				.getSerializableExtra("commonBean");

		// A message bean replaces the url extra and supplies the share metadata; shareTitle starts
		// as its title until a page title replaces it.
		if (msgList_itemBean != null) {
			appUUID = msgList_itemBean.appUUID;
			msgId = msgList_itemBean.id;
			msgImgurl = msgList_itemBean.imgUrl;
			msgIntro = msgList_itemBean.synopsis;
			msgType = msgList_itemBean.msg_type;
			msgTitle = msgList_itemBean.title;
			shareTitle = msgList_itemBean.title;
			msgUrl = msgList_itemBean.url;
			// HTML-type messages clear the WebView cache, disk files included.
			if (ConsUtil.gt_msg_html.equals(msgList_itemBean.msg_type)) {
				webView.clearCache(true);
			}
		}

		// New client objects are made on each call; they are attached below or, on the zip path,
		// in the handler after extraction.
		webViewClient = new MyCordovaWebViewClient(systemWebViewEngine);
		chromeClient = new MyCordovaChromeClient(systemWebViewEngine);
		// Zip path: needs both beans, mbean.ctype 1 and a type other than 50. The app UUID is
		// stored globally, then commonBean is downloaded with type 2, and the handler carries on
		// from the download and extract messages.
		if (type != 50 && commonBean != null && mbean != null
				&& mbean.ctype == 1) {
			SiXinApplication.appUUID = mbean.appUUID;
			DownZipUtils.downloaderZip(commonBean, this, handler, 2);
		} else {
			if (msgUrl != null) {
				// With LoadData 2, msgUrl is text, not a URL. Every literal scanResult in the
				// asset template is replaced by the HTML-encoded text, so a&b<c becomes
				// a&amp;b&lt;c, and the page is loaded with loadData. The local_obj bridge lets
				// that page call back into InJavaScriptLocalObj.
				if (loaddata != null && !loaddata.equals("")
						&& loaddata.equals("2")) {
					iv_right.setVisibility(View.GONE);
					webView.addJavascriptInterface(new InJavaScriptLocalObj(),
							"local_obj");
					scanResult = getFromAssets("scanResult");
					String replaceScanResult = scanResult.replace("scanResult",
							TextUtils.htmlEncode(msgUrl));
					webView.loadData(replaceScanResult, "text/html; charset=UTF-8",
							null);
				} else {
					 // Offline: shows the no-connection panel and returns before the WebViewClient
					 // is attached; a retry runs this method again.
					 if (!NetUtil.checkNet(this)){
						ll_loading.setVisibility(View.GONE);
						ll_loading_failed.setVisibility(View.VISIBLE);
						iv_loading_error
								.setImageResource(R.drawable.webview_load_noclient);
						tv_detial.setText("网络连接失败  点击");
						return;
					} else{
						loadingDialogStart();
						cordovaWebView.loadUrl(msgUrl);
					}
				}
				 
				webView.setWebChromeClient(chromeClient);
			} else {
				// With no URL at all, an error dialog is shown and only the WebViewClient is
				// attached.
				CordovaUtils.ShowMessageDialog(CordovaWebViewActivityType.this, 1,
						"网站连接错误");
			}
			webView.setWebViewClient(webViewClient);
		}
	}

	/**
	 * 显示加载动画
	 * 
	 */
	private void loadingDialogStart() {

		// Shows the loading panel and starts its frame animation; the drawable is cast to
		// AnimationDrawable, so webview_loading must be an animation list. loadingDialogStop stops
		// this same instance.
		ll_loading_failed.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		iv_loading.setVisibility(View.VISIBLE);
		iv_loading.setImageResource(R.drawable.webview_loading);
		animationDrawable = (AnimationDrawable) iv_loading.getDrawable();

		animationDrawable.start();
	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
		rvRight.setOnClickListener(this);
		tv_close.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
		ll_loading_failed.setOnClickListener(this);
	}

	/**
	 * webview的返回处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before handling the hardware back key, an unspecified soft keyboard state is set to
		// hidden. Back then walks the web history and consumes the key, and with no history it
		// falls through to the default handling.
		Log.e("CordovaWebViewActivity", "webView.canGoBack():"
				+ webView.canGoBack());
		// 软键盘状态未指定时先设为隐藏
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// Going back sets both global access flags to true; onPageStarted recomputes them when
			// the previous page starts loading.
			SiXinApplication.isGetApiAccess = true;// 控制助手的接口
			SiXinApplication.isGetUserInfo = true;
			webView.goBack();// 返回前一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Title used for sharing: the message title at first, then any real page title.
	 */
	private String shareTitle = null;// 分享标题
	/**
	 * Share description, built from msgIntro in onResume.
	 */
	String shareContent = "";

	@Override
	protected void onResume() {
		// Continues a share when ContactActivity has returned with isclickOk set and at least one
		// user or group chosen: it shows ScriptCommentDialog, whose send callback builds the
		// messages on shareThread. isclickOk is cleared afterwards, so the dialog appears once per
		// selection. The EventBus registration removed in onPause is restored here.
		super.onResume();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (SiXinApplication.isclickOk) {
			if (SiXinApplication.getIns().chooseUserOrGroup.size() > 0) {
				// msgIntro is tried as a date string: if new Date parses it, shareContent becomes
				// 发布于 followed by the date in sdf_ynmydr's format; on any exception, shareContent
				// is msgIntro unchanged.
				try {
					shareContent = SiXinApplication.sdf_ynmydr
							.format(new Date(msgIntro));
					shareContent = "发布于" + shareContent;
				} catch (Exception e) {
					shareContent = msgIntro;
				}

				ScriptCommentDialog scDialog = new ScriptCommentDialog(
						CordovaWebViewActivityType.this, handler_share);
				scDialog.closeDialog();
				scDialog.sendDialog();
				scDialog.showDialog();

				scDialog.setClickShareListener(new OnClickSendShareListener() {
					@Override
					public void onClickSendShare(final String leavemsg,
							String shareCutPicPath, final Handler handler_share) {
						// A null picture path ends the share with a failure dialog; otherwise an
						// earlier share thread that is still running is interrupted and replaced.
						if (shareCutPicPath == null) {
							CordovaUtils.ShowMessageDialog(
									CordovaWebViewActivityType.this, 1, "分享失败");
						} else {
							if (shareThread != null) {
								if (shareThread.isAlive()) {
									shareThread.interrupt();
									shareThread = null;
								}
							}

							shareThread = new Thread(new Runnable() {// 线程处理分享内容

										@Override
										public void run() {
											try {
												String content = null;
												// Source of the share JSON: the plugin-provided
												// fields when isShareCustomContent is set, otherwise
												// the message fields with msgTitle for local pages
												// or the remote page title htmltitle.
												if (SiXinApplication.isShareCustomContent) {
													content = madeShareJson(
															null,
															SiXinApplication.pluginTitle,
															SiXinApplication.pluginLink,
															SiXinApplication.pluginImgUrl,
															SiXinApplication.pluginDesc,
															String.valueOf(SiXinApplication.pluginType),
															SiXinApplication.pluginDataUrl);
												} else {
													if (localHtml) {
														content = madeShareJson(
																msgId,
																msgTitle,
																shareUrl,
																msgImgurl,
																msgIntro,
																msgType, null);

													} else {
														content = madeShareJson(
																msgId,
																htmltitle,
																shareUrl,
																msgImgurl,
																msgIntro,
																msgType, null);
													}

												}

												// Message 42 carries a copy of the chosen users, the
												// link chat entity and isShare; a non-blank leave
												// message adds a second message, 43, with a text
												// chat entity. The user lists are copied, so the
												// queued messages keep their recipients if the
												// global selection is cleared later.
												if (content == null
														|| handler_share == null) {
													sendFailHandler(handler_share);
												} else {
													Message msg = handler_share
															.obtainMessage();
													msg.what = 42;
													Bundle bundle = new Bundle();
													ArrayList<UserBean> listuser = new ArrayList<UserBean>();
													listuser.addAll(SiXinApplication
															.getIns().chooseUserOrGroup);
													ChatMsgEntity chat = null;
													if (SiXinApplication.isShareCustomContent) {
														chat = pligunShareMsgChat(
																null, content);
													} else {
														chat = madeShareMsgChat(
																msgId, content);
													}
													bundle.putSerializable(
															"share_to_users",
															listuser);
													bundle.putSerializable(
															"shareChat", chat);
													bundle.putBoolean("isShare",
															true);
													msg.setData(bundle);
													handler_share
															.sendMessage(msg);

													if (leavemsg != null
															&& leavemsg.trim()
																	.length() > 0) {
														Message msgtxt = handler_share
																.obtainMessage();
														msgtxt.what = 43;
														ArrayList<UserBean> list = new ArrayList<UserBean>();
														Bundle bundletxt = new Bundle();
														list.addAll(SiXinApplication
																.getIns().chooseUserOrGroup);
														ChatMsgEntity chattxt = madeShareTextChat(leavemsg);

														bundletxt
																.putSerializable(
																		"share_to_users",
																		list);
														bundletxt
																.putSerializable(
																		"shareChat",
																		chattxt);
														bundletxt.putBoolean(
																"isShare", true);
														msgtxt.setData(bundletxt);
														handler_share
																.sendMessage(msgtxt);
													}
												}
											} catch (Exception e) {
												// Any exception while the messages are built is
												// reported through sendFailHandler.
												e.printStackTrace();
												sendFailHandler(handler_share);
											}
										}

										private String madeShareJson(
												String mid, String mtitle,
												String murl, String mimage,
												String mjianjie, String type,String dataurl) {
											JSONObject jsonObj = new JSONObject();
											try {
												jsonObj.put("id", mid);
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
											try {
												jsonObj.put("title", mtitle);
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
											try {
												if (murl != null
														&& !murl.equals("")) {
													if (murl.startsWith("http://")
															|| murl.startsWith("https://")) {
														jsonObj.put("shareUrl",
																murl);
													} else {
														if (murl.contains("file://"
																+ ConsUtil.dir_data_h5_inspector)) {
															jsonObj.put(
																	"shareUrl",
																	murl.replace(
																			"file://"
																					+ ConsUtil.dir_data_h5_inspector,
																			""));
														} else {
															jsonObj.put(
																	"shareUrl",
																	appUUID
																			+ murl);
														}
													}
												} else {
													SiXinApplication.pluginLink = msgUrl;
													jsonObj.put("shareUrl",
															msgUrl);
												}

											} catch (JSONException e1) {
												e1.printStackTrace();
											}
											try {
												jsonObj.put("imgUrl", mimage);
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
											try {
												// synopsis is the plugin's description for custom
												// shares and the derived shareContent otherwise; the
												// mjianjie argument only matters in the first case.
												if (SiXinApplication.isShareCustomContent) {
													jsonObj.put("synopsis",
															mjianjie);
												} else {
													jsonObj.put("synopsis",
															shareContent);
												}
											} catch (JSONException e1) {
												e1.printStackTrace();
											}

											try {
												jsonObj.put("type", type);
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
											
											try {
												jsonObj.put("dataUrl", dataurl);
											} catch (JSONException e1) {
												e1.printStackTrace();
											}
											return jsonObj.toString();
										}

										// Link chat entity for plugin shares: content type 5, a
										// random id, the current time, and fields reused as the
										// card's data, with sharefile_size holding the JSON,
										// sharefile_name the title, sharefile_date the description
										// and imgurl_small the plugin type. The link follows the
										// madeShareJson rules and writes the rewritten value back
										// to pluginLink.
										private ChatMsgEntity pligunShareMsgChat(
												String sharemsgid,
												String content) {
											ChatMsgEntity chat = new ChatMsgEntity();
											chat.setContenttype(5);
											chat.send_status = 2;
											chat.id = UUID.randomUUID()
													.toString();
											chat.isComMeg = true;
											chat.msg_send_longdate = System
													.currentTimeMillis();// 毫秒级别
											chat.date = ConsUtil
													.getDate(chat.msg_send_longdate);
											chat.chat_user_id = ConsUtil.user_id;
											chat.text = "[链接]";
											chat.sharedMsg_id = sharemsgid;
											chat.shareMsg_picpath = SiXinApplication.pluginImgUrl;
											if (SiXinApplication.pluginLink != null
													&& !SiXinApplication.pluginLink.equals("")) {
												if (SiXinApplication.pluginLink
														.startsWith("http://")
														|| SiXinApplication.pluginLink
																.startsWith("https://")) {
													chat.sharefile_url = SiXinApplication.pluginLink;
												} else {
													if (SiXinApplication.pluginLink
															.contains("file://"
																	+ ConsUtil.dir_data_h5_inspector)) {
														SiXinApplication.pluginLink = SiXinApplication.pluginLink
																.replace(
																		"file://"
																				+ ConsUtil.dir_data_h5_inspector,
																		"");
														chat.sharefile_url = SiXinApplication.pluginLink;
													} else {
														chat.sharefile_url = appUUID
																+ SiXinApplication.pluginLink;
													}
												}
											} else {
												SiXinApplication.pluginLink = msgUrl;
												chat.sharefile_url = SiXinApplication.pluginLink;
											}
											chat.sharefile_size = content;
											chat.sharefile_name = SiXinApplication.pluginTitle;
											chat.sharefile_date = SiXinApplication.pluginDesc;
											chat.imgurl_small = String
													.valueOf(SiXinApplication.pluginType);
											return chat;
										}

										// The same card for page shares, with an empty picture
										// path. A file link under the h5 directory is shortened in
										// the shareUrl field itself, so later reads of shareUrl
										// see the relative form. Other links are used as they are,
										// without the appUUID prefix that madeShareJson adds.
										private ChatMsgEntity madeShareMsgChat(
												String sharemsgid,
												String content) {
											ChatMsgEntity chat = new ChatMsgEntity();
											chat.setContenttype(5);
											chat.send_status = 2;
											chat.id = UUID.randomUUID()
													.toString();
											chat.isComMeg = true;
											chat.msg_send_longdate = System
													.currentTimeMillis();// 毫秒级别
											chat.date = ConsUtil
													.getDate(chat.msg_send_longdate);
											chat.chat_user_id = ConsUtil.user_id;
											chat.text = "[链接]";
											chat.sharedMsg_id = sharemsgid;
											chat.shareMsg_picpath = "";
											if (shareUrl
													.startsWith("http://")
													|| shareUrl
															.startsWith("https://")) {
												chat.sharefile_url = shareUrl;
											} else {
												if (shareUrl
														.contains("file://"
																+ ConsUtil.dir_data_h5_inspector)) {
													shareUrl = shareUrl
															.replace(
																	"file://"
																			+ ConsUtil.dir_data_h5_inspector,
																	"");
													chat.sharefile_url = shareUrl;
												} else {
													chat.sharefile_url = shareUrl;
												}
											}
											chat.sharefile_size = content;
											if (localHtml) {
												chat.sharefile_name = msgTitle;
											} else {
												chat.sharefile_name = shareTitle;
											}
											chat.sharefile_date = shareContent;
											chat.imgurl_small = msgType;
											return chat;
										}

										// Plain text entity (content type 1) carrying the leave
										// message.
										private ChatMsgEntity madeShareTextChat(
												String leavemsg) {
											ChatMsgEntity chat = new ChatMsgEntity();
											chat.setContenttype(1);
											chat.send_status = 2;
											chat.id = UUID.randomUUID()
													.toString();
											chat.isComMeg = true;
											chat.msg_send_longdate = System
													.currentTimeMillis();// 毫秒级别
											chat.date = ConsUtil
													.getDate(chat.msg_send_longdate);
											chat.chat_user_id = ConsUtil.user_id;
											chat.text = leavemsg;
											return chat;
										}
									});
							shareThread.start();
						}
					}

					@Override
					public void onClickCancel() {
						// Cancelling the dialog reports the cancel result to the share plugin's
						// callback when one is set.
						if (SXSharePlugin.callbackContext != null) {
							SXSharePlugin.sendPluginCancel(
									CordovaWebViewActivityType.this,
									SXSharePlugin.callbackContext,
									CordovaUtils.RESMSG_CANCLE_SHARE);
						}
					}
				});
				// Dialog preview: the plugin title, description and image for custom shares; for
				// local pages the share title and shareContent; for remote pages the share title
				// and the page host.
				if (SiXinApplication.isShareCustomContent) {
					scDialog.send(SiXinApplication.pluginTitle, SiXinApplication.pluginDesc, SiXinApplication.pluginImgUrl);
				} else {
					if (localHtml) {
						scDialog.send(shareTitle, shareContent, msgImgurl);
					} else {
						scDialog.send(shareTitle, host, msgImgurl);
					}
				}
			}
		}
		SiXinApplication.isclickOk = false;
		// jumpUSer reloads the last share URL; onPageFinished then moves forward when it can and
		// clears the flag.
		if (SiXinApplication.jumpUSer) {
			webView.loadUrl(shareUrl);
		}

	}

	/**
	 * 用正则表达式匹配html中title标签的内容
	 */
	public static List getContext(String html) {
		// Collects the text of every title element; the match is non-greedy, so each one stops at
		// the first closing tag. For example, <title>A</title><p/><title>B</title> gives A and B,
		// and HTML with no title gives an empty list.
		List resultList = new ArrayList();
		Pattern p = Pattern.compile("<title>([\\S\\s]*?)<\\/title>");
		Matcher m = p.matcher(html);
		while (m.find()) {
			resultList.add(m.group(1));
		}
		return resultList;
	}

	/**
	 * Bridge object exposed as local_obj on the scan template page. Bridge methods are called off
	 * the UI thread, so post moves the WebView calls there; they remove the bridge, clear the
	 * history and reload the rebuilt template.
	 */
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			final String replaceScanResult = scanResult.replace("scanResult",
					TextUtils.htmlEncode(msgUrl));
			webView.post(new Runnable() {

				@Override
				public void run() {
					webView.removeJavascriptInterface("local_obj");
					webView.clearHistory();
					webView.loadData(replaceScanResult,
							"text/html; charset=UTF-8", null);
				}
			});
		}
	}

	/**
	 * Reads assets/<fileName>.txt into one buffer sized by available() and decodes it with the
	 * platform default charset. A failure to open or read becomes a RuntimeException, so callers
	 * depend on the asset being there.
	 */
	public String getFromAssets(String fileName) {
		try {
			InputStream is = getAssets().open(fileName + ".txt");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Bridge that pulls the title elements out of the given HTML and posts each as handler code
	 * 30, so the last title found wins.
	 */
	final class InJavaScriptLocaltitle {
		@JavascriptInterface
		public void showSource(String html) {
			List resultList = getContext(html);
			Iterator iterator = resultList.iterator();
			while (iterator.hasNext()) {
				String context = (String) iterator.next();
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = 30;
				b.putString("title", context);
				msg.setData(b);
				handler.sendMessage(msg);
			}

		}
	}

	private class MyCordovaWebViewClient extends SystemWebViewClient {
		public MyCordovaWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return false;
		}


		@Override
		public void onLoadResource(WebView view, String url) {
			Log.e("CordovaWebViewActivity", "onLoadResource   " + url);
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (url.startsWith("file:///")) {
				localHtml = true;
				SiXinApplication.isGetApiAccess = true;// 控制助手的接口
				SiXinApplication.isGetUserInfo = true;
				SiXinApplication.isLocalHtml = true;
				Log.e("CordovaWebViewActivity", "   true");
			} else if (url.startsWith("http://")
					|| url.startsWith("https://")) {
				if (SiXinApplication.isNetworkOrLocal) {
					SiXinApplication.isGetApiAccess = true;
					SiXinApplication.isGetUserInfo = true;
				} else {
					SiXinApplication.isGetApiAccess = false;
					SiXinApplication.isGetUserInfo = false;
				}

				localHtml = false;
				SiXinApplication.isLocalHtml = false;
				try {
					URI uri = new URI(url);
					host = uri.getHost();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("CordovaWebViewActivity", "   true");
			}
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Repeats the sorting for the final URL after redirects, records that URL as shareUrl
			// and pluginWebUrl, and then chooses the screen title.
			super.onPageFinished(view, url);
			// Lets onReceivedTitle act again for the next title.
			isFinishTitle = false;
			// A pending jumpUSer reload moves forward one entry when possible, and the flag is
			// cleared so this happens once.
			if (webView.canGoForward() && SiXinApplication.jumpUSer) {
				webView.goForward();// 返回后一个页面
				SiXinApplication.jumpUSer = false;
			}
			if (url.startsWith("file:///")) {
				localHtml = true;
				SiXinApplication.isGetApiAccess = true;// 控制助手的接口
				SiXinApplication.isGetUserInfo = true;
				SiXinApplication.isLocalHtml = true;

				Log.e("CordovaWebViewActivity", "   true");
			} else if (url.startsWith("http://")
					|| url.startsWith("https://")) {
				if (SiXinApplication.isNetworkOrLocal) {
					SiXinApplication.isGetApiAccess = true;
					SiXinApplication.isGetUserInfo = true;
				} else {
					SiXinApplication.isGetApiAccess = false;
					SiXinApplication.isGetUserInfo = false;
				}
				localHtml = false;
				SiXinApplication.isLocalHtml = false;
				try {
					URI uri = new URI(url);
					host = uri.getHost();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("CordovaWebViewActivity", "   true");
			}
			shareUrl = url;// 重定向后的网址
			SiXinApplication.pluginWebUrl = url;
			progressBar.setVisibility(View.GONE);
			if (url.startsWith("http://") || url.startsWith("https://")) {
				htmltitle = view.getTitle();
			}
			// Title choice: the page title, else msgTitle, else 详情, with newTitle forcing 详情.
			// Otherwise a title from EventBus tag 1 wins when the start and final URLs are both
			// local, or both remote on the same host. For example, a load that starts on host a,
			// finishes on host a and has event title T shows T, while a redirect to host b keeps
			// the page title.
			String context = view.getTitle();
			if (context != null && !context.equals("")) {
				setTitle(context);
			} else {
				if (msgTitle != null && !msgTitle.equals("")) {
					setTitle(msgTitle);
				} else {
					setTitle("详情");
				}
			}

			if (newTitle) {
				setTitle("详情");

			} else {
				if (msgUrl != null && !msgUrl.equals("")
						&& msgUrl.startsWith("file:///")) {
					if (shareUrl != null && !shareUrl.equals("")
							&& shareUrl.startsWith("file:///")) {
						if (title != null && !title.equals("")){
							setTitle(title);
						}
					}
				} else {
					// If either URL fails to parse, the exception is caught and the title chosen
					// above stays.
					try {
						URI uri = new URI(msgUrl);
						URI htmluri = new URI(shareUrl);
						if (htmluri.getHost() != null && uri.getHost() != null) {
							if (htmluri.getHost().equals(uri.getHost())) {
								if (title != null && !title.equals("")) {
									setTitle(title);
								} else {
									if (newTitle) {
										setTitle("详情");
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (!"详情".equals(context) && !"".equals(context) && context != null){
				shareTitle = context;
			}
			// For the scan template the page's own title is always shown, replacing the choices
			// above.
			if (loaddata != null && !loaddata.equals("")
					&& loaddata.equals("2")) {
				setTitle(context);
			}
		}

	}

	/**
	 * 显示加载进度并根据收到的标题设置页面标题
	 */
	private class MyCordovaChromeClient extends SystemWebChromeClient {
		public MyCordovaChromeClient(SystemWebViewEngine engine) {
			super(engine);
		}

		/**
		 * 显示加载进度(回调)
		 * 
		 * @param view
		 *            : webView
		 * @param newProgress
		 *            : 当前进度
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the loading animation and the progress bar are hidden; below 100 the bar is
			// shown again if it was hidden.
			progressBar.setProgress(newProgress);
			if (newProgress == 100) {
				loadingDialogStop();
				progressBar.setVisibility(View.GONE);
				iv_loading.setVisibility(View.GONE);
			} else if (!progressBar.isShown()) {
				progressBar.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			
			Log.d("ANDROID_LAB", "TITLE=" + title);

			// Acts only on the first title since the last onPageFinished and reads the page title
			// from view.getTitle(). Inside this method, title is the parameter, so the local-page
			// rule below applies the received title, whereas onPageFinished uses the EventBus
			// title field.
			if (!isFinishTitle) {
				isFinishTitle = true;

				String url = view.getUrl();

				if (url.startsWith("http://") || url.startsWith("https://")) {
					htmltitle = view.getTitle();
				}
				String context = view.getTitle();
				if ((context == null || context.equals(""))
						&& (msgTitle == null || msgTitle.equals(""))) {
					setTitle("详情");
				}
				if (newTitle) {
					setTitle("详情");

				} else {
 					if(msgUrl != null && !msgUrl.equals("")
							&& msgUrl.startsWith("file:///")
							&& shareUrl != null && !shareUrl.equals("")
							&& shareUrl.startsWith("file:///")){
						if (title != null && !title.equals("")){
							setTitle(title);
						}
					}
				}
				if (!"详情".equals(context) && !"".equals(context) && context != null){
					shareTitle = context;
				}

				if (loaddata != null && !loaddata.equals("")
						&& loaddata.equals("2")) {
					setTitle(context);
				}

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request 100 returns from ContactActivity: with no data and checkUserShare off, the share
		// plugin's callback gets the cancel result. For request 200 the scanned text goes to the
		// QR plugin's callback. With data, the text is shown in the scanResult template when
		// LoadData is 2 or loaded as a URL otherwise, and it is reported as scanResult when
		// needHandleResult is set; without data the callback gets the cancel result. Every result
		// is then forwarded to cordovaInterface.
		if (requestCode == 100) {
			if(intent == null){
			if (SiXinApplication.checkUserShare) {

			} else {
				if (SXSharePlugin.callbackContext != null) {
					SXSharePlugin.sendPluginCancel(
							CordovaWebViewActivityType.this,
							SXSharePlugin.callbackContext,
							CordovaUtils.RESMSG_CANCLE_SHARE);
				}
			}
		   }
		}else if (requestCode == 200){	
		    if (SXQRCodePlugin.callbackContext != null) {

			  if (intent != null) {
				  String url = intent.getExtras().getString("url");
				  String loaddata = intent.getExtras().getString("LoadData");
				  if(loaddata != null && !loaddata.equals("")
						  && loaddata.equals("2")){
					  iv_right.setVisibility(View.GONE);
					  scanResult = getFromAssets("scanResult");
					  String replaceScanResult = scanResult.replace("scanResult",
							  TextUtils.htmlEncode(url));
					  webView.loadData(replaceScanResult, "text/html; charset=UTF-8",
								null);
				  }else{
					  webView.loadUrl(url);
				  }
				  
				  if (SXQRCodePlugin.needHandleResult) {
					  Map<Object, Object> map = new HashMap<Object, Object>();
					  map.put("scanResult", url);
					  SXQRCodePlugin.sendPluginSuccess(
							  CordovaWebViewActivityType.this,
							  SXQRCodePlugin.callbackContext, map);
				  }

			  } else {
				  SXQRCodePlugin.sendPluginCancel(this,
						  SXQRCodePlugin.callbackContext,
						  CordovaUtils.RESMSG_CANCEL_SCAN_QRCODE);
			  }
		  } 
	   }
		super.onActivityResult(requestCode, resultCode, intent);
		// Let the session pass along the result
		cordovaInterface.onActivityResult(requestCode, resultCode, intent);
	}

	public void onEvent(MessageEvent messageEvent) {
		// EventBus entry point, by tag: 1 sets the title through the handler; 2 resets both lists
		// and hides the share row for "false" or shows the default row for "true"; 3 and 4 set the
		// hide or show list; 5 closes the screen; 6 turns on the full default row. Every menu tag
		// clears isFristMenu, so the defaults no longer apply on their own.
		if (messageEvent.getmTag() == 1) {
			Message msg = new Message();
			msg.what = 31;
			Bundle bundle = new Bundle();
			bundle.putString("title", messageEvent.getmMsg());
			msg.setData(bundle);
			handler.sendMessage(msg);
		} else if (messageEvent.getmTag() == 2) {
			showMenulist.clear();
			hideMenulist.clear();
			isFristMenu = false;
			if (messageEvent.getmMsg().equals("false"))
				hideMenu = false;
			else if (messageEvent.getmMsg().equals("true")) {
				hideMenu = true;
				allShowMenu = true;
			}
		} else if (messageEvent.getmTag() == 3) {
			isFristMenu = false;
			showMenulist.clear();
			// The event's own list object becomes hideMenulist, so later clear() calls on the
			// field empty that list too.
			hideMenulist = messageEvent.getList();
		} else if (messageEvent.getmTag() == 4) {
			isFristMenu = false;
			hideMenu = true;
			hideMenulist.clear();
			showMenulist = messageEvent.getList();
		} else if (messageEvent.getmTag() == 5) {
			finish();
		} else if (messageEvent.getmTag() == 6) {
			isFristMenu = false;
			showMenulist.clear();
			hideMenulist.clear();
			allShowMenu = false;
			hideMenu = true;
			allFunction = true;
		}
	}

	/**
	 * Set by EventBus tag 2 with "true" and cleared by tag 6; turns on the default share row.
	 */
	private boolean allShowMenu = false;

	public void onReceivedError(final int errorCode, final String description,
			final String failingUrl) {
		// If config.xml defines errorUrl and it is not the failing page, that page is shown
		// instead; checking failingUrl keeps a failing error page from being loaded again.
		// Otherwise any error except ERROR_HOST_LOOKUP hides the web view and shows a dialog that
		// closes the screen, and host lookup errors show nothing here.
		final CordovaWebViewActivityType me = CordovaWebViewActivityType.this;
		// Post the message so that it is queued up after any content events
		// that have come in too late but are already queued up.
		final String errorUrl = preferences.getString("errorUrl", null);
		if (errorUrl != null && !failingUrl.equals(errorUrl)
				&& cordovaWebView != null) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Load URL on UI thread
					me.cordovaWebView.showWebPage(errorUrl, false, true, null);
				}
			});
		} else {
			final boolean exit = errorCode != WebViewClient.ERROR_HOST_LOOKUP;
			runOnUiThread(new Runnable() {
				public void run() {
					if (exit) {
						cordovaWebView.getView().setVisibility(View.GONE);
						me.displayError("Application Error", description + " ("
								+ failingUrl + ")", "OK", exit);
					}
				}
			});
		}
	}

	public void displayError(final String title, final String message,
			final String button, final boolean exit) {

		// Non-cancellable dialog shown on the UI thread; its button finishes the activity when
		// exit is true. If building or showing the dialog throws, the activity is finished
		// directly.
		final CordovaWebViewActivityType me = this;

		this.runOnUiThread(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder dlg = new AlertDialog.Builder(me);
					dlg.setMessage(message);
					dlg.setTitle(title);
					dlg.setCancelable(false);
					dlg.setPositiveButton(button,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									if (exit) {
										me.finish();
									}
								}
							});
					dlg.create();
					dlg.show();
				} catch (Exception e) {
					finish();
				}
			}
		});
	}

	@Override  
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {  
        // Records the request code in cordovaInterface before starting, so the result forwarded at
        // the end of onActivityResult can be matched to its request.
        cordovaInterface.setActivityResultRequestCode(requestCode);  
        super.startActivityForResult(intent, requestCode, options);  
    } 

}
