/*
 * Starts the test hosts before each test and stops them after, then runs two upload paths against
 * them. The first test writes a 200 KiB file and queues it with TaskManager under chat id chat-1.
 * It waits for the returned thread and idles the main looper. It then checks the messages the
 * handler received, the reply JSON, and that the URL in the reply serves back the same bytes. The
 * second test calls SxHttpClient directly and logs its listener callbacks for one upload that
 * succeeds and one sent to a path that fails.
 */
package com.norvobex.uploadfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvobex.bean.NormalBean;
import com.norvobex.httpclient.HttpRequest;
import com.norvobex.net.IssParse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import hosts.Hosts;

/** A chat image uploads through TaskManager/MyUploadThread; the stored file is served back. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Hosts hosts;

    @Before
    public void up() throws Exception {
        hosts = Hosts.start();
    }

    @After
    public void down() {
        hosts.stop();
    }

    /**
     * Reads the stream to its end in 4 KiB chunks and closes it, so the served file can be
     * compared byte for byte.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            bos.write(b, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }

    @Test
    public void chatImageUploadsAndIsServed() throws Exception {
        // 200 * 1024 = 204800 bytes. Casting i * 31 to a byte makes each byte differ from its
        // neighbours, so a shifted or truncated copy fails the array comparison.
        byte[] content = new byte[200 * 1024];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        File img = tmp.newFile("photo.jpg");
        FileOutputStream fos = new FileOutputStream(img);
        fos.write(content);
        fos.close();

        final List<Message> got = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is kept for
                // the assertions.
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                got.add(copy);
            }
        };
        UpLoadFileBean bean = new UpLoadFileBean();
        bean.id = "chat-1";
        bean.filepath = img.getPath();
        bean.filetype = 3;
        MyUploadThread thread = TaskManager.getInstance().addUploadThread(bean, handler);
        // Waits up to 30 seconds for the upload thread. Its messages are only delivered when the
        // main looper is idled on the next line.
        thread.join(30000);
        shadowOf(Looper.getMainLooper()).idle();

        Message last = got.get(got.size() - 1);
        assertEquals(MyUploadThread.WHAT_IMAGE_DONE, last.what);
        // The first message has what 15002 and carries the chat id as obj. The last message is
        // WHAT_IMAGE_DONE.
        assertEquals(15002, got.get(0).what);
        assertEquals("chat-1", got.get(0).obj);
        assertEquals(100, thread.getProgress());
        // Once the upload has finished, the thread can no longer be found by its chat id.
        assertNull(TaskManager.getUploadThreadByChatID("chat-1"));

        NormalBean reply = IssParse.parse_NormalBean(last.getData().getString("json"));
        assertEquals(1, reply.result_code);
        assertNotNull(reply.data);
        assertEquals(img.getPath(), last.getData().getString("filepath"));
        // reply.data is fetched as a URL and must return exactly the bytes that were written.
        assertArrayEquals(content, readAll(HttpRequest.get(reply.data).stream()));
    }

    @Test
    public void sxHttpClientReportsProgressAndFailure() throws Exception {
        File voice = tmp.newFile("a.spx");
        FileOutputStream fos = new FileOutputStream(voice);
        fos.write(new byte[50000]);
        fos.close();
        final StringBuilder log = new StringBuilder();
        // Keeps the last pos passed to onProcess. After the full upload it must equal the file
        // size, 50000.
        final long[] last = new long[1];
        SxHttpClient client = new SxHttpClient();
        client.setProgressListener(new SxHttpClient.ProgressListener() {
            public void onSuccess(String json) {
                log.append("ok:").append(json);
            }

            public void onFailure(Exception ex) {
                log.append("fail:").append(ex.getClass().getSimpleName());
            }

            public void onProcess(long pos, long total) {
                last[0] = pos;
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("suffix", "spx");
        client.uploadFile("http://127.0.0.1:18080/upload/upfile.do", params, voice);
        // The asserts follow straight after uploadFile, so the callbacks must already have run by
        // the time it returns.
        assertTrue(log.toString(), log.toString().startsWith("ok:"));
        assertEquals(50000, last[0]);

        // Clears the log so the next assertion sees only the failing upload's callbacks.
        log.setLength(0);
        client.uploadFile("http://127.0.0.1:18080/no/such.do", params, voice);
        // An unknown path must yield exactly one onFailure, with an IOException, and no onSuccess.
        assertEquals("fail:IOException", log.toString());
    }
}
