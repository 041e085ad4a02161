/*
 * Shows the details of one registration and lets the user cancel it while its status is "0". start
 * passes the registration id as an extra. initData reads it and requests GuahaoDetailBean, and
 * setData2View fills the reused sparrow_yuyue layout. setData2View also stores registerId and
 * registerStatus, which the click handlers read later. statue and registerId stay null until a "0"
 * detail response arrives. Cancelling goes through a confirm dialog and SparrowCancelGuahaoRequest
 * with the same id. The record link opens a web page for this visit.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.GuahaoDetail;
import com.norvobex.bean.GuahaoDetailBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowCancelGuahaoRequest;
import com.norvobex.net.Request.SparrowGuahaoDetailRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ToastAlone;
import com.norvobex.utile.ZipJsonUtils;
import com.squareup.picasso.Picasso;

/**
 * 挂号详情
 */
public class SparrowGuahaoDetailActivity extends TitleActivity {

    public static void start(Context context,String id){
        Intent it = new Intent();
        it.setClass(context,SparrowGuahaoDetailActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(ID,id);
        context.startActivity(it);
    }

    /**
     * This extra key is shared by start, which writes the id, and initData, which reads it back.
     */
    private static String ID = "id";
    /**
     * id comes from the intent and is used for the detail and cancel requests. registerId comes
     * from the detail response and is used only in the record URL.
     */
    private String id, registerId;

    protected ImageView ivDoctorHeaderIcon;
    protected TextView tvDoctorName;
    protected TextView tvAddress;
    protected TextView tvAccount;
    protected TextView tvType;
    protected TextView tvTime;
    protected TextView tvInfo;
    protected ImageView ivIcon;
    protected TextView tvShoufei;
    protected TextView tvRecord;
    protected RelativeLayout rlDoctor;
    protected Button btCommit;

    @Override
    protected void findViewId() {
        SiXinApplication.getIns().addActivity(this);
        // This is the same layout the booking confirmation screen uses, with a different set of
        // views looked up in initView.
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_yuyue, null));
    }

    @Override
    protected void initView() {
        this.ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);
        this.tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        this.tvAddress = (TextView) findViewById(R.id.tv_address);
        this.tvType = (TextView) findViewById(R.id.tv_type);
        this.tvTime = (TextView) findViewById(R.id.tv_time);
        this.tvInfo = (TextView) findViewById(R.id.tv_info);
        this.tvShoufei = (TextView) findViewById(R.id.tv_shoufei);
        this.tvRecord = (TextView) findViewById(R.id.look_record);
        this.rlDoctor = (RelativeLayout) findViewById(R.id.rl_doctor);
        this.btCommit = (Button) findViewById(R.id.bt_commit);
        tvTitle.setText("挂号详情");
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra(ID);
        doRequest();

    }

    private void doRequest(){
        RequestManager.getInstance().sendRequest(new SparrowGuahaoDetailRequest(id).withResponse(GuahaoDetailBean.class, new AppCallback<GuahaoDetailBean>() {
            @Override
            public void callback(GuahaoDetailBean s) {
                // Only code "0" fills the views. Otherwise statue stays null, so the commit button
                // ignores taps.
                if("0".equals(s.code)){
                    setData2View(s.data);
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void callbackString(String s) {
            }
        }));
    }
    private String statue;
    private void setData2View(GuahaoDetail data){
        registerId = data.registerId;
        // The doctor block is shown only when the doctor exists and has a non-empty fullName.
        // Otherwise the whole block is hidden.
        if(data.doctor != null && data.doctor.fullName != null && !"".equals(data.doctor.fullName)){
            rlDoctor.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext())
                    .load(data.doctor.userLogo)
                    .transform(SiXinApplication.picassoCircleTransform)
                    .into(ivDoctorHeaderIcon);
            tvDoctorName.setText(data.doctor.fullName);
            tvAddress.setText(data.doctor.hospitalName);
        }else{
            rlDoctor.setVisibility(View.GONE);
        }
        // The clinic label and price are joined with the yuan sign, e.g. price 7 shows "<label>
        // 7元".
        tvType.setText(data.clinicLabel +" "+data.price+"元");
        tvTime.setText(data.appointmentDate +" "+data.visitTimeAppted);
        tvShoufei.setText(getShoufei(data.medicalInsuranceType));
        // data.user is read without a null check, so the response must include a user.
        tvInfo.setText(data.user.fullname+" "+data.user.idcard);
        // This is kept for the click handler, which allows cancelling only for status "0".
        statue = data.registerStatus;
        // The statuses map as "0" paying, "1" payment failed, "2" registered, and "3" cancelled.
        // Any other status leaves the button text unchanged.
        if("0".equals(data.registerStatus)){
            btCommit.setText("支付中");
        }else if("1".equals(data.registerStatus)){
            btCommit.setText("支付失败");
        }else if("2".equals(data.registerStatus)){
            btCommit.setText("挂号成功");
        }else if("3".equals(data.registerStatus)){
            btCommit.setText("取消预约");
        }
    }

    /**
     * 1 maps to self-paid and 2 to resident insurance. Every other value, including 0, falls
     * through to employee insurance.
     */
    private String getShoufei(int medicalInsuranceType){
        String typeShoufei = "";
        if(medicalInsuranceType == 1){
            typeShoufei = "自费";
        }else if(medicalInsuranceType == 2){
            typeShoufei = "居民医保";
        }else{
            typeShoufei = "职工医保";
        }
        return typeShoufei;
    }

    @Override
    protected void setListener() {
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status "0" opens the confirm dialog. Taps in any other status do nothing.
                if("0".equals(statue)){
                    DialogNewDoubleAsk askdialog = new DialogNewDoubleAsk(SparrowGuahaoDetailActivity.this, new OnDialogBeizhuClickListener() {
                        @Override
                        public void onClickOk() {
                            // The cancel request is sent only after OK. The dialog's cancel
                            // callback does nothing here.
                            cancelYuyue();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    askdialog.setTitleText("确定要取消预约？");
                    askdialog.setOKText("确定");
                    askdialog.setCancelText("取消");
                    askdialog.show();
                }

            }
        });
        rvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gets the app entry of type 26 and appends "visit_no=" plus registerId to its url
                // with no separator, so the stored url must already end where a parameter can
                // follow. Before the detail loads, this appends "visit_no=null".
                ExplorationAppsBean data = ZipJsonUtils.getAppByType(26, getApplicationContext());
                data.url = data.url+"visit_no="+registerId;
                // The second argument is the bean restored from SharedPreferences under the key
                // "commonBean".
                IntentWebviewUtil.intentWebview(getApplicationContext(),data,
                        (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getApplicationContext()).restoreSerializable("commonBean"));
            }
        });
    }
    /**
     * Cancels by the intent id, not by registerId.
     */
    private void cancelYuyue(){
        RequestManager.getInstance().sendRequest(new SparrowCancelGuahaoRequest(id).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean s) {
                if("0".equals(s.code)){
                    ToastAlone.showToast(getApplicationContext(),"取消成功");
                    // Only the button text changes. statue stays "0", so the confirm dialog can
                    // still open again.
                    btCommit.setText("已取消");
                }else{
                    ToastAlone.showToast(getApplicationContext(),"取消失败");
                }
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void callbackString(String s) {
            }
        }));
    }
}
