// Stand-in for HMY PopWindow (com.hmy.popwindow, not on Maven Central): an action sheet. It lists
// its title, message and actions (the Cancel-style ones last, apart) and, when one is tapped,
// closes and runs that action.
package com.hmy.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PopWindow {
    public enum PopWindowStyle {
        PopUp, PopDown, PopAlert
    }

    private final Activity mActivity;
    private final String mTitle;
    private final String mMessage;
    private final PopWindowStyle mStyle;
    private final List<PopItemAction> mActions;
    private Dialog mDialog;

    private PopWindow(Builder b) {
        mActivity = b.activity;
        mTitle = b.title;
        mMessage = b.message;
        mStyle = b.style;
        mActions = new ArrayList<>(b.actions);
    }

    public void show() {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        float density = mActivity.getResources().getDisplayMetrics().density;
        int pad = (int) (14 * density);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        LinearLayout main = new LinearLayout(mActivity);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackgroundColor(Color.WHITE);
        root.addView(main, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(mTitle)) {
            main.addView(text(mTitle, 0xFF333333, 16, pad));
        }
        if (!TextUtils.isEmpty(mMessage)) {
            main.addView(text(mMessage, 0xFF999999, 13, pad));
        }
        List<PopItemAction> cancels = new ArrayList<>();
        for (PopItemAction action : mActions) {
            if (action.getStyle() == PopItemAction.PopItemStyle.Cancel) {
                cancels.add(action);
            } else {
                main.addView(item(action, pad));
            }
        }
        for (PopItemAction action : cancels) {
            LinearLayout box = new LinearLayout(mActivity);
            box.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = pad / 2;
            box.addView(item(action, pad), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            root.addView(box, lp);
        }
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(mStyle == PopWindowStyle.PopUp ? Gravity.BOTTOM
                    : mStyle == PopWindowStyle.PopDown ? Gravity.TOP : Gravity.CENTER);
            window.setLayout(-1, -2);
        }
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private TextView text(String s, int color, int sp, int pad) {
        TextView tv = new TextView(mActivity);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        return tv;
    }

    private TextView item(final PopItemAction action, int pad) {
        int color = action.getStyle() == PopItemAction.PopItemStyle.Warning ? 0xFFFF3B30 : 0xFF007AFF;
        TextView tv = text(action.getText(), color, 17, pad);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                action.onClick();
            }
        });
        return tv;
    }

    public static class Builder {
        private final Activity activity;
        private String title, message;
        private PopWindowStyle style = PopWindowStyle.PopUp;
        private final List<PopItemAction> actions = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setStyle(PopWindowStyle style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder addItemAction(PopItemAction action) {
            actions.add(action);
            return this;
        }

        public PopWindow create() {
            return new PopWindow(this);
        }
    }
}
