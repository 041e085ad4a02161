/*
 * Subclasses supply the title and build the request from the text. onClick refuses blank text,
 * asks request() for the request and sends it through RequestManager, expecting a HealthBaseBean
 * reply. onSent is the success hook; by default it shows a dialog, sets RESULT_OK and closes the
 * screen.
 */
package com.norvobex.activity.activity_II;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.TitleActivity;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.Request;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;

/**
 * Base of the screens that send one text to the server (a question, a follow-up, a comment on a
 * doctor, a medical record): a hint line, the text box and the send button; code "0" in the
 * reply closes the screen.
 */
public abstract class PostTextActivity extends TitleActivity implements View.OnClickListener {

    protected TextView tvHint;
    protected EditText etContent;
    protected Button btSend;

    protected abstract String title();

    /** The request carrying the text, or null (with a message shown) when it cannot be sent. */
    protected abstract Request request(String content);

    @Override
    protected void findViewId() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(40, 30, 40, 30);
        tvHint = new TextView(this);
        etContent = new EditText(this);
        etContent.setMinLines(5);
        etContent.setGravity(Gravity.TOP);
        btSend = new Button(this);
        btSend.setText("提交");
        form.addView(tvHint);
        form.addView(etContent);
        form.addView(btSend);
        addView(form);
    }

    @Override
    protected void initView() {
        tvTitle.setText(title());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        btSend.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rvLeft) {
            finish();
            return;
        }
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空!");
            return;
        }
        Request request = request(content);
        // A null request means the subclass refused the text and has already said why, so nothing
        // is sent and the button stays enabled.
        if (request == null) {
            return;
        }
        // Disabled while the request is in flight so a second tap cannot post the same text twice.
        // Both reply paths enable it again.
        btSend.setEnabled(false);
        RequestManager.getInstance().sendRequest(request.withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean result) {
                btSend.setEnabled(true);
                // Only code "0" counts as sent. Otherwise the server's message is shown, or a
                // generic one when that message is empty.
                if ("0".equals(result.code)) {
                    onSent();
                } else {
                    showToast(TextUtils.isEmpty(result.message) ? "提交失败" : result.message);
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                btSend.setEnabled(true);
                showToast("提交失败");
            }
        }));
    }

    protected void onSent() {
        CordovaUtils.ShowMessageDialog(this, 0, "提交成功");
        // Tells a caller that used startActivityForResult that the text was accepted.
        setResult(RESULT_OK);
        finish();
    }
}
