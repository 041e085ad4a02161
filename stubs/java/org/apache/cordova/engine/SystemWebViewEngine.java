// Stand-in for Apache Cordova Android (org.apache.cordova:framework; the served versions are AndroidX
// and lack the patched members the app calls), Activity-based, with no JavaScript engine:
// the engine over a SystemWebView. The page reaches the plugins through the "_cordovaNative"
// JavaScript interface; results go back through evaluateJavascript.
package org.apache.cordova.engine;

import android.view.View;
import android.webkit.JavascriptInterface;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginManager;

public class SystemWebViewEngine implements CordovaWebViewEngine {
    protected final SystemWebView webView;
    protected CordovaWebView parentWebView;
    protected CordovaInterface cordova;
    protected PluginManager pluginManager;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova, PluginManager pluginManager) {
        this.parentWebView = parentWebView;
        this.cordova = cordova;
        this.pluginManager = pluginManager;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SystemWebViewClient(this));
        webView.setWebChromeClient(new SystemWebChromeClient(this));
        webView.addJavascriptInterface(new ExposedJsApi(), "_cordovaNative");
    }

    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url, boolean clearNavigationStack) {
        webView.loadUrl(url);
        if (clearNavigationStack) {
            webView.clearHistory();
        }
    }

    @Override
    public void evaluateJavascript(String js) {
        webView.evaluateJavascript(js, null);
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    /** What the page's script may call. */
    public class ExposedJsApi {
        @JavascriptInterface
        public String exec(String service, String action, String callbackId, String arguments) {
            pluginManager.exec(service, action, callbackId, arguments);
            return "";
        }
    }
}
