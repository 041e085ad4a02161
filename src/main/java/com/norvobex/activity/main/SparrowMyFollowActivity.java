package com.norvobex.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.SparrowDoctorVoiceActivity;
import com.norvobex.adapter.MyFollow.SparrowMyFollowAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowDelFollowRequest;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.ConsUtil;
import com.norvobex.zxing.CaptureActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow screen with one assigned doctor card, a deletable list of followed doctors and a
 * read-only consult list, each with unread badges.
 */
public class SparrowMyFollowActivity extends TitleActivity implements View.OnClickListener {
    private SparrowMyFollowAdapter adapter;
    private SparrowMyFollowAdapter consultAdapter;
    private TextView tvSao;
    protected TextView tvPhone;
    protected RecyclerView recycleView;
    private Doctor doctor;
    protected RecyclerView consultRecycleView;
    private ArrayList<Doctor> doctors = new ArrayList<Doctor>();
    private ArrayList<Doctor> consultDoctors = new ArrayList<Doctor>();
    private static final int UPDATE_UI = 1;
    /**
     * isChange is never read in this class.
     */
    private boolean isChange = true;
    protected ImageView ivDoctorHeaderIcon;
    protected TextView tvDoctorName;
    protected TextView tvPosition;
    protected TextView tvDoctorHospital;
    protected TextView tvDoctorPart;
    protected ImageView iv1;
    private static String ISYYYY = "ISYYYY";
    protected TextView tvChatNum;
    protected RelativeLayout rlDoctorChat;
    private String phoneNum;
    private TextView llNoDoc;
    private LinearLayout mydoctor;
    private RelativeLayout rlMyDoc;
    private RelativeLayout rlNoDoc;
    private LinearLayout main_btn_zys;

    boolean isYYYY = false;

