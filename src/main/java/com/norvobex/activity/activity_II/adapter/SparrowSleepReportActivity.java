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
import java.util.Iterator;
import java.util.List;

/**
 * The sleep report of one day (sleep/reportDay.do): "date" (yyyy-MM-dd) names the day, today when
 * it is missing. The report's values are listed by name; its stage list, when it has one, below.
 */
public class SparrowSleepReportActivity extends RemoteListActivity {

    private String date;

    public static void start(Context context) {
        Intent intent = new Intent(context, SparrowSleepReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String title() {
        date = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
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
        tvHeader.setText(date);
        tvHeader.setVisibility(View.VISIBLE);
        RequestManager.getInstance().sendRequest(request().withResponse(Object.class, new AppCallback<Object>() {
            @Override
            public void callbackString(String result) {
                tvHeader.setText(date + summary(result));
                show(rowsOf(result));
            }

            @Override
            public void callback(Object result) {
            }

            @Override
            public void onError(Exception e) {
                show(new ArrayList<JSONObject>());
            }
        }));
    }

    /** The plain values of the report's "data" object, one "name: value" line each. */
    static String summary(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            List<String> keys = new ArrayList<String>();
            for (Iterator<String> it = data == null ? null : data.keys(); it != null && it.hasNext(); ) {
                keys.add(it.next());
            }
            for (String key : keys) {
                Object v = data.opt(key);
                if (!(v instanceof JSONObject) && !(v instanceof org.json.JSONArray)) {
                    sb.append('\n').append(key).append(": ").append(v);
                }
            }
        } catch (JSONException e) {
            // no report
        }
        return sb.toString();
    }

    @Override
    protected String rowText(JSONObject row) {
        return text(row, "startTime", "time") + "  " + text(row, "type", "state", "name") + "  " + text(row, "duration", "value");
    }
}
