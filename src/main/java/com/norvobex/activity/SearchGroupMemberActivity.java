/*
 * Searches the members of one group, identified by the gid and gtype intent extras, in the local
 * database as the user types, and lists the matches. Tapping a result either returns that member's
 * id to the caller or opens a profile screen, depending on the tab type. A long press lets an
 * admin gag, ungag or remove a member who is not an admin. The chosen member is kept in gMLong,
 * and the server reply is applied in onReceiverMessage, which updates both the stored room record
 * and the adapter.
 */
package com.norvobex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.GroupMemberAdapter;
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
import com.norvobex.net.Request.GroupSettingRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ADSoftInputUtils;
import com.norvobex.utile.CommonUtil;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.EditTextWithDel;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchGroupMemberActivity extends TitleActivity implements View.OnClickListener {
    private RelativeLayout RelayoutSearchFrame;
    private EditTextWithDel etSearchDoing;
    private TextView tvSearchCancle;
    private ListView listviewSearchList;
    private GroupMemberAdapter adapterSearch;
    private LinearLayout liSearchNone;
    private String gid;
    private int gType;
    /**
     * Member from the last long press. It stays null until the first long press, and both the
     * dialog actions and the reply branches of onReceiverMessage act on whatever it holds when
     * they run.
     */
    private GroupMemberBean gMLong = null;
    /**
     * Read from the isAdmin extra; only when it is true does a long press open the member action
     * dialog.
     */
    private boolean isAdmin = false;
    /**
     * Decides what a tap on a result does: on the f4 tab it returns the member to the caller, on
     * any other tab it opens a profile.
     */
    private int tabType = ConsUtil.d_tab_type_f1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // Posted from initData with a 100 ms delay; it makes the search field focusable,
                // focuses it and opens the soft keyboard on it.
                case 0:
                    etSearchDoing.setFocusable(true);
                    etSearchDoing.setFocusableInTouchMode(true);
                    etSearchDoing.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) etSearchDoing.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etSearchDoing, 0);
                    break;
                // The loading dialog's timeout: reported only if the dialog was still open.
                case 14000:
                    if (dismissLoadingDialog()) {
                        CordovaUtils.ShowMessageDialog(SearchGroupMemberActivity.this, 1, "加载超时");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onReceiverMessage(Intent intent) {
        super.onReceiverMessage(intent);
        if (intent == null) {
            return;
        }
        if (!intent.getAction().equals("com.norvobex.response")) {
            return;
        }
        try {
            Head head = (Head) intent.getSerializableExtra("message");
            if (head == null) {
                return;
            }
            if (head.getType() == null) {
                return;
            }
            // On result_code 1, the member's gag state is flipped in the stored room: a gagged
            // member is removed from userisgag, any other member is appended. gMLong.isgag itself
            // is not changed here. If no room is stored, only the change flag is set and the
            // adapter is left as it is. A code of 0 shows the server error if it is not blank, and
            // any other code shows nothing.
            if (head.getType().equals("officialgroup/settingAllGag.do")) {
                //禁言
                try {
                    NormalBean result = IssParse.parse_NormalBean(head.getContent());
                    if (result.result_code == 1) {
                        ConsUtil.isGroupChange = true;
                        RoomInfoBean room =
                                DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id,
                                        gType + "", gid);
                        if (room != null) {
                            if (gMLong.isgag) {
                                // Only the first matching id is removed before the break, so with
                                // userisgag [a, b, a], ungagging a leaves [b, a].
                                for (int i = 0; i < room.userisgag.size(); i++) {
                                    String id = room.userisgag.get(i);
                                    if (id != null) {
                                        if (id.equals(gMLong.user_id)) {
                                            room.userisgag.remove(i);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                room.userisgag.add(gMLong.user_id);
                            }
                            adapterSearch.setGroupMemberIsGAG(gMLong.user_id);
                            DBUtil.insertGroupBean(getApplicationContext(), room);
                        }
                    } else if (result.result_code == 0 && result.error != null
                            && result.error.trim().length() > 0) {
                        CordovaUtils.ShowMessageDialog(this, 1, result.error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestParseFailed();
                }
                // Runs on success, on an error reply and after a parse failure alike, so the
                // loading dialog is always closed once a reply arrives.
                dismissLoadingDialog();
            } else if (head.getType().equals("group/deleteUser.do")) {
                try {
                    NormalBean result = IssParse.parse_NormalBean(head.getContent());
                    if (result.result_code == 1) {
                        ConsUtil.isGroupChange = true;
                        RoomInfoBean room =
                                DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id,
                                        gType + "", gid);
                        if (room != null) {
                            for (int i = 0; i < room.userIds.size(); i++) {
                                String id = room.userIds.get(i);
                                if (id != null) {
                                    if (id.equals(gMLong.user_id)) {
                                        room.userIds.remove(i);
                                        adapterSearch.delGroupMemberByUserId(id);
                                        break;
                                    }
                                }
                            }
                            room.usercount = result.usercount;
                            if (!room.removeIds.contains(gMLong.user_id)) {
                                room.removeIds.add(gMLong.user_id);
                            }
                            DBUtil.insertGroupBean(getApplicationContext(), room);
                        }
                        // Sits outside the room check, so the member still leaves the list when no
                        // room record is stored.
                        adapterSearch.delGroupMemberByUserId(gMLong.user_id);
                    } else if (result.result_code == 0 && result.error != null
                            && result.error.trim().length() > 0) {
                        CordovaUtils.ShowMessageDialog(this, 1, result.error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    requestParseFailed();
                }
                dismissLoadingDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.act_c_searchcontants, null));
        RelayoutSearchFrame = (RelativeLayout) findViewById(R.id.Relayout_searchFrame);
        etSearchDoing = (EditTextWithDel) findViewById(R.id.et_search_contacts);
        listviewSearchList = (ListView) findViewById(R.id.lv_Search_Contancts);
        liSearchNone = (LinearLayout) findViewById(R.id.lilayout_search_none);
    }

    @Override
    protected void initView() {
        // Hides the inherited title bar; the search layout added in findViewId takes its place.
        Relayout_titleact.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        handler.sendEmptyMessageDelayed(0, 100);
        findViewById(R.id.relativeLayout_bottom_contactsheads).setVisibility(View.GONE);
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        // When an extra is absent, gtype falls back to 1 and tab_type to the f1 tab, while gid
        // stays null.
        gType = intent.getIntExtra("gtype", 1);
        tabType = intent.getIntExtra("tab_type", ConsUtil.d_tab_type_f1);
        isAdmin = intent.getBooleanExtra("isAdmin", false);
        // The room is looked up by current user, group type as a string, and group id. Its admin
        // and gagged id lists are copied into new lists, so the adapter gets empty lists when the
        // room or either list is missing.
        RoomInfoBean room =
                DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, gType + "", gid);
        ArrayList<String> adminids = new ArrayList<String>();
        ArrayList<String> gaguserids = new ArrayList<String>();
        if (room != null) {
            if (room.adminIds != null && room.adminIds.size() > 0) {
                adminids.addAll(room.adminIds);
            }
            if (room.userisgag != null && room.userisgag.size() > 0) {
                gaguserids.addAll(room.userisgag);
            }
        }
        // The adapter starts with no members; rows appear only once afterTextChanged supplies
        // search results.
        adapterSearch = new GroupMemberAdapter(getApplicationContext(), adminids, gaguserids, false);
        listviewSearchList.setAdapter(adapterSearch);
    }

    @Override
    protected void setListener() {
        RelayoutSearchFrame.setOnClickListener(this);
        if (tvSearchCancle != null) {
            tvSearchCancle.setOnClickListener(this);
        }
        listviewSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long arg3) {
                GroupMemberBean gm = (GroupMemberBean) parent.getItemAtPosition(position);
                // On the f4 tab, tapping another member sets result code 30 with userId and
                // tab_type, then closes. Tapping your own entry does nothing. On other tabs, your
                // own entry opens ChangeHeaderActivity and anyone else opens
                // DetailMessageActivity.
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
                        if (gm.user_id.equals(ConsUtil.user_id)) {
                            Intent intents = new Intent(SearchGroupMemberActivity.this, ChangeHeaderActivity.class);
                            intents.putExtra("userId", gm.user_id);
                            startActivity(intents);
                        } else {
                            Intent intent = new Intent(SearchGroupMemberActivity.this,
                                    DetailMessageActivity.class);
                            intent.putExtra("userId", gm.user_id);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        listviewSearchList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberBean ruser = (GroupMemberBean) parent.getItemAtPosition(position);
                gMLong = ruser;
                // Admins cannot act on other admins. Returning true consumes every long press,
                // even when no dialog opens, so the item click does not also fire.
                if (!gMLong.isGroupAdmin && isAdmin) {
                    initShowDialog();
                }
                return true;
            }
        });
        etSearchDoing.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is only whitespace counts as empty, but a non-blank key is passed
                // untrimmed. Typing "  " clears the list and hides both the list and the empty
                // view, while " an" queries with the leading space kept.
                if (s != null && s.toString().trim().length() > 0) {
                    String key = s.toString();
                    ArrayList<GroupMemberBean> chatlist =
                            DBUtil.getGroupMemberBeanByKey(getApplicationContext(), key,
                                    gType + "", gid);
                    adapterSearch.setDataBeans(chatlist, false);
                    // A null or empty result hides the list and shows the empty-state layout
                    // instead.
                    if (chatlist == null || chatlist.size() < 1) {
                        listviewSearchList.setVisibility(View.GONE);
                        liSearchNone.setVisibility(View.VISIBLE);
                    } else {
                        listviewSearchList.setVisibility(View.VISIBLE);
                        liSearchNone.setVisibility(View.GONE);
                    }

                } else {
                    adapterSearch.setDataBeans(null, false);
                    listviewSearchList.setVisibility(View.GONE);
                    liSearchNone.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the search frame is handled, and it leaves the screen the same way the
        // back key does.
        switch (v.getId()) {
            case R.id.Relayout_searchFrame:
                doClickCancle();
                break;

            default:
                break;
        }
    }

    /**
     * Item 1 only shows the member's name; its click falls to default and is ignored. Item 2
     * toggles the gag and item 3 asks to confirm removal. Item 2's label reflects the current
     * isgag state.
     */
    protected void initShowDialog() {
        CheckItemDialog dialog = new CheckItemDialog(this, new OnDialogItemClickListener() {
            @Override
            public void onItemClick(int which) {
                switch (which) {
                    case 2:
                        doRequestGagUser();
                        break;
                    case 3:
                        showDelRecentUserDialog();
                        break;

                    default:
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
        dialog.setItem3Title("删除联系人");
        dialog.show();
    }

    protected void showDelRecentUserDialog() {
        // Removal needs an explicit confirmation; cancel just closes the dialog, and gMLong keeps
        // the member it already holds.
        DialogDoubleAsk dialog = new DialogDoubleAsk(this, new OnDialogDoubleClickListener() {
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

    protected void doRequestDelGroupMember(String roomid, String userid) {
        // The handler is passed to the loading dialog, whose timeout (message 14000) closes it.
        createLoadingDialog("删除中...", handler);
        // The parameters are roomId and userId, and the endpoint path matches the deleteUser
        // branch of onReceiverMessage.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roomId", roomid);
        map.put("userId", userid);
        Head head = new Head();
        head.setContent(CommonUtil.Strtohttp(map, "group/deleteUser.do"));
        head.setType("url");
    }

    protected void doRequestGagUser() {
        createLoadingDialog("修改中...", handler);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roomId", gid);
        map.put("userId", gMLong.user_id);
        // The flag requests the opposite of the current state: a gagged member gets "0" and any
        // other member gets "1".
        if (gMLong.isgag) {
            map.put("is", "0");
        } else {
            map.put("is", "1");
        }
        Head head = new Head();
        head.setContent(CommonUtil.Strtohttp(map, "officialgroup/settingAllGag.do"));
        head.setType("url");
        // The gag is sent as the member screen sends it (GroupSettingRequest, type isgag). Its
        // reply goes to the settingAllGag branch of onReceiverMessage, which applies it and closes
        // the loading dialog.
        final Head reply = new Head();
        reply.setType("officialgroup/settingAllGag.do");
        // The isgag value follows the same rule as the is flag above: 0 when the member is gagged
        // now, 1 otherwise.
        RequestManager.getInstance().sendRequest(new GroupSettingRequest(gid, gMLong.user_id, "isgag",
                gMLong.isgag ? 0 : 1).withResponse(String.class, new AppCallback<String>() {
            @Override
            public void callback(String result) {
                // The raw reply string becomes the Head content, so the settingAllGag branch
                // parses it exactly as it would parse a broadcast reply.
                reply.setContent(result);
                onReceiverMessage(new Intent("com.norvobex.response").putExtra("message", reply));
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                // An error never reaches onReceiverMessage, so the loading dialog is closed here
                // before the failure is reported.
                dismissLoadingDialog();
                requestParseFailed();
            }
        }));
    }

    private void doClickCancle() {
        // Result code 11 is returned with no data, and the fade animation is applied after finish
        // so the screen fades out as it closes.
        setResult(11, null);
        finish();
        overridePendingTransition(R.anim.fade_alpha_1_to_1, R.anim.fade_alpha_1_to_0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard that handler message 0 opened on the search field.
        ADSoftInputUtils.hide(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is caught, when the repeat count is 0, and it takes the same
        // exit as tapping the search frame. Repeats from a held key and all other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doClickCancle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
