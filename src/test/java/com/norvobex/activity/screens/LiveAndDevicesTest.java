/*
 * Drives the app's screens under Robolectric against the servers that ScreenTestBase starts, and
 * checks five paths: a viewer's room message reaching another IM account over real sockets, the
 * time parameter the live list sends, the health tab's tiles and the report rows built from server
 * data, the heart-rate screen's averaging of sensor events, and the ECG bitmap being drawn and
 * written as a PNG. Each test runs on a fresh application from the base class's @Before. Results
 * arrive on other threads, so each test polls with waitFor, which also runs the main looper. A
 * test that replaces a REST route puts the original back in finally, so later tests see the usual
 * handler.
 */
package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.FragmentII.SparrowHealthFindFragment;
import com.norvobex.R;
import com.norvobex.activity.activity_II.BluetoothConnActivity2;
import com.norvobex.activity.activity_II.SparrowHeartRateSucActivity;
import com.norvobex.activity.activity_II.adapter.HealthRecordsActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.bean.RecordsData;
import com.norvobex.net.Request.SparrowStepUpRequest;
import com.norvobex.activity.activity_II.SparrowLiveListActivity;
import com.norvobex.activity.activity_II.SparrowHeartRatingActivity;
import com.norvobex.activity.activity_II.test.EcgPicHelper;
import com.norvobex.activity.live.PlayerLiveActivity;
import com.norvobex.activity.live.RoomMessagesView;
import com.norvobex.bean.LiveChatBean;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.SocketMyFactory;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import hosts.HealthEndpoints;
import hosts.MonitorEndpoints;

