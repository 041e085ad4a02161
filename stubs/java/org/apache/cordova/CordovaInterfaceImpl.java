// Stand-in for Apache Cordova Android (org.apache.cordova:framework; the served versions are AndroidX
// and lack the patched members the app calls), Activity-based, with no JavaScript engine:
// the host side for an ordinary Activity: it starts activities for plugins and routes their
// results back.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaInterfaceImpl implements CordovaInterface {
    protected Activity activity;
    protected ExecutorService threadPool;
    protected CordovaPlugin activityResultCallback;
    protected int activityResultRequestCode;

    public CordovaInterfaceImpl(Activity activity) {
        this(activity, Executors.newCachedThreadPool());
    }

    public CordovaInterfaceImpl(Activity activity, ExecutorService threadPool) {
        this.activity = activity;
        this.threadPool = threadPool;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        setActivityResultCallback(command);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            activityResultCallback = null;
            throw e;
        }
    }

    /** A plugin still waiting for a result is told it was cancelled. */
    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(activityResultRequestCode, Activity.RESULT_CANCELED, null);
        }
        activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /** "exit" closes the activity; other messages need no answer here. */
    @Override
    public Object onMessage(String id, Object data) {
        if ("exit".equals(id)) {
            activity.finish();
        }
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /** To be called from the activity's onActivityResult; true when a plugin took the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a live callback gets the result; Cordova also keeps a result for a plugin whose
        // activity was recreated.
        CordovaPlugin callback = activityResultCallback;
        activityResultCallback = null;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
            return true;
        }
        return false;
    }

    /** Records the request code of the activity being started, for a cancel notice. */
    public void setActivityResultRequestCode(int requestCode) {
        activityResultRequestCode = requestCode;
    }
}
