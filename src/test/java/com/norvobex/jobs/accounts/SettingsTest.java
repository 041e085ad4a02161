package com.norvobex.jobs.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.AboutOurActivity;
import com.norvobex.activity.SystemSettingActivityNew;
import com.norvobex.activity.SystemSettingNoticeActivity;
import com.norvobex.activity.SystemSettingWuraoActivity;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Settings: new-message notices, do-not-disturb hours, clearing the cache, and the about page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountsTestBase {

    @Test
    public void noticesQuietHoursCacheAndAbout() throws Exception {
        File cached = new File(ConsUtil.sdCardPath + "/sixin/cache/imagebig/a.jpg");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        SystemSettingActivityNew settings = Robolectric.buildActivity(SystemSettingActivityNew.class).setup().get();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(settings);

        settings.findViewById(R.id.ll_new_info).performClick();
        SystemSettingNoticeActivity notice = Robolectric.buildActivity(SystemSettingNoticeActivity.class,
                startOf(settings, SystemSettingNoticeActivity.class)).setup().get();
        boolean receiving = prefs.isTuisong();
        notice.findViewById(R.id.iv_receive_msg).performClick();
        assertEquals(!receiving, prefs.isTuisong());
        assertEquals(receiving ? View.INVISIBLE : View.VISIBLE, notice.findViewById(R.id.ll_shengyin_and_zhendong).getVisibility());

        settings.findViewById(R.id.ll_wurao).performClick();
        SystemSettingWuraoActivity quiet = Robolectric.buildActivity(SystemSettingWuraoActivity.class,
                startOf(settings, SystemSettingWuraoActivity.class)).setup().get();
        assertFalse(prefs.isWurao());
        quiet.findViewById(R.id.toggle_wurao_set).performClick();
        assertTrue(prefs.isWurao());
        assertEquals(View.VISIBLE, quiet.findViewById(R.id.ll_startandend_time).getVisibility());
        quiet.findViewById(R.id.ll_wurao_end).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        wheel.findViewById(R.id.wheel_button_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(com.norvobex.utile.DateUtil.getTime24(new java.util.Date(prefs.getEndTime())),
                ((TextView) quiet.findViewById(R.id.tv_wurao_end)).getText().toString());

        settings.findViewById(R.id.ll_clear).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ask.findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(cached.exists());

        AboutOurActivity about = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("v"));
    }
}
