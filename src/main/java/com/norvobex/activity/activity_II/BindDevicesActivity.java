/*
 * A post-purchase screen where the user enters a user name, a device number and a start date for a
 * rented device, then pays for it. The overridden TitleActivity hooks inflate and bind the views,
 * fill them from the Equipment passed in the "eq" extra, and attach one click listener. The name
 * and device rows open EditActivity for a result, and the clickView field records which row sent
 * the request. The bind button first fetches the user's profile, and only when an ID card is on
 * file does it show the payment pop-up. The payment flow requests order data from the server, and
 * mHandler updates the bind button when a payment-result message arrives.
 */
package com.norvobex.activity.activity_II;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.norvobex.bean.Equipment;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.HealthNewMeRequest;
import com.norvobex.net.Request.SparrowServicePayRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.picker.DatePickerDialog;
import com.norvobex.view.picker.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 购买成功绑定设备
 */
public class BindDevicesActivity extends TitleActivity implements View.OnClickListener {

    /**
     * View references looked up once in findViewId after the layout is inflated.
     */
    private ImageView ivIcon;
    private TextView tvName;
    private TextView tv_desc;
    private TextView tv_username;
    private TextView tv_devices;
    private TextView tv_time;
    private TextView tv_day_pay;
    private TextView tv_yajin;
    private Button bt_bind;
    private RelativeLayout rlName;
    private RelativeLayout rlTime;
    private RelativeLayout rlNum;

    /**
     * Both edit rows use this one request code, so onActivityResult tells them apart by clickView,
     * not by the code.
     */
    private static final int REQUESTCODE = 1;

    //当前点击view标记
    private int clickView = 1;

    /**
     * The chosen start date, zero-padded as year-MM-dd; month 3 and day 7 become "03" and "07".
     */
    private String time;
    Calendar calendar;
    private Dialog dateDialog;
    /**
     * Latest texts returned from EditActivity for the user name and device number rows.
     */
    private String name;
    private String devices;

