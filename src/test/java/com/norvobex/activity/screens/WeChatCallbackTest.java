/*
 * Hands the WeChat callback screen SendAuth responses directly and checks where each outcome
 * leads. A refusal code must only finish the screen. A success code needs the IM connection
 * started first. It then goes to the sign-up screen the callback starts, where the code is texted
 * and read back from the host data. A second answer with the same code must reuse the account just
 * created. startIm, waitFor, fill, next, started and the hosts objects come from ScreenTestBase.
 */
package com.norvobex.activity.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnotia.wxapi.WXEntryActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.adapter.WXRegisterActivity;
import com.norvobex.manager.SocketManager;
import com.norvobex.utile.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat's answer to the log-in request: refused or cancelled, the callback screen closes; with a code, WeChat's web
 * API (stand-in) gives the user's id, which the app's own log-in knows or sends to sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest extends ScreenTestBase {

    @Test
    public void cancelledOrDeniedLoginClosesTheCallback() {
        // Both refusal codes take the same path, so one loop checks each on a fresh callback
        // screen; a screen reused across iterations would already be finishing.
        for (int code : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            // Guards the later assertion, so finishing cannot come from setup alone.
            assertFalse(callback.isFinishing());
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = code;
            callback.onResp(resp);
            assertTrue(callback.isFinishing());
        }
    }

    @Test
    public void codeOfANewWeChatUserSignsUpAndThenLogsIn() throws Exception {
        startIm();
        // The IM socket must be up before the callback runs, because the sign-up ends with the
        // account online on the IM host.
        waitFor(() -> SocketManager.getInstance().isSocketConnect());
        // WeChat's web API knows nobody bound to this code's user: sign-up with a phone and its code
        final WXEntryActivity callback = answer("wx-code-51");
        waitFor(callback::isFinishing);
        // next returns the activity the finished callback started, so this fails unless the
        // callback launched the sign-up screen.
        WXRegisterActivity signUp = next(callback, WXRegisterActivity.class);
        final String phone = "13900000051";
        fill(signUp, "获取验证码", phone);
        // The host creates the code only after the send button is pressed, so it is polled rather
        // than read at once.
        waitFor(() -> hosts.data.lastCode(phone) != null);
        fill(signUp, "确定", phone, hosts.data.lastCode(phone));
        waitFor(signUp::isFinishing);
        started(signUp, MainActivity.class);
        // Looks up the new account by phone and requires its communication id to be online, so the
        // sign-up must also have logged in to IM.
        assertTrue(hosts.im.isOnline(hosts.data.byPhone(phone).communicationId));

        // the same WeChat user again: the app's own WeChat log-in knows the account
        final WXEntryActivity again = answer("wx-code-51");
        // The same code maps to the same WeChat user, and success means the stored user id equals
        // the account created above rather than a second one.
        waitFor(() -> hosts.data.byPhone(phone).userId.equals(SharedPreferencesUtil.getInstance(again).getUserId()));
        // logged in, the callback screen goes on to the tabs
        waitFor(again::isFinishing);
        started(again, MainActivity.class);
    }

    /** WeChat hands the app's callback screen the log-in code. */
    private static WXEntryActivity answer(String code) {
        // setup runs create, start and resume, so onResp reaches a fully started screen.
        WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        callback.onResp(resp);
        return callback;
    }
}
