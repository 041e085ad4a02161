/*
 * title() fixes the day, and load() replaces the base loading. It shows the date at once and sends
 * the report request. On success it appends the summary lines to the header and passes the rows
 * parsed from the raw text to show; on error it shows an empty list. Only the raw string is used,
 * because callback(Object) does nothing.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norvobex.activity.activity_II.RemoteListActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.Request;
import com.norvobex.net.Request.SparrowSleepReportRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The sleep report of one day (sleep/reportDay.do): "date" (yyyy-MM-dd) names the day, today when
 * it is missing. The report's times are listed under the sleep page's words; its stage list, when
 * it has one, below.
 */
public class SparrowSleepReportActivity extends RemoteListActivity {

    private String date;

    public static void start(Context context) {
        Intent intent = new Intent(context, SparrowSleepReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String title() {
        // date is set here, and request() and load() read it afterwards.
        date = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
            // A missing or empty extra falls back to today, formatted with sdf_ymd.
            date = SiXinApplication.sdf_ymd.format(new java.util.Date());
        }
        return "睡眠报告";
    }

    @Override
    protected Request request() {
        return new SparrowSleepReportRequest(ConsUtil.user_id, date);
    }

    @Override
    protected void load() {
        // Set before the request is sent, so the day is visible while the report loads.
        tvHeader.setText(date);
        tvHeader.setVisibility(View.VISIBLE);
        // Because this replaces the base load, the callbacks below are the only response handling.
        RequestManager.getInstance().sendRequest(request().withResponse(Object.class, new AppCallback<Object>() {
            @Override
            public void callbackString(String result) {
                // Each summary line begins with a newline, so the lines sit under the date.
                tvHeader.setText(date + summary(result));
                show(rowsOf(result));
            }

            @Override
            public void callback(Object result) {
            }

            @Override
            public void onError(Exception e) {
                // A failed request still ends with an empty list shown.
                show(new ArrayList<JSONObject>());
            }
        }));
    }

    /** The report's times under the words the sleep page shows them with, one line each. */
    static String summary(String json) {
        // Key and label pairs, in the order the lines appear.
        String[][] words = {{"time_bed", "上床时间："}, {"time_fall_asleep", "睡着时间："}, {"time_out_bed", "已离床："},
                {"sleepTime", "睡眠时长："}};
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            // A response without a data object gives an empty summary.
            for (int i = 0; data != null && i < words.length; i++) {
                String value = text(data, words[i][0]);
                // Empty values are left out; data holding only sleepTime yields one line, a
                // newline followed by 睡眠时长： and the value.
                if (value.length() > 0) {
                    sb.append('\n').append(words[i][1]).append(value);
                }
            }
        } catch (JSONException e) {
            // no report
        }
        // The result is also empty when the text is not valid JSON.
        return sb.toString();
    }

    @Override
    protected String rowText(JSONObject row) {
        return text(row, "startTime", "time") + "  " + text(row, "type", "state", "name") + "  " + text(row, "duration", "value");
    }
}
