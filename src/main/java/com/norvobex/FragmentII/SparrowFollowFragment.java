package com.norvobex.FragmentII;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.norvobex.R;
import com.norvobex.activity.ChatMessageActivity;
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
import com.norvobex.utile.ConsUtil;
import com.norvobex.zxing.CaptureActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the signed-in user's private doctor, the doctors they follow and the consultation
 * templates. The data is reloaded from the server every time the view is created or the fragment
 * resumes.
 */
public class SparrowFollowFragment extends Fragment implements View.OnClickListener {

    protected SiXinApplication mApp;

    private Context context;
    protected View mContentView;
    protected String TAG;
    /**
     * 标志位，标志是否已执行过懒加载。
     */
    protected boolean mIsLoadedData = false;

    protected ImageView ivDoctorHeaderIcon;
    protected TextView tvDoctorName;
    protected TextView tvPosition;
    protected TextView tvDoctorHospital;
    protected TextView tvDoctorPart;
    protected TextView tvPhone;
    private TextView tvSao;

    protected RelativeLayout rlDoctorChat;

    protected ImageView iv1;
    protected TextView tvChatNum;
    protected RecyclerView recycleView;
    protected RecyclerView consultRecycleView;//咨询
    private RelativeLayout rlNoDoc;
    private RelativeLayout rlMyDoc;
    private TextView llNoDoc;
    private LinearLayout main_btn_zys;
    private SparrowMyFollowAdapter adapter;
    private SparrowMyFollowAdapter consultAdapter;
    private ArrayList<Doctor> doctors = new ArrayList<>();
    private ArrayList<Doctor> consultDoctors = new ArrayList<>();
    private LinearLayout my_follow;
    private LinearLayout mydoctor;
    private boolean isChange = true;
    private Doctor doctor;
    private String phoneNum;
    /**
     * 更新UI界面
     */
    private static final int UPDATE_UI = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TAG = getClass().getSimpleName();

        mApp = SiXinApplication.getIns();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is kept across view re-creation. When it is reused, it is detached
        // from its old parent first, because a view that still has a parent cannot be returned and
        // added to a new container.
        if (mContentView == null) {
            initView(savedInstanceState);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        // The request runs even when the cached view is reused, so the lists are refreshed each
        // time the view is created.
        doRequst();
        return mContentView;
    }

    private static String ISYYYY = "ISYYYY";

    boolean isYYYY = false;

    /**
     * 给各个角标赋值
     */
    private void setCornerNum(ArrayList<Doctor> doctors, Doctor doctor) {
        ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil.get_leaveMsgList_fromDB(context, ConsUtil.user_id);
        if (mDataArrayls != null) {
            for (int i = 0; i < mDataArrayls.size(); i++) {
                for (int j = 0; j < doctors.size(); j++) {
                    // Calls equals on gid, so a row with a null gid would throw here.
                    if (mDataArrayls.get(i).gid.equals(doctors.get(j).communicationid)) {
                        doctors.get(j).chatNum = mDataArrayls.get(i).lmsg_count;
                    }
                }
            }

            // 私人医生 chatNum
            if (doctor != null && !"".equals(doctor.fullname)) {
                for (int i = 0; i < mDataArrayls.size(); i++) {
                    if (mDataArrayls.get(i).gid.equals(doctor.communicationid)) {
                        doctor.chatNum = mDataArrayls.get(i).lmsg_count;
                    }
                }
            }
        }

    }

