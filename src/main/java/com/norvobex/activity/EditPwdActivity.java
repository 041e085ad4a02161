package com.norvobex.activity;

import android.content.Intent;
import android.view.View;

import com.norvobex.net.service.MyDetailService;
import com.norvobex.utile.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * First login: after the mailed code is confirmed, the user sets a password (no old one) for the
 * name FirstLoginActivity stored; it goes to user/settingpwd.do. Then the login screen follows,
 * or, for an account without a phone number ("hasPhone" false), the contact editor first.
 */
public class EditPwdActivity extends ChangePwdActivity {

    private boolean hasPhone;

    @Override
    protected void initView() {
        tvTitle.setText("设置密码");
        etOld.setVisibility(View.GONE);
        hasPhone = getIntent().getBooleanExtra("hasPhone", true);
    }

    @Override
    protected void submit(String pwd, String confirm) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName());
        map.put("password", pwd);
        map.put("verifypassword", confirm);
        new MyDetailService().resetPwd(this, map, new Done(pwd));
    }

    @Override
    protected void onChanged(String pwd) {
        SharedPreferencesUtil.getInstance(getApplicationContext()).putLoginPwd(pwd);
        Intent intent = new Intent(this, hasPhone ? LoginActivity.class : EditCompanyPhoneActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("userId", SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName());
        startActivity(intent);
        finish();
    }
}
