package com.norvobex.FragmentII;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.norvobex.R;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.SparrowDoctorVoiceActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.adapter.MyFollow.SparrowMyFollowAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatNewBean;
import com.norvobex.bean.ChatNewGroupBean;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.SparrowDelFollowRequest;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.zxing.CaptureActivity;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the user's assigned doctor, the doctors they follow and the consultation
 * doctors, with unread counts taken from the local leave-message table.
 */
public class SparrowMydoctorFragment  extends Fragment implements View.OnClickListener{


    /**
     * Same value as REFRESH_COMPUTER, so messages posted with UPDATE_UI are handled by the
     * REFRESH_COMPUTER case and trigger doRequst.
     */
    private static final int UPDATE_UI = 0x01;

    protected SiXinApplication mApp;


    protected String TAG;
    protected View mContentView;

    /**
     * 标志位，标志已经初始化完成。
     */
    protected boolean mIsLoadedData = false;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TAG = getClass().getSimpleName();
        mApp = SiXinApplication.getIns();
    }



    private Context context;
    protected ImageView ivDoctorHeaderIcon,iv1;
    protected TextView tvDoctorName;
    protected TextView tvPosition;
    protected TextView tvDoctorHospital,tvChatNum;
    protected TextView tvDoctorPart;
    protected RelativeLayout rlDoctorChat;
    private SparrowMyFollowAdapter adapter;
    private SparrowMyFollowAdapter consultAdapter;
    protected RecyclerView recycleView;
    protected RecyclerView consultRecycleView;
    private RelativeLayout rlNoDoc, rlMyDoc;
    private TextView llNoDoc;

    private TextView tvSao;
    protected TextView tvPhone;
    private Doctor doctor;
    private String phoneNum;

    private ArrayList<Doctor> doctors = new ArrayList<>();
    private ArrayList<Doctor> consultDoctors = new ArrayList<>();

    /**
     * Read nowhere in this class.
     */
    private boolean isChange = true;

    private static String ISYYYY = "ISYYYY";
    /**
     * Never set to true in this class, so every click branch on it currently takes the chat path.
     */
    boolean isYYYY = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        // The inflated view is kept across view recreation; on later calls it is detached from its
        // old parent first, because a view can have only one parent and adding it again would
        // throw.
        if (mContentView == null) {
            initView(savedInstanceState);
            // The follow list is requested only when the view is first built, not on every
            // onCreateView.
            doRequst();
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // No register call appears in this class, so this only undoes a registration made
        // elsewhere.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Copies lmsg_count from each local leave-message row onto the doctor whose communicationid
     * equals the row's gid. Mutates the passed doctors in place; rows with no match leave chatNum
     * unchanged. A null gid in a row throws.
     */
    private void setCornerNum(ArrayList<Doctor> doctors, final Doctor doctor) {
        ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil.get_leaveMsgList_fromDB(context, ConsUtil.user_id);
        if (mDataArrayls != null) {
            for (int i = 0; i < mDataArrayls.size(); i++) {
                for (int j = 0; j < doctors.size(); j++) {
                    if (mDataArrayls.get(i).gid.equals(doctors.get(j).communicationid)) {
                        doctors.get(j).chatNum = mDataArrayls.get(i).lmsg_count;
                    }
                }
            }
            // The assigned doctor gets the same treatment only when its fullname is not empty; a
            // null fullname passes this check.
            if (doctor != null) {
                if (!"".equals(doctor.fullname)) {
                    for (int i = 0; i < mDataArrayls.size(); i++) {
                        if (mDataArrayls.get(i).gid.equals(doctor.communicationid)) {
                            doctor.chatNum = mDataArrayls.get(i).lmsg_count;
                        }
                    }
                }
            }
        }
    }

    protected void initView(Bundle savedInstanceState) {
        // Must run before any getViewById call, since those look up views inside mContentView.
        setContentView(R.layout.sparrow_mydoctor_follow_layout);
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

        rlNoDoc = getViewById(R.id.rl_no_doc);
        rlMyDoc = getViewById(R.id.rl_my_doc);
        llNoDoc = getViewById(R.id.ll_no_doc);
        adapter = new SparrowMyFollowAdapter(R.layout.sparrow_myfollow_item);
        consultAdapter = new SparrowMyFollowAdapter(R.layout.sparrow_myfollow_item);

        tvSao = getViewById(R.id.tv_sao);
        tvPhone = getViewById(R.id.tv_phone);

        recycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycleView.setAdapter(adapter);

        consultRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        consultRecycleView.setAdapter(consultAdapter);

        // Consultation entries cannot be unfollowed, so only the follow list shows the delete
        // control.
        consultAdapter.setShowDelete(false);
        rlMyDoc.setOnClickListener(this);
        // Registers rlMyDoc a second time; the listener is the same, so the second call has no
        // extra effect.
        rlMyDoc.setOnClickListener(this);
        tvSao.setOnClickListener(this);
        llNoDoc.setOnClickListener(this);

        adapter.setOnDelListener(new SparrowMyFollowAdapter.OnDelListener() {
            @Override
            public void onDelListener(final int position) {
                DialogNewDoubleAsk askdialog = new DialogNewDoubleAsk(getActivity(),new OnDialogBeizhuClickListener() {
                    @Override
                    public void onClickOk() {
                        //请求删除关注的医生
                        doRequstDelDoc(doctors.get(position).userid);
                        // The list is changed locally before the server replies; doRequstDelDoc
                        // ignores the result, so a failed delete still hides the doctor until the
                        // next reload.
                        doctors.remove(position);
                        showNoPart(doctors);
                    }

                    @Override
                    public void onClickCancel() {
                        // Cancelling leaves the list unchanged.
                        return;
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


                if (isYYYY) {
                    SparrowDoctorVoiceActivity.start(context, adapter.getDatas().get(adapterPosition));

                } else {
                    // Entries without a communicationid have no chat room, so clicks on them do
                    // nothing.
                    if (adapter.getDatas().get(adapterPosition).communicationid != null) {
                        turnToChatActivity(adapter.getDatas().get(adapterPosition).fullname, adapter.getDatas().get(adapterPosition).communicationid, ConsUtil.gt_oneself, adapter.getDatas().get(adapterPosition).userLogo, 0,false, adapter.getDatas().get(adapterPosition));
                        // Clears the unread badge count stored for this chat once it is opened.
                        DBUtil.updateLeaveMsgCornerNum(context, "0", adapter.getDatas().get(adapterPosition).communicationid, ConsUtil.gt_oneself, ConsUtil.user_id);
                    }
                }
            }
        });
        consultAdapter.setItemClickListener(new BasicRecyViewHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(View v, int adapterPosition) {
                if (isYYYY) {
                    // Reads from adapter, not consultAdapter, so the position refers to the follow
                    // list.
                    SparrowDoctorVoiceActivity.start(context, adapter.getDatas().get(adapterPosition));

                } else {
                    // Passes 1 as the unread count, unlike the follow list, which passes 0.
                    turnToChatActivity(consultAdapter.getDatas().get(adapterPosition).fullname, consultAdapter.getDatas().get(adapterPosition).communicationid, ConsUtil.gt_oneself, consultAdapter.getDatas().get(adapterPosition).userLogo, 1,false, consultAdapter.getDatas().get(adapterPosition));
                    DBUtil.updateLeaveMsgCornerNum(context, "0",consultAdapter.getDatas().get(adapterPosition).communicationid, ConsUtil.gt_oneself, ConsUtil.user_id);
                }
            }
        });
    }




    /**
     * Opens the chat screen; the extras keys are what ChatMessageActivity reads, so they must stay
     * in step with it.
     */
    public void turnToChatActivity(String groupname, String groupid, String grouptype,
                                   String image, int notread,boolean isreturnmain ,Doctor doctor) {
        Intent intent = new Intent(context, ChatMessageActivity.class);
        intent.putExtra("chatroom_title", groupname);
        intent.putExtra("chatroom_id", groupid);
        intent.putExtra("chatroom_type", grouptype);
        intent.putExtra("chatroom_image", image);
        intent.putExtra("chatroom_notread_num", notread);
        intent.putExtra("isreturn_maintab", isreturnmain);
        intent.putExtra("doctor", doctor);
        startActivity(intent);
    }


    /**
     * Unchecked cast to the caller's target type; a wrong type fails with ClassCastException at
     * the assignment.
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        return (VT) mContentView.findViewById(id);
    }


    /**
     * Refreshes the follow list either way; when it is empty or null it shows the empty state,
     * which sends logged-out users to login and others to the scanner.
     */
    private void showNoPart(List<Doctor> doctors) {
        if (doctors != null && doctors.size() > 0) {
            llNoDoc.setVisibility(View.GONE);
            adapter.refreshDatas(doctors);
        } else {
            adapter.refreshDatas(doctors);
            llNoDoc.setVisibility(View.VISIBLE);
            llNoDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ConsUtil.user_id == null || ConsUtil.user_id.equals("")) {
                        Intent it = new Intent();
                        it.setClass(getActivity(), SparrowloginActivity.class);
                        startActivity(it);
                    } else {
                        CaptureActivity.start(context, "1");
                    }
                }
            });
        }
    }


    /**
     * Fire-and-forget unfollow: success, raw string and error are all ignored.
     */
    private void doRequstDelDoc(String docid) {

        SparrowDelFollowRequest requst = new SparrowDelFollowRequest(ConsUtil.user_id, docid);
        RequestManager.getInstance().sendRequest(requst.withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void callback(MyFollowBean myFollowBean) {
            }

            @Override
            public void callbackString(String str) {
            }

            @Override
            public void onError(Exception e) {
            }
        }));
    }
    /**
     * 参照 Activity 中的 {@link Activity#setContentView(int)} 方法
     */
    protected void setContentView(@LayoutRes int layoutResID) {
        // Inflated with a null parent so the view is not attached yet; the fragment container
        // attaches it when onCreateView returns.
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onResume the hint is only stored; onResume calls the visibility handler instead,
        // so it runs once either way.
        if (isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(true);
        }
        // Recounts unread badges from the local database each time the fragment resumes, since
        // opening a chat resets them.
        setCornerNum(doctors,doctor);

    }


    private void doRequst() {

        SparrowMyFollowRequest requst = new SparrowMyFollowRequest(ConsUtil.user_id);
        RequestManager.getInstance().sendRequest(requst.withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
                    @Override
                    public void callback(MyFollowBean myFollowBean) {
                        // Non-zero codes leave all lists untouched, but the badge count and UI
                        // rebuild below still run on the old data.
                        if ("0".equals(myFollowBean.code)) {
                            phoneNum=myFollowBean.data.phone;
                            // doctors is cleared on each reload, but consultDoctors is not, so
                            // each successful reload appends the consultation list again.
                            doctors.clear();
                            if(myFollowBean.data.doctor!=null){
                                if(myFollowBean.data.doctor.fullname!=null){
                                    if (!"".equals(myFollowBean.data.doctor.fullname)) {
                                        // doctor is only replaced, never cleared, so a reply with
                                        // no doctor keeps the one from the previous load.
                                        doctor=myFollowBean.data.doctor;
                                    }
                                }
                            }

                            if(doctor!=null){
                                // Marks the assigned doctor as non-private before it is passed to
                                // chat or voice screens.
                                doctor.isPrivate=0;
                            }
                            if (myFollowBean.data.myAttention != null) {
                                if (myFollowBean.data.myAttention.size() > 0) {
                                    doctors.addAll(myFollowBean.data.myAttention);
                                }
                            }
                            if (myFollowBean.data.serviceTemplate != null && myFollowBean.data.serviceTemplate.size() > 0) {
                                // Only the first entry is checked; the whole list is added if that
                                // entry has a fullname.
                                if (myFollowBean.data.serviceTemplate.get(0)  != null) {
                                    if (myFollowBean.data.serviceTemplate.get(0).fullname != null) {
                                        consultDoctors.addAll(myFollowBean.data.serviceTemplate);
                                    }
                                }
                            }
                        }
                        setCornerNum(doctors,doctor);
                        initDoctor(doctors, doctor,consultDoctors);
                    }
                    @Override
                    public void callbackString(String str) {
                        Log.e("TAG", "我的医生："+str);
                    }
                    @Override
                    public void onError(Exception e) {
                    }
                }), new LoadingDialogImpls(getActivity(), "正在修改")
        );
    }
    /**
     * 初始化医生数据
     *
     * @param doctors 医生数据
     */
    private void initDoctor(ArrayList<Doctor> doctors, final Doctor doctor, ArrayList<Doctor> consultDoctors) {
        if(doctor!=null){
            if(doctor.fullname!=null){
                if(!"".equals(doctor.fullname)){
                    rlNoDoc.setVisibility(View.GONE);
                    rlMyDoc.setVisibility(View.VISIBLE);
                    if (doctor.userLogo != null && !"".equals(doctor.userLogo)) {
                        // Remote logo first, with the male placeholder on load errors. Without a
                        // logo, sex "0" picks the male image, any other value the female one, and
                        // a missing sex the male one.
                        Picasso.with(context).load(doctor.userLogo).error(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(this.ivDoctorHeaderIcon);
                    } else {
                        if(doctor.sex!=null){
                            if (doctor.sex.equals("0")) {
                                Picasso.with(context).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(this.ivDoctorHeaderIcon);
                            } else {
                                Picasso.with(context).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.picassoCircleTransform).into(this.ivDoctorHeaderIcon);
                            }
                        }else{
                            Picasso.with(context).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(this.ivDoctorHeaderIcon);
                        }
                    }
                    this.tvDoctorName.setText(doctor.fullname);
                    this.tvPosition.setText(doctor.positionalTitles);
                    this.tvDoctorHospital.setText(doctor.hospitalname);
                    this.tvDoctorPart.setText(doctor.departmentname);
                    // Counts above 99 are shortened to "..." at a smaller text size. Every branch
                    // hides the badge, so the text is set but never seen.
                    if(doctor.chatNum>0){
                        if(doctor.chatNum>99){
                            this.tvChatNum.setText("...");
                            tvChatNum.setVisibility(View.GONE);
                            this.tvChatNum.setTextSize(8);
                        }else{
                            this.tvChatNum.setText(doctor.chatNum+"");
                            tvChatNum.setVisibility(View.GONE);
                            this.tvChatNum.setTextSize(10);
                        }
                    }else{
                        tvChatNum.setVisibility(View.GONE);
                    }
                }else{
                    rlMyDoc.setVisibility(View.GONE);
                    rlNoDoc.setVisibility(View.VISIBLE);
                    if (phoneNum != null && !"".equals(phoneNum)) {
                        tvPhone.setText("了解更多请联系客服" + phoneNum);
                    } else {
                        tvPhone.setText("了解更多请联系客服");
                    }
                }
            }else{
                rlMyDoc.setVisibility(View.GONE);
                rlNoDoc.setVisibility(View.VISIBLE);
                if (phoneNum != null && !"".equals(phoneNum)) {
                    tvPhone.setText("了解更多请联系客服" + phoneNum);
                } else {
                    tvPhone.setText("了解更多请联系客服");
                }
            }
        }else{
            rlMyDoc.setVisibility(View.GONE);
            rlNoDoc.setVisibility(View.VISIBLE);
            if (phoneNum != null && !"".equals(phoneNum)) {
                tvPhone.setText("了解更多请联系客服" + phoneNum);
            } else {
                tvPhone.setText("了解更多请联系客服");
            }
        }



        // An empty consultation list leaves the adapter showing its previous contents.
        if(consultDoctors.size()>0){
            consultAdapter.refreshDatas(consultDoctors);
        }

        showNoPart(doctors);
    }


    private static final int REFRESH_COMPUTER= 0x01;
    /**
     * Handler bound to the looper of the thread that creates it, so the reload runs on the main
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPUTER:
                    doRequst();
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_my_doc:
                if(isYYYY){
                    SparrowDoctorVoiceActivity.start(context,doctor);

                }else{
                    if (doctor != null){
                        // The chat title is fixed and no image is passed for the assigned doctor,
                        // unlike list entries.
                        turnToChatActivity("健康管家", doctor.communicationid, ConsUtil.gt_oneself, null, 0,false, doctor);
                        DBUtil.updateLeaveMsgCornerNum(context, "0", doctor.communicationid, ConsUtil.gt_oneself, ConsUtil.user_id);
                    }
                }
                break;
            case R.id.tv_sao:
                CaptureActivity.start(context,"1");
                break;

        }
    }

    /**
     * Visible: runs the one-time load, then the per-show hook. Hidden: runs only the hide hook.
     */
    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (!mIsLoadedData) {
                mIsLoadedData = true;
                onLazyLoadOnce();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    protected void onVisibleToUser() {

    }

    protected void onInvisibleToUser() {

    }

    protected void onLazyLoadOnce() {
        Log.e(TAG, "开始请求数据");
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only reports hidden if the fragment counted as shown, matching the check in onResume.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(false);
        }
    }


    // Server notifications that trigger a reload of the doctor list
    public void onEvent(Packet packet) {
        switch (packet.getOperation()) {
            case 1002:
                // Each handled operation reloads the list from the server through the handler.
                handler.sendEmptyMessage(UPDATE_UI);

                ChatNewBean newMsg = new ChatNewBean();
                try {
                    PacketUtils.wrapHeader(packet.getHeader(), newMsg);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            case 1003:
                handler.sendEmptyMessage(UPDATE_UI);

                new ChatNewGroupBean();
                break;
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1012:
                // These operations delay the reload by 50 ms instead of posting it at once.
                handler.sendEmptyMessageDelayed(UPDATE_UI, 50);
                break;
            case 19998:
                handler.sendEmptyMessage(UPDATE_UI);
                break;
        }
    }



}
