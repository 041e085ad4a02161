/*
 * Shows the logged-in user's conversations with followed doctors in a pull-to-refresh
 * RecyclerView. Each load sends a SparrowMyFollowRequest, and its callback stores the assistant
 * doctor and the list of followed doctors. setDatass then reads the locally stored leave-message
 * list and copies avatar and sex onto the matching rows. It keeps the rows flagged isshow and pins
 * the assistant's row at index 0. A load starts on create, on resume, on pull-down, on a tap of
 * the placeholder, or when a pushed Packet is routed through handler. Tapping a row resolves its
 * doctor by gid, resets that conversation's corner count in the database and opens
 * ChatMessageActivity. Swipe-delete removes the row and its chat history, except for the
 * assistant's row.
 */
package com.norvobex.FragmentII;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.adapter.MedicalChatActivity;
import com.norvobex.bean.ChatNewBean;
import com.norvobex.bean.ChatNewGroupBean;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.db.DBUtil;
import com.norvobex.manager.SocketManager;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.service.PerpareDataService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;

/**
 * Acts as the refresh delegate and as the row, child-view and plain click listener for its own
 * views, so every UI callback lands on this instance.
 */
public class MainSparrowFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, View.OnClickListener, BGAOnItemChildClickListener{

    /**
     * Rows passed to the adapter by setDatass; it clears this list and refills it on each
     * successful load.
     */
    ArrayList<LeaveMsgListItemBean>mDataArrayl=new ArrayList<>();

    private View contentView;

    private static final String TAG="MainSparrowFragment";
    /**
     * Message code that makes handler run doRequst; onEvent posts it for every operation it
     * handles.
     */
    private static final int UPDATE_UI = 0x01;
    private String userId;

    /**
     * Doctor used by the quick-question button and by the last row opened; set by getRequst and by
     * setCornerNum.
     */
    private Doctor mydoctor;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView listChat;

    /**
     * 医生助手
     */
    private Doctor doctor;

    private TextView tvNull;
    private String username;
    /*适配器*/
    private MylivMagAdapter myAdapter;

