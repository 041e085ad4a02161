package cn.selnorex.bluetooth.request.device;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.util.LinkedList;

/**
 * Alarms / reminders (command 0x32). A reminder is coded as type, hour, minute, cycle, enable
 * (the Ex variants add the date and/or the vibration), followed by its text.
 * <p>
 * Action 112 asks for all reminders; the watch answers with one frame per reminder (its index
 * first, 1-based) until the expected count has arrived. Action 113 changes them: action flag 0
 * adds the new reminder, 1 replaces the old one by the new one, 2 deletes it, 3 deletes all.
 */
public class Reminder extends BaseCommand {

    /**
     * These two flags fix the reminder layout for both encoding and parsing. The public
     * constructors here pass false; the subclasses set them.
     */
    private final boolean hasDate;
    private final boolean hasShock;
    /**
     * Number of reminder frames a query waits for; 0 together with an empty reply means there are
     * none.
     */
    private int expectedCount;

    public Reminder(IBluetoothResultCallback callback, int length, int pointData, int expectedCount) {
        this(callback, (byte) 0x32, false, false, length, pointData, expectedCount);
    }

    public Reminder(IBluetoothResultCallback callback, int length, byte actionFlag, ReminderBT oldReminder, byte[] content,
                    ReminderBT newReminder) {
        this(callback, (byte) 0x32, false, false, length, actionFlag, oldReminder, content, newReminder);
    }

    /**
     * Query form. The content is pointData spread over length bytes; no reminder is encoded.
     */
    protected Reminder(IBluetoothResultCallback callback, byte command, boolean hasDate, boolean hasShock,
                       int length, int pointData, int expectedCount) {
        super(callback, command, (byte) 112);
        this.hasDate = hasDate;
        this.hasShock = hasShock;
        this.expectedCount = expectedCount;
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(BluetoothUtils.intToBytes(pointData, length));
    }

    /**
     * Layout: action flag, then the old reminder only when the flag is 1, then the new reminder,
     * then the text. With date and vibration (fixed part 10), a replace with 4 text bytes gives 1
     * + 10 + 10 + 4 = 25 bytes.
     */
    protected Reminder(IBluetoothResultCallback callback, byte command, boolean hasDate, boolean hasShock,
                       int length, byte actionFlag, ReminderBT oldReminder, byte[] content, ReminderBT newReminder) {
        super(callback, command, (byte) 113);
        this.hasDate = hasDate;
        this.hasShock = hasShock;
        int fixed = fixedLength();
        // Only a replace carries the old reminder; add, delete and delete-all send just one.
        boolean change = actionFlag == 1;
        int contentLength = content != null ? content.length : 0;
        byte[] resultData = new byte[1 + fixed + (change ? fixed : 0) + contentLength];
        resultData[0] = actionFlag;
        int offset = 1;
        if (change) {
            encode(oldReminder, resultData, offset);
            offset += fixed;
        }
        encode(newReminder, resultData, offset);
        offset += fixed;
        if (content != null) {
            System.arraycopy(content, 0, resultData, offset, contentLength);
        }
        // length is written as given, not taken from resultData.length.
        super.setLengthBytes(BluetoothUtils.intToBytes(length, 2));
        super.setContentBytes(resultData);
    }

    /** Bytes of one reminder without its text: 5, plus 4 for the date, plus 1 for the vibration. */
    private int fixedLength() {
        return 5 + (hasDate ? 4 : 0) + (hasShock ? 1 : 0);
    }

    private void encode(ReminderBT reminder, byte[] out, int offset) {
        // A null reminder becomes a fresh ReminderBT, so its slot is still filled and the
        // following offsets stay aligned.
        if (reminder == null) reminder = new ReminderBT();
        int i = offset;
        // Order: type, optional year/month/day, hour, minute, optional vibration, cycle, enable.
        // parseContent reads the same order after its index byte.
        out[i++] = (byte) reminder.type;
        if (hasDate) {
            byte[] year = BluetoothUtils.intToBytes(reminder.year, 2);
            out[i++] = year[0];
            out[i++] = year[1];
            out[i++] = (byte) reminder.month;
            out[i++] = (byte) reminder.day;
        }
        out[i++] = (byte) reminder.hour;
        out[i++] = (byte) reminder.min;
        if (hasShock) {
            out[i++] = (byte) reminder.shock;
        }
        out[i++] = (byte) reminder.cycle;
        out[i] = (byte) reminder.enable;
    }

    @Override
    public int parseContent(int messageLength, byte[] message) {
        if (model == null) return -4;
        // Replies to a change are accepted without parsing.
        if (getAction() == (byte) 113) return 0;
        // An empty reply while none are expected yields an empty list and completes.
        if (messageLength == 0 && expectedCount == 0) {
            model.reminderBTDataList = new LinkedList<ReminderBT>();
            return 0;
        }
        // The index byte plus the fixed part is required, and the text may be empty: at least 6
        // bytes without options, 11 with both.
        if (messageLength < 1 + fixedLength()) return -1;
        int i = 0;
        ReminderBT reminder = new ReminderBT();
        reminder.index = message[i++] & 0xff;
        reminder.type = message[i++] & 0xff;
        if (hasDate) {
            reminder.year = (int) BluetoothUtils.bytesToLong(message, i, i + 1);
            i += 2;
            reminder.month = message[i++] & 0xff;
            reminder.day = message[i++] & 0xff;
        }
        reminder.hour = message[i++] & 0xff;
        reminder.min = message[i++] & 0xff;
        if (hasShock) {
            reminder.shock = message[i++] & 0xff;
        }
        reminder.cycle = message[i++] & 0xff;
        reminder.enable = message[i++] & 0xff;
        // Everything after the enable byte is the text, decoded with the platform default charset.
        reminder.content = new String(message, i, messageLength - i);

        // the first reminder starts a new list
        if (model.reminderBTDataList == null || reminder.index == 1) {
            model.reminderBTDataList = new LinkedList<ReminderBT>();
        }
        model.reminderBTDataList.add(reminder);
        // The query completes once the list holds the expected number of reminders, e.g. the third
        // frame when expectedCount is 3.
        if (model.reminderBTDataList.size() >= expectedCount) {
            return 0;
        }
        // the last one came but some are missing
        if (reminder.index >= expectedCount) {
            // Example: index 3 of 3 arrives after index 2 was lost. That returns 5, and 3 is
            // returned while frames are still due.
            return 5;
        }
        return 3;
    }
}
