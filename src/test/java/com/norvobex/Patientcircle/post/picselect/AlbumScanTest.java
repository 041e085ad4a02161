/*
 * Seeds the media store with four picture rows in two directories and deletes one of the files
 * afterwards. It then checks what ImageScan reports, which position ImgFolderPopWindow hands back
 * when an album is tapped, and how GirdViewAdapter marks and toggles selections. DATE_ADDED values
 * from 100 to 400 fix the order, and the expected lists put the highest value first. The scan runs
 * through the loader manager, so its result is awaited by idling the main looper.
 */
package com.norvobex.Patientcircle.post.picselect;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.norvobex.Patientcircle.CircleHost;
import com.norvobex.Patientcircle.post.picselect.adapter.GirdViewAdapter;
import com.norvobex.Patientcircle.post.picselect.bean.AlbumFolderInfo;
import com.norvobex.Patientcircle.post.picselect.bean.ImageInfo;
import com.norvobex.Patientcircle.post.picselect.popwindow.ImgFolderPopWindow;
import com.norvobex.Patientcircle.post.picselect.util.ImageScan;
import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.host.AndroidSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Pictures for a post come from the albums on the device (the media store), folder by folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlbumScanTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void albumsComeFromTheMediaStoreAndPicturesAreChosenInThem() throws Exception {
        AndroidSystem.install(RuntimeEnvironment.getApplication());
        File camera = storage.newFolder("DCIM", "Camera");
        File screenshots = storage.newFolder("Pictures", "Screenshots");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Dates 100, 200 and 300 make b.jpg the newest surviving picture, then s.png, then a.jpg.
        File older = picture(activity, new File(camera, "a.jpg"), 100);
        File shot = picture(activity, new File(screenshots, "s.png"), 200);
        File newer = picture(activity, new File(camera, "b.jpg"), 300);
        // a deleted file that the media store still lists
        picture(activity, new File(camera, "gone.jpg"), 400).delete();

        final ArrayList<ArrayList<AlbumFolderInfo>> scans = new ArrayList<>();
        // The scan starts from the constructor; the object is not kept, and its one result is
        // collected in scans.
        new ImageScan(activity, activity.getLoaderManager()) {
            @Override
            public void onScanFinish(ArrayList<AlbumFolderInfo> folderList) {
                scans.add(folderList);
            }
        };
        CircleHost.waitFor("the scan", () -> !scans.isEmpty());
        ArrayList<AlbumFolderInfo> folders = scans.get(0);
        // Three folders: the all-images folder first, then one per directory, Camera before
        // Screenshots.
        assertEquals(3, folders.size());
        assertEquals(ImageScan.ALL_IMAGES_FOLDER, folders.get(0).getFolderName());
        // The all-images folder holds the three surviving pictures newest first: b.jpg, s.png,
        // a.jpg.
        assertEquals(newer, folders.get(0).getImageInfoList().get(0).getImageFile());
        assertEquals(3, folders.get(0).getImageInfoList().size());
        assertEquals("Camera", folders.get(1).getFolderName());
        // Within Camera the order is b.jpg then a.jpg, so the older one sits at index 1.
        assertEquals(older, folders.get(1).getImageInfoList().get(1).getImageFile());
        assertEquals("Screenshots", folders.get(2).getFolderName());

        // the album chooser hands back the album tapped
        final int[] clicked = {-1};
        ImgFolderPopWindow pop = new ImgFolderPopWindow(activity, 320, 300, folders, 0);
        pop.setOnFolderClickListener(position -> clicked[0] = position);
        pop.showAsDropDown(activity.getWindow().getDecorView());
        // Taps finds the row by its text; position 2 is the index of Screenshots in folders.
        Taps.tap(pop.getContentView(), "Screenshots");
        assertEquals(2, clicked[0]);
        pop.dismiss();

        // the picture chosen before comes back as another object of the same file
        ArrayList<ImageInfo> chosen = new ArrayList<>();
        chosen.add(new ImageInfo(shot));
        final ArrayList<ArrayList<ImageInfo>> selections = new ArrayList<>();
        // The adapter shows the all-images list, where position 1 is s.png, the picture already
        // chosen.
        GirdViewAdapter adapter = new GirdViewAdapter(activity, folders.get(0).getImageInfoList(), chosen);
        adapter.setOnImgSelectListener(new GirdViewAdapter.OnImgSelectListener() {
            @Override
            public void OnSelect(ArrayList<ImageInfo> imageInfos) {
                // Each event stores a copy, because the adapter may go on changing the list it
                // passes.
                selections.add(new ArrayList<>(imageInfos));
            }

            @Override
            public void OnDisSelect(ArrayList<ImageInfo> imageInfos) {
                selections.add(new ArrayList<>(imageInfos));
            }
        });
        GridView grid = new GridView(activity);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(grid);
        activity.setContentView(parent);
        grid.setAdapter(adapter);
        // the pictures laid out on the screen
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        assertEquals(View.VISIBLE, adapter.getView(1, null, grid).findViewById(R.id.pic_item_select).getVisibility());

        // Tapping b.jpg at position 0 adds it after the preselected picture, giving two entries
        // with b.jpg at index 1.
        Taps.tap(grid.getChildAt(0));
        assertEquals(2, selections.get(0).size());
        assertEquals(newer, selections.get(0).get(1).getImageFile());
        // Tapping s.png at position 1 deselects it, leaving only b.jpg.
        Taps.tap(grid.getChildAt(1));
        assertEquals(1, selections.get(1).size());
        assertEquals(newer, selections.get(1).get(0).getImageFile());
        // getView with no view to reuse builds a fresh row, so its mark reflects the adapter's
        // selection rather than the tapped view.
        assertEquals(View.INVISIBLE, adapter.getView(1, null, grid).findViewById(R.id.pic_item_select).getVisibility());
    }

    /** Writes a picture file and adds it to the media store, as the camera would. */
    private static File picture(Activity activity, File file, long dateAdded) throws Exception {
        // The stream is closed before the media store row is added.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four bytes are written so the file exists and is not empty.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // A .png name gives image/png; every other name gives image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, file.getName().endsWith(".png") ? "image/png" : "image/jpeg");
        // DATE_ADDED is what orders the scan's results, newest first.
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }
}
