package cn.selnorex.bluetooth.command;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;

/**
 * A command to the watch and the parsing of its reply.
 * <p>
 * Frame on the wire: {@code 'o'(0x6F) | command | action | length (2 bytes, little-endian) |
 * content | 0x8F}. Action 0x70 queries, 0x71 sets, 0x80 pushes without a reply; the watch answers
 * a query or a set with the same command and action and the current value as content, and sends
 * its own requests with action 0x80.
 * <p>
 * Subclasses are written in four styles, all kept here: setLengthBytes/setContentBytes with
 * parseContent and the result in {@link #model}; setHeader/setPayload with parseResponse and
 * {@link #data}; setLength/setContent with parseResponse and {@link #bluetoothVar}; and the older
 * command-id style (setData, parseResponse with a command id, {@link #deviceData}). The four
 * result fields all point at the record of the device the command is sent to.
 * <p>
 * Parse results: 0 done, 3 more packets to come, 5 records lost (ask again), any other value a
 * bad reply (-1 wrong length, -4 no device record, 2 wrong command id).
 */
public abstract class BaseCommand {

    public static final byte HEAD = (byte) 0x6F;
    public static final byte TAIL = (byte) 0x8F;
    public static final byte ACTION_QUERY = (byte) 0x70;
    public static final byte ACTION_SET = (byte) 0x71;
    public static final byte ACTION_PUSH = (byte) 0x80;

    /** Reply completes the command. */
    public static final int RESPONSE_MODE_REPLY = 0;
    /** The command is done once it is written; no reply is awaited. */
    public static final int RESPONSE_MODE_WRITE = 1;

    /**
     * Both tags hold the runtime subclass's simple name, for example "DataTypeCount", and never
     * the base class's.
     */
    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;

    /**
     * The four result fields stay null until attach is called. Parsers such as DataTypeCount
     * return -4 while they are still null.
     */
    protected BluetoothVar model;
    protected BluetoothVar bluetoothVar;
    protected BluetoothVar data;
    protected BluetoothVar deviceData;

    private final IBluetoothResultCallback callback;
    private byte commandCode;
    private byte action = ACTION_QUERY;
    private byte[] lengthBytes;
    /**
     * Content is never null because the setters replace null with an empty array, so toBytes
     * copies it without a check.
     */
    private byte[] content = new byte[0];
    private boolean needResponse = true;
    private int responseMode = RESPONSE_MODE_REPLY;
    // older command-id style
    private boolean legacy;
    private boolean valid = true;

