/*
 * Shows the member list of one group and lets the user act on a member. Cached room data from
 * DBUtil fills the title and the adapter first, then FindGroupRequest fetches fresh details. Those
 * details are written to the database, and a background thread posts message 14002 so the handler
 * reloads the list from the database. When tab_type is d_tab_type_f4 the screen only picks a
 * member to remind and returns that member's id with result code 30. Otherwise taps open profiles,
 * and an admin's long-press stores the target member in gMLong for the gag and removal dialogs and
 * callbacks.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.GroupMemberAdapter;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.GroupInfoBean;
import com.norvobex.bean.GroupMemberBean;
import com.norvobex.bean.Head;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.CheckItemDialog;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.interfaces.OnDialogItemClickListener;
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.FindGroupRequest;
import com.norvobex.net.Request.GroupSettingRequest;
import com.norvobex.net.Request.Request;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CommonUtil;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群组成员页面
 */
public class GroupMemberActivity extends TitleActivity {
    private static final String TAG = "GroupMemberActivity";
    private GroupMemberAdapter adapterGMember;
    private ListView listUsers;
    private MyLetterListView myLetterListView;
    public TextView tvOverlayT;
    private String gid;
    private int gType;
    private LinearLayout lilayoutSearch;
    /**
     * Member chosen by the last long-press; the action dialog, the gag request and the deleteUser
     * response handling all read its user_id and user_name.
     */
    private GroupMemberBean gMLong = null;
    /**
     * Starts from the caller's isAdmin extra; doInitGroupDetailByData overwrites it when the
     * server returns an admin list. It decides whether a long-press opens the member menu.
     */
    private boolean isAdmin = false;
    /**
     * d_tab_type_f4 switches the screen into member-picking mode, which changes the title, click
     * handling, result codes and the close animation.
     */
    private int tabType = ConsUtil.d_tab_type_f1;// 进入该页面的类型

