/*
 * Settings screen with rows for feedback, about, the guide screen and logout, and with a label
 * showing the size of the cache directory ConsUtil.dir_appcache_h5_inspector. findViewId inflates
 * the layout, hides the version and help rows and the base title bar, and registers the activity
 * with the application. initData fills the size label, and setListener sends every row's clicks to
 * onClick. Opening the clear-cache dialog is throttled by lastClickTime. Confirming the dialog
 * deletes the cache and refreshes the label from getSize.
 */
package com.norvobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.PilotnewActivity;
import com.norvobex.activity.activity_II.adapter.VersionActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DataClearManager;
import com.norvobex.utile.FileSizeUtil;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;

import java.util.Calendar;

/**
 * 系统设置页
 */

public class HealthSettingActivity extends TitleActivity implements View.OnClickListener {


    private LinearLayout new_setting_back;

    // 注销
    private LinearLayout main_btn_out;

    // 清除缓存
    private RelativeLayout main_setting_clear;

    // 意见反馈
    private RelativeLayout main_setting_yj;

    // 关于我们
    private RelativeLayout main_setting_gy;

    // 版本
    private RelativeLayout main_setting_bb;

    // 帮助
    private RelativeLayout main_setting_hp;

    // 引导页
    private RelativeLayout main_setting_yd;
    private TextView tvFilesize;


    @Override
    protected void findViewId() {
        View view = View.inflate(this, R.layout.activity_setting, null);
        addView(view);
        // my_main_line belongs to the base layout and is hidden on this screen.
        my_main_line.setVisibility(View.GONE);
        new_setting_back = (LinearLayout) findViewById(R.id.new_setting_back);
        main_btn_out = (LinearLayout) findViewById(R.id.main_btn_out);
        main_setting_clear = (RelativeLayout) findViewById(R.id.main_setting_clear);
        main_setting_yj = (RelativeLayout) findViewById(R.id.main_setting_yj);
        main_setting_gy = (RelativeLayout) findViewById(R.id.main_setting_gy);

        main_setting_bb = (RelativeLayout) findViewById(R.id.main_setting_bb);
        // This row and the help row have no case in onClick, so their clicks would fall to
        // default.
        main_setting_bb.setVisibility(View.GONE);

        main_setting_hp = (RelativeLayout) findViewById(R.id.main_setting_hp);
        main_setting_hp.setVisibility(View.GONE);
        Relayout_titleact.setVisibility(View.GONE);
        tvFilesize = (TextView) findViewById(R.id.tvFilesize);
        main_setting_yd = (RelativeLayout) findViewById(R.id.main_setting_yd);
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        tvFilesize.setText(getSize());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        new_setting_back.setOnClickListener(this);
        main_btn_out.setOnClickListener(this);
        main_setting_clear.setOnClickListener(this);
        main_setting_yj.setOnClickListener(this);
        main_setting_gy.setOnClickListener(this);
        main_setting_bb.setOnClickListener(this);
        main_setting_hp.setOnClickListener(this);
        main_setting_yd.setOnClickListener(this);
    }

    /**
     * Throttle window in milliseconds for the clear-cache row.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;// 防止快速点击

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        switch (v.getId()) {
            case R.id.new_setting_back:
                finish();
                break;
            case R.id.main_setting_clear:
                // The comparison is strict, and only this row is throttled. After an accepted tap
                // at 5000 ms, a tap at 6000 is ignored and one at 6001 opens the dialog. Because
                // lastClickTime starts at 0, the first tap passes.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    showClearCache(this);
                }
                break;
            // 意见反馈
            case R.id.main_setting_yj:
                IntentWebview(21);
                break;
            // 关于我们
            case R.id.main_setting_gy:
                VersionActivity.start(getApplicationContext());
                break;
            // 引导页
            case R.id.main_setting_yd:
                Intent intent = new Intent(HealthSettingActivity.this, PilotnewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.main_btn_out:
                showExitDialogs(this);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the app entry for the given type, falls back to type 11, and returns silently when
     * neither exists. It then opens the entry together with the commonBean restored from
     * SharedPreferences.
     */
    private void IntentWebview(int type) {
        ExplorationAppsBean app = ZipJsonUtils.getAppByType(type, this);
        if (app == null) {
            app = ZipJsonUtils.getAppByType(11, this);
            if (app == null) {
                return;
            }
        }
        // The restored object is cast to ExplorationAppsBean. A null result passes the cast, but a
        // stored object of another type throws ClassCastException.
        ExplorationAppsBean commonBean = (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getApplicationContext()).restoreSerializable("commonBean");
        IntentWebviewUtil.intentWebview(this, app, commonBean);
    }

    public String getSize() {
        // Computed on each call, so the label and the dialog title reflect the directory at that
        // moment.
        return FileSizeUtil.getAutoFileOrFilesSize(ConsUtil.dir_appcache_h5_inspector);
    }

    public void showClearCache(final Activity context) {
        final DialogDoubleAsk tDialog = new DialogDoubleAsk(this, new OnDialogDoubleClickListener() {
            @Override
            public void onClickOk() {
                DataClearManager.cleanCustomCache(ConsUtil.dir_appcache_h5_inspector);
                showToast ("清除完成");
                // Recomputed after deletion so the label shows what remains.
                tvFilesize.setText(getSize());
            }

            @Override
            public void onClickCancel() {
            }
        });
        // The size is read as the dialog opens, so the title shows the amount before clearing.
        tDialog.setTitleTextCenter("我们将帮您清理" + getSize() + "缓存！");
        tDialog.setOKText("清理");
        tDialog.setCancelText("取消");
        // Lets the back key dismiss the dialog without pressing either button.
        tDialog.setCancelable(true);
        tDialog.show();
    }
}
