/*
 * Fills a PayReq with the server's prepay fields and passes it to the WeChat SDK. Three cases all
 * answer the page right away through PayPlugin.WXPayrest with ERR_COMM: WeChat is not installed,
 * registerApp fails, or sendReq does not send. On a successful send, no answer is given here.
 */
package com.norvobex.utile;

import android.app.Activity;
import android.util.Log;

import com.norvobex.plugins.PayPlugin;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：把服务端下好的预支付单交给微信客户端。
 * 交不出去（没装微信、appid 未配置或不被接受）时，马上按未支付回答页面
 * （PayPlugin.WXPayrest，resultStatus 为微信的 ERR_COMM）。
 */
public class WXPay {
	private static final String TAG = "WXPay";
	private final Activity activity;

	public WXPay(Activity activity) {
		this.activity = activity;
	}

	public void pay(String appid, String partnerid, String prepayid, String package_, String noncestr,
			String timestamp, String sign) {
		if (!WxShareAndLoginUtils.isWeChatInstalled(activity)) {
			Log.e(TAG, "wechat not installed: unpaid");
			PayPlugin.WXPayrest(String.valueOf(BaseResp.ErrCode.ERR_COMM));
			return;
		}
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = package_;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		// sent is set only by sendReq, so a false return from registerApp, a thrown
		// RuntimeException and a refused request all reach the unpaid answer below.
		boolean sent = false;
		try {
			IWXAPI api = WXAPIFactory.createWXAPI(activity, appid, true);
			if (api.registerApp(appid)) {
				sent = api.sendReq(req);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "wechat pay not started", e);
		}
		if (!sent) {
			Log.e(TAG, "wechat pay not available: unpaid");
			PayPlugin.WXPayrest(String.valueOf(BaseResp.ErrCode.ERR_COMM));
		}
	}
}
