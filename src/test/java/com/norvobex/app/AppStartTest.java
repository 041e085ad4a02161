/*
 * Under Robolectric, checks the state the app is in before any screen opens: the application
 * object is the one getIns() returns, ConsUtil holds the local server address and socket port, and
 * the database file exists at schema version 11 with every contract table queryable. It then
 * checks the application's activity list. Message 1 on its handler finishes every listed activity,
 * exit() finishes any added later, and an activity that is finished and destroyed is dropped from
 * the private list.
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.norvobex.db.IssContract;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Start-up: the content provider copies the server settings into ConsUtil and opens the database
 * before SiXinApplication runs; the application keeps the activity stack and closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void providerLoadsSettingsAndOpensDatabase() {
        SiXinApplication app = (SiXinApplication) RuntimeEnvironment.getApplication();
        // getIns() must return the very object Robolectric created, so the statics set at start-up
        // belong to this instance and not to a second one.
        assertSame(app, SiXinApplication.getIns());
        assertEquals("http://127.0.0.1:18080/", ConsUtil.httpUrl);
        assertEquals("127.0.0.1", ConsUtil.socketIP);
        assertEquals(18090, ConsUtil.socketPort);
        assertEquals(app.getPackageName(), ConsUtil.packetName);
        // The content authority is the package name followed by ".db", the same stem as the
        // database file name checked below.
        assertEquals(app.getPackageName() + ".db", IssContract.AUTHORITY);

        File db = app.getDatabasePath(ConsUtil.packetName + ".db");
        assertTrue(db.exists());
        // Opened read-only, so this check cannot create, upgrade or otherwise change the schema it
        // is inspecting.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(11, sql.getVersion());
            for (Class<? extends IssContract.Tables.AbstractTable> t : IssContract.Tables.getTables()) {
                // A missing table makes rawQuery throw; the cursor is closed at once because only
                // the table's existence is being tested.
                sql.rawQuery("select * from " + IssContract.Tables.getTableName(t), null).close();
            }
        } finally {
            // Closed in finally so a failed assertion does not leave a database handle open for
            // the next test.
            sql.close();
        }
    }

    @Test
    public void activityStackIsClosedByMessageOneAndByExit() {
        SiXinApplication app = SiXinApplication.getIns();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Activity b = Robolectric.buildActivity(Activity.class).setup().get();
        app.addActivity(a);
        app.addActivity(b);
        // The main looper is paused in Robolectric, so this message is not handled until the clock
        // is advanced below.
        app.handler.sendEmptyMessageDelayed(1, 500);
        assertFalse(a.isFinishing());
        // Advancing exactly 500 ms reaches the message's due time and delivers it, finishing both
        // listed activities.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertTrue(a.isFinishing());
        assertTrue(b.isFinishing());

        Activity c = Robolectric.buildActivity(Activity.class).setup().get();
        app.addActivity(c);
        // exit() must also finish activities added after message 1 emptied the list.
        app.exit();
        assertTrue(c.isFinishing());
    }

    @Test
    public void finishedActivityIsNoLongerHeld() throws Exception {
        SiXinApplication app = SiXinApplication.getIns();
        org.robolectric.android.controller.ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        app.addActivity(c.get());
        c.get().finish();
        c.pause().stop().destroy();
        // activityList is private, so it is read by reflection; renaming the field breaks this
        // test.
        java.lang.reflect.Field list = SiXinApplication.class.getDeclaredField("activityList");
        list.setAccessible(true);
        assertFalse(((java.util.List<?>) list.get(app)).contains(c.get()));
    }
}
