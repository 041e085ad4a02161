package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.norvobex.activity.activity_II.SparrowHeartRateSucActivity;
import com.norvobex.activity.activity_II.SparrowLiveListActivity;
import com.norvobex.activity.activity_II.SparrowHeartRatingActivity;
import com.norvobex.activity.activity_II.test.EcgPicHelper;
import com.norvobex.activity.live.PlayerLiveActivity;
import com.norvobex.activity.live.RoomMessagesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.time.Duration;

/** The live list and room, the quick heart-rate measurement and the ECG picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveAndDevicesTest extends ScreenTestBase {

    @Test
    public void liveRoomShowsTheAnchorAndTheViewersMessages() throws Exception {
        startIm();
        // the live list shows the stand-in's rooms; the first opens in the player
        SparrowLiveListActivity lives = Robolectric.buildActivity(SparrowLiveListActivity.class).setup().get();
        final android.support.v7.widget.RecyclerView rooms = lives.findViewById(com.norvobex.R.id.rv_recyclerview_data);
        waitFor(() -> rooms.getAdapter().getItemCount() == 2);
        lives.onItemChildClick(null, null, 0);
        PlayerLiveActivity player = next(lives, PlayerLiveActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RoomMessagesView messages = find(player, RoomMessagesView.class);
        messages.setShowInputView(true);
        messages.getInputView().setText("医生好");
        find(messages, Button.class).performClick();
        ListView list = find(messages, ListView.class);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getView(0, null, list).toString().length() > 0);
        assertEquals("", messages.getInputView().getText().toString());
    }

    @Test
    public void heartRateIsTheAverageOfTheSensorReadings() throws Exception {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sm);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        shadow.addSensor(sensor);
        SparrowHeartRatingActivity screen = Robolectric.buildActivity(SparrowHeartRatingActivity.class).setup().get();
        for (float bpm : new float[]{0f, 70f, 75f, 250f}) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{bpm}).build());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("73", started(screen, SparrowHeartRateSucActivity.class).getStringExtra("heart"));
    }

    @Test
    public void ecgPictureIsDrawnAndSaved() throws Exception {
        int[] ecg = new int[250 * 25];
        for (int i = 0; i < ecg.length; i++) {
            ecg[i] = i % 250 < 10 ? 200 : 0;
        }
        EcgPicHelper helper = new EcgPicHelper(150);
        helper.ecgSampleHz = 250;
        helper.name = "张三";
        Bitmap bitmap = helper.drawEcgBitmap(ecg);
        assertEquals(1476, bitmap.getWidth());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ecg/strip.png");
        assertTrue(helper.saveBitmapWithPng(png.getPath(), bitmap));
        byte[] head = new byte[8];
        java.io.FileInputStream in = new java.io.FileInputStream(png);
        in.read(head);
        in.close();
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
    }
}
