/*
 * Shows a bottom sheet offering to receive or send a red packet, with a cancel entry. Both
 * constructors run init, which inflates the layout, finds the two option views, stretches the
 * window to screen width at the bottom, and attaches click handlers. The receive and send taps
 * call the Listener given through setListener, while cancel only dismisses.
 */
package com.norvobex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvobex.R;

/**
 * 红包选择框，收红包，发红包
 */
public class RedPacketDialog extends Dialog {
    private TextView tvRec;
    private TextView tvSend;
    private Listener mListener;

    public RedPacketDialog(Context context) {
        super(context, R.style.dialog_normal);
        init(context);
    }

    /**
     * themeResId replaces the dialog_normal style used by the one-argument constructor; the setup
     * is otherwise the same.
     */
    public RedPacketDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_red_packet);
        initView();
        initAttribute(context);
        setListener();
    }

    private void initView() {
        tvRec = (TextView) findViewById(R.id.tv_rec);
        tvSend = (TextView) findViewById(R.id.tv_send);
    }

    /**
     * setListener(Listener) must be called before either option is tapped, because these handlers
     * call mListener without a null check; neither of them dismisses the dialog.
     */
    private void setListener() {
        tvRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onReceivePacket();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSendPacket();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static RedPacketDialog buildDialog(Context context) {
        return new RedPacketDialog(context);
    }

    /**
     * Anchors the window to the bottom and sets its width to the display width in pixels, for
     * example 1080 on a 1080-pixel-wide screen.
     */
    private void initAttribute(Context context) {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    public void setListener(Listener l) {
        this.mListener = l;
    }

    /**
     * Callback for the two options; the caller decides whether to close the dialog when one fires.
     */
    public interface Listener {
        public void onReceivePacket();

        public void onSendPacket();
    }
}
