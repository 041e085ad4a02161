/*
 * One long test walks the settings screens in order, starting from the me tab. Each screen is
 * built by hand from the intent its parent started, because Robolectric does not launch started
 * activities. Effects are checked in SharedPreferencesUtil, the file system, ConsUtil and the
 * dialogs shown. Logging out comes after the other settings, since it empties ConsUtil.user_id. A
 * second test routes the version-check request to a reply naming the installed version and checks
 * that no update dialog appears.
 */
package com.norvobex.jobs.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.AboutOurActivity;
import com.norvobex.activity.SystemSettingActivityNew;
import com.norvobex.activity.SystemSettingNoticeActivity;
import com.norvobex.activity.SystemSettingWuraoActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Settings from the me tab: new-message notices, do-not-disturb hours, clearing the cache, logging out, and the about page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountsTestBase {

    @Test
    public void noticesQuietHoursCacheAndAbout() throws Exception {
        // A 4096-byte file is placed in the big-image cache first, so clearing the cache has
        // something observable to delete.
        File cached = new File(ConsUtil.sdCardPath + "/sixin/cache/imagebig/a.jpg");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[4096]);
        startIm();
        ConsUtil.user_id = "10002";
        // The login name appears in the me tab's label, which must match the tapped text exactly,
        // including its two spaces.
        SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putLoginName("13800000002");
        SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putLoginStatus("0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Taps.tap(main, "我的");
        Taps.tap(main, "账号：13800000002  设置");
        SystemSettingActivityNew settings = Robolectric.buildActivity(SystemSettingActivityNew.class,
                startOf(main, SystemSettingActivityNew.class)).setup().get();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(settings);

        Taps.tap(settings, "新消息提示");
        SystemSettingNoticeActivity notice = Robolectric.buildActivity(SystemSettingNoticeActivity.class,
                startOf(settings, SystemSettingNoticeActivity.class)).setup().get();
        // The current notice setting is read rather than assumed, and the tap is expected to
        // invert it.
        boolean receiving = prefs.isTuisong();
        Taps.tap(notice, "接收新消息");
        assertEquals(!receiving, prefs.isTuisong());
        // Example: receiving true, the tap turns notices off, and the sound-and-vibration row
        // becomes INVISIBLE; starting from false gives VISIBLE.
        assertEquals(receiving ? View.INVISIBLE : View.VISIBLE, notice.findViewById(R.id.ll_shengyin_and_zhendong).getVisibility());

        Taps.tap(settings, "勿扰模式");
        SystemSettingWuraoActivity quiet = Robolectric.buildActivity(SystemSettingWuraoActivity.class,
                startOf(settings, SystemSettingWuraoActivity.class)).setup().get();
        // Assumes do-not-disturb starts off in fresh preferences.
        assertFalse(prefs.isWurao());
        Taps.tap(quiet, "开启勿扰模式");
        assertTrue(prefs.isWurao());
        assertEquals(View.VISIBLE, quiet.findViewById(R.id.ll_startandend_time).getVisibility());
        Taps.tap(quiet, "结束时间");
        // The time wheel opens as a dialog; confirming without scrolling stores its current
        // selection as the end time.
        Dialog wheel = ShadowDialog.getLatestDialog();
        Taps.tap(wheel.getWindow().getDecorView(), "确定");
        // The label must show the stored end time in milliseconds, formatted by getTime24.
        assertEquals(com.norvobex.utile.DateUtil.getTime24(new java.util.Date(prefs.getEndTime())),
                ((TextView) quiet.findViewById(R.id.tv_wurao_end)).getText().toString());

        Taps.tap(settings, "清除缓存");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // Confirming the clear-cache dialog must delete the file written at the start.
        Taps.tap(ask.getWindow().getDecorView(), "清理");
        assertFalse(cached.exists());

        Taps.tap(settings, "退出登录");
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        // After logging out, the user id is the empty string rather than null.
        assertEquals("", ConsUtil.user_id);
        // the log-in screen it opens takes over (and clears the flag that closes the screens left behind)
        Robolectric.buildActivity(SparrowloginActivity.class, startOf(settings, SparrowloginActivity.class)).setup();

        AboutOurActivity about = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
        // The about page's version label begins with "v".
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("v"));
    }

    @Test
    public void versionCheckAnsweringTheInstalledVersionOffersNoUpdate() throws Exception {
        final AboutOurActivity about = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
        // the server's latest version is the installed one (a forced update when it came out)
        java.util.Map<String, Object> version = new java.util.LinkedHashMap<String, Object>();
        // The server answers with the installed version, so no newer version exists.
        version.put("version", PhoneInfo.getAppVersion(about));
        version.put("statue", "2");
        version.put("url", "http://127.0.0.1/app.apk");
        version.put("version_xplain", "新版本");
        final java.util.Map<String, Object> reply = new java.util.LinkedHashMap<String, Object>();
        reply.put("result_code", 1);
        reply.put("version", version);
        // Only version requests with type "2" get this reply; the route returns null for any other
        // type.
        stand.rest.route("user/updateDirectory.do", (req, srv) -> "2".equals(req.p("type")) ? reply : null);
        Taps.tap(about, "版本更新");
        // Waits for whichever outcome comes first, the update dialog or the up-to-date toast, so
        // the test neither hangs nor passes before the reply arrives.
        waitFor(() -> about.getUpdateDialogShowing() || "已是最新版本!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(about.getUpdateDialogShowing());
    }
}
