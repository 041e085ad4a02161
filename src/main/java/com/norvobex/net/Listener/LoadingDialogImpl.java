/*
 * Adapts a SparrowLoadingDialog to LoadingInterface; finish dismisses the dialog and getDesc
 * returns the optional message given at construction.
 */
package com.norvobex.net.Listener;

import android.app.Activity;

import com.norvobex.net.SparrowLoadingDialog;

public class LoadingDialogImpl implements LoadingInterface {

    private SparrowLoadingDialog dialog;
    /**
     * Starts as "" so an instance built with the one-argument constructor returns "" from getDesc
     * rather than null.
     */
    private String loadMsg = "";

    public LoadingDialogImpl(Activity act) {
        dialog = new SparrowLoadingDialog(act);
    }

    public LoadingDialogImpl(Activity act, String msg) {
        dialog = new SparrowLoadingDialog(act);
        loadMsg = msg;

    }

    public String getDesc() {
        return loadMsg;
    }

    /**
     * Does nothing to the dialog; only finish acts on it, by dismissing it.
     */
    public void start() {
    }

    public void finish() {
        dialog.dismiss();
    }
}
