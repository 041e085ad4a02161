/*
 * Moves LoopView toward targetIndex on each Timer tick, 10 px at a time, and asks the handler to
 * redraw. When less than 1 px remains, the timer is cancelled and a smooth-scroll message follows.
 */
package com.norvobex.view.picker;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {

    float remainDistance = 2.147484E+009F;
    float speed = 0.0F;
    final Timer timer;
    final int targetIndex;
    final LoopView loopView;

    MyTimerTask(LoopView loopview, int targetIndex, Timer timer) {
        this.loopView = loopview;
        this.targetIndex = targetIndex;
        this.timer = timer;
    }

    @Override
    public final void run() {
        if (remainDistance == 2.147484E+009F) {
            // The first run measures the distance as the index difference times the line height.
            // The sign chosen for speed makes each step shrink it; if the target equals the
            // current item, it stops at once.
            remainDistance = (targetIndex - LoopView.getSelectItem(loopView)) * loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            if (targetIndex > LoopView.getSelectItem(loopView)) {
                speed = -1000F;
            } else {
                speed = 1000F;
            }
        }
        if (Math.abs(remainDistance) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL);
            return;
        }
        int i = (int) ((speed * 10F) / 1000F);
        // The last step is cut to what remains: with 25 px left, the steps are 10, 10, 5.
        if (Math.abs(remainDistance) < Math.abs(i)) {
            i = (int) (-remainDistance);
        }
        loopView.totalScrollY -= i;
        remainDistance += i;
        loopView.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
    }
}
