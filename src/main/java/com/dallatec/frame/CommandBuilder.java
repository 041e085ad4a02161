/*
 * Builds the fixed five-byte command frames that DeviceController sends, and turns the device's
 * six-field time values into epoch milliseconds; the frames follow the delimiter, length and
 * checksum rules that FrameDecoder.verifyChecksum checks.
 */
package com.dallatec.frame;

import android.text.format.Time;

/**
 * 命令帧构造
 */
public final class CommandBuilder {

    public static byte[] buildStatusRequest() {
        return buildFrame((byte) 18, new byte[1]);
    }
    
    public static byte[] buildPauseCommand() {
        return buildFrame((byte) 29, new byte[]{2});
    }

    public static byte[] buildStopCommand() {
        return buildFrame((byte) 29, new byte[1]);
    }
    
    public static byte[] buildStartCommand() {
        return buildFrame((byte) 29, new byte[]{1});
    }
    
    public static byte[] buildBatteryRequest() {
        return buildFrame((byte) 16, new byte[1]);
    }

    public static byte[] buildVersionRequest() {
        return buildFrame((byte) 16, new byte[]{1});
    }
    
    public static byte[] buildSettingRequest() {
        return buildFrame((byte) 19, new byte[1]);
    }

    public static byte[] buildRecordRequest() {
        return buildFrame((byte) 26, new byte[1]);
    }
    
    /**
     * value needs six elements: the year counts from 2000 and the month is 1-based, so it is
     * shifted to Time's 0-based month before conversion with DST ignored.
     */
    public static long decodeTime(short[] value) {
        Time time = new Time();
        int year = value[0];
        int month = value[1];
        int day = value[2];
        int hour = value[3];
        int minute = value[4];
        int second = value[5];
        time.set(second, minute, hour, day, month-1, year+2000);
        return time.toMillis(true);
    }

    // frame: 0xFF header, length 3, command id, one payload byte, checksum
    private static byte[] buildFrame(byte id, byte[] payload) {
        byte checkSum = 0;
        byte[] frame = new byte[5];
        frame[0] = -1;
        frame[1] = 3;
        frame[2] = id;
        // Only payload[0] is copied, so each payload needs at least one element and any extra
        // elements are dropped.
        for (int i=0; i<1; i++) {
            frame[3+i] = payload[i];
        }
        // The checksum is the wrapping byte sum of length, id and payload; for start it is 3+29+1
        // = 33. A sum of 0xFF becomes 0xFE, so only the header byte holds the delimiter value.
        for (int i=1; i<frame.length-1; i++) {
            checkSum += frame[i] & 0xff;
        }
        if (checkSum == -1) {
            checkSum = -2;
        }
        frame[frame.length-1] = checkSum;
        return frame;
    }
    
    /**
     * True when bit 6 is set, so 0x41 gives true and 0x3F gives false.
     */
    static boolean hasFlag40(byte flag) {
        return (flag & 0x40 & 0x40)==0x40;
    }

}
