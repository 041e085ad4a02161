/*
 * Settings screen that sends taps on its rows to notification settings, do-not-disturb, password
 * change, cache clearing and logout. One onClick handles every row and the title's back control.
 * The cache-size label is filled in initData and refreshed after a confirmed clear. Only the clear
 * row is debounced, so quick repeated taps open a single confirmation dialog.
 */
package com.norvobex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DataClearManager;
import com.norvobex.utile.FileSizeUtil;

import java.util.Calendar;

public class SystemSettingActivityNew extends TitleActivity implements View.OnClickListener {

    private LinearLayout llNewInfo;
    private LinearLayout llQuietness;

    private LinearLayout llClear;
    /**
     * Shows the text returned by getSize. It is set once in initData and again after each
     * confirmed clear.
     */
    private TextView tvFilesize;
    private LinearLayout llExit;
    private LinearLayout llChangepwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() { setTitle("设置");}

    @Override
    protected void findViewId() {
        addView(View.inflate(SystemSettingActivityNew.this, R.layout.activity_system_setting_new, null));
        llNewInfo = (LinearLayout) findViewById(R.id.ll_new_info);
        llQuietness = (LinearLayout) findViewById(R.id.ll_wurao);
        llClear = (LinearLayout) findViewById(R.id.ll_clear);
        tvFilesize =  findViewById(R.id.tv_filesize);
        //退出登录
        llExit = (LinearLayout) findViewById(R.id.ll_exit);
        llChangepwd = (LinearLayout) findViewById(R.id.ll_changpwd);
    }

    @Override
    protected void initData() {
        // Relies on findViewId having already assigned tvFilesize.
        tvFilesize.setText(getSize()) ;
    }

    @Override
    protected void setListener() {
        // Sends the title's left control through the same onClick, where the rv_title_left case
        // finishes the screen.
        rvLeft.setOnClickListener(this);

        llNewInfo.setOnClickListener(this);
        llQuietness.setOnClickListener(this);
        llExit.setOnClickListener(this);
        llClear.setOnClickListener(this);
        llChangepwd.setOnClickListener(this);
    }

    //重复点击事件的时间
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    //上次点击的时间
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        //返回当前时间
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // Only the navigation cases assign this intent. The clear and exit cases open dialogs
        // instead.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.ll_new_info://新消息提示
                intent = new Intent(SystemSettingActivityNew.this, SystemSettingNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_wurao://免打扰
                intent = new Intent(SystemSettingActivityNew.this, SystemSettingWuraoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_clear:
                // The check is strictly greater than the delay, and lastClickTime starts at 0, so
                // the first tap always passes. Taps at 5000 and 5600 ms open one dialog; a tap at
                // 6000 ms is also ignored, since 1000 is not greater than 1000.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    showClearCache(SystemSettingActivityNew.this);
                }

                break;
            case R.id.ll_changpwd:
                intent = new Intent(SystemSettingActivityNew.this, ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_exit://退出登录
                showExitDialogs(SystemSettingActivityNew.this);
                break;

        }
    }

    /**
     * Asks for confirmation, and the dialog can be dismissed without choosing. OK deletes the
     * cache under sdCardPath + "/sixin/cache/", shows a toast and refreshes the size label. Cancel
     * changes nothing.
     */
    public void showClearCache(Activity context) {
        DialogDoubleAsk tDialog = new DialogDoubleAsk(SystemSettingActivityNew.this, new OnDialogDoubleClickListener() {

            @Override
            public void onClickOk() {
                DataClearManager.cleanCustomCache(ConsUtil.sdCardPath + "/sixin/cache/");

                showToast("清除完成");
                // The size is recomputed after the deletion, so the label shows what remains.
                tvFilesize.setText(getSize());
            }

            @Override
            public void onClickCancel() {

            }
        });
        // The size is read when the dialog is built, so the prompt shows the amount before
        // clearing.
        tDialog.setTitleTextCenter("我们将帮您清理" + getSize() + "头像大图等缓存！");
        tDialog.setOKText("清理");
        tDialog.setCancelText("取消");
        tDialog.setCancelable(true);
        tDialog.show();
    }

    /**
     * Returns FileSizeUtil's formatted size text for ConsUtil.dir_appcache.
     */
    public String getSize() {
        return FileSizeUtil.getAutoFileOrFilesSize(ConsUtil.dir_appcache);
    }
}
