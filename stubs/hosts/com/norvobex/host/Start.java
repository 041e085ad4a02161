package com.norvobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import hosts.Hosts;

/**
 * The start, doing the host's part: the REST, IM and ECG stand-ins come up, the system's part is
 * played (AndroidSystem: the manifest's providers and the device's media store are created,
 * services the app starts and stops are run in its order), the manifest's launcher
 * activity is launched, each screen it hands over to is launched in turn (up to MAX_HOPS), and
 * the one that stays is printed (class and the texts on screen) and drawn to target/start.png.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    static final int MAX_HOPS = 5;
    /** Longest wait for a screen to hand over (the splash waits 3 s). */
    static final long SETTLE_MS = 5000;

    /** The system's part: the app's task, its providers, the media store, the services it starts, a ringtone, SoLoader. */
    static AndroidSystem system;

    @Test
    public void start() throws Exception {
        Hosts hosts = Hosts.start();
        system = AndroidSystem.install(RuntimeEnvironment.getApplication());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity shown = launch(launch);
            for (int hop = 0; hop < MAX_HOPS; hop++) {
                Intent next = settle(shown);
                if (next == null) {
                    break;
                }
                shown = launch(next);
            }
            settle(shown);
            System.out.println("START screen: " + shown.getClass().getName());
            View decor = shown.getWindow().getDecorView();
            for (String text : texts(decor, new ArrayList<String>())) {
                System.out.println("START text: " + text);
            }
            File png = new File("target/start.png");
            png.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(png);
            try {
                draw(decor).compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            System.out.println("START screenshot: " + png.getAbsolutePath());
        } finally {
            system.stopServices();
            hosts.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("START launch: " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Runs the main looper in real time (replies of the stand-ins arrive on other threads) until
     * the screen starts another one or SETTLE_MS pass; returns that start, if any.
     */
    private static Intent settle(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            system.runServices();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static List<String> texts(View v, List<String> into) {
        if (!v.isShown()) {
            return into;
        }
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                into.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    private static Bitmap draw(View decor) {
        int w = decor.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }
}
