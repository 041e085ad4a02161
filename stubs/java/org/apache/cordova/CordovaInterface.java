// Stand-in for Apache Cordova Android (org.apache.cordova:framework; the served versions are AndroidX
// and lack the patched members the app calls), Activity-based, with no JavaScript engine:
// what a plugin may ask of its host activity.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    /** Starts an activity whose result goes to the plugin's onActivityResult. */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    /** Messages from the web view ("onPageFinished", "onReceivedError", "exit", ...). */
    Object onMessage(String id, Object data);

    /** For work a plugin must not do on the UI thread. */
    ExecutorService getThreadPool();
}
