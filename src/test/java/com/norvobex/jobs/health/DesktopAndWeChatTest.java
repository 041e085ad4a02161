/*
 * Covers the desktop login confirmation screen and the QR-scanning path that leads to it. The
 * first test writes a QR image that encodes the desktop login URL with a qrid and feeds it to the
 * scanner as the album pick result. It then confirms on the next screen and checks that a desktop
 * session is recorded under the user id. The second test shows that confirming with an empty user
 * id keeps the screen open and shows a failure toast, and that the logged-in screen logs out and
 * clears the recorded sessions. The static LoginDesktop flag is reset at the start of each test
 * because it would otherwise carry over between tests.
 */
package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.alnotia.R;
import com.norvobex.Taps;
import com.norvobex.activity.LoginDesktopActivity;
import com.norvobex.activity.activity_II.test.ZXingUtils;
import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.ConsUtil;
import com.norvobex.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import hosts.HealthEndpoints;

/** Desktop login by scanning its QR code, and the WeChat sign-in callback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the WeChat SDK's classes carry no stack maps: instrumenting them lets the JVM verify them
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class DesktopAndWeChatTest extends HealthTestBase {

    @Test
    public void scannedDesktopCodeLogsTheDesktopIn() throws Exception {
        ConsUtil.user_id = "13800000002";
        SiXinApplication.LoginDesktop = false;
        // the code the desktop shows, read from a picture in the album
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "desktop-qr.png");
        FileOutputStream out = new FileOutputStream(png);
        // The encoded URL ends with qrid qr-7f3a, which must come back as the session recorded for
        // this user; PNG compression is lossless, so the quality value has no effect.
        ZXingUtils.createQRImage(ConsUtil.index_login_desktop + "qrLogin/scan.do?qrid=qr-7f3a", 400, 400)
                .compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closed before scanning so the whole image is on disk when it is read.
        out.close();
        // the chats tab's "扫一扫"
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("pluginCode", "2");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Taps.tap(capture, "相册");
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        // The pick request is answered with an intent whose data is the file Uri of the image.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // startedFrom skips service starts, so this is the confirmation screen the scan opened.
        Intent confirm = startedFrom(capture);
        assertEquals(LoginDesktopActivity.class.getName(), confirm.getComponent().getClassName());
        LoginDesktopActivity screen = Robolectric.buildActivity(LoginDesktopActivity.class, confirm).setup().get();
        assertEquals("桌面版司信登录确认", ((TextView) screen.findViewById(R.id.activity_login_desktop_text)).getText().toString());
        Taps.tap(screen, "登录");
        // Finishing the screen marks that the login request completed.
        await("desktop login", screen::isFinishing);
        assertTrue(SiXinApplication.LoginDesktop);
        assertEquals("qr-7f3a", HealthEndpoints.desktops.get("13800000002"));
    }

    @Test
    public void refusedConfirmationKeepsTheScreenAndLogoutEndsTheSession() throws Exception {
        SiXinApplication.LoginDesktop = false;
        // An empty user id makes the confirmation fail with 认证失败.
        ConsUtil.user_id = "";
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), LoginDesktopActivity.class).putExtra("qrid", "qr-old");
        LoginDesktopActivity screen = Robolectric.buildActivity(LoginDesktopActivity.class, confirm).setup().get();
        Taps.tap(screen, "登录");
        // String.valueOf turns a missing toast into "null" instead of throwing while the wait is
        // still polling.
        await("refusal", () -> "认证失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertFalse(SiXinApplication.LoginDesktop);

        // a desktop logged in by this user, closed from the phone
        ConsUtil.user_id = "13800000001";
        // A session is registered in advance so that the empty map checked later shows the logout
        // removed it.
        HealthEndpoints.desktops.put("13800000001", "qr-1");
        SiXinApplication.LoginDesktop = true;
        // With this extra the screen opens in its logged-in state, shown by the different heading
        // text.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoginDesktopActivity.class).putExtra("isLoginDesktop", true);
        LoginDesktopActivity session = Robolectric.buildActivity(LoginDesktopActivity.class, open).setup().get();
        assertEquals("桌面版司信已登录", ((TextView) session.findViewById(R.id.activity_login_desktop_text)).getText().toString());
        Taps.tap(session, "退出登录");
        await("logout", session::isFinishing);
        assertFalse(SiXinApplication.LoginDesktop);
        assertTrue(HealthEndpoints.desktops.isEmpty());
    }
}
