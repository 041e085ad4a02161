/*
 * Wraps the WeChat OpenSDK for sign-in and for sharing links, mini-program pages and local images.
 * Each public entry point first calls api(), which shows a dialog and returns null when the app id
 * is empty or WeChat is missing, so in those cases nothing reaches the SDK. Link and mini-program
 * shares go through send(), which builds the message on a new thread so that loadBitmap() can
 * fetch a thumbnail. Local images are decoded on the caller's thread instead. Both paths end in
 * sendReq(), and every thumbnail comes from thumb().
 */
package com.norvobex.utile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信登录与分享（微信 OpenSDK）。appid 是 ConsUtil.APP_ID，不在代码里，作为配置留空；
 * 未配置或没装微信时提示用户，不发请求。登录结果回到 wxapi.WXEntryActivity。
 */
public class WxShareAndLoginUtils {
	private static final String TAG = "WxShareAndLoginUtils";
	/** 微信好友 */
	public static final int WECHAT_FRIEND = SendMessageToWX.Req.WXSceneSession;
	/** 朋友圈 */
	public static final int WECHAT_MOMENT = SendMessageToWX.Req.WXSceneTimeline;
	private static final int THUMB_SIZE = 150;

	/** 微信客户端的包名 */
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	/**
	 * Asks PackageManager for the WeChat package; NameNotFoundException means it is absent, so the
	 * check needs no SDK call and no app id.
	 */
	public static boolean isWeChatInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 可用的微信接口；未配置 appid 或没装微信时为 null（并提示），这时不动用微信 SDK */
	private static IWXAPI api(Context context) {
		if (TextUtils.isEmpty(ConsUtil.APP_ID)) {
			CordovaUtils.ShowMessageDialog(context, 1, "WeChat is not configured");
			return null;
		}
		if (!isWeChatInstalled(context)) {
			CordovaUtils.ShowMessageDialog(context, 1, "WeChat is not installed");
			return null;
		}
		// A new IWXAPI is created and registered with the app id on each call; nothing is kept
		// between shares or logins.
		IWXAPI api = WXAPIFactory.createWXAPI(context, ConsUtil.APP_ID, true);
		api.registerApp(ConsUtil.APP_ID);
		return api;
	}

	/** 微信授权登录 */
	public static void WxLogin(Activity activity) {
		IWXAPI api = api(activity);
		if (api == null) {
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks for the user's profile scope, and the state string comes back in
		// the auth response so the receiver can match it to this request.
		req.scope = "snsapi_userinfo";
		req.state = "wechat_login";
		api.sendReq(req);
	}

	/** 链接分享到朋友圈 */
	public static void share(Context context, String url, String title, String desc, String imgUrl) {
		IWXAPI api = api(context);
		if (api == null) {
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		// Link shares always go to Moments (WECHAT_MOMENT), whatever the caller passes.
		send(api, webpage, title, desc, imgUrl, WECHAT_MOMENT);
	}

	/** 以小程序页面的形式分享给好友（path 为页面路径） */
	public static void sharep(Context context, String path, String title, String desc, String imgUrl) throws IOException {
		IWXAPI api = api(context);
		if (api == null) {
			return;
		}
		WXMiniProgramObject program = new WXMiniProgramObject();
		program.webpageUrl = path;
		program.path = path;
		// Mini-program shares always target a friend chat (WECHAT_FRIEND), and the same path fills
		// both the web URL and the page path.
		send(api, program, title, desc, imgUrl, WECHAT_FRIEND);
	}

	/** 分享本地图片 */
	public static void WxUrlShare(Activity activity, String imgpath, String title, String desc, int scene) {
		IWXAPI api = api(activity);
		if (api == null) {
			return;
		}
		// A missing or undecodable file yields null, which stops the share with a dialog before
		// any request is made.
		Bitmap bmp = BitmapFactory.decodeFile(imgpath);
		if (bmp == null) {
			CordovaUtils.ShowMessageDialog(activity, 1, "image not found");
			return;
		}
		WXImageObject image = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage(image);
		msg.title = title;
		msg.description = desc;
		// The full bitmap is the shared image, and it is also shrunk to make the thumbnail.
		msg.thumbData = thumb(bmp);
		sendReq(api, msg, scene);
	}

	private static void send(final IWXAPI api, final WXMediaMessage.IMediaObject object, final String title,
			final String desc, final String imgUrl, final int scene) {
		// 缩略图要从网上取，放到后台
		new Thread(new Runnable() {
			@Override
			public void run() {
				WXMediaMessage msg = new WXMediaMessage(object);
				msg.title = title;
				msg.description = desc;
				// The thumbnail is optional: an empty imgUrl skips the download, and a failed
				// download leaves thumbData unset, but the share is still sent.
				if (!TextUtils.isEmpty(imgUrl)) {
					Bitmap bmp = loadBitmap(imgUrl);
					if (bmp != null) {
						msg.thumbData = thumb(bmp);
					}
				}
				sendReq(api, msg, scene);
			}
		}).start();
	}

	private static void sendReq(IWXAPI api, WXMediaMessage msg, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is the current time in milliseconds with a "share" prefix, so two
		// requests in the same millisecond get the same tag.
		req.transaction = "share" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	private static Bitmap loadBitmap(String imgUrl) {
		try {
			// Returns the decoded image, or null when connecting or reading fails (logged) or when
			// the data is not an image; each timeout is 10 s.
			HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// The stream and the connection are released whether or not decoding succeeds.
				in.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e(TAG, "thumb not loaded: " + imgUrl, e);
			return null;
		}
	}

	private static byte[] thumb(Bitmap bmp) {
		// The thumbnail is always 150×150 whatever the source shape, so a 600×300 image is
		// squashed to a square; it is then stored as JPEG at quality 85.
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
