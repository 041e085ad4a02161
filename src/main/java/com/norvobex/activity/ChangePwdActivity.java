/*
 * Builds its form in code. The button runs the static check, then submit sends the request, and
 * Done turns the reply into onChanged or a toast. EditPwdActivity reuses this flow: it hides the
 * old-password field and overrides submit and onChanged, which is why those members are protected.
 */
package com.norvobex.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.NormalBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.service.MyDetailService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Change of password from the settings screen: the old password and the new one twice, checked
 * as the reset screen checks them (both given, 6 to 16 characters, equal), then sent to
 * user/upps.do. On success the stored login password follows, so the next auto-login uses it.
 */
public class ChangePwdActivity extends TitleActivity implements View.OnClickListener {

    protected EditText etOld, etNew, etConfirm;
    protected Button btOk;

    @Override
    protected void findViewId() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(40, 40, 40, 40);
        etOld = field(form, "原密码");
        etNew = field(form, "新密码(6-16位)");
        etConfirm = field(form, "确认新密码");
        btOk = new Button(this);
        btOk.setText("确定");
        form.addView(btOk);
        addView(form);
        SiXinApplication.getIns().addActivity(this);
    }

    private EditText field(LinearLayout form, String hint) {
        EditText et = new EditText(this);
        et.setHint(hint);
        et.setSingleLine(true);
        // Text input with the password variation, so the entries are masked.
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(et);
        return et;
    }

    @Override
    protected void initView() {
        tvTitle.setText("修改密码");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        btOk.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rvLeft) {
            finish();
        } else if (v == btOk) {
            String pwd = etNew.getText().toString().trim();
            String confirm = etConfirm.getText().toString().trim();
            // When the old-password field is hidden, the placeholder "-" stands in for it, so the
            // emptiness rule checks only the two new entries.
            String error = check(etOld.getVisibility() == View.VISIBLE ? etOld.getText().toString().trim() : "-", pwd, confirm);
            if (error != null) {
                showToast(error);
            } else {
                submit(pwd, confirm);
            }
        }
    }

    /** The message for the first rule the entries break, or null. */
    static String check(String old, String pwd, String confirm) {
        // Entries arrive trimmed, so an entry of spaces alone counts as empty.
        if (TextUtils.isEmpty(old) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirm)) {
            return "密码不能为空!";
        }
        // For example, "abc12" (5 characters) fails here; 16 characters pass and 17 fail below.
        if (pwd.length() < 6) {
            return "密码不能小于6位";
        }
        if (pwd.length() > 16) {
            return "密码不能大于16位";
        }
        // Length is checked on the new password only. A confirm entry that differs, such as
        // "abcdef" against "abcdeg", is caught here whatever its length.
        if (!pwd.equals(confirm)) {
            return "两次密码不一致!";
        }
        return null;
    }

    protected void submit(final String pwd, String confirm) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("loginemail", ConsUtil.user_id);
        map.put("password", pwd);
        map.put("verifypassword", confirm);
        // Read again from the field rather than passed in; it is the same trimmed text that check
        // saw.
        map.put("oldpassword", etOld.getText().toString().trim());
        // Done carries the new password because the reply arrives later and onChanged needs it
        // then.
        new MyDetailService().changePwd(this, map, new Done(pwd));
    }

    /** Keeps the new password for the next login and closes the screen. */
    protected void onChanged(String pwd) {
        // Stored before the screen closes, so the saved auto-login password matches the one the
        // server just accepted.
        SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(pwd);
        CordovaUtils.ShowMessageDialog(this, 0, "修改成功");
        finish();
    }

    protected class Done implements AppCallback<NormalBean> {
        private final String pwd;

        protected Done(String pwd) {
            this.pwd = pwd;
        }

        @Override
        public void callback(NormalBean result) {
            // Only result_code 1 counts as success. A null reply or any other code shows the
            // server's message, or a generic failure when there is none.
            if (result != null && result.result_code == 1) {
                onChanged(pwd);
            } else {
                showToast(result == null || result.result_msg == null ? "修改失败" : result.result_msg);
            }
        }

        @Override
        public void callbackString(String result) {
        }

        @Override
        public void onError(Exception e) {
            showToast("网络异常，请稍后再试");
        }
    }
}