    @Override
    public void onReceiverMessage(Intent intent) {
        super.onReceiverMessage(intent);
        // Only the shared response action is inspected here; other actions are left to the
        // superclass call above.
        if (intent != null && intent.getAction().equals("com.norvobex.response")) {

            Head head = null;
            try {
                // If the extra is not a Head, the cast fails, head stays null and the broadcast is
                // ignored.
                head = (Head) intent.getSerializableExtra("message");
            } catch (ClassCastException e) {
                e.printStackTrace();
                Log.e(TAG, "类型转换异常");
            }
            if (head != null && head.getType() != null) {
                // Only responses tagged "group/deleteUser.do" are handled here. Every other
                // broadcast on "com.norvobex.response" falls through untouched after the superclass
                // has seen it.
                if (head.getType().equals("group/deleteUser.do")) {
                    try {
                        NormalBean result = IssParse.parse_NormalBean(head
                                .getContent());
                        // Code 1 applies the removal locally, code 0 shows the server's error text
                        // if it is non-blank, and any other code only dismisses the loading dialog
                        // below.
                        if (result.result_code == 1) {
                            // Global flag that makes onResume reload members and admin/gag lists
                            // from the database.
                            ConsUtil.isGroupChange = true;
                            // 删除本地的群成员，更新本地群，更新
                            RoomInfoBean room = DBUtil.getGroupBeanById(
                                    getApplicationContext(), ConsUtil.user_id,
                                    "" + gType, gid);
                            if (room != null) {
                                // Indexed loop so remove(i) removes by position; it stops at the
                                // first matching id, so a duplicated id would leave later copies
                                // in place.
                                for (int i = 0; i < room.userIds.size(); i++) {
                                    String id = room.userIds.get(i);
                                    if (id != null && id.equals(gMLong.user_id)) {
                                        room.userIds.remove(i);
                                        break;
                                    }
                                }
                                // The member count comes from the server response instead of being
                                // decremented locally.
                                room.usercount = result.usercount;
                                // Checked before adding so repeated removals of the same user do
                                // not duplicate the entry in removeIds.
                                if (!room.removeIds.contains(gMLong.user_id)) {
                                    room.removeIds.add(gMLong.user_id);
                                }
                                DBUtil.insertGroupBean(getApplicationContext(),
                                        room);
                            }
                            // The member row is deleted and the adapter updated even when no
                            // cached room exists.
                            DBUtil.deleteGroupMemberById(
                                    getApplicationContext(), gid, gType,
                                    gMLong.user_id);
                            adapterGMember.delGroupMemberByUserId(gMLong.user_id);

                            // Builds a type 7 notice saying the member was removed and sends it to
                            // the group; room may be null here.
                            ChatMsgEntity chat = madeInviteOrNoticeChat(room,
                                    7, gMLong.user_name + "被移出群组");
                            sendAddOrDelGroupMemberChat(chat, room);

                        } else if (result.result_code == 0) {
                            if (result.error != null
                                    && result.error.trim().length() > 0) {
                                CordovaUtils.ShowMessageDialog(
                                        GroupMemberActivity.this, 1,
                                        result.error);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while parsing or updating local data is reported through
                        // requestParseFailed instead of crashing the receiver.
                        requestParseFailed();
                    }
                    // Runs after success, failure or exception, so the loading dialog always
                    // closes for this response type.
                    dismissLoadingDialog();
                }
            }

        }
    }

    @Override
    protected void findViewId() {
        // The lookups in initView only find their views once this layout has been added to the
        // title container.
        View view = View.inflate(getApplicationContext(),
                R.layout.act_c_groupmembers, null);
        addView(view);
    }

    @Override
    protected void initView() {
        lilayoutSearch = (LinearLayout) findViewById(R.id.lilayout_search_gmember);
        listUsers = (ListView) findViewById(R.id.lv_groupmember);
        myLetterListView = (MyLetterListView) findViewById(R.id.sideBar_contact);
        tvOverlayT = (TextView) findViewById(R.id.tv_overlay_t);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        // Falls back to group type 1 when the caller gives no type; gType is also used as a string
        // key for database lookups.
        gType = intent.getIntExtra("gtype", 1);
        tabType = intent.getIntExtra("tab_type", ConsUtil.d_tab_type_f1);
        isAdmin = intent.getBooleanExtra("isAdmin", false);
        // 获取目前群组成员数
        RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(),
                ConsUtil.user_id, "" + gType, gid);
        // Stays 0 when no cached room exists, and the title then shows no count.
        int num = 0;
        ArrayList<String> adminids = new ArrayList<String>();
        if (room != null) {
            num = room.usercount;
            // Admin ids are copied into a new list, so the adapter does not hold the room's own
            // list.
            if (room.adminIds != null && room.adminIds.size() > 0) {
                adminids.addAll(room.adminIds);
            }
        }

        // In picking mode the back arrow is hidden and the left text becomes a close label; in
        // browsing mode, for example, usercount 12 gives the title "群成员(12人)".
        if (tabType == ConsUtil.d_tab_type_f4) {
            tvTitle.setText("选择提醒的人");
            iv_back.setVisibility(View.INVISIBLE);
            tvLeft.setText("关闭");
        } else {
            if (num > 0)
                tvTitle.setText("群成员(" + num + "人)");
            else
                tvTitle.setText("群成员");
        }

        adapterGMember = new GroupMemberAdapter(getApplicationContext(),
                adminids, room != null ? room.userisgag : new ArrayList<String>(), true);
        listUsers.setAdapter(adapterGMember);

        // Cached data is shown first; this request then refreshes admins, gags and members from
        // the server.
        doRequestGroupDetails(gid, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is only read here, not reset, so every resume reloads while it stays true.
        if (ConsUtil.isGroupChange && adapterGMember != null) {
            RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(),
                    ConsUtil.user_id, "" + gType, gid);
            ArrayList<GroupMemberBean> userbeans = DBUtil
                    .getGroupMemberBeanGroupId(getApplicationContext(), gType,
                            gid);
            if (room != null) {
                adapterGMember.updateGroupMember(room.adminIds, room.userisgag);
            }
            // The true argument is passed only in picking mode, the same way the handler's 14002
            // reload does.
            if (tabType == ConsUtil.d_tab_type_f4) {
                adapterGMember.setDataBeans(userbeans, true);
            } else {
                adapterGMember.setDataBeans(userbeans, false);
            }

        }
        // The search bar is hidden shortly after the search screen opens, so it is shown again on
        // return.
        lilayoutSearch.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        // Closing goes through finish, which adds the slide-out animation in picking mode.
        rvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lilayoutSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search screen gets the same group, role and mode. Request code 30 lets
                // onActivityResult pass a pick made there back to this screen's caller.
                Intent intent_s = new Intent(GroupMemberActivity.this,
                        SearchGroupMemberActivity.class);
                intent_s.putExtra("gid", gid);
                intent_s.putExtra("gtype", gType);
                intent_s.putExtra("isAdmin", isAdmin);
                intent_s.putExtra("tab_type", tabType);
                startActivityForResult(intent_s, 30);
                overridePendingTransition(R.anim.fade_alpha_0_to_1,
                        R.anim.fade_alpha_1_to_1);
                // The bar is hidden 90 ms later, after the fade transition has started, instead of
                // at once.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        lilayoutSearch.setVisibility(View.GONE);
                    }
                }, 90);
            }
        });

        listUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                    int position, long arg3) {
                GroupMemberBean gm = (GroupMemberBean) parent
                        .getItemAtPosition(position);
                // In picking mode tapping yourself does nothing; any other member's id is returned
                // with result code 30 and the screen closes.
                if (tabType == ConsUtil.d_tab_type_f4) {
                    if (gm != null && !gm.user_id.equals(ConsUtil.user_id)) {
                        Intent intents = new Intent();
                        intents.putExtra("userId", gm.user_id);
                        intents.putExtra("tab_type", tabType);
                        setResult(30, intents);
                        finish();
                    }
                } else {
                    if (gm != null) {
                        // Your own entry opens the avatar screen. Other members open their detail
                        // page with request code 108, so an image it returns can be applied to the
                        // list.
                        if (gm.user_id.equals(ConsUtil.user_id)) {
                            Intent intents = new Intent(
                                    GroupMemberActivity.this,
                                    ChangeHeaderActivity.class);
                            intents.putExtra("userId", gm.user_id);
                            startActivity(intents);
                        } else {
                            Intent intent = new Intent(
                                    GroupMemberActivity.this,
                                    DetailMessageActivity.class);
                            intent.putExtra("userId", gm.user_id);
                            startActivityForResult(intent, 108);
                        }
                    }
                }
            }
        });

        listUsers
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                            View view, int position, long id) {
                        // Returning true in every mode consumes the long-press, so no item click
                        // follows it.
                        if (tabType != ConsUtil.d_tab_type_f4) {
                            GroupMemberBean ruser = (GroupMemberBean) parent
                                    .getItemAtPosition(position);
                            gMLong = ruser;
                            // The menu opens only when the target is not a group admin and the
                            // current user is an admin.
                            if (!gMLong.isGroupAdmin) {
                                if (isAdmin) {
                                    initShowDialog();
                                }
                            }
                        }
                        return true;
                    }
                });

        myLetterListView
                .setOnTouchingLetterChangedListener(new OnTouchingLetterChanged());
    }

    /**
     * Links the side letter bar to the list. Touching a letter shows it in the overlay and jumps
     * to that letter's first row, and releasing hides the overlay.
     */
    private class OnTouchingLetterChanged implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s, int cho) {
            tvOverlayT.setText(s);
            tvOverlayT.setVisibility(View.VISIBLE);
            // Cancels any pending hide so the overlay stays visible while the finger moves between
            // letters.
            handler.removeCallbacks(overlaytvclose);
            // 该字母首次出现的位置
            int selection = adapterGMember.getLetterSelection(s);
            listUsers.setSelection(selection);

        }

        @Override
        public void onTouchingActionUp() {
            // A zero delay still posts the hide to the handler's queue rather than running it
            // inline.
            handler.postDelayed(overlaytvclose, 0);
        }
    }

    /**
     * Item 1 shows the member's name. Item 2 toggles muting and is labelled by the member's
     * current isgag state. Item 3 asks for confirmation before removal.
     */
    protected void initShowDialog() {
        CheckItemDialog dialog = new CheckItemDialog(this,
                new OnDialogItemClickListener() {

                    @Override
                    public void onItemClick(int wheres) {
                        switch (wheres) {
                        case 2:
                            doRequestGagUser();
                            break;

                        case 3: {
                            showDelRecentUserDialog();
                        }
                            break;
                        }
                    }
                });
        dialog.setItem1Title(gMLong.user_name.toString());

        if (gMLong.isgag) {
            dialog.setItem2Title("解除禁言");
        } else {
            dialog.setItem2Title("禁言");
        }

        dialog.setItem3Title("删除该成员");

        dialog.setItem3GoneView();

        dialog.show();
    }

    /**
     * Only the OK button acts, removing gMLong from the current group; cancel just closes the
     * dialog.
     */
    protected void showDelRecentUserDialog() {
        DialogDoubleAsk dialog = new DialogDoubleAsk(this,
                new OnDialogDoubleClickListener() {

                    @Override
                    public void onClickOk() {
                        doRequestDelGroupMember(gid, gMLong.user_id);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
        dialog.setOKText("删除");
        dialog.setCancelText("取消");
        dialog.setTitleText("您确定从联系人中删除\n" + gMLong.user_name + "?");
        dialog.show();
    }

    /**
     * The loading dialog receives this activity's handler, whose case 14000 shows a timeout
     * message if the dialog is still open.
     */
    protected void doRequestDelGroupMember(String roomid, String userid) {
        createLoadingDialog("正在移除联系人...", handler);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roomId", roomid);
        map.put("userId", userid);
        Head h = new Head();

        // The request content is built from roomId and userId with the path "group/deleteUser.do",
        // the same type that onReceiverMessage handles.
        h.setContent(CommonUtil.Strtohttp(map, "group/deleteUser.do"));
        h.setType("url");

    }

    /**
     * 设置群成员的禁言
     */
    protected void doRequestGagUser() {
        // Sends the opposite of the current state: a member with isgag true sends 0 to unmute,
        // otherwise 1 to mute.
        RequestManager.getInstance().sendRequest(
                new GroupSettingRequest(gid, gMLong.user_id, "isgag",
                        gMLong.isgag ? 0 : 1).withResponse(NormalBean.class,
                        new AppCallback<NormalBean>() {
                            @Override
                            public void callback(NormalBean result) {

                                 if (result.result_code == 1) {
                                     // 更新本地群的禁言成员
                                     RoomInfoBean room = DBUtil.getGroupBeanById(
                                             getApplicationContext(),
                                             ConsUtil.user_id, "" + gType, gid);
                                     if (room != null) {
                                         // The local gag list mirrors the toggle by removing the
                                         // first matching id or appending the id, and the room is
                                         // saved only if it is cached.
                                         if (gMLong.isgag) {
                                             for (int i = 0; i < room.userisgag.size(); i++) {
                                                 String id = room.userisgag.get(i);
                                                 if (id != null
                                                         && id.equals(gMLong.user_id)) {
                                                     room.userisgag.remove(i);
                                                     break;
                                                 }
                                             }
                                         } else {
                                             room.userisgag.add(gMLong.user_id);
                                         }
                                         // The adapter is updated for this user before the room is
                                         // saved to the database.
                                         adapterGMember.setGroupMemberIsGAG(gMLong.user_id);
                                         DBUtil.insertGroupBean(
                                                 getApplicationContext(), room);
                                     }

                                 } else if (result.result_code == 0) {
                                     // This request reads result_msg for its failure text, while
                                     // the delete response reads error.
                                     if (result.result_msg != null
                                             && result.result_msg.trim().length() > 0) {
                                         CordovaUtils.ShowMessageDialog(
                                                 GroupMemberActivity.this, 1,
                                                 result.result_msg);
                                     }
                                 }
                            }

                            @Override
                            public void callbackString(String str) {
                            }

                            @Override
                            public void onError(Exception e) {
                                // A network or request error is shown to the user with the
                                // exception's message.
                                CordovaUtils.ShowMessageDialog(
                                        GroupMemberActivity.this, 1,
                                        e.getMessage());
                            }
                        }), new LoadingDialogImpl(this, "修改中...")

        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the search screen is passed on only when it carries picking mode; the same
        // code 30 and data then go to this screen's caller.
        if (data != null && requestCode == 30) {
            int tabtype = data.getIntExtra("tab_type", ConsUtil.d_tab_type_f1);
            if (tabtype == ConsUtil.d_tab_type_f4) {
                setResult(30, data);
                finish();
            }
        } else if (requestCode == 108) {
            if (data != null) {
                String userImg = data.getStringExtra("userImg");
                String userId = data.getStringExtra("userId");
                if (userId != null && userImg != null && userImg.length() > 0) {
                    adapterGMember.changeUserImage(userId, userImg);
                }
            }

        }
    }

    /**
     * Case 14000 shows the timeout message only if dismissLoadingDialog reports that a dialog was
     * closed. Case 14002 reloads members from the database. Case 15000 closes the loading dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
            case 14000:
                if (dismissLoadingDialog()) {
                    CordovaUtils.ShowMessageDialog(GroupMemberActivity.this, 1,
                            "加载超时");
                }
                break;
            case 14002:
                ArrayList<GroupMemberBean> userbeans = DBUtil
                        .getGroupMemberBeanGroupId(getApplicationContext(),
                                gType, gid);
                if (tabType == ConsUtil.d_tab_type_f4) {
                    adapterGMember.setDataBeans(userbeans, true);
                } else {
                    adapterGMember.setDataBeans(userbeans, false);
                }
                // Keeps the loading dialog open for another 2 s after the list refresh, then 15000
                // closes it.
                handler.sendEmptyMessageDelayed(15000, 2000);
                break;

            case 15000:
                dismissLoadingDialog();
                break;
            }
        }
    };
    /**
     * Hides the letter overlay; it runs on the handler when the finger lifts from the letter bar.
     */
    private Runnable overlaytvclose = new Runnable() {

        @Override
        public void run() {
            tvOverlayT.setVisibility(View.GONE);
        }
    };

    /**
     * The slide-out animation is set after super.finish and only in picking mode.
     */
    @Override
    public void finish() {
        super.finish();
        if (tabType == ConsUtil.d_tab_type_f4) {
            overridePendingTransition(R.anim.null_anim,
                    R.anim.slide_out_to_bottom);
        }

    }

    /**
     * On result_code 1 the returned room goes to doInitGroupDetailByData with update true;
     * otherwise the server message is shown if present.
     */
    private void doRequestGroupDetails(String groupid, boolean show) {
        RequestManager.getInstance().sendRequest(
                new FindGroupRequest(groupid, ConsUtil.user_id)
                        .withResponse(new Request.Response(GroupInfoBean.class,
                                new AppCallback<GroupInfoBean>() {

                                    @Override
                                    public void callback(GroupInfoBean result) {
                                        if (result.result_code == 1) {
                                            doInitGroupDetailByData(
                                                    result.object, true);
                                        } else {
                                            if (result.result_msg != null) {
                                                CordovaUtils.ShowMessageDialog(
                                                        GroupMemberActivity.this,
                                                        1, result.result_msg);
                                            }
                                        }

                                    }

                                    @Override
                                    public void callbackString(String str) {

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }
                                })), new LoadingDialogImpl(this, "获取讨论组成员...")

        );
    }

    /**
     * Admin status is recomputed only when the room has an admin list; otherwise the earlier value
     * stays.
     */
    private void doInitGroupDetailByData(final RoomInfoBean room, boolean update) {
        if (room != null) {
            if (room.adminIds != null) {
                if (room.adminIds.contains(ConsUtil.user_id)) {
                    isAdmin = true;
                } else {
                    isAdmin = false;
                }
            }
            adapterGMember.updateGroupMember(room.adminIds, room.userisgag);
            if (update) {
                // All mute flags are cleared to 0 or false before the room is saved to the
                // database.
                room.myisgag = 0;
                room.groupisgag = 0;
                room.isUserGag = false;
                room.isGroupGag = false;
                DBUtil.insertGroupBean(getApplicationContext(), room);
                // 保存群成员
                DBUtil.insertGroupMemberByGroupBean(getApplicationContext(),
                        room);
                // 更新群头像
                DBUtil.updateGroupIMage(getApplicationContext(),
                        room.roomImageUrl, room.id, room.type + "",
                        ConsUtil.user_id);
                // 更新群接收设置
                DBUtil.updateGroupTog(getApplicationContext(),
                        "" + room.isreceive, "" + room.isup, null, null, null,
                        ConsUtil.user_id, "" + room.type, room.id);
            }

            // Members are saved on a worker thread. The 14002 message then reloads the list on the
            // handler's thread 100 ms later, reading what was just written.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // 保存群成员后刷新列表
                    DBUtil.insertGroupMemberByGroupBean(getApplicationContext(),
                            room);
                    handler.sendEmptyMessageDelayed(14002, 100);
                }
            });
            thread.start();

        }

    }

}
