package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Endpoints of the home's banner, live rooms, notices, sign-in and light-app entries, from the
 * tables banners, notices, lives, h5File and doctors of the data file stubs/hosts/hosts/endpoints.json:
 * sp/list.do (banner items), notice/list.do, live/list.do (each room with its doctor), the light
 * apps' zips (each h5File entry's fileUrl: the folder stubs/hosts/hosts/h5/&lt;urlDescribe&gt; zipped,
 * holding &lt;urlDescribe&gt;/html/index.html as the app opens it), and the daily sign-in
 * (userSign/newList.do, userSign/sign.do): a user signs once a day; a streak of consecutive days
 * runs through a card of {@link #CARD} days whose last day is a chest; the coins go to the user's
 * points (EndpointsHandlers' scores).
 */
public class FeedEndpoints {
    static final int CARD = 7;
    static final int COINS = 10, CHEST_COINS = 50;

    /** userName → the days (yyyy-MM-dd) the user signed. */
    private static final Map<String, Set<String>> signs = new HashMap<String, Set<String>>();

    public static void register(RestServer s) {
        // the tables of the REST stand-in's data file (endpoints.json)
        final EndpointsHandlers db = EndpointsHandlers.of(s);
        synchronized (signs) {
            signs.clear();
        }
        s.route("sp/list.do", (req, srv) -> RestServer.ok(db.table("banners")));
        s.route("notice/list.do", (req, srv) -> RestServer.ok(db.table("notices")));
        s.route("live/list.do", (req, srv) -> {
            JsonArray rooms = new JsonArray();
            for (JsonElement e : db.table("lives")) {
                JsonObject room = e.getAsJsonObject().deepCopy();
                for (JsonElement d : db.table("doctors")) {
                    if (d.getAsJsonObject().get("id").getAsString().equals(room.get("doctorId").getAsString())) {
                        room.add("doctor", d);
                    }
                }
                rooms.add(room);
            }
            return RestServer.ok(rooms);
        });
        final File h5 = new File(OutsideHosts.projectFile(EndpointsHandlers.SEED).getParentFile(), "h5");
        for (JsonElement e : db.table("h5File")) {
            final String name = e.getAsJsonObject().get("urlDescribe").getAsString();
            String url = e.getAsJsonObject().get("fileUrl").getAsString();
            s.route(url.substring(url.indexOf('/', url.indexOf("//") + 2)), (req, srv) -> zip(new File(h5, name), name));
        }
        s.route("userSign/newList.do", (req, srv) -> {
            if (req.p("userName") == null || req.p("userName").isEmpty()) {
                return RestServer.fail("1", "参数错误");
            }
            int done = cardDays(req.p("userName"));
            JsonArray nums = new JsonArray();
            for (int i = 1; i <= CARD; i++) {
                JsonObject day = new JsonObject();
                day.addProperty("isTreasure", i == CARD);
                day.addProperty("isSign", i <= done);
                day.addProperty("time", String.valueOf(i));
                day.addProperty("qNumber", String.valueOf(i == CARD ? CHEST_COINS : COINS));
                day.addProperty("type", "");
                nums.add(day);
            }
            JsonObject data = new JsonObject();
            data.addProperty("thisDaySign", signed(req.p("userName"), 0));
            data.add("nums", nums);
            return RestServer.ok(data);
        });
        s.route("userSign/sign.do", (req, srv) -> {
            String user = req.p("userName");
            if (user == null || user.isEmpty()) {
                return RestServer.fail("1", "参数错误");
            }
            synchronized (signs) {
                if (!signs.computeIfAbsent(user, k -> new TreeSet<String>()).add(day(0))) {
                    return RestServer.fail("1", "今天已签到");
                }
            }
            int done = cardDays(user);
            String coins = String.valueOf(done == CARD ? CHEST_COINS : COINS);
            // the coins are the user's points (doctorScore/list.do, doctorScore/sumFraction.do)
            db.addScore(user, "userSign", "签到", coins);
            Map<String, String> data = new LinkedHashMap<String, String>();
            data.put("signNum", String.valueOf(streak(user)));
            data.put("qNumber", coins);
            data.put("surplusSignNum", String.valueOf(CARD - done));
            return RestServer.ok(data);
        });
    }

    /** The days of the current card the user has signed (a full card stays full on its last day). */
    private static int cardDays(String user) {
        int streak = streak(user);
        int done = streak % CARD;
        return done == 0 && streak > 0 && signed(user, 0) ? CARD : done;
    }

    /** Consecutive days signed up to today (or up to yesterday when today is not signed yet). */
    private static int streak(String user) {
        int n = 0;
        int from = signed(user, 0) ? 0 : 1;
        while (signed(user, from + n)) {
            n++;
        }
        return n;
    }

    private static boolean signed(String user, int daysAgo) {
        synchronized (signs) {
            return signs.containsKey(user) && signs.get(user).contains(day(daysAgo));
        }
    }

    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    /** The folder's files as a zip, under name/ (404 when the folder is missing). */
    private static byte[] zip(File folder, String name) throws IOException {
        if (!folder.isDirectory()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder.toPath())) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                zip.putNextEntry(new ZipEntry(name + "/" + folder.toPath().relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
