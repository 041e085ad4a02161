/*
 * One step of LoopView's fling animation, run over and over by a Timer. The first run takes a
 * speed from the fling velocity. Each run then moves totalScrollY by a hundredth of that speed and
 * reduces the speed by 20 toward zero. When the speed is within 20, the timer is cancelled and a
 * smooth-scroll message snaps the wheel into place.
 */
package com.norvobex.view.picker;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
    float itemselect = 2.147484E+009F;//此处模拟int型最大值
    final Timer timer;
    final float velocityY;
    final LoopView loopView;

    LoopTimerTask(LoopView loopview, float velocityY, Timer timer) {
        this.loopView = loopview;
        this.velocityY = velocityY;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // The sentinel marks a task that has not run yet. Velocity beyond ±2000 is clamped, so
        // 3500 starts at 2000.
        if (itemselect == 2.147484E+009F) {
            //初始化
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    itemselect = 2000F;
                } else {
                    itemselect = -2000F;
                }
            } else {
                itemselect = velocityY;
            }
        }
        if (Math.abs(itemselect) >= 0.0F && Math.abs(itemselect) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(MessageHandler.WHAT_SMOOTH_SCROLL);
            return;
        }
        // Example: a speed of 2000 moves 20 px on this tick, and a speed of 500 moves 5 px.
        int i = (int) ((itemselect * 10F) / 1000F);
        loopView.totalScrollY -= i;
        if (!loopView.isLoop) {
            // Without looping, reaching either end pins totalScrollY to that bound and sets the
            // speed to ±40. The decay below turns that into ±20, so the next run stops.
            if (loopView.totalScrollY <= (int) ((float) (-loopView.positon) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight))) {
                itemselect = 40F;
                loopView.totalScrollY = (int) ((float) (-loopView.positon) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight));
            } else if (loopView.totalScrollY >= (int) ((float) (loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight))) {
                loopView.totalScrollY = (int) ((float) (loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.maxTextHeight));
                itemselect = -40F;
            }
        }
        if (itemselect < 0.0F) {
            itemselect = itemselect + 20F;
        } else {
            itemselect = itemselect - 20F;
        }
        loopView.handler.sendEmptyMessage(MessageHandler.WHAT_INVALIDATE_LOOP_VIEW);
    }
}
