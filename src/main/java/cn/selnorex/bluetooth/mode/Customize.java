package cn.selnorex.bluetooth.mode;

/**
 * One entry of a customizable list on the watch (e.g. quick replies).
 */
public class Customize {
    public int index;
    public int crc;
    public String content;

    /**
     * Values are stored as given; a null content prints as "null" in toString.
     */
    public Customize(int index, int crc, String content) {
        this.index = index;
        this.crc = crc;
        this.content = content;
    }

    @Override
    public String toString() {
        return "Customize{index=" + index + ", crc=" + crc + ", content='" + content + "'}";
    }
}
