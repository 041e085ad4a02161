/*
 * Builds a command from a received byte frame: byte 1 becomes the command code, byte 2 the action,
 * bytes 3–4 the length field, and the bytes from index 5 up to, but not including, the last byte
 * become the content. Frames of six bytes or fewer leave every field unset.
 */
package cn.selnorex.bluetooth.command;

/**
 * 蓝牙协议解析类
 */
public class ParsedCommand extends BaseCommand {

    public ParsedCommand(byte[] data, boolean isNoStandard) {
        super(null);
        if (null == data || data.length <= 6) {
            return;
        }
        int index = 0;
        //设置命令码
        super.setCommandCode(data[index + 1]);
        //设置动作
        super.setAction(data[index + 2]);
        index += 1;
        byte[] packageNum = new byte[2];
        System.arraycopy(data, 2 + index, packageNum, 0, packageNum.length);
        index += packageNum.length;
        //设置长度
        super.setLength(packageNum);
        //设置内容
        byte[] tempData = new byte[data.length - 6];
        System.arraycopy(data, 2 + index, tempData, 0, tempData.length);
        setContent(tempData);
        // Response mode 1 is set only for standard frames.
        if (!isNoStandard) {
            super.setResponseMode(1);
        }
    }
}
