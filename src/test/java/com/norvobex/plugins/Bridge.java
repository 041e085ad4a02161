package com.norvobex.plugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test side of the plugin tests: a web view host as the web screens set it up (config.xml read by
 * ConfigXmlParser, CordovaWebViewImpl over a SystemWebView), with the page's side played by
 * {@link #call}: it hands a call to the plugin manager as the page's cordova.exec would and keeps
 * what comes back for each callback id.
 */
final class Bridge {
    final Activity activity;
    final ConfigXmlParser parser = new ConfigXmlParser();
    final CordovaWebViewImpl webView;
    final SystemWebView systemWebView;
    /** Every result by callback id, in order. */
    final Map<String, java.util.List<PluginResult>> results = new LinkedHashMap<>();
    /**
     * Makes callback ids unique within one Bridge; each test builds a new Bridge, so ids restart
     * per test.
     */
    private int nextId;

    Bridge() {
        this(Robolectric.buildActivity(HostActivity.class).setup().get());
    }

    Bridge(Activity activity) {
        this.activity = activity;
        SXPluginUntil.addPlugin();
        parser.parse(activity);
        systemWebView = new SystemWebView(activity);
        // Every result is recorded before it is passed on, so tests can read answers without a
        // page running JavaScript.
        webView = new CordovaWebViewImpl(new SystemWebViewEngine(systemWebView)) {
            @Override
            public void sendPluginResult(PluginResult cr, String callbackId) {
                // The map is locked here and in of(), since results may be sent from threads other
                // than the test thread.
                synchronized (results) {
                    if (!results.containsKey(callbackId)) {
                        results.put(callbackId, new java.util.ArrayList<PluginResult>());
                    }
                    results.get(callbackId).add(cr);
                }
                super.sendPluginResult(cr, callbackId);
            }
        };
        webView.init(new CordovaInterfaceImpl(activity), parser.getPluginEntries(), parser.getPreferences());
    }

    /** The page calls service.action(args); returns the callback id. */
    String call(String service, String action, String jsonArgs) {
        // The id is the service name plus a counter, e.g. "SXConfigPlugin0", then
        // "SXConfigPlugin1".
        String id = service + (nextId++);
        webView.getPluginManager().exec(service, action, id, jsonArgs);
        // Idling runs whatever the plugin posted to the main looper. Answers that need a server
        // round trip may still be missing when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** The results sent to one callback. */
    java.util.List<PluginResult> of(String callbackId) {
        synchronized (results) {
            java.util.List<PluginResult> list = results.get(callbackId);
            // An unknown id gives an empty list, never null, so first() can answer null. A known
            // id gives the live list, not a copy.
            return list == null ? new java.util.ArrayList<PluginResult>() : list;
        }
    }

    /** The first result of a callback. */
    PluginResult first(String callbackId) {
        java.util.List<PluginResult> list = of(callbackId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** A result's message as the page parses it. */
    static JSONObject json(PluginResult result) throws Exception {
        return new JSONObject(result.getMessage());
    }

    static boolean ok(PluginResult result) {
        // getStatus returns an int, so it is compared with the ordinal of OK.
        return result.getStatus() == PluginResult.Status.OK.ordinal();
    }
}
