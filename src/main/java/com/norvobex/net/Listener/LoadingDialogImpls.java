/*
 * Adapts a SparrowLoadingDialogs to LoadingInterface: start shows the dialog, finish dismisses it,
 * and getDesc returns the optional message.
 */
package com.norvobex.net.Listener;

import android.app.Activity;

import com.norvobex.net.SparrowLoadingDialogs;

public class LoadingDialogImpls implements LoadingInterface {

    private SparrowLoadingDialogs dialog;
    /**
     * Starts as "" so the one-argument constructor leaves getDesc returning "" rather than null.
     */
    private String loadMsg = "";

    public LoadingDialogImpls(Activity act) {
        dialog = new SparrowLoadingDialogs(act);
    }

    public LoadingDialogImpls(Activity act, String msg) {
        dialog = new SparrowLoadingDialogs(act);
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