    protected void initView(Bundle savedInstanceState) {
        // mContentView must be inflated before any getViewById call below, because every lookup
        // reads from it.
        setContentView(R.layout.sparrow_my_follow_layout_new);

        ivDoctorHeaderIcon = getViewById(R.id.iv_doctor_header_icon);
        tvDoctorName = getViewById(R.id.tv_doctor_name);
        tvPosition = getViewById(R.id.tv_position);
        tvDoctorHospital = getViewById(R.id.tv_doctor_hospital);
        tvDoctorPart = getViewById(R.id.tv_doctor_part);
        iv1 = getViewById(R.id.iv1);
        tvChatNum = getViewById(R.id.tv_chat_num);
        rlDoctorChat = getViewById(R.id.rl_doctor_chat);
        recycleView = getViewById(R.id.recycle_view);
        consultRecycleView = getViewById(R.id.consult_recycle_view);
        // Both the consultation list and the private-doctor row start hidden. Nothing in this
        // class makes them visible again.
        consultRecycleView.setVisibility(View.GONE);
        rlNoDoc = getViewById(R.id.rl_no_doc);
        rlMyDoc = getViewById(R.id.rl_my_doc);
        rlMyDoc.setVisibility(View.GONE);
        llNoDoc = getViewById(R.id.ll_no_doc);
        main_btn_zys = getViewById(R.id.main_btn_zys);

        adapter = new SparrowMyFollowAdapter(R.layout.sparrow_myfollow_item1);
        consultAdapter = new SparrowMyFollowAdapter(R.layout.sparrow_myfollow_item1);
        tvSao = getViewById(R.id.tv_sao);
        tvPhone = getViewById(R.id.tv_phone);

        recycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycleView.setAdapter(adapter);
        consultRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        consultRecycleView.setAdapter(consultAdapter);
        //只是普通展示
        consultAdapter.setShowDelete(false);
        // Only the followed-doctor list offers unfollow. Consultation items are shown for display
        // and opening chat only.
        adapter.setShowDelete(true);
        rlMyDoc.setOnClickListener(this);
        rlMyDoc.setOnClickListener(this);
        tvSao.setOnClickListener(this);

        my_follow = getViewById(R.id.my_follow);
        my_follow.setVisibility(View.GONE);
        mydoctor = getViewById(R.id.mydoctor);
        mydoctor.setVisibility(View.GONE);

        //点击取消关注后的回调
        adapter.setOnDelListener(new SparrowMyFollowAdapter.OnDelListener() {
            @Override
            public void onDelListener(final int position) {
                DialogNewDoubleAsk askdialog = new DialogNewDoubleAsk(getActivity(), new OnDialogBeizhuClickListener() {
                    @Override
                    public void onClickOk() {

                        // The server delete is sent and the row is dropped locally without waiting
                        // for the reply. If the request fails, the doctor comes back on the next
                        // reload.
                        doRequstDelDoc(doctors.get(position).userid);
                        // The index is the one captured when the dialog opened. If the list has
                        // been reloaded in the meantime, it may now point to a different doctor or
                        // be out of range.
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
        //点击跳转到对应的聊天页面
        adapter.setItemClickListener(new BasicRecyViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int adapterPosition) {
                // isYYYY is never set to true in this class, so clicks always take the chat
                // branch.
                if (isYYYY) {
                    SparrowDoctorVoiceActivity.start(context, adapter.getDatas().get(adapterPosition));
                } else {
                    // Doctors without a communicationid have no chat to open, so the click is
                    // ignored for them.
                    if (adapter.getDatas().get(adapterPosition).communicationid != null) {
                        turnToChatActivity(adapter.getDatas().get(adapterPosition).fullname, adapter.getDatas().get(adapterPosition).communicationid, ConsUtil.gt_oneself, adapter.getDatas().get(adapterPosition).userLogo, 0, false, adapter.getDatas().get(adapterPosition));
                        // Opening the chat clears that conversation's stored unread count, setting
                        // it to "0".
                        DBUtil.updateLeaveMsgCornerNum(context, "0", adapter.getDatas().get(adapterPosition).communicationid, ConsUtil.gt_oneself, ConsUtil.health_chat_id);
                    }
                }
            }
        });
        consultAdapter.setItemClickListener(new BasicRecyViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int adapterPosition) {
                if (isYYYY) {
                    SparrowDoctorVoiceActivity.start(context, consultAdapter.getDatas().get(adapterPosition));
                } else {
                    // Passes 1 as the unread count for consultation chats. Unlike the followed
                    // list, this path does not check communicationid for null.
                    turnToChatActivity(consultAdapter.getDatas().get(adapterPosition).fullname, consultAdapter.getDatas().get(adapterPosition).communicationid, ConsUtil.gt_oneself, consultAdapter.getDatas().get(adapterPosition).userLogo, 1, false, consultAdapter.getDatas().get(adapterPosition));
                    DBUtil.updateLeaveMsgCornerNum(context, "0", consultAdapter.getDatas().get(adapterPosition).communicationid, ConsUtil.gt_oneself, ConsUtil.health_chat_id);
                }
            }
        });
    }

    /**
     * num is passed on as chatroom_notread_num, and isreturnmain as isreturn_maintab. The doctor
     * travels as an Intent extra.
     */
    public void turnToChatActivity(String groupname, String groupid, String grouptype, String image, int num, boolean isreturnmain, Doctor doctor) {
        Intent intent = new Intent(context, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", groupname);
        intent.putExtra("chatroom_id", groupid);
        intent.putExtra("chatroom_type", grouptype);
        intent.putExtra("chatroom_image", image);
        intent.putExtra("chatroom_notread_num", num);
        intent.putExtra("isreturn_maintab", isreturnmain);
        intent.putExtra("doctor", doctor);
        startActivity(intent);
    }

    /**
     * Unchecked cast to the caller's expected type. A mismatch with the layout's view type
     * surfaces as a ClassCastException at the call site.
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        return (VT) mContentView.findViewById(id);
    }

    /**
     * Both branches hand the list to the adapter, so an empty list also clears the rows. The "no
     * doctor" text shows only when the list is empty.
     */
    private void showNoPart(List<Doctor> doctors) {
        if (doctors != null && doctors.size() > 0) {
            llNoDoc.setVisibility(View.GONE);
            main_btn_zys.setVisibility(View.GONE);
            adapter.refreshDatas(doctors);
        } else {
            adapter.refreshDatas(doctors);
            llNoDoc.setVisibility(View.VISIBLE);
            main_btn_zys.setVisibility(View.GONE);
            // The scan button stays GONE, but it is given a click handler anyway. That handler
            // opens the scanner with mode "1".
            main_btn_zys.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CaptureActivity.start(context, "1");
                }
            });
        }
    }

