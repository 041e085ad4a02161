/*
 * Fills the emulated gallery with two generated photos in one folder, then walks through the
 * folder list, the picture grid and the preview screen. Each screen is built from the intent the
 * previous screen started, so the steps must run in this order.
 */
package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.norvobex.activity.AlbumActivity;
import com.norvobex.activity.PicturesActivity;
import com.norvobex.activity.PreviewAlbumPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The album lists the phone's gallery by folder; a picture is chosen and previewed (the camera's photo and its editor: ChatMediaTest). */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends HomeTestBase {

    /**
     * Writes a blank 640x480 bitmap as a quality-90 JPEG into the cache directory and returns it.
     * A second call with the same name returns the file already written.
     */
    static File photo(String name) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Skipping existing files means the DATA path and the SIZE length below refer to the same
        // bytes, with no second write between them.
        if (!f.exists()) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                // A write failure fails the test at once rather than inserting a gallery row for a
                // file that is not there.
                throw new AssertionError(e);
            }
        }
        return f;
    }

    @Test
    public void albumFolderPicturePreview() throws Exception {
        // the phone's gallery: two photos in one folder
        for (int i = 1; i <= 2; i++) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DATA, photo("IMG_" + i + ".jpg").getPath());
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
            photo.put(MediaStore.Images.Media.SIZE, photo("IMG_" + i + ".jpg").length());
            // Both rows share the "Camera" bucket, which is why the folder list below is expected
            // to hold exactly one entry.
            photo.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            photo.put(MediaStore.Images.Media.DATE_TAKEN, 1000L * i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        }
        final AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        final ListView folders = first(album.getWindow().getDecorView(), ListView.class);
        // The folder list is polled until it shows that single folder, and only then is it tapped
        // by the folder's name.
        waitFor(() -> folders.getAdapter().getCount() == 1);
        com.norvobex.Taps.tap(album, "Camera");

        PicturesActivity pictures = Robolectric.buildActivity(PicturesActivity.class, started(album, PicturesActivity.class)).setup().get();
        GridView grid = first(pictures.getWindow().getDecorView(), GridView.class);
        assertEquals(2, grid.getAdapter().getCount());
        // Selects the second picture so that 预览 has a choice to preview; the preview is then
        // awaited because its start is not immediate.
        com.norvobex.Taps.tap(grid.getChildAt(1));
        com.norvobex.Taps.tap(pictures, "预览");
        waitFor(() -> shadowOf(pictures).peekNextStartedActivity() != null);
        started(pictures, PreviewAlbumPicActivity.class);
        // leaving the album clears the selection for its next visit
        album.finish();
    }
}
