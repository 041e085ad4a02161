/*
 * Opens a date picker for the web page and returns the chosen day as {"selectDate": "yyyy-MM-dd"}.
 * execute stores the callback in a static field and starts TimeActivity with the raw argument
 * array, and the static setdta lets that screen send the result back through the same field.
 * getIntoCalendar builds an in-place picker bounded by the min and max dates and answers through
 * the same static callback.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.TimeActivity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍：日期选择 插件使用
 */
public class DatePlugin extends CordovaPlugin {
    private static final int SDK_PAY_FLAG = 1;
    public static String TAG = DatePlugin.class.getSimpleName();
    //声明一个公共的CallbackContext对象
    public static CallbackContext callbackContext;
    private Activity activity;
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext mcallbackContext) throws JSONException {
        activity = cordova.getActivity();
        // Static; the latest call's context is the one setdta and the picker answer.
        callbackContext = mcallbackContext;
        if(action.equals("getIntoCalendar")) {
            String s = args.getString(0);
            //参数传递的方式为JSON格式
            JSONObject jb = new JSONObject(s);
            // All three keys must be present, since getString throws JSONException for a missing
            // key and that exception leaves execute before TimeActivity starts.
            String minDate = jb.getString("minDate");
            String MaxDate =  jb.getString("maxDate");
            String selectDate =  jb.getString("selectDate");
            // The whole array is passed as text, e.g. ["{\"minDate\":...}"], not the parsed
            // fields.
            TimeActivity.start(activity,args.toString());
            activity.overridePendingTransition(R.anim.popup_menu_enter_from_bottom, R.anim.popup_menu_exit_to_bottom);
            return true;
        }
        // Other actions are passed to the parent plugin.
        return super.execute(action, args, mcallbackContext);
    }

    /**
     * Wraps the time under "selectDate" and sends it as a JSON string; callbackContext is null
     * until execute has run, so this must follow an execute call.
     */
    public static  void setdta(String time){
        JSONObject jbData = new JSONObject();
        try {
            jbData.put("selectDate", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackContext.success(jbData.toString());

    }

    /**
     * Each bound is parsed as yyyy-MM-dd with its own ParsePosition starting at 0, and an empty
     * string keeps the current time from Calendar.getInstance().
     */
    public void getIntoCalendar(String minDate,String MaxDate,String selectDate){
            //时间选择器
            Calendar minD = Calendar.getInstance();
            Calendar maxD = Calendar.getInstance();
             //系统当前时间
             Calendar selectDD = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            ParsePosition pos = new ParsePosition(0);
            ParsePosition pos1 = new ParsePosition(0);
            ParsePosition pos2 = new ParsePosition(0);
             if(!TextUtils.isEmpty(minDate)){
                 Date min_t = formatter.parse(minDate, pos);
                 minD.setTime(min_t);
             }
        if(!TextUtils.isEmpty(MaxDate)){
            Date max_t = formatter.parse(MaxDate, pos1);
            maxD.setTime(max_t);
        }

        if(!TextUtils.isEmpty(selectDate)){
            Date select_t = formatter.parse(selectDate, pos2);
            selectDD.setTime(select_t);
        }

        // On confirmation the date is formatted by getTime and sent as a JSONObject rather than as
        // a string.
        TimePickerView pvTime = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getTime(date);
                JSONObject jbData = new JSONObject();
                try {
                    jbData.put("selectDate", time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                    callbackContext.success(jbData);

            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xFF5CC6AC)//确定按钮文字颜色
                .setCancelColor(0xFF5CC6AC)//取消按钮文字颜色
                .setRangDate(minD,maxD)//起始终止年月日设定
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                 .build();
        Calendar calendar = Calendar.getInstance();
        // Preselects the parsed selectDate, or the current date when none was given.
        pvTime.setDate(selectDD);
        pvTime.show();
    }

    /**
     * Formats in the default time zone with the same yyyy-MM-dd pattern used for parsing.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


}
