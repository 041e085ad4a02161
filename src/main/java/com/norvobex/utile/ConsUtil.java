/*
 * Holds the app's process-wide mutable state as public static fields: server settings filled in at
 * startup, fixed chat and tab type codes, cache directory paths, the logged-in user's profile,
 * measurement counters and assorted flags. Any class reads or writes them directly, with no
 * locking. The static methods create the cache folders, copy the database for debugging, format
 * timestamps for display and build one-to-one chat room beans.
 */
package com.norvobex.utile;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.norvobex.bean.Equipment;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.UpdatePersonInfoBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 全局常量与运行时状态。
 * 服务器地址、包名和 H5 目录由 ResUrlUtils.initServerUrl 从字符串资源写入，所以不能是 final。
 */
public class ConsUtil {

    /******************** 服务器地址（ResUrlUtils.initServerUrl 写入） ********************/
    public static String packetName = "com.alnotia";
    /**
     * These stay empty strings until the server settings are written at startup.
     */
    public static String httpUrl = "";
    public static String httpUploadUrl = "";
    public static String httpExpandUrl = "";
    public static String index_login_desktop = "";
    public static String socketIP = "";
    /**
     * Stays 0 until the settings are loaded, and 0 is not a usable TCP port.
     */
    public static int socketPort = 0;
    public static String Default_pid = "";
    public static String Default_CompanyName = "";
    /**
     * Computed once when the class loads, from the packetName value declared above, so a later
     * assignment to packetName does not change these two paths.
     */
    public static String dir_data_h5 = "/data/data/" + packetName + "/";
    public static String dir_data_h5_inspector = "/data/data/" + packetName + "/www/";

    /** 微信开放平台 app id 与 secret：不在代码树里，作为配置留空 */
    public static String APP_ID = "";
    public static String APP_SERECET = "";

    /******************** 聊天室 / 消息类型（存入数据库，取值固定） ********************/
    public static final String gt_org = "1";// 群组
    public static final String gt_discus = "2";// 讨论组
    public static final String gt_oneself = "3";// 单聊
    public static final String gt_institution = "4";// 机构号
    public static final String gt_msg = "5";// 消息
    public static final String gt_msg_html = "6";// H5 应用消息
    public static final String gt_bulletin = "7";// 公告（不响铃）
    public static final String gt_blend = "8";// 混合（人和群一起选）

    /******************** 联系人页签类型 ********************/
    public static final int d_tab_type_0 = 0;
    public static final int d_tab_type_f1 = 1;
    public static final int d_tab_type_f2 = 2;
    public static final int d_tab_type_f3 = 3;
    public static final int d_tab_type_f4 = 4;
    public static final int d_tab_type_f5 = 5;
    public static final int d_tab_type_f6 = 6;
    public static final int d_tab_type_f7 = 7;
    public static final int d_tab_type_f8 = 8;
    public static final int d_tab_type_f9 = 9;
    public static final int d_tab_type_f10 = 10;

    /******************** 栈顶 Activity 的类名，用来判断是否弹通知 ********************/
    public static final String ChatAnencyActivity = "com.norvobex.activity.ChatAnencyActivity";
    public static final String ChatMessageActivity = "com.norvobex.activity.ChatMessageActivity";
    public static final String ConferenceActivity = "com.norvobex.activity.ConferenceActivity";
    public static final String PerparedataService = "com.norvobex.service.PerpareDataService";

    /******************** 目录 ********************/
    public static String sdCardPath = Environment.getExternalStorageDirectory().getPath();
    public static String dir_appcache = sdCardPath + "/sixin/cache";
    public static String dir_appcache_camera = dir_appcache + "/camera";
    public static String dir_appcache_imagebig = dir_appcache + "/imagebig";
    public static String dir_appcache_imagecompress = dir_appcache + "/imagecompress";
    public static String dir_appcache_imagehead = dir_appcache + "/imagehead/"; // callers append the file name
    public static String dir_appcache_voice = dir_appcache + "/voice";
    public static String dir_appcache_h5_inspector = dir_appcache + "/h5";
    public static String dir_applog = sdCardPath + "/sixin/log";
    public static String SX_STRING_PLUGIN_FILES_FOLDER = dir_appcache + "/plugin/files";
    public static String SX_STRING_PLUGIN_IMAGES_FOLDER = dir_appcache + "/plugin/images/"; // JXDownLoadFilePlugin appends the file name
    public static String SX_STRING_PLUGIN_IMG_FOLDER = dir_appcache + "/plugin/img";
    public static String SX_STRING_PLUGIN_VOICE_FOLDER = dir_appcache + "/plugin/voice";
    public static String SX_STRING_PLUGIN_LOCALSTORAGE_FOLDER = dir_appcache + "/plugin/localstorage";
    public static String SX_STRING_PLUGIN_LOCALSTORAGE_IMAGES_FOLDER = SX_STRING_PLUGIN_LOCALSTORAGE_FOLDER + "/images";
    public static String SX_STRING_PLUGIN_LOCALSTORAGE_VOICE_FOLDER = SX_STRING_PLUGIN_LOCALSTORAGE_FOLDER + "/voice";

    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static String voice_format = ".spx";
    public static int compressImage_kb = 200;
    public static int pic_compressWidth = 720;
    public static int picture_compressWidth = 720;
    public static int picture_compressHeight = 1280;

    /**
     * copyDBToSDcard copies only when this is true as well as its isCopy argument.
     */
    public static boolean SiXinLogDebug = false;

