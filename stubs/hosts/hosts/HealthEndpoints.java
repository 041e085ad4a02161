package hosts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the health-data screens and of the desktop login: monitoring readings (kept per
 * user and type, listed newest first), the bed monitor's sleep state (going to bed and getting up
 * by hand; each night got up from is kept) and the desktop sessions a scanned QR id opens for a user.
 */
public class HealthEndpoints {

    /** Readings as saved: userName, type, monitoringValue, time. */
    public static final List<Map<String, String>> readings = new ArrayList<Map<String, String>>();
    /** phone -> the bed monitor's live readings (heartrate_val, breathing, move_time); none: no monitor. */
    public static final Map<String, Map<String, String>> beds = new ConcurrentHashMap<String, Map<String, String>>();
    /** phone -> sleep state: "0" none yet, "2" asleep (since time_bed), "3" got up (time_out_bed). */
    public static final Map<String, String> sleepStates = new ConcurrentHashMap<String, String>();
    /** phone -> {went to bed, got up (0: not yet)} in milliseconds. */
    private static final Map<String, long[]> sessions = new ConcurrentHashMap<String, long[]>();
    /**
     * Nights ended by getting up: phone, date (yyyy-MM-dd of getting up), time_bed, time_fall_asleep,
     * time_out_bed (HH:mm) and sleepTime (how long, "H小时M分钟"); MonitorEndpoints reports them.
     */
    public static final List<Map<String, String>> nights = new ArrayList<Map<String, String>>();
    /** uid -> the QR id of the desktop session it confirmed. */
    public static final Map<String, String> desktops = new ConcurrentHashMap<String, String>();

    public static void register(RestServer s) {
        synchronized (readings) {
            readings.clear();
        }
        desktops.clear();
        beds.clear();
        sleepStates.clear();
        sessions.clear();
        synchronized (nights) {
            nights.clear();
        }
        s.route("sleep/onlineState.do", (req, srv) -> {
            String phone = String.valueOf(req.p("phone"));
            return RestServer.ok(beds.containsKey(phone) ? state(phone) : "4");
        });
        s.route("sleep/manual.do", (req, srv) -> {
            Map<String, String> bed = beds.get(String.valueOf(req.p("phone")));
            if (bed == null) {
                return RestServer.fail("1", "未绑定睡眠监测设备");
            }
            Date date = new Date();
            String now = new SimpleDateFormat("HH:mm").format(date);
            if ("0".equals(req.p("type"))) {
                bed.put("time_bed", now);
                bed.put("time_fall_asleep", now);
                sessions.put(req.p("phone"), new long[]{date.getTime(), 0});
                sleepStates.put(req.p("phone"), "2");
            } else if ("1".equals(req.p("type"))) {
                long[] session = sessions.get(req.p("phone"));
                if (session == null || session[1] != 0) {
                    return RestServer.fail("1", "尚未上床");
                }
                session[1] = date.getTime();
                Map<String, String> night = new LinkedHashMap<String, String>();
                night.put("phone", req.p("phone"));
                night.put("date", new SimpleDateFormat("yyyy-MM-dd").format(date));
                night.put("time_bed", bed.get("time_bed"));
                night.put("time_fall_asleep", bed.get("time_fall_asleep"));
                night.put("time_out_bed", now);
                night.put("sleepTime", duration(session[1] - session[0]));
                synchronized (nights) {
                    nights.add(night);
                }
                sleepStates.put(req.p("phone"), "3");
            } else {
                return RestServer.fail("1", "参数错误");
            }
            return RestServer.ok(null);
        });
        s.route("sleep/monitor.do", (req, srv) -> {
            Map<String, String> bed = beds.get(String.valueOf(req.p("userName")));
            if (bed == null) {
                return RestServer.ok(null);
            }
            Map<String, String> data = new LinkedHashMap<String, String>(bed);
            data.put("online_state", "1");
            // out of bed: how long since getting up, as the screen reads it ("N分钟", "H小时M分钟")
            long[] session = sessions.get(String.valueOf(req.p("userName")));
            if (session != null && session[1] != 0) {
                data.put("time_out_bed", duration(System.currentTimeMillis() - session[1]));
            }
            for (String k : new String[]{"time_bed", "time_fall_asleep", "time_out_bed", "move_time"}) {
                if (!data.containsKey(k)) {
                    data.put(k, "");
                }
            }
            return RestServer.ok(data);
        });
        s.route("userMonitoringHistory/save.do", (req, srv) -> {
            if (req.p("userName") == null || req.p("type") == null || req.p("monitoringValue") == null) {
                return RestServer.fail("1", "参数错误");
            }
            Map<String, String> r = new LinkedHashMap<String, String>();
            r.put("userName", req.p("userName"));
            r.put("type", req.p("type"));
            r.put("monitoringValue", req.p("monitoringValue"));
            r.put("time", req.p("time") != null ? req.p("time")
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            synchronized (readings) {
                readings.add(r);
            }
            return RestServer.ok(null);
        });
        s.route("userMonitoringHistory/list.do", (req, srv) -> {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            synchronized (readings) {
                for (int i = readings.size() - 1; i >= 0; i--) {
                    Map<String, String> r = readings.get(i);
                    if (r.get("userName").equals(req.p("userName")) && r.get("type").equals(req.p("type"))) {
                        Map<String, Object> h = new LinkedHashMap<String, Object>();
                        h.put("id", i + 1);
                        h.put("userid", r.get("userName"));
                        h.put("monitoring", r.get("type"));
                        h.put("time", r.get("time"));
                        h.put("monitoringValue", r.get("monitoringValue"));
                        list.add(h);
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("historys", list);
            return RestServer.ok(data);
        });
        s.route("qrLogin/ensure.do", (req, srv) -> {
            String uid = req.p("uid");
            if (uid == null || uid.isEmpty() || srv.data.byPhone(uid) == null && srv.data.byUserId(uid) == null) {
                return RestServer.result(0, "认证失败");
            }
            if (!"1".equals(req.p("state")) || req.p("qrid") == null || req.p("qrid").isEmpty()) {
                return RestServer.result(2, "二维码已失效");
            }
            desktops.put(uid, req.p("qrid"));
            return RestServer.result(1, "ok");
        });
        s.route("sys/logout.do", (req, srv) -> desktops.remove(String.valueOf(req.p("uid"))) != null
                ? RestServer.result(1, "ok") : RestServer.result(2, "桌面版未登录"));
    }

    /** A length of time as the sleep screens show it: "N分钟" under an hour, else "H小时M分钟". */
    static String duration(long millis) {
        long m = Math.max(0, millis) / 60000;
        return m < 60 ? m + "分钟" : m / 60 + "小时" + m % 60 + "分钟";
    }

    private static String state(String phone) {
        String st = sleepStates.get(phone);
        return st == null ? "0" : st;
    }
}