    /**
     * 删除我的医生
     */
    private void doRequstDelDoc(String doctorId) {
        RequestManager.getInstance().sendRequest(new SparrowDelFollowRequest(ConsUtil.user_id, doctorId).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void onError(Exception error) {
            }

            @Override
            public void callback(MyFollowBean myFollowBean) {
            }

            @Override
            public void callbackString(String jsonStr) {
            }
        }));
    }

    protected void setContentView(@LayoutRes int layoutResID) {
        // Inflated with a null parent, so layout params from the root element's parent are not
        // applied.
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 同onPause()
        if (this.getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(true);
        }
        // Badges are first applied to the previously loaded lists, so counts update before the
        // network reply arrives.
        setCornerNum(doctors, doctor);//onResume  这个方法是重新进入的回调
        doRequst();
    }

    private void doRequst() {
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void onError(Exception error) {
            }

            @Override
            public void callback(MyFollowBean myFollowBean) {
                // Lists are rebuilt only when code is "0". On any other code, the old lists are
                // redrawn unchanged.
                if ("0".equals(myFollowBean.code)) {
                    phoneNum =  myFollowBean.data.phone;
                    doctors.clear();
                    consultDoctors.clear();

                    if (myFollowBean.data.doctor != null && myFollowBean.data.doctor.fullname != null && !"".equals(myFollowBean.data.doctor.fullname)) {
                        // A response with no named doctor leaves the previous private doctor in
                        // place rather than clearing it.
                        doctor = myFollowBean.data.doctor;
                    }
                    if (doctor != null){
                        doctor.isPrivate = 0;
                    }


                    if (myFollowBean.data.myAttention != null && myFollowBean.data.myAttention.size() > 0) {
                        doctors.addAll(myFollowBean.data.myAttention);
                    }


                    // Templates are taken only when the first entry exists and has a fullname. The
                    // whole list is then added, without checking the remaining entries.
                    if (myFollowBean.data.serviceTemplate != null && myFollowBean.data.serviceTemplate.size() > 0 && myFollowBean.data.serviceTemplate.get(0) != null && myFollowBean.data.serviceTemplate.get(0).fullname != null) {
                        consultDoctors.addAll(myFollowBean.data.serviceTemplate);
                    }


                }

                setCornerNum(doctors, doctor);//普通的消息列表

                //最新的模板数据
                initDoctor(doctors, doctor, consultDoctors);
            }

            @Override
            public void callbackString(String jsonStr) {
            }
        }));
    }

    //咨询模板填充数据
    private void initDoctor(ArrayList<Doctor> doctors, Doctor doctor, ArrayList<Doctor> consultDoctors) {
        // With a named doctor, the header row gets the avatar, text and badge. Otherwise only the
        // visibility is changed.
        if (doctor != null && doctor.fullname != null && !"".equals(doctor.fullname)) {
            rlNoDoc.setVisibility(View.GONE);
            if (doctor.userLogo != null && !"".equals(doctor.userLogo)) {
                Picasso.with(context)
                        .load(doctor.userLogo)
                        .error(R.drawable.sparrow_man)
                        .transform(SiXinApplication.picassoCircleTransform)
                        .into(ivDoctorHeaderIcon);
            } else {
                Picasso.with(context)
                        .load(R.drawable.sparrow_man)
                        .transform(SiXinApplication.picassoCircleTransform)
                        .into(ivDoctorHeaderIcon);
            }
            tvDoctorName.setText(doctor.fullname);
            tvPosition.setText(doctor.roleName);
            tvDoctorHospital.setText(doctor.hospitalname);
            tvDoctorPart.setText(doctor.departmentname);

            // Badge rules: above 99 shows "..." at size 8, 1 to 99 shows the number at size 10,
            // and 0 or less hides it.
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

        } else {
            rlMyDoc.setVisibility(View.GONE);
            rlNoDoc.setVisibility(View.GONE);
            if (phoneNum != null && !"".equals(phoneNum)){
            }
        }
        // 更新咨询模板的数据
        if (consultDoctors.size() > 0) {
            consultAdapter.refreshDatas(consultDoctors);
        }
        showNoPart(doctors);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, reporting the fragment as hidden only when it was marked visible.
        if (this.getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(false);
        }
    }

    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            /** 执行懒加载核心方法 */
            if (!mIsLoadedData) {
                mIsLoadedData = true;
                onLazyLoadOnce();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    /**
     * 对用户可见时触发该方法
     */
    protected void onVisibleToUser() {

    }

    /**
     * 对用户不可见时触发该方法
     */
    protected void onInvisibleToUser() {

    }

    /**
     * 懒加载时触发的方法，比onVisibleToUser先触发
     */
    protected void onLazyLoadOnce() {
        Log.e(TAG, "开始请求数据");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_doc://跳转到我的私有医生
                if (isYYYY) {
                    SparrowDoctorVoiceActivity.start(context, doctor);
                } else {
                    if (doctor != null) {
                        // The private doctor's chat always uses the fixed title "健康管家" and passes
                        // no image.
                        turnToChatActivity("健康管家", doctor.communicationid, ConsUtil.gt_oneself, null, 0, false, doctor);
                        DBUtil.updateLeaveMsgCornerNum(context, "0", doctor.communicationid, ConsUtil.gt_oneself, ConsUtil.health_chat_id);
                    }

                }
                break;
            case R.id.tv_sao:
                CaptureActivity.start(context, "1");
                break;
        }
    }
}
