// Stand-in for Apache Cordova Android (org.apache.cordova:framework; the served versions are AndroidX
// and lack the patched members the app calls), Activity-based, with no JavaScript engine:
// the WebChromeClient of the system engine.
package org.apache.cordova.engine;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Unlike Cordova's, handles no JavaScript dialogs.
 */
public class SystemWebChromeClient extends WebChromeClient {
    protected final SystemWebViewEngine parentEngine;

    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
