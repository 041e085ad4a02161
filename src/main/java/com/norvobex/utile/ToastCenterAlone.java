/*
 * Shows a message in a toast centred on screen, using the layout_toast view in place of the
 * default toast look. Both overloads share one static Toast. The first call creates it, and every
 * later call reuses it, putting in a newly inflated view and text before showing it again.
 */
package com.norvobex.utile;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvobex.R;

/**
 * 自定义Toast 在中间位置
 *
 */
public class ToastCenterAlone extends Toast {

    Context context;
    private static Toast mToast = null;

    public ToastCenterAlone(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Shows a string resource. The time argument is used only when the shared Toast is first
     * created, so later calls keep the first duration. The activity passed to that first call is
     * also the one the static Toast keeps.
     */
    public static Toast showToast(Activity ctx, int stringId, int time) {
        if (mToast == null) {
            mToast = Toast.makeText(ctx, stringId, time);
        }
        View view = ctx.getLayoutInflater().inflate(R.layout.layout_toast, (ViewGroup) ctx.findViewById(R.id.toast_layout_root));
        TextView tv = (TextView) view.findViewById(R.id.textView_toast);
        mToast.setView(view);
        tv.setText(stringId);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
        return mToast;
    }

    /**
     * Does the same as the resource overload but sets literal text. It also uses the same shared
     * Toast, so a message shown here replaces one shown by the other overload.
     */
    public static Toast showToast(Activity ctx, String string, int time) {
        if (mToast == null) {
            mToast = Toast.makeText(ctx, string, time);
        }
        View view = ctx.getLayoutInflater().inflate(R.layout.layout_toast, (ViewGroup) ctx.findViewById(R.id.toast_layout_root));
        TextView tv = (TextView) view.findViewById(R.id.textView_toast);
        mToast.setView(view);
        tv.setText(string);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
        return mToast;
    }
    
}
