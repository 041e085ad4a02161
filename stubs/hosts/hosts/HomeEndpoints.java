package hosts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Endpoints of the home screens that the other parts do not serve: comments on articles and
 * videos (dynamicComment/*: posted comments are listed back, newest first, ten a page; a reply
 * (commenttype 2) is listed under its comment by commentDetail.do and counted in the list), and the
 * user's reminder tasks (usertimer/*: a task has a name, dose, cycle and its times of day; today's
 * list has one entry per time). Every request they take is kept in {@link #got} (path and form), so a test can check what
 * the screen sent.
 */
public class HomeEndpoints {

    public static final List<Map<String, String>> got = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** One reminder task of a user. */
    static class Task {
        String id, userId, type, tname, tnumber, tunit, cycle, openStatus;
        final List<String[]> times = new ArrayList<String[]>(); // {id, "H:mm"}
    }

    static final List<Task> tasks = new ArrayList<Task>(); // MonitorEndpoints marks today's entries
    private static final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
    private static int nextId = 1;

    public static void register(RestServer s) {
        got.clear();
        synchronized (tasks) {
            tasks.clear();
        }
        synchronized (comments) {
            comments.clear();
        }
        s.route("dynamicComment/comment.do", (req, srv) -> {
            keep(req);
            if (req.p("content") == null || req.p("content").trim().isEmpty()) {
                return RestServer.fail("1", "评论内容为空");
            }
            HostData.Account a = srv.data.byUserId(req.p("userId"));
            Map<String, String> c = new LinkedHashMap<String, String>();
            synchronized (comments) {
                c.put("commentId", String.valueOf(nextId++));
                c.put("dynamicId", req.p("dynamicId"));
                c.put("content", req.p("content"));
                c.put("type", req.p("type"));
                c.put("userId", req.p("userId"));
                c.put("userName", a == null ? req.p("userId") : a.fullname);
                c.put("sex", a == null ? "" : a.sex);
                c.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                if ("2".equals(req.p("commenttype"))) {
                    c.put("parentId", req.p("commentId"));
                }
                comments.add(0, c);
            }
            return RestServer.ok(c);
        });
        s.route("dynamicComment/commentList.do", (req, srv) -> {
            keep(req);
            List<Map<String, Object>> of = new ArrayList<Map<String, Object>>();
            synchronized (comments) {
                for (Map<String, String> c : comments) {
                    if (c.get("dynamicId").equals(req.p("dynamicId")) && !c.containsKey("parentId")) {
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        item.put("comment", c);
                        item.put("count", String.valueOf(replies(c.get("commentId")).size()));
                        of.add(item);
                    }
                }
            }
            int page = Math.max(1, Integer.parseInt(req.p("currentPage") == null ? "1" : req.p("currentPage")));
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("maxPage", String.valueOf(Math.max(1, (of.size() + 9) / 10)));
            data.put("list", of.subList(Math.min(of.size(), (page - 1) * 10), Math.min(of.size(), page * 10)));
            return RestServer.ok(data);
        });
        s.route("dynamicComment/commentDetail.do", (req, srv) -> {
            keep(req);
            List<Map<String, String>> of;
            synchronized (comments) {
                of = replies(req.p("commentId"));
            }
            int page = Math.max(1, Integer.parseInt(req.p("currentPage") == null ? "1" : req.p("currentPage")));
            return RestServer.ok(of.subList(Math.min(of.size(), (page - 1) * 10), Math.min(of.size(), page * 10)));
        });
        s.route("usertimer/create.do", (req, srv) -> {
            keep(req);
            synchronized (tasks) {
                Task t = find(req.p("userName"), req.p("tid"));
                if (t == null) {
                    t = new Task();
                    t.id = String.valueOf(nextId++);
                    t.userId = req.p("userName");
                    tasks.add(t);
                }
                t.type = req.p("type");
                t.tname = req.p("tname");
                t.tnumber = req.p("tnumber");
                t.tunit = req.p("unit");
                t.cycle = req.p("cycle");
                t.openStatus = req.p("openStatus");
                t.times.clear();
                // details: "id,time;" per time of day, new times with an empty id
                for (String item : String.valueOf(req.p("details")).split(";")) {
                    String[] it = item.split(",", 2);
                    if (it.length == 2 && !it[1].isEmpty()) {
                        t.times.add(new String[]{it[0].isEmpty() ? String.valueOf(nextId++) : it[0], it[1]});
                    }
                }
            }
            return RestServer.ok(null);
        });
        s.route("usertimer/delTask.do", (req, srv) -> {
            keep(req);
            synchronized (tasks) {
                Task t = find(req.p("userName"), req.p("tid"));
                if (t == null) {
                    return RestServer.fail("1", "任务不存在");
                }
                tasks.remove(t);
            }
            return RestServer.ok(null);
        });
        s.route("usertimer/getTask.do", (req, srv) -> {
            keep(req);
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            synchronized (tasks) {
                for (Task t : tasks) {
                    if (t.userId.equals(req.p("userName"))) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("id", t.id);
                        m.put("tname", t.tname);
                        m.put("type", t.type);
                        m.put("cycle", t.cycle);
                        m.put("tnumber", t.tnumber);
                        m.put("tunit", t.tunit);
                        m.put("openStatus", t.openStatus);
                        List<Map<String, String>> details = new ArrayList<Map<String, String>>();
                        for (String[] time : t.times) {
                            Map<String, String> d = new LinkedHashMap<String, String>();
                            d.put("id", time[0]);
                            d.put("time", time[1]);
                            details.add(d);
                        }
                        m.put("details", details);
                        list.add(m);
                    }
                }
            }
            return RestServer.ok(Collections.singletonMap("task", list));
        });
        s.route("usertimer/todayTask.do", (req, srv) -> {
            keep(req);
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            synchronized (tasks) {
                for (Task t : tasks) {
                    if (t.userId.equals(req.p("userName")) && !"1".equals(t.openStatus)) {
                        for (String[] time : t.times) {
                            Map<String, Object> m = new LinkedHashMap<String, Object>();
                            m.put("id", Integer.parseInt(time[0]));
                            m.put("tid", t.id);
                            m.put("tname", t.tname);
                            m.put("tdate", today + " " + time[1]);
                            m.put("status", MonitorEndpoints.todayStatus(time[0], today, time[1]));
                            m.put("pushStatus", "0");
                            m.put("userId", t.userId);
                            list.add(m);
                        }
                    }
                }
            }
            return RestServer.ok(list);
        });
    }

    /** The replies to a comment, newest first. */
    private static List<Map<String, String>> replies(String commentId) {
        List<Map<String, String>> of = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : comments) {
            if (c.containsKey("parentId") && c.get("parentId").equals(commentId)) {
                of.add(c);
            }
        }
        return of;
    }

    private static Task find(String userId, String id) {
        for (Task t : tasks) {
            if (t.userId.equals(userId) && t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** Keeps the request. */
    static void keep(RestServer.Req req) {
        Map<String, String> m = new LinkedHashMap<String, String>(req.params);
        m.put("path", req.path);
        got.add(m);
    }
}
