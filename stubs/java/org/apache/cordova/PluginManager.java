// Stand-in for Apache Cordova Android (org.apache.cordova:framework; the served versions are AndroidX
// and lack the patched members the app calls), Activity-based, with no JavaScript engine:
// creates the plugins named by config.xml (each on its first call, or at start when onload) and
// hands each call to its execute.
package org.apache.cordova;

import android.util.Log;

import org.json.JSONException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class PluginManager {
    private static final String TAG = "PluginManager";
    private final Map<String, PluginEntry> entries = new LinkedHashMap<>();
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<>();
    private final CordovaInterface ctx;
    private final CordovaWebView app;

    public PluginManager(CordovaWebView cordovaWebView, CordovaInterface cordova, Collection<PluginEntry> pluginEntries) {
        this.ctx = cordova;
        this.app = cordovaWebView;
        if (pluginEntries != null) {
            for (PluginEntry entry : pluginEntries) {
                entries.put(entry.service, entry);
                if (entry.plugin != null) {
                    entry.plugin.privateInitialize(entry.service, ctx, app, app.getPreferences());
                    plugins.put(entry.service, entry.plugin);
                }
            }
        }
    }

    /** Creates the plugins marked onload. */
    public void init() {
        // Only creates missing onload plugins; Cordova's init also pauses and destroys the
        // existing plugins and starts afresh.
        for (PluginEntry entry : entries.values()) {
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    /** The plugin of a service, created on first use; null when config.xml has no such service. */
    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            PluginEntry entry = entries.get(service);
            if (entry == null) {
                return null;
            }
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Error adding plugin " + entry.pluginClass + ".", e);
            }
            plugin.privateInitialize(service, ctx, app, app.getPreferences());
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** A call from the page: runs service.action with the JSON arguments, answering on callbackId. */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null) {
            Log.d(TAG, "exec() call to unknown plugin: " + service);
            app.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION), callbackId);
            return;
        }
        CallbackContext callbackContext = new CallbackContext(callbackId, app);
        try {
            if (!plugin.execute(action, rawArgs, callbackContext)) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
        } catch (Exception e) {
            Log.e(TAG, "Uncaught exception from plugin", e);
            callbackContext.error(e.getMessage());
        }
    }

    /** Offers a message to each plugin, then to the host; the first non-null answer wins. */
    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : plugins.values()) {
            Object answer = plugin.onMessage(id, data);
            if (answer != null) {
                return answer;
            }
        }
        return ctx.onMessage(id, data);
    }

    /** A new page starts loading: each plugin drops what belonged to the old one. */
    public void onReset() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onReset();
        }
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }
}
