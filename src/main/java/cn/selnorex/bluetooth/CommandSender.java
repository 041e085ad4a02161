/*
 * Serializes the commands for one watch. send looks up the watch and enqueues, and next starts the
 * head of the queue only when nothing is current and the link is connected. The frame is written
 * one packet per onWriteComplete. A write completion, a parsed reply through onReply, or
 * timeoutTask then ends in finish or retryOrFail, and finish starts the next command. current,
 * frame and written hold the state of the one command under way; BluetoothLeService calls the
 * package methods from its main-thread handler.
 */
package cn.selnorex.bluetooth;

import android.os.Handler;
import android.os.Looper;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.command.control.CustomizeListCommand;
import cn.selnorex.bluetooth.command.control.PhoneContact;
import cn.selnorex.bluetooth.command.message.MessageCount;
import cn.selnorex.bluetooth.command.message.NewMessage;
import cn.selnorex.bluetooth.command.message.PhoneName;
import cn.selnorex.bluetooth.command.message.SmsText;
import cn.selnorex.bluetooth.command.message.SmsTypeOne;
import cn.selnorex.bluetooth.command.message.SmsTypeThree;
import cn.selnorex.bluetooth.command.message.SmsTypeTwo;
import cn.selnorex.bluetooth.command.sport.HeartRateData2;
import cn.selnorex.bluetooth.command.sport.RealTimeSportRequest;
import cn.selnorex.bluetooth.command.sport.SleepData2;
import cn.selnorex.bluetooth.command.sport.SportData2;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.request.device.GoogleCalendarDayView;
import cn.selnorex.bluetooth.request.device.GoogleCalendarMonthView;
import cn.selnorex.bluetooth.request.device.Reminder;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The command queue of one watch. Commands go out one at a time, in the order they were sent, in
 * packets of at most 20 bytes; the next one starts when the reply of the current one has been
 * parsed (or, for commands that need none, when it is written). A command whose reply does not
 * come within {@link #RESPONSE_TIMEOUT} ms, or is bad, is sent again expireTime times before its
 * callback hears onFail.
 */
public class CommandSender {

    private static final String TAG = "CommandSender";
    public static final int RESPONSE_TIMEOUT = 3000;
    public static final int PACKET_SIZE = 20;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final BleDevice device;
    /**
     * Commands waiting their turn; current is the one under way, or null when the sender is idle.
     */
    private final LinkedList<Entry> queue = new LinkedList<>();
    private Entry current;
    /**
     * Bytes of the current command; written counts how many of them the stack has accepted so far.
     */
    private byte[] frame;
    private int written;

    private static class Entry {
        final BaseCommand command;
        /**
         * Resends left, starting at expireTime.
         */
        int retries;

        Entry(BaseCommand command, int retries) {
            this.command = command;
            this.retries = retries;
        }
    }

    CommandSender(BleDevice device) {
        this.device = device;
    }

    /**
     * Queues a command for each of the watches; a watch that is not known (never connected, or
     * disconnected) fails the command at once.
     */
    public static void send(final BaseCommand cmd, int expireTime, String... macs) {
        if (cmd == null) return;
        if (macs == null || macs.length == 0) {
            // Without an address there is no watch to send to, so the command fails at once with a
            // null MAC.
            fail(cmd, null);
            return;
        }
        for (String mac : macs) {
            BleDevice bleDevice = mac == null ? null : BluetoothLeService.bleDevices.get(mac);
            if (bleDevice == null || bleDevice.state == BleDevice.STATE_DISCONNECTED) {
                BleLog.log(TAG, "未连接设备 " + mac + " : " + cmd.getClass().getSimpleName());
                // Each unknown or disconnected watch fails on its own; the other watches still get
                // the command.
                fail(cmd, mac);
            } else {
                bleDevice.commandSender.enqueue(cmd, expireTime);
            }
        }
    }

    private static void fail(final BaseCommand cmd, final String mac) {
        final IBluetoothResultCallback callback = cmd.getCallback();
        // Commands that need no response never hear back, not even on failure.
        if (callback == null || !cmd.isNeedResponse()) return;
        // Posted so the callback runs on the main thread even when send is called from another
        // thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(mac);
            }
        });
    }

    private void enqueue(BaseCommand cmd, int expireTime) {
        // A negative expireTime counts as zero, so the command is sent only once.
        queue.add(new Entry(cmd, Math.max(0, expireTime)));
        next();
    }

    /** Starts the next command when the watch is ready and nothing is under way. */
    void next() {
        // Does nothing while a command is in flight, so only one command is on the link at a time.
        // finish calls it again, and so does the service once the watch is connected.
        if (current != null || !device.isConnected() || queue.isEmpty()) return;
        current = queue.poll();
        // attach gives the command the watch's bluetoothVar before its bytes are built.
        current.command.attach(device.bluetoothVar);
        transmit();
    }

    private void transmit() {
        // The frame is rebuilt on every resend, and written starts again from zero.
        frame = current.command.toBytes();
        written = 0;
        BleLog.log(TAG, device.mac + " 发送 : " + BluetoothUtils.bytesToHex(frame));
        writeNextPacket();
    }

    private void writeNextPacket() {
        // Example: a 45-byte frame goes out as packets of 20, 20 and 5 bytes, with written at 20,
        // 40 and 45.
        int size = Math.min(PACKET_SIZE, frame.length - written);
        byte[] packet = new byte[size];
        System.arraycopy(frame, written, packet, 0, size);
        if (!device.write(device.writeCharacteristic, packet)) {
            // the link is busy or gone: try again after the reply time
            mainHandler.removeCallbacks(timeoutTask);
            // When the timeout fires, retryOrFail resends the whole frame and uses up one retry,
            // or fails the command.
            mainHandler.postDelayed(timeoutTask, RESPONSE_TIMEOUT);
            return;
        }
        written += size;
    }

    /** The last packet written reached the watch. */
    void onWriteComplete(boolean success) {
        // Late completions after finish, failAll or clearCommands find no current frame and are
        // ignored.
        if (current == null || frame == null) return;
        if (!success) {
            retryOrFail();
            return;
        }
        if (written < frame.length) {
            writeNextPacket();
            return;
        }
        BaseCommand cmd = current.command;
        // There are three endings here: no response wanted ends without a callback;
        // RESPONSE_MODE_WRITE counts the write itself as success; anything else starts the reply
        // timer.
        if (!cmd.isNeedResponse()) {
            finish(null);
        } else if (cmd.getResponseMode() == BaseCommand.RESPONSE_MODE_WRITE) {
            finish(true);
        } else {
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.postDelayed(timeoutTask, RESPONSE_TIMEOUT);
        }
    }

    /** A frame from the watch; false when it does not answer the current command. */
    boolean onReply(byte command, byte action, byte[] message, int length) {
        // Frames that don't match are left alone, and the current command keeps waiting.
        if (current == null || !current.command.isReplyOf(command, action)) return false;
        current.command.attach(device.bluetoothVar);
        // The parse result decides: 0 means done, 3 means more parts are coming, and anything else
        // counts as a bad reply.
        int result = current.command.parseReply(command, message, length);
        BleLog.log(TAG, device.mac + " 解析 " + current.command.getClass().getSimpleName() + " : " + result);
        switch (result) {
            case 0:
                finish(true);
                break;
            case 3:
                // more packets of the same reply to come
                mainHandler.removeCallbacks(timeoutTask);
                // Each partial reply restarts the full timeout, so a long multi-part reply only
                // needs each part to arrive within RESPONSE_TIMEOUT.
                mainHandler.postDelayed(timeoutTask, RESPONSE_TIMEOUT);
                break;
            default:
                retryOrFail();
                break;
        }
        return true;
    }

    /**
     * A single Runnable instance, so removeCallbacks can cancel it; it is posted again for every
     * wait.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (current == null) return;
            BleLog.log(TAG, device.mac + " 超时 : " + current.command.getClass().getSimpleName());
            retryOrFail();
        }
    };

    private void retryOrFail() {
        mainHandler.removeCallbacks(timeoutTask);
        // Example: an expireTime of 2 allows three transmissions before onFail. A link that is no
        // longer connected fails at once.
        if (current.retries > 0 && device.isConnected()) {
            current.retries--;
            transmit();
        } else {
            finish(false);
        }
    }

    /** Ends the current command (success true / false, or null for no callback) and goes on. */
    private void finish(Boolean success) {
        mainHandler.removeCallbacks(timeoutTask);
        Entry done = current;
        current = null;
        frame = null;
        IBluetoothResultCallback callback = done.command.getCallback();
        // Unlike fail, this calls the callback directly on the calling thread instead of posting
        // it.
        if (success != null && callback != null && done.command.isNeedResponse()) {
            if (success) {
                callback.onSuccess(device.mac);
            } else {
                callback.onFail(device.mac);
            }
        }
        // Moves on to the next queued command whatever the outcome.
        next();
    }

    /** The link dropped: every command still waiting fails. */
    void failAll() {
        mainHandler.removeCallbacks(timeoutTask);
        // The current command goes first, so callbacks come in sending order.
        LinkedList<Entry> pending = new LinkedList<>(queue);
        queue.clear();
        if (current != null) {
            pending.addFirst(current);
            current = null;
            frame = null;
        }
        for (Entry entry : pending) {
            IBluetoothResultCallback callback = entry.command.getCallback();
            if (callback != null && entry.command.isNeedResponse()) {
                // Called directly, as in finish.
                callback.onFail(device.mac);
            }
        }
    }

    private static boolean isSyncCommand(BaseCommand cmd) {
        return cmd instanceof SportData2 || cmd instanceof SleepData2 || cmd instanceof HeartRateData2
                || cmd instanceof RealTimeSportRequest || cmd instanceof Reminder
                || cmd instanceof CustomizeListCommand;
    }

    private static boolean isPageCommand(BaseCommand cmd) {
        return cmd instanceof PhoneName || cmd instanceof SmsText || cmd instanceof SmsTypeOne || cmd instanceof SmsTypeTwo
                || cmd instanceof SmsTypeThree || cmd instanceof MessageCount || cmd instanceof NewMessage;
    }

    /** Whether a record download (sport, sleep, heart rate, reminders...) is queued or running. */
    public boolean hasSyncCommand() {
        if (current != null && isSyncCommand(current.command)) return true;
        for (Entry entry : queue) {
            if (isSyncCommand(entry.command)) return true;
        }
        return false;
    }

    /** Whether a notification page (call, SMS, social message...) is queued or running. */
    public boolean hasPageCommand() {
        if (current != null && isPageCommand(current.command)) return true;
        for (Entry entry : queue) {
            if (isPageCommand(entry.command)) return true;
        }
        return false;
    }

    /** Drops the queued contacts and calendar entries. */
    public void clearContactCalendarCommand() {
        // Only waiting entries are removed; a command already under way runs on.
        Iterator<Entry> iterator = queue.iterator();
        while (iterator.hasNext()) {
            BaseCommand cmd = iterator.next().command;
            if (cmd instanceof PhoneContact || cmd instanceof GoogleCalendarDayView || cmd instanceof GoogleCalendarMonthView) {
                iterator.remove();
            }
        }
    }

    /** Drops every queued command and the one under way, without callbacks. */
    public void clearCommands() {
        // The current command is dropped without a callback. A late write completion or reply then
        // finds current null and is ignored.
        mainHandler.removeCallbacks(timeoutTask);
        queue.clear();
        current = null;
        frame = null;
    }
}
