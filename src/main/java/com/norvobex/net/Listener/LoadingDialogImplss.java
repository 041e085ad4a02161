/*
 * Adapts a SparrowLoadingDialogss to LoadingInterface: start shows the dialog, finish dismisses
 * it, and getDesc returns the message supplied at construction.
 */
package com.norvobex.net.Listener;

import android.app.Activity;

import com.norvobex.net.SparrowLoadingDialogss;

public class LoadingDialogImplss implements LoadingInterface {

    private SparrowLoadingDialogss dialog;
    /**
     * Starts as "" so an instance made without a message returns "" from getDesc rather than null.
     */
    private String loadMsg = "";

    public LoadingDialogImplss(Activity act) {
        dialog = new SparrowLoadingDialogss(act);
    }
    public LoadingDialogImplss(Activity act, String msg) {
        dialog = new SparrowLoadingDialogss(act);
        loadMsg = msg;

    }

    public String getDesc() {
        return loadMsg;
    }

    public void start() {
        dialog.show();
    }

    public void finish() {
        dialog.dismiss();
    }
}
