/*
 * Builds its form in code. onClick refuses blank text, then takes one of two request paths chosen
 * by isDoctorComment. Both paths end in done(), which closes the screen on success and otherwise
 * leaves it open with a toast. The "type" extra comes in two kinds: start() stores an int, and the
 * feedback screen stores a String. Each read uses the getter for its own kind, and Bundle returns
 * the default for the other kind, so for feedback getIntExtra gives 0 and the doctor path stays
 * off.
 */
package com.norvobex.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvobex.TitleActivity;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.net.IssRequest;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowCommentDcRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.net.task.LoadingDialogTask;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes an opinion. From the feedback screen "type" is "bug" or "youhua" and the text goes to
 * the operation-advice endpoint; from a doctor's page start(context, 1, phone) opens it as a
 * comment on that doctor, sent with SparrowCommentDcRequest.
 */
public class OpinionActivity extends TitleActivity implements View.OnClickListener {

    /**
     * The int "type" value that marks a doctor comment. Any other int, or a String type, means
     * feedback.
     */
    public static final int TYPE_DOCTOR = 1;

    private EditText etContent;
    private Button btCommit;

    public static void start(Context context, int type, String phone) {
        Intent intent = new Intent(context, OpinionActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(40, 40, 40, 40);
        etContent = new EditText(this);
        etContent.setMinLines(5);
        etContent.setGravity(Gravity.TOP);
        btCommit = new Button(this);
        btCommit.setText("提交");
        form.addView(etContent);
        form.addView(btCommit);
        addView(form);
    }

    private boolean isDoctorComment() {
        // Read from the intent on each call, so initView and onClick always decide the same way.
        return getIntent().getIntExtra("type", 0) == TYPE_DOCTOR;
    }

    @Override
    protected void initView() {
        // Null when the screen was opened by start(), because there "type" is an int; the doctor
        // branch does not use it.
        String type = getIntent().getStringExtra("type");
        if (isDoctorComment()) {
            tvTitle.setText("评价医生");
            etContent.setHint("说说您对医生的评价");
        } else {
            // Anything other than "bug", including null, shows the optimisation title.
            tvTitle.setText("bug".equals(type) ? "bug吐槽" : "优化吐槽");
            etContent.setHint("请写下您的意见或建议");
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        btCommit.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rvLeft) {
            finish();
            return;
        }
        // Trimmed, so text made only of spaces is refused as empty.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空!");
            return;
        }
        if (isDoctorComment()) {
            // The phone given to start() identifies the doctor being commented on.
            RequestManager.getInstance().sendRequest(new SparrowCommentDcRequest(content, getIntent().getStringExtra("phone"))
                    .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                        @Override
                        public void callback(HealthBaseBean result) {
                            // Success here is code "0" in the reply, unlike result_code 1 on the
                            // feedback path.
                            done("0".equals(result.code));
                        }

                        @Override
                        public void callbackString(String result) {
                        }

                        @Override
                        public void onError(Exception e) {
                            done(false);
                        }
                    }));
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", ConsUtil.user_id);
            // The String type ("bug" or "youhua") tells the server which kind of feedback this is.
            map.put("type", getIntent().getStringExtra("type"));
            map.put("content", content);
            new LoadingDialogTask(IssRequest.buildUrl(IssRequest.url_opinion), this, "正在提交...")
                    .doPost(map, NormalBean.class, new AppCallback<NormalBean>() {
                        @Override
                        public void callback(NormalBean result) {
                            done(result.result_code == 1);
                        }

                        @Override
                        public void callbackString(String result) {
                        }

                        @Override
                        public void onError(Exception e) {
                            done(false);
                        }
                    });
        }
    }

    /**
     * Success shows a dialog and closes the screen. Failure keeps the typed text so the user can
     * send it again.
     */
    private void done(boolean ok) {
        if (ok) {
            CordovaUtils.ShowMessageDialog(this, 0, "提交成功，感谢您的反馈");
            finish();
        } else {
            showToast("提交失败");
        }
    }
}
