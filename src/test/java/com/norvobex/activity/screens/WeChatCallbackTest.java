package com.norvobex.activity.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnotia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat's answer to the log-in request: refused or cancelled, the callback screen closes; otherwise it stays for the token. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest extends ScreenTestBase {

    @Test
    public void cancelledOrDeniedLoginClosesTheCallback() {
        for (int code : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            WXEntryActivity callback = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            assertFalse(callback.isFinishing());
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = code;
            callback.onResp(resp);
            assertTrue(callback.isFinishing());
        }
    }
}
