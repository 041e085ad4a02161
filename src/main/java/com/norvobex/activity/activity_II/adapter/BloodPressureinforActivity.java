/*
 * Shows one blood-pressure record and lets the user start a chat with the doctor they follow.
 * start puts the record id in the "id" extra, findViewId copies it into the static id, and
 * initData or a tap on tv_null sends it to doRequest. A successful reply checks one of five radio
 * buttons by type, shows "systolic/diastolic" and the interpretation text, and stores both
 * readings in minnuber and maxnuber. A failed reply or an error resets the readings to "0" and
 * shows placeholders. The ratedoctor button fetches the followed doctor, asks whether to send the
 * readings when maxnuber is above zero, and then opens ChatMessageActivity.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Data;
import com.norvobex.bean.SearchHosiptalBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.Request.SparrowblooddateRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.ToastAlone;

/**
 * 血压数据解读
 */
public class BloodPressureinforActivity extends TitleActivity implements View.OnClickListener {

    /**
     * doRequest posts these to handler: Dynamic_Success on code "0", Dynamic_Fail on any other
     * code, and Dynamic_Error on an exception. This class does not post Dynamic_More.
     */
    public static final int Dynamic_Success = 0x0001;
    public static final int Dynamic_Fail = 0X0002;
    public static final int Dynamic_Error = 0X0003;
    public static final int Dynamic_More = 0X0004;
    /**
     * The record id, read in findViewId from the "id" extra that start() puts in.
     */
    public static String id;
    private TextView tv_heartnuber;
    private TextView heartrateinfor;
    private Button ratedoctor;
    private RadioButton radio1, radio2, radio3, radio4, radio5;
    /**
     * Readings from the last successful load, kept as strings: minnuber holds diastolic and
     * maxnuber holds systolic. Any failure puts both back to "0". doRequst checks maxnuber to
     * decide whether to offer sending them to the doctor.
     */
    private String minnuber = "0";
    private String maxnuber = "0";
    private TextView tv_null;
    private RefreshLayout refreshLayout;
    /**
     * The Callback returns false, so the Handler's own handleMessage also runs after it for every
     * message.
     */
    public Handler handler = new Handler(new Handler.Callback() {//获得Handler对象。
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:

                    break;
                case Dynamic_Fail:

                    break;
                case Dynamic_Error:
                    break;

                default:
            }
            return false;
        }
    });


    /**
     * id2 is the record id for SparrowblooddateRequest. It is stored under the "id" extra key.
     */
    public static void start(Context c, String id2) {
        Intent intent = new Intent();
        intent.setClass(c, BloodPressureinforActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id2);
        c.startActivity(intent);
    }

    /**
     * The annotation only marks the API level; onResume does nothing beyond the superclass call.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.sparrow_bloodpressure, null));
        SiXinApplication.getIns().addActivity(this);

        // findViewId must run before initData, which sends id to doRequest.
        id = getIntent().getStringExtra("id");

        tvTitle.setText("数据解读");
        tv_heartnuber = (TextView) findViewById(R.id.tv_heartnuber);
        heartrateinfor = (TextView) findViewById(R.id.heartrateinfor);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        radio4 = (RadioButton) findViewById(R.id.radio4);
        radio5 = (RadioButton) findViewById(R.id.radio5);
        ratedoctor = (Button) findViewById(R.id.ratedoctor);
        heartrateinfor = (TextView) findViewById(R.id.heartrateinfor);
        tv_null = (TextView) findViewById(R.id.tv_null);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Auto load-more is turned off, so reaching the bottom does nothing unless the user pulls.
        refreshLayout.setEnableClipFooterWhenFixedBehind(false);
        refreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        // A pull-to-refresh ends at once without sending a new request. resetNoMoreData clears any
        // no-more-data state on the footer.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh();
                refreshlayout.resetNoMoreData();
            }
        });
        // A load-more gesture is closed right away, since this screen has only one record to load.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore();
            }
        });
    }

    /**
     * A non-empty type selects exactly one radio: "4" selects radio1, "3" radio2, "0" radio3, "1"
     * radio4 and "2" radio5. Any other non-empty value also selects radio1, and an empty type
     * leaves all five unchecked.
     */
    public void settextview(Data data) {

        if (!TextUtils.isEmpty(data.type)) {

            switch (data.type) {
                case "0":
                    radio1.setChecked(false);
                    radio2.setChecked(false);
                    radio3.setChecked(true);
                    radio4.setChecked(false);
                    radio5.setChecked(false);
                    break;
                case "1":
                    radio1.setChecked(false);
                    radio2.setChecked(false);
                    radio3.setChecked(false);
                    radio4.setChecked(true);
                    radio5.setChecked(false);
                    break;
                case "2":
                    radio1.setChecked(false);
                    radio2.setChecked(false);
                    radio3.setChecked(false);
                    radio4.setChecked(false);
                    radio5.setChecked(true);
                    break;
                case "3":
                    radio1.setChecked(false);
                    radio2.setChecked(true);
                    radio3.setChecked(false);
                    radio4.setChecked(false);
                    radio5.setChecked(false);
                    break;
                case "4":
                    radio1.setChecked(true);
                    radio2.setChecked(false);
                    radio3.setChecked(false);
                    radio4.setChecked(false);
                    radio5.setChecked(false);
                    break;
                default:
                    radio1.setChecked(true);
                    radio2.setChecked(false);
                    radio3.setChecked(false);
                    radio4.setChecked(false);
                    radio5.setChecked(false);
                    break;

            }
        } else {
            radio1.setChecked(false);
            radio2.setChecked(false);
            radio3.setChecked(false);
            radio4.setChecked(false);
            radio5.setChecked(false);
        }
        // The pressure text comes from nuber, so a missing side shows as "--" rather than empty.
        tv_heartnuber.setText(nuber(data));
        if (!TextUtils.isEmpty(data.content)) {
            // The two leading tabs indent the interpretation text. If the content is empty,
            // tv_null is shown instead, and it doubles as the retry button.
            heartrateinfor.setText("\t\t" + data.content);
            heartrateinfor.setVisibility(View.VISIBLE);
            tv_null.setVisibility(View.GONE);
        } else {
            heartrateinfor.setVisibility(View.GONE);
            tv_null.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Resets the screen to its no-data state; it is used when the reply code is not "0" and when
     * the request fails.
     */
    public void nulldata() {
        radio1.setChecked(false);
        radio2.setChecked(false);
        radio3.setChecked(false);
        radio4.setChecked(false);
        radio5.setChecked(false);
        tv_heartnuber.setText("--/--");
        heartrateinfor.setVisibility(View.GONE);
        tv_null.setVisibility(View.VISIBLE);


    }

    /**
     * Each empty side is replaced by "--". For example, systolic "120" with diastolic "" gives
     * "120/--", and both empty gives "--/--".
     */
    public String nuber(Data data) {
        if (TextUtils.isEmpty(data.systolic) && TextUtils.isEmpty(data.diastolic)) {
            return "--/--";
        } else if (!TextUtils.isEmpty(data.systolic) && TextUtils.isEmpty(data.diastolic)) {
            return data.systolic + "/" + "--";
        } else if (TextUtils.isEmpty(data.systolic) && !TextUtils.isEmpty(data.diastolic)) {
            return "--" + "/" + data.diastolic;
        } else {
            return data.systolic + "/" + data.diastolic;
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Uses the static id that findViewId read from the launching intent.
        doRequest(id);
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        ratedoctor.setOnClickListener(this);
        tv_null.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_null:
                // Tapping the empty-state text retries the load with the same id.
                doRequest(id);
                break;
            case R.id.ratedoctor:
                // The button stays disabled while the doctor lookup runs. Each callback branch in
                // doRequst turns it back on; in the dialog branch, that happens once a choice is
                // clicked.
                ratedoctor.setEnabled(false);
                showCallDoctor();
                break;
                default:
                    break;
        }
    }
    //追问医生
    private void showCallDoctor() {
        doRequst();
    }

    private void doRequst() {
        RequestManager.getInstance().sendRequest(
                new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new
                        AppCallback<MyFollowBean>() {
                            @Override
                            public void callback(final MyFollowBean myFollowBean) {
                                // Chat opens only when the reply code is "0" and the doctor has a
                                // non-empty communicationid.
                                if ("0".equals(myFollowBean.code)) {
                                    if (myFollowBean.data.doctor != null
                                            && myFollowBean.data.doctor.communicationid != null
                                            && !"".equals(myFollowBean.data.doctor.communicationid)) {
                                        final Doctor doctor = myFollowBean.data.doctor;
                                        // Copies userId into userid on the same Doctor object that
                                        // is passed on in the intent.
                                        doctor.userid = myFollowBean.data.doctor.userId;
                                        // maxnuber must be whole-number text for Integer.valueOf.
                                        // For example, "135" gives 135, which is above 0, so the
                                        // dialog is offered; the reset value "0" goes straight to
                                        // chat.
                                        if (!TextUtils.isEmpty(maxnuber) && Integer.valueOf(maxnuber)>0) {
                                            final DialogNewDoubleAsk dialog =
                                                    new DialogNewDoubleAsk(BloodPressureinforActivity.this, new OnDialogBeizhuClickListener() {
                                                        @Override
                                                        public void onClickOk() {
                                                            ratedoctor.setEnabled(true);
                                                            // Confirming opens chat with isSend 3. The monitor
                                                            // extra then reads, for example, "收缩压：135mmbg
                                                            // 舒张压：85mmbg", built from maxnuber and minnuber.
                                                            turnToChatActivity(doctor.fullname,
                                                                    doctor.communicationid,
                                                                    ConsUtil.gt_oneself, doctor.userLogo,
                                                                    0, false,
                                                                    doctor, 3,
                                                                    "收缩压：" + maxnuber + "mmbg  舒张压：" + minnuber + "mmbg");
                                                        }

                                                        @Override
                                                        public void onClickCancel() {
                                                            ratedoctor.setEnabled(true);
                                                            // Cancelling still opens the chat, but with isSend 1
                                                            // and an empty monitor text, so no readings go
                                                            // along.
                                                            turnToChatActivity(doctor.fullname,
                                                                    doctor.communicationid,
                                                                    ConsUtil.gt_oneself, doctor.userLogo,
                                                                    0, false,
                                                                    doctor, 1,
                                                                    "");
                                                        }
                                                    });
                                            dialog.setTitleText("是否将最新指标发给医生");
                                            dialog.setOKText("是的");
                                            dialog.setCancelText("取消");
                                            dialog.show();
                                        } else {
                                            ratedoctor.setEnabled(true);
                                            // With no positive systolic value, this uses the
                                            // shorter turnToChatActivity form, which takes no
                                            // isSend or monitor argument.
                                            turnToChatActivity(doctor.fullname,
                                                    doctor.communicationid,
                                                    ConsUtil.gt_oneself, doctor.userLogo,
                                                    0, false,
                                                    doctor);
                                        }
                                    } else {
                                        ratedoctor.setEnabled(true);
                                        ToastAlone.showToastCenter(BloodPressureinforActivity.this.getApplication(), "未查到关联的医生", 0);
                                    }
                                } else {
                                    // A reply code other than "0" only re-enables the button and
                                    // shows nothing to the user.
                                    ratedoctor.setEnabled(true);
                                }
                            }

                            @Override
                            public void callbackString(String s) {

                            }

                            @Override
                            public void onError(Exception e) {
                                ratedoctor.setEnabled(true);
                            }
                        }));
    }


    /**
     * Packs each argument into the extra keys that ChatMessageActivity reads: the chat room
     * fields, the unread count, the return flag, the Doctor, isSend and the monitor text.
     */
    public void turnToChatActivity(String chatroomTitle, String chatroomId,
                                   String chatroomType, String chatroomImage,
                                   int chatroomUnread, boolean isReturnMain, Doctor doctor, int isSendmeg, String jsontit) {
        Intent it = new Intent(BloodPressureinforActivity.this, ChatMessageActivity.class);
        it.putExtra("chatroom_title", chatroomTitle);
        it.putExtra("chatroom_id", chatroomId);
        it.putExtra("chatroom_type", chatroomType);
        it.putExtra("chatroom_image", chatroomImage);
        it.putExtra("chatroom_notread_num", chatroomUnread);
        it.putExtra("isreturn_maintab", isReturnMain);
        it.putExtra("doctor", doctor);
        it.putExtra("isSend", isSendmeg);
        it.putExtra("monitor", jsontit);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    //血压数据
    private void doRequest(String id1) {
        // LoadingDialogImpls shows a loading dialog with the text "正在修改" while this request runs.
        RequestManager.getInstance().sendRequest(new SparrowblooddateRequest(id1)
                .withResponse(SearchHosiptalBean.class, new AppCallback<SearchHosiptalBean>() {
                    @Override
                    public void callback(SearchHosiptalBean healthBaseBean) {
                        if ("0".equals(healthBaseBean.code)) {    //功能为：展示基本信息
                            // The radios and text are filled before minnuber and maxnuber are
                            // stored. Both readings come from the same data object.
                            settextview(healthBaseBean.data);
                            minnuber = healthBaseBean.data.diastolic;
                            maxnuber = healthBaseBean.data.systolic;
                            handler.sendEmptyMessage(Dynamic_Success);
                        } else {
                            //提示错误信息
                            nulldata();
                            minnuber = "0";
                            maxnuber = "0";
                            handler.sendEmptyMessage(Dynamic_Fail);
                            // The server's own message appears in the dialog, so the user sees why
                            // the load failed.
                            CordovaUtils.ShowMessageDialog(BloodPressureinforActivity.this, 1, healthBaseBean.message);
                        }
                    }

                    @Override
                    public void callbackString(String s) {
                        Log.e("TAG", "血压数据" + s);
                    }

                    @Override
                    public void onError(Exception e) {
                        nulldata();
                        handler.sendEmptyMessage(Dynamic_Error);
                        minnuber = "0";
                        maxnuber = "0";
                        // On an exception, the dialog shows a fixed failure message instead of a
                        // server message.
                        CordovaUtils.ShowMessageDialog(BloodPressureinforActivity.this, 1, "获取失败");

                    }
                }), new LoadingDialogImpls(this, "正在修改"));
    }


}
