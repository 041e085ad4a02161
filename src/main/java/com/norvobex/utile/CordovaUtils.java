/*
 * Groups fixed values under section markers and provides two static helpers. One shows a short
 * toast on the main thread whatever thread calls it; the other probes the camera by opening and
 * then releasing it. CordovaContest takes its parameter error codes and message prefixes from
 * here.
 */
package com.norvobex.utile;

import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.Toast;

/**
 * 轻应用插件的约定值：返回码与提示文字（H5 页面按 resCode 区分结果）、菜单 id、文件名格式、
 * 插件 SDK 版本，以及全应用共用的提示方法 ShowMessageDialog。
 * resCode "0" 表示成功（同 CordovaResCode 的初值），其余为各类失败或通知。
 */
public class CordovaUtils {

	/******************** 插件 SDK ********************/
	public static final String SX_VALUE_PLUGIN_SDK_VERSION = "1.0.0";

	/******************** 参数缺省值 ********************/
	public static final boolean DEFAULT_BOOL_DEBUG = false;
	public static final boolean DEFAULT_BOOL_GET_DETALL_USER_INFO = false;
	public static final boolean DEFAULT_BOOL_SHOW_PROGRESS_TIPS = true;
	/** 录音时长，秒 */
	public static final int DEFAULT_VALUE_RECORD_TIME = 60;
	public static final int MAX_VALUE_RECORD_TIME = 60;

	/******************** 右上角菜单 id ********************/
	public static final String Plugin_Share = "menuItem:share";
	public static final String Plugin_Collection = "menuItem:collection";
	public static final String Plugin_Email = "menuItem:email";
	public static final String Plugin_Browser = "menuItem:openWithBrowser";

	/******************** 文件名 ********************/
	public static final String X_STRING_FILE_NAME_FORMAT = "yyyyMMddHHmmss";
	/**
	 * These are plain text prefixes and contain no date pattern letters.
	 */
	public static final String SX_PLUGIN_IMAGE_NAME_FORMAT = "sx_plugin_image_";
	public static final String SX_PLUGIN_VOICE_NAME_FORMAT = "sx_plugin_voice_";

	/******************** 返回码 ********************/
	public static final String RESCODE_SUCCESS = "0";
	/**
	 * These non-error outcomes go with the RESMSG_CANCEL, ENABLE and TRIGGER texts below.
	 */
	public static final String RESCODE_CANCEL = "1";
	public static final String RESCODE_ENABLE = "2";
	public static final String RESCODE_TRIGGER = "3";
	/** 参数：格式不对 / 缺少必填项 / 接口（类或方法）不存在 */
	public static final String RESCODE_INVALID_PARAMETER_FORMAT = "1001";
	public static final String RESCODE_MISSING_PARAMETER = "1002";
	public static final String RESCODE_API_NOT_EXIST = "1003";
	/** 权限：未通过 config 验证 / appId / 签名 / 域名 / 本地页面无需验证 */
	public static final String RESCODE_NO_API_PERMISSION = "2001";
	public static final String RESCODE_INVALID_APPID = "2002";
	public static final String RESCODE_INVALID_SIGNATURE = "2003";
	public static final String RESCODE_INVALID_DOMAIN_NAME = "2004";
	public static final String RESCODE_LOCAL_WEB_PAGE = "2005";
	/** 网络与文件 */
	public static final String RESCODE_REQUEST_FAILED = "3001";
	public static final String RESCODE_UPLOAD_FILE_FAILED = "3002";
	public static final String RESCODE_DOWNLOAD_FILE_FAILED = "3003";
	public static final String RESCODE_CACHE_FILE_FAILED = "3004";
	public static final String RESCODE_READ_CACHE_FAILED = "3005";
	/** 语音 */
	public static final String RESCODE_NO_RECORDING = "4001";
	public static final String RESCODE_NO_VOICE_PLAYING = "4002";
	/** 用户、机构、菜单 */
	public static final String RESCODE_INVALID_USERID = "5001";
	public static final String RESCODE_INVALID_ORGID = "5002";
	public static final String RESCODE_ALL_MENUID_INVALID = "5003";

