/*
 * Holds process-wide state in static fields: date formats, Picasso transformations, chat and
 * user-picking flags, album lists, screen width and H5 plugin session data. It also keeps a list
 * of open activities that can be finished together. onCreate makes sure the content provider
 * exists, records the instance, fills the width and transformations, creates the app directory and
 * starts the NIM, BluetoothSDK and ZenbezaSDK SDKs. Activities join the list through addActivity
 * and leave it when destroyed. exit() or a message with what 1 on handler finishes whatever is
 * still listed. The statics set in onCreate stay null until it has run.
 */
package com.norvobex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;

import com.danikula.videocache.HttpProxyCacheServer;
import com.netease.nimlib.sdk.NIMClient;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.PicBean;
import com.norvobex.bean.UserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.db.IssContract;
import com.norvobex.picassostyle.PicassoCircleTransform;
import com.norvobex.picassostyle.PicassoRoundTransform;
import com.norvobex.picassostyle.UserHeaderImageTransformation;
import com.norvobex.utile.ConsUtil;
import com.squareup.picasso.Transformation;
import com.zenbeza.sdk.ZenbezaSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 应用对象：保存全局状态（Activity 栈、日期格式、图片变换、H5 插件的会话数据、选人列表），
 * 启动云信 SDK 和手表、手环的 SDK，并提供退出。服务器地址和数据库在它之前由 db.IssContentProvider 初始化。
 */
public class SiXinApplication extends Application {

	/** 消息角标刷新 */
	public interface CornerMarkListener {
		void setConerMark();
	}

	/**
	 * ins and sixinApp both refer to the single instance assigned in onCreate and are null before
	 * it.
	 */
	private static SiXinApplication ins;
	public static SiXinApplication sixinApp;

	/******************** 日期格式 ********************/
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	public static SimpleDateFormat sdf_ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	public static SimpleDateFormat sdf_mdr = new SimpleDateFormat("MM月dd日", Locale.CHINA);
	public static SimpleDateFormat sdf_ynmydr = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
	/**
	 * Because of Locale.CHINA, EEEE gives the full Chinese weekday name, so this format yields
	 * text like 2024年01月01日 星期一 09:30.
	 */
	public static SimpleDateFormat sdf_ynmydr_e = new SimpleDateFormat("yyyy年MM月dd日 EEEE HH:mm", Locale.CHINA);

	/******************** 图片变换 ********************/
	public static Transformation picassoCircleTransform;
	public static Transformation picassoRoundTransform;
	public static Transformation userHeaderImageTransformation;

	/******************** 聊天与选人 ********************/
	public static String ForBidden_Speek = "";
	public static int HeartBeatNUM = 0;
	public static long timeout = 30 * 1000;
	public static ChatMsgEntity chatBean;
	public static CornerMarkListener mCornerMarkListener;
	public static int countMsg = 0;
	public static int countPerson = 0;
	public static String countUserIds = "";
	public static boolean isclickOk = false;
	public static boolean jumpUSer = false;
	public static boolean isUserSelete = false;
	public static boolean isCancel = false;
	public static boolean LoginDesktop = false;
	/**
	 * These two lists are instance fields, unlike the rest, so callers reach them through getIns()
	 * or sixinApp.
	 */
	public ArrayList<UserBean> chooseUserOrGroup = new ArrayList<UserBean>();
	public ArrayList<String> uncheckUser = new ArrayList<String>();

	/******************** 相册 ********************/
	public static int MAXIMAGENUM = 9;
	public static ArrayList<PicBean> albumList = new ArrayList<PicBean>();
	public static ArrayList<PicBean> currentPicBeans = new ArrayList<PicBean>();
	public static ArrayList<PicBean> mSelectList = new ArrayList<PicBean>();

	/******************** 屏幕 ********************/
	public static int width;
	public static int topHeight;

	/******************** H5 轻应用插件 ********************/
	public static String appUUID = "";
	public static String pluginAppId = "";
	public static String pluginTitle = "";
	public static String pluginDesc = "";
	public static String pluginImgUrl = "";
	public static String pluginLink = "";
	public static String pluginWebUrl = "";
	public static String pluginDataUrl = "";
	public static int pluginType = 0;
	public static boolean pluginClickConfig = false;
	public static List<String> pluginlocaldata = new ArrayList<String>();
	public static Map<String, String> configmap = new HashMap<String, String>();
	public static Map<String, String> startmap = new HashMap<String, String>();
	public static boolean isGetApiAccess = false;
	public static boolean isGetUserInfo = false;
	public static boolean isLocalHtml = false;
	public static boolean isNetworkOrLocal = false;
	public static boolean isOnDebug = false;
	public static boolean isShareCustomContent = false;
	public static boolean isUseStaticParams = false;
	public static boolean isWebTitle = false;
	public static boolean canBeStopServeice = false;
	public static boolean checkUserShare = false;
	public static boolean customShare = false;
	public static boolean defaultShare = false;

