/*
 * Screen that shows a blood-oxygen reading from a wristband SDK in a wave view and draws the
 * server-side history as a line chart. A reading can arrive three ways: a manual test through
 * syncBloodOxygenData, the SDK's BloodOxygenObserver callback, or an EventBus MessageEvent. Each
 * measured value is uploaded through updateMonitor, whose callbacks stop the spinner and bring
 * back the test button. The static ConsUtil.BloodOxyenNum keeps the last reading beyond this
 * screen, and newData keeps the newest server value; together they decide what the call-doctor
 * flow sends. findViewId creates the chart and the animator that onResume, the listeners and the
 * callbacks use, and it registers the observers that onDestroy unregisters.
 */
package com.norvobex.activity.activity_II.test;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.BindBleActivity;
import com.norvobex.activity.activity_II.DeviceListActivity;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.MonitorListDataBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.event.MessageEvent;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthGetMonitorDataRequest;
import com.norvobex.net.Request.HealthUpdateMonitorRequest;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.service.BleService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ToastAlone;
import com.norvobex.view.MyBloodOxyenMarkerView;
import com.squareup.picasso.Picasso;
import com.zenbeza.bracelet.bean.BleDeviceData;
import com.zenbeza.bracelet.bean.BloodOxygenBean;
import com.zenbeza.bracelet.bean.BloodOxygenData;
import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.bracelet.bletask.BleProgressCallback;
import com.zenbeza.sdk.BloodOxygenObserver;
import com.zenbeza.sdk.ZenbezaSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

//血氧
public class BloodOxyenActivity extends TitleActivity implements BloodOxygenObserver{

    /**
     * Log tag for this screen's error-level log lines.
     */
    private static final String TAG = "OxynActivity";
    private FrameLayout animationHoldingFrame;
    private WaveLoadingView waveLoadingView;
    /**
     * Base header text; onResume and onEvent append a connected or not-connected suffix to it.
     */
    private String title = "健康手环";
    private TextView tv_chart_title;
    LineChart mChart;
    RelativeLayout rl;
    /**
     * Rotation of ivProgress created in initProgress. The test button starts it or resumes it, and
     * the failure, finish and upload paths pause it, so it is never cancelled or recreated.
     */
    ObjectAnimator animator;

    //测试按钮
    ImageView ivTest;
    //找回手环
    ImageView ivFind;
    //进度条
    ImageView ivProgress;
    /**
     * Newest value of the server history, taken from index 0 of historys in updateData. It stays 0
     * until a non-empty history loads, and doRequst sends it when ConsUtil.BloodOxyenNum is still
     * 0.
     */
    private  int newData;//血氧最新一条数据
    private RelativeLayout rlCallDoctor;

