package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the hospital information system (HIS) at the fixed addresses the app names
 * (https://his.example and http://clinic.example, reached through OutsideHosts). It knows the
 * clinics (号类) and doctors that the REST stand-in serves (stubs/hosts/hosts/endpoints.json) and
 * keeps its own bookings:
 * - info/query_clinic_form_regist.do (his.example: a hospital's clinic by clinicLabel and
 *   hospitalId; clinic.example: a doctor's clinics by doctorId, the doctor's phone): the days from
 *   startTime to endTime on which the clinic's doctor works, per morning or afternoon, with the
 *   number booked and the limit (scheduling), and the user's bookings of those clinics
 *   (myAppointment);
 * - his_register/appointment.do: books a clinic's slot for the user and answers the order that the
 *   app hands to payment; the order stays unpaid (no payment service is rebuilt). The booking is
 *   reported to the app's server (the REST stand-in), where it is the user's registration record
 *   (userRegister/detail.do) under its order number.
 */
public class HisStandIn {

    private final JsonArray clinics;
    private final JsonArray doctors;
    private final List<JsonObject> bookings = new ArrayList<JsonObject>();
    /** the app's server, to which bookings are reported */
    private final EndpointsHandlers server;

    private HisStandIn(EndpointsHandlers data) {
        server = data;
        clinics = data.table("clinics");
        doctors = data.table("doctors");
    }

    /** server: the REST stand-in, whose clinics and doctors this hospital system has. */
    static void register(OutsideHosts outside, RestServer server) {
        HisStandIn his = new HisStandIn(EndpointsHandlers.of(server));
        outside.route("his.example", "info/query_clinic_form_regist.do", (req, rest) -> his.form(req.params));
        outside.route("clinic.example", "info/query_clinic_form_regist.do", (req, rest) -> his.form(req.params));
        outside.route("his.example", "his_register/appointment.do", (req, rest) -> his.appointment(req.params));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean given(String s) {
        return s != null && !s.isEmpty();
    }

    private JsonObject doctor(String id) {
        for (JsonElement e : doctors) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The clinics named by hospitalId, clinicLabel and doctorId (the doctor's phone), where given. */
    private List<JsonObject> clinics(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : clinics) {
            JsonObject c = e.getAsJsonObject();
            JsonObject d = doctor(str(c, "doctorId"));
            if ((!given(p.get("hospitalId")) || p.get("hospitalId").equals(str(c, "hospitalId")))
                    && (!given(p.get("clinicLabel")) || p.get("clinicLabel").equals(str(c, "clinicLabel")))
                    && (!given(p.get("doctorId")) || d != null && p.get("doctorId").equals(str(d, "userName")))) {
                list.add(c);
            }
        }
        return list;
    }

    /** Morning or afternoon, as the app's tables name them, of a schedule entry. */
    private static String timeDesc(JsonObject slot) {
        return str(slot, "startTime").compareTo("12:00") < 0 ? "上午" : "下午";
    }

    private int booked(String clinicLabel, String date, String timeDesc) {
        int n = 0;
        for (JsonObject b : bookings) {
            if (clinicLabel.equals(str(b, "clinicLabel")) && date.equals(str(b, "visitDateAppted"))
                    && timeDesc.equals(str(b, "visitTimeAppted"))) {
                n++;
            }
        }
        return n;
    }

    private synchronized Object form(Map<String, String> p) {
        List<JsonObject> found = clinics(p);
        if (found.isEmpty()) {
            return RestServer.fail("1", "号类不存在");
        }
        LocalDate from = LocalDate.parse(p.get("startTime"));
        LocalDate to = LocalDate.parse(p.get("endTime"));
        JsonArray scheduling = new JsonArray();
        JsonArray mine = new JsonArray();
        for (JsonObject c : found) {
            JsonObject d = doctor(str(c, "doctorId"));
            for (LocalDate day = from; d != null && d.has("schedule") && !day.isAfter(to); day = day.plusDays(1)) {
                for (JsonElement e : d.getAsJsonArray("schedule")) {
                    JsonObject s = new JsonObject();
                    s.addProperty("clinicDate", day.toString());
                    s.addProperty("timeDesc", timeDesc(e.getAsJsonObject()));
                    s.addProperty("appointmentNum", booked(str(c, "clinicLabel"), day.toString(), timeDesc(e.getAsJsonObject())));
                    s.addProperty("appointmentLimits", Integer.parseInt(str(e.getAsJsonObject(), "estimateNumber")));
                    scheduling.add(s);
                }
            }
            for (JsonObject b : bookings) {
                LocalDate day = LocalDate.parse(str(b, "visitDateAppted"));
                if (str(c, "clinicLabel").equals(str(b, "clinicLabel")) && str(b, "userName").equals(p.get("userName"))
                        && !day.isBefore(from) && !day.isAfter(to)) {
                    mine.add(b.deepCopy());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("scheduling", scheduling);
        data.add("myAppointment", mine);
        return RestServer.ok(data);
    }

    /** Books the slot (the clinic's day and morning/afternoon) and answers its order, unpaid. */
    private synchronized Object appointment(Map<String, String> p) {
        if (!given(p.get("userName"))) {
            return RestServer.fail("1", "请先登录");
        }
        Map<String, String> q = new LinkedHashMap<String, String>();
        q.put("clinicLabel", p.get("clinic_label"));
        List<JsonObject> found = given(p.get("clinic_label")) ? clinics(q) : new ArrayList<JsonObject>();
        if (found.isEmpty()) {
            return RestServer.fail("1", "号类不存在");
        }
        JsonObject c = found.get(0);
        String date = p.get("visit_date");
        String time = p.get("visit_time_desc");
        int limit = -1;
        JsonObject d = doctor(str(c, "doctorId"));
        for (JsonElement e : d == null || !d.has("schedule") ? new JsonArray() : d.getAsJsonArray("schedule")) {
            if (timeDesc(e.getAsJsonObject()).equals(time)) {
                limit = Integer.parseInt(str(e.getAsJsonObject(), "estimateNumber"));
            }
        }
        if (limit < 0 || !given(date)) {
            return RestServer.fail("1", "该时段无号");
        }
        for (JsonObject b : bookings) {
            if (str(c, "clinicLabel").equals(str(b, "clinicLabel")) && date.equals(str(b, "visitDateAppted"))
                    && time.equals(str(b, "visitTimeAppted")) && p.get("userName").equals(str(b, "userName"))) {
                return RestServer.fail("1", "已预约该时段");
            }
        }
        if (booked(str(c, "clinicLabel"), date, time) >= limit) {
            return RestServer.fail("1", "已约满");
        }
        String orderNo = "H" + (100001 + bookings.size());
        JsonObject b = new JsonObject();
        b.addProperty("id", orderNo);
        b.addProperty("registerId", orderNo);
        b.addProperty("userName", p.get("userName"));
        b.addProperty("clinicLabel", str(c, "clinicLabel"));
        b.addProperty("appointmentDate", date);
        b.addProperty("visitDateAppted", date);
        b.addProperty("visitTimeAppted", time);
        b.addProperty("price", str(c, "clinicCost"));
        b.addProperty("payType", p.get("payType"));
        b.addProperty("registerStatus", "0");
        bookings.add(b);
        server.guahaoBooked(orderNo, p.get("userName"), str(c, "clinicId"), date, time);
        // the order as a payment SDK takes it; nobody pays it
        String order = "out_trade_no=" + orderNo + "&total_amount=" + str(c, "clinicCost") + ".00&subject="
                + str(c, "clinicLabel") + "&pay_type=" + p.get("payType");
        return RestServer.ok(order);
    }
}
