// Stand-in for Apache Cordova Android (org.apache.cordova:framework; the served versions are AndroidX
// and lack the patched members the app calls), Activity-based, with no JavaScript engine:
// the web view as the host and the plugins see it.
package org.apache.cordova;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

public interface CordovaWebView {
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean isInitialized();

    View getView();

    void loadUrl(String url);

    void loadUrlIntoView(String url, boolean recreatePlugins);

    /** Opens url here, or in another app when openExternal; clearHistory forgets the pages before it. */
    void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params);

    /** Delivers a plugin result to the page's callback. */
    void sendPluginResult(PluginResult cr, String callbackId);

    PluginManager getPluginManager();

    CordovaPreferences getPreferences();

    Context getContext();

    Object postMessage(String id, Object data);

    void handleDestroy();
}
