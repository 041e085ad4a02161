/*
 * Composes a post with text and album pictures against the local CircleHost and checks what the
 * server stored. Pictures are written into a temporary DCIM/Camera folder and registered in the
 * media store with their DATE_ADDED, which orders them in the album grid. The compose screen's
 * pick request is captured rather than launched: the test builds the album activity from that
 * intent, and after the upload it hands the album's result back by hand. newestOwnPost and
 * download then read the post and its pictures from the server. The second test stops the host
 * before uploading to check the failure path.
 */
package com.norvobex.Patientcircle.post.idea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.norvobex.Patientcircle.CircleHost;
import com.norvobex.Patientcircle.post.picselect.activity.AlbumSwipeActivity;
import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.bean.cardlist.CardListBean;
import com.norvobex.host.AndroidSystem;
import com.norvobex.net.Request.card.requestApi.CardRequestApi;
import com.norvobex.net.Request.itf.RequestListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** A post with text and two pictures picked from the device's albums (uploaded first). */
@RunWith(RobolectricTestRunner.class)
public class IdeaSwipeActivityTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @AfterClass
    public static void stopServer() {
        CircleHost.stop();
    }

    @Before
    public void setUp() throws Exception {
        CircleHost.start("10002", "李患者");
        // The app is installed on each test's application instance, after the host has started.
        AndroidSystem.install(RuntimeEnvironment.getApplication());
    }

    @Test
    public void postWithPicturesFromTheAlbums() throws Exception {
        File camera = storage.newFolder("DCIM", "Camera");
        // The byte counts identify each file after the upload: a.jpg has 3 bytes and date 100, and
        // b.jpg has 2 bytes and the newer date 200.
        picture(new File(camera, "a.jpg"), 100, new byte[]{1, 2, 3});
        picture(new File(camera, "b.jpg"), 200, new byte[]{4, 5});

        Intent compose = new Intent().putExtra("ideaType", "发帖子");
        IdeaSwipeActivity idea = Robolectric.buildActivity(IdeaSwipeActivity.class, compose).setup().get();
        assertEquals("发帖子", idea.tvTitle.getText().toString());

        // the picture button opens the albums
        Taps.tap(idea, "图片");
        // Robolectric does not start the album, so the captured intent is used to build it below.
        ShadowActivity.IntentForResult pick = shadowOf(idea).getNextStartedActivityForResult();
        assertEquals(AlbumSwipeActivity.class.getName(), pick.intent.getComponent().getClassName());
        AlbumSwipeActivity album = Robolectric.buildActivity(AlbumSwipeActivity.class, pick.intent).setup().get();
        final GridView grid = (GridView) album.findViewById(R.id.gridview);
        CircleHost.waitFor("the albums", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        Taps.tap(grid.getChildAt(0));
        Taps.tap(grid.getChildAt(1));
        // The label counts the selected pictures.
        assertEquals("下一步(2)", album.tvRight.getText().toString());

        // "next" uploads both and hands them back with their addresses
        Taps.tap(album, "下一步(2)");
        // The album finishes only once both uploads are done.
        CircleHost.waitFor("the uploads", album::isFinishing);
        assertEquals(1, shadowOf(album).getResultCode());
        // Passes the album's result code 1 and its intent to the compose screen, as the system
        // would on return.
        shadowOf(idea).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        // the post's field shows above the bar, with its hint
        EditText field = (EditText) idea.findViewById(R.id.idea_content);
        assertTrue(field.isShown() && field.getHeight() > 0);
        assertEquals("分享新鲜事...", field.getHint().toString());
        field.setText("今天的化验单和药");
        Taps.tap(idea, "发送");
        CircleHost.waitFor("the post", idea::isFinishing);

        CardBean mine = newestOwnPost();
        assertEquals("今天的化验单和药", mine.cardContent);
        assertEquals(2, mine.details.size());
        // the pictures are where the upload put them, in the order picked (newest first)
        assertEquals(2, download(mine.details.get(0).contentUrl).length);
        assertEquals(3, download(mine.details.get(1).contentUrl).length);
    }

    @Test
    public void failedUploadStopsAndSaysSo() throws Exception {
        File camera = storage.newFolder("DCIM", "Camera");
        picture(new File(camera, "a.jpg"), 100, new byte[]{1, 2, 3});
        Intent compose = new Intent().putExtra("ideaType", "发帖子");
        IdeaSwipeActivity idea = Robolectric.buildActivity(IdeaSwipeActivity.class, compose).setup().get();
        Taps.tap(idea, "图片");
        ShadowActivity.IntentForResult pick = shadowOf(idea).getNextStartedActivityForResult();
        AlbumSwipeActivity album = Robolectric.buildActivity(AlbumSwipeActivity.class, pick.intent).setup().get();
        final GridView grid = (GridView) album.findViewById(R.id.gridview);
        CircleHost.waitFor("the albums", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        Taps.tap(grid.getChildAt(0));

        // the network is gone: the upload fails, and the user is told so
        CircleHost.stop();
        Taps.tap(album, "下一步(1)");
        CircleHost.waitFor("the failure", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the album stays open, so the user keeps the selection.
        assertFalse(album.isFinishing());
    }

    private static CardBean newestOwnPost() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] reply = new String[1];
        // Index 0 of the first page of ten is taken as the newest of the user's posts.
        CardRequestApi.requestCardList(activity, true, "2", 0, 10, new RequestListener() {
            @Override
            public void onComplete(String response) {
                reply[0] = response;
            }

            @Override
            public void onError(Exception e) {
                // An empty string ends the wait instead of leaving it waiting for a reply.
                reply[0] = "";
            }
        });
        CircleHost.waitFor("my posts", () -> reply[0] != null);
        return CardListBean.parse(reply[0]).data.get(0);
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            // Copies in 256-byte chunks until read returns -1 at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Writes a picture file and adds it to the media store, as the camera would. */
    private static void picture(File file, long dateAdded, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ContentValues values = new ContentValues();
        // DATA and DATE_ADDED are the values the album reads: the file's path, and the time by
        // which the grid sorts.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