    /******************** 当前用户 ********************/
    public static String user_id = "";
    public static String user_name = "";
    public static String user_image = "";
    public static String user_phone = "";
    public static String health_chat_id = "";
    public static String health_org_id = "";
    public static String communicationId = "";
    public static String realName = "";
    public static String mainname = "";
    public static String sex = "";
    public static String chatsex = "";
    public static String idCard = "";
    public static String openid = "";
    public static String WXfullname = "";
    public static String Name = "";
    public static String DeviceId = "";
    public static String invite = "";
    public static String labels = "";
    public static String AreaId = "";
    public static String AreaName = "";
    public static String Private_Doctor_Id = "";
    public static String private_doctor_str = "";
    public static String ProtocolContent = "";
    public static String scanString = "";
    public static String sleeptype = "";
    public static String isMonitorTime = "";
    /**
     * The profile update bean exists from class load, while equipment stays null until something
     * assigns it.
     */
    public static UpdatePersonInfoBean updatePersonInfoBean = new UpdatePersonInfoBean();
    public static Equipment equipment;
    /**
     * One list shared by every caller for the life of the process.
     */
    public static ArrayList<String> recently_search = new ArrayList<String>();

    /******************** 测量 ********************/
    public static int ECGNum = 0;
    public static int BloodOxyenNum = 0;
    public static int mmbg = 0;
    public static long testTime = 0;

    /******************** 运行时标记 ********************/
    public static int gNum = 0;
    public static boolean addGroupMember = false;
    public static String addgm_gid = "";
    public static String addgm_gtype = "";
    public static boolean isAgreeInfo = false;
    public static boolean isBindDevice = false;
    public static boolean isCanCleanActivity = false;
    public static boolean isChangeDoctor = false;
    public static boolean isChangeIvHead = false;
    public static boolean isCleanGroupChatList = false;
    public static boolean isClick = false;
    public static boolean isFirstLogin = false;
    public static boolean isGroupChange = false;
    public static boolean isMyFresh = false;
    public static boolean isPutOutDB = false;
    public static boolean isRemidNews = false;
    public static boolean isRequestContents = false;
    public static boolean isRestart = false;
    public static boolean isRestartConnect = false;
    public static boolean isShare = false;

    /**
     * 创建应用缓存目录
     */
    public static void creatAppDir(Context context) {
        // Only these eight folders are created; mkdirs also creates any missing parents, so the
        // order of the list does not matter.
        String[] dirs = {dir_appcache, dir_appcache_camera, dir_appcache_imagebig, dir_appcache_imagecompress,
                dir_appcache_imagehead, dir_appcache_voice, dir_appcache_h5_inspector, dir_applog};
        for (String dir : dirs) {
            File f = new File(dir);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
    }

    /**
     * 调试时把数据库文件拷到 dir_applog
     */
    public static void copyDBToSDcard(Activity activity, boolean isCopy) {
        // Copies only when the caller asks and the global debug flag is on; otherwise it returns
        // without touching any file.
        if (!isCopy || !SiXinLogDebug) {
            return;
        }
        // The database file name is packetName as it is now, with ".db" appended.
        File db = activity.getDatabasePath(packetName + ".db");
        File dir = new File(dir_applog);
        dir.mkdirs();
        FileUtils.copyfile(db, new File(dir, db.getName()), true);
    }

    /**
     * 毫秒时间 → "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDate(long time) {
        // Creates a new formatter on each call because SimpleDateFormat instances are not
        // thread-safe; it uses the device time zone and a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * 聊天列表的时间显示：今天显示时分，昨天显示"昨天"，今年显示月日，更早显示年月日；
     * isShowTime 为 true 时非今天的日期后面也带时分
     */
    public static String getTimeshow(String time, boolean isShowTime) {
        long t;
        try {
            // A value that is not a whole number of milliseconds is returned unchanged, so text
            // that is already formatted passes through.
            t = Long.parseLong(time);
        } catch (NumberFormatException e) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(c.getTime());
        String day;
        // Only times in the current year get the time-only, yesterday or month-day forms. A
        // message from the last day of the previous year, viewed on the first day of this year,
        // shows the full year-month-day rather than yesterday.
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // A time later than today gives a negative difference and falls to the month-day form.
            int diff = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
            if (diff == 0) {
                return hm;
            } else if (diff == 1) {
                day = "昨天";
            } else {
                day = new SimpleDateFormat("MM-dd", Locale.CHINA).format(c.getTime());
            }
        } else {
            day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
        }
        // With isShowTime, a time from yesterday at 14:05 becomes "昨天 14:05"; a time from today
        // returns only hours and minutes either way.
        return isShowTime ? day + " " + hm : day;
    }

    /**
     * 生成一个单聊房间
     */
    public static RoomInfoBean makeSinglePersonRoomInfoBean(Context context, String id, String name, String image) {
        RoomInfoBean room = new RoomInfoBean();
        room.id = id;
        room.name = name;
        room.roomImageUrl = image;
        room.type = Integer.parseInt(gt_oneself);
        // belongsId takes health_chat_id as it is at call time, which is an empty string until it
        // is set.
        room.belongsId = health_chat_id;
        room.usercount = 2;
        room.isreceive = 1;
        return room;
    }

    public static RoomInfoBean makeSinglePersonRoomInfoBean(Context context, String id, String name, String image,
                                                            String address, String sex, String age) {
        RoomInfoBean room = makeSinglePersonRoomInfoBean(context, id, name, image);
        room.address = address;
        room.sex = sex;
        room.age = age;
        return room;
    }
}
