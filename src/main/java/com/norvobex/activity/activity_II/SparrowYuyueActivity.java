/*
 * Shows a confirmation screen for booking a course slot, then takes the user through a confirm
 * dialog, a payment-method pop-up and a payment-order request. initData reads a CourseModel and an
 * int from the launching intent and fills the doctor, type, date and user rows. It also shifts a
 * shared Calendar to the course day, which payTozhifuBall later formats again as the order date.
 * On code "0" the order reply is handed to aliPay, which posts SDK_PAY_FLAG from a worker thread
 * to mHandler. mHandler then updates the commit button on the thread that created the activity.
 */
package com.norvobex.activity.activity_II;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hmy.popwindow.PopItemAction;
import com.hmy.popwindow.PopWindow;
import com.norvobex.PayResult;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.AlipayBean;
import com.norvobex.bean.CourseModel;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowPayOrderInfoDcRequest;
import com.norvobex.net.Request.SparrowYueyuSaveRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.ToastAlone;
import com.norvobex.view.picker.DataPickerDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 麻雀医院预约
 */
public class SparrowYuyueActivity extends TitleActivity implements View.OnClickListener {

    //type=0自费
    protected TextView tvDoctorName;
    protected TextView tvAddress;
    protected ImageView ivDoctorHeaderIcon;
    protected TextView tvType;
    protected TextView tvAccount;
    protected TextView tvTime;
    protected TextView tvInfo;
    protected Button btCommit;
    /**
     * Shows the fee type the user picked in the picker from showChooseDialog.
     */
    protected TextView tv_shoufei;
    /**
     * Tapping this row opens the fee-type picker.
     */
    protected RelativeLayout rlFufei;
    /**
     * Doctor row, hidden in initData when the course carries no doctor.
     */
    protected RelativeLayout llDoctor;
    private Dialog chooseDialog;
    /**
     * Picker options; initData adds a single entry, so the picker has one item.
     */
    private List<String> list = new ArrayList<>();

    private CourseModel courseModel;
    /**
     * Appointment type sent by doYuyue; starts as "0" and is replaced by the picked position as a
     * string.
     */
    private String type = "0";
    /**
     * Intent extra keys shared by start() and initData, so both sides must use these same
     * constants.
     */
    private static String COURSEMODEL = "courseModel";
    private static String FROM = "from";
    /**
     * Launch mode read from the intent; only 0 fills the doctor row.
     */
    private int from = 0;
    /**
     * Set to today and then moved to the course day in initData; payTozhifuBall reads it again, so
     * nothing may shift it after initData.
     */
    Calendar calendar;
    /**
     * Course day formatted with SiXinApplication.sdf_ymd; sent as the visit date by doYuyue.
     */
    private String visitDateAppted;
    String day;