    /**
     * Bound to the looper of the thread that constructs the fragment, so posting UPDATE_UI runs
     * the reload on that looper, whatever thread onEvent is called on.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    doRequst();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Followed doctors from the last successful load; cleared before each refill and searched by
     * setCornerNum to resolve a tapped row.
     */
    private ArrayList<Doctor> doctors = new ArrayList<>();
    private Button main_btn_quest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the attach flag has no effect, and the inflated layout's own root view
        // is returned.
        contentView = inflater.inflate(R.layout.fragment_recyclerview_refresh_myquestion, null, true);
        username = SharedPreferencesUtil.getInstance(getContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getContext()).getUserId();
        // initView must run before initData, because it creates the adapter and finds every view
        // that the request callbacks later touch.
        initView(contentView);
        initData();
        setListener();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TAG","刷新列表");
        // onResume follows onCreateView, so a first display sends the follow request from
        // initView, from initData and again here.
        getRequst();
        doRequst();
    }

    private void initView(View view) {
        /*检查网络连接*/
        if (!NetUtil.checkNet(getActivity())) {
            /*请查阅网络连接状态*/
            Toast.makeText(getActivity(), " 请检查网络连接状况  ", Toast.LENGTH_SHORT).show();
        }
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_recyclerview_refresh);

        listChat = (RecyclerView) view.findViewById(R.id.rv_recyclerview_data);

        tvNull = (TextView) view.findViewById(R.id.tv_null);

        tvNull.setOnClickListener(this);

        // The adapter is created before its listeners are attached and before the RecyclerView
        // gets a layout manager; the doRequst below only sends the request, and its callback uses
        // myAdapter later.
        myAdapter = new MylivMagAdapter(listChat, getActivity());
        doRequst();
        myAdapter.setOnRVItemClickListener(this);

        //设置子控件
        myAdapter.setOnItemChildClickListener(this);

        mRefreshLayout.setDelegate(this);

        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(getActivity(), true));

        listChat.addItemDecoration(new Divider(getActivity()));

        listChat.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        listChat.setAdapter(myAdapter);

        main_btn_quest = (Button) view.findViewById(R.id.main_btn_quest);
        main_btn_quest.setText("快速提问");
        // Hidden here and on every path of this class that touches the button afterwards.
        main_btn_quest.setVisibility(View.GONE);
        //设置点击
        main_btn_quest.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected  void initData()
    {
        doRequst();
        getRequst();
    }

    /**
     * Sends the same follow request as doRequst but only records the assistant doctor into
     * mydoctor and leaves the list alone. Errors are ignored. Both requests use ConsUtil.user_id,
     * not the userId read in onCreateView.
     */
    private void getRequst() {
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void callbackString(String result) {
                Log.e("TAG","关注医生："+result);
            }

            @Override
            public void callback(MyFollowBean myFollowBean) {
                // Code "0" counts as success. mydoctor is overwritten only when the returned
                // doctor has a non-empty fullname, so an empty reply keeps the earlier value.
                if("0".equals(myFollowBean.code)){
                    if(myFollowBean.data.doctor!=null&&myFollowBean.data.doctor.fullname!=null&&!"".equals(myFollowBean.data.doctor.fullname)){
                        mydoctor=myFollowBean.data.doctor;
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }

    protected void setListener() {

    }

    /**
     * Opens ChatMessageActivity for one conversation. Every caller in this class passes
     * ConsUtil.gt_oneself as the type, a null image, 0 unread and false for returning to the main
     * tab.
     */
    public void turnToChatActivity(String groupname,String groupid,String grouptype,String image,int notread,boolean isreturnmain,Doctor data){
        Intent intent = new Intent(getActivity(),ChatMessageActivity.class);
        intent.putExtra("chatroom_title",groupname);
        intent.putExtra("chatroom_id",groupid);//聊天对象（群组or用户）id
        intent.putExtra("chatroom_type",grouptype);//聊天对象（群组or用户）type
        intent.putExtra("chatroom_image",image);//聊天对象（群组or用户）image
        intent.putExtra("chatroom_notread_num",notread);//聊天对象（群组or用户）notread_num
        intent.putExtra("isreturn_maintab",isreturnmain);//是否返回主页
        intent.putExtra("doctor",data);//会话的医生
        startActivity(intent);
    }


    /**
     * Main load: fetches the follow data and hands it to setDatass on code "0". Any other code
     * shows the empty placeholder.
     */
    private void doRequst() {
        RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
            @Override
            public void callbackString(String result) {
                Log.e("TAG","我的医生："+result);
            }

            @Override
            public void callback(MyFollowBean myFollowBean) {
                // The reply can arrive after the fragment is detached; without this check the
                // getActivity() calls below and in setDatass would get null.
                if (getActivity() == null) {
                    return;
                }
                if("0".equals(myFollowBean.code)){
                    // doctors is cleared on each load, but doctor is only replaced, never reset,
                    // so an earlier assistant survives a reply that omits it.
                    doctors.clear();
                    if(myFollowBean.data.doctor!=null&&myFollowBean.data.doctor.fullname!=null&&!"".equals(myFollowBean.data.doctor.fullname)){
                        doctor=myFollowBean.data.doctor;
                    }
                    if(doctor!=null){
                        // Sets isPrivate to 0 on the assistant on each load, including one kept
                        // from an earlier reply.
                        doctor.isPrivate=0;
                    }
                    if(myFollowBean.data.myAttention!=null&&myFollowBean.data.myAttention.size()>0){
                        doctors.addAll(myFollowBean.data.myAttention);
                    }
                    if(myFollowBean.data.serviceTemplate!=null&&myFollowBean.data.serviceTemplate.size()>0&&myFollowBean.data.serviceTemplate.get(0)!=null&&myFollowBean.data.serviceTemplate.get(0).fullname!=null){
                    }
                    setDatass(doctor,doctors);
                }else{
                    // A non-zero code hides the list and stores an unread count of 0, the same as
                    // the empty case in setDatass.
                    listChat.setVisibility(View.GONE);
                    myAdapter.notifyDataSetChanged();
                    SharedPreferencesUtil.getInstance(getActivity().getApplicationContext()).putUnreadNum(0);
                    tvNull.setVisibility(View.VISIBLE);
                    main_btn_quest.setVisibility(View.GONE);
                }
            }

            // A failed request shows the placeholder but, unlike the non-zero code path, leaves
            // the stored unread count unchanged.
            @Override
            public void onError(Exception e) {
                listChat.setVisibility(View.GONE);
                myAdapter.notifyDataSetChanged();
                tvNull.setVisibility(View.VISIBLE);
                main_btn_quest.setVisibility(View.GONE);

            }
        }));
    }

    /**
     * Last tapped row; used only as the argument to setCornerNum.
     */
    private LeaveMsgListItemBean mbean;

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        mbean = myAdapter.getItem(position);
        setCornerNum(mbean);
    }


    /**
     * Resolves a row to its doctor by comparing gid with communicationid, checking followed
     * doctors first. On the first match it writes corner count "0" for that conversation and opens
     * the chat, then returns, so the assistant check is skipped. If no followed doctor matches,
     * the row is compared with the assistant; doctor must be non-null at that point.
     */
    private void setCornerNum(LeaveMsgListItemBean doctormsg) {
        for(int j=0;j<doctors.size();j++){
            if(doctormsg.gid.equals(doctors.get(j).communicationid)){
                    mydoctor=doctors.get(j);
                    DBUtil.updateLeaveMsgCornerNum(getContext(), "0", mydoctor.communicationid, ConsUtil.gt_oneself, ConsUtil.user_id);
                    turnToChatActivity(mydoctor.fullname, mydoctor.communicationid, ConsUtil.gt_oneself, null, 0, false,mydoctor);
                    return;
                }
            }
        if (doctormsg.gid.equals(doctor.communicationid)) {
                mydoctor=doctor;
                DBUtil.updateLeaveMsgCornerNum(getContext(), "0", mydoctor.communicationid, ConsUtil.gt_oneself, ConsUtil.user_id);
                turnToChatActivity(mydoctor.fullname, mydoctor.communicationid, ConsUtil.gt_oneself, null, 0, false,mydoctor);
            }
    }

    /**
     * 医生助手
     */
    public static final int isok = 10;
    /**
     * Message isok opens the assistant's chat and clears its corner count. It reads doctor, so a
     * load must have completed first.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case isok:
                    turnToChatActivity(doctor.fullname, doctor.communicationid, ConsUtil.gt_oneself, null, 0, false,doctor);
                    DBUtil.updateLeaveMsgCornerNum(getContext(), "0", doctor.communicationid, ConsUtil.gt_oneself, ConsUtil.user_id);
                    break;
            }
        }
    };



    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so only pull-down refresh is active.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // endRefreshing is called right after the request is sent, not in its callback, so the
        // indicator closes before new data arrives.
        doRequst();
        refreshLayout.endRefreshing();
        //Socket没连接，尝试启动服务
        if (!SocketManager.getInstance().isSocketConnect()){
            Log.e("TAG","Socket连接异常重启");
            PerpareDataService.restartService(getContext());
            SocketManager.getInstance().onMsgServerDisconn();
        }else {
            Log.e("TAG","Socket连接正常");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_null:
            /*刷新*/
                doRequst();


                break;
            // Relies on mydoctor, which getRequst or a row tap sets; when it is null, the
            // no-health-manager dialog is shown instead.
            case R.id.main_btn_quest:
                /*快速提问*/
                if (mydoctor!=null) {
                    if (mydoctor.equals("")) {
                        CordovaUtils.ShowMessageDialog(getActivity(), 1, "暂无健康管家");
                        return;
                    }
                    turnToChatActivity("健康管家", mydoctor.communicationid, ConsUtil.gt_oneself, null, 0, false,mydoctor);
                    DBUtil.updateLeaveMsgCornerNum(getActivity(), "0", mydoctor.communicationid, ConsUtil.gt_oneself, ConsUtil.user_id);
                } else {
                    CordovaUtils.ShowMessageDialog(getActivity(), 1, "暂无健康管家");
                }
                break;
        }
    }

    /*
    *
    *
    * 解析数据设置适配器
    *
    *
    *
    * */

    private void setDatass(Doctor doctor,ArrayList<Doctor>doctors) {
        /*比较留言列表的数据库数据然后取得头像与性别展示*/
        if (myAdapter != null) {
            /* 取得本地数据库留言列表 */

            ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil.get_leaveMsgList_fromDB(getActivity().getApplicationContext(), ConsUtil.user_id);
            // Holds the assistant's row, which is taken out of the database list so it can be
            // re-added at the top.
            LeaveMsgListItemBean bean=null;
            // With no stored rows at all, the code goes straight to the placeholder branch.
            if (mDataArrayls != null && mDataArrayls.size() > 0) {
                if (mDataArrayls.size() > 0 && doctor != null) {
                    // The matching row first receives the assistant's logo and sex from the server
                    // data, then is removed from the list.
                    for (int j = 0; j < mDataArrayls.size(); j++) {
                        if (mDataArrayls.get(j).gid.equals(doctor.communicationid)) {
                            mDataArrayls.get(j).userloge = doctor.userLogo;
                            mDataArrayls.get(j).sex = doctor.sex;
                             bean=mDataArrayls.get(j);
                            mDataArrayls.remove(j);
                        }
                    }
                }

                // Every stored row whose gid equals a followed doctor's communicationid gets that
                // doctor's logo and sex and has isshow set. For example, with rows A, B and C and
                // followed doctors matching A and C, A and C are marked for display.
                if (mDataArrayls.size() > 0 && doctors.size() > 0) {
                    for (int j = 0; j < mDataArrayls.size(); j++) {
                        for (int m = 0; m < doctors.size(); m++) {
                            if (mDataArrayls.get(j).gid.equals(doctors.get(m).communicationid)) {
                                mDataArrayls.get(j).userloge = doctors.get(m).userLogo;
                                mDataArrayls.get(j).sex = doctors.get(m).sex;
                                mDataArrayls.get(j).isshow=true;
                                Log.e("TAG",mDataArrayls.get(j).lmsg_count+" 留言数量");

                            }
                        }
                    }
                }
                listChat.setVisibility(View.VISIBLE);
                tvNull.setVisibility(View.GONE);
                main_btn_quest.setVisibility(View.GONE);
                // Refilled from scratch on each load, keeping only the rows flagged isshow.
                mDataArrayl.clear();
                for (int j = 0; j < mDataArrayls.size(); j++) {
                        if(mDataArrayls.get(j).isshow){
                            mDataArrayl.add(mDataArrayls.get(j));
                        }
                    }
                myAdapter.setData(mDataArrayl);
                // The assistant's row is inserted at index 0 after setData, so it comes first
                // whatever order the database returns.
                if(bean!=null){
                    myAdapter.addItem(0,bean);
                }
                Log.e("TAG",myAdapter.getItemCount()+"<-------列表");
                // Filtering can leave nothing even when the database had rows; the placeholder is
                // then shown and the stored unread count set to 0.
                if(myAdapter.getItemCount()<=0){
                    listChat.setVisibility(View.GONE);
                    myAdapter.notifyDataSetChanged();
                    SharedPreferencesUtil.getInstance(getActivity().getApplicationContext()).putUnreadNum(0);
                    tvNull.setVisibility(View.VISIBLE);
                    main_btn_quest.setVisibility(View.GONE);
                }
            } else {
                /*展示没有消息列表占位图*/
                listChat.setVisibility(View.GONE);
                myAdapter.notifyDataSetChanged();
                SharedPreferencesUtil.getInstance(getActivity().getApplicationContext()).putUnreadNum(0);
                tvNull.setVisibility(View.VISIBLE);
                main_btn_quest.setVisibility(View.GONE);
            }
        }
        ((MedicalChatActivity) getActivity()).check_corner();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /*
   *
   *
   * 推送消息刷新列表
   *
   *
   * */
    @SuppressWarnings("unused")
    public void onEvent(Packet mPacket) {
        // Entry point for pushed packets. Each operation code handled here posts UPDATE_UI, so
        // every branch ends in a doRequst on handler's looper; other codes do nothing.
        Log.e("TAG","更新UI======================");
        /*单人聊天*/
        if (mPacket.getOperation() == 0x3EA) {
            // The reload is queued before the header is parsed, so a parse exception still
            // refreshes the list.
            handler.sendEmptyMessage(UPDATE_UI);
                /*解析消息头*/
            ChatNewBean data = new ChatNewBean();
            try {
                PacketUtils.wrapHeader(mPacket.getHeader(), data);
                String code = data.code;

            } catch (Exception e) {
                e.printStackTrace();
            }
                /*群聊*/
        } else if (mPacket.getOperation() == 0x3EB) {
            handler.sendEmptyMessage(UPDATE_UI);

            ChatNewGroupBean data = new ChatNewGroupBean();
            try {
                PacketUtils.wrapHeader(mPacket.getHeader(), data);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mPacket.getOperation() == 0x3ef) {

            Log.e("TAG","页面离线消息刷新");
            // Delayed by 50 ms rather than sent at once. Handler does not merge repeated UPDATE_UI
            // messages, so each push leads to its own request.
            handler.sendEmptyMessageDelayed(UPDATE_UI, 50);
        }
        else if ((mPacket.getOperation() == 0x3f0 || mPacket.getOperation() == 0x3f2 || mPacket.getOperation() == 0x3f1)) {
            handler.sendEmptyMessageDelayed(UPDATE_UI, 50);

        } else if (mPacket.getOperation() == 0x3f4) {
            handler.sendEmptyMessageDelayed(UPDATE_UI, 50);
        } else if (mPacket.getOperation() == 0x4e1e) {
            handler.sendEmptyMessage(UPDATE_UI);
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only the swipe delete button acts here. The order is: remove the leave-list row from the
        // database, delete its chat history by gid and gtype, close the swipe, then remove the
        // adapter row. The item is read before removeItem shifts the positions.
        if (childView.getId() == R.id.tv_item_swipe_delete) {
            LeaveMsgListItemBean msgListItemBean= myAdapter.getItem(position);
            // The assistant's row cannot be deleted; the user sees a dialog and the swipe is
            // closed.
            if (doctor != null && doctor.communicationid.equals(msgListItemBean.gid)){
                //医生助手不可以删除
                CordovaUtils.ShowMessageDialog(getActivity(), 1, "健康管家不可以删除");
                /*关闭开启的布局*/
                myAdapter.closeOpenedSwipeItemLayoutWithAnim();
                return;
            }
            /*删除留言列表项*/
            DBUtil.deleteLeaveItemById(getActivity().getApplicationContext(), ConsUtil.user_id, myAdapter.getItem(position).gtype, myAdapter.getItem(position).gid);
            //删除与该用户的聊天记录（group）
            /*删除聊天内容*/
            DBUtil.deleteAllChatOfGroupByGroupId(getActivity().getApplicationContext(), myAdapter.getItem(position).gid, myAdapter.getItem(position).gtype, ConsUtil.user_id);
            /*关闭开启的布局*/
            myAdapter.closeOpenedSwipeItemLayoutWithAnim();
            /*删除list中的item  */
            myAdapter.removeItem(position);
        }
    }

}
