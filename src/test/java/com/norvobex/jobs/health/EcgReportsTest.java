package com.norvobex.jobs.health;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alnotia.R;
import com.norvobex.Taps;
import com.norvobex.activity.activity_II.adapter.EEGHisActivity;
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

/** An ECG report as the result page saves it, found again in the history and opened. */
@RunWith(RobolectricTestRunner.class)
public class EcgReportsTest extends HealthTestBase {

    @Test
    public void savedReportIsListedAndOpens() throws Exception {
        ConsUtil.user_id = "13800000001";
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putLoginName("13800000001");
        final String[] saved = new String[1];
        // as the recording screen fills it: rates 52/71/118, 92 % normal, 6 % slightly and 2 % far off
        RequestManager.getInstance().sendRequest(new SparroweecSaveRequest("13800000001", "52", "71", "118", "6", "92",
                "2", "610", "845", "1150", "3", "97", "1", "", "30").withResponse(HealthCommentBean.class,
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
        assertEquals("0", saved[0]);

        EEGHisActivity history = Robolectric.buildActivity(EEGHisActivity.class).setup().get();
        final RecyclerView list = history.findViewById(R.id.rv_recyclerview_data);
        await("list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // the row shows the record's length, 30 s
        Taps.tap(history, "时长：00:30");
        final Intent[] open = new Intent[1];
        await("details", () -> (open[0] = startedFrom(history)) != null);
        assertEquals(EEGInforActivity.class.getName(), open[0].getComponent().getClassName());

        EEGInforActivity details = Robolectric.buildActivity(EEGInforActivity.class, open[0]).setup().get();
        assertEquals("71", ((TextView) details.findViewById(R.id.eeg_ave)).getText().toString());
        assertEquals("92%", ((TextView) details.findViewById(R.id.set_nuber)).getText().toString());
        assertEquals("疑似异常", ((TextView) details.findViewById(R.id.tv_result_type)).getText().toString());
    }
}
