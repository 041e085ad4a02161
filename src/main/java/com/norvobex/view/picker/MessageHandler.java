/*
 * Carries LoopView work from timer tasks to the handler's thread. Each message code maps to a
 * redraw, a snap via smoothScroll, or the item-selected notification.
 */
package com.norvobex.view.picker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

    /**
     * Message codes the timer tasks send through loopView.handler; a code not listed here is
     * ignored.
     */
    public static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    public static final int WHAT_ITEM_SELECTED = 3000;

    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        this.loopView = loopview;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_INVALIDATE_LOOP_VIEW:
                loopView.invalidate();
                break;
            case WHAT_SMOOTH_SCROLL:
                LoopView.smoothScroll(loopView);
                break;
            case WHAT_ITEM_SELECTED:
                loopView.itemSelected();
                break;
        }
        super.handleMessage(msg);
    }
}
