package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;

import com.norvobex.R;
import com.norvobex.activity.AlbumActivity;
import com.norvobex.activity.ImageEditActivity;
import com.norvobex.activity.PicturesActivity;
import com.norvobex.activity.PreviewAlbumPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The album lists the phone's gallery by folder; a picture is chosen and previewed; a photo is edited and sent back compressed. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends HomeTestBase {

    /** The phone's gallery (MediaStore images): two photos in one folder. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 1; i <= 2; i++) {
                File f = photo("IMG_" + i + ".jpg");
                c.addRow(new Object[]{1000L * i, f.getPath(), String.valueOf(f.length()), "Camera", "IMG_" + i, i});
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static File photo(String name) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (!f.exists()) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return f;
    }

    @Test
    public void albumFolderPicturePreview() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        final ListView folders = first(album.getWindow().getDecorView(), ListView.class);
        waitFor(() -> folders.getAdapter().getCount() == 1);
        folders.performItemClick(null, 0, 0);

        PicturesActivity pictures = Robolectric.buildActivity(PicturesActivity.class, started(album, PicturesActivity.class)).setup().get();
        GridView grid = first(pictures.getWindow().getDecorView(), GridView.class);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        pictures.findViewById(R.id.textView_preview).performClick();
        waitFor(() -> shadowOf(pictures).peekNextStartedActivity() != null);
        started(pictures, PreviewAlbumPicActivity.class);
    }

    @Test
    public void editedPhotoIsSentCompressed() throws Exception {
        Intent open = new Intent().putExtra("mfile", photo("camera_pic.jpg").getPath());
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, open).setup().get();
        edit.tvRight.performClick();
        assertTrue(edit.isFinishing());
        assertEquals(3, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(open.getStringExtra("mfile"), result.getStringExtra("mFile_big"));
        assertTrue(new File(result.getStringExtra("mFile_compress")).length() > 0);
    }
}
