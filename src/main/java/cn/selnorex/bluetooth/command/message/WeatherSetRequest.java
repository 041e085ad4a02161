/*
 * Builds a command with id byte 119 and action byte 113. Its content packs up to five weather
 * records, five bytes each, into a buffer of the caller's size, followed by any extra bytes.
 */
package cn.selnorex.bluetooth.command.message;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.WeatherBT;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.util.List;

public class WeatherSetRequest extends BaseCommand {
    /**
     * 构建发送参数内容
     *
     * @param length    内容长度
     * @param bts       天气数据（最多取前5条）
     * @param pointData 追加在天气数据之后的内容
     */
    public WeatherSetRequest(IBluetoothResultCallback callback, int length, List<WeatherBT> bts, byte[] pointData) {
        super(callback, (byte) 119, (byte) 113);

        byte[] lBytes = BluetoothUtils.intToBytes(length, 2);

        // The buffer is sized by the caller's length, not by the data, so it must hold five bytes
        // per record plus pointData. For example, three records plus four extra bytes need a
        // length of at least 19; any unused tail bytes stay zero.
        byte[] resultData = new byte[length];
        int intPointLength = 0;
        if (bts.size() >= 5) {
            intPointLength = 5;
        } else {
            intPointLength = bts.size();
        }

        for (int i = 0; i < intPointLength; i++) {
            WeatherBT mInfo = bts.get(i);
            // Each record takes five bytes in the order unit, current, min, max, type, so record i
            // starts at offset i*5 (record 2 at offset 10). The casts keep only the low 8 bits of
            // each value.
            resultData[i * 5] = (byte) mInfo.unit;
            resultData[i * 5 + 1] = (byte) mInfo.current;
            resultData[i * 5 + 2] = (byte) mInfo.min;
            resultData[i * 5 + 3] = (byte) mInfo.max;
            resultData[i * 5 + 4] = (byte) mInfo.type;
        }

        if (pointData != null && pointData.length > 0) {
            // pointData follows directly after the written records.
            System.arraycopy(pointData, 0, resultData, intPointLength * 5, pointData.length);
        }

        super.setLengthBytes(lBytes);
        super.setContentBytes(resultData);
    }
}