    /**
     * Set from the "eq" intent extra in initData, which dereferences it without a null check, so
     * callers must always supply it.
     */
    private Equipment equipment;

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; for SDK_PAY_FLAG it expects msg.obj to be a Map<String, String> of
     * result fields.
     */
    @SuppressLint({"HandlerLeak", "HandlerLeak"})
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(BindDevicesActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Stops the bind button from starting the profile check and payment again
                        // once payment has succeeded.
                        bt_bind.setClickable(false);
                        bt_bind.setBackgroundResource(R.drawable.icon_yuyue_suc);
                        bt_bind.setText("绑定成功");

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(BindDevicesActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void findViewId() {

        // The layout must be added to the title container before the findViewById calls below, or
        // those lookups would not find these views.
        addView(View.inflate(getApplicationContext(), R.layout.bind_devices_layout, null));
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_devices = (TextView) findViewById(R.id.tv_devices);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_day_pay = (TextView) findViewById(R.id.tv_day_pay);
        tv_yajin = (TextView) findViewById(R.id.tv_yajin);
        bt_bind = (Button) findViewById(R.id.bt_bind);
        rlName = (RelativeLayout) findViewById(R.id.rl_name);
        rlTime = (RelativeLayout) findViewById(R.id.rl_time);
        rlNum = (RelativeLayout)findViewById(R.id.rl_num);
        calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // Registers the screen in the application's activity list.
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("填写信息");
    }

    @Override
    protected void initData() {

        equipment = (Equipment) getIntent().getSerializableExtra("eq");
        // An empty image URL falls back to the bundled device icon; otherwise the remote image is
        // loaded with the app's circle transform.
        if (TextUtils.isEmpty(equipment.typeImg)) {
            Picasso.with(getApplication()).load(R.drawable.device_icon).into(ivIcon);
        } else {
            Picasso.with(getApplication()).load(equipment.typeImg).transform(SiXinApplication.picassoCircleTransform).into(ivIcon);
        }
        tvName.setText(equipment.typeName);
        tv_desc.setText(equipment.typeDesc);
        // The displayed amounts are suffixed with 元; purchaseAmount also appears as the price in
        // the payment pop-up.
        tv_day_pay.setText(equipment.rentedAmount + "元");
        tv_yajin.setText(equipment.purchaseAmount + "元");

    }

    @Override
    protected void setListener() {
        // rvLeft comes from TitleActivity; its click is handled by the rv_title_left case, which
        // closes the screen.
        rvLeft.setOnClickListener(this);
        tv_username.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_devices.setOnClickListener(this);
        bt_bind.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlTime.setOnClickListener(this);
        rlNum.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each text view shares a case with its row, so a tap on either one does the same thing.
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.tv_username:
            case R.id.rl_name:
                //使用人
                startEditActivity("使用人");
                // clickView is set after the launch, but the result arrives asynchronously, so it
                // is already set when onActivityResult reads it.
                clickView = 1;
                break;
            case R.id.tv_time:
            case R.id.rl_time:
                // Opens the picker preselected on today, split into year, month and day.
                showDateDialog(DateUtil.getDateForString(DateUtil.getToday()));
                break;
            case R.id.rl_num:
            case R.id.tv_devices:
                //设备号
                startEditActivity("设备号");
                clickView = 2;
                break;
            case R.id.bt_bind:
                // Binding never goes straight to payment; the profile check below decides whether
                // the pay dialog or the profile screen opens.
                doRequestMyDetails();
                break;
            default:
                break;
        }
    }

    private void showPayDialog() {
        // A bottom pop-up with one Alipay item priced at purchaseAmount and a cancel item; only
        // the Alipay item starts payTozhifuBall.
        PopWindow popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopUp)
                .setTitle("支付").setMessage("选择支付方式")
                .addItemAction(new PopItemAction("支付宝(" + equipment.purchaseAmount + "元)", PopItemAction.PopItemStyle.Normal, new PopItemAction.OnClickListener() {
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
     * 调用支付宝支付
     */
    private void payTozhifuBall() {
        // Requests payment order data for this equipment id, with "alipay" as the method, while a
        // loading dialog is shown; only response code "0" passes result.data on to aliPay, and
        // other codes, string replies and errors leave the screen unchanged.
        RequestManager.getInstance().sendRequest(
                new SparrowServicePayRequest(equipment.id + "", "", "alipay").
                        withResponse(AlipayBean.class, new AppCallback<AlipayBean>() {
                            @Override
                            public void callback(AlipayBean result) {
                                if ("0".equals(result.code)) {
                                    aliPay(result.data);
                                }
                            }

                            @Override
                            public void callbackString(String msg) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        }),
                new LoadingDialogImpl(BindDevicesActivity.this, "获取订单中..."));
    }

    /**
     * 订单支付
     *
     * @param orderInfo
     */
    private void aliPay(final String orderInfo) {


        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void startEditActivity(String str) {
        // The label travels in the "name" extra, and the entered text comes back in the "result"
        // extra with result code 2.
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("name", str);
        startActivityForResult(intent, REQUESTCODE);

    }


    /**
     * selectdateList must hold year, month and day in that order; each is passed to the builder
     * one less than its value.
     */
    private void showDateDialog(List<Integer> selectdateList) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // Month and day below 10 get a leading "0"; the same string is built twice, once
                // for the label and once for the time field.
                tv_time.setText(date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]) + "-" + (date[2] > 9 ? date[2] : "0" + date[2]));
                time = date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1]) + "-" + (date[2] > 9 ? date[2] : "0" + date[2]);
            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear(selectdateList.get(0) - 1).setSelectMonth(selectdateList.get(1) - 1).setSelectDay(selectdateList.get(2) - 1);
        // The picker's minimum year, month and day are taken from today's values.
        builder.setMinYear(DateUtil.getYear());
        builder.setMinMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMinDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = builder.create();
        dateDialog.show();


    }

    public void doRequestMyDetails() {
        // Fetches the profile for ConsUtil.user_id; unlike the payment request, no loading dialog
        // is passed here.
        RequestManager.getInstance().sendRequest(new HealthNewMeRequest(ConsUtil.user_id)
                .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {

                    @Override
                    public void callbackString(String msg) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void callback(HealthBaseBean result) {
                        if ("0".equals(result.code)) {
                            // A non-empty idCard counts as a completed profile; otherwise
                            // PersonInfoActivity is opened with mode 2 instead of payment.
                            if (!TextUtils.isEmpty(result.data.idCard)) {
                                showPayDialog();
                            } else {
                                //没有填写信息
                                PersonInfoActivity.start(getApplicationContext(), 2);
                            }
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 carries input; data is read without a null check, so EditActivity
        // must return an intent with that code.
        if (resultCode == 2) {
            //返回输入内容
            String result = data.getStringExtra("result");
            if (requestCode == REQUESTCODE) {
                // Routes the text to the field whose row launched the editor: 1 for the user name,
                // 2 for the device number.
                if (clickView == 1) {
                    tv_username.setText(result);
                    name = result;
                } else if (clickView == 2) {
                    tv_devices.setText(result);
                    devices = result;
                }
            }
        }
    }
}
