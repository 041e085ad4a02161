package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.norvobex.db.IssContract;
import com.norvobex.utile.ConsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Start-up: the content provider copies the server settings into ConsUtil, then opens the database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStartTest {

    @Test
    public void providerLoadsSettingsAndOpensDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        // a device creates the provider before Application.onCreate; Robolectric on first use
        app.getContentResolver().acquireContentProviderClient(IssContract.AUTHORITY).close();
        assertEquals("http://127.0.0.1:18080/", ConsUtil.httpUrl);
        assertEquals("127.0.0.1", ConsUtil.socketIP);
        assertEquals(18090, ConsUtil.socketPort);
        assertEquals(app.getPackageName(), ConsUtil.packetName);
        assertEquals(app.getPackageName() + ".db", IssContract.AUTHORITY);

        File db = app.getDatabasePath(ConsUtil.packetName + ".db");
        assertTrue(db.exists());
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(11, sql.getVersion());
            for (Class<? extends IssContract.Tables.AbstractTable> t : IssContract.Tables.getTables()) {
                sql.rawQuery("select * from " + IssContract.Tables.getTableName(t), null).close();
            }
        } finally {
            sql.close();
        }
    }
}