/**
 * The live list and room (a viewer's message reaches the anchor in it), the health tab's tiles, the quick heart-rate
 * measurement and the ECG picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveAndDevicesTest extends ScreenTestBase {

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the room's panel shares a smaller screen so that its input row (发送) is squeezed
    public void liveRoomShowsTheAnchorAndTheViewersMessages() throws Exception {
        // 李患者 signed in
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putConsUtil_UserId("10002");
        // The app's own IM service logs in as the viewer before any screen opens, so the room can
        // later send the viewer's message over the app's socket.
        imLogin("13800000002", "c10002");
        // the anchor, 李卫东, on his own link, greets his room
        final List<Packet> anchorGot = new CopyOnWriteArrayList<Packet>();
        // The second account has its own socket and reading thread. That thread appends frames
        // while the test streams over the list, which is why the list is a CopyOnWriteArrayList.
        final SocketMyFactory anchor = imAccount("13900000001", "acc_d2001", anchorGot);
        anchor.write(ProtocolControlor.packet2Bytes(1015, "欢迎", "live1", "acc_d2001", System.currentTimeMillis(), "text", "hello"));
        // The test waits for a 1005 frame answering the greeting before the viewer acts, so the
        // greeting's exchange is finished before the room is opened.
        waitFor(() -> anchorGot.stream().anyMatch(p -> p.getOperation() == 1005));
        // the live list shows the stand-in's rooms; the first opens in the player
        SparrowLiveListActivity lives = Robolectric.buildActivity(SparrowLiveListActivity.class).setup().get();
        final android.support.v7.widget.RecyclerView rooms = lives.findViewById(com.norvobex.R.id.rv_recyclerview_data);
        // The list fills asynchronously from the server's reply, and tapping a room by its title
        // only works once its row exists.
        waitFor(() -> rooms.getAdapter().getItemCount() == 2);
        com.norvobex.Taps.tap(lives, "冬季高血压的防治");
        // next launches the player with the intent the list actually started, so the player gets
        // whatever extras the tapped room put in it.
        PlayerLiveActivity player = next(lives, PlayerLiveActivity.class);
        // Idling lets the player's posted setup run before the view tree is searched for the
        // message panel.
        shadowOf(Looper.getMainLooper()).idle();
        RoomMessagesView messages = find(player, RoomMessagesView.class);
        // The comment button opens the input row, and the send button then posts the typed text.
        com.norvobex.Taps.tap(player, "评论");
        messages.getInputView().setText("医生好");
        com.norvobex.Taps.tap(player, "发送");
        ListView list = find(messages, ListView.class);
        // The viewer's own message shows at once as the single row of the panel's list, and the
        // input is emptied after sending.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getView(0, null, list).toString().length() > 0);
        assertEquals("", messages.getInputView().getText().toString());
        // the anchor, in the room, gets the viewer's message
        final LiveChatBean got = new LiveChatBean();
        waitFor(() -> anchorGot.stream().anyMatch(p -> p.getOperation() == 1015));
        // findFirst takes the earliest 1015 frame the anchor received after the wait above, and
        // wrapHeader fills the bean's fields from its body so the text can be compared.
        PacketUtils.wrapHeader(anchorGot.stream().filter(p -> p.getOperation() == 1015).findFirst().get().getBody(), got);
        assertEquals("医生好", got.content);
        // Disconnecting ends the anchor's socket, and with it the reading loop, so neither
        // outlives the test.
        anchor.disconnect();
    }

    /** The live list asks for the rooms from its date anchor: the moment it opened, then (loading more) its top room's date. */
    @Test
    @SuppressWarnings("unchecked")
    public void liveListSendsItsDateAnchor() throws Exception {
        // The routes map is private, so reflection reads it to keep the original live/list.do
        // handler, which the wrapper delegates to and finally restores.
        java.lang.reflect.Field routes = hosts.RestServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        final hosts.RestServer.Handler rooms = ((Map<String, hosts.RestServer.Handler>) routes.get(hosts.rest)).get("live/list.do");
        final List<String> asked = new CopyOnWriteArrayList<String>();
        // The wrapper only records each request's time parameter and then forwards it, so the
        // rooms the list shows are unchanged.
        hosts.rest.route("live/list.do", (req, srv) -> {
            asked.add(String.valueOf(req.p("time")));
            return rooms.handle(req, srv);
        });
        try {
            // The time is taken before the screen is built. Its formatted text and the text taken
            // after the first request bracket the first request's anchor in a plain string
            // comparison, which orders these year-first, fixed-width texts by time.
            String opened = com.norvobex.app.SiXinApplication.sdf.format(new java.util.Date());
            SparrowLiveListActivity lives = Robolectric.buildActivity(SparrowLiveListActivity.class).setup().get();
            final android.support.v7.widget.RecyclerView list = lives.findViewById(R.id.rv_recyclerview_data);
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            // Opening the screen must send exactly one request.
            assertEquals(1, asked.size());
            assertTrue(asked.get(0), asked.get(0).compareTo(opened) >= 0
                    && asked.get(0).compareTo(com.norvobex.app.SiXinApplication.sdf.format(new java.util.Date())) <= 0);
            ((cn.bingoogolapple.refreshlayout.BGARefreshLayout) lives.findViewById(R.id.rl_recyclerview_refresh)).beginLoadingMore();
            // Loading more sends a second request, whose anchor must be a room's date from the
            // first page rather than the current time.
            waitFor(() -> asked.size() == 2);
            assertEquals("2026-12-14 19:00:00", asked.get(1));
        } finally {
            // Restoring the route in finally keeps later tests on the original handler even when
            // an assertion above fails.
            hosts.rest.route("live/list.do", rooms);
        }
    }

    @Test
    public void healthTabShowsTheLatestReadingsAndOpensTheirScreens() throws Exception {
        // The static user id matches the userName of the watch reading seeded below.
        ConsUtil.user_id = "13800000002";
        // signed in: the tabs keep the user (the home tab clears it for a signed-out app)
        com.norvobex.utile.SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginStatus("0");
        // The watch's reading carries parallel, comma-separated values and times. The tile must
        // show the value paired with the later time, 76, not the first one, 70.
        Map<String, String> watch = new HashMap<String, String>();
        watch.put("userName", "13800000002");
        watch.put("type", "心率");
        watch.put("monitoringValue", "70,76");
        watch.put("time", "2026-12-10 07:00:00,2026-12-10 07:05:00");
        HealthEndpoints.readings.add(watch);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        View tab = ((SparrowHealthFindFragment) MainActivity.mainFragments.get(3)).getView();
        final GridView grid1 = tab.findViewById(R.id.gridview);
        final GridView grid2 = tab.findViewById(R.id.gridview2);
        // The second grid is complete only after the server replies, when it holds two tiles.
        waitFor(() -> grid2.getAdapter().getCount() == 2);
        // the user's latest blood pressure (seeded) and the watch's latest heart rate
        assertEquals("135/88", tile(grid1, 1));
        assertEquals("135/88", tile(grid2, 0));
        assertEquals("76", tile(grid2, 1));
        // Tapping the blood-pressure tile with no view must start the Bluetooth connection screen.
        grid2.performItemClick(null, 0, 0);
        started(main, BluetoothConnActivity2.class);
    }

    @Test
    public void healthReportCountsTheUsersRecords() throws Exception {
        ConsUtil.user_name = "13800000002";
        // Uploading 2000 steps before the report opens makes the step row's numbers known.
        // sendAndWait returns only after the server answers "0".
        sendAndWait(new SparrowStepUpRequest("13800000002", "2000"));
        HealthRecordsActivity report = Robolectric.buildActivity(HealthRecordsActivity.class).setup().get();
        final ListView rows = report.findViewById(R.id.list_test);
        // Row 2 is the step row. 1.4km and 80 calories from 2000 steps mean 0.7 m and 0.04
        // calories per step.
        waitFor(() -> "1.4km".equals(((RecordsData) rows.getAdapter().getItem(2)).getValue()));
        assertEquals("共消耗80卡路里", ((RecordsData) rows.getAdapter().getItem(2)).getErnuber());
        // the two seeded blood pressures
        assertEquals("2次", ((RecordsData) rows.getAdapter().getItem(3)).getValue());
    }

    /**
     * The adapter builds a new view for the position instead of reading the grid's child, so the
     * tile's text can be read whether or not that cell is laid out.
     */
    private static String tile(GridView grid, int position) {
        View v = grid.getAdapter().getView(position, null, grid);
        return ((TextView) v.findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void heartRateIsTheAverageOfTheSensorReadings() throws Exception {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sm);
        // The heart-rate sensor is registered before the screen is built, so the screen finds a
        // sensor to listen to.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        shadow.addSensor(sensor);
        SparrowHeartRatingActivity screen = Robolectric.buildActivity(SparrowHeartRatingActivity.class).setup().get();
        // The expected 73 holds only if the 0 and 250 readings are left out: (70 + 75) / 2 = 72.5,
        // shown as 73. All four readings would average 98.75.
        for (float bpm : new float[]{0f, 70f, 75f, 250f}) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{bpm}).build());
        }
        // Sixteen seconds of looper time let the screen's measuring delay run out, so it moves on
        // to the result page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Intent done = started(screen, SparrowHeartRateSucActivity.class);
        assertEquals("73", done.getStringExtra("heart"));
        // the result page saves the quick test
        Robolectric.buildActivity(SparrowHeartRateSucActivity.class, done).setup();
        waitFor(() -> !MonitorEndpoints.quickTests.isEmpty());
        assertEquals("73", MonitorEndpoints.quickTests.get(0).get("hr"));
    }

    @Test
    public void ecgPictureIsDrawnAndSaved() throws Exception {
        // 25 seconds at 250 Hz gives 6250 samples. The first 10 samples of each second are 200 and
        // the rest are 0, one pulse per second.
        int[] ecg = new int[250 * 25];
        for (int i = 0; i < ecg.length; i++) {
            ecg[i] = i % 250 < 10 ? 200 : 0;
        }
        EcgPicHelper helper = new EcgPicHelper(150);
        helper.ecgSampleHz = 250;
        helper.name = "张三";
        Bitmap bitmap = helper.drawEcgBitmap(ecg);
        // For this strip and these settings the bitmap is 1476 pixels wide.
        assertEquals(1476, bitmap.getWidth());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ecg/strip.png");
        // The file goes into an ecg subdirectory of the cache directory, and the save must report
        // success.
        assertTrue(helper.saveBitmapWithPng(png.getPath(), bitmap));
        byte[] head = new byte[8];
        java.io.FileInputStream in = new java.io.FileInputStream(png);
        in.read(head);
        in.close();
        // A PNG file starts with an 8-byte signature whose bytes 1 to 3 spell PNG in ASCII.
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
    }
}
