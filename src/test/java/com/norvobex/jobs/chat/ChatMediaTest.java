package com.norvobex.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.AlbumActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.ImageEditActivity;
import com.norvobex.activity.PicturesActivity;
import com.norvobex.bean.ChatNewPicBean;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.speex.SpeexFileDecoderHelper;
import com.norvobex.speex.WaveFileReader;
import com.norvobex.view.MessageSendView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;

/** A picture from the album, a photo from the camera and a held-down voice message: each uploaded, then its address sent over IM (a picture reaching the other with its bytes and size, a voice as the whole recording). */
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
        more(screen);
        Taps.tap(screen, "图片");
        Intent toAlbum = shadowOf(screen).getNextStartedActivityForResult().intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().get();
        ListView folders = album.findViewById(R.id.listView_album);
        waitFor(() -> folders.getAdapter().getCount() == 1);
        Taps.tap(album, "Camera");
        Intent toPictures = shadowOf(album).getNextStartedActivityForResult().intent;
        PicturesActivity pictures = Robolectric.buildActivity(PicturesActivity.class, toPictures).setup().get();
        Taps.tap(((GridView) pictures.findViewById(R.id.gridView_pictures)).getChildAt(0));
        Taps.tap(pictures, "发送1/9");
        waitFor(pictures::isFinishing);
        shadowOf(album).receiveResult(toPictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        shadowOf(screen).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        ChatNewPicBean head = pictureReachedThePeer();
        // the picture's size as the screen sends it: height, then width (ChatMessageActivity's
        // img_height, img_width, which ChatNewPicBean reads as imageWidth, imageHeight)
        assertEquals(30, head.imageWidth);
        assertEquals(40, head.imageHeight);
    }

    /** 拍照: the photo the device's camera app takes goes through the image editor and is sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFromTheCamera() throws Exception {
        ChatMessageActivity screen = open();
        more(screen);
        Taps.tap(screen, "拍照");
        system.takePicture(screen);
        Intent toEdit = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, toEdit).setup().get();
        Taps.tap(edit, "发送");
        shadowOf(screen).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        pictureReachedThePeer();
        // its row shows the picture, not its message id as text
        ListView rows = ((com.norvobex.view.pulltorefresh.PullToRefreshListView) screen.findViewById(R.id.pullListView_chatlist)).getRefreshableView();
        assertTrue(rows.getAdapter().getView(0, null, rows) instanceof com.norvobex.view.ChatMsgItemPicRightView);
        assertFalse(listed(rows, ((com.norvobex.bean.ChatMsgEntity) rows.getAdapter().getItem(0)).id));
    }

    @Test
    public void heldDownVoice() throws Exception {
        // the microphone hands over its samples every 100 ms (8000 a second): the user says 2.5 s of
        // a 400 Hz tone, then is silent
        final java.util.concurrent.atomic.AtomicInteger said = new java.util.concurrent.atomic.AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(said.get() % 800 == 0 ? 100 : 0);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0, at = said.get(); i < size; i++, at++) {
                    data[offset + i] = at < 20000 ? (short) (8000 * Math.sin(2 * Math.PI * 400 * at / 8000.0)) : 0;
                }
                said.addAndGet(size);
                return size;
            }
        });
        ChatMessageActivity screen = open();
        assertFalse(shows(screen, "录音时间太短"));
        MessageSendView send = screen.findViewById(R.id.send_view);
        Taps.tap(((ViewGroup) send.getChildAt(0)).getChildAt(0)); // to voice input: its icon, a picture
        assertEquals(View.VISIBLE, send.tv_presssay.getVisibility());
        long t = SystemClock.uptimeMillis();
        send.tv_presssay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(() -> said.get() >= 20000);
        t = SystemClock.uptimeMillis();
        send.tv_presssay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> peerBody(1002) != null);
        // the doctor's copy is the whole Ogg Speex recording: every sample the microphone gave
        File spx = new File(ctx.getCacheDir(), "got.spx");
        java.nio.file.Files.write(spx.toPath(), served(peerBody(1002)));
        String wav = new SpeexFileDecoderHelper(spx.getPath()).decode();
        assertEquals(said.get(), new WaveFileReader(wav).getData()[0].length);

        // a hold shorter than a second is refused, and the overlay says why
        t = SystemClock.uptimeMillis();
        send.tv_presssay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        send.tv_presssay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(shows(screen, "录音时间太短"));
        assertFalse(shows(screen, "手指上滑，取消发送"));
    }

    /** 李患者's voice, its file gone from the phone (a cleared cache): the first tap fetches it and it plays. */
    @Test
    public void receivedVoiceWhoseFileIsGonePlaysOnTheFirstTap() throws Exception {
        playsOnTheFirstTap("c10002");
    }

    /** The user's own voice, its file gone from the phone: the first tap fetches it and it plays. */
    @Test
    public void ownVoiceWhoseFileIsGonePlaysOnTheFirstTap() throws Exception {
        playsOnTheFirstTap("c10001");
    }

    /** A voice row that showed the user's own voice still being sent, bound again to 李患者's voice: no spinner on it. */
    @Test
    public void voiceRowBoundToAnotherVoiceDropsTheSendingSpinner() throws Exception {
        ChatMessageActivity screen = open();
        com.norvobex.view.ChatMsgItemVoiceRightView row = new com.norvobex.view.ChatMsgItemVoiceRightView(screen);
        row.setActivity(screen);
        String[] senders = {"c10001", "c10002"};
        for (int i = 0; i < senders.length; i++) {
            com.norvobex.bean.ChatMsgEntity chat = new com.norvobex.bean.ChatMsgEntity();
            chat.id = "voice-" + i;
            chat.send_user_id = senders[i];
            chat.setContenttype(2);
            chat.text = "[语音]";
            chat.voice_time = 2;
            chat.voiceaddress = com.norvobex.utile.ConsUtil.dir_appcache_voice + "/said-" + i + ".spx";
            chat.msg_send_longdate = System.currentTimeMillis();
            chat.send_status = i == 0 ? 2 : 0;
            row.setData(chat, i, true, null);
        }
        assertEquals(View.GONE, row.progressbar.getVisibility());
    }

    /** The media thread, told to play as soon as it is started, hands that back to the screen. */
    @Test
    public void mediaThreadTakesPlayRightAfterItStarts() throws Exception {
        final java.util.List<Integer> back = new java.util.ArrayList<Integer>();
        android.os.Handler screen = new android.os.Handler(android.os.Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                back.add(msg.what);
            }
        };
        com.norvobex.service.MediaControlThread media = new com.norvobex.service.MediaControlThread(screen);
        media.start();
        media.play();
        waitFor(() -> !back.isEmpty());
        assertEquals(18, (int) back.get(0));
        media.quit();
    }

    /** A 2'' voice of the chat from the sender, served at its address but not on the phone, tapped once, is heard. */
    private void playsOnTheFirstTap(String sender) throws Exception {
        // the voice: a second of a 400 Hz tone, recorded as the app records
        File spx = new File(ctx.getCacheDir(), "said.spx");
        com.norvobex.speex.SpeexVoiceTest.recordTone(spx);
        com.norvobex.bean.ChatMsgEntity chat = new com.norvobex.bean.ChatMsgEntity();
        chat.id = "voice-" + sender;
        chat.chat_user_id = "c10001";
        chat.group_id = "c10002";
        chat.type = "3";
        chat.send_user_id = sender;
        chat.setContenttype(2);
        chat.text = "[语音]";
        chat.voice_time = 2;
        chat.voiceaddress = com.norvobex.utile.ConsUtil.dir_appcache_voice + "/said-" + sender + ".spx";
        chat.voiceaddress_url = hosts.rest.baseUrl() + "files/" + hosts.data.storeFile("said.spx", java.nio.file.Files.readAllBytes(spx.toPath()));
        chat.msg_send_longdate = System.currentTimeMillis();
        chat.send_status = 0;
        com.norvobex.db.DBUtil.insertChatBeantoDB(ctx, chat);

        ChatMessageActivity screen = open();
        ListView rows = ((com.norvobex.view.pulltorefresh.PullToRefreshListView) screen.findViewById(R.id.pullListView_chatlist)).getRefreshableView();
        waitFor(() -> listed(rows, "2''"));
        final java.util.concurrent.atomic.AtomicBoolean heard = new java.util.concurrent.atomic.AtomicBoolean();
        org.robolectric.shadows.ShadowAudioTrack.OnAudioDataWrittenListener sink = (track, data, format) -> heard.set(true);
        org.robolectric.shadows.ShadowAudioTrack.addAudioDataListener(sink);
        try {
            // the voice's bubble (its picture, and no word)
            Taps.tap(rows.findViewById("c10001".equals(sender) ? R.id.Lilayout_chat_right : R.id.Lilayout_chat_left));
            waitFor(heard::get);
            // the voice plays to its end here, so its end is not left to the next case
            waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "SpeexPlayer".equals(t.getName())));
        } finally {
            org.robolectric.shadows.ShadowAudioTrack.removeAudioDataListener(sink);
        }
    }

    /** A picture reached the peer: the receiver's reader takes its bytes, then its address, which serves them; its header. */
    private ChatNewPicBean pictureReachedThePeer() throws Exception {
        waitFor(() -> peerBody(1002) != null);
        Object[] got = null;
        ChatNewPicBean head = new ChatNewPicBean();
        synchronized (peerGot) {
            for (com.norvobex.protocol.Packet p : peerGot) {
                if (p.getOperation() == 1002) {
                    got = com.norvobex.protocol.ByteUtils.byte2PicBody(p.getBody());
                    PacketUtils.wrapHeader(p.getHeader(), head);
                }
            }
        }
        assertNotNull(served((String) got[1]));
        assertTrue(((byte[]) got[0]).length > 0);
        assertTrue(java.util.Arrays.equals(served((String) got[1]), (byte[]) got[0]));
        return head;
    }

    /** Opens the send view's panel of more items from its + icon, which has a picture but no word (MessageSendView gives its icons none). */
    private static void more(Activity screen) {
        Taps.tap(((ViewGroup) ((MessageSendView) screen.findViewById(R.id.send_view)).getChildAt(0)).getChildAt(3));
    }
}
