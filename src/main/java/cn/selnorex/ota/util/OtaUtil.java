package cn.selnorex.ota.util;

import cn.selnorex.bluetoothsdk.util.DataUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Helpers for the files sent to the watch.
 */
public class OtaUtil {

    /**
     * Flash sector size of the watch.
     */
    public static final int SECTOR_SIZE = 4096;

    /**
     * Where a firmware image goes and how much room it takes: bytes 0-3 are the load address the
     * image carries in its first four bytes (little-endian), byte 4 the number of 4 KB sectors it
     * fills. A missing or unreadable file gives five zero bytes.
     */
    public static byte[] getAddressSectorCount(String filePath) {
        byte[] result = new byte[5];
        if (filePath == null) return result;
        File file = new File(filePath);
        // Fewer than four bytes cannot hold the load address, so all five bytes stay zero.
        if (!file.isFile() || file.length() < 4) return result;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] head = new byte[4];
            int n = in.read(head);
            // A short read also leaves all five bytes zero.
            if (n == 4) {
                System.arraycopy(head, 0, result, 0, 4);
                // Rounded up: 4097 bytes give (4097 + 4095) / 4096 = 2 sectors.
                long sectors = (file.length() + SECTOR_SIZE - 1) / SECTOR_SIZE;
                // Capped at 255 to fit one byte; past 1,044,480 bytes the count is no longer
                // exact.
                result[4] = (byte) Math.min(sectors, 0xFF);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * The watch's CRC16 (two bytes, low byte first), as DataUtil computes it.
     */
    public static byte[] crc16(byte[] data) {
        return DataUtil.crc16(data);
    }
}
