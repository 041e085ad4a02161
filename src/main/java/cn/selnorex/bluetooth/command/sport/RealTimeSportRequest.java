/*
 * Requests timed sport records through command 0x67/0x70 with a wanted index in the payload, and
 * appends one parsed record per response to the shared realTimeSportBTDataList. The list restarts
 * when it is missing or empty, or when the record index is 1. Each call's return value tells the
 * caller what to do next: 0 means the count has reached expectedCount, 3 means more records are
 * pending, and 5 means the last index arrived short of the count and the list was emptied.
 */
package cn.selnorex.bluetooth.command.sport;

import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.mode.RealTimeSportBT;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;

import java.util.LinkedList;

public class RealTimeSportRequest extends BaseCommand {

    /**
     * The total number of records the caller expects; it is checked both against the list size and
     * against the incoming record index.
     */
    int expectedCount;
    public RealTimeSportRequest(IBluetoothResultCallback callback, int dataLength, int expectedIndex, int expectedCount) {
        super(callback, (byte) 0x67, (byte) 0x70);
        byte[] header = BluetoothUtils.intToBytes(dataLength, 2);
        // The index is encoded in dataLength bytes, matching the header value.
        byte[] payload = BluetoothUtils.intToBytes(expectedIndex, dataLength);
        super.setHeader(header);
        super.setPayload(payload);
        this.expectedCount = expectedCount;
    }

    @Override
    public int parseResponse(int dataLength, byte[] params) {
        int ret = -1;
        if (this.data == null) {
            ret = -4;
        } else {
            BleLog.log(tag, "查询返回 : 计时运动数据 len:"+dataLength);
            // Replies under 23 bytes return -1. The fixed layout is: bytes 0-1 index, 2-5 start
            // time, 6-9 steps, 10-13 calories, 14-17 distance, and 18-21 the time value.
            if (dataLength >= 23) {
                //开始解析流程
                int foreignKey = (int) BluetoothUtils.bytesToLong(params, 0, 1);
                long startTime = BluetoothUtils.bytesToLong(params, 2, 5);
                int stepNumber = (int)BluetoothUtils.bytesToLong(params, 6, 9);
                int calNumber = (int)BluetoothUtils.bytesToLong(params, 10, 13);
                int distance = (int)BluetoothUtils.bytesToLong(params, 14, 17);
                int time = (int)BluetoothUtils.bytesToLong(params, 18, 21);

                //心率和运动结束时间
                int heartRate = 0;
                long endTime = 0;
                // Replies of 30 or more bytes carry a 4-byte heart rate at 22-25 and an end time
                // at 26-29; replies of 23 to 29 bytes have a single heart-rate byte at 22.
                if(dataLength >= 30) {
                    heartRate = (int)BluetoothUtils.bytesToLong(params, 22, 25);
                    endTime = (int)BluetoothUtils.bytesToLong(params, 26, 29);
                } else {
                    heartRate = (int)BluetoothUtils.bytesToLong(params, 22, 22);
                    // The end time is derived by adding time * 60 to startTime; for example, start
                    // 1000 with time 30 gives 2800.
                    endTime = startTime + (time*60);
                }
                BleLog.log(tag, "查询返回 : 计时运动数据(索引值:"+foreignKey+" " +
                                        "开始时间("+startTime +"):"+BluetoothUtils.formatTimestamp(startTime, true)+" " +
                                        "步数: "+stepNumber+"步 " +
                                        "卡路里: "+calNumber+"卡 " +
                                        "距离: "+distance+"米 " +
                                        "运动分钟: "+time+"分钟 " +
                                        "心率: "+heartRate);
                //判断试一不是拉取的初始数据
                if(this.data.realTimeSportBTDataList == null || this.data.realTimeSportBTDataList.size() == 0 || foreignKey == 1) {
                    // Index 1 always starts a new list, so a fresh pull drops records left over
                    // from an earlier one.
                    this.data.realTimeSportBTDataList = new LinkedList<RealTimeSportBT>();
                }

                this.data.realTimeSportBTDataList.add(new RealTimeSportBT(foreignKey, startTime, stepNumber, calNumber, distance, time, heartRate, endTime));
                // 3 is the result whenever the record is stored but the count is not yet reached
                // and this is not the final index.
                ret = 3;
                // With expectedCount 5, the response that brings the list to five records returns
                // 0.
                if(this.data.realTimeSportBTDataList.size() == this.expectedCount) {
                    BleLog.log(tag, "获取完所有运动数据!!!");
                    ret = 0;
                } else {
                    //最后一条已收到但条数不符，说明有数据丢失
                    if (foreignKey == this.expectedCount) {
                        if (this.data.realTimeSportBTDataList != null) {
                            // This clears the list being filled here.
                            this.data.realTimeSportBTDataList.clear();
                        }
                        BleLog.log(tag, "有运动数据丢失，需要重新获取!!!");
                        ret = 5;
                    }
                }
            } else {
                ret = -1;
            }
            // This line logs the result under its own fixed tag instead of the class tag.
            BleLog.log("GetRealTimeSportData", "return ret = " + ret);
        }
        return ret;
    }
}
