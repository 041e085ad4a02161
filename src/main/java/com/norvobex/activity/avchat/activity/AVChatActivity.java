/*
 * Shows the call state and a hang-up button in a screen built in code. start packs the account,
 * call type and source into the intent; initView and initData read the type back to title the
 * screen and place the call through AVChatManager. The callback sets inCall on success, and
 * onDestroy hangs up only in that case. destroyed covers a call that connects after the screen is
 * gone, where the callback hangs up itself. The hang-up button and the title bar's back entry both
 * just finish, leaving the hang-up to onDestroy.
 */
package com.norvobex.activity.avchat.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.norvobex.TitleActivity;

/**
 * Outgoing audio/video call from a chat: it calls the peer's NIM account through the NIM AV chat
 * service, shows the state, and hangs up when the user does or leaves. The NIM service answers
 * the call; when it can't be reached the screen says the call failed.
 */
public class AVChatActivity extends TitleActivity implements View.OnClickListener {

    public static final int FROM_INTERNAL = 1;

    private TextView tvState;
    private Button btHangUp;
    private boolean inCall;
    private boolean destroyed;

    public static void start(Context context, String account, int callType, int source) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("callType", callType);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(40, 120, 40, 40);
        tvState = new TextView(this);
        tvState.setTextSize(18);
        btHangUp = new Button(this);
        btHangUp.setText("挂断");
        box.addView(tvState);
        box.addView(btHangUp);
        addView(box);
    }

    @Override
    protected void initView() {
        // A missing callType defaults to video; any type other than AUDIO is titled as a video
        // call.
        AVChatType type = AVChatType.typeOfValue(getIntent().getIntExtra("callType", AVChatType.VIDEO.getValue()));
        tvTitle.setText(type == AVChatType.AUDIO ? "语音通话" : "视频通话");
    }

    @Override
    protected void initData() {
        String account = getIntent().getStringExtra("account");
        AVChatType type = AVChatType.typeOfValue(getIntent().getIntExtra("callType", AVChatType.VIDEO.getValue()));
        tvState.setText("正在呼叫 " + account + " …");
        try {
            AVChatManager.getInstance().call(account, type, null, null, new AVChatCallback<AVChatData>() {
                @Override
                public void onSuccess(AVChatData data) {
                    // The success can arrive after onDestroy, which then never saw inCall set, so
                    // the call is hung up here instead.
                    if (destroyed) {
                        AVChatManager.getInstance().hangUp(null);
                        return;
                    }
                    inCall = true;
                    tvState.setText("通话中");
                }

                @Override
                public void onFailed(int code) {
                    tvState.setText("呼叫失败 (" + code + ")");
                }

                @Override
                public void onException(Throwable e) {
                    tvState.setText("呼叫失败");
                }
            });
        } catch (RuntimeException e) {
            // the NIM service is not running in this process
            tvState.setText("呼叫失败");
        }
    }

    @Override
    protected void setListener() {
        btHangUp.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click, hang-up or back, ends the screen; the call itself is ended in onDestroy.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Set before the inCall check, so a success that arrives later hangs up on its own.
        destroyed = true;
        if (inCall) {
            // Cleared first so the hang-up runs once.
            inCall = false;
            AVChatManager.getInstance().hangUp(null);
        }
        super.onDestroy();
    }
}