    public BaseCommand(IBluetoothResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The one-id constructor switches toBytes, isReplyOf and parseReply to the older command-id
     * style.
     */
    public BaseCommand(IBluetoothResultCallback callback, byte commandId) {
        this.callback = callback;
        this.commandCode = commandId;
        this.legacy = true;
    }

    public BaseCommand(IBluetoothResultCallback callback, byte command, byte action) {
        this.callback = callback;
        this.commandCode = command;
        this.action = action;
    }

    // ---- request style
    protected void setLengthBytes(byte[] lengthBytes) {
        this.lengthBytes = lengthBytes;
    }

    protected void setContentBytes(byte[] content) {
        this.content = content != null ? content : new byte[0];
    }

    // ---- header / payload style
    protected void setHeader(byte[] header) {
        setLengthBytes(header);
    }

    protected void setPayload(byte[] payload) {
        setContentBytes(payload);
    }

    // ---- length / content style
    protected void setLength(byte[] length) {
        setLengthBytes(length);
    }

    protected void setContent(byte[] content) {
        setContentBytes(content);
    }

    protected void setAction(byte action) {
        this.action = action;
    }

    protected void setCommandCode(byte commandCode) {
        this.commandCode = commandCode;
    }

    protected void setResponseMode(int responseMode) {
        this.responseMode = responseMode;
    }

    protected void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    // ---- command-id style
    protected void setData(byte[] data) {
        setContentBytes(data);
    }

    protected void setValid(boolean valid) {
        this.valid = valid;
    }

    protected void setCommandId(byte commandId) {
        this.commandCode = commandId;
        this.legacy = true;
    }

    /**
     * Checks a general reply (id 0x01) of the command-id style: data[0] names the command it
     * answers, data[1] is its status (0 = accepted). 2 when it answers another command.
     */
    protected int parseCommonResponse(byte commandId, byte[] data, byte expectedId) {
        // Only a general reply whose first data byte is the expected id counts. A null or empty
        // payload is treated as the reply to another command (2).
        if (commandId != 0x01 || data == null || data.length == 0 || data[0] != expectedId) {
            return 2;
        }
        // A one-byte reply has no status byte and counts as accepted. Any nonzero status gives 1.
        if (data.length > 1 && data[1] != 0) {
            return 1;
        }
        return 0;
    }

    /** Request style: parse the reply content. */
    public int parseContent(int messageLength, byte[] message) {
        // This defaults to parseResponse, so a request-style subclass may override either method.
        return parseResponse(messageLength, message);
    }

    /** Header/payload and length/content styles: parse the reply content. */
    public int parseResponse(int dataLength, byte[] params) {
        return 0;
    }

    /** Command-id style: parse a reply with its command id. */
    public int parseResponse(int dataLength, byte commandId, byte[] data) {
        return 0;
    }

    /**
     * Hands a reply to the subclass's parse method. As on the wire, the content is followed by
     * the rest of the frame (at least the tail byte), so message may hold more than length bytes.
     */
    public int parseReply(byte replyCommand, byte[] message, int length) {
        // A null message reaches the parser as an empty array, so parsers only need to check the
        // length.
        byte[] body = message != null ? message : new byte[0];
        if (legacy) {
            return parseResponse(length, replyCommand, body);
        }
        return parseContent(length, body);
    }

    /** Points the result fields at the record of the device the command goes to. */
    public void attach(BluetoothVar var) {
        this.model = var;
        this.bluetoothVar = var;
        this.data = var;
        this.deviceData = var;
    }

    /** The bytes written to the watch. */
    public byte[] toBytes() {
        if (legacy) {
            // older frame: head, length of id + data, id, data, tail
            byte[] frame = new byte[content.length + 4];
            frame[0] = HEAD;
            frame[1] = (byte) (content.length + 1);
            frame[2] = commandCode;
            System.arraycopy(content, 0, frame, 3, content.length);
            frame[frame.length - 1] = TAIL;
            return frame;
        }
        // There are six bytes of framing around the content. Empty content gives 6F cmd act 00 00
        // 8F.
        byte[] frame = new byte[content.length + 6];
        frame[0] = HEAD;
        frame[1] = commandCode;
        frame[2] = action;
        // Two or more length bytes that were set are written as given, in place of the content's
        // length. Bytes past the second are dropped.
        if (lengthBytes != null && lengthBytes.length >= 2) {
            frame[3] = lengthBytes[0];
            frame[4] = lengthBytes[1];
        } else {
            // Without set length bytes, the content length is written low byte first, so 300 bytes
            // give 2C 01.
            frame[3] = (byte) (content.length & 0xFF);
            frame[4] = (byte) ((content.length >> 8) & 0xFF);
        }
        System.arraycopy(content, 0, frame, 5, content.length);
        frame[frame.length - 1] = TAIL;
        return frame;
    }

    /** Whether a frame from the watch answers this command. */
    public boolean isReplyOf(byte replyCommand, byte replyAction) {
        if (legacy) {
            // Older-style commands also accept the general reply 0x01, which parseCommonResponse
            // then checks against this command.
            return replyCommand == commandCode || replyCommand == 0x01;
        }
        // A push with the same command is a request from the watch, not the answer to this
        // command.
        return replyCommand == commandCode && replyAction != ACTION_PUSH;
    }

    public IBluetoothResultCallback getCallback() {
        return callback;
    }

    public byte getCommandCode() {
        return commandCode;
    }

    public byte getAction() {
        return action;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }

    public int getResponseMode() {
        return responseMode;
    }

    public boolean isValid() {
        return valid;
    }
}
