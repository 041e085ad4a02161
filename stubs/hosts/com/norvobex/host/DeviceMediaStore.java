package com.norvobex.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks: the images
 * table of external storage (content://media/external/images/media), kept in an in-memory SQLite
 * database, with the columns the app reads (datetaken and title among them). Rows are added with ContentResolver.insert, as the camera or a download would; queries
 * take projection, selection and sort order as MediaStore does, and changes are notified so a
 * CursorLoader reloads. AndroidSystem.install registers it, as the device has it.
 */
public class DeviceMediaStore extends ContentProvider {

    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "external/images/media", IMAGES);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/images/media/#", IMAGE_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, "
                        + "_display_name TEXT, mime_type TEXT, date_added INTEGER, bucket_display_name TEXT, _size INTEGER, "
                        + "datetaken INTEGER, title TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = selection;
        String[] args = selectionArgs;
        switch (MATCHER.match(uri)) {
            case IMAGES:
                break;
            case IMAGE_ID:
                where = "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
                args = prepend(ContentUris.parseId(uri), selectionArgs);
                break;
            default:
                return null;
        }
        Cursor c = helper.getReadableDatabase().query("images", projection, where, args, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != IMAGES) {
            return null;
        }
        // as the media store does: the title is the display name without its extension
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (!values.containsKey(MediaStore.MediaColumns.TITLE) && name != null) {
            values.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        }
        long id = helper.getWritableDatabase().insert("images", null, values);
        getContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != IMAGE_ID) {
            return 0;
        }
        int n = helper.getWritableDatabase().delete("images", "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))});
        getContext().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == IMAGE_ID ? "vnd.android.cursor.item/image" : "vnd.android.cursor.dir/image";
    }

    private static String[] prepend(long id, String[] args) {
        String[] out = new String[(args == null ? 0 : args.length) + 1];
        out[0] = String.valueOf(id);
        if (args != null) {
            System.arraycopy(args, 0, out, 1, args.length);
        }
        return out;
    }
}
