/*
 * Static helpers with no shared state that convert numbers to and from little-endian byte arrays,
 * render bytes as date text, hex or formatted timestamps, and compute a CRC16 for outgoing data.
 * stringToBytes and bytesToString move text through backslash-u escape text into a byte form where
 * each ordinary character takes two UTF-16LE bytes and each supplementary character, such as an
 * emoji, takes its four-byte little-endian code point. The language helpers map two-letter codes
 * to numeric ids and ids to device codes.
 */
package cn.selnorex.bluetooth.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothAppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 蓝牙工具类
 */
public class BluetoothUtils {
    /**
     * 蓝牙设备是否开启
     */
    public static boolean isBluetoothEnabled() {
        // Returns false when there is no BluetoothManager or no adapter, as well as when the
        // adapter is off.
        BluetoothManager bm = (BluetoothManager) BluetoothAppContext.INSTANCE.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bm != null) {
            BluetoothAdapter ba = bm.getAdapter();
            return ba != null && ba.isEnabled();
        }
        return false;
    }


    public static String bytesToDateTime(byte[] datas, int offset) {
        // Reads seven bytes from offset: a little-endian two-byte year, then month, day, hour,
        // minute and second as unsigned bytes; fields are not zero padded, so a minute byte of 7
        // prints as 7.
        return (int) bytesToLong(datas, offset, offset + 1) + "-"
                + (datas[offset + 2] & 0xFF) + "-" + (datas[offset + 3] & 0xFF)
                + " " + (datas[offset + 4] & 0xFF) + ":"
                + (datas[offset + 5] & 0xFF) + ":" + (datas[offset + 6] & 0xFF);
    }

    public static long bytesToLong(byte[] b, int begin, int end) {
        // begin and end are inclusive and read least significant first, so {0x34, 0x12} over 0..1
        // gives 0x1234 = 4660; a reversed range returns -1.
        if (begin > end) {
            return -1;
        }

        long r = 0;
        for (int i = begin, move = 0; i < end + 1; i++, move = move + 8) {
            r += ((long) (b[i] & 0xFF) << move);
        }

        return r;
    }

    public static byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[length];

        for (int i = 0; i < length; i++) {
            // Writes the low length bytes least significant first, e.g. 0x1234 with length 2 gives
            // {0x34, 0x12}; past length 4 the int shift count wraps, so byte 4 repeats byte 0.
            bytes[i] = (byte) ((value >> i * 8) & 0xff);
        }

        return bytes;
    }

    public static byte[] longToBytes(long value, int length) {
        byte[] bytes = new byte[length];

        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) ((value >> i * 8) & 0xff);
        }

        return bytes;
    }

    /**
     * 时间戳可为秒或毫秒
     * 返回：yyyy-MM-dd'T'HH:mm:ss，可附加时区
     */
    public static String formatTimestamp(long t, boolean hasTimeZone) {
        SimpleDateFormat sformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        SimpleDateFormat timezone = new SimpleDateFormat("ZZ", Locale.CHINA);
        // Date, time and the zone suffix are always rendered in GMT+8.
        sformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        timezone.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Values of ten decimal digits or fewer are taken as seconds and scaled to milliseconds,
        // while a 13-digit millisecond value passes unchanged; the ZZ pattern renders the offset
        // as +0800.
        if ((t + "").length() <= 10) {
            t *= 1000;
        }

        String tz = timezone.format(t);

        return sformat.format(t) + (hasTimeZone ? tz : "");
    }

    // 字节转十六进制
    public static String bytesToHex(byte[] bytes) {
        String str = "";
        String hex = "0123456789ABCDEF";
        // Each byte becomes two uppercase hex digits plus a space, so {0x0A, 0xFF} gives "0A FF "
        // with a trailing space, and an empty array gives an empty string.
        for (int i = 0; i < bytes.length; i++) {
            String arg = String.valueOf(hex.charAt((bytes[i] & 0xf0) >> 4))
                    + String.valueOf(hex.charAt(bytes[i] & 0xf));
            str = str + arg + " ";
        }
        return str;
    }

    /**
     * 将byte数组转换为String类型的数据
     */
    public static String bytesToString(byte[] bytes) {
        // 每两个字节为一个字符，表情用四个字节表示为一组
        int[] types = new int[bytes.length / 2];
        // types gets one slot per two-byte unit: the start index of a four-byte code point, -1 for
        // a character, or -2 if never filled.
        for (int i = 0; i < types.length; i++) {
            types[i] = -2;
        }

        List<String> list = new ArrayList<String>();
        int pos = 0;
        int addLen = 0;
        int tpIndex = 0;
        // A pair followed by 01 00 starts a four-byte code point in 0x10000 to 0x1FFFF and
        // consumes four bytes; any other pair with a nonzero byte counts as one character; an
        // all-zero pair adds no count though tpIndex still advances; a trailing odd byte is never
        // read.
        for (int i = 0; i < bytes.length - 1; i += 2) {
            if (i < bytes.length - 3 && bytes[i + 2] == 0x01 && bytes[i + 3] == 0x00) {
                types[tpIndex] = i;
                i += 2;
                pos++;
            } else if (bytes[i] != 0 && bytes[i + 1] != 0) {// 两个字节都不为0
                types[tpIndex] = -1;
                pos++;
            } else if (bytes[i] != 0 || bytes[i + 1] != 0) {
                types[tpIndex] = -1;
                pos++;
            }

            if (tpIndex > types.length - 1) {
                break;
            }
            tpIndex++;
        }

        int[] types2 = new int[pos];
        for (int i = 0; i < types2.length; i++) {
            types2[i] = types[i];
        }

        for (int i = 0; i < types2.length; i++) {
            int index = types2[i];
            // Code points are decoded at their recorded index, while characters are read from the
            // running offset addLen, which grows 4 per code point and 2 per character; e.g. 41 00
            // 00 F6 01 00 yields 'A' from offset 0 and 0x1F600 from index 2.
            if (index >= 0) {
                //表情
                String emoji = decodeUnicodeAt(bytes, index);
                list.add(emoji);
                addLen += 4;
            } else if (index < 0) {
                //中文或字符
                int start = 0;
                if (addLen > 0 && start < addLen) {
                    start = addLen;
                }

                byte[] b = new byte[2];
                System.arraycopy(bytes, start, b, 0, b.length);
                String emoji = decodeUtf16LeBytes(b);
                list.add(emoji);
                addLen += 2;
            }
        }
        // 字符串拼接
        String content = "";
        for (String str : list) {
            content += str;
        }

        BleLog.trace("---", "3004--666---399-content:" + content);
        return content;
    }


    /**
     * 将四个字节的码点转换为 emoji 字符
     */
    private static String surrogatePairToString(byte[] buffer) {
        // Splits the code point into a surrogate pair and rebuilds it through escape text: 0x1F600
        // minus 0x10000 is 0xF600, giving high 0xD800 + 0x3D = 0xD83D and low 0xDC00 + 0x200 =
        // 0xDE00.
        int codePoint = readIntLe(buffer, 0);
        // 高代理项占用高10位，数值范围从0xD800到0xDBFF
        int highSurrogate = ((int) Math.floor((codePoint - 0x10000) / 0x400)) + 0xD800;
        // 低代理项占用低10位，数值范围从0xDC00到0xDFFF
        int lowSurrogate = ((codePoint - 0x10000) % 0x400) + 0xDC00;
        StringBuilder str = new StringBuilder();
        str.append("\\u").append(String.valueOf(Integer.toHexString(highSurrogate))).append("\\u").append(Integer.toHexString(lowSurrogate));
        return fromUnicodeEscapes(str.toString());
    }

    /**
     * 读取四个字节的值（小端）
     */
    public static int readIntLe(byte[] buffer, int offset) {
        return (buffer[offset] & 0xff) | (buffer[offset + 1] & 0xff) << 8 | (buffer[offset + 2] & 0xff) << 16 | (buffer[offset + 3] & 0xff) << 24;
    }


    private static String decodeUtf16LeBytes(byte[] data) {
        String str = "";
        try {
            int len = data.length / 2;
            for (int i = 0; i < len; i++) {
                byte[] c = new byte[2];
                c[0] = data[i * 2];
                c[1] = data[i * 2 + 1];
                // UnicodeLittleUnmarked is the JDK name for UTF-16 little-endian without a
                // byte-order mark; an odd trailing byte is skipped, and on an exception the text
                // decoded so far is returned.
                String s = new String(c, "UnicodeLittleUnmarked");
                str = str + s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;

    }

    private static String decodeUnicodeAt(byte[] data, int position) {
        byte[] em = new byte[4];
        // Always copies four bytes, so position must leave at least four bytes in data.
        System.arraycopy(data, position, em, 0, em.length);
        return surrogatePairToString(em);
    }

    public static byte[] stringToBytes(String content) {
        // Escaping first makes each UTF-16 unit, including each half of a surrogate pair, its own
        // token after the split.
        content = toUnicodeEscapes(content);
        BleLog.trace("---", "3004---content-" + content);
        List<String> list = new ArrayList<String>();
        // 使用 \\u 作为分隔符
        String[] arr = content.split("\\\\u");
        // An empty input string leaves no tokens after this step, so the result is a zero-length
        // array.
        if (TextUtils.isEmpty(arr[0])) {//如果以\\u作为分隔符 arr第一个元素是空串
            String[] arr2 = new String[arr.length - 1];
            for (int i = 1; i < arr.length; i++) {
                arr2[i - 1] = arr[i];
            }
            arr = arr2;
        }
        byte[] result = null;
        try {
            //处理 emoji
            for (int i = 0; i < arr.length; i++) {
                String str = arr[i];
                // A token beginning with d83, such as a high surrogate from D830 to D83F, is
                // joined with the following token; if it is the last token it is dropped.
                if (str.startsWith("d83")) {// 以d83开头为emoji代理项对的前半部，与下一个合为一个元素
                    if (i < arr.length - 1) {
                        str = "\\u" + arr[i] + "\\u" + arr[i + 1];
                        list.add(str);
                        i++;//跳过下一个，因为已经和arr[i]合为一个元素了
                    }
                } else {
                    str = "\\u" + arr[i];
                    list.add(str);
                }
            }
            int addLen = 0;
            List<byte[]> bytes = new ArrayList<byte[]>();
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                // For 'A' followed by U+1F600 the tokens 41 and d83d, de00 become {0x41, 0x00} and
                // {0x00, 0xF6, 0x01, 0x00}, six bytes in all.
                if (str.startsWith("\\ud83")) {// emoji 代理项对，转为四个字节
                    byte[] temp = unicodeEscapeToBytes(str);
                    bytes.add(temp);
                    addLen += 4;
                } else {
                    content = fromUnicodeEscapes(str);
                    byte[] arrStr = content.getBytes("UnicodeLittleUnmarked");
                    byte[] arrStr2 = new byte[arrStr.length];
                    System.arraycopy(arrStr, 0, arrStr2, 0, arrStr2.length);
                    bytes.add(arrStr2);
                    addLen += 2;
                }

            }

            // addLen equals the summed piece lengths, since paired pieces are four bytes and
            // others one char of two bytes; if any conversion throws before this allocation, null
            // is returned.
            result = new byte[addLen];
            int start = 0;
            // start is the summed length of the pieces before i, so pieces are laid end to end.
            for (int i = 0; i < bytes.size(); i++) {
                byte[] temp = bytes.get(i);
                if (i > 0) {
                    byte[] temp1 = bytes.get(i - 1);
                    start += temp1.length;
                }
                System.arraycopy(temp, 0, result, start, temp.length);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static byte[] unicodeEscapeToBytes(String content) {

        byte[] bb;
        String[] arr = content.split("\\\\u");
        // arr[0] is the empty text before the first escape; the parts combine as (high - 0xD800) *
        // 0x400 + 0x10000 + (low - 0xDC00), e.g. D83D and DE00 give 0x1F600.
        int num = Integer.parseInt(arr[1], 16);

        num -= 0xD800;

        num = num * 0x400 + 0x10000;

        num += Integer.parseInt(arr[2], 16) - 0xDC00;

        BleLog.trace("---", "3004---num-" + num + ",content:" + content);

        bb = intToLeBytes(num);

        return bb;
    }

    public static byte[] intToLeBytes(int num) {
        byte[] byteN = new byte[4];
        byteN[3] = (byte) ((num >> 24) & 0xff);
        byteN[2] = (byte) ((num >> 16) & 0xff);
        byteN[1] = (byte) ((num >> 8) & 0xff);
        byteN[0] = (byte) ((num >> 0) & 0xff);
        return byteN;
    }


    public static String toUnicodeEscapes(String str) {
        // 转换之后的内容
        StringBuffer sb = new StringBuffer();
        // 对接收到的字符串内容进行循环转换
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // 将其转16进制
            String strHex = Integer.toHexString(c);
            // 加入\\u
            sb.append("\\u" + strHex);

        }
        return sb.toString();
    }


    // 将Unicode数据转换为String内容

    public static String fromUnicodeEscapes(String pStr) {
        // 转换之后的内容
        StringBuffer sb = new StringBuffer();
        // 以\\u分割
        String[] uniCodes = pStr.split("\\\\u");
        // 每个都装换为Unicode码
        for (int i = 1; i < uniCodes.length; i++) {
            char c = (char) Integer.parseInt(uniCodes[i], 16);
            // 追加转换后的字符
            sb.append(c);
        }
        return sb.toString();
    }

    public static int languageToId(String language) {
        int langId = 0;
        // Unknown codes map to 0, the same id as en, and tw, hk and mo share id 2.
        switch (language) {
            case "en": {
                langId = 0;
                break;
            }
            case "zh": {
                langId = 1;
                break;
            }
            case "tw":
            case "hk":
            case "mo": {
                langId = 2;
                break;
            }
            case "ko": {
                langId = 3;
                break;
            }
            case "th": {
                langId = 4;
                break;
            }
            case "ja": {
                langId = 5;
                break;
            }
            case "es": {
                langId = 6;
                break;
            }
            case "fr": {
                langId = 7;
                break;
            }
            case "de": {
                langId = 8;
                break;
            }
            case "it": {
                langId = 9;
                break;
            }
            case "pl": {
                langId = 10;
                break;
            }
            case "pt": {
                langId = 11;
                break;
            }
            case "ru": {
                langId = 12;
                break;
            }
            case "nl": {
                langId = 13;
                break;
            }
        }

        return langId;
    }

    public static String idToLanguage(int langId) {
        String language;
        // Ids outside 1 to 13 give en, and id 2 always returns tw, so hk and mo do not survive a
        // round trip through languageToId.
        switch (langId) {
            case 1: {
                language = "zh";
                break;
            }
            case 2: {
                language = "tw";
                break;
            }
            case 3: {
                language = "ko";
                break;
            }
            case 4: {
                language = "th";
                break;
            }
            case 5: {
                language = "ja";
                break;
            }
            case 6: {
                language = "es";
                break;
            }
            case 7: {
                language = "fr";
                break;
            }
            case 8: {
                language = "de";
                break;
            }
            case 9: {
                language = "it";
                break;
            }
            case 10: {
                language = "pl";
                break;
            }
            case 11: {
                language = "pt";
                break;
            }
            case 12: {
                language = "ru";
                break;
            }
            case 13: {
                language = "nl";
                break;
            }
            case 0:
            default: {
                language = "en";
                break;
            }
        }

        return language;
    }

    public static byte languageIdToCode(int langID) {
        byte code = 0;
        // Only ids 0, 1 and 3 to 7 are mapped, with 5 giving 2 and 7 giving -1; every other id,
        // including 2, returns 0.
        switch (langID) {
            case 0: {
                code = 0;
                break;
            }
            case 1: {
                code = 1;
                break;
            }
            case 3: {
                code = 3;
                break;
            }
            case 4: {
                code = 4;
                break;
            }
            case 5: {
                code = 2;
                break;
            }
            case 6: {
                code = 6;
                break;
            }
            case 7: {
                code = -1;
                break;
            }
        }

        return code;
    }

    public static byte[] readFileBytes(String filePath, int start) {
        byte[] bytes = null;
        File file = new File(filePath);
        // Returns null when the file is absent or reading throws; otherwise the bytes from start
        // to the end, so start must not exceed the file length.
        if (file.exists()) {
            try {
                byte[] bytesSource = new byte[(int) file.length()];
                FileInputStream fins = new FileInputStream(file);
                fins.read(bytesSource);
                fins.close();
                bytes = new byte[(int) file.length() - start];
                System.arraycopy(bytesSource, start, bytes, 0, bytes.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    public static byte[] buildIntFrame(int value, boolean compress) {
        // The compressed form is just the four-byte little-endian value; the other form places it
        // after eight zero bytes, e.g. value 1 gives eight zeros then 01 00 00 00.
        int addLenInfo = compress ? 0 : 8;
        byte[] dayArr = new byte[compress ? 4 : 12];

        for (int i = 0; i < 4; i++) {
            dayArr[addLenInfo + i] = (byte) ((value >> i * 8) & 0xff);
        }

        return dayArr;
    }


    public static byte[] crc16Bytes(byte[] datas) {
        // Holds the CRC low byte, then the high byte, then two zero bytes.
        byte[] crc16 = new byte[4];
        byte[] crc = crc16(datas);
        crc16[0] = crc[0];
        crc16[1] = crc[1];
        return crc16;
    }

    // 按字节计算的 CRC16，初值 0xFFFF
    private static byte[] crc16(byte[] datas) {
        int crc = 0xFFFF;
        int length = datas.length;

        for (int i = 0; i < length; i++) {
            // Swapping the CRC bytes and folding in the data byte with these shifts is the
            // table-free byte update for the CCITT polynomial 0x1021; empty input leaves FF FF.
            crc = ((crc << 8) | ((crc >> 8) & 0xFF)) & 0xFFFF;
            crc ^= (datas[i] & 0xFF);
            crc ^= ((crc & 0xFF) >> 4) & 0xFFFF;
            crc ^= (crc << 12) & 0xFFFF;
            crc ^= ((crc & 0xFF) << 5) & 0xFFFF;
        }

        byte[] bytes = new byte[2];
        bytes[0] = (byte) (crc & 0xFF);
        bytes[1] = (byte) ((crc >> 8) & 0xFF);

        return bytes;
    }
}
