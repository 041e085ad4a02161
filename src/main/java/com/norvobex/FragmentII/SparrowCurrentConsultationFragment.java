/*
 * Shows the signed-in user's current consultations. It requests the doctors the user follows,
 * keeps only the locally stored message threads whose group name or sender name matches one of
 * those doctors, and lists them with swipe-to-delete. It also saves the unread total to
 * preferences. Every refresh goes through the handler's UPDATE_UI message into doRequst. That
 * message is sent when the view is created, on resume, after a swipe delete and from EventBus
 * packets. For chat packets it compares avatar version codes on a background thread; when they
 * differ it fetches new image URLs, stores them and posts a 19998 packet, which triggers another
 * refresh.
 */
package com.norvobex.FragmentII;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadelia.hfrecyleviewlib.utils.DensityUtils;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.ChatMessageActivitynew;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.adapter.SiXinListAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatNewBean;
import com.norvobex.bean.ChatNewGroupBean;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.UserBean;
import com.norvobex.bean.UserHeadUrlBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.GetUserHeadUrlRequest;
import com.norvobex.net.Request.SparrowMyFollowRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.swipemenulistview.SwipeMenu;
import com.norvobex.view.swipemenulistview.SwipeMenuCreator;
import com.norvobex.view.swipemenulistview.SwipeMenuItem;
import com.norvobex.view.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：SparrowCurrentConsultationFragment
 * 描述：麻雀 当前问诊页面
 */
public class SparrowCurrentConsultationFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach(Context); not read anywhere else in this class.
     */
    protected SiXinApplication mApp;
    /**
     * Holds the runtime simple class name, used as the log tag in the item click handler and the
     * group image callback.
     */
    protected String TAG;
    private View contentView;
    /**
     * Static, so there is one slot for every instance: setListener assigns it and onPause sets it
     * back to null. Code elsewhere that calls it sees null between those two points.
     */
    public static OnCharMsgListener onCharMsgListener;
    private SiXinListAdapter myAdapter;
    private SwipeMenuListView listChat;    //消息列表
    protected Activity mActivity;
    private TextView tvNull;     //空的状态
    private TitleActivity titleActivity;
    /**
     * The only message code the handler acts on; each one received makes a fresh network request.
     */
    private final static int UPDATE_UI = 1;
    private LinearLayout main_btn_tw;   //去问诊的按钮
    private TextView find_doctor;   //去问诊
    /**
     * The main doctor from the latest successful follow response, used by the consult button. It
     * is replaced only when a response carries a doctor with a non-empty fullname, so otherwise it
     * keeps the previous value.
     */
    private Doctor doctor;


    /**
     * Rebuilt on each successful response in this order: main doctor, then myAttention, then
     * serviceTemplate. Both setData's filter and Msgdoctor search it.
     */
    private ArrayList<Doctor> doctors = new ArrayList<>();
    /**
     * The filtered threads handed to the adapter; setData clears it only when the database returns
     * at least one thread.
     */
    ArrayList<LeaveMsgListItemBean> DataArrayls = new ArrayList<>();

    /**
     * Created without a Looper argument, so it binds to the thread that builds the fragment.
     * Delayed sends are not merged, so every message triggers its own request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    doRequst();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Only the consult button is handled here.
        switch (view.getId()){
            case R.id.main_btn_tw:
                // Logged out opens the login screen. Logged in opens the main doctor's chat only
                // when a doctor has been loaded; otherwise the click does nothing.
                if (ConsUtil.user_id==null||ConsUtil.user_id.equals("")){
                    Intent it = new Intent();
                    it.setClass(getActivity(), SparrowloginActivity.class);
                    startActivity(it);
                }else {
                    if (doctor!=null){
                        turnToChatActivity("健康管家",doctor.communicationid,ConsUtil.gt_oneself, null, 0, false,doctor);
                        // Sets the thread's unread corner count to "0" in the database, keyed by
                        // the doctor's communication id, the gt_oneself type and the health chat
                        // id.
                        DBUtil.updateLeaveMsgCornerNum(getActivity(), "0", doctor.communicationid, ConsUtil.gt_oneself, ConsUtil.health_chat_id);
                    }
                }
                break;
        }
    }

    /**
     * Sets up TAG and mApp. In the support Fragment, super.onAttach(Context) forwards to
     * onAttach(Activity) when an activity hosts the fragment, so the overload below also runs.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        TAG = this.getClass().getSimpleName();
        mApp = SiXinApplication.getIns();
    }

    /**
     * Keeps the host activity; titleActivity stays null when the host is not a TitleActivity.
     */
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;


        if (activity instanceof TitleActivity) {
            titleActivity = (TitleActivity) activity;
        }
    }


    /**
     * @Description 网络请求
     */
    private void doRequst() {
        // Logged out: shows the empty text and the consult button without sending a request, and
        // leaves the list as it was.
        if (ConsUtil.user_id == null||ConsUtil.user_id.equals("")) {
            tvNull.setVisibility(View.VISIBLE);
            main_btn_tw.setVisibility(View.VISIBLE);
        } else {
            //我的关注列表
            RequestManager.getInstance().sendRequest(new SparrowMyFollowRequest(ConsUtil.user_id).withResponse(MyFollowBean.class, new AppCallback<MyFollowBean>() {
                @Override
                public void callback(MyFollowBean myFollowBean) {
                    // Only code "0" changes anything. Other codes, string responses and errors
                    // leave the list and the doctor as they were.
                    if ("0".equals(myFollowBean.code)) {
                        doctors.clear();
                        if (myFollowBean.data.doctor != null && myFollowBean.data.doctor.fullname != null && !"".equals(myFollowBean.data.doctor.fullname)) {

                            if(myFollowBean.data.doctor!=null&&myFollowBean.data.doctor.fullname!=null&&!"".equals(myFollowBean.data.doctor.fullname)){
                                // The main doctor is stored with isPrivate forced to 0 before it
                                // is put first in the list.
                                doctor=myFollowBean.data.doctor;
                            }

                            if (doctor!=null){
                                doctor.isPrivate = 0;
                            }
                            // Added first, so Msgdoctor returns the main doctor ahead of any
                            // followed doctor that has the same fullname.
                            doctors.add(myFollowBean.data.doctor);
                        }
                        if (myFollowBean.data.myAttention != null && myFollowBean.data.myAttention.size() > 0) {
                            doctors.addAll(myFollowBean.data.myAttention);
                        }
                        // Service templates are added only when the first entry has a fullname;
                        // later entries are not checked.
                        if (myFollowBean.data.serviceTemplate != null && myFollowBean.data.serviceTemplate.size() > 0 && myFollowBean.data.serviceTemplate.get(0) != null && myFollowBean.data.serviceTemplate.get(0).fullname != null) {
                            doctors.addAll(myFollowBean.data.serviceTemplate);
                        }
                        setData(doctors);

                    }
                }

                @Override
                public void callbackString(String response) {
                }

                @Override
                public void onError(Exception ex) {
                }

            }));
        }
    }

    /**
     * 关闭加载框
     *
     * @return
     */
    public boolean dismissLoadingDialog() {
        // Returns false when the host is not a TitleActivity; otherwise returns the host's own
        // result.
        if (getActivity() instanceof TitleActivity) {
            TitleActivity act = (TitleActivity) getActivity();
            return act.dismissLoadingDialog();
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the attach flag has no effect, so the inflated view is returned
        // unattached and the container adds it.
        contentView = inflater.inflate(R.layout.sparrow_current_follow_layout, null, true);
        // Order matters: initView must find the views before initData's request touches tvNull and
        // main_btn_tw, and setListener needs listChat to exist.
        initView(contentView);
        initData();
        setListener();
        // onCreateView registers this fragment with EventBus, and onDestroyView unregisters it,
        // so a view created again registers it once more.
        EventBus.getDefault().register(this);   //单聊广播
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so packets stop reaching onEvent once the
        // view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds one red 90 dp "删除" menu item for every row, looks up the views and binds the adapter.
     */
    private void initView(View view) {
        //创建侧滑菜单列表
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 创建 删除item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                //背景色
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // 宽度适应dp值
                deleteItem.setWidth(DensityUtils.dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(19);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        // Only shows a toast; setup and the first request go ahead without a network.
        if (!NetUtil.checkNet(getActivity())) {
            Toast.makeText(getActivity(), " 请检查网络连接状况  ", Toast.LENGTH_SHORT).show();
        }
        listChat = (SwipeMenuListView) view.findViewById(R.id.list_chat);
        tvNull = (TextView) view.findViewById(R.id.tv_null);
        main_btn_tw= (LinearLayout)  view.findViewById(R.id.main_btn_tw);
        find_doctor= (TextView) view.findViewById(R.id.find_doctor);
        myAdapter = new SiXinListAdapter(getActivity());
        listChat.setAdapter(myAdapter);
        listChat.setMenuCreator(creator);   //设置侧滑列表
        //设置侧滑列表点击事件
        listChat.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Deletes the thread entry and all of its chat messages for the current user from
                // the database, keyed by the row's gtype and gid.
                DBUtil.deleteLeaveItemById(getActivity().getApplicationContext(), ConsUtil.user_id, myAdapter.getItem(position).gtype, myAdapter.getItem(position).gid);
                DBUtil.deleteAllChatOfGroupByGroupId(getActivity().getApplicationContext(), myAdapter.getItem(position).gid, myAdapter.getItem(position).gtype, ConsUtil.user_id);
                // Reloads after 200 ms so the list is rebuilt from the database without the
                // deleted thread.
                handler.sendEmptyMessageDelayed(UPDATE_UI, 200);
                return false;
            }
        });
    }


    protected void initData() {
        // Together with onResume this means the first display sends two follow requests: one from
        // onCreateView and one from onResume.
        doRequst();  //网络请求
    }

    //fragement 重新叠加显示 更改状态
    @Override
    public void onResume() {
        // Reloads each time the fragment returns to the foreground, so threads that changed in
        // other screens show up.
        super.onResume();
        doRequst();  //网络请求

    }

    @Override
    public void onPause() {
        super.onPause();
        // setListener runs only from onCreateView, so after a pause followed by a resume on the
        // same view the listener stays null.
        onCharMsgListener = null;
    }

    protected void setListener() {
        //收消息的回调(单聊/讨论组)
        onCharMsgListener = new OnCharMsgListener() {
            @Override
            public void onCharMsgListener(final String chatId) {
                // Posting to the handler runs the adapter update on the handler's thread,
                // whichever thread delivers the message callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        myAdapter.updateMsg(chatId, 1);
                    }
                });
            }
        };
        //点击列表跳转到聊天界面
        listChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null bean is only logged. A thread whose sender matches no loaded doctor opens
                // ChatMessageActivitynew. A match opens ChatMessageActivity and passes the doctor
                // along. Both paths then reset the unread count.
                LeaveMsgListItemBean mbean = myAdapter.getItem(position);
                if (mbean == null) {
                    Log.e(TAG, "LeaveMsgListItemBean is null ");
                } else if (mbean != null && Msgdoctor(mbean.lmsg_leavername) == null) {
                    Log.e(TAG, "LeaveMsgListItemBean is null ");
                    // This branch sends the return flag under "isReturnMaintab"; the doctor branch
                    // and turnToChatActivity use "isreturn_maintab".
                    Intent intent = new Intent(getActivity(), ChatMessageActivitynew.class);
                    intent.putExtra("chatroom_title", mbean.gname); // 群title
                    intent.putExtra("chatroom_id", mbean.gid); // 群id
                    intent.putExtra("chatroom_type", mbean.gtype); // 聊天类型
                    intent.putExtra("chatroom_image", mbean.gimage);
                    intent.putExtra("chatroom_notread_num", mbean.lmsg_count); // 未读数
                    intent.putExtra("isReturnMaintab", true); // 是否返回主
                    startActivity(intent);
                    // Reset after starting the chat, keyed by gid, gtype and user id, so the badge
                    // clears on the next rebuild.
                    DBUtil.updateLeaveMsgCornerNum(getActivity().getApplicationContext(), "0", mbean.gid, mbean.gtype, ConsUtil.user_id);
                }
                else {
                    Intent intent = new Intent(getActivity(), ChatMessageActivity.class);
                    intent.putExtra("chatroom_title", mbean.gname); // 群title
                    intent.putExtra("chatroom_id", mbean.gid); // 群id
                    intent.putExtra("chatroom_type", mbean.gtype); // 聊天类型
                    intent.putExtra("chatroom_image", mbean.gimage);
                    intent.putExtra("chatroom_notread_num", mbean.lmsg_count); // 未读数
                    intent.putExtra("isreturn_maintab", false); // 是否返回主
                    // Msgdoctor scans the list again, so this is the same doctor the branch test
                    // found.
                    intent.putExtra("doctor", Msgdoctor(mbean.lmsg_leavername));
                    startActivity(intent);
                    DBUtil.updateLeaveMsgCornerNum(getActivity().getApplicationContext(), "0", mbean.gid, mbean.gtype, ConsUtil.user_id);
                }
            }
        });

            // The only view that this fragment's onClick answers.
            main_btn_tw.setOnClickListener(this);
    }

    /**
     * Description 单聊
     */

    public void turnToChatActivity(String groupname, String groupid, String grouptype, String image, int notread, boolean isreturnmain, Doctor data) {
        // Starts ChatMessageActivity with the given title, id, type, image (may be null), unread
        // count, return flag and doctor.
        Intent intent = new Intent(getActivity(), ChatMessageActivity.class);
        intent.putExtra("chatroom_title", groupname); // 群title
        intent.putExtra("chatroom_id", groupid); // 群id
        intent.putExtra("chatroom_type", grouptype); // 聊天类型
        intent.putExtra("chatroom_image", image);
        intent.putExtra("chatroom_notread_num", notread); // 未读数
        intent.putExtra("isreturn_maintab", isreturnmain); // 是否返回主
        intent.putExtra("doctor", data);
        startActivity(intent);
    }

    /**
     * 对比取出用户全名一致的对象
     */
    public Doctor Msgdoctor(String mdoctor) {
        // Linear scan that returns the first doctor whose fullname equals the argument, or null
        // when none matches. The argument must not be null, because equals is called on it.
        for (int i = 0; i < doctors.size(); i++) {
            if (mdoctor.equals(doctors.get(i).fullname)) {

                return doctors.get(i);
            }
        }
        return null;
    }


    //展示ui方法
    @SuppressWarnings("unchecked")
    private void setData(final ArrayList<Doctor> doctors) {
        // Logged out changes the button label to "点击登录"; the list is still filtered below with a
        // null or empty user id.
        boolean equals = ConsUtil.user_id == null || ConsUtil.user_id.equals("");
        if (equals) {
            find_doctor.setText("点击登录");
        }
        if (myAdapter != null) {

            // The list is read from the database on every call, so local deletes and new messages
            // show up without extra state.
            ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil.get_leaveMsgList_fromDB(getActivity().getApplicationContext(), ConsUtil.user_id);
            Log.e("TAG", "查询留言列表：id" + ConsUtil.user_id + "----" + mDataArrayls.size());
            if (mDataArrayls != null && mDataArrayls.size() > 0) {
                DataArrayls.clear();
                for (int i = 0; i < mDataArrayls.size(); i++) {
                    for (int k = 0; k < doctors.size(); k++) {
                        boolean equals1 = mDataArrayls.get(i).lmsg_leavername.equals(doctors.get(k).fullname);
                        // The non-short-circuit | evaluates both comparisons. A thread is added
                        // once per matching doctor. Example: threads A (gname "Li") and B (gname
                        // "Grp", sender "Wang") with doctors [Li] give [A]; with doctors [Li,
                        // Wang] they give [A, B].
                        if (mDataArrayls.get(i).gname.equals(doctors.get(k).fullname) | equals1) {
                            DataArrayls.add(mDataArrayls.get(i));
                        }
                    }

                }

                if (DataArrayls != null && DataArrayls.size() > 0) {
                    listChat.setVisibility(View.VISIBLE);
                    myAdapter.clearDataBeans();
                    // addBeans returns the unread total of the added beans, and that total becomes
                    // the saved unread number.
                    int unReadNum = myAdapter.addBeans(DataArrayls);
                    SharedPreferencesUtil.getInstance(getActivity().getApplicationContext()).putUnreadNum(unReadNum);
                    tvNull.setVisibility(View.GONE);
                    main_btn_tw.setVisibility(View.GONE);
                }else {
                    // No matching thread: the adapter's beans are not cleared, only notified,
                    // while the list is hidden and the unread number is saved as 0.
                    listChat.setVisibility(View.GONE);
                    myAdapter.notifyDataSetChanged();
                    SharedPreferencesUtil.getInstance(getActivity().getApplicationContext()).putUnreadNum(0);
                    tvNull.setVisibility(View.VISIBLE);
                    main_btn_tw.setVisibility(View.VISIBLE);
                }
            } else {
                listChat.setVisibility(View.GONE);
                myAdapter.notifyDataSetChanged();
                SharedPreferencesUtil.getInstance(getActivity().getApplicationContext()).putUnreadNum(0);
                tvNull.setVisibility(View.VISIBLE);
                main_btn_tw.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Description 模拟事件监听 实时响应socket推送过来的消息
     */
    @SuppressWarnings("unchecked")
    public void onEvent(Packet packet) {
        // EventBus calls this for every posted Packet while the view exists. Sending UPDATE_UI
        // hands each refresh to the handler instead of doing it here.
        Log.e("TAG", "获取单聊消息 更新ui");
        // Operation 1002 is a single chat: it refreshes right away, reads the header into
        // ChatNewBean and checks the sender's avatar when a code is present.
        if (packet.getOperation() == 1002) {
            //刷新当前页面
            handler.sendEmptyMessage(UPDATE_UI);
            ChatNewBean chatNewBean = new ChatNewBean();
            try {
                PacketUtils.wrapHeader(packet.getHeader(), chatNewBean);
                if (chatNewBean.code != null) {
                    getDifUserInfo(chatNewBean.code, "", chatNewBean.from, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (packet.getOperation() == 1003) {
            // Operation 1003 is a group chat: it checks both the sender and the group avatar. A
            // null code is let through here because the update methods return early on null.
            handler.sendEmptyMessage(UPDATE_UI);
            ChatNewGroupBean chatNewGroupBean = new ChatNewGroupBean();
            try {
                PacketUtils.wrapHeader(packet.getHeader(), chatNewGroupBean);
                getDifUserInfo(chatNewGroupBean.code, chatNewGroupBean.groupCode, chatNewGroupBean.from, chatNewGroupBean.to);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (packet.getOperation() == 1007) { // 加入群聊提示消息
            // 1007, 1008, 1009, 1010 and 1012 only reload, each after 50 ms.
            handler.sendEmptyMessageDelayed(UPDATE_UI, 50);
        } else if (packet.getOperation() == 1008 || packet.getOperation() == 1010 || packet.getOperation() == 1009) {// 清除群聊信息--刷新留言列表显示
            handler.sendEmptyMessageDelayed(UPDATE_UI, 50);
        } else if (packet.getOperation() == 1012) {//退出群
            handler.sendEmptyMessageDelayed(UPDATE_UI, 50);
        } else if (packet.getOperation() == 19998) {// 头像更改后更新ui
            // 19998 is the packet updateUserImgUrl posts after it stores new image URLs, so the
            // list redraws with them.
            handler.sendEmptyMessage(UPDATE_UI);
        }
    }


    /**
     * @param userNewCode  用户头像版本号新
     * @param groupNewCode 群头像版本号
     * @param userId       用户id
     * @param groupId      群id
     * @Description 获取群或者个人头像
     */
    public void getDifUserInfo(final String userNewCode, final String groupNewCode, final String userId, final String groupId) {

        // Runs on a new thread for each call. Only a user id runs the user check, only a group id
        // runs the group check, and both ids run both. Both empty does nothing. A null id is not
        // equal to "", so it counts as non-empty and is then rejected by the update method's null
        // check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!"".equals(userId) && "".equals(groupId)) {
                    updateUserHeaderImage(userNewCode, userId); // 更新用户信息
                }
                if (!"".equals(groupId) && "".equals(userId)) {//讨论组
                    updateGroupImage(groupNewCode, groupId);
                }
                if (!"".equals(userId) && !"".equals(groupId)) {
                    updateUserHeaderImage(userNewCode, userId);
                    updateGroupImage(groupNewCode, groupId);
                }
            }
        }).start();
    }


    /**
     * 获取讨论组最新头像
     */
    private void updateGroupImage(String newGroupCode, String groupId) {
        // A null code, a null id or the group id "0" means no lookup at all.
        if (null == newGroupCode || null == groupId || "0".equals(groupId))
            return;
        String mgroupOldCode = null;
        RoomInfoBean groupBeanWithOutGTYPE = DBUtil.getGroupBeanWithOutGTYPE(getActivity(), ConsUtil.user_id, groupId);
        if (groupBeanWithOutGTYPE != null) {
            if (groupBeanWithOutGTYPE.verCode != null) {
                mgroupOldCode = groupBeanWithOutGTYPE.verCode;
            }
        }
        // 判断最后两位是否相等
        if (mgroupOldCode == null) {
            updateUserImgUrl("", groupId);
            DBUtil.updateUserGroupHeadImageCode(getActivity(), newGroupCode, groupId);
        } else {
            // Element 0 of each split is the last two characters. Example: old "0305" and new
            // "0306" give "05" and "06", which differ, so it refreshes; old "0305" and new "0405"
            // both give "05", so nothing happens.
            List<String> mGroupOldCode = splitCode(mgroupOldCode);
            List<String> mGroupNewCode = splitCode(newGroupCode);

            // A code that is odd in length or shorter than two characters splits to null, and then
            // nothing is updated.
            if (mGroupOldCode == null || mGroupNewCode == null) {
                return;
            }
            if (!mGroupOldCode.get(0).equals(mGroupNewCode.get(0))) {
                updateUserImgUrl("", groupId);
                DBUtil.updateUserGroupHeadImageCode(getActivity(), newGroupCode, groupId);
            }

        }

    }

    /**
     * @param newUserCode 新头像code   userId 用户id
     * @Description 更新用户头像
     */

    private void updateUserHeaderImage(String newUserCode, String userId) {

        // Same guard as for groups: null values or the user id "0" stop here.
        if (null == newUserCode || null == userId || "0".equals(userId))
            return;

        String userOldCode = null;// 本地头像code
        // 点对点
        UserBean userBeanByUserId = DBUtil.getUserBeanByUserId(getActivity(), userId);
        // Users with no local record are skipped entirely. Only a stored user with a null code, or
        // one whose last two characters differ, triggers a fetch and a code update.
        if (userBeanByUserId != null) {
            userOldCode = userBeanByUserId.userCode;
            if (userOldCode == null) {
                updateUserImgUrl(userId, "");
                DBUtil.updateUserCodeByUserId(getActivity(), newUserCode,
                        userId);
            } else {
                List<String> userOldCodes = splitCode(userOldCode);
                List<String> userNewCodes = splitCode(newUserCode);

                if (userOldCodes == null || userNewCodes == null) {
                    return;
                }
                // 最后两位不相等时更新
                if (!userOldCodes.get(0).equals(userNewCodes.get(0))) {
                    updateUserImgUrl(userId, "");
                    DBUtil.updateUserCodeByUserId(getActivity(), newUserCode,
                            userId);
                }
            }
        }
    }

    /**
     * @param mCode
     * @Desicription 根据字符串拆分code值
     */
    private List<String> splitCode(String mCode) {
        // Splits the string into two-character chunks starting from the end. Example: "a1b2c3"
        // gives ["c3", "b2", "a1"]. An empty string, a one-character string or an odd length gives
        // null. The input must not be null.
        List<String> mOldCode = null;
        if (mCode.length() < 2) {
            return mOldCode;
        }
        mOldCode = new ArrayList<String>();

        int length = mCode.length();
        if (length % 2 != 0) {
            return null;
        }
        for (int i = length - 2; i >= 0; i -= 2) {
            mOldCode.add(mCode.substring(i, i + 2));
        }
        return mOldCode;
    }

    /**
     * @param user_id
     * @param group_id
     * @Description 获取头像url
     */
    public void updateUserImgUrl(final String user_id, final String group_id) {
        // 获取用户最新的 头像地址
        RequestManager.getInstance().sendRequest(
                new GetUserHeadUrlRequest(user_id, group_id).withResponse(
                        UserHeadUrlBean.class,
                        new AppCallback<UserHeadUrlBean>() {

                            // Callers pass one id and "" for the other. Only result_code 1 is
                            // handled: it stores any non-empty small head URL under user_id, and
                            // also sets ConsUtil.user_image when that id is the signed-in user. It
                            // stores any non-empty group image under group_id.
                            @Override
                            public void callback(UserHeadUrlBean result) {
                                if (result.result_code == 1) {
                                    if (result.object != null) {
                                        if (result.object.smallheadUrl != null && !"".equals(result.object.smallheadUrl)) {

                                            System.out.println("head----url----" + result.object.smallheadUrl);
                                            DBUtil.updateUserImage(
                                                    getActivity(),
                                                    result.object.smallheadUrl,
                                                    user_id);
                                            if (ConsUtil.user_id.equals(user_id))
                                                ConsUtil.user_image = result.object.smallheadUrl;
                                        }

                                        if (result.object.groupImg != null && !"".equals(result.object.groupImg)) {
                                            Log.e(TAG, "讨论组头像变更---:" + result.object.groupImg);
                                            DBUtil.updateGroupImageUrl(getActivity(), result.object.groupImg, group_id);
                                        }
                                    }
                                    // 刷新界面
                                    Packet packet = new Packet();
                                    // The 19998 packet is posted whenever result_code is 1, even
                                    // when the result object is null, so listeners reload either
                                    // way.
                                    packet.setOperation(19998);
                                    LocalBroadcastManager mLocalBroadcastManager = null;
                                    // This fragment is itself an EventBus subscriber, so the post
                                    // comes back to onEvent and sends UPDATE_UI.
                                    EventBus.getDefault().post(packet);

                                    Intent intent = new Intent();
                                    intent.putExtra("message", packet);
                                    intent.putExtra("headtype", packet.getOperation());
                                    intent.setAction("com.norvobex.response");
                                    // The same packet is also broadcast locally with action
                                    // "com.norvobex.response", so receivers outside EventBus can
                                    // redraw the header image.
                                    mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
                                    mLocalBroadcastManager.sendBroadcast(intent);

                                }
                            }

                            @Override
                            public void callbackString(String listData) {
                            }

                            @Override
                            public void onError(Exception ex) {
                            }

                        }));
    }

    /**
     * Its argument is handed straight to the adapter's updateMsg, on the handler's thread.
     */
    public interface OnCharMsgListener {
        void onCharMsgListener(String groupId);
    }

}