	/**
	 * Created on first use by getProxy and then reused for the life of the process.
	 */
	private static HttpProxyCacheServer proxy;

	/** 打开的 Activity（exit 和消息 1 用来全部关闭）；销毁时移出 */
	private final List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * Cached by getRoundBitmapModle and rebuilt only when missing or recycled.
	 */
	private Bitmap roundBitmapModle;

	/** 消息 1：关闭 Activity 栈 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				finishActivities();
			}
		}
	};

	/**
	 * Returns null if called before onCreate has run.
	 */
	public static SiXinApplication getIns() {
		return ins;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A device creates db.IssContentProvider (settings, database) before this method; hosts
		// that create providers on first use get the same order from this call.
		getContentResolver().acquireContentProviderClient(IssContract.AUTHORITY).release();
		ins = this;
		sixinApp = this;
		// Read once in pixels, so a later rotation does not update it.
		width = getResources().getDisplayMetrics().widthPixels;
		picassoCircleTransform = new PicassoCircleTransform();
		picassoRoundTransform = new PicassoRoundTransform(this);
		userHeaderImageTransformation = new UserHeaderImageTransformation(this);
		ConsUtil.creatAppDir(this);
		// 云信（登录、音视频）：它的 app key 不在代码树里（清单的 com.netease.nim.appKey），不带 key 启动
		NIMClient.init(this, null, null);
		// 手表 SDK：其余方法都要在 initSDK 之后调用；手环 SDK：扫描、绑定之前 init
		BluetoothSDK.initSDK(this);
		ZenbezaSDK.getInstance().init(this);
		// addActivity 登记的 Activity 销毁后移出列表，不再持有它和它的视图
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			// Synchronized on the same list as addActivity and finishActivities. Removing an
			// activity that was never added or was already cleared does nothing.
			public void onActivityDestroyed(Activity a) {
				synchronized (activityList) {
					activityList.remove(a);
				}
			}
		});
	}

	public void addActivity(Activity activity) {
		synchronized (activityList) {
			// Keeps one entry per activity instance, so repeated calls from the same activity do
			// not list it twice.
			if (!activityList.contains(activity)) {
				activityList.add(activity);
			}
		}
	}

	private void finishActivities() {
		List<Activity> list;
		synchronized (activityList) {
			// The list is copied and cleared under the lock, then the activities are finished
			// outside it. This way the loop never walks a list that the destroy callback changes,
			// and those later callbacks find nothing left to remove.
			list = new ArrayList<Activity>(activityList);
			activityList.clear();
		}
		for (Activity a : list) {
			// Activities already finishing are skipped, so finish is not asked twice.
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
	}

	/** 关闭所有 Activity */
	public void exit() {
		// Unlike handler message 1, this runs on the caller's thread.
		finishActivities();
	}

	/** 根目录（相册、截图保存处） */
	public static String getRootDir() {
		// The directory is created on demand, and the path is returned whether or not mkdirs
		// succeeds.
		File dir = new File(ConsUtil.sdCardPath, "sixin");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	/** 视频边下边播的本地代理 */
	public static HttpProxyCacheServer getProxy(Context context) {
		// The proxy is built with the application context, so it never keeps the passed Activity
		// alive; later calls get the same proxy whatever context they pass.
		if (proxy == null) {
			proxy = new HttpProxyCacheServer(context.getApplicationContext());
		}
		return proxy;
	}

	/** 圆形头像的模板：不透明的圆 */
	public Bitmap getRoundBitmapModle() {
		if (roundBitmapModle == null || roundBitmapModle.isRecycled()) {
			// 60 dp converted to pixels and truncated: density 2.0 gives 120 px and density 1.5
			// gives 90 px.
			int size = (int) (60 * getResources().getDisplayMetrics().density);
			roundBitmapModle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			// The circle has radius size / 2 at the centre, so it touches all four edges. The
			// corners stay transparent, because a new ARGB_8888 bitmap starts with all pixels
			// zero.
			new Canvas(roundBitmapModle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		}
		return roundBitmapModle;
	}

	/** 能否查看某人的资料：他在本地通讯录里 */
	public boolean isCanClickPersionByUserId(String userId) {
		// A null or empty id returns false without a database lookup; otherwise the result is true
		// only when DBUtil finds that user locally.
		return userId != null && userId.length() > 0 && DBUtil.getUserBeanByUserId(this, userId) != null;
	}

	/** 没有权限的提示 */
	public void showPermissionDialog(Activity activity) {
		// With a null listener, the OK button just dismisses the dialog.
		new AlertDialog.Builder(activity)
				.setMessage("您没有权限查看该用户的资料")
				.setPositiveButton("确定", null)
				.show();
	}
}
