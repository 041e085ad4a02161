/*
 * Mutable holder for one reply slot: its index, a crc value and the text. All three are set by the
 * constructor and printed by toString for logs.
 */
package cn.selnorex.bluetoothsdk.model;

/**
 * One customizable reply entry of the watch.
 */
public class CustomizeReply {
    public int index;
    public int crc;
    public String content;

    public CustomizeReply(int index, int crc, String content) {
        this.index = index;
        this.crc = crc;
        this.content = content;
    }

    @Override
    public String toString() {
        return "CustomizeReply{index=" + index + ", crc=" + crc + ", content='" + content + "'}";
    }
}
