package cn.selnorex.bluetooth.mode;

/**
 * One sleep stage change read from the device: type 0 deep, 1 light, 2-4 awake, 0x10 begin, 0x11
 * end; timeStamp in seconds.
 */
public class SleepBT {
    public int index;
    public long timeStamp;
    public int type;

    public SleepBT(int index, long timeStamp, byte type) {
        this.index = index;
        this.timeStamp = timeStamp;
        // The mask keeps types with the high bit set positive, so 0x90 gives 144.
        this.type = type & 0xFF;
    }

    @Override
    public String toString() {
        return "SleepBT{index=" + index + ", timeStamp=" + timeStamp + ", type=" + type + '}';
    }
}