    public static void start(Context context, CourseModel course, int from) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowYuyueActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(COURSEMODEL, course);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        // Inflates the booking layout with the application context and adds it under the title
        // bar.
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_yuyue, null));
        // Registers the activity in the application's activity list.
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tv_shoufei = (TextView) findViewById(R.id.tv_shoufei);
        btCommit = (Button) findViewById(R.id.bt_commit);
        rlFufei = (RelativeLayout) findViewById(R.id.rl_fufei);
        llDoctor = (RelativeLayout) findViewById(R.id.rl_doctor);
        tvTitle.setText("确认预约信息");
        tvTitle.setTextSize(15);
    }

    @Override
    protected void initData() {
        // The only picker option, at position 0, which matches the default type "0".
        list.add("自费");
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // start() must have put a CourseModel in the intent, because its fields are read below
        // without a null check.
        courseModel = (CourseModel) getIntent().getSerializableExtra(COURSEMODEL);
        from = getIntent().getIntExtra(FROM, 0);
        // 根据from参数来控制展示
        if (from == 0) {

            // A course with no doctor hides the whole doctor row instead of showing empty text.
            if (courseModel.doctor != null)
            {
                tvDoctorName.setText(courseModel.doctor.fullName);
                tvAddress.setText(courseModel.doctor.hospitalName);
                // Loads the doctor avatar with a circle transform and falls back to sparrow_man if
                // the load fails.
                Picasso.with(getApplicationContext()).load(courseModel.doctor.userLogo).transform(SiXinApplication.picassoCircleTransform).error(R.drawable.sparrow_man).into(ivDoctorHeaderIcon);
            }else{
                llDoctor.setVisibility(View.GONE);
            }

        }
        tvType.setText(courseModel.guahaoType);
        // 计算课程的日期
        calendar.add(Calendar.DAY_OF_MONTH,courseModel.week-1 );
       visitDateAppted  = SiXinApplication.sdf_ymd.format(calendar.getTime());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6, the
        // indexes getWeek expects.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK)-1;
        String dayOfWeek = getWeek(weekDay);
        day = getDay(courseModel.start);
        // Joins the formatted date, the weekday label and the course time description with spaces.
        String time = SiXinApplication.sdf_ymd.format(calendar.getTime())+" "+dayOfWeek+" "+ courseModel.timeDesc;
        tvTime.setText(time);

        // User name and id come from static fields in ConsUtil.
        tvInfo.setText(ConsUtil.user_name+"  "+ConsUtil.user_id);

    }

    /**
     * start == 1 gives "上午"; any other value gives "下午".
     */
    private String getDay(int start) {
        return start == 1 ? "上午" : "下午";
    }

    /**
     * Maps 0 to 6 onto Sunday to Saturday labels; a negative index is raised to 0 before the
     * lookup.
     */
    public static String getWeek(int week_index) {
        String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        if (week_index < 0) {
            week_index = 0;
        }
        return weeks[week_index];
    }

    @Override
    protected void setListener() {
        btCommit.setOnClickListener(this);
        // rvLeft is the title bar's back view, and onClick handles it as rv_title_left.
        rvLeft.setOnClickListener(this);
        rlFufei.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.bt_commit:
                // Only the OK button leads to the payment pop-up; cancel closes the dialog and
                // does nothing else.
                final DialogNewDoubleAsk askdialog = new DialogNewDoubleAsk(
                        SparrowYuyueActivity.this, new OnDialogBeizhuClickListener() {

                    @Override
                    public void onClickOk() {
                        showPayDialog();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                askdialog.setTitleText("确定预约？");
                askdialog.setOKText("确定");
                askdialog.setCancelText("取消");
                askdialog.show();
                break;
            case R.id.rl_fufei:
                showChooseDialog(list);
                break;
        }
    }

    /**
     * Builds a pop-up with three items; the second item is the only one given a click listener,
     * and it starts payTozhifuBall.
     */
    private void showPayDialog() {
        PopWindow popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopUp)
                .setTitle("支付")
                .setMessage("选择支付方式")
                .addItemAction(new PopItemAction("微信"))
                .addItemAction(new PopItemAction("支付宝", PopItemAction.PopItemStyle.Normal,
                        new PopItemAction.OnClickListener() {
                            @Override
                            public void onClick() {
                                payTozhifuBall();
                            }
                        }))
                .addItemAction(new PopItemAction("取消", PopItemAction.PopItemStyle.Cancel))
                .create();
        popWindow.show();
    }

    /**
     * Message code posted by aliPay and matched in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Requests payment-order info for the course date, course id and time description with the
     * method string "alipay", showing a loading dialog while it waits.
     */
    private void payTozhifuBall() {
        String date = SiXinApplication.sdf_ymd.format(calendar.getTime());
        RequestManager.getInstance().sendRequest(
                new SparrowPayOrderInfoDcRequest(date,courseModel.id,courseModel.timeDesc,"alipay").withResponse(AlipayBean.class, new AppCallback<AlipayBean>() {
                    @Override
                    public void callback(AlipayBean alipayBean) {
                        // Only code "0" passes the returned data on to aliPay; any other code
                        // shows a toast.
                        if ("0".equals(alipayBean.code)) {
                            aliPay(alipayBean.data);
                        } else {
                            ToastAlone.showToast(getApplication(), "获取订单信息失败");
                        }
                    }

                    @Override
                    public void callbackString(String message) {
                    }

                    @Override
                    public void onError(Exception exception) {

                    }
                })
                , new LoadingDialogImpl(this, "获取订单中..."));
    }

    /**
     * Posts SDK_PAY_FLAG from a new thread, so the result is handled on mHandler's thread, where
     * the views may be touched.
     */
    private void aliPay(final String data) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 预约请求
     */

    private void doYuyue() {

        // Sends the course id, the chosen type, visitDateAppted and the course start flag as the
        // booking request, with a loading dialog.
        RequestManager.getInstance().sendRequest(
                new SparrowYueyuSaveRequest(courseModel.id, type, visitDateAppted,courseModel.start).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean healthBaseBean) {

                        if ("0".equals(healthBaseBean.code)) {

                        }
                    }

                    @Override
                    public void callbackString(String message) {
                    }

                    @Override
                    public void onError(Exception exception) {

                    }
                })
                , new LoadingDialogImpl(this, "正在加载..."));
    }

    /**
     * Created during activity construction, so it runs on the main looper; SDK_PAY_FLAG messages
     * are read as a Map wrapped by PayResult.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map) msg.obj);
                    payResult.getResult();
                    // resultStatus 为9000代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        Toast.makeText(SparrowYuyueActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // After a successful payment the button stops taking clicks and shows the
                        // success background and text, so the same slot cannot be submitted again.
                        btCommit.setClickable(false);
                        btCommit.setBackgroundResource(R.drawable.icon_yuyue_suc);
                        btCommit.setText("预约成功");
                    } else {
                        Toast.makeText(SparrowYuyueActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Opens a picker over mlist; a selection writes the item text into tv_shoufei and stores its
     * position in type.
     */
    private void showChooseDialog(List<String> mlist) {
        final DataPickerDialog.Builder builder = new DataPickerDialog.Builder(SparrowYuyueActivity.this);
        chooseDialog = builder
                .setData(mlist)//数据
                .setSelection(1)//选中
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        tv_shoufei.setText(itemValue);
                        // Position is turned into a string, so the first item sets type to "0".
                        type = ""+position;
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create();

        chooseDialog.show();
    }
}
