// Stand-in for Apache Cordova Android (org.apache.cordova:framework; the served versions are AndroidX
// and lack the patched members the app calls), Activity-based, with no JavaScript engine:
// the WebViewClient of the system engine: it resets the plugins when a page starts and tells the
// host of page starts, finishes and errors.
package org.apache.cordova.engine;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemWebViewClient extends WebViewClient {
    protected final SystemWebViewEngine parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    private Object post(String id, Object data) {
        return parentEngine.parentWebView != null ? parentEngine.parentWebView.postMessage(id, data) : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Always false here; Cordova's asks the engine's client about each navigation.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (parentEngine.pluginManager != null) {
            parentEngine.pluginManager.onReset();
        }
        post("onPageStarted", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        post("onPageFinished", url);
    }

    /** Tells the host as "onReceivedError" with errorCode, description and url. */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", errorCode);
            data.put("description", description);
            data.put("url", failingUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post("onReceivedError", data);
    }
}
