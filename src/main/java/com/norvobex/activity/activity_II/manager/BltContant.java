/*
 * Shared Bluetooth constants: integer message codes 1000 to 1004 and a pairing UUID. The UUID
 * field is public static but not final, so any code may reassign it.
 */
package com.norvobex.activity.activity_II.manager;

import java.util.UUID;

public class BltContant {
    //蓝牙 消息
    public static final int BLUE_TOOTH_OPEN = 1000;
    public static final int BLUE_TOOTH_CLOSE = 1001;
    public static final int BLUE_TOOTH_SEARTH = 1002;
    public static final int BLUE_TOOTH_MY_SEARTH = 1003;
    public static final int BLUE_TOOTH_CLEAR = 1004;


    /*-------------- 配对的UUID --------------*/
    public static  UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
