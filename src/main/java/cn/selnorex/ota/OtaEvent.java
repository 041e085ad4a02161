/*
 * Message posted over EventBus with an action and optional bytes; toString prints null data as
 * "null".
 */
package cn.selnorex.ota;

import java.util.Arrays;

public class OtaEvent {

    public String action;
    public byte[] data;

    public OtaEvent(String action, byte[] data) {
        this.action = action;
        this.data = data;
    }

    @Override
    public String toString() {
        return "" + action + "" + Arrays.toString(data) + "";
    }
}
