/*
 * Lets the user enter a systolic and a diastolic blood-pressure reading with a time of day, then
 * submits them to the server. findViewId builds the screen and puts the current HH:mm into the
 * shared seletime field. The time row opens an hour-and-minute picker that overwrites seletime.
 * The submit button validates both inputs, joins today's date to seletime and calls
 * upBloodPressure, whose successful response opens the result screen. setListener uses views
 * assigned in findViewId, so it can only run after it.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DateBean;
import com.norvobex.bean.SearchHosiptalBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.SparrowFamousHospitalRequest;
import com.norvobex.net.Request.SparrowUpBloodPressureRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.CustomEditView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BloodpressureentryActivity extends TitleActivity implements View.OnClickListener{
    private Button ratedoctor;
    private RelativeLayout relat_time;
    private TextView tvtime;
    /**
     * Holds the chosen time as "HH:mm". It is seeded in findViewId, replaced by each picker
     * confirmation, and joined to today's date when the reading is submitted.
     */
    private String seletime;

    private RefreshLayout refreshLayout;

    private RadioButton radio1;
    private RadioButton radio2;
    private RadioButton radio3;
    private RadioButton radio4;
    private RadioButton radio5;


    /**
     * Message codes for the handler below; only doRequest posts them.
     */
    public static final int Dynamic_Success = 1;
    public static final int Dynamic_Fail = 2;
    public static final int Dynamic_Error = 3;
    public static final int Dynamic_More = 4;

    /**
     * The handler is bound to the looper of the thread that builds the activity. Every case breaks
     * and the callback returns false, so a posted code is received but changes no state here.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    break;
                case Dynamic_Fail:
                    break;
                case Dynamic_Error:
                    break;
                case Dynamic_More:
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context, such as the
     * application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BloodpressureentryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findViewId() {
        // The inflated layout must be added before the findViewById calls below, or they would
        // return null.
        View mView = View.inflate(this, R.layout.sparrow_manualentry, null);
        addView(mView);
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("手动录入");

        ratedoctor = (Button) findViewById(R.id.ratedoctor);
        relat_time = (RelativeLayout) findViewById(R.id.relat_time);
        tvtime=(TextView) findViewById(R.id.tv_time);
        add_bloodtop=(CustomEditView) findViewById(R.id.add_bloodtop);
        add_bloodlow=(CustomEditView) findViewById(R.id.add_bloodlow);


        // Neither listener loads anything; each ends its own animation at once so the indicator
        // does not stay visible. resetNoMoreData also clears any "no more data" state on the
        // footer.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableClipFooterWhenFixedBehind(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh();
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
            }
        });

        // Seeding seletime here means a submit works even if the picker was never opened, and
        // seletime is never null after this point.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        seletime = formatter.format(curDate);
        tvtime.setText(seletime);
    }

    private CustomEditView add_bloodtop;
    private CustomEditView add_bloodlow;
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // These views are assigned in findViewId, so calling this earlier would throw a
        // NullPointerException.
        tvLeft.setOnClickListener(this);
        ratedoctor.setOnClickListener(this);
        relat_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.ratedoctor:
                // The readings are taken as raw text and are not checked as numbers. Only
                // emptiness is tested below.
                String systolic = add_bloodtop.getText().toString();
                String diastolic = add_bloodlow.getText().toString();
                SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate2 = new Date(System.currentTimeMillis());
                // Builds a "yyyy-MM-dd HH:mm" timestamp from today's date and the picked time. For
                // example, seletime "07:45" gives "<today> 07:45". The date part is always today,
                // because the picker offers only hours and minutes.
                uptime = formatter2.format(curDate2)+" "+seletime;

                // Each break inside an if leaves the switch, so the request is skipped after the
                // dialog. Systolic is checked first, so at most one prompt appears per tap.
                if(TextUtils.isEmpty(systolic)){
                    CordovaUtils.ShowMessageDialog(BloodpressureentryActivity.this, 1, "请填写收缩压数据");
                    break;
                }
                if(TextUtils.isEmpty(diastolic)){
                    CordovaUtils.ShowMessageDialog(BloodpressureentryActivity.this, 1, "请填写舒张压数据");
                    break;
                }

                // The literal "0" is passed as the bloodpressure parameter.
                upBloodPressure(systolic,diastolic,uptime,"0");


                break;
            case R.id.relat_time:
                // The pattern has a trailing space and two more spaces are appended, so the
                // preselect string carries three spaces between the date and the time. It is only
                // used to position the picker's wheels.
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd ");
                Date curDate1 = new Date(System.currentTimeMillis());
                Log.e("TAG",formatter1.format(curDate1)+"  "+seletime);
                // Empty start and end strings leave the picker's range bounds null in
                // getIntoCalendar.
                getIntoCalendar("","",formatter1.format(curDate1)+"  "+seletime,"选择时间");
                break;
        }
    }
    private String uptime;
    private TextView tv_heartnuber;
    private TextView heartrateinfor;
    /**
     * Sends the reading with most request fields empty; the last argument is fixed at "3". Only a
     * code of "0" moves on to the result screen, passing the returned data. Every other code shows
     * the server message. onError shows a dialog, so a network failure is reported to the user.
     */
    private void upBloodPressure(String systolic,String diastolic,String time,String bloodpressure) {
        RequestManager.getInstance().sendRequest(new SparrowUpBloodPressureRequest("",systolic,diastolic,"",bloodpressure,"","",time,"3")
                .withResponse(DateBean.class, new AppCallback<DateBean>() {

                    @Override
                    public void callbackString(String data) {

                    }

                    @Override
                    public void onError(Exception e) {
                        CordovaUtils.ShowMessageDialog(BloodpressureentryActivity.this, 1, "提交失败");
                    }
                    @Override
                    public void callback(final DateBean healthBaseBean) {

                        if ("0".equals(healthBaseBean.code)) {
                            BloodPressureinforActivity.start(BloodpressureentryActivity.this,healthBaseBean.data);
                        } else {
                            CordovaUtils.ShowMessageDialog(BloodpressureentryActivity.this, 1, healthBaseBean.message);
                        }
                    }
                }));
    }

    /**
     * Parses each non-empty string with "yyyy-MM-dd HH:mm" into a Calendar and leaves empty ones
     * null. It then opens the picker with those bounds and that initial value.
     */
    public void getIntoCalendar(String doctorTimeS, String doctorTimeE, String time,String title) {
        Calendar selectedDate = null;
        Calendar startDate = null;
        Calendar endDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Each parse has its own ParsePosition because parse advances the index it is given. A
        // shared one would make later parses start partway into the text.
        ParsePosition pos = new ParsePosition(0);
        ParsePosition pos1 = new ParsePosition(0);
        ParsePosition pos2 = new ParsePosition(0);
        if (!TextUtils.isEmpty(doctorTimeS)){
            startDate = Calendar.getInstance();
            Date startDate_t = formatter.parse(doctorTimeS, pos);
            startDate.setTime(startDate_t);
        }
        if (!TextUtils.isEmpty(doctorTimeE)){
            endDate = Calendar.getInstance();
            Date endDate_t = formatter.parse(doctorTimeE, pos1);
            endDate.setTime(endDate_t);
        }
        if (!TextUtils.isEmpty(time)){
            selectedDate = Calendar.getInstance();
            Date selectedDate_t = formatter.parse(time, pos2);
            selectedDate.setTime(selectedDate_t);
        }
        // In HOURS_MINS mode only the time matters. The confirmed Date is reduced to "HH:mm" by
        // getTime, stored in seletime and shown in the label, so the next submit uses it.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                seletime = getTime(date);
                tvtime.setText(seletime);
            }
        })
                .setType(TimePickerView.Type.HOURS_MINS)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setTitleText(title)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(0xFF5CC6AC)
                .setCancelColor(0xFF5CC6AC)
                .setRangDate(startDate,endDate)
                .isCenterLabel(false)
                .build();
        // This Calendar is created but not used by the rest of the method.
        Calendar instance = Calendar.getInstance();
        // Positions the wheels on the parsed time. selectedDate is null when the time string is
        // empty.
        pvTime.setDate(selectedDate);
        pvTime.show();
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
    }
    /**
     * Formats only the hour and minute of the picked Date, for example 14:05 becomes "14:05".
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    /**
     * Searches hospitals by keyword behind a loading dialog. Each outcome posts a Dynamic_* code
     * to the handler; failures and non-"0" codes also show a dialog.
     */
    private void doRequest(final String keyWord) {
        RequestManager.getInstance().sendRequest(new SparrowFamousHospitalRequest(keyWord)
                .withResponse(SearchHosiptalBean.class, new AppCallback<SearchHosiptalBean>() {

                    @Override
                    public void callbackString(String data) {
                        Log.e("TAG", "推荐列表" + data);
                    }

                    @Override
                    public void onError(Exception e) {
                        handler.sendEmptyMessage(Dynamic_Error);
                        CordovaUtils.ShowMessageDialog(BloodpressureentryActivity.this, 1, "获取失败");
                    }
                    @Override
                    public void callback(final SearchHosiptalBean healthBaseBean) {

                        if ("0".equals(healthBaseBean.code)) {

                            handler.sendEmptyMessage(Dynamic_Success);
                        } else {
                            handler.sendEmptyMessage(Dynamic_Fail);
                            CordovaUtils.ShowMessageDialog(BloodpressureentryActivity.this, 1, healthBaseBean.message);
                        }
                    }
                }), new LoadingDialogImpls(this, "正在修改"));
    }
}
