/*
 * Builds a two-field phone form with a save button in code, prefills it from the "mobile" and
 * "phone" extras, and on save posts the trimmed values through MyDetailService.changePhone. The
 * account sent is the "userId" extra when one is present, otherwise ConsUtil.user_id. When the
 * extra is present, a successful save also opens LoginActivity before this screen closes. initView
 * and setListener use the views that findViewId creates, so they depend on it running first.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvobex.TitleActivity;
import com.norvobex.bean.NormalBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.service.MyDetailService;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the contact numbers of "my" panel (ChangeHeaderActivity): mobile ("mobile") and office
 * phone ("phone"), prefilled from the extras, sent to user/updateTXFS.do; ChangeHeaderActivity
 * reads them back from the server when it resumes. In the first login (EditPwdActivity, account
 * without a phone) no login has set ConsUtil.user_id yet: the account comes in "userId", and the
 * login screen follows the save.
 */
public class EditCompanyPhoneActivity extends TitleActivity implements View.OnClickListener {

    private EditText etMobile, etPhone;
    private Button btSave;

    @Override
    protected void findViewId() {
        // The layout exists only in code, and setPadding takes pixels, so the 40 px margin is not
        // scaled for screen density.
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(40, 40, 40, 40);
        etMobile = new EditText(this);
        etMobile.setHint("手机号码");
        // TYPE_CLASS_PHONE only picks the phone keypad and does not limit what can be typed, so
        // the mobile format is checked again in onClick.
        etMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone = new EditText(this);
        etPhone.setHint("办公电话");
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        btSave = new Button(this);
        btSave.setText("保存");
        form.addView(etMobile);
        form.addView(etPhone);
        form.addView(btSave);
        addView(form);
    }

    @Override
    protected void initView() {
        tvTitle.setText("编辑电话");
        String mobile = getIntent().getStringExtra("mobile");
        String phone = getIntent().getStringExtra("phone");
        // A missing extra leaves the field blank instead of showing "null".
        etMobile.setText(mobile == null ? "" : mobile);
        etPhone.setText(phone == null ? "" : phone);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        btSave.setOnClickListener(this);
        // One listener serves both controls, and onClick tells them apart by comparing the view.
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // rvLeft closes the screen without saving; any other click that reaches here is the save
        // button.
        if (v == rvLeft) {
            finish();
            return;
        }
        final String mobile = etMobile.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();
        // This is read at click time and kept final so the callback below can use the same value
        // to choose where to go after a save.
        final String userId = getIntent().getStringExtra("userId");
        // An empty mobile passes, so the number can be cleared. A non-empty one must be 11 digits
        // starting with 1: "13800138000" passes, while "23800138000" or a 10-digit number shows
        // the toast. The office phone is not checked.
        if (!TextUtils.isEmpty(mobile) && !mobile.matches("1\\d{10}")) {
            showToast("请输入正确的手机号码");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // This fallback is for the normal path. In the first-login path no login has set
        // ConsUtil.user_id yet, so the extra must carry the account.
        map.put("userId", userId != null ? userId : ConsUtil.user_id);
        // The mobile goes under phone_no and the office phone under tel_no.
        map.put("phone_no", mobile);
        map.put("tel_no", phone);
        new MyDetailService().changePhone(this, map, new AppCallback<NormalBean>() {
            @Override
            public void callback(NormalBean result) {
                // Only result_code 1 counts as success. A null result or any other code shows the
                // failure toast and leaves the form open for another try.
                if (result != null && result.result_code == 1) {
                    if (userId != null) {
                        Intent intent = new Intent(EditCompanyPhoneActivity.this, LoginActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginActivity in the task is
                        // brought forward and the activities above it are finished.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    showToast("保存失败");
                }
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                // A network failure only shows a toast and keeps the entered numbers on screen.
                showToast("网络异常，请稍后再试");
            }
        }, true, "正在保存...");
    }
}
