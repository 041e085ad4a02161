package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.norvobex.R;
import com.norvobex.activity.AlbumActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.ImageEditActivity;
import com.norvobex.activity.PicturesActivity;
import com.norvobex.view.MessageSendView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A picture from the album, a photo from the camera and a held-down voice message: each uploaded, then its address sent over IM (a picture reaching the other with its bytes). */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest extends ChatTestBase {

    private ChatMessageActivity open() throws Exception {
        imLogin();
        peer();
        return Robolectric.buildActivity(ChatMessageActivity.class, ChatTextTest.room(ctx)).setup().get();
    }

    /** The stored file behind an address the stand-in gave, or null. */
    private byte[] served(String url) {
        int i = url == null ? -1 : url.indexOf("/files/");
        return i < 0 ? null : hosts.data.file(url.substring(i + 7));
    }

    @Test
    public void pictureFromTheAlbum() throws Exception {
        // a photo in the phone's gallery
        File jpg = new File(ctx.getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DATA, jpg.getPath());
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, jpg.getName());
        photo.put(MediaStore.Images.Media.SIZE, jpg.length());
        photo.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        ChatMessageActivity screen = open();
        item(screen, "图片").performClick();
        Intent toAlbum = shadowOf(screen).getNextStartedActivityForResult().intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
        ListView folders = album.findViewById(R.id.listView_album);
        waitFor(() -> folders.getAdapter().getCount() == 1);
        folders.performItemClick(null, 0, 0);
        Intent toPictures = shadowOf(album).getNextStartedActivityForResult().intent;
        PicturesActivity pictures = Robolectric.buildActivity(PicturesActivity.class, toPictures).setup().get();
        ((GridView) pictures.findViewById(R.id.gridView_pictures)).performItemClick(null, 0, 0);
        pictures.findViewById(R.id.button_send).performClick();
        waitFor(pictures::isFinishing);
        shadowOf(album).receiveResult(toPictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        shadowOf(screen).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        pictureReachedThePeer();
    }

    /** 拍照: the photo the device's camera app takes goes through the image editor and is sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFromTheCamera() throws Exception {
        ChatMessageActivity screen = open();
        item(screen, "拍照").performClick();
        system.takePicture(screen);
        Intent toEdit = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, toEdit).setup().get();
        edit.tvRight.performClick();
        shadowOf(screen).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        pictureReachedThePeer();
    }

    @Test
    public void heldDownVoice() throws Exception {
        ChatMessageActivity screen = open();
        MessageSendView send = screen.findViewById(R.id.send_view);
        ((ViewGroup) send.getChildAt(0)).getChildAt(0).performClick(); // to voice input
        assertEquals(View.VISIBLE, send.tv_presssay.getVisibility());
        long t = SystemClock.uptimeMillis();
        send.tv_presssay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        t = SystemClock.uptimeMillis();
        send.tv_presssay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> peerBody(1002) != null);
        byte[] voice = served(peerBody(1002));
        assertNotNull(voice);
        assertTrue(voice.length > 0);
    }

    /** A picture reached the peer: the receiver's reader takes its bytes, then its address, which serves them. */
    private void pictureReachedThePeer() throws Exception {
        waitFor(() -> peerBody(1002) != null);
        Object[] got = null;
        synchronized (peerGot) {
            for (com.norvobex.protocol.Packet p : peerGot) {
                got = p.getOperation() == 1002 ? com.norvobex.protocol.ByteUtils.byte2PicBody(p.getBody()) : got;
            }
        }
        assertNotNull(served((String) got[1]));
        assertTrue(((byte[]) got[0]).length > 0);
        assertTrue(java.util.Arrays.equals(served((String) got[1]), (byte[]) got[0]));
    }

    /** The send view's item with the label. */
    private static View item(Activity screen, String label) {
        for (View v = textView(screen.findViewById(R.id.send_view), label); v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                return v;
            }
        }
        return null;
    }

    private static View textView(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = textView(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
