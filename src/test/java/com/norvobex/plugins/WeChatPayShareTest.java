/*
 * Checks the WeChat paths through the Cordova bridge and WxShareAndLoginUtils. A pay call through
 * PayPlugin must be answered once with an OK result whose resultStatus is "-1". Share and login,
 * with ConsUtil.APP_ID empty, must each show the same toast. Bridge builds the web view host and
 * records every PluginResult by callback id.
 */
package com.norvobex.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.WxShareAndLoginUtils;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay and share through WeChat: with no WeChat to hand the order to, the page's pay call is
 * answered unpaid at once; share and login without a configured WeChat app id tell the user and
 * send nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeChatPayShareTest {

    @Test
    public void payIsAnsweredUnpaid() throws Exception {
        Bridge bridge = new Bridge();
        JSONObject order = new JSONObject().put("appid", "wx0000").put("partnerid", "1900000109")
                .put("prepayid", "wx201410272009395522657a690389285100").put("package_", "Sign=WXPay")
                .put("noncestr", "5K8264ILTKCH16CQ").put("timestamp", "1412000000").put("sign", "C380BEC2BFD727A4B6845133519F3AD6");
        // The page passes one argument: a JSON string whose payInfo field is itself the order as a
        // JSON string, hence the double quoting.
        String args = "[" + JSONObject.quote(new JSONObject().put("payInfo", order.toString()).toString()) + "]";
        String id = bridge.call("PayPlugin", "pay", args);

        // Exactly one result is sent for the callback while the call runs; it has OK status, and
        // its message holds resultStatus "-1".
        assertEquals(1, bridge.of(id).size());
        PluginResult result = bridge.first(id);
        assertTrue(Bridge.ok(result));
        String status = new JSONObject((String) result.getMessageObject()).getString("resultStatus");
        assertEquals("-1", status);
    }

    @Test
    public void shareAndLoginNeedAConfiguredWeChat() throws Exception {
        // The test relies on ConsUtil.APP_ID being empty in this build.
        assertEquals("", ConsUtil.APP_ID);
        Bridge bridge = new Bridge();
        WxShareAndLoginUtils.share(bridge.activity, "http://127.0.0.1/a.html", "title", "desc", "");
        assertEquals("WeChat is not configured", ShadowToast.getTextOfLatestToast());
        // Clears the toast record so that the next assertion sees login's toast and not the one
        // left by share.
        ShadowToast.reset();
        WxShareAndLoginUtils.WxLogin(bridge.activity);
        assertEquals("WeChat is not configured", ShadowToast.getTextOfLatestToast());
    }
}
