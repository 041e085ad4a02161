/*
 * Builds the 0xdb menu commands and collects the device's replies into bluetoothVar.customizeList.
 * The 0x71 form writes one item made of a type, an index, two text bytes and optional light bytes.
 * The 0x70 form requests a table's items, empties the shared list and stores how many items to
 * expect. Each reply then adds one item until the list holds that many.
 */
package cn.selnorex.bluetooth.command.control;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.Customize;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.util.LinkedList;

/**
 * 自定义菜单列表
 */
public class CustomizeListCommand extends BaseCommand {
    /**
     * The expected item total, which parseResponse compares with the list size; it stays 0 with
     * the 0x71 constructor.
     */
    public int count = 0;

    public CustomizeListCommand(IBluetoothResultCallback iBluetoothResultCallback, int len, byte type,
                                byte index, byte[] textBytes, byte[] light) {
        super(iBluetoothResultCallback, (byte)0xdb, (byte) 0x71);
        byte[] lenBytes = BluetoothUtils.intToBytes(len, 2);
        // len must be at least 4 for the fixed fields, plus light.length when light is given, and
        // textBytes needs at least two bytes.
        byte[] bytes = new byte[len];
        bytes[0] = type;
        bytes[1] = index;
        bytes[2] = textBytes[0];
        bytes[3] = textBytes[1];
        if (light != null) {
            System.arraycopy(light, 0, bytes, 4, light.length);
        }
        super.setLength(lenBytes);
        super.setContent(bytes);
    }

    /**
     * @param curCount 当前第几项
     */
    public CustomizeListCommand(IBluetoothResultCallback iBluetoothResultCallback, int len, byte tableNum, byte[] selectIndex, int curCount) {
        super(iBluetoothResultCallback, (byte)0xdb, (byte) 0x70);
        byte[] lenBytes = BluetoothUtils.intToBytes(len, 2);
        byte[] bytes = new byte[len];
        bytes[0] = tableNum;
        this.count = curCount;
        if (this.bluetoothVar != null) {
            if (this.bluetoothVar.customizeList == null) {
                this.bluetoothVar.customizeList = new LinkedList<>();
            }
            // The list is emptied before the request goes out so that replies from an earlier
            // round do not count toward this one; if bluetoothVar is null here, this step is
            // skipped.
            this.bluetoothVar.customizeList.clear();
        }
        if (null != selectIndex && selectIndex.length > 0) {
            // The indices are copied only when their length is even; otherwise the content is
            // tableNum followed by zeros. They must fit in len - 1 bytes.
            if (selectIndex.length%2==0) {
                System.arraycopy(selectIndex, 0, bytes, 1, selectIndex.length);
            }
        }
        super.setLength(lenBytes);
        super.setContent(bytes);
    }

    @Override
    public int parseResponse(int len, byte[] contents) {

        if (this.bluetoothVar == null) {
            return -4;
        }
        int errCode = 0;
        if (this.bluetoothVar.customizeList == null) {
            this.bluetoothVar.customizeList = new LinkedList<>();
        }
        BleLog.i(tag, "len : " + len + " contents : " + BluetoothUtils.bytesToHex(contents));
        if (len > 0) {
            // Reply layout: byte 0 is the unsigned item index, bytes 1..2 are the crc, and bytes
            // from offset 3 are text. For example, len 7 yields 4 text bytes; len 3 or less yields
            // empty text.
            int typeIndex = 0xff & contents[0];
            int crc = (int) BluetoothUtils.bytesToLong(contents, 1, 2);
            String text = "";
            if (len > 3) {
                byte[] textBytes = new byte[len - 3];
                System.arraycopy(contents, 3, textBytes, 0, textBytes.length);
                text = BluetoothUtils.bytesToString(textBytes);
            }
            // Index 1 marks the first item of a round, so earlier entries are dropped before it is
            // added.
            if (typeIndex == 1) {
                this.bluetoothVar.customizeList.clear();
            }
            this.bluetoothVar.customizeList.add(new Customize(typeIndex, crc, text));
            BleLog.i(tag, "---index : " + typeIndex + " crc : " + crc + " 内容 : " + text + " bluetoothVar.customizeList.size() : " + this.bluetoothVar.customizeList.size() + " curCount : " + count);
            // 尚未收齐所有项，继续等待
            if (this.bluetoothVar.customizeList.size() != this.count) {
                // With count 5, the third reply leaves the size at 3 and returns 3, and the fifth
                // returns 0. If duplicate items arrive, the size can pass count and never match
                // it.
                errCode = 3;
            }
        } else {
            // An empty reply gives -1, and a missing bluetoothVar gives -4 earlier.
            errCode = -1;
        }
        return errCode;
    }
}
