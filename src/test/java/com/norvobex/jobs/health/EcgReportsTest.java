package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alnotia.R;
import com.norvobex.Taps;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.adapter.EEGHisActivity;
import com.norvobex.activity.activity_II.test.BluetoothDeviceListActivity;
import com.norvobex.activity.activity_II.test.EEGInforActivity;
import com.norvobex.bean.HealthCommentBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparroweecSaveRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An ECG report as the result page saves it, found again in the history and opened; from it, 咨询 and 测量. */
@RunWith(RobolectricTestRunner.class)
public class EcgReportsTest extends HealthTestBase {

    @Test
    public void savedReportIsListedAndOpens() throws Exception {
        ConsUtil.user_id = "13800000002";
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginName("13800000002");
        // An array, so the callback can set the code from inside the anonymous class.
        final String[] saved = new String[1];
        // as the recording screen fills it: rates 52/71/118, 92 % normal, 6 % slightly and 2 % far off, 45 s
        RequestManager.getInstance().sendRequest(new SparroweecSaveRequest("13800000002", "52", "71", "118", "6", "92",
                "2", "610", "845", "1150", "3", "97", "1", "", "45").withResponse(HealthCommentBean.class,
                new AppCallback<HealthCommentBean>() {
                    // The response code is kept for the check after the wait.
                    public void callback(HealthCommentBean result) {
                        saved[0] = result.code;
                    }

                    public void callbackString(String str) {
                    }

                    // An error also sets the slot, so the wait ends and the assertion reports the
                    // failure.
                    public void onError(Exception e) {
                        saved[0] = "error";
                    }
                }));
        await("saved", () -> saved[0] != null);
        // Code "0" means the server saved the report.
        assertEquals("0", saved[0]);

        EEGHisActivity history = Robolectric.buildActivity(EEGHisActivity.class).setup().get();
        final RecyclerView list = history.findViewById(R.id.rv_recyclerview_data);
        // after the patient's earlier report (30 s)
        await("list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // the row shows the record's length, 45 s
        Taps.tap(history, "时长：00:45");
        final Intent[] open = new Intent[1];
        await("details", () -> (open[0] = startedFrom(history)) != null);
        assertEquals(EEGInforActivity.class.getName(), open[0].getComponent().getClassName());

        EEGInforActivity details = Robolectric.buildActivity(EEGInforActivity.class, open[0]).setup().get();
        assertEquals("71", ((TextView) details.findViewById(R.id.eeg_ave)).getText().toString());
        assertEquals("92%", ((TextView) details.findViewById(R.id.set_nuber)).getText().toString());
        // The report is classed as 疑似异常, the text checked here.
        assertEquals("疑似异常", ((TextView) details.findViewById(R.id.tv_result_type)).getText().toString());
        // 咨询: the chat with the patient's private doctor; 测量: the recorder's list, in place of the report
        Taps.tap(details, "咨询");
        await("chat", () -> (open[0] = startedFrom(details)) != null);
        assertEquals(ChatMessageActivity.class.getName(), open[0].getComponent().getClassName());
        // The chat is titled with the patient's private doctor's name.
        assertEquals("李卫东", open[0].getStringExtra("chatroom_title"));
        Taps.tap(details, "测量");
        // 测量 starts the device list and finishes the report, so the list replaces it.
        assertEquals(BluetoothDeviceListActivity.class.getName(), startedFrom(details).getComponent().getClassName());
        assertTrue(details.isFinishing());
    }
}
