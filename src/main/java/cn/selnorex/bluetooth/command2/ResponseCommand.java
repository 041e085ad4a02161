/*
 * Wraps a raw device frame as a command with no callback, taking byte 2 as the command id.
 */
package cn.selnorex.bluetooth.command2;

import cn.selnorex.bluetooth.command.BaseCommand;

/**
 * 收到的命令响应，没有回调
 */
public class ResponseCommand extends BaseCommand {

    /**
     * 将设备返回的指令作为参数。<br/>
     * 第 2 个字节为指令Id，从第 3 个字节开始为数据，最后一个字节不计入数据。<br/>
     * @param originData 设备返回的指令
     */
    public ResponseCommand(byte[] originData) {
        super(null);

        int len = originData.length;
        // For frames longer than 4 bytes, data is bytes 3 up to the second-to-last; for example, a
        // 6-byte frame gives 2 data bytes.
        if (len > 4) {
            super.setValid(true);
            super.setCommandId(originData[2]);

            byte[] data = new byte[len - 4];
            System.arraycopy(originData, 3, data, 0, data.length);
            super.setData(data);
        }
    }
}
