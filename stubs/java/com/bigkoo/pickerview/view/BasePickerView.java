// Stand-in for Android-PickerView 3.2.x (com.bigkoo:pickerview, jcenter only, not served):
// the panel both pickers share: a title bar (cancel, title, submit) over a row of wheels, shown at
// the bottom of the activity's content (or in a dialog), closed by submit, cancel or a tap outside.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

public abstract class BasePickerView {
    protected final Context context;
    protected String textSubmit = "确定", textCancel = "取消", textTitle = "";
    protected int colorSubmit = 0xFF057DFF, colorCancel = 0xFF057DFF, colorTitle = Color.BLACK;
    protected int colorCenter = 0xFF2A2A2A;
    protected int sizeSubmitCancel = 17, sizeTitle = 18, sizeContent = 18;
    protected boolean cancelable = true, cyclic, centerLabel = true, dialogMode;

    private FrameLayout mOutside;
    private Dialog mDialog;
    private boolean mShowing;
    private OnDismissListener mOnDismissListener;
    protected LinearLayout wheelsRow;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** Builds the wheels into wheelsRow. */
    protected abstract void initWheels();

    /** Reads the wheels and tells the select listener. */
    public abstract void returnData();

    private View buildPanel() {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = button(textCancel, colorCancel, sizeSubmitCancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = button(textTitle, colorTitle, sizeTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(textSubmit, colorSubmit, sizeSubmitCancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        panel.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wheelsRow = new LinearLayout(context);
        wheelsRow.setGravity(Gravity.CENTER);
        initWheels();
        panel.addView(wheelsRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return panel;
    }

    private TextView button(String text, int color, int sizeSp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    protected LinearLayout.LayoutParams wheelParams() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
    }

    /**
     * The panel appears and disappears at once in this stub, while the library slides it in from
     * the bottom and out again with animations.
     */
    public void show() {
        if (mShowing) {
            return;
        }
        View panel = buildPanel();
        ViewGroup decor = context instanceof Activity
                ? (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content) : null;
        if (dialogMode || decor == null) {
            mDialog = new Dialog(context);
            mDialog.setContentView(panel);
            mDialog.setCancelable(cancelable);
            mDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(android.content.DialogInterface dialog) {
                    dismiss();
                }
            });
            mDialog.show();
        } else {
            mOutside = new FrameLayout(context);
            mOutside.setBackgroundColor(0x60000000);
            mOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable) {
                        dismiss();
                    }
                }
            });
            mOutside.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            decor.addView(mOutside, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mShowing = true;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        if (mDialog != null) {
            mDialog.setOnCancelListener(null);
            mDialog.dismiss();
            mDialog = null;
        }
        if (mOutside != null) {
            ((ViewGroup) mOutside.getParent()).removeView(mOutside);
            mOutside = null;
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }
}
