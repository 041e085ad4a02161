/*
 * Shows messages through one shared static Toast, so repeated calls replace the visible text
 * instead of queueing new toasts. The Toast is created on first use with that call's Context and
 * duration; later calls only change its text and gravity and show it again.
 */
package com.norvobex.utile;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * toast工具类，适用项目中多个toast不会出现长时间堆积，形成排队情况
 */
public class ToastAlone extends Toast {

	private static Toast mToast = null;
    Context context;

    public ToastAlone(Context context) {
		super(context);
        this.context = context;
	}

    public static Toast showToast(Context ctx, int stringid, int lastTime) {
		// lastTime matters only on this first call; later durations are ignored.
		if (mToast == null) mToast = Toast.makeText(ctx, stringid, lastTime);
		mToast.setText(stringid);
		mToast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dip2px(ctx, 40));
		mToast.show();
		return mToast;
	}
	
	public static Toast showToast(Context ctx, String tips, int lastTime) {
		if (mToast == null) mToast = Toast.makeText(ctx, tips, lastTime);
		mToast.setText(tips);
		mToast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dip2px(ctx, 40));
		mToast.show();
		return mToast;
	}
	public static Toast showToastCenter(Context ctx, String tips, int lastTime) {
		if (mToast == null) mToast = Toast.makeText(ctx, tips, lastTime);
		mToast.setText(tips);
		// This gravity stays on the shared toast until the next bottom-aligned call sets it back.
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
		return mToast;
	}
	
	/**
	 * 默认短时长
	 * 
	 * @param tips
	 */
    public static void showToast(Context ctx, String tips) {
		showToast(ctx, tips, Toast.LENGTH_SHORT);
	}

}
