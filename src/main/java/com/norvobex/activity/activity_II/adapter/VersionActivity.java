/*
 * About screen: initData shows the app version read through PhoneInfo plus fixed support contact
 * texts. Tapping text_version opens a web app resolved by type 22 in IntentWebview, which falls
 * back to type 11 and does nothing if that is also missing; back finishes. The web launch also
 * receives the commonBean restored from SharedPreferences.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;

public class VersionActivity extends TitleActivity implements View.OnClickListener {
    private TextView version_code, version_mail, version_phone,text_version;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start this screen.
     */
    public static void start(Context context) {
        Intent stIntent = new Intent();
        stIntent.setClass(context, VersionActivity.class);
        stIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(stIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.activity_version, null));
        SiXinApplication.getIns().addActivity(this);

        tvTitle.setText(" 关于我们");
        version_code = (TextView) findViewById(R.id.version_code);
        version_mail = (TextView) findViewById(R.id.version_mail);
        version_phone = (TextView) findViewById(R.id.version_phone);
        text_version = (TextView) findViewById(R.id.text_version);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The version string is read at run time, so the label follows the installed build.
        version_code.setText("当前版本：v" + PhoneInfo.getAppVersion(VersionActivity.this));
        version_mail.setText("客服邮箱：support@service.example");
        version_phone.setText("客服热线：010-55501234");
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        text_version.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.text_version:
                IntentWebview(22);
                break;
            default:
                break;
        }
    }

    /**
     * Same lookup as the notice entry elsewhere, but it uses this activity as the Context instead
     * of the application context.
     */
    private void IntentWebview(int type) {
        ExplorationAppsBean app;
        app = ZipJsonUtils.getAppByType(type, VersionActivity.this);

        if (app == null) {
            app = ZipJsonUtils.getAppByType(11, VersionActivity.this);

            // Without either app bean the tap is ignored silently.
            if (app == null) return;
        }

        SharedPreferencesUtil sp2 = SharedPreferencesUtil.getInstance(VersionActivity.this);
        ExplorationAppsBean	commonBean = (ExplorationAppsBean)sp2.restoreSerializable("commonBean");

        IntentWebviewUtil.intentWebview(VersionActivity.this, app, commonBean);
    }
}
