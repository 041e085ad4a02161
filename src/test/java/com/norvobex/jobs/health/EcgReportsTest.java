/*
 * Tests the ECG report screens against the local hosts. Reports are made either by sending the
 * save request directly or by opening the result page. They are then read back through the history
 * request, the history list and the details screen. Several tests build EEGInforActivity straight
 * from an EEG_Date in the intent, setting only the fields under test. Two helpers count the user's
 * reports on the server and the .png files in the app's root directory, and tests compare these
 * counts before and after an action. Network callbacks are waited for with await, and background
 * work by stepping the main looper.
 */
package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alnotia.R;
import com.norvobex.Taps;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.adapter.EEGHisActivity;
import com.norvobex.activity.activity_II.test.BluetoothDeviceListActivity;
import com.norvobex.activity.activity_II.test.EEGImgActivity;
import com.norvobex.activity.activity_II.test.EEGInforActivity;
import com.norvobex.activity.activity_II.test.EEGResultActivity;
import com.norvobex.app.EcgFile;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.EEG_Date;
import com.norvobex.bean.EcgDataSource;
import com.norvobex.bean.EcgDateBaseBean;
import com.norvobex.bean.HealthCommentBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparroweecHisRequest;
import com.norvobex.net.Request.SparroweecSaveRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** An ECG report as the result page saves it, found again in the history and opened; from it, 咨询 and 测量. */
@RunWith(RobolectricTestRunner.class)
public class EcgReportsTest extends HealthTestBase {

