/*
 * Date-picker screen with no content of its own. start passes a JSON array as the "time" extra;
 * onCreate takes its first element as an object with minDate, maxDate, selectDate and title and
 * hands them to getIntoCalendar. That method parses the dates as yyyy-MM-dd, builds a
 * year-month-day TimePickerView limited to that range, and shows it. A confirmed choice is
 * formatted the same way by getTime, passed to DatePlugin.setdta, and the activity finishes;
 * dismissing the picker also finishes it.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.norvobex.R;
import com.norvobex.plugins.DatePlugin;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeActivity extends AppCompatActivity {
    private static final String EXTRA_TIME = "time";

    /**
     * This static field holds, after onCreate, the payload read from the EXTRA_TIME extra.
     */
    private static String time;

    public static void start(Context context, String CurrentIndex) {
        Intent intent = new Intent();
        intent.setClass(context, TimeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TIME, CurrentIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_time);
        time = getIntent().getStringExtra(EXTRA_TIME);
        try {
            JSONArray ja = new JSONArray(time);
            // getString also returns a nested object as its JSON text, so the first element may be
            // an object or a string holding one; JSONObject parses either form.
            String s = ja.getString(0);
            JSONObject jb = new JSONObject(s);
            String minDate = jb.getString("minDate");
            String MaxDate = jb.getString("maxDate");
            String selectDate = jb.getString("selectDate");
            String type = jb.getString("title");

            getIntoCalendar(minDate, MaxDate, selectDate, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty strings leave the matching Calendar null, which is then passed as is to setRangDate or
     * setDate.
     */
    public void getIntoCalendar(String minDate, String MaxDate, String selectDate, String title) {

        Calendar min = null;
        Calendar max = null;
        Calendar select = null;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // Each parse gets its own ParsePosition because parse moves the position's index past the
        // text it read; reusing one would start the next parse at the wrong offset.
        ParsePosition pos = new ParsePosition(0);
        ParsePosition pos1 = new ParsePosition(0);
        ParsePosition pos2 = new ParsePosition(0);
        //先把日期转为Date类型
        if (!TextUtils.isEmpty(minDate)) {
            min = Calendar.getInstance();
            Date min_t = formatter.parse(minDate, pos);
            min.setTime(min_t);
        }
        if (!TextUtils.isEmpty(MaxDate)) {
            max = Calendar.getInstance();
            Date max_t = formatter.parse(MaxDate, pos1);
            max.setTime(max_t);
        }
        if (!TextUtils.isEmpty(selectDate)) {
            select = Calendar.getInstance();
            Date select_t = formatter.parse(selectDate, pos2);
            select.setTime(select_t);
        }

        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getTime(date);
                DatePlugin.setdta(time);
                finish();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xFF5CC6AC)//确定按钮文字颜色
                .setCancelColor(0xFF5CC6AC)//取消按钮文字颜色
                .setRangDate(min, max)//起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        Calendar calendar = Calendar.getInstance();

        // The selected date is set after build, so the wheels open on select rather than on the
        // current date.
        pvTime.setDate(select); //给滚轮设置默认时间
        pvTime.show();
        // Confirming also dismisses the picker, so finish can be reached from both listeners.
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                finish();
            }
        });
    }

    /**
     * Uses the same yyyy-MM-dd pattern as the parsing in getIntoCalendar, so returned strings
     * match the input format.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
