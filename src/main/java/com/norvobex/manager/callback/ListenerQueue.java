/*
 * Keeps pending PacketListener callbacks keyed by message id in one shared queue: push registers a
 * listener and pop removes and returns it. onStart schedules a scan every INTERVAL ms on a Timer
 * thread, and the scan removes each listener whose age has reached its own timeout and then calls
 * onTimeOut on it. onDestroy stops the scans, calls onFailed on each listener still queued and
 * then empties the map.
 */
package com.norvobex.manager.callback;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 异步回调的队列
 */
public class ListenerQueue {

    /**
     * Created eagerly when the class loads; with the constructor private, instance() is the only
     * way to reach it.
     */
    private static ListenerQueue instance = new ListenerQueue();

    //我的callback队列
    private Map<String, PacketListener> callBackQueue = new ConcurrentHashMap<String, PacketListener>();

    //定时器,5S执行一次
    Timer timer = new Timer();

    /**
     * With fixed-rate scans 5000 ms apart, a listener with a 3000 ms timeout created just after a
     * scan at t=0 is reported at the scan at t=5000.
     */
    public static final int INTERVAL = 5 * 1000;

    /**
     * The current scan task, or null when stopped; the Timer itself is reused across restarts.
     */
    TimerTask timerTask;

    private ListenerQueue() {

    }

    /**
     * 获取实例
     */
    public static ListenerQueue instance() {
        return instance;
    }

    /**
     * 启动
     */
    public void onStart() {
        startTimer();
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Stopping first means no new scan starts while the remaining listeners are failed and
        // cleared.
        stopTimer();
        onFail();//通知所有未处理的，获取失败了。
        // Removes entries that onFail did not pop, such as ones pushed while its loop ran.
        callBackQueue.clear();
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // Cancels any earlier task so repeated onStart calls leave a single scan scheduled.
        stopTimer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                timerImpl();
            }
        };
        // A delay of 0 runs the first scan at once.
        timer.scheduleAtFixedRate(timerTask, 0, INTERVAL);
    }

    /**
     * 检查超时的回调
     */
    private void timerImpl() {
        // One timestamp per scan, so every listener is measured against the same moment.
        final long currentTime = System.currentTimeMillis();
        // Iteration over a ConcurrentHashMap is weakly consistent, so popping inside the loop does
        // not throw ConcurrentModificationException.
        for (String key : callBackQueue.keySet()) {
            PacketListener packetListener = callBackQueue.get(key);
            // Another thread may have popped the key after the iterator returned it.
            if (packetListener == null) {
                continue;
            }

            long timeRange = currentTime - packetListener.getCreateTime();
            // Created at 1000 with a 8000 ms timeout, the scan at 10000 finds 9000 >= 8000 and
            // fires.
            if (timeRange >= packetListener.getTimeOut()) {
                // Removing before the callback means a later pop for this id returns null instead
                // of this listener.
                pop(key);
                packetListener.onTimeOut();//onTimeOut接口
            }
        }
    }

    private void onFail() {
        for (Map.Entry<String, PacketListener> entry : callBackQueue.entrySet()) {
            String msgId = entry.getKey();
            // onFailed runs only for listeners this pop actually removed, skipping ones taken
            // elsewhere first.
            PacketListener packetListener = pop(msgId);
            if (packetListener != null) {
                packetListener.onFailed();
            }
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 出队列
     *
     * @return PacketListener
     */
    public PacketListener pop(String msgId) {
        PacketListener packetListener = null;

        // A null id returns null without touching the map, which does not accept null keys.
        if (msgId == null) {
            return packetListener;
        }
        if (callBackQueue.containsKey(msgId)) {
            packetListener = callBackQueue.remove(msgId);
        }
        return packetListener;
    }

    /**
     * 入队
     */
    public void push(String msgId, PacketListener packetListener) {
        // A listener already stored under the same id is replaced and gets no callback.
        callBackQueue.put(msgId, packetListener);
    }
}