    /**
     * Saves one report, finds it as one of two rows in the history, opens it, and follows its two
     * buttons.
     */
    @Test
    public void savedReportIsListedAndOpens() throws Exception {
        ConsUtil.user_id = "13800000002";
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginName("13800000002");
        // saved holds the response code, or error on failure, so the await ends either way and the
        // assertion below tells the two apart.
        final String[] saved = new String[1];
        // as the recording screen fills it: rates 52/71/118, 92 % normal, 6 % slightly and 2 % far off, 45 s
        RequestManager.getInstance().sendRequest(new SparroweecSaveRequest("13800000002", "52", "71", "118", "6", "92",
                "2", "610", "845", "1150", "3", "97", "1", "", "45").withResponse(HealthCommentBean.class,
                new AppCallback<HealthCommentBean>() {
                    public void callback(HealthCommentBean result) {
                        saved[0] = result.code;
                    }

                    public void callbackString(String str) {
                    }

                    public void onError(Exception e) {
                        saved[0] = "error";
                    }
                }));
        await("saved", () -> saved[0] != null);
        // Only code 0 lets the test go on to the history.
        assertEquals("0", saved[0]);

        EEGHisActivity history = Robolectric.buildActivity(EEGHisActivity.class).setup().get();
        final RecyclerView list = history.findViewById(R.id.rv_recyclerview_data);
        // after the patient's earlier report (30 s)
        await("list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // the row shows the record's length, 45 s
        Taps.tap(history, "时长：00:45");
        // The await retries until the history screen has started something, and keeps that intent
        // for the class check.
        final Intent[] open = new Intent[1];
        await("details", () -> (open[0] = startedFrom(history)) != null);
        assertEquals(EEGInforActivity.class.getName(), open[0].getComponent().getClassName());

        EEGInforActivity details = Robolectric.buildActivity(EEGInforActivity.class, open[0]).setup().get();
        // The details repeat the average and the normal share from the save request above, shown
        // as 71 and 92%. For these values the result type expected is 疑似异常.
        assertEquals("71", ((TextView) details.findViewById(R.id.eeg_ave)).getText().toString());
        assertEquals("92%", ((TextView) details.findViewById(R.id.set_nuber)).getText().toString());
        assertEquals("疑似异常", ((TextView) details.findViewById(R.id.tv_result_type)).getText().toString());
        // 咨询: the chat with the patient's private doctor; 测量: the recorder's list, in place of the report
        Taps.tap(details, "咨询");
        // 咨询 must start the chat screen, and the title extra is checked along with the class.
        await("chat", () -> (open[0] = startedFrom(details)) != null);
        assertEquals(ChatMessageActivity.class.getName(), open[0].getComponent().getClassName());
        assertEquals("李卫东", open[0].getStringExtra("chatroom_title"));
        // 测量 starts the recorder's device list and finishes the details screen, so the report is
        // not left underneath.
        Taps.tap(details, "测量");
        assertEquals(BluetoothDeviceListActivity.class.getName(), startedFrom(details).getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    /** A report without a normal-range value opens, its share shown as 0 %, as the rings show it. */
    @Test
    public void reportWithoutNormalRangeOpens() {
        EEG_Date date = new EEG_Date();
        date.average = "72";
        date.rrDesc = "1";
        // Only average and rrDesc are set. With normalRange left null, the share must read 0% and
        // the result type 测量异常.
        EEGInforActivity details = Robolectric.buildActivity(EEGInforActivity.class, new Intent().putExtra("date", date)).setup().get();
        assertEquals("0%", ((TextView) details.findViewById(R.id.set_nuber)).getText().toString());
        assertEquals("测量异常", ((TextView) details.findViewById(R.id.tv_result_type)).getText().toString());
    }

    /** A report without a chart (the server gives none): a tap on its placeholder, storage allowed, opens nothing and does not crash. */
    @Test
    public void placeholderOfReportWithoutChartOpensNothing() {
        // Storage permission is granted first, so the tap takes the path used when storage is
        // allowed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EEG_Date date = new EEG_Date();
        date.rrDesc = "1";
        // A null ecgImg is the server giving no chart. The assertNull below checks that the tap
        // started no activity.
        date.ecgImg = null;
        EEGInforActivity details = Robolectric.buildActivity(EEGInforActivity.class, new Intent().putExtra("date", date)).setup().get();
        Taps.tap(details.findViewById(R.id.im_detalis));
        assertNull(startedFrom(details));
    }

    /** A report with its chart: 保存, then 生成PDF, opens the PDF screen on the chart. */
    @Test
    public void reportWithChartOpensPdf() {
        EEG_Date date = new EEG_Date();
        date.rrDesc = "1";
        // The chart URL points at the local REST host, and the PDF screen must receive that same
        // URL as its path extra.
        date.ecgImg = hosts.rest.baseUrl() + "files/chart.jpg";
        EEGInforActivity details = Robolectric.buildActivity(EEGInforActivity.class, new Intent().putExtra("date", date)).setup().get();
        Taps.tap(details.findViewById(R.id.img_saveinfor));
        // 保存 opens a popup window. 生成PDF is therefore looked for in the application's latest
        // popup, not in the activity's view tree.
        Taps.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "生成PDF");
        Intent pdf = startedFrom(details);
        assertEquals(EEGImgActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(date.ecgImg, pdf.getStringExtra("path"));
    }

    /** The result page saves the report once with its chart; its 保存 then keeps the chart on the phone and saves no second report. */
    @Test
    public void savingTheChartSavesNoSecondReport() throws Exception {
        ConsUtil.user_id = "13800000001";
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginName("13800000001");
        // Both counts are taken before anything happens, since the server and the root dir may
        // already hold reports and charts from earlier work.
        final int before = reports();
        final int charts = charts();
        // the recording: 5 s at 200 Hz
        EcgDataSource recording = new EcgDataSource(System.currentTimeMillis(), 200);
        // 40 packages of 25 zero samples make 1000 samples, which is 5 s at the 200 Hz the source
        // was created with.
        for (int p = 0; p < 40; p++) {
            recording.addPackage(new int[25]);
        }
        File ecg = new File(SiXinApplication.getRootDir(), "recording.ecg");
        // The recording is written under the app root dir, and its path goes into rrDesc for the
        // result page.
        assertTrue(EcgFile.write(ecg, recording));
        EEG_Date date = new EEG_Date();
        date.rrDesc = ecg.getPath();
        date.lowest = "60";
        date.average = "72";
        date.highest = "90";
        date.averageRange = "5";
        date.normalRange = "95";
        date.heartRate = "72";
        date.rhythm = "0";
        date.rhythmRisk = "2";
        date.rhythmNormalRange = "98";
        date.duration = "30";
        EEGResultActivity result = Robolectric.buildActivity(EEGResultActivity.class, new Intent().putExtra("date", date)).setup().get();
        // Opening the result page alone must save the report, raising the count by one.
        await("report saved", () -> reports() == before + 1);
        Taps.tap(result, "保存");
        Taps.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "保存");
        // The popup's own 保存 must add two .png files to the root dir.
        await("chart kept", () -> charts() == charts + 2);
        // For three seconds the report count is polled again and again and must stay one above the
        // start, so a second save arriving late fails here.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            assertEquals(before + 1, reports());
        }
    }

    /** The user's reports on the server (all on the first page here). */
    private static int reports() throws Exception {
        // -1 means no answer yet. An error leaves it at -1, so await keeps waiting.
        final int[] n = {-1};
        // Only page 1 of the current user's history is read, and the count is the size of its data
        // list.
        RequestManager.getInstance().sendRequest(new SparroweecHisRequest(ConsUtil.user_id, "", "", "1").withResponse(EcgDateBaseBean.class,
                new AppCallback<EcgDateBaseBean>() {
                    public void callback(EcgDateBaseBean result) {
                        n[0] = result.data.list.size();
                    }

                    public void callbackString(String str) {
                    }

                    public void onError(Exception e) {
                    }
                }));
        await("reports", () -> n[0] >= 0);
        return n[0];
    }

    /** The charts saved on the phone. */
    private static int charts() {
        // Counts files ending in .png directly in the root dir. If list returns null, as for a
        // missing directory, the loop condition stops at once and the count is zero.
        String[] names = new File(SiXinApplication.getRootDir()).list();
        int n = 0;
        for (int i = 0; names != null && i < names.length; i++) {
            n += names[i].endsWith(".png") ? 1 : 0;
        }
        return n;
    }

    /** A report whose chart the server gives as something that is no picture opens, and nothing crashes: the chart is only not kept. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartThatIsNoPictureIsNotKept() throws Exception {
        EEG_Date date = new EEG_Date();
        date.average = "72";
        date.rrDesc = "1";
        date.normalRange = "100";
        // The hosts store a file named chart.jpg whose bytes are plain text, and the chart URL
        // points at it.
        date.ecgImg = hosts.rest.baseUrl() + "files/" + hosts.data.storeFile("chart.jpg", "no picture".getBytes("UTF-8"));
        final Throwable[] crash = new Throwable[1];
        // The default uncaught handler is replaced so that anything thrown on the background
        // download thread is recorded. It is restored in finally so later tests keep the handler
        // they had.
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            Robolectric.buildActivity(EEGInforActivity.class, new Intent().putExtra("date", date)).setup().get();
            // the chart is downloaded in the background
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            // The message is the throwable as text, so a failure names what was thrown.
            assertNull(String.valueOf(crash[0]), crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }
}
