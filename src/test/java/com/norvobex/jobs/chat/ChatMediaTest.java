package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.activity.AlbumActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.bean.PicBean;
import com.norvobex.view.MessageSendView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A picture from the album and a held-down voice message: each uploaded, then its address sent over IM (a picture reaching the other with its bytes). */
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
        ChatMessageActivity screen = open();
        View photo = null;
        for (View v = textView(screen.findViewById(R.id.send_view), "图片"); v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                photo = v;
                break;
            }
        }
        photo.performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());

        File jpg = new File(ctx.getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PicBean pic = new PicBean();
        pic.url = jpg.getPath();
        pic.smallImagepath = jpg.getPath();
        ArrayList<PicBean> picked = new ArrayList<PicBean>();
        picked.add(pic);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("images", picked));
        waitFor(() -> peerBody(1002) != null);
        // the receiver's reader takes the picture's bytes, then its address
        Object[] got = null;
        synchronized (peerGot) {
            for (com.norvobex.protocol.Packet p : peerGot) {
                got = p.getOperation() == 1002 ? com.norvobex.protocol.ByteUtils.byte2PicBody(p.getBody()) : got;
            }
        }
        assertNotNull(served((String) got[1]));
        assertEquals(jpg.length(), ((byte[]) got[0]).length);
        assertTrue(java.util.Arrays.equals(served((String) got[1]), (byte[]) got[0]));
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
