/*
 * Shows the chat-info screen for a one-to-one conversation with the contact whose id arrives as
 * the "gid" extra. The contact is placed in a member grid, and the server is asked for this chat's
 * do-not-disturb and pin states. Those states set two toggles and are also stored locally through
 * DBUtil.updateGroupTog under the one-to-one type. Each toggle tap sends its own request and
 * stores the new value on success; on failure or error it resets the toggle from the stored room
 * row. The screen also opens message search and, after confirmation, clears the chat history.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.DiscussionMembersAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.SingleChatSettingBean;
import com.norvobex.bean.UserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.PersonDisturbSettingRequest;
import com.norvobex.net.Request.PersonUpRequest;
import com.norvobex.net.Request.SingleChatSettingRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.MyGridView;

/**
 * 单聊聊天信息
 *
 */
public class PersionDetailsActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Grid that lists the contact plus the adapter's own items; the add item is recognised by the
     * adapter's idAdd.
     */
    private MyGridView gridviewGmembers;
    private DiscussionMembersAdapter myAdapter;
    private String gid;
    private boolean isTogCanCheck = false;
    private ToggleButton togBtnIsPush;

    private ToggleButton togBtnIstop;
    private TextView tvSearchChat;
    private TextView tvCleanChat;
    /**
     * Starts true and is cleared when the stored contact has a username; it is then passed into
     * doRequestGroupTog.
     */
    private boolean isShow = true;

    @Override
    public void onReceiverMessage(Intent intent) {
        super.onReceiverMessage(intent);
        if (intent != null && intent.getAction().equals("com.norvobex.response")) {
        }
    }

    @Override
    protected void findViewId() {
        // Reuses the discussion-details layout; initView hides the rows that do not apply to a
        // one-to-one chat.
        addView(View.inflate(getApplicationContext(), R.layout.act_c_discusdetails, null));
    }

    @Override
    protected void initView() {

        gridviewGmembers = (MyGridView) findViewById(R.id.gridview_group_members);

        // The name and member-count rows and the delete-and-exit button are hidden, while the
        // clear-history row is shown.
        findViewById(R.id.Relayout_discusname).setVisibility(View.GONE);
        findViewById(R.id.Relayout_discusnum).setVisibility(View.GONE);

        togBtnIsPush = (ToggleButton) findViewById(R.id.togbtn_ispush);
        togBtnIstop = (ToggleButton) findViewById(R.id.togbtn_istop);
        tvSearchChat = (TextView) findViewById(R.id.tv_search_chat);
        findViewById(R.id.Relayout_cleanchat).setVisibility(View.VISIBLE);
        tvCleanChat = (TextView) findViewById(R.id.tv_clean_chat);
        findViewById(R.id.btn_delexitgroup).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        tvTitle.setText("聊天信息");
        gid = getIntent().getStringExtra("gid");
        // The adapter is created and attached only once, so running initData again keeps the same
        // adapter.
        if (myAdapter == null) {
            myAdapter = new DiscussionMembersAdapter(getApplicationContext(), false);
            gridviewGmembers.setAdapter(myAdapter);

        }
        UserBean user = DBUtil.getUserBeanByUserId(getApplicationContext(), gid);
        if (user != null && user.username != null) {
            isShow = false;
        }
        // The contact looked up by gid is added to the grid before the settings request is sent.
        myAdapter.addBean(user);
        doRequestGroupTog(isShow);
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        gridviewGmembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserBean user = (UserBean) parent.getItemAtPosition(position);
                // Tapping the add item resets the application-wide selection lists to hold only
                // this contact, then opens the contact picker on tab d_tab_type_0. If the contact
                // is not stored locally, nothing happens.
                if (user.id.equals(myAdapter.idAdd)) {
                    SiXinApplication.getIns().uncheckUser.clear();
                    UserBean adduser = DBUtil.getUserBeanByUserId(getApplicationContext(), gid);
                    if (adduser == null) {
                        return;
                    }
                    SiXinApplication.getIns().uncheckUser.add(adduser.id);
                    SiXinApplication.getIns().chooseUserOrGroup.clear();
                    SiXinApplication.getIns().chooseUserOrGroup.add(adduser);
                    Intent intent = new Intent(PersionDetailsActivity.this, ContactActivity.class);
                    intent.putExtra("tab_type", ConsUtil.d_tab_type_0);
                    startActivity(intent);
                } else {
                    //打开用户详情
                    if (!"00000000".equals(user.id)) {
                        Intent intents = new Intent(PersionDetailsActivity.this, DetailMessageActivity.class);
                        intents.putExtra("userId", user.id);
                        startActivity(intents);
                    }

                }
            }
        });
        togBtnIsPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前选择状况
                boolean isChecked = ((ToggleButton) v).isChecked();
                // A checked push toggle maps to value 0 and unchecked to 1, matching the load step
                // where dndstate 0 checks the toggle.
                if (isChecked) {
                    doRequestDisturbSetting(0, gid);
                } else {
                    doRequestDisturbSetting(1, gid);
                }
            }
        });
        togBtnIstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前选择状况
                boolean isChecked = ((ToggleButton) v).isChecked();
                // The pin toggle uses the direct mapping: checked sends 1, unchecked sends 0.
                if (isChecked) {
                    doRequestUpSetting(1, gid);
                } else {
                    doRequestUpSetting(0, gid);
                }
            }
        });
        tvSearchChat.setOnClickListener(this);
        tvCleanChat.setOnClickListener(this);
    }

    /**
     * Sends the pin state for this chat. On success only the isup column is written, as the second
     * value of updateGroupTog; the other value slots stay null.
     */
    private void doRequestUpSetting(int on, final String gid) {
        RequestManager.getInstance().sendRequest(
                new PersonUpRequest(gid, ConsUtil.user_id, (on + ""))
                        .withResponse(NormalBean.class, new AppCallback<NormalBean>() {
                            @Override
                            public void callback(NormalBean result) {
                                if (result.result_code == 1) {
                                    // Writing the new value locally keeps the stored row in step,
                                    // so a later failure can restore the toggle from it.
                                    DBUtil.updateGroupTog(getApplicationContext(), null, on + "", null, null, null, ConsUtil.user_id, ConsUtil.gt_oneself, gid);

                                } else {
                                    CordovaUtils.ShowMessageDialog(PersionDetailsActivity.this, 1, "设置失败");
                                    RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, ConsUtil.gt_oneself, gid);
                                    if (room != null) {
                                        // On failure the switch is set back from the stored row,
                                        // so it matches the stored isup.
                                        boolean isup = room.isup != 0;
                                        togBtnIstop.setChecked(isup);
                                    }
                                }
                            }

                            @Override
                            public void callbackString(String str) {

                            }

                            @Override
                            public void onError(Exception e) {
                                // Errors restore the toggle in the same way as a non-1 result
                                // code.
                                CordovaUtils.ShowMessageDialog(PersionDetailsActivity.this, 1, e.getMessage());
                                RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, ConsUtil.gt_oneself, gid);
                                if (room != null) {
                                    boolean isup = room.isup != 0;
                                    togBtnIstop.setChecked(isup);
                                }
                            }
                        }));
    }

    /**
     * Sends the do-not-disturb state; on success only the first value of updateGroupTog is
     * written, e.g. turning push on stores "0".
     */
    private void doRequestDisturbSetting(int on, final String gid) {
        RequestManager.getInstance().sendRequest(
                new PersonDisturbSettingRequest(gid, ConsUtil.user_id, (on + ""))
                        .withResponse(NormalBean.class, new AppCallback<NormalBean>() {
                            @Override
                            public void callback(NormalBean result) {
                                if (result.result_code == 1) {
                                    DBUtil.updateGroupTog(getApplicationContext(), on + "", null, null, null, null, ConsUtil.user_id, ConsUtil.gt_oneself, gid);
                                } else {
                                    CordovaUtils.ShowMessageDialog(PersionDetailsActivity.this, 1, "设置失败");
                                    RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, ConsUtil.gt_oneself, gid);
                                    if (room != null) {
                                        // The restore is inverted: the push toggle is checked when
                                        // the stored isreceive is 0.
                                        boolean isreceive = room.isreceive != 0;
                                        togBtnIsPush.setChecked(!isreceive);
                                    }
                                }
                            }

                            @Override
                            public void callbackString(String str) {

                            }

                            @Override
                            public void onError(Exception e) {
                                CordovaUtils.ShowMessageDialog(PersionDetailsActivity.this, 1, e.getMessage());
                                RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, ConsUtil.gt_oneself, gid);
                                if (room != null) {
                                    boolean isreceive = room.isreceive != 0;
                                    togBtnIsPush.setChecked(!isreceive);
                                }
                            }
                        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_chat:
                Intent intent_s = new Intent(this, SearchChatActivity.class);
                intent_s.putExtra("gid", gid);
                intent_s.putExtra("gtype", ConsUtil.gt_oneself);
                startActivity(intent_s);
                overridePendingTransition(R.anim.fade_alpha_0_to_1, R.anim.fade_alpha_1_to_1);
                break;
            case R.id.tv_clean_chat:
                showDialogCleanChat();
                break;
            case R.id.rv_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Loads both switches from the server with a loading dialog shown. A result code of 1 sets the
     * toggles and then writes dndstate and isup to the local row; any other code shows the server
     * message.
     */
    private void doRequestGroupTog(final boolean isShow) {
        RequestManager.getInstance().sendRequest(
                new SingleChatSettingRequest(ConsUtil.user_id, gid)
                        .withResponse(SingleChatSettingBean.class, new AppCallback<SingleChatSettingBean>() {
                            @Override
                            public void callback(SingleChatSettingBean result) {
                                if (result.result_code == 1) {

                                    // dndstate 0 checks push and isup 1 checks pin; every other
                                    // value leaves them unchecked.
                                    if (result.object.dndstate == 0) {//打开
                                        togBtnIsPush.setChecked(true);
                                    } else {
                                        togBtnIsPush.setChecked(false);
                                    }
                                    if (result.object.isup == 1) {//打开
                                        togBtnIstop.setChecked(true);
                                    } else {
                                        togBtnIstop.setChecked(false);
                                    }

                                    // Storing both values here gives the toggle handlers a row to
                                    // fall back on when a later change fails.
                                    DBUtil.updateGroupTog(getApplicationContext(), result.object.dndstate + "",
                                            result.object.isup + "", null, null, null, ConsUtil.user_id, ConsUtil.gt_oneself, gid);
                                } else {
                                    CordovaUtils.ShowMessageDialog(PersionDetailsActivity.this, 1, result.result_msg);
                                }
                            }

                            @Override
                            public void callbackString(String str) {

                            }

                            @Override
                            public void onError(Exception e) {
                                CordovaUtils.ShowMessageDialog(PersionDetailsActivity.this, 1, e.getMessage());

                            }
                        }),
                new LoadingDialogImpl(this, "获取详情...")
        );
    }

    /**
     * 清空所有消息
     */
    private void showDialogCleanChat() {
        // Only OK runs the clear, passing this chat's id with the one-to-one type; cancel does
        // nothing.
        DialogDoubleAsk dialog = new DialogDoubleAsk(this, new OnDialogDoubleClickListener() {
            @Override
            public void onClickOk() {
                doRequestToDelAllmsgOfGroup(gid, ConsUtil.gt_oneself);
            }

            @Override
            public void onClickCancel() {

            }
        });
        dialog.setTitleText("您确定删除全部聊天记录?");
        dialog.setOKText("清空");
        dialog.setCancelText("取消");
        dialog.show();
    }
}
