/*
 * Shows and edits one discussion group, whose id comes from the launching intent's "gid" extra. On
 * start it draws the group from the local DB record if that record lists members, then always asks
 * the server for fresh details. A server answer is drawn again and written back to the DB tables.
 * The member grid either opens profiles or, in delete mode, sends removal requests. The two
 * toggles send setting changes and store the new state on success. Dialogs clear the local chat
 * history or leave the group. The fields gid, myAdapter and gmUser are shared between the click
 * handlers and the async callbacks.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.TabNavActivity;
import com.norvobex.adapter.DiscussionMembersAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.AddGroupMemeberBean;
import com.norvobex.bean.GroupInfoBean;
import com.norvobex.bean.GroupMemberBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.UserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.DelGroupMemberRequest;
import com.norvobex.net.Request.DiscussSettingRequest;
import com.norvobex.net.Request.FindGroupRequest;
import com.norvobex.net.Request.Request;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.MyGridView;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Uses the title widgets tvTitle, tvRight, rvLeft and rvRight inherited from TitleActivity.
 * Handles the plain clicks itself through onClick.
 */
public class DiscussDetailsActivity extends TitleActivity implements
		OnClickListener {

	private MyGridView gridviewGmembers;
	private TextView tvGName;
	private TextView tvGNum;

	private ToggleButton togBtnIsPush;
	private ToggleButton togBtnIsTop;

	private TextView tvSearchChat;
	private TextView tvCleanChat;
	private Button btnExitGroup;

	/**
	 * Recomputed on every data load when adminIds is present. Only the value at the moment the
	 * adapter is first built is handed to DiscussionMembersAdapter.
	 */
	private boolean isAdmin = false;
	private DiscussionMembersAdapter myAdapter;
	private String gid;

	/**
	 * Lowered around each programmatic setChecked on a toggle and raised again afterwards. It is
	 * also raised at the end of every non-null data load.
	 */
	private boolean isTogCanCheck = false;

	/**
	 * The member picked for removal. It is set in the grid click handler before the delete request
	 * is sent, and read in that request's success callback.
	 */
	private UserBean gmUser = null;
	private String DELGROUP_TAG = null;

	@Override
	public void onReceiverMessage(Intent intent) {
		super.onReceiverMessage(intent);
	}

	@Override
	protected void findViewId() {
		View view = View.inflate(getApplicationContext(), R.layout.act_c_discusdetails,
				null);
		addView(view);
	}

	@Override
	protected void initView() {
		gridviewGmembers = (MyGridView) findViewById(R.id.gridview_group_members);
		tvGName = (TextView) findViewById(R.id.tv_dname);
		tvGNum = (TextView) findViewById(R.id.tv_dnum);

		togBtnIsPush = (ToggleButton) findViewById(R.id.togbtn_ispush);
		togBtnIsTop = (ToggleButton) findViewById(R.id.togbtn_istop);
		togBtnIsTop.setClickable(true);

		tvSearchChat = (TextView) findViewById(R.id.tv_search_chat);
		tvCleanChat = (TextView) findViewById(R.id.tv_clean_chat);

		btnExitGroup = (Button) findViewById(R.id.btn_delexitgroup);

		tvRight.setText("取消");
		tvRight.setVisibility(View.GONE);
		rvRight.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		tvTitle.setText("讨论组");

		// Every DB lookup, request and launched screen below is keyed by this id.
		gid = getIntent().getStringExtra("gid");

		// Cleared here and set to true only after a member is removed successfully, so it records
		// whether membership changed during this visit.
		ConsUtil.isGroupChange = false;

		// 先从数据库初始化本地数据
		RoomInfoBean gbean = DBUtil.getGroupBeanById(getApplicationContext(),
				ConsUtil.user_id, ConsUtil.gt_discus, gid);
		// The cache counts as usable only when it lists at least one member. It is then drawn
		// without writing back (isNet false), and the network request is still sent.
		boolean isRequestFromNet = true;
		if (gbean != null && gbean.userIds != null && gbean.userIds.size() > 0) {
			doInitGroupDetailByData(gbean, false);
			isRequestFromNet = false;
		}
		// 请求更新数据
		doRequestGroupDetails(gid, isRequestFromNet);
	}

	@Override
	protected void setListener() {

		rvLeft.setOnClickListener(this);
		rvRight.setOnClickListener(this);
		gridviewGmembers.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In delete mode a tap on your own entry is ignored. A tap on anyone else re-reads
				// the cached record and passes its first admin id as the removing admin.
				UserBean bean = (UserBean) parent.getItemAtPosition(position);
				if (myAdapter.isDeling()) {
					if (!bean.id.equals(ConsUtil.user_id)) {
						gmUser = bean;
						RoomInfoBean gbean = DBUtil
								.getGroupBeanById(getApplicationContext(),
										ConsUtil.user_id, ConsUtil.gt_discus,
										gid);
						doRequestDelGroupMember(gid, bean.id,
								gbean.adminIds.get(0));
					}
				} else {
					// idAdd and idDel are the adapter's ids for the add and remove cells, so they
					// are checked before treating the entry as a real user.
					if (bean.id.equals(myAdapter.idAdd)) {
						// 添加成员
						doClickAddGrouMember();
					} else if (bean.id.equals(myAdapter.idDel)) {
						// 移除成员
						myAdapter.setDeling(true);
						tvRight.setText("取消");
						tvRight.setVisibility(View.VISIBLE);
						rvRight.setVisibility(View.VISIBLE);
					} else {
						// Your own entry opens ChangeHeaderActivity, and any other member opens
						// DetailMessageActivity. Both receive the member id as "userId".
						if (bean.id.equals(ConsUtil.user_id)) {
							Intent intents = new Intent(
									DiscussDetailsActivity.this, 
									ChangeHeaderActivity.class);
							intents.putExtra("userId", bean.id);
							startActivity(intents);
						} else {
							Intent intents = new Intent(
									DiscussDetailsActivity.this,
									DetailMessageActivity.class);
							intents.putExtra("userId", bean.id);
							startActivity(intents);
						}
					}
				}
			}
		});

		gridviewGmembers
				.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
					@Override
					public void onTouchBlank(MotionEvent event) {
						// A touch on empty grid space leaves delete mode just as the right title
						// button does.
						if (myAdapter.isDeling()) {
							myAdapter.setDeling(false);
							tvRight.setText("取消");
							tvRight.setVisibility(View.GONE);
							rvRight.setVisibility(View.GONE);
						}
					}
				});

		togBtnIsPush.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// On click the button already holds its new state. Push uses the inverse value
				// (checked sends isreceive 0, unchecked sends 1), while pinning below sends
				// checked as 1.
				boolean toglike = ((ToggleButton) v).isChecked();

				boolean result = false;
				if (toglike) {
					result = doRequestSetTogStatus(0, gid, ConsUtil.user_id, 0);
				} else {
					result = doRequestSetTogStatus(0, gid, ConsUtil.user_id, 1);
				}
				// A false result restores the previous checked state, with isTogCanCheck lowered
				// while the state is set in code.
				if (!result) {
					// 失败
					CordovaUtils.ShowMessageDialog(DiscussDetailsActivity.this,
							1, "设置失败");
					isTogCanCheck = false;
					togBtnIsPush.setChecked(toglike == true ? false : true);
					isTogCanCheck = true;
				}
			}
		});

		togBtnIsTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean toglike = ((ToggleButton) v).isChecked();

				// 信息置顶
				boolean result = false;
				if (toglike) {
					result = doRequestSetTogStatus(1, gid, ConsUtil.user_id, 1);
				} else {
					result = doRequestSetTogStatus(1, gid, ConsUtil.user_id, 0);
				}
				if (!result) {
					// 失败
					CordovaUtils.ShowMessageDialog(DiscussDetailsActivity.this,
							1, "设置失败");
					isTogCanCheck = false;
					togBtnIsTop.setChecked(toglike == true ? false : true);

					isTogCanCheck = true;

				}
			}
		});

		tvGName.setOnClickListener(this);
		tvSearchChat.setOnClickListener(this);
		tvCleanChat.setOnClickListener(this);
		btnExitGroup.setOnClickListener(this);
	}

	public boolean doRequestSetTogStatus(int type, String gid, String user_id,
			int tog_on_off) {
		// Maps the type to the server's setting key: 0 is "isreceive", 1 is "isup", 2 is "gag".
		// Any other type leaves the key null.
		String types = null;
		switch (type) {
		case 0: // 消息提醒
			types = "isreceive";
			break;
		case 1: // 是否置顶
			types = "isup";
			break;
		case 2: // 是否禁言
			types = "gag";
			break;

		}
		// A final copy lets the anonymous callback tell which setting was changed.
		final String s = types;

		RequestManager.getInstance().sendRequest(
				// 修改讨论组开关
				new DiscussSettingRequest(gid, user_id, types,
						tog_on_off).withResponse(NormalBean.class,
						new AppCallback<NormalBean>() {
							@Override
							public void callback(NormalBean result) {
								// On success the toggle's current state is read again and stored
								// under the matching setting only. Null is passed for the other
								// setting positions of updateGroupTog. For example, pinning
								// checked stores "1" as isup.
								if (result.result_code == 1) {
									// 成功
									if (s.equals("isreceive")) {
										int ispush = DiscussDetailsActivity.this.togBtnIsPush
												.isChecked() ? 0 : 1;
										DBUtil.updateGroupTog(
												getApplicationContext(), ""
														+ ispush, null, null,
												null, null, ConsUtil.user_id,
												ConsUtil.gt_discus, gid);
									} else if (s.equals("isup")) {
										int isup = DiscussDetailsActivity.this.togBtnIsTop
												.isChecked() ? 1 : 0;
										DBUtil.updateGroupTog(
												getApplicationContext(), null,
												"" + isup, null, null, null,
												ConsUtil.user_id,
												ConsUtil.gt_discus, gid);
									}
								} else {
									// 失败
									isTogCanCheck = false;
									CordovaUtils.ShowMessageDialog(
											DiscussDetailsActivity.this, 1,
											"设置失败");
									// On failure both toggles are reset from the cached record.
									// Push shows checked when isreceive is 0, and top shows
									// checked when isup is 1.
									RoomInfoBean gbean = DBUtil
											.getGroupBeanById(
													getApplicationContext(),
													ConsUtil.user_id,
													ConsUtil.gt_discus, gid);
									if (gbean != null) {
										togBtnIsPush
												.setChecked(gbean.isreceive == 0 ? true
														: false);
										togBtnIsTop
												.setChecked(gbean.isup == 1 ? true
														: false);
									}
									isTogCanCheck = true;

								}
							}

							@Override
							public void callbackString(String data) {
							}

							@Override
							public void onError(Exception e) {
								CordovaUtils
										.ShowMessageDialog(
												DiscussDetailsActivity.this, 1,
												e.getMessage());
							}
						}), new LoadingDialogImpl(this, "修改中..."));
		// The result only says the request was handed to RequestManager. Success or failure is
		// handled later in the callback.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dname:
			// 编辑组名称
			Intent intent_name = new Intent(DiscussDetailsActivity.this,
					GroupEditActivity.class);
			intent_name.putExtra("gtype", ConsUtil.gt_discus);
			intent_name.putExtra("gid", gid);
			intent_name.putExtra("et_type", "name");
			intent_name.putExtra("et_str", tvGName.getText().toString());
			startActivity(intent_name);
			overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.null_anim);
			break;
		case R.id.tv_search_chat:
			// 查找聊天记录
			Intent intent_s = new Intent(DiscussDetailsActivity.this,
					SearchChatActivity.class);
			intent_s.putExtra("gid", gid);
			intent_s.putExtra("gtype", ConsUtil.gt_discus);
			startActivity(intent_s);
			overridePendingTransition(R.anim.fade_alpha_0_to_1,
					R.anim.fade_alpha_1_to_1);
			break;
		case R.id.tv_clean_chat:
			// 清空聊天记录
			showDialogCleanChat();
			break;
		case R.id.btn_delexitgroup:
			// 退出并删除讨论组
			showDelDiscusGroupDialog();
			break;
		case R.id.rv_title_left:
			// 返回
			DiscussDetailsActivity.this.finish();
			break;
		// The right title button only acts in delete mode, where it leaves that mode and hides
		// itself.
		case R.id.rv_title_right:
			if (myAdapter.isDeling()) {
				myAdapter.setDeling(false);
				tvRight.setText("取消");
				tvRight.setVisibility(View.GONE);
				rvRight.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The cached record is re-read on every resume, so edits made in screens opened from here
		// show up. Because isNet is true, the record is also written back to the DB tables; a null
		// record changes nothing.
		RoomInfoBean gbean = DBUtil.getGroupBeanById(getApplicationContext(),
				ConsUtil.user_id, ConsUtil.gt_discus, gid);
		doInitGroupDetailByData(gbean, true);
	}

	/**
	 * The isFirst flag from initData is passed in here.
	 */
	private void doRequestGroupDetails(String groupid, final boolean isFirst) {
		// 请求数据 并更新数据
		RequestManager.getInstance().sendRequest(
				new FindGroupRequest(groupid, ConsUtil.user_id)
						.withResponse(new Request.Response(GroupInfoBean.class,
								new AppCallback<GroupInfoBean>() {

									@Override
									public void callback(GroupInfoBean result) {
										// 服务器
										if (result.result_code == 1) {
											doInitGroupDetailByData(
													result.object, true);
											togBtnIsTop.setClickable(true);
											togBtnIsPush.setClickable(true);
										} else {
											if (result.result_msg != null) {
												CordovaUtils
														.ShowMessageDialog(
																DiscussDetailsActivity.this,
																1,
																result.result_msg);
											}
										}
									}

									@Override
									public void callbackString(String data) {
									}

									@Override
									public void onError(Exception e) {
									}
								})), new LoadingDialogImpl(this, "获取讨论组详情..."));
	}

	/**
	 * Removes userId from the room, sending adminId as the acting admin. On success it updates the
	 * cached record, the member table, the grid, the labels and the group image in that order.
	 */
	private void doRequestDelGroupMember(String roomId, String userId,
			String adminId) {

		RequestManager.getInstance().sendRequest(
				new DelGroupMemberRequest(roomId, userId, adminId)
						.withResponse(AddGroupMemeberBean.class,
								new AppCallback<AddGroupMemeberBean>() {
									@Override
									public void callback(
											AddGroupMemeberBean result) {
										// 删除成功
										if (result.result_code == 1) {
											ConsUtil.isGroupChange = true;
											RoomInfoBean gbean = DBUtil
													.getGroupBeanById(
															getApplicationContext(),
															ConsUtil.user_id,
															ConsUtil.gt_discus,
															gid);
											if (gbean != null) {
												// Only the first matching id is removed, and the
												// loop stops there.
												for (int i = 0; i < gbean.userIds
														.size(); i++) {
													String id = gbean.userIds
															.get(i);
													if (id != null
															&& id.equals(gmUser.id)) {
														gbean.userIds.remove(i);
														break;
													}
												}

												// 更新totalcount
												gbean.usercount = Integer
														.parseInt(result.object.usercount); // 用户组的用户数量

												// removeIds gets each removed id at most once, even
												// if the same member is removed twice.
												if (!gbean.removeIds
														.contains(gmUser.id)) {
													gbean.removeIds
															.add(gmUser.id);
												}
												
												DBUtil.insertGroupBean(getApplicationContext(), gbean);

											}

											DBUtil.deleteGroupMemberById(
													getApplicationContext(),
													gid, 2,
													gmUser.id);
											myAdapter
													.delGroupMemberByUserId(gmUser.id);
											// The member label counts entries now in the adapter,
											// while the title uses the server's usercount. With 8
											// entries the label reads "8/200人", as 200 is a fixed
											// denominator.
											tvGNum.setText(myAdapter.getCount()
													+ "/" + 200 + "人");
											setTitle("讨论组(" + gbean.usercount
													+ ")人");

											// 更新群头像
											gbean.roomImageUrl = result.object.imagePath;
											DBUtil.updateGroupIMage(
													getApplicationContext(),
													gbean.roomImageUrl, gid,
													ConsUtil.gt_discus,
													ConsUtil.user_id);
													
											
											DBUtil.updateUserGroupHeadImageCode(
													getApplicationContext(),
													result.object.verCode,
													gid);
										} else {
											// An error message is shown only for result_code 0
											// with a non-blank message. Other failure codes stay
											// silent.
											if (result.result_code == 0 && result.result_msg != null
													&& result.result_msg.trim()
															.length() > 0) {
												CordovaUtils.ShowMessageDialog(
														DiscussDetailsActivity.this,
														1, result.result_msg);
											}
										}
									}

									@Override
									public void callbackString(String data) {
									}

									@Override
									public void onError(Exception e) {
									}
								}), new LoadingDialogImpl(this, "正在移除联系人..."));
	}

	/**
	 * Leaving reuses the member-removal request with your own id and an empty admin id.
	 */
	protected void doRequestDelGroup(String roomid, final String userid) {
		RequestManager.getInstance().sendRequest(
				new DelGroupMemberRequest(roomid, userid, "")
						.withResponse(AddGroupMemeberBean.class,
								new AppCallback<AddGroupMemeberBean>() {
									@Override
									public void callback(
											AddGroupMemeberBean result) {
										// 删除成功
										if (result.result_code == 1) {
											DBUtil.getGroupBeanById(
													getApplicationContext(),
													ConsUtil.user_id,
													ConsUtil.gt_discus,
													gid);
											// On success the room is removed locally for the
											// current user.
											DBUtil.dissolveGroupRoom(
													getApplicationContext(),
													ConsUtil.user_id,
													ConsUtil.gt_discus, gid);
													
											
											Intent intent1 = new Intent(
													DiscussDetailsActivity.this,
													TabNavActivity.class);
											// FLAG_ACTIVITY_CLEAR_TOP makes Android finish the
											// activities above an existing TabNavActivity in the
											// task, which includes this screen.
											intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

											startActivity(intent1);
										} else {
											if (result.result_code == 0 && result.result_msg != null
													&& result.result_msg.trim()
															.length() > 0) {
												CordovaUtils.ShowMessageDialog(
														DiscussDetailsActivity.this,
														1, result.result_msg);
											}
										}
									}

									@Override
									public void callbackString(String data) {
									}

									@Override
									public void onError(Exception e) {
									}
								}), new LoadingDialogImpl(this, "正在删除并退出讨论组..."));
	}

	/**
	 * Draws one room record onto the screen; a null record leaves everything unchanged. With isNet
	 * true it also writes the record into the DB tables, so server data and resumed cache both end
	 * up stored.
	 */
	private void doInitGroupDetailByData(RoomInfoBean gbean, boolean isNet) {
		if (gbean != null) {
			// 初始化数据
			if (gbean.adminIds != null) {
				if (gbean.adminIds.contains(ConsUtil.user_id)) {
					isAdmin = true;
				} else {
					isAdmin = false;
				}
			}

			btnExitGroup.setText("删除并退出");
			tvGName.setText(gbean.name);
			tvGNum.setText(gbean.usercount + "/" + 200 + "人");
			setTitle("讨论组(" + gbean.usercount + ")人");

			// Push is shown checked for any isreceive other than 1, so 0 or an unset value both
			// read as "receive".
			if (gbean.isreceive != 1) {
				togBtnIsPush.setChecked(true);
			} else {
				togBtnIsPush.setChecked(false);
			}
			if (gbean.isup == 1) {
				togBtnIsTop.setChecked(true);
			} else {
				togBtnIsTop.setChecked(false);
			}

			// Tags the record with the current user before it is saved, since the DB rows are kept
			// per owning user.
			gbean.belongsId = ConsUtil.user_id;

			// 移除重复的元素
			ArrayList<String> userids = new ArrayList<String>();
			if (gbean.userIds == null) {
				gbean.userIds = new ArrayList<String>();
			}
			// Drops duplicate ids but keeps the first occurrence. The i-- after removal stops the
			// next element from being skipped; for example, [a,b,a,c] becomes [a,b,c].
			for (int i = 0; i < gbean.userIds.size(); i++) {
				if (userids.contains(gbean.userIds.get(i))) {
					gbean.userIds.remove(i);
					i--;
				} else {
					userids.add(gbean.userIds.get(i));
				}
			}

			userids.clear();

			ArrayList<UserBean> users = DBUtil.getUserBeanByUserIds(
					getApplicationContext(), gbean.userIds, true);
			// Sorting happens before the list reaches the adapter, so the grid always shows the
			// current user first.
			sortByName(users);
			// The adapter is built once, on the first non-null record. Later loads only replace
			// its entries and member status.
			if (myAdapter == null) {
				myAdapter = new DiscussionMembersAdapter(
						getApplicationContext(), isAdmin);
				gridviewGmembers.setAdapter(myAdapter);
			}
			myAdapter.setBeans(users, gbean.userStatus);

			// The gag fields are zeroed before saving, so a stored record from this screen never
			// marks the user or the group as gagged.
			if (isNet) {
				gbean.myisgag = 0;
				gbean.groupisgag = 0;
				gbean.isUserGag = false;
				gbean.isGroupGag = false;
				// 更新本地数据库
				DBUtil.insertGroupBean(getApplicationContext(), gbean);
				DBUtil.insertGroupMemberByGroupBean(getApplicationContext(),
						gbean);
				// 更新群头像
				DBUtil.updateGroupIMage(getApplicationContext(),
						gbean.roomImageUrl, gbean.id, "" + gbean.type,
						ConsUtil.user_id);
				// 更新设置
				DBUtil.updateGroupTog(getApplicationContext(), ""
						+ gbean.isreceive, "" + gbean.isup, null, null, null,
						ConsUtil.user_id, "" + gbean.type, gbean.id);
			}

			isTogCanCheck = true;
		}
	}

	/**
	 * Sorts in place: the current user always comes first. Everyone else is ordered by
	 * Chinese-locale Collator keys of their usernames, so names sort by that locale's collation
	 * rules instead of raw char codes.
	 */
	private void sortByName(List<UserBean> list) {
		Comparator<UserBean> cmp = new Comparator<UserBean>() {
			private Collator collator = Collator.getInstance(Locale.CHINA);

			@Override
			public int compare(UserBean o1, UserBean o2) {
				int result;
				if (o1.id.equals(ConsUtil.user_id)) {
					result = -1;
				} else if (o2.id.equals(ConsUtil.user_id)) {
					result = 1;
				} else {
					CollationKey key1 = collator.getCollationKey(o1.username);
					CollationKey key2 = collator.getCollationKey(o2.username);
					result = key1.compareTo(key2);
				}
				return result;
			}
		};
		Collections.sort(list, cmp);
	}

	/**
	 * Prepares the app-wide contact picker state before opening ContactActivity. Both selection
	 * lists are cleared, and the current members are put into uncheckUser. ConsUtil.addgm_gid and
	 * addgm_gtype tell the picker which group receives the additions.
	 */
	private void doClickAddGrouMember() {
		SiXinApplication.getIns().uncheckUser.clear();
		SiXinApplication.getIns().chooseUserOrGroup.clear();
		// 添加成员
		ArrayList<GroupMemberBean> gms = DBUtil.getGroupMemberBeanGroupId(
				getApplicationContext(), 2, gid);
		for (int i = 0; i < gms.size(); i++) {
			GroupMemberBean gm = gms.get(i);
			SiXinApplication.getIns().uncheckUser.add(gm.user_id);
		}
		ConsUtil.addgm_gid = gid;
		ConsUtil.addgm_gtype = ConsUtil.gt_discus;
		Intent intent_adduser = new Intent(DiscussDetailsActivity.this,
				ContactActivity.class);
		intent_adduser.putExtra("tab_type", ConsUtil.d_tab_type_f3);
		intent_adduser.putExtra("gid", gid);
		intent_adduser.putExtra("gtype", ConsUtil.gt_discus);
		startActivity(intent_adduser);
	}

	/**
	 * Asks first; on OK it deletes this group's local chat rows for the current user. It then
	 * raises ConsUtil.isCleanGroupChatList so other screens can notice the cleared history.
	 */
	private void showDialogCleanChat() {
		DialogDoubleAsk dialog = new DialogDoubleAsk(DiscussDetailsActivity.this,
				new OnDialogDoubleClickListener() {
					@Override
					public void onClickOk() {
						DBUtil.deleteAllChatOfGroupByGroupId(
								getApplicationContext(), gid, ConsUtil.gt_discus,
								ConsUtil.user_id);
						ConsUtil.isCleanGroupChatList = true;
						showToast("已清空！");
					}

					@Override
					public void onClickCancel() {

					}
				});
		dialog.setTitleTextCenter("您确定删除全部聊天记录?");
		dialog.setOKText("清空");
		dialog.setCancelText("取消");
		dialog.show();
	}

	/**
	 * Nothing is sent until the user confirms. Then doRequestDelGroup removes the current user
	 * from the group.
	 */
	protected void showDelDiscusGroupDialog() {

		DialogDoubleAsk dialog = new DialogDoubleAsk(DiscussDetailsActivity.this,
				new OnDialogDoubleClickListener() {
					@Override
					public void onClickOk() {
						doRequestDelGroup(gid, ConsUtil.user_id);
					}

					@Override
					public void onClickCancel() {
					}
				});
		dialog.setOKText("退出");
		dialog.setCancelText("取消");
		dialog.setTitleText("退出该讨论组,它将从您的列表中删除，您将不能接收到新的信息！");
		dialog.show();

	}

}