    /**
     * Rebuilds the badges and views on the main thread when onReceiverMessage sees operation 1002.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    setCornerNum(doctors, doctor);
                    initDoctor(doctors ,doctor ,consultDoctors);
                    break;
            }
        }
    };

    /**
     * isYYYY picks whether taps open the voice screen or the chat screen.
     */
    public static void start(Context context ,boolean isYYYY) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowMyFollowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ISYYYY,isYYYY);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_my_follow_layout, null));
        // Registers with the application's activity list so it can be closed from elsewhere.
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("健康管家");
        isYYYY = getIntent().getBooleanExtra(ISYYYY,false);

        ivDoctorHeaderIcon = (ImageView) findViewById(R.id.iv_doctor_header_icon);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvDoctorHospital = (TextView) findViewById(R.id.tv_doctor_hospital);
        tvDoctorPart = (TextView) findViewById(R.id.tv_doctor_part);
        iv1 = (ImageView) findViewById(R.id.iv1);
        tvChatNum = (TextView) findViewById(R.id.tv_chat_num);
        rlDoctorChat = (RelativeLayout) findViewById(R.id.rl_doctor_chat);
        recycleView = (RecyclerView) findViewById(R.id.recycle_view);
        // Lists, my-doctor block and placeholders start hidden; initDoctor and showNoPart decide
        // visibility after the response arrives.
        recycleView.setVisibility(View.GONE);
        consultRecycleView = (RecyclerView) findViewById(R.id.consult_recycle_view);
        mydoctor = (LinearLayout)findViewById(R.id.mydoctor);
        mydoctor.setVisibility(View.GONE);
        consultRecycleView.setVisibility(View.GONE);
        rlNoDoc = (RelativeLayout) findViewById(R.id.rl_no_doc);
        rlMyDoc = (RelativeLayout) findViewById(R.id.rl_my_doc);
        rlNoDoc.setVisibility(View.GONE);
        llNoDoc = (TextView)findViewById(R.id.ll_no_doc);
        main_btn_zys = (LinearLayout)findViewById(R.id.main_btn_zys);
        main_btn_zys.setVisibility(View.GONE);
        adapter = new SparrowMyFollowAdapter(R.layout.sparrow_myfollow_item);
        consultAdapter = new SparrowMyFollowAdapter(R.layout.sparrow_myfollow_item);
        /**
         * 添加关注按钮保留在界面上，但不显示
         */
        tvSao = (TextView)findViewById(R.id.tv_sao);
        tvSao.setVisibility(View.GONE);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhone.setVisibility(View.VISIBLE);
        recycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recycleView.setAdapter(adapter);
        consultRecycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        consultRecycleView.setAdapter(consultAdapter);
        // Only the followed-doctor list offers delete.
        consultAdapter.setShowDelete(false);
        adapter.setShowDelete(true);
        adapter.setOnDelListener(new SparrowMyFollowAdapter.OnDelListener() {
            @Override
            public void onDelListener(final int position) {
                DialogNewDoubleAsk askdialog = new DialogNewDoubleAsk(SparrowMyFollowActivity.this, new OnDialogBeizhuClickListener() {

                    @Override
                    public void onClickOk() {
                        // The server delete is sent before the local removal, and its result is
                        // ignored, so the row disappears even if the request fails.
                        doRequstDelDoc(doctors.get(position).userid);
                        // Indexes the activity's list with the adapter position, which works only
                        // while the adapter shows this same list in the same order.
                        doctors.remove(position);
                        showNoPart(doctors);

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                askdialog.setTitleText("确定不再关注此医生？");
                askdialog.setOKText("是的");
                askdialog.setCancelText("取消");
                askdialog.show();
            }
        });
        adapter.setItemClickListener(new BasicRecyViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int adapterPosition) {

                if (isYYYY){
                    SparrowDoctorVoiceActivity.start(getApplicationContext(), adapter.getDatas().get(adapterPosition));
                }else {
                    // Rows without a communicationid are ignored in chat mode; the consult list
                    // below has no such check.
                    if (adapter.getDatas().get(adapterPosition).communicationid != null) {
                        turnToChatActivity(adapter.getDatas().get(adapterPosition).fullname,
                                adapter.getDatas().get(adapterPosition).communicationid,
                                ConsUtil.gt_oneself, null,
                                0, false,adapter.getDatas().get(adapterPosition));
                        //进入聊天室后，清除与之对应的聊天室，胶囊
                        DBUtil.updateLeaveMsgCornerNum(getApplicationContext(), "0",
                                adapter.getDatas().get(adapterPosition).communicationid,
                                ConsUtil.gt_oneself, ConsUtil.health_chat_id);
                    }
                }
            }
        });
        consultAdapter.setItemClickListener(new BasicRecyViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int adapterPosition) {
                if (isYYYY){
                    SparrowDoctorVoiceActivity.start(getApplicationContext(), consultAdapter.getDatas().get(adapterPosition));
                }else {
                    turnToChatActivity(consultAdapter.getDatas().get(adapterPosition).fullname,
                            consultAdapter.getDatas().get(adapterPosition).communicationid,
                            ConsUtil.gt_oneself, null,
                            1, false,consultAdapter.getDatas().get(adapterPosition));
                    //进入聊天室后，清除与之对应的聊天室，胶囊
                    DBUtil.updateLeaveMsgCornerNum(getApplicationContext(), "0",
                            consultAdapter.getDatas().get(adapterPosition).communicationid,
                            ConsUtil.gt_oneself, ConsUtil.health_chat_id);
                }
            }
        });
    }

    @Override
    protected void initData() {
        doRequst();
    }

    private void doRequstDelDoc(String doctorid) {
        RequestManager.getInstance().sendRequest(new SparrowDelFollowRequest(ConsUtil.user_id, doctorid).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void callback(MyFollowBean bean) {

            }

            @Override
            public void callbackString(String flag) {

            }

            @Override
            public void onError(Exception exception) {

            }
        }));
    }

    @Override
    public void onReceiverMessage(Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.norvobex.response")) {
            Packet head = (Packet) intent.getSerializableExtra("message");
            if (head.getOperation() == 1002) {
                handler.sendEmptyMessage(UPDATE_UI);
            }
        }
    }

    private void doRequst() {
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void callback(MyFollowBean bean) {
                if ("0".equals(bean.code)) {
                    phoneNum = bean.data.phone;

                    // Only doctors is cleared. consultDoctors keeps growing on each successful
                    // response, so a repeated request would duplicate consult rows.
                    doctors.clear();

                    // doctor is replaced only when the response holds a named doctor; otherwise
                    // the previous value stays.
                    if (bean.data.doctor != null && bean.data.doctor.fullname != null && !"".equals(bean.data.doctor.fullname)){
                        doctor = bean.data.doctor;
                    }
                    if (doctor != null){
                        // Marks the assigned doctor as non-private before it is passed to the chat
                        // or voice screen.
                        doctor.isPrivate = 0;
                    }


                    if (bean.data.myAttention != null) {
                        if (bean.data.myAttention.size() > 0) {
                            doctors.addAll(bean.data.myAttention);
                        }
                    }

                    if (bean.data.serviceTemplate != null){
                        if (bean.data.serviceTemplate.size() > 0){
                            // Only the first template entry is checked for a fullname before the
                            // whole list is added.
                            if (bean.data.serviceTemplate.get(0) != null){
                                if (bean.data.serviceTemplate.get(0).fullname != null){
                                    consultDoctors.addAll(bean.data.serviceTemplate);
                                }
                            }
                        }
                    }

                }
                // Runs on a non-"0" code too, redrawing with whatever data is already held.
                setCornerNum(doctors,doctor);
                initDoctor(doctors,doctor,consultDoctors);
            }

            @Override
            public void callbackString(String string) {

            }

            @Override
            public void onError(Exception exception) {

            }
        }));
    }

    private void initDoctor(ArrayList<Doctor> doctors , Doctor doctor , ArrayList<Doctor> consultDoctors) {

        if (doctor != null && doctor.fullname != null && !"".equals(doctor.fullname)){
            rlNoDoc.setVisibility(View.GONE);
            rlMyDoc.setVisibility(View.VISIBLE);
            if (doctor.userLogo != null && !"".equals(doctor.userLogo)) {
                Picasso.with(getApplicationContext()).load(doctor.userLogo).error(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(ivDoctorHeaderIcon);
            } else {
                Picasso.with(getApplicationContext()).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(ivDoctorHeaderIcon);
            }

            tvDoctorName.setText(doctor.fullname);
            tvPosition.setText(doctor.roleName);
            tvDoctorHospital.setText(doctor.hospitalname);
            tvDoctorPart.setText(doctor.departmentname);

            // Badge caps at two digits: 100 or more shows "..." at a smaller size, 1 to 99 shows
            // the count, 0 or less hides it.
            if (doctor.chatNum > 0) {
                if (doctor.chatNum > 99) {
                    tvChatNum.setText("...");
                    tvChatNum.setVisibility(View.VISIBLE);
                    tvChatNum.setTextSize(8);
                } else {
                    tvChatNum.setText("" + doctor.chatNum);
                    tvChatNum.setVisibility(View.VISIBLE);
                    tvChatNum.setTextSize(10);
                }
            } else {
                tvChatNum.setVisibility(View.GONE);
            }
        }else {
            rlMyDoc.setVisibility(View.GONE);
            rlNoDoc.setVisibility(View.VISIBLE);
            if (phoneNum != null && !"".equals(phoneNum)){
                tvPhone.setText("了解更多请联系客服"+phoneNum);
            }else {
                tvPhone.setText("了解更多请联系客服");
            }
        }



        // An empty consult list leaves the adapter's earlier data in place.
        if (consultDoctors.size() > 0){
            consultAdapter.refreshDatas(consultDoctors);
        }

        showNoPart(doctors);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes counts from the local database when returning, but does not redraw; the new
        // counts show only on the next initDoctor.
        setCornerNum(doctors, doctor);
    }

    /**
     * Copies unread counts from the local leave-message table onto matching doctors by
     * communicationid; doctors with no matching row keep their old count. A null gid in the table
     * throws here.
     */
    private void setCornerNum(ArrayList<Doctor> doctors, Doctor doctor) {
        ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil.get_leaveMsgList_fromDB(getApplicationContext(), ConsUtil.user_id);
        if (mDataArrayls != null) {
            for (int i = 0; i < mDataArrayls.size(); i++) {
                for (int j = 0; j < doctors.size(); j++) {
                    if (mDataArrayls.get(i).gid.equals(doctors.get(j).communicationid)) {
                        doctors.get(j).chatNum = mDataArrayls.get(i).lmsg_count;
                    }
                }
            }
            // Unlike initDoctor, this check does not exclude a null fullname.
            if (doctor != null && !"".equals(doctor.fullname)) {
                for (int i = 0; i < mDataArrayls.size(); i++) {
                    if (mDataArrayls.get(i).gid.equals(doctor.communicationid)) {
                        doctor.chatNum = mDataArrayls.get(i).lmsg_count;
                    }
                }
            }
        }
    }

    /**
     * Both branches hide the placeholder and the add button; the empty branch only attaches a scan
     * listener to the hidden button.
     */
    private void showNoPart(List<Doctor> doctors) {
        if (doctors != null && doctors.size() > 0) {
            llNoDoc.setVisibility(View.GONE);
            main_btn_zys.setVisibility(View.GONE);
            adapter.refreshDatas(doctors);
        } else {
            adapter.refreshDatas(doctors);
            llNoDoc.setVisibility(View.GONE);
            main_btn_zys.setVisibility(View.GONE);
            main_btn_zys.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CaptureActivity.start(SparrowMyFollowActivity.this, "1");
                }
            });
        }
    }

    @Override
    protected void setListener() {
        rlMyDoc.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        rlMyDoc.setOnClickListener(this);
        tvSao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_my_doc:

                if (isYYYY){
                    SparrowDoctorVoiceActivity.start(getApplicationContext(), doctor);
                }else {
                    // A null doctor here throws, since the card is clickable even while hidden.
                    turnToChatActivity("健康管家", doctor.communicationid,
                            ConsUtil.gt_oneself, null,
                            0, false,doctor);
                    //进入聊天室后，清除与之对应的聊天室，胶囊
                    DBUtil.updateLeaveMsgCornerNum(getApplicationContext(), "0",
                            doctor.communicationid,
                            ConsUtil.gt_oneself, ConsUtil.health_chat_id);
                }
                break;
            case R.id.tv_sao:
                CaptureActivity.start(this, "1");
                break;
        }
    }
}