	/******************** 提示文字 ********************/
	public static final String RESMSG_OK = "OK";
	/**
	 * The three parameter messages end in ": " because CordovaContest appends the parameter or API
	 * name, giving for example "missing parameter: appId".
	 */
	public static final String RESMSG_INVALID_PARAMETER_FORMAT = "invalid parameter format: ";
	public static final String RESMSG_MISSING_PARAMETER = "missing parameter: ";
	public static final String RESMSG_API_NOT_EXIST = "api does not exist: ";
	public static final String RESMSG_NO_API_PERMISSION = "no permission for this api, call config first";
	public static final String RESMSG_INVALID_APPID = "invalid appId";
	public static final String RESMSG_INVALID_SIGNATURE = "invalid signature";
	public static final String RESMSG_INVALID_DOMAIN_NAME = "invalid domain name";
	public static final String RESMSG_NO_NEED_CALL_CONFIG_API = "local page, no need to call config";
	public static final String RESMSG_REQUEST_FAILED = "request failed";
	public static final String RESMSG_INVALID_INSTITUTIONID = "invalid institutionId";
	public static final String RESMSG_INVALID_ORGID = "invalid orgId";
	public static final String RESMSG_CACHE_IMAGE_FAILED = "cache image failed";
	public static final String RESMSG_CACHE_VOICE_FAILED = "cache voice failed";
	public static final String RESMSG_READ_CACHE_DATA_FAILED = "read cached data failed";
	public static final String RESMSG_READ_CACHE_IMAGE_FAILED = "read cached image failed";
	public static final String RESMSG_READ_CACHE_VOICE_FAILED = "read cached voice failed";
	public static final String RESMSG_SAVE_VOICE_FAILED = "save voice failed";
	public static final String RESMSG_DOWNLOAD_VOICE_FAILED = "download voice failed";
	public static final String RESMSG_NO_RECORDING = "no recording";
	public static final String RESMSG_NO_VOICE_PAUSE = "no voice to pause";
	public static final String RESMSG_NO_VOICE_STOP = "no voice to stop";
	public static final String RESMSG_ENABLE_RECORD = "recording";
	public static final String RESMSG_ENABLE_PLAY_VOICE = "playing voice";
	public static final String RESMSG_ENABLE_CUSTIOM_SHARE = "custom share enabled";
	public static final String RESMSG_TRIGGER_SHARE = "share triggered";
	public static final String RESMSG_CANCLE_SHARE = "share cancelled";
	public static final String RESMSG_CANCEL_SCAN_QRCODE = "scan qrcode cancelled";
	public static final String RESMSG_CANCEL_ALERT_MESSAGE = "alert message cancelled";
	public static final String RESMSG_CANCEL_SHOW_LOADING = "loading cancelled";
	public static final String RESMSG_CANCEL_CHOOSE_CONTACTS = "choose contacts cancelled";
	public static final String RESMSG_CANCEL_CHOOSE_ORGANIZATION = "choose organization cancelled";
	public static final String RESMSG_CANCEL_DOWNLOAD_IMAGE = "download image cancelled";
	public static final String RESMSG_CANCEL_DOWNLOAD_IMAGES = "download images cancelled";
	public static final String RESMSG_CANCEL_DOWNLOAD_VOICE = "download voice cancelled";
	public static final String RESMSG_CANCEL_UPLOAD_VOICE = "upload voice cancelled";

	/**
	 * 提示一条短消息。type 0：操作成功的提示，显示在屏幕中间；其他：一般提示或失败，显示在底部。
	 * 可在任意线程调用。
	 */
	public static void ShowMessageDialog(final Context context, final int type, final String text) {
		// A null context or null text is ignored silently, so callers need no check of their own.
		if (context == null || text == null) {
			return;
		}
		// context, type and text are final so that the Runnable can capture them and run later on
		// the main thread.
		Runnable show = new Runnable() {
			@Override
			public void run() {
				if (type == 0) {
					ToastAlone.showToastCenter(context, text, Toast.LENGTH_SHORT);
				} else {
					ToastAlone.showToast(context, text, Toast.LENGTH_SHORT);
				}
			}
		};
		// On the main thread the toast shows at once; from any other thread it is posted to the
		// main looper, since a Toast needs a thread with a Looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			// A one-off Handler bound to the main looper posts the toast, which appears after any
			// work already queued there.
			new android.os.Handler(Looper.getMainLooper()).post(show);
		}
	}

	/**
	 * 摄像头能否打开（权限被拒或被占用时为 false）。
	 */
	public static boolean cameraIsCanUse() {
		Camera camera = null;
		try {
			// Camera.open with no argument opens the first back-facing camera and returns null
			// when the device has none.
			camera = Camera.open();
			if (camera == null) {
				return false;
			}
			// 部分机型不拒绝 open，而在取参数时失败
			camera.getParameters();
			return true;
		} catch (RuntimeException e) {
			return false;
		} finally {
			// The camera is released in every case, including after a successful check, so it
			// stays free for the screen that actually uses it.
			if (camera != null) {
				camera.release();
			}
		}
	}
}
