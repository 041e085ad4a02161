package com.norvobex.jobs.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.activity.screens.ScreenTestBase;
import com.norvobex.utile.ConsUtil;

import org.junit.Before;
import org.junit.BeforeClass;

import hosts.HomeEndpoints;

/** The screens part's stand-ins plus the home endpoints; the signed-in patient; waiting and looking on screens. */
public abstract class HomeTestBase extends ScreenTestBase {
    /** Views that only layouts name (a run on the source path compiles what code names). */
    static final Class<?>[] LAYOUT_VIEWS = {com.scwang.smartrefresh.layout.SmartRefreshLayout.class};

    @BeforeClass
    public static void homeEndpoints() throws Exception {
        // The field is private to ScreenTestBase, so it is read by reflection, and get(null) reads
        // it as a static. JUnit runs a superclass's @BeforeClass methods before this one.
        java.lang.reflect.Field f = ScreenTestBase.class.getDeclaredField("hosts");
        f.setAccessible(true);
        HomeEndpoints.register(((hosts.Hosts) f.get(null)).rest);
    }

    @Before
    public void signIn() {
        // The id and login name are set both in ConsUtil and in the shared preferences, and the
        // two sets of values must agree.
        ConsUtil.user_id = "10002";
        ConsUtil.user_name = "13800000002";
        com.norvobex.utile.SharedPreferencesUtil prefs = com.norvobex.utile.SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.putLoginName("13800000002");
        prefs.putUserId("10002");
        prefs.putLoginStatus("0");
        // the light apps the home unpacks go to the app's files, not the host's /data/data
        ConsUtil.dir_data_h5_inspector = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir() + "/www/";
    }

    /** Runs the main looper in real time until the condition holds (replies come on other threads). */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Waits at most 8 s of wall time. Each round idles 100 ms of looper time so posted replies
        // run, then sleeps 50 ms so other threads can answer. The condition is checked only after
        // an idle.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The start of the expected screen by the activity (other starts skipped). */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        Intent intent;
        // getNextStartedActivity consumes the queue, so starts seen before the expected one are
        // gone for later calls. Starts with no component are skipped.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(expected.getSimpleName() + " not started from " + from.getClass().getSimpleName());
    }

    /** Asks the REST stand-in directly (urlencoded POST), for what it holds after a screen's request. */
    static String ask(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // form is name/value pairs, and an odd trailing name is dropped. Only values are
        // URL-encoded: ("a", "x y") gives "a=x+y".
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:18080/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole reply one token. An empty reply makes next()
            // throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The first view of the type on the screen (depth first). */
    static <V extends View> V first(View root, Class<V> type) {
        // A root is tested before its children, so a matching group wins over matching
        // descendants. Returns null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = first(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps the grid's item with the name (items are ExplorationAppsBean). */
    static void tapItem(android.widget.AdapterView<?> grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((com.norvobex.bean.ExplorationAppsBean) grid.getAdapter().getItem(i)).name)) {
                // There is no item view to pass, so the view is null, and the id is the position.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    /** Taps the entry that shows the word, wholly on the screen as it stands (unscrolled). */
    static void tap(View root, String word) {
        com.norvobex.Taps.tap(root, word, false);
    }

    /** All texts under the view, one a line. */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        // Parents come before children. EditTexts and Buttons are TextViews, so their text is
        // included too.
        if (root instanceof TextView) {
            sb.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
