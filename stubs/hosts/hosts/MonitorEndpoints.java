package hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the health tab's grid, devices, sleep and health reports, part of the REST stand-in:
 * the latest reading of each kind (index/top/monitoring.do, from the readings HealthEndpoints keeps,
 * the blood pressures EndpointsHandlers keeps and the quick heart-rate tests saved here), the device
 * catalogue with the user's leased devices and the monitoring service (seeded in endpoints.json),
 * purchase orders (recorded and left unpaid: no payment is rebuilt), a day's sleep report and the
 * sleep history of a range of days (from HealthEndpoints' nights), the reading of one blood
 * pressure, step counts, the health report counted from all of these, and today's reminders marked
 * done or forgotten (HomeEndpoints' tasks).
 * Users are named by id or phone, as the app sends them.
 */
public class MonitorEndpoints {

    /** Quick heart-rate tests (monitoring/saveEcg.do): userId, hr, time. */
    public static final List<Map<String, String>> quickTests = new ArrayList<Map<String, String>>();
    /** Purchase orders (equipment_pay/purchase.do): orderNo, userId, types, service, amount, state. */
    public static final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
    /** userId -> day (yyyy-MM-dd) -> that day's step count (users/userStepCounter.do). */
    private static final Map<String, Map<String, Integer>> steps = new LinkedHashMap<String, Map<String, Integer>>();

    /** "time id on day" of each reminder of the day marked done or forgotten (usertimer/updateTodayTask.do). */
    private static final java.util.Set<String> todayMarked = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** What the app saves a reading as (userMonitoringHistory/save.do) -> the grid's type. */
    private static final String[][] KINDS = {{"心率", "userHeartRate", "BPM"}, {"血氧", "userOxygen", "%"}};

    public static void register(RestServer s) {
        synchronized (quickTests) {
            quickTests.clear();
        }
        synchronized (orders) {
            orders.clear();
        }
        synchronized (steps) {
            steps.clear();
        }
        todayMarked.clear();
        // a reminder of today (an entry of usertimer/todayTask.do) marked done ("0") or forgotten ("1")
        s.route("usertimer/updateTodayTask.do", (req, srv) -> {
            if (!"0".equals(req.p("status")) && !"1".equals(req.p("status"))) {
                return RestServer.fail("1", "参数错误");
            }
            synchronized (HomeEndpoints.tasks) {
                for (HomeEndpoints.Task t : HomeEndpoints.tasks) {
                    for (String[] time : t.times) {
                        if (t.userId.equals(req.p("userName")) && time[0].equals(req.p("taskId"))) {
                            todayMarked.add(time[0] + " on " + now("yyyy-MM-dd"));
                            return RestServer.ok(null);
                        }
                    }
                }
            }
            return RestServer.fail("1", "任务不存在");
        });
        s.route("index/top/monitoring.do", (req, srv) -> RestServer.ok(latest(srv, uid(srv, req.p("userName")))));
        s.route("monitoring/saveEcg.do", (req, srv) -> {
            if (req.p("hr") == null || !req.p("hr").matches("\\d+")) {
                return RestServer.fail("1", "参数错误");
            }
            Map<String, String> q = new LinkedHashMap<String, String>();
            q.put("userId", uid(srv, req.p("userName")));
            q.put("hr", req.p("hr"));
            q.put("time", now("yyyy-MM-dd HH:mm:ss"));
            synchronized (quickTests) {
                quickTests.add(q);
            }
            return RestServer.ok(null);
        });
        s.route("equipment/types.do", (req, srv) -> {
            EndpointsHandlers db = EndpointsHandlers.of(srv);
            String uid = uid(srv, req.p("userName"));
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonElement e : db.table("leases")) {
                JsonObject l = e.getAsJsonObject();
                if (uid.equals(EndpointsHandlers.str(l, "userId"))) {
                    JsonObject m = new JsonObject();
                    m.add("medicalEquipmentType", type(db, EndpointsHandlers.str(l, "typeId")));
                    for (String k : new String[]{"leaseTime", "operationUser", "equipmentCode", "leaseEndTime", "leasedState"}) {
                        m.add(k, l.get(k));
                    }
                    mine.add(m);
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("agreement", db.get("equipmentAgreement").getAsString());
            data.put("equipment", db.table("equipmentTypes"));
            data.put("myEquipment", mine);
            return RestServer.ok(data);
        });
        s.route("userMonitoringService/monitoring_info.do", (req, srv) ->
                RestServer.ok(EndpointsHandlers.of(srv).get("monitoringService")));
        s.route("equipment_pay/purchase.do", (req, srv) -> {
            EndpointsHandlers db = EndpointsHandlers.of(srv);
            if (srv.data.byUserId(uid(srv, req.p("userName"))) == null) {
                return RestServer.fail("1", "用户不存在");
            }
            // types: the chosen devices' ids, each followed by a comma; the service is bought with
            // them when isPurchaseMonitoringService is sent
            double amount = 0;
            List<String> names = new ArrayList<String>();
            for (String id : String.valueOf(req.p("types")).split(",")) {
                if (id.isEmpty() || "null".equals(id)) {
                    continue;
                }
                JsonObject t = type(db, id);
                if (t == null) {
                    return RestServer.fail("1", "设备不存在");
                }
                amount += Double.parseDouble(EndpointsHandlers.str(t, "purchaseAmount"));
                names.add(EndpointsHandlers.str(t, "typeName"));
            }
            boolean service = req.p("isPurchaseMonitoringService") != null;
            if (service) {
                amount += Double.parseDouble(EndpointsHandlers.str(
                        db.get("monitoringService").getAsJsonObject().getAsJsonObject("schedulingExaminedMorning"), "sValue"));
                names.add("监控服务");
            }
            if (names.isEmpty()) {
                return RestServer.fail("1", "请先勾选设备");
            }
            Map<String, String> order = new LinkedHashMap<String, String>();
            synchronized (orders) {
                order.put("orderNo", "SX" + now("yyyyMMddHHmmss") + (orders.size() + 1));
                order.put("userId", uid(srv, req.p("userName")));
                order.put("types", req.p("types"));
                order.put("service", String.valueOf(service));
                order.put("amount", String.format(java.util.Locale.ROOT, "%.2f", amount));
                order.put("payType", req.p("payType"));
                order.put("state", "WAIT_BUYER_PAY");
                orders.add(order);
            }
            // the order as a payment client takes it; nothing here ever pays it
            return RestServer.ok("out_trade_no=" + order.get("orderNo") + "&total_amount=" + order.get("amount")
                    + "&subject=" + String.join("+", names) + "&trade_status=" + order.get("state"));
        });
        s.route("sleep/reportDay.do", (req, srv) -> {
            String day = req.p("time");
            List<Map<String, String>> periods = new ArrayList<Map<String, String>>();
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            for (Map<String, String> n : nights(srv, uid(srv, req.p("userId")))) {
                if (n.get("date").equals(day)) {
                    data.put("time_bed", n.get("time_bed"));
                    data.put("time_fall_asleep", n.get("time_fall_asleep"));
                    data.put("time_out_bed", n.get("time_out_bed"));
                    data.put("sleepTime", n.get("sleepTime"));
                    Map<String, String> p = new LinkedHashMap<String, String>();
                    p.put("startTime", n.get("time_fall_asleep"));
                    p.put("type", "睡眠");
                    p.put("duration", n.get("sleepTime"));
                    periods.add(p);
                }
            }
            if (periods.isEmpty()) {
                return RestServer.ok(null);
            }
            data.put("list", periods);
            return RestServer.ok(data);
        });
        // the phone's nights got up from between startTime and endTime (yyyy-MM-dd; either may be left
        // out), newest first
        s.route("sleep/monthReport.do", (req, srv) -> {
            HostData.Account a = srv.data.byPhone(req.p("phone"));
            if (a == null) {
                return RestServer.fail("1", "用户不存在");
            }
            String from = req.p("startTime"), to = req.p("endTime");
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Map<String, String> n : nights(srv, a.userId)) {
                if ((from == null || n.get("date").compareTo(from) >= 0)
                        && (to == null || n.get("date").compareTo(to) <= 0)) {
                    Map<String, String> row = new LinkedHashMap<String, String>();
                    row.put("time", n.get("date"));
                    row.put("sleepTime", n.get("sleepTime"));
                    list.add(0, row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("list", list);
            return RestServer.ok(data);
        });
        s.route("users/bloodPressureType.do", (req, srv) -> {
            for (JsonElement e : EndpointsHandlers.of(srv).table("bloodPressures")) {
                JsonObject b = e.getAsJsonObject();
                if (String.valueOf(req.p("id")).equals(EndpointsHandlers.str(b, "id"))) {
                    return RestServer.ok(reading(b));
                }
            }
            return RestServer.fail("1", "没有这条血压记录");
        });
        s.route("users/userStepCounter.do", (req, srv) -> {
            if (req.p("number") == null || !req.p("number").matches("\\d+")) {
                return RestServer.fail("1", "参数错误");
            }
            synchronized (steps) {
                Map<String, Integer> days = steps.get(uid(srv, req.p("userName")));
                if (days == null) {
                    days = new LinkedHashMap<String, Integer>();
                    steps.put(uid(srv, req.p("userName")), days);
                }
                // the step counter sends today's count so far
                days.put(now("yyyy-MM-dd"), Integer.parseInt(req.p("number")));
            }
            return RestServer.ok(null);
        });
        s.route("users/healthReport.do", (req, srv) -> {
            EndpointsHandlers db = EndpointsHandlers.of(srv);
            String uid = uid(srv, req.p("userName"));
            if (srv.data.byUserId(uid) == null) {
                return RestServer.fail("1", "用户不存在");
            }
            // days on which the user's app saved something here (readings, pressures, steps, nights)
            java.util.Set<String> days = new java.util.TreeSet<String>();
            int registrations = 0;
            for (JsonElement e : db.table("guahao")) {
                if (uid.equals(EndpointsHandlers.str(e.getAsJsonObject(), "userId"))) {
                    registrations++;
                }
            }
            int pressures = 0;
            int highPressures = 0;
            for (JsonElement e : db.table("bloodPressures")) {
                JsonObject b = e.getAsJsonObject();
                if (uid.equals(EndpointsHandlers.str(b, "userId"))) {
                    days.add(day(EndpointsHandlers.str(b, "time")));
                    pressures++;
                    if ("2".equals(kind(b)) || "4".equals(kind(b))) { // high or low
                        highPressures++;
                    }
                }
            }
            int heartRates = 0;
            int highHeartRates = 0;
            synchronized (HealthEndpoints.readings) {
                for (Map<String, String> r : HealthEndpoints.readings) {
                    if (uid.equals(uid(srv, r.get("userName")))) {
                        days.add(day(last(r.get("time"))));
                    }
                    if ("心率".equals(r.get("type")) && uid.equals(uid(srv, r.get("userName")))) {
                        for (String v : r.get("monitoringValue").split(",")) {
                            heartRates++;
                            if (v.matches("\\d+") && Integer.parseInt(v) > 100) {
                                highHeartRates++;
                            }
                        }
                    }
                }
            }
            int walked = 0;
            synchronized (steps) {
                if (steps.containsKey(uid)) {
                    for (int n : steps.get(uid).values()) {
                        walked += n;
                    }
                    days.addAll(steps.get(uid).keySet());
                }
            }
            for (Map<String, String> n : nights(srv, uid)) {
                days.add(n.get("date"));
            }
            int questions = 0;
            synchronized (ScreenEndpoints.posted) {
                for (Map<String, String> q : ScreenEndpoints.posted) {
                    if ("question".equals(q.get("kind")) && uid.equals(uid(srv, q.get("userId")))) {
                        questions++;
                    }
                }
            }
            Map<String, String> data = new LinkedHashMap<String, String>();
            data.put("day", String.valueOf(days.size()));
            data.put("msgNumber", String.valueOf(questions));
            data.put("registerNumber", String.valueOf(registrations));
            data.put("readingNumber", "0"); // articles are fetched without the reader's name: none is counted
            // a step of 0.7 m, 0.04 kcal
            data.put("userStepNumber", String.format(java.util.Locale.ROOT, "%.1f", walked * 0.7 / 1000));
            data.put("calories", String.format(java.util.Locale.ROOT, "%.0f", walked * 0.04));
            data.put("ubpNumber", String.valueOf(pressures));
            data.put("ubpabnormalNumber", String.valueOf(highPressures));
            data.put("umsnumber", String.valueOf(heartRates));
            data.put("umsabnormalNumber", String.valueOf(highHeartRates));
            return RestServer.ok(data);
        });
    }

    /** The user's latest reading of each kind, as the health tab's grid shows them (type, value, unit, date). */
    static List<Map<String, String>> latest(RestServer srv, String uid) {
        List<Map<String, String>> tiles = new ArrayList<Map<String, String>>();
        for (String[] kind : KINDS) {
            String[] latest = null;
            synchronized (HealthEndpoints.readings) {
                for (Map<String, String> r : HealthEndpoints.readings) {
                    if (kind[0].equals(r.get("type")) && uid.equals(uid(srv, r.get("userName")))) {
                        latest = new String[]{last(r.get("monitoringValue")), last(r.get("time"))};
                    }
                }
            }
            if (latest != null) {
                tiles.add(tile(kind[1], latest[0], kind[2], latest[1]));
            }
        }
        JsonObject bp = null;
        for (JsonElement e : EndpointsHandlers.of(srv).table("bloodPressures")) {
            JsonObject b = e.getAsJsonObject();
            if (uid.equals(EndpointsHandlers.str(b, "userId"))
                    && (bp == null || EndpointsHandlers.str(b, "time").compareTo(EndpointsHandlers.str(bp, "time")) >= 0)) {
                bp = b;
            }
        }
        if (bp != null) {
            String value = EndpointsHandlers.str(bp, "systolic") + "/" + EndpointsHandlers.str(bp, "diastolic");
            tiles.add(tile("bloodPressure", value, "mmHg", EndpointsHandlers.str(bp, "time")));
            tiles.add(tile("userBloodPressure", value, "mmHg", EndpointsHandlers.str(bp, "time")));
        }
        Map<String, String> quick = null;
        synchronized (quickTests) {
            for (Map<String, String> q : quickTests) {
                if (uid.equals(q.get("userId"))) {
                    quick = q;
                }
            }
        }
        if (quick != null) {
            tiles.add(tile("quicklyEcg", quick.get("hr"), "BPM", quick.get("time")));
        }
        return tiles;
    }

    /**
     * The list's status of a reminder on the day (today, as the list asks it), by this server's clock: "1" (waiting)
     * while its time of day ("H:mm" or "HH:mm") is still to come, "0" (notified) from that minute on, or "2" once marked
     * done or forgotten; the list's "1" is a reminder still waiting, not the update's "1" (forgotten).
     */
    static String todayStatus(String timeId, String day, String time) {
        if (todayMarked.contains(timeId + " on " + day)) {
            return "2";
        }
        String[] at = time.trim().split(":");
        String[] clock = now("H:m").split(":");
        return Integer.parseInt(at[0].trim()) * 60 + Integer.parseInt(at[1].trim())
                > Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]) ? "1" : "0";
    }

    /**
     * The reading of a blood pressure (BloodPressureinforActivity): its kind, as the screen's five
     * choices take it ("4" low, "3" optimal, "0" normal, "1" high normal, "2" high), and a word on it.
     */
    private static Map<String, String> reading(JsonObject b) {
        String[] words = {"正常血压", "正常高值", "高血压", "理想血压", "低血压"};
        String[] advice = {"请继续保持健康的生活方式，定期测量。", "请减少盐的摄入，规律作息，注意复测。",
                "请遵医嘱服药，近期复测，必要时及时就医。", "请继续保持健康的生活方式。", "请注意休息，起身放慢，不适时及时就医。"};
        String kind = kind(b);
        Map<String, String> d = new LinkedHashMap<String, String>();
        d.put("id", EndpointsHandlers.str(b, "id"));
        d.put("systolic", EndpointsHandlers.str(b, "systolic"));
        d.put("diastolic", EndpointsHandlers.str(b, "diastolic"));
        d.put("type", kind);
        d.put("content", "您的血压为" + d.get("systolic") + "/" + d.get("diastolic") + "mmHg，属于"
                + words[Integer.parseInt(kind)] + "。" + advice[Integer.parseInt(kind)]);
        return d;
    }

    /** The kind of a blood pressure by the Chinese guideline's bounds. */
    private static String kind(JsonObject b) {
        int sys = Integer.parseInt(EndpointsHandlers.str(b, "systolic"));
        int dia = Integer.parseInt(EndpointsHandlers.str(b, "diastolic"));
        if (sys >= 140 || dia >= 90) {
            return "2";
        }
        if (sys >= 130 || dia >= 85) {
            return "1";
        }
        if (sys < 90 || dia < 60) {
            return "4";
        }
        return sys < 120 && dia < 80 ? "3" : "0";
    }

    private static List<Map<String, String>> nights(RestServer srv, String uid) {
        List<Map<String, String>> of = new ArrayList<Map<String, String>>();
        synchronized (HealthEndpoints.nights) {
            for (Map<String, String> n : HealthEndpoints.nights) {
                if (uid.equals(uid(srv, n.get("phone")))) {
                    of.add(n);
                }
            }
        }
        return of;
    }

    private static JsonObject type(EndpointsHandlers db, String id) {
        for (JsonElement e : db.table("equipmentTypes")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> tile(String type, String value, String unit, String date) {
        Map<String, String> t = new LinkedHashMap<String, String>();
        t.put("type", type);
        t.put("value", value);
        t.put("unit", unit);
        t.put("date", date);
        return t;
    }

    /** The last of a batch ("72,75,80" is uploaded at once with its times). */
    private static String last(String values) {
        String[] v = String.valueOf(values).split(",");
        return v[v.length - 1];
    }

    /** The account's id for an id or a phone; the key itself for nobody known. */
    private static String uid(RestServer srv, String key) {
        HostData.Account a = AccountEndpoints.account(srv.data, key);
        return a != null ? a.userId : String.valueOf(key);
    }

    private static String day(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, java.util.Locale.ROOT).format(new Date());
    }
}