    /**
     * Inflates the layout into the title frame, finds the views, builds the chart, registers with
     * the SDK and EventBus, and prepares the animator.
     */
    @Override
    protected void findViewId() {
        // The inflated layout is tempreture_layout; the wave titles set below label it for blood
        // oxygen.
        addView(View.inflate(this, R.layout.tempreture_layout, null));
        waveLoadingView = (WaveLoadingView)findViewById(R.id.waveLoadingView);

        tvTitle.setText(title);
        tvTitle.setTextSize(13);
        tvRight.setTextSize(12);
        waveLoadingView.setTopTitle("血氧");
        waveLoadingView.setBottomTitle("%");

        // 0 in the shared field means no reading yet, so a dash placeholder is shown; onResume
        // replaces it once a non-zero value exists.
        if(ConsUtil.BloodOxyenNum == 0){
            waveLoadingView.setCenterTitle("--");
        }

        //呼叫医生
        rlCallDoctor = (RelativeLayout) findViewById(R.id.rl_call_doctor);

        // The chart is inserted into the title's parent directly after the title, full width and
        // 200 dp tall, which is 200 × density pixels, e.g. 600 px at density 3.0.
        tv_chart_title = (TextView) findViewById(R.id.tv_chart_title);
        // the trend chart under its title (onResume and updateData draw into it)
        mChart = new LineChart(this);
        ((android.view.ViewGroup) tv_chart_title.getParent()).addView(mChart, ((android.view.ViewGroup) tv_chart_title.getParent()).indexOfChild(tv_chart_title) + 1,
                new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * getResources().getDisplayMetrics().density)));

        animationHoldingFrame = (FrameLayout)findViewById(R.id.animationHoldingFrame) ;
        ivTest = (ImageView) findViewById(R.id.iv_test);
        ivFind = (ImageView) findViewById(R.id.iv_find);
        ivProgress = (ImageView) findViewById(R.id.iv_progress);
        //注册Observer
        ZenbezaSDK.getInstance().registerBloodOxygenObserver(this);

        // Registration lets EventBus deliver MessageEvent posts to onEvent; onDestroy unregisters,
        // so a destroyed screen gets no events.
        EventBus.getDefault().register(this);
        rl = (RelativeLayout) findViewById(R.id.rl_no_open);
        // Has to run after ivProgress is found, because the animator takes that view as its
        // target.
        initProgress();
    }
    //查找设备
    private void findDevice(){
        // All three callbacks are empty, so a find-device request gives no feedback on this
        // screen.
        BleCallBack bleCallBack = new BleCallBack() {
            @Override
            public void onFailed(Object o) {

            }

            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onFinish(Object o) {

            }
        };
        ZenbezaSDK.getInstance().findDevice(bleCallBack);
    }


    /**
     * Empty hook; the setup lives in findViewId and onResume instead.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Redraws the header, buttons and chart each time the screen comes forward. It picks one of
     * three states from isConnected() and getRent(): rented and connected, rented but not
     * connected, or not rented.
     */
    @Override
    protected void onResume() {

        // A non-zero shared reading, e.g. 97 from an earlier test, replaces the placeholder in the
        // wave view.
        if(ConsUtil.BloodOxyenNum != 0 ){
            waveLoadingView.setCenterTitle(ConsUtil.BloodOxyenNum+"");
        }

        // Rented and connected: both header icons and the find button show, and only in this state
        // is the test button visible.
        if(ZenbezaSDK.getInstance().isConnected() && SharedPreferencesUtil.getInstance(BloodOxyenActivity.this).getRent()){
            tvTitle.setText(title+"(已连接)");
            iv_right.setVisibility(View.VISIBLE);
            iv_right_right.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(R.drawable.cb_right_bind_reconnect).into(iv_right_right);
            Picasso.with(getApplicationContext()).load(R.drawable.cb_bland_bind).into(iv_right);
            ivTest.setVisibility(View.VISIBLE);
            animationHoldingFrame.setVisibility(View.INVISIBLE);
            ivFind.setVisibility(View.VISIBLE);
        }
        //已租,未连接
        else if(!ZenbezaSDK.getInstance().isConnected() && SharedPreferencesUtil.getInstance(BloodOxyenActivity.this).getRent()){
            tvTitle.setText(title+"(未连接)");
            iv_right.setVisibility(View.VISIBLE);
            iv_right_right.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(R.drawable.cb_right_bind_reconnect).into(iv_right_right);
            Picasso.with(getApplicationContext()).load(R.drawable.cb_bland_bind).into(iv_right);
            // Without a connection no measurement can run, so the test button is hidden while the
            // reconnect and find controls stay visible.
            ivTest.setVisibility(View.INVISIBLE);
            animationHoldingFrame.setVisibility(View.INVISIBLE);
            ivFind.setVisibility(View.VISIBLE);
        }
        //手环未绑定
        else{
            // Not rented: plain title, and every device control is hidden.
            tvTitle.setText(title);
            iv_right.setVisibility(View.INVISIBLE);
            iv_right_right.setVisibility(View.INVISIBLE);
            ivTest.setVisibility(View.INVISIBLE);
            animationHoldingFrame.setVisibility(View.INVISIBLE);
            ivFind.setVisibility(View.INVISIBLE);
        }



        // The chart is configured again on every resume. Only a rented band gets a chart;
        // otherwise the no-device panel shows, and tapping it opens DeviceListActivity.
        if (SharedPreferencesUtil.getInstance(BloodOxyenActivity.this).getRent()) {
            mChart.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            tv_chart_title.setText("血氧走势图");
            mChart.getDescription().setEnabled(false);
            // enable touch gestures
            mChart.setTouchEnabled(true);
            mChart.setDragEnabled(true);
            // With scaling and pinch zoom off, the only gesture left is dragging along the x axis.
            mChart.setScaleEnabled(false);
            mChart.setPinchZoom(false);
            // create a custom MarkerView (extend MarkerView) and specify the layout

            MyBloodOxyenMarkerView mv = new MyBloodOxyenMarkerView(this, R.layout.custom_marker_view);
            // set the marker to the chart
            mv.setChartView(mChart);
            // The marker view pops up over a touched point; it is bound to the chart before being
            // set on it.
            mChart.setMarker(mv);
            mChart.getDescription().setEnabled(false);

            mChart.setDrawGridBackground(false);

            XAxis xAxis = mChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            // The x axis line is still drawn, but in a transparent color, so it takes up space
            // without being seen.
            xAxis.setAxisLineColor(getColor(R.color.transparent));


            YAxis leftAxis = mChart.getAxisLeft();
            leftAxis.setLabelCount(5,false);
            // The left axis starts at 0, so readings are plotted from zero rather than from the
            // smallest value in the data.
            leftAxis.setAxisMinimum(0);

            YAxis rightAxis = mChart.getAxisRight();
            rightAxis.setLabelCount(5,false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setAxisMinimum(0);
            // Only the left y axis is shown; the right one is configured but disabled.
            rightAxis.setEnabled(false);//设置一根Y轴亦即只显示一根Y轴
            // The 750 ms x-axis animation replays on every resume.
            mChart.animateX(750);
        }else{
            mChart.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        }

        // The history is fetched only for a rented band; onEvent also calls updateData after each
        // new reading.
        if (SharedPreferencesUtil.getInstance(BloodOxyenActivity.this).getRent()) {
            updateData();
        }


        // The superclass resume runs last, after all the view state has been set.
        super.onResume();
    }


    //更新图表
    private void updateData() {

        // Requests the '血氧' monitor history and plots it. A failed request, a non-'0' code or an
        // empty history each end up as a single (0, 0) point, so the chart always gets a dataset.
        RequestManager.getInstance().sendRequest(new HealthGetMonitorDataRequest("血氧")
                .withResponse(MonitorListDataBean.class, new AppCallback<MonitorListDataBean>() {
                    @Override
                    public void callback(MonitorListDataBean response) {
                        List<Entry> yVals = new ArrayList<>();
                        if ("0".equals(response.code)) {
                            if (response.data.historys.size() > 0) {
                                 // Only the newest record goes through parseInt into newData; the
                                 // chart points use Float.valueOf instead.
                                 newData = Integer.parseInt(response.data.historys.get(0).monitoringValue);
                                // historys is read in reverse so the last element gets the
                                // smallest x. For 3 records, i = 2 becomes x = 1 and i = 0, the
                                // newest, becomes x = 3; each entry also carries its record's time
                                // as entry data.
                                for (int i = response.data.historys.size() - 1; i >= 0; i--) {
                                    yVals.add(new Entry(Float.valueOf(response.data.historys.size() - i).floatValue(), Float.valueOf(response.data.historys.get(i).monitoringValue), response.data.historys.get(i).time));
                                }
                            } else {
                                yVals.add(new Entry(0, 0));

                            }
                        } else {
                            yVals.add(new Entry(0, 0));
                        }
                        // The dataset styling is repeated in onError, so both paths draw the same
                        // way.
                        LineDataSet set1 = new LineDataSet(yVals, "血氧");
                        set1.setColor(ContextCompat.getColor(getApplicationContext(),R.color.area_item_unusual));
                        set1.setValueTextColor(R.color.area_item_unusual);
                        set1.setDrawCircles(true);
                        set1.setCircleRadius(4.5f);
                        set1.setDrawValues(false);
                        set1.setDrawFilled(true);//  设置是否填充颜色，设置为false的时候填充颜色不管用
                        Drawable drawable = ContextCompat.getDrawable(BloodOxyenActivity.this, R.drawable.fade_green);
                        set1.setFillDrawable(drawable);
                        //设置曲线的类型 为结实的曲线
                        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                        // create a data object with the datasets
                        LineData data = new LineData(set1);
                        //将数据渲染到图表上
                        mChart.setData(data);
                        //每次更新图表数据之后调用这个方法刷新数据
                        mChart.invalidate();
                    }

                    @Override
                    public void callbackString(String response) {

                    }

                    // A network failure draws the same styled single (0, 0) point as an empty
                    // history.
                    @Override
                    public void onError(Exception error) {
                        List<Entry> yVals = new ArrayList<>();
                        yVals.add(new Entry(0, 0));
                        LineDataSet set1 = new LineDataSet(yVals, "血氧");
                        set1.setColor(ContextCompat.getColor(getApplicationContext(),R.color.area_item_unusual));
                        set1.setValueTextColor(R.color.area_item_unusual);
                        set1.setDrawCircles(true);
                        set1.setCircleRadius(4.5f);
                        set1.setDrawValues(false);
                        set1.setDrawFilled(true);//  设置是否填充颜色，设置为false的时候填充颜色不管用
                        Drawable drawable = ContextCompat.getDrawable(BloodOxyenActivity.this, R.drawable.fade_green);
                        set1.setFillDrawable(drawable);
                        //设置曲线的类型 为结实的曲线
                        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                        // create a data object with the datasets
                        LineData data = new LineData(set1);
                        //将数据渲染到图表上
                        mChart.setData(data);
                        //每次更新图表数据之后调用这个方法刷新数据
                        mChart.invalidate();
                    }
                }));
    }

    /**
     * Wires the taps: back, the no-device panel, reconnect, bind, test, find and call doctor.
     */
    @Override
    protected void setListener() {

        rvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BloodOxyenActivity.this,DeviceListActivity.class));
            }
        });

        // An empty stored band name means nothing is bound, so the bind dialog opens. Otherwise
        // BleService is started; since the name is known here, the toast only adds to the restart
        // when the SDK already reports a connection.
        iv_right_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(BloodOxyenActivity.this, BleService.class);
                if ("".equals(SharedPreferencesUtil.getInstance(getApplicationContext()).getBleName())) {
                    showBindDeviceDialog();
                } else {
                    if (!ZenbezaSDK.getInstance().isConnected() || "".equals(SharedPreferencesUtil.getInstance(getApplicationContext()).getBleName())) {
                        startService(intent);
                    } else {
                        startService(intent);
                        ToastAlone.showToastCenter(getApplication(), " 正在重连设备...", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        // The bind icon always opens the binding screen, whatever the connection state.
        rvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(BloodOxyenActivity.this, BindBleActivity.class);
                startActivity(intent);
            }
        });

        // Swaps the test button for the spinning frame, resumes the animator if a previous run
        // paused it or starts it on the first tap, then asks the band for a reading.
        ivTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivTest.setVisibility(View.INVISIBLE);
                animationHoldingFrame.setVisibility(View.VISIBLE);

                if (animator.isPaused()) {
                        animator.resume();
                    } else {
                        animator.start();
                    }

                testBloodOxyen();
            }
        });
        ivFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findDevice();
            }
        });

        rlCallDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallDoctor();
            }
        });

    }

    /**
     * Only forwards to doRequst; the dialog, if any, is shown after the doctor lookup returns.
     */
    private void showCallDoctor() {
        doRequst();
    }

    /**
     * Offers to go to binding: OK opens BindBleActivity, and cancel only closes the dialog.
     */
    private void showBindDeviceDialog() {
        DialogNewDoubleAsk dialog = new DialogNewDoubleAsk(this, new OnDialogBeizhuClickListener() {
            @Override
            public void onClickCancel() {

            }
            @Override
            public void onClickOk() {
                Intent intent = new Intent(BloodOxyenActivity.this, BindBleActivity.class);
                startActivity(intent);
            }
        });
        dialog.setTitleText("暂未绑定设备!请前往绑定...");
        dialog.setOKText("前往");
        dialog.setCancelText("取消");
        dialog.show();
    }

    /**
     * 联网获取医生
     */
    private void doRequst(){
        // Looks up the followed doctor for ConsUtil.user_id. Nothing happens unless the code is
        // '0' and a doctor with a non-empty communicationid comes back; an error does nothing
        // either.
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void callback(MyFollowBean response) {
                if("0".equals(response.code)){
                    if(response.data.doctor != null ){
                        if(response.data.doctor.communicationid != null && !"".equals(response.data.doctor.communicationid)){

                            // Declared final so the dialog listener below can capture it.
                            final  Doctor doctor = response.data.doctor;

                            //未监测
                            if(ConsUtil.BloodOxyenNum == 0 && newData ==0){
                                // With no reading at all, meaning the shared value and newData are
                                // both 0, the chat opens at once with isSend 1 and an empty
                                // monitor text.
                                turnToChatActivity(
                                        doctor.fullname,
                                        doctor.communicationid,
                                        ConsUtil.gt_oneself,
                                        doctor.userLogo,
                                        0,
                                        false,
                                        doctor, 1, "");
                                //已经监测
                            }else{
                                // Otherwise the user is asked first. On OK the chat opens with
                                // isSend 3 and a text such as '血氧：97%', and the shared live value
                                // wins over newData when it is non-zero.
                                DialogNewDoubleAsk dialog = new DialogNewDoubleAsk(BloodOxyenActivity.this, new OnDialogBeizhuClickListener() {
                                    @Override
                                    public void onClickOk() {

                                        if(ConsUtil.BloodOxyenNum != 0){
                                            turnToChatActivity(
                                                    doctor.fullname,
                                                    doctor.communicationid,
                                                    ConsUtil.gt_oneself,
                                                    doctor.userLogo,
                                                    0,
                                                    false,
                                                    doctor, 3, "血氧：" +ConsUtil.BloodOxyenNum+"%");
                                        }else{
                                            turnToChatActivity(
                                                    doctor.fullname,
                                                    doctor.communicationid,
                                                    ConsUtil.gt_oneself,
                                                    doctor.userLogo,
                                                    0,
                                                    false,
                                                    doctor, 3, "血氧：" +newData+"%");
                                        }

                                    }
                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                                dialog.setTitleText("是否将最新指标发给医生");
                                dialog.setOKText("是的");
                                dialog.setCancelText("取消");
                                dialog.show();
                            }
                        }
                    }
                }
            }

            @Override
            public void callbackString(String response) {

            }

            @Override
            public void onError(Exception error) {
            }
        }));
    }

    //跳转到聊天页
    public void turnToChatActivity(String groupname, String groupid, String chatroomtype, String chatroomimage, int notreadnum, boolean isreturnmaintab, Doctor doctor, int isSend, String mSendMonitoringValue) {

        // Each argument becomes an extra under a fixed key. The doctor extra only compiles because
        // Doctor is Serializable or Parcelable, and the intent carries FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(this, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", groupname);
        intent.putExtra("chatroom_id", groupid);
        intent.putExtra("chatroom_type", chatroomtype);
        intent.putExtra("chatroom_image", chatroomimage);
        intent.putExtra("chatroom_notread_num", notreadnum);
        intent.putExtra("isreturn_maintab", isreturnmaintab);
        intent.putExtra("doctor", doctor);
        intent.putExtra("isSend", isSend);
        intent.putExtra("monitor", mSendMonitoringValue);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    /**
     * Asks the SDK to sync blood-oxygen data. On failure the spinner stops and the test button
     * returns; on finish the first returned reading is stored in ConsUtil.BloodOxyenNum and
     * uploaded.
     */
    private   void testBloodOxyen(){

        BleProgressCallback bloodOxyenCallBack  = new BleProgressCallback() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onFailed(Object o) {

                animationHoldingFrame.setVisibility(View.INVISIBLE);

                // pause rather than cancel keeps the animator in a state that the test button
                // later resumes.
                animator.pause();
                ivTest.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(Object o) {
                // A null result skips everything, leaving the spinner to be stopped by
                // onBloodOxygenChange or an upload callback.
                if(o!=null){
                    try {
                        BleDeviceData Value = (BleDeviceData) o;
                        Iterator<BloodOxygenBean> it = Value.syncBloodOxygenDataResult.iterator();
                        // Only the first bean is read. An empty list makes next() throw
                        // NoSuchElementException, which the catch swallows, as it does a failed
                        // cast.
                        BloodOxygenBean bean = it.next();
                        Log.e(TAG, "血氧监测end--" + bean.getBloodOxygen());
                        ConsUtil.BloodOxyenNum =bean.getBloodOxygen();
                        // The wave view is not updated here; the stored value appears in it on the
                        // next onResume.
                        updateMonitor(bean.getBloodOxygen(),"血氧");
                    }catch (Exception e){

                    }
                }

            }

            @Override
            public void onProgress(Object o) {

            }
        };

        ZenbezaSDK.getInstance().syncBloodOxygenData(bloodOxyenCallBack);
    }



    /**
     * Undoes both registrations made in findViewId, so neither EventBus nor the SDK keeps calling
     * into this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ZenbezaSDK.getInstance().unregisterBloodOxygenObserver(this);
    }
    /**
     * EventBus calls this by its onEvent name. A '血氧' message carries a reading in getmTag, e.g.
     * 96 shows in the wave view and refreshes the chart; a 'connect' message carries the link
     * state.
     */
    public  void onEvent(MessageEvent event){
        if("血氧".equals(event.getmMsg())){
            ConsUtil.BloodOxyenNum =event.getmTag();
            waveLoadingView.setCenterTitle(""+event.getmTag());
            if (SharedPreferencesUtil.getInstance(BloodOxyenActivity.this).getRent()) {
                updateData();
            }
        }else if("connect".equals(event.getmMsg())){

            // A tag of 0 means connected and sets the same controls as the connected branch of
            // onResume.
            if(event.getmTag()==0){

                tvTitle.setText(title+"(已连接)");
                iv_right.setVisibility(View.VISIBLE);
                iv_right_right.setVisibility(View.VISIBLE);
                Picasso.with(getApplicationContext()).load(R.drawable.cb_right_bind_reconnect).into(iv_right_right);
                Picasso.with(getApplicationContext()).load(R.drawable.cb_bland_bind).into(iv_right);
                ivTest.setVisibility(View.VISIBLE);
                animationHoldingFrame.setVisibility(View.INVISIBLE);
                ivFind.setVisibility(View.VISIBLE);
            }
            else{

                // The not-connected branch hides ivProgress directly, unlike onResume, which hides
                // the holding frame.
                tvTitle.setText(title+"(未连接)");
                iv_right.setVisibility(View.VISIBLE);
                iv_right_right.setVisibility(View.VISIBLE);
                Picasso.with(getApplicationContext()).load(R.drawable.cb_right_bind_reconnect).into(iv_right_right);
                Picasso.with(getApplicationContext()).load(R.drawable.cb_bland_bind).into(iv_right);
                ivTest.setVisibility(View.INVISIBLE);
                ivProgress.setVisibility(View.INVISIBLE);
                ivFind.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * Observer callback for a finished measurement: it stops the spinner, brings back the test
     * button and uploads the value. It does not write ConsUtil.BloodOxyenNum or the wave view.
     */
    @Override
    public void onBloodOxygenChange(BloodOxygenData bloodOxygenData) {

        //测量完成
        Log.e(TAG, "111血氧监测end--" + bloodOxygenData.bloodOxygenValue);
            animationHoldingFrame.setVisibility(View.INVISIBLE);
            animator.pause();
            ivTest.setVisibility(View.VISIBLE);
            updateMonitor(bloodOxygenData.bloodOxygenValue,"血氧");
    }
    /**
     * Sends the value as a string under the given type. Success and error both pause the spinner
     * and show the test button again, and the response code is never checked.
     */
    private void updateMonitor(int value,final  String type){
        RequestManager.getInstance().sendRequest(new HealthUpdateMonitorRequest(type,value+"").withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean response) {
                Log.e(TAG, type +"上传成功");
                animationHoldingFrame.setVisibility(View.INVISIBLE);

                animator.pause();
                ivTest.setVisibility(View.VISIBLE);
            }

            @Override
            public void callbackString(String response) {

            }

            @Override
            public void onError(Exception error) {
                animationHoldingFrame.setVisibility(View.INVISIBLE);

                animator.pause();
                ivTest.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * One full turn from 0° to 360° every 2000 ms at constant speed, repeating forever and
     * restarting from 0 each cycle.
     */
    public  void initProgress(){
        animator = ObjectAnimator.ofFloat(ivProgress, "rotation", 0f, 360f);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }



}
