/*
 * Builds a one-month date range ending today and requests the sleep records for the login name. It
 * formats one line per returned day, and a tap opens SparrowSleepReportActivity with that row's
 * date.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;

import com.norvobex.activity.activity_II.RemoteListActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.net.Request.Request;
import com.norvobex.net.Request.SparrowSleephisRequest;
import com.norvobex.utile.SharedPreferencesUtil;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * Sleep history of the last month (sleep/monthReport.do) for the signed-in phone number; a day
 * opens its sleep report.
 */
public class SleepHistoryActivity extends RemoteListActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SleepHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected String title() {
        return "睡眠历史";
    }

    @Override
    protected Request request() {
        Calendar calendar = Calendar.getInstance();
        String endTime = SiXinApplication.sdf_ymd.format(calendar.getTime());
        // endTime is formatted first. Subtracting a month clamps the day when the earlier month is
        // shorter, for example the 31st becomes the 30th.
        calendar.add(Calendar.MONTH, -1);
        // The user is named by the login name from shared preferences, not by ConsUtil.user_id as
        // in the report screen.
        return new SparrowSleephisRequest(SharedPreferencesUtil.getInstance(this).getLoginName(),
                SiXinApplication.sdf_ymd.format(calendar.getTime()), endTime);
    }

    @Override
    protected String rowText(JSONObject row) {
        return text(row, "date", "time", "day") + "  睡眠 " + text(row, "sleepTime", "duration", "sleep");
    }

    @Override
    protected void onRow(JSONObject row) {
        Intent intent = new Intent(this, SparrowSleepReportActivity.class);
        // Uses the same keys as rowText, so the report opens the day shown on the row. An empty
        // value makes the report fall back to today.
        intent.putExtra("date", text(row, "date", "time", "day"));
        startActivity(intent);
    }
}
