/*
 * request() asks for every reading from one year before today up to today, and rowText formats
 * each returned row into a single line.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;

import com.norvobex.activity.activity_II.RemoteListActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.net.Request.Request;
import com.norvobex.net.Request.SparrowBloodPressureListRequest;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * All blood-pressure records of the last year (users/bloodPressure.do, type "1"), newest first
 * as the server sends them, one line each: time, systolic/diastolic and pulse.
 */
public class BloodpressureHistoryActivity extends RemoteListActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BloodpressureHistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected String title() {
        return "血压历史记录";
    }

    @Override
    protected Request request() {
        Calendar calendar = Calendar.getInstance();
        String endTime = SiXinApplication.sdf_ymd.format(calendar.getTime());
        // endTime is formatted before the year is subtracted, so one Calendar yields both ends of
        // the range.
        calendar.add(Calendar.YEAR, -1);
        return new SparrowBloodPressureListRequest(SiXinApplication.sdf_ymd.format(calendar.getTime()), endTime, "1");
    }

    @Override
    protected String rowText(JSONObject row) {
        // Each field is read through text with alternative key names. The line is the time, two
        // spaces, systolic/diastolic with mmHg, then the pulse.
        return text(row, "createTime", "measureTime", "time") + "  " + text(row, "systolic", "high", "sbp") + "/"
                + text(row, "diastolic", "low", "dbp") + " mmHg  脉搏 " + text(row, "pulse", "heartRate");
    }
}
