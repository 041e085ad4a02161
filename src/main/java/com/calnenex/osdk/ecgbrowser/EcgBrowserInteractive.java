/*
 * Listener for gain and speed changes; both values arrive multiplied by ten.
 */
package com.calnenex.osdk.ecgbrowser;

/**
 * 心电浏览器的交互回调：用户改变增益或走速后通知，两值均为实际值的 10 倍（mm/mV、mm/s）
 */
public interface EcgBrowserInteractive {

    void onChangeGainAndSpeed(int gain, int speed);
}
