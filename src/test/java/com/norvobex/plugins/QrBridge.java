package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;

import org.apache.cordova.PluginResult;

import java.util.HashMap;
import java.util.Map;

/** The plugin side of the scan test (Bridge is package-private). */
public class QrBridge {
    private final Bridge bridge = new Bridge();

    public Activity activity() {
        return bridge.activity;
    }

    /** The page calls scanQRCode; the callback stays open until the scan comes back. */
    public String scan(String args) {
        String id = bridge.call("SXQRCodePlugin", SXPluginUntil.scanQRCode, args);
        // The plugin keeps the callback open, so any result already there means it answered before
        // the scan.
        if (!bridge.of(id).isEmpty()) {
            throw new AssertionError("answered before the scan: " + bridge.first(id).getMessage());
        }
        return id;
    }

    /**
     * What the web screen's onActivityResult does for request 200 when the page wants the result;
     * returns the scanResult the page gets.
     */
    public String answerAsTheWebScreen(Intent data, String id) throws Exception {
        Map<Object, Object> map = new HashMap<>();
        map.put("scanResult", data.getStringExtra("url"));
        // Answers through the callback the plugin kept from the scan call, so the result lands on
        // the same id.
        SXQRCodePlugin.sendPluginSuccess(bridge.activity, SXQRCodePlugin.callbackContext, map);
        PluginResult result = bridge.first(id);
        if (!Bridge.ok(result)) {
            throw new AssertionError(result.getMessage());
        }
        return Bridge.json(result).getString("scanResult");
    }
}
