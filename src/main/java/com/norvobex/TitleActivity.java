/*
 * Provides a shared base for screens built on one title-bar layout, plus helpers for the chat
 * features those screens use. onCreate inflates the title layout and binds its views, then calls
 * four abstract hooks in a fixed order so subclasses can add their own content to the container.
 * Contact selection, sharing and group creation all read and rewrite the application-wide
 * chooseUserOrGroup list. They store chats, leave-message rows and rooms through DBUtil, and send
 * packets built by ProtocolControlor through MessageManager. The handler_share handler receives
 * share confirmation, upload completion, loading timeouts and logout. Avatar refresh compares
 * stored version codes on a background thread and asks the server for new image URLs when they
 * differ.
 */
package com.norvobex;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.SparrowloginActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.AddGroupMemeberBean;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.GroupInfoBean;
import com.norvobex.bean.Head;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.RecentUsersBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.UserBean;
import com.norvobex.bean.UserHeadUrlBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.db.DBUtil;
import com.norvobex.manager.MessageManager;
import com.norvobex.net.IssLoadingDialog;
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.AddGroupMemeberRequest;
import com.norvobex.net.Request.CreateGroupRequest;
import com.norvobex.net.Request.GetUserHeadUrlRequest;
import com.norvobex.net.Request.Request;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.PerpareDataService;
import com.norvobex.uploadfile.MyUploadThread;
import com.norvobex.uploadfile.UpLoadFileBean;
import com.norvobex.utile.Base64Util;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.ImageDispose;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;
import com.norvobex.utile.StatusBar;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Subclasses implement findViewId, initView, initData and setListener. onCreate calls them only
 * after the title views are bound, so they may use tvTitle, rvLeft and the other public fields.
 */
public abstract class TitleActivity extends AbsSocketActivity {

	public LinearLayout linearLayout;

	// 左按钮
	public RelativeLayout rvLeft;
	// 右按钮
	public RelativeLayout rvRight;

	public RelativeLayout Re_topsearch;
	public RelativeLayout Re_topsearch_main;
	public RelativeLayout act_family_name;
	public RelativeLayout act_family_right;
	public RadioButton rb_1;

	public ImageView iv_back;
	public ImageView iv_right;
	public ImageView iv_right_right;
	public ImageView iv_top_notify;
	public TextView tvTitle;
	public TextView tvRight;
	public TextView tvLeft;
	public TextView tv_close;
	public ImageView iv_i;

	public LinearLayout main_my;
	public String btnOktext = "确定";

	/**
	 * Set once to the creation time in milliseconds when the activity instance is constructed;
	 * nothing in this class changes it.
	 */
	public long CameraPhoto_Num = System.currentTimeMillis();

	public RelativeLayout Relayout_titleact;
	public LinearLayout layout_view_contenner;
	protected FrameLayout main_fragment_control;
	public LinearLayout my_main_line;

	/**
	 * Delegates to the framework lookup; the generic return type lets callers skip casts.
	 */
	@Override
	public <T extends View> T findViewById(int id) {
		return super.findViewById(id);
	}

	/**
	 * Returns true only when ConsUtil.user_id is non-null and non-empty. Otherwise it starts the
	 * login screen and returns false, so callers can guard an action with if (!islogin()) return.
	 */
	public boolean islogin() {
		if (ConsUtil.user_id == null) {
			Intent it = new Intent();
			it.setClass(getApplicationContext(), SparrowloginActivity.class);
			startActivity(it);
			return false;
		} else {
			if (ConsUtil.user_id.equals("")) {
				Intent it = new Intent();
				it.setClass(getApplicationContext(), SparrowloginActivity.class);
				startActivity(it);
				return false;
			} else {
				return true;

			}
		}
	}

	/**
	 * The inverse test of islogin, with no navigation: true means no user is logged in (null or
	 * empty id), false means one is.
	 */
	public boolean isloginstate() {
		if (ConsUtil.user_id == null) {
			return true;
		} else {
			if (ConsUtil.user_id.equals("")) {
				return true;
			} else {
				return false;
			}
		}
	}


	/**
	 * Left empty here so subclasses only override it when they handle received message intents.
	 */
	@Override
	public void onReceiverMessage(Intent intent) {
	}

	/**
	 * Stores a group-change chat, updates the leave-message list, then sends the chat to the
	 * group. Both the login check and the network check must pass; otherwise only the failure
	 * dialog appears and nothing is stored.
	 */
	public void sendAddOrDelGroupMemberChat(ChatMsgEntity chat, RoomInfoBean room) {
		if (ConsUtil.user_id != null && ConsUtil.user_id.length() != 0 && NetUtil.checkNet(getApplicationContext())) {

			DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
			insertChatToLeaveMsg(chat, room);
			try {
				// room.type is turned into a string so madeMyChatHead can compare it with
				// ConsUtil.gt_oneself. A match yields a single head; anything else yields a group
				// head addressed to room.id.
				Head head = madeMyChatHead(room.id, room.type + "", "group", "single");
				// Only chat types 1, 7 and 6 set a msgtype here. Any other type leaves the field
				// as the new Head had it, and that value is what the packet receives.
				if (chat.chatmsgtype == 1) {
					head.setMsgtype("text");
				} else if (chat.chatmsgtype == 7) {
					head.setMsgtype("invite");
				} else if (chat.chatmsgtype == 6) {
					head.setMsgtype("notice");
				}
				head.setDate(SiXinApplication.sdf.format(new Date(chat.msg_send_longdate)));
				try {
					// If Base64 encoding fails, the method returns without sending, but the chat
					// and leave-message rows written above stay in the database.
					head.setContent(Base64Util.setBase64(chat.text));
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				head.setMsgid(chat.id);
				// The notice goes to the group's members as a group chat (1003) of the head's msgtype.
				MessageManager.getInstance().sendMessage(ProtocolControlor.packet2Bytes(1003, chat.text, head.getTo(),
						ConsUtil.health_chat_id, "" + chat.msg_send_longdate, head.getMsgtype(), head.getMsgid()),
						chat.id, chat.msg_send_longdate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			CordovaUtils.ShowMessageDialog(this, 1, "网络连接失败,请检查网络设置!");
		}
	}

	/**
	 * Shows the share-failed dialog on the handler's thread; a null handler means nothing is
	 * shown.
	 */
	public void sendFailHandler(Handler handler) {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					CordovaUtils.ShowMessageDialog(TitleActivity.this, 1, "分享失败");
				}
			});
		}
	}

	/**
	 * Builds one leave-message row from the chat's group and sender fields and writes it. The
	 * count is read from DBUtil.getLeaveMsgNum for the same group, type and user before the
	 * insert.
	 */
	public void insertChatToLeaveMsg(ChatMsgEntity chat, RoomInfoBean rooms) {
		Log.e("TAG", "插入留言================================");
		Log.e("TAG", "插入留言22222================================" + chat.toString());
		LeaveMsgListItemBean lmsg = new LeaveMsgListItemBean();
		lmsg.belongsid = ConsUtil.user_id;
		lmsg.gid = chat.group_id;
		lmsg.gtype = chat.type;
		lmsg.gname = chat.group_name;
		lmsg.gimage = chat.group_image;
		lmsg.lmsg_leavername = chat.send_user_name;
		lmsg.setContentType(chat.chatmsgtype, chat.text);
		lmsg.lmsg_longdate = chat.msg_send_longdate;
		lmsg.lmsg_id = chat.id;
		lmsg.lmsg_sendstatus = chat.send_status;
		lmsg.lmsg_count = DBUtil.getLeaveMsgNum(getApplicationContext(), lmsg.gid, lmsg.gtype, ConsUtil.user_id);
		DBUtil.insertLeaveMsgBean(getApplicationContext(), lmsg);
	}

	/**
	 * Runtime simple class name of the concrete subclass, such as GroupManagementActivity. The
	 * add-member callback in doClickSelectOk matches it against fixed names to decide whether to
	 * update the room and whether to close.
	 */
	private String getTag() {
		return this.getClass().getSimpleName();
	}

	private static final String TAG = "TitleActivity";

	/**
	 * 请求返回错误时提示
	 */
	public void requestParseFailed() {
		CordovaUtils.ShowMessageDialog(this, 1, "请求失败");
	}

	/**
	 * 广播响应分享成功
	 *
	 * @param intent 参数
	 */
	@Override
	public void sharedSuccessful(Intent intent) {
	}

	/**
	 * The four hooks run in onCreate in the order findViewId, initView, initData, setListener. All
	 * run after setContentView and init, so each may rely on the views bound before it.
	 */
	protected abstract void findViewId();

	protected abstract void initData();

	protected abstract void setListener();

	protected abstract void initView();

	/**
	 * Kept from onCreate so subclass hooks, which take no arguments, can read the restored state.
	 */
	public Bundle savedInstanceState;
	private LayoutInflater mLayoutInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		// The flag value is passed unchanged to Window.addExtraFlags through reflection. Where
		// Window has no such method, getMethod throws and only a log line is written, so creation
		// continues.
		int flag = 1792;
		try {
			// 反射调用Window.addExtraFlags，不存在时忽略
			Method method = Window.class.getMethod("addExtraFlags", int.class);
			method.invoke(getWindow(), flag);
		} catch (Exception e) {
			Log.i("TitleActivity", "addExtraFlags not found.");
		}
		// Must come before init, which looks up the title-bar views inside act_title; calling init
		// first would leave those fields null.
		setContentView(R.layout.act_title);
		init();
		findViewId();
		initView();
		initData();
		setListener();
	}

	/**
	 * <p> 设置或取消透明状态栏
	 * </p>
	 *
	 * @param on
	 */
	@TargetApi(19)
	protected void setTranslucentStatus(boolean on) {
		// Toggles only the FLAG_TRANSLUCENT_STATUS bit: OR sets it, AND with the complement clears
		// it, and the other window flags stay as they were. The change takes effect only once
		// setAttributes is called.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Binds the title-bar and container views from act_title into the public fields and tints the
	 * status bar white. It runs once from onCreate, before any subclass hook.
	 */
	private void init() {
		mLayoutInflater = LayoutInflater.from(this);
		StatusBar.setColor(this, getResources().getColor(R.color.white));

		tv_close = (TextView) findViewById(R.id.tv_close);
		rvLeft = (RelativeLayout) findViewById(R.id.rv_title_left);
		rvRight = (RelativeLayout) findViewById(R.id.rv_title_right);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.title_textview);
		tvRight = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right_right = (ImageView) findViewById(R.id.iv_right_right);
		iv_top_notify = (ImageView) findViewById(R.id.iv_notify);
		tvLeft = (TextView) findViewById(R.id.tv_back);
		iv_i = (ImageView) findViewById(R.id.iv_fileinfo);
		Relayout_titleact = (RelativeLayout) findViewById(R.id.Relayout_titleact);
		layout_view_contenner = (LinearLayout) findViewById(R.id.view_contenner);
		main_fragment_control = (FrameLayout) findViewById(R.id.main_fragment_control);

		my_main_line = (LinearLayout) findViewById(R.id.my_main_line);
		Re_topsearch_main = (RelativeLayout) findViewById(R.id.rl_title);
		act_family_name = (RelativeLayout) findViewById(R.id.act_family_name);
		act_family_name_text = (TextView) findViewById(R.id.act_family_name_text);

		rb_1 = (RadioButton) findViewById(R.id.rb_1);
		Re_topsearch = (RelativeLayout) findViewById(R.id.Re_topsearch);
		// main_my and my_main_line refer to the same view, bound from the same id.
		main_my = (LinearLayout) findViewById(R.id.my_main_line);

	}

	public TextView act_family_name_text;

	/**
	 * Adds content to the view_contenner container, filling both width and height. The container
	 * is looked up on each call; it is the same view held in layout_view_contenner.
	 */
	public void addView(View view) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.view_contenner);
		layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void removeView(View view) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.view_contenner);
		layout.removeView(view);
	}

	/**
	 * A String overload next to Activity.setTitle that writes only to the custom title TextView,
	 * not to the window title.
	 */
	public void setTitle(String str) {
		tvTitle.setText(str);
	}

	public void setTextRight(String str) {
		tvRight.setText(str);
	}

	/**
	 * Shows str through CordovaUtils.ShowMessageDialog with type 1, the type this class uses for
	 * failure prompts.
	 */
	public void showToast(String str) {
		CordovaUtils.ShowMessageDialog(this, 1, str);
	}

	public void setTitle_rightText(String str) {

	}

	public void doUpdatePercent(Message msg) {
	}

	/**
	 * peekDecorView returns null before the window's decor exists; in that case there is no window
	 * token and nothing is hidden.
	 */
	public void dismissKeyBoard() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Activity回到后台并不暂停后台任务的方法
	 */
	public void moveToBackground(Activity activity) {
		// Climbs to the top-level activity of any embedding chain, because the task is moved from
		// there. Passing true moves the task back even when that activity is not the task root.
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		activity.moveTaskToBack(true);
	}

	/**
	 * Replaces every literal ^k^ marker with a space, since String.replace does not use regular
	 * expressions; for example a^k^b becomes a b.
	 */
	public String getContentWithSpace(String content) {
		return content.replace("^k^", " ");
	}

	/**
	 * Shorthand for the full overload with no invite, sendinvite false and zero unread.
	 */
	public void turnToChatActivity(String groupname, String groupid, String grouptype, String image, boolean isreturnmain, String Plugin) {
		turnToChatActivity(groupname, groupid, grouptype, image, null, false, 0, isreturnmain, Plugin);
	}

	/**
	 * Each argument becomes an extra under a fixed key, so renaming a key here has to be matched
	 * by the screen that reads it.
	 */
	public void turnToChatActivity(String groupname, String groupid, String grouptype, String image, String invite, boolean sendinvite, int notread, boolean isreturnmain, String Plugin) {
		Intent intent = new Intent(this, ChatMessageActivity.class);
		intent.putExtra("chatroom_title", groupname);
		intent.putExtra("chatroom_id", groupid);
		intent.putExtra("chatroom_type", grouptype);
		intent.putExtra("chatroom_image", image);
		intent.putExtra("chatroom_notread_num", notread);
		intent.putExtra("chatroom_Invite", invite);
		intent.putExtra("chatroom_sendInvite", sendinvite);
		intent.putExtra("isreturn_maintab", isreturnmain);
		intent.putExtra("Plugin", Plugin);
		startActivity(intent);
	}

	/**
	 * Variant for a doctor conversation: it sends the Doctor object under doctor and adds no
	 * invite, sendInvite or Plugin extras.
	 */
	public void turnToChatActivity(String groupname, String groupid, String grouptype, String image, int notread,
								   boolean isreturnmain, Doctor data) {
		Intent intent = new Intent(getApplicationContext(), ChatMessageActivity.class);
		intent.putExtra("chatroom_title", groupname);
		intent.putExtra("chatroom_id", groupid);
		intent.putExtra("chatroom_type", grouptype);
		intent.putExtra("chatroom_image", image);
		intent.putExtra("chatroom_notread_num", notread);
		intent.putExtra("isreturn_maintab", isreturnmain);
		intent.putExtra("doctor", data);

		startActivity(intent);
	}

	/**
	 * Acts on the contacts collected in SiXinApplication.getIns().chooseUserOrGroup, choosing by
	 * tab_type. It opens or creates a chat, adds group members, confirms a share, or returns the
	 * selection to the caller. An empty selection only shows a prompt; a tab_type matching no
	 * branch does nothing.
	 */
	public void doClickSelectOk(int tab_type, String gid) {
		if (SiXinApplication.getIns().chooseUserOrGroup.size() == 0) {
			CordovaUtils.ShowMessageDialog(this, 1, "请选择联系人");
			return;
		} else if (tab_type == ConsUtil.d_tab_type_0) {
			// 进入单聊有两种处理。1：已为好友，根据类型进入单聊或讨论组聊天。2：不为好友，直接进入模糊聊天——过程可简化为创建一个虚拟单人讨论组。
			if (SiXinApplication.getIns().chooseUserOrGroup.size() == 1) {
				UserBean friend = SiXinApplication.getIns().chooseUserOrGroup.get(0);
				// 判断是否是好友关系，不是则插入一
				// 个虚拟room
				RoomInfoBean roominfo = DBUtil.getGroupBeanById(SiXinApplication.sixinApp, ConsUtil.user_id, ConsUtil.gt_oneself, friend.id);
				if (roominfo == null) {
					roominfo = ConsUtil.makeSinglePersonRoomInfoBean(SiXinApplication.sixinApp, friend.id, friend.username, friend.imgUrl);
					DBUtil.insertGroupBean(SiXinApplication.sixinApp, roominfo);
				}
				turnToChatActivity(friend.username, friend.id, ConsUtil.gt_oneself, friend.imgUrl, true, null);

			} else {
				// 创建讨论组并跳转到讨论组聊天，成员id序列不包含自己

				// 去除自己
				for (int i = 0; i < SiXinApplication.getIns().chooseUserOrGroup.size(); i++) {
					UserBean user = SiXinApplication.getIns().chooseUserOrGroup.get(i);
					if (user.id.equals(ConsUtil.user_id)) {
						SiXinApplication.getIns().chooseUserOrGroup.remove(i);
					}
				}
				UserBean user = DBUtil.getUserBeanByUserId(getApplicationContext(), ConsUtil.user_id);
				// Each user is inserted at index 0, so disusers holds the selection in reverse:
				// selecting A then B gives [B, A] and member ids B,A.
				ArrayList<UserBean> disusers = new ArrayList<UserBean>();
				for (UserBean duser : SiXinApplication.getIns().chooseUserOrGroup) {
					disusers.add(0, duser);
				}
				// The ids are taken before the current user is prepended, so gMemberids leaves
				// that user out while the list later includes them.
				String gMemberids = getgMemberidsByUserList(disusers);
				// With the current user added, the selection becomes [me, B, A]. The group name
				// uses the first three names, and the callback in doRequestCreateDiscusGroup reads
				// this same list to fill the room's members.
				disusers.add(0, user);
				SiXinApplication.getIns().chooseUserOrGroup.clear();
				SiXinApplication.getIns().chooseUserOrGroup.addAll(disusers);
				String gName = getgNameByUserList(SiXinApplication.getIns().chooseUserOrGroup);
				doRequestCreateDiscusGroup(gName, gMemberids);
				Log.e(TAG, gMemberids);

			}

		} else if (tab_type == ConsUtil.d_tab_type_f3) {
			// 添加成员并去重存储
			if (gid != null) {
				for (int i = 0; i < SiXinApplication.getIns().chooseUserOrGroup.size(); i++) {
					UserBean user = SiXinApplication.getIns().chooseUserOrGroup.get(i);
					if (user.id.equals(ConsUtil.user_id)) {
						SiXinApplication.getIns().chooseUserOrGroup.remove(i);
					}
				}
				String userids = getgMemberidsByUserList(SiXinApplication.getIns().chooseUserOrGroup);
				// Strips one trailing comma, if present, before the ids go to the server.
				if (userids != null && userids.trim().length() > 0 && userids != null && userids.endsWith(",")) {
					userids = userids.substring(0, userids.length() - 1);
				}
				// The request shows a loading dialog reading 添加成员.... The callback reads
				// chooseUserOrGroup again when the response arrives, so changes made to the list
				// in the meantime change what is stored.
				RequestManager.getInstance().sendRequest(
						new AddGroupMemeberRequest(gid, userids, "", ConsUtil.user_id, 1 + "")
								.withResponse(AddGroupMemeberBean.class, new AppCallback<AddGroupMemeberBean>() {
									@Override
									public void callback(AddGroupMemeberBean result) {

										// Set whatever the result code turns out to be, before it
										// is checked.
										ConsUtil.addGroupMember = true;
										if (result.result_code == 1) {
											// 去重存储
											String tag = getTag();
											if (tag != null) {
												if (tag.equals("GroupManagementActivity") || tag.equals("DiscussDetailsActivity") || tag.equals("ContactActivity")
														|| tag.equals("ContactOrgStructureActivity")) {
													ConsUtil.isGroupChange = true;
													// The room is looked up with ConsUtil.addgm_gtype
													// and ConsUtil.addgm_gid, not with the gid argument,
													// so those globals decide which room is updated.
													RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, ConsUtil.addgm_gtype, ConsUtil.addgm_gid);
													if (room != null) {
														for (int i = 0; i < SiXinApplication.getIns().chooseUserOrGroup.size(); i++) {
															UserBean user = SiXinApplication.getIns().chooseUserOrGroup.get(i);
															// Only entries flagged isUser join userIds, and ids
															// already present are skipped. A matching id is also
															// taken off removeIds, stopping at the first match.
															if (user.isUser && !room.userIds.contains(user.id)) {
																room.userIds.add(user.id);
															}
															if (room.removeIds.size() > 0) {
																for (int j = 0; j < room.removeIds.size(); j++) {
																	String rid = room.removeIds.get(j);
																	if (rid.equals(user.id)) {
																		room.removeIds.remove(j);
																		break;
																	}

																}
															}
														}
														// 讨论组人数
														room.usercount = Integer.parseInt(result.object.usercount);
														// 讨论组头像
														room.roomImageUrl = result.object.imagePath;

														room.verCode = result.object.verCode;
														DBUtil.insertGroupBean(getApplicationContext(), room);
													}

												}
												if (tag != null) {
													if (tag.equals("ContactActivity") || tag.equals("ContactOrgStructureActivity") || tag.equals("ContantsSearchActivity")) {
														finish();

													}
												}

											}
										} else if (result.result_code == 0 && result.result_msg != null && result.result_msg.trim().length() > 0) {
											CordovaUtils.ShowMessageDialog(TitleActivity.this, 1, result.result_msg);
										}
									}

									@Override
									public void callbackString(String str) {

									}

									@Override
									public void onError(Exception e) {
										CordovaUtils.ShowMessageDialog(TitleActivity.this, 1, e.getMessage());
									}
								}), new LoadingDialogImpl(this, "添加成员..."));
			}

		} else if (tab_type == ConsUtil.d_tab_type_f2) {
			// handler_share resets isclickOk to false once it has handled the share message.
			SiXinApplication.isclickOk = true;
			if (SiXinApplication.chatBean != null) {
				Bundle bundle = new Bundle();
				ArrayList<UserBean> listuser = new ArrayList<UserBean>();
				listuser.addAll(SiXinApplication.getIns().chooseUserOrGroup);
				bundle.putSerializable("shareChat", SiXinApplication.chatBean);
				bundle.putSerializable("share_to_users", listuser);
				bundle.putBoolean("isShare", false);
				// The share is queued as message 42 to handler_share. It is handled after this
				// method returns, by which point finish has already been called.
				Message msg = handler_share.obtainMessage();
				// 确认分享
				msg.what = 42;
				msg.setData(bundle);
				handler_share.sendMessage(msg);

			}
			Intent intent = new Intent();
			intent.putExtra("title", "1");
			// -1 is the value of Activity.RESULT_OK.
			setResult(-1, intent);
			ConsUtil.isShare = true;
			finish();

		} else if (tab_type == ConsUtil.d_tab_type_f5) {
			// 此类型不做处理
		} else if (tab_type == ConsUtil.d_tab_type_f7) {

			// Each selected user goes back twice, at matching positions: as a JSON string in users
			// and as a bare id in usersID, with result code 11.
			ArrayList<String> listuser = new ArrayList<String>();
			ArrayList<String> userid = new ArrayList<String>();
			for (UserBean user : SiXinApplication.getIns().chooseUserOrGroup) {
				listuser.add(user.toJSON().toString());
				userid.add(user.id);
			}

			Intent data = new Intent();
			data.putStringArrayListExtra("users", listuser);
			data.putStringArrayListExtra("usersID", userid);
			setResult(11, data);
			finish();

		} else if (tab_type == ConsUtil.d_tab_type_f8) {

			// Returns the same extras under the same keys with the same result code as the branch
			// above.
			ArrayList<String> listuser = new ArrayList<String>();
			ArrayList<String> userid = new ArrayList<String>();
			for (UserBean user : SiXinApplication.getIns().chooseUserOrGroup) {
				listuser.add(user.toJSON().toString());
				userid.add(user.id);
			}

			Intent data = new Intent();
			data.putStringArrayListExtra("users", listuser);
			data.putStringArrayListExtra("usersID", userid);
			setResult(11, data);
			finish();

		} else if (tab_type == ConsUtil.d_tab_type_f9) {

			// Same as the two branches above except that the keys are user and userID, so a caller
			// reading users gets nothing from this branch.
			ArrayList<String> listuser = new ArrayList<String>();
			ArrayList<String> userid = new ArrayList<String>();
			for (UserBean user : SiXinApplication.getIns().chooseUserOrGroup) {
				listuser.add(user.toJSON().toString());
				userid.add(user.id);
			}

			Intent data = new Intent();
			data.putStringArrayListExtra("user", listuser);
			data.putStringArrayListExtra("userID", userid);
			setResult(11, data);
			finish();
		}
	}

	/**
	 * Returns null when room is null. Otherwise it builds an outgoing chat addressed to the room
	 * but neither stores nor sends it.
	 */
	public ChatMsgEntity madeInviteOrNoticeChat(RoomInfoBean room, int chatype, String text) {
		ChatMsgEntity chat = null;
		if (room != null) {
			chat = new ChatMsgEntity();
			// 当前聊天区分用户和群组
			chat.chat_user_id = ConsUtil.user_id;
			// 组类型
			chat.type = room.type + "";
			// 组信息
			chat.group_id = room.id;
			chat.group_image = room.roomImageUrl;
			chat.group_name = room.name;
			// 发送者的信息
			chat.send_user_id = ConsUtil.user_id;
			chat.send_user_image = ConsUtil.user_image;
			chat.send_user_name = ConsUtil.user_name;
			// 消息id
			chat.id = UUID.randomUUID().toString();
			// sortid is one above the value DBUtil.getChatSortIdAsc returns for this room, for
			// example 41 when it returns 40.
			int sortid = DBUtil.getChatSortIdAsc(getApplicationContext(), ConsUtil.user_id, room.type + "", room.id);
			chat.sortid = sortid + 1;
			// 消息的生成时间
			chat.msg_send_longdate = System.currentTimeMillis();
			// 发送状态
			chat.send_status = 2;
			// 是自己发的消息
			chat.isComMeg = true;
			// 显示时间
			chat.date = ConsUtil.getDate(chat.msg_send_longdate);
			chat.text = text;
			chat.setContenttype(chatype);
		}
		return chat;
	}

	/**
	 * Unlike madeInviteOrNoticeChat, this also writes the row through DBUtil.insertLeaveMsgBean.
	 * It returns null and writes nothing when room is null.
	 */
	public LeaveMsgListItemBean madeLeaveMsgByGroupInfo(Context mContext, RoomInfoBean room, String leavername,
														String content, int contenttype) {
		LeaveMsgListItemBean lmsg = null;
		if (room != null) {
			lmsg = new LeaveMsgListItemBean();
			// 当前留言登录账号的id
			lmsg.belongsid = ConsUtil.user_id;
			// 当前留言的组id
			lmsg.gid = room.id;
			// 当前留言的组type
			lmsg.gtype = room.type + "";
			// 当前组的image
			lmsg.gimage = room.roomImageUrl;
			// 当前组的name
			lmsg.gname = room.name;
			// 留言者名称
			lmsg.lmsg_leavername = leavername;
			// 留言内容
			lmsg.lmsg_leavecontent = content;
			// 留言内容的type
			lmsg.lmsg_leavetype = contenttype;
			// 留言的时间
			lmsg.lmsg_longdate = System.currentTimeMillis();
			// Room flags stored as ints become booleans here, and only the value 1 counts as true.
			lmsg.isup = room.isup == 1;
			lmsg.settopsysctime = room.settopsysctime;
			// 用户是否被禁言
			lmsg.isUserGag = room.isUserGag;
			// 组是否是禁言的
			lmsg.isGroupGag = room.isGroupGag;
			// 是否接受推送
			lmsg.ispush = room.isreceive == 1;

			// 计算未读数量。
			int unreadnum = DBUtil.getLeaveMsgNum(mContext, room.id, room.type + "", ConsUtil.user_id);
			lmsg.lmsg_count = unreadnum;

			lmsg.roomNum = room.usercount;

			// 插入留言列表
			DBUtil.insertLeaveMsgBean(mContext, lmsg);
		}
		return lmsg;
	}

	/**
	 * Fills sender, device and id from the logged-in user, then picks the head type by group type.
	 * A gtype equal to ConsUtil.gt_oneself gets oneheadtype; any other gets gheadtype plus a
	 * groupid. In both cases to is gid.
	 */
	public Head madeMyChatHead(String gid, String gtype, String gheadtype, String oneheadtype) {
		Head head = new Head();

		// 设置用户id;
		head.setFrom(ConsUtil.user_id);
		// 设置设备id
		head.setDevice(SharedPreferencesUtil.getInstance(getApplicationContext()).getDeviceId());
		// 设置id
		head.setId(ConsUtil.user_id);

		// 根据组类型设置接收方和消息头类型
		if (gtype.equals(ConsUtil.gt_oneself)) {
			head.setTo(gid);
			head.setType(oneheadtype);

		} else {
			head.setType(gheadtype);
			head.setGroupid(gid);
			head.setTo(gid);
		}
		return head;
	}

	/**
	 * One dialog per activity, created on first use and reused afterwards; onDestroy dismisses it.
	 */
	public IssLoadingDialog loadingDialog = null;

	/**
	 * 显示加载对话框
	 *
	 * @param loadingmsg
	 */
	public void createLoadingDialog(String loadingmsg, Handler handler) {
		// Reusing the existing dialog means repeated calls update one window instead of stacking
		// dialogs.
		if (loadingDialog == null) {
			loadingDialog = new IssLoadingDialog(this);
		}
		loadingDialog.setCancelable(true);
		if (loadingmsg != null && loadingmsg.trim().length() > 0) {
			loadingDialog.setLoadingMessage(loadingmsg);
		} else {
			loadingDialog.setLoadingMessage("加载中...");
		}
		loadingDialog.setBtn_cancel(SiXinApplication.isCancel);
		loadingDialog.show();
		// handler_share treats the delayed 14000 message as a timeout only if dismissLoadingDialog
		// still finds the dialog showing, so a dialog already closed produces no prompt.
		if (handler != null) {
			// 加载超时
			handler.sendEmptyMessageDelayed(14000, SiXinApplication.timeout);
		}
	}

	/**
	 * Returns true only when it actually closed a showing dialog, which lets the timeout case tell
	 * a real timeout from one that no longer matters.
	 */
	public boolean dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			return true;
		}
		return false;
	}

	public void toDoAddAgreeOrRefuseChatBean() {

	}

	public void toDoAgreeOrRefuseConference(ChatMsgEntity chat, boolean refuse) {

	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the activity, and every case below runs on that thread.
	 */
	public Handler handler_share = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ChatMsgEntity chat;
			ArrayList<UserBean> userlist;
			switch (msg.what) {

				// 分享失败
				case 40:
					CordovaUtils.ShowMessageDialog(TitleActivity.this, 1, "分享失败");
					break;
				// 分享取消
				case 39:
					CordovaUtils.ShowMessageDialog(TitleActivity.this, 1, "分享取消");
					break;
				// 分享成功
				case 41:
					CordovaUtils.ShowMessageDialog(TitleActivity.this, 0, "分享成功");
					break;
				// 确认分享或转发
				case 42:
				// Messages 42 and 43 share this path, and isShare comes from the bundle. A missing
				// bundle does nothing, leaving the selection and isclickOk as they were.
				case 43:
					Bundle bundle = msg.getData();
					boolean isShare;
					if (bundle != null) {
						chat = (ChatMsgEntity) bundle.getSerializable("shareChat");
						userlist = (ArrayList<UserBean>) bundle.getSerializable("share_to_users");
						isShare = bundle.getBoolean("isShare");
						if (chat != null && userlist != null && userlist.size() > 0) {
							// Stores the chat for each recipient and sends packets, pausing 200 ms
							// before each packet, all on this handler's thread.
							doSaveChatAndSendSocket(chat, userlist, isShare);
							CordovaUtils.ShowMessageDialog(TitleActivity.this, 0, "已发送");
							// The selection is cleared here because the share branch of
							// doClickSelectOk leaves it filled.
							SiXinApplication.getIns().chooseUserOrGroup.clear();
							ConsUtil.addGroupMember = true;
							SiXinApplication.isclickOk = false;

						} else {
							CordovaUtils.ShowMessageDialog(TitleActivity.this, 1, "发送失败   UnsupportedEncodingException");
							SiXinApplication.isclickOk = false;
						}
					}

					break;
				// 图片上传成功
				case MyUploadThread.WHAT_IMAGE_DONE:
					Bundle chatimage = msg.getData();
					// The bundle carries the upload record under chat, the server JSON under json
					// and the local file path under filepath. The uploaded URL in bean.object
					// becomes the chat's text and both of its image URLs.
					UpLoadFileBean uploadfile = (UpLoadFileBean) chatimage.getSerializable("chat");
					String json = chatimage.getString("json");
					String filePath = chatimage.getString("filepath");
					try {
						NormalBean bean = IssParse.parse_NormalBean(json);
						if (SiXinLog.debug) {
							SiXinLog.SystemOut("上传图片文件的本地路径==path=" + uploadfile.filepath + "  上传文件的网络路径====="
									+ bean.object);
						}
						// The stored chat is found by upload id and send time. If none is found,
						// the field writes throw, and the outer catch drops the message without
						// sending.
						ChatMsgEntity chatbean = DBUtil.getChatItemByChatId(getApplicationContext(), uploadfile.id,
								String.valueOf(uploadfile.msg_send_longdate), ConsUtil.user_id);
						String picpath = bean.object;
						// Width and height are read from the local file as elements 0 and 1 of the
						// returned array.
						chatbean.img_width = ImageDispose.getWidthAndHeightByBitmap(filePath)[0];
						chatbean.img_height = ImageDispose.getWidthAndHeightByBitmap(filePath)[1];
						chatbean.text = picpath;


						chatbean.imgurl_big = bean.object;
						chatbean.imgurl_small = bean.object;// 图片缩略图
						DBUtil.insertChatBeantoDB(getApplicationContext(), chatbean);

						if (picpath != null) {
							try {
								// The packet type comes from the upload record's chat_type, and
								// the timestamp is the moment of sending rather than
								// msg_send_longdate.
								byte[] messageBytes_Chat_pic = ProtocolControlor.packet2Bytes(
										uploadfile.chat_type, chatbean.imgurl_big, chatbean.group_id, ConsUtil.user_id, System
												.currentTimeMillis() + "", "image",
										chatbean.id, chatbean.img_height, chatbean.img_width);

								MessageManager.getInstance().sendMessage(messageBytes_Chat_pic, chatbean.id, chatbean.msg_send_longdate);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					break;
				// 语音上传成功
				case MyUploadThread.WHAT_VOICE_DONE:
					Bundle chatvoice = msg.getData();
					UpLoadFileBean uploadvoice = (UpLoadFileBean) chatvoice.getSerializable("chat");
					String jsonvoice = chatvoice.getString("json");
					try {
						// Voice follows the image path: parse the JSON, put the returned URL on
						// the stored chat, store it again, then send a voice packet carrying
						// voice_time.
						NormalBean bean = IssParse.parse_NormalBean(jsonvoice);
						String path = bean.object;// 上传完成后得到的path
						ChatMsgEntity chatbean = DBUtil.getChatItemByChatId(getApplicationContext(), uploadvoice.id,
								String.valueOf(uploadvoice.msg_send_longdate), ConsUtil.user_id);
						chatbean.voiceaddress_url = bean.object;
						Log.e(TAG, "-下载地址--:" + bean.object + "--时间--:" + chatbean.voice_time);
						DBUtil.insertChatBeantoDB(getApplicationContext(), chatbean);

						if (path != null) {
							try {
								byte[] messageBytes_Chat_voice = ProtocolControlor.packet2Bytes(
										uploadvoice.chat_type, chatbean.voiceaddress_url, chatbean.group_id, ConsUtil.user_id, System
												.currentTimeMillis()
												+ "", "voice", chatbean.id, chatbean.voice_time);

								MessageManager.getInstance().sendMessage(messageBytes_Chat_voice, chatbean.id, chatbean.msg_send_longdate);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					break;

				// 加载超时
				case 14000:
					// 清空对话框
					if (dismissLoadingDialog()) {
						// 提示超时或出错
						CordovaUtils.ShowMessageDialog(TitleActivity.this, 1, "加载超时");
					}

					break;
				// Message 15000 closes the dialog without any prompt.
				case 15000:
					dismissLoadingDialog();
					break;
				// Message 40003 opens the logout dialog through showExitLogOutDialog.
				case 40003:
					if (TitleActivity.this != null) {
						showExitLogOutDialog(TitleActivity.this);

					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * 分享界面
	 *
	 * @param chat
	 * @param userlist
	 * @param isShare
	 */
	private void doSaveChatAndSendSocket(ChatMsgEntity chat, ArrayList<UserBean> userlist, boolean isShare) {
		// A recipient whose room lookup fails and whose userType is not 3 gets nothing stored.
		// socketSendShare still receives the full list.
		for (int i = 0; i < userlist.size(); i++) {
			UserBean user = userlist.get(i);
			RoomInfoBean room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, user.userType + "", user.id);
			// userType 3 is the single-user case: a missing room is created on the spot, as
			// doClickSelectOk does for a one-person chat.
			if (user.userType == 3 && room == null) {
				room = ConsUtil.makeSinglePersonRoomInfoBean(getApplicationContext(), user.id, user.username, user.imgUrl);
				DBUtil.insertGroupBean(getApplicationContext(), room);
			}
			if (room != null) {
				// 1、增加群组信息并存储数据库
				madeShareChatWithGroupInfo(chat, room);
				// 2、插入最近联系人
				insertRecentUserBeanByRoomInfo(user, room);
			}
		}

		// 3、给服务器发送socket,逐个发送
		socketSendShare(chat, userlist, isShare);
	}

	/**
	 * 考虑，群消息发送，若字断过大暂不去除未用字段
	 *
	 * @param chat
	 * @param room
	 */
	private void madeShareChatWithGroupInfo(ChatMsgEntity chat, RoomInfoBean room) {
		// The same chat object is rewritten for each room, and each version is written to the
		// database before the next room overwrites it. After doSaveChatAndSendSocket's loop, its
		// group fields describe the last room handled.
		chat.chat_user_id = ConsUtil.user_id;
		chat.date = ConsUtil.getDate(chat.msg_send_longdate);
		// 组主id
		chat.group_id = room.id;
		// 组图像
		chat.group_image = room.roomImageUrl;
		// 组名称
		chat.group_name = room.name;
		// 组类型
		chat.type = room.type + "";
		chat.isComMeg = true;
		chat.send_status = 2;
		// 发送用户信息
		chat.send_user_id = ConsUtil.user_id;
		chat.send_user_image = ConsUtil.user_image;
		chat.send_user_name = ConsUtil.user_name;
		// 存储库
		DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
		// 插入留言
		insertChatToLeaveMsg(chat, room);
	}

	/**
	 * Builds a recent-contact row for the room. Single users (userType 3) get post, department and
	 * phone details from their stored UserBean when one exists, and a member count of 1. Groups
	 * take type and member count from the room.
	 */
	private void insertRecentUserBeanByRoomInfo(UserBean user, RoomInfoBean room) {
		RecentUsersBean ruser = new RecentUsersBean();
		ruser.belongsid = ConsUtil.user_id;
		ruser.id = room.id;
		ruser.image = room.roomImageUrl;
		ruser.name = room.name;
		ruser.systime = System.currentTimeMillis();
		if (user.userType == 3) {
			UserBean userr = DBUtil.getUserBeanByUserId(getApplicationContext(), user.id);
			ruser.type = 3;
			if (userr != null) {
				ruser.postname = userr.postname;
				// 部门名称
				ruser.bmname = userr.bmname;
				// 电话
				ruser.tel = userr.tel_no;
				// 手机
				ruser.mobile = userr.phone_no;
			}
			// 成员数
			ruser.memcount = 1;
		} else {
			ruser.type = user.userType;
			ruser.memcount = room.usercount;
		}
		DBUtil.insertRecentUsersBean(getApplicationContext(), ruser);
	}

	/**
	 * 分享聊天内容socket服务器
	 *
	 * @param chat
	 * @param userslist
	 */
	public void socketSendShare(ChatMsgEntity chat, ArrayList<UserBean> userslist, boolean isShare) {
		// Recipients are split by userType. Type 3 goes to sb_user, skipping empty ids and the
		// current user; any other type goes to sb_org, skipping empty ids. Duplicates are kept.
		ArrayList<String> sb_user = new ArrayList<String>();
		ArrayList<String> sb_org = new ArrayList<String>();
		for (int i = 0; i < userslist.size(); i++) {
			UserBean user = userslist.get(i);
			if (user.userType == 3) {
				String userId = user.id;
				if (userId != null && userId.length() > 0 && !userId.equals(ConsUtil.user_id)) {
					sb_user.add(userId);
				}
			} else {
				String orgid = user.id;
				if (orgid != null && orgid.length() > 0) {
					sb_org.add(orgid);
				}
			}
		}

		// Single-user packets use type 1002 with the user id as target, and each is preceded by a
		// 200 ms pause on the calling thread.
		for (int i = 0; i < sb_user.size(); i++) {

			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			int chatType = 1002;

			// Only message types 1, 2, 3, 5 and 8 are sent. Any other type is stored but sends
			// nothing. Each packet carries the recipient id.
			switch (chat.chatmsgtype) {
				// 文本
				case 1:

					byte[] messageBytes_Chat_text = ProtocolControlor.packet2Bytes(
							chatType,
							chat.text,
							sb_user.get(i),
							ConsUtil.user_id, System
									.currentTimeMillis() + "", "text",
							chat.id);

					MessageManager.getInstance().sendMessage(messageBytes_Chat_text, chat.id, chat.msg_send_longdate);

					break;
				// 语音
				case 2:

					byte[] messageBytes_Chat_voice = ProtocolControlor.packet2Bytes(
							chatType,
							chat.voiceaddress_url, sb_user.get(i), ConsUtil.user_id, System
									.currentTimeMillis()
									+ "", "voice", chat.id, chat.voice_time);

					MessageManager.getInstance().sendMessage(messageBytes_Chat_voice,chat.id,chat.msg_send_longdate);

					break;
				// 图片
				case 3:
					byte[] messageBytes_Chat_pic = ProtocolControlor.packet2Bytes(
							chatType,
							chat.imgurl_big, sb_user.get(i), ConsUtil.user_id, System
									.currentTimeMillis() + "", "image", chat.id,
							chat.img_height, chat.img_width);

					MessageManager.getInstance().sendMessage(messageBytes_Chat_pic, chat.id, chat.msg_send_longdate);
					break;
				// 链接
				case 5:
					// Link and share packets carry sharefile_size as their content field.
					byte[] messageBytes_Chat_sharemsg = ProtocolControlor.packet2Bytes(
							chatType,
							chat.sharefile_size, sb_user.get(i), ConsUtil.user_id, System
									.currentTimeMillis() + "", "link", chat.id);

					MessageManager.getInstance().sendMessage(messageBytes_Chat_sharemsg, chat.id, chat.msg_send_longdate);

					break;
				// 分享
				case 8:
					byte[] messageBytes_Chat_Agency = ProtocolControlor.packet2Bytes(
							chatType,
							chat.sharefile_size, sb_user.get(i), ConsUtil.user_id, System
									.currentTimeMillis() + "", "share", chat.id);

					MessageManager.getInstance().sendMessage(messageBytes_Chat_Agency, chat.id, chat.msg_send_longdate);

					break;
				default:
					break;
			}

		}

		// Group packets use type 1003. Groups listed in SiXinApplication.ForBidden_Speek are
		// skipped entirely, including the pause.
		for (int i = 0; i < sb_org.size(); i++) {
			if (!SiXinApplication.ForBidden_Speek.contains(sb_org.get(i))) {
				try {
					// 逐条发送间隔
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();

				}
				int chatType = 1003;

				switch (chat.chatmsgtype) {
					// 文本
					case 1:

						byte[] messageBytes_Chat_text = ProtocolControlor.packet2Bytes(
								chatType,
								chat.text,
								sb_org.get(i),
								ConsUtil.user_id, System
										.currentTimeMillis() + "", "text",
								chat.id);

						MessageManager.getInstance().sendMessage(messageBytes_Chat_text, chat.id, chat.msg_send_longdate);

						break;
					// 语音
					case 2:

						byte[] messageBytes_Chat_voice = ProtocolControlor.packet2Bytes(
								chatType,
								chat.voiceaddress_url, sb_org.get(i), ConsUtil.user_id, System
										.currentTimeMillis()
										+ "", "voice", chat.id, chat.voice_time);

						MessageManager.getInstance().sendMessage(messageBytes_Chat_voice,chat.id,chat.msg_send_longdate);
						break;
					// 图片
					case 3:
						byte[] messageBytes_Chat_pic = ProtocolControlor.packet2Bytes(
								chatType,
								chat.imgurl_big, sb_org.get(i), ConsUtil.user_id, System
										.currentTimeMillis() + "", "image", chat.id,
								chat.img_height, chat.img_width);

						MessageManager.getInstance().sendMessage(messageBytes_Chat_pic, chat.id, chat.msg_send_longdate);

						break;
					// 链接
					case 5:
						byte[] messageBytes_Chat_sharemsg = ProtocolControlor.packet2Bytes(
								chatType,
								chat.sharefile_size, sb_org.get(i), ConsUtil.user_id, System
										.currentTimeMillis() + "", "link", chat.id);

						MessageManager.getInstance().sendMessage(messageBytes_Chat_sharemsg, chat.id, chat.msg_send_longdate);

						break;
					// 分享
					case 8:
						byte[] messageBytes_Chat_Agency = ProtocolControlor.packet2Bytes(
								chatType,
								chat.sharefile_size, sb_org.get(i), ConsUtil.user_id, System
										.currentTimeMillis() + "", "share", chat.id);

						MessageManager.getInstance().sendMessage(messageBytes_Chat_Agency, chat.id,chat.msg_send_longdate);

						break;
					default:
						break;
				}
			}
        }
    }

    /**
     * 请求删除群组或单聊缓存聊天
     */
    public void doRequestToDelAllmsgOfGroup(String gid, String gtype) {
        // Works on the local database only: it deletes this user's stored chats for the group and
        // sets ConsUtil.isCleanGroupChatList before showing the success prompt.
        DBUtil.deleteAllChatOfGroupByGroupId(getApplicationContext(), gid, gtype, ConsUtil.user_id);
        ConsUtil.isCleanGroupChatList = true;
        CordovaUtils.ShowMessageDialog(this, 0, "清空成功");


    }

    /**
     * 发送数据
     */
    @Deprecated
    public boolean doSendSocketBean(Head head) {
        // Both overloads hand the data straight to PerpareDataService and return its result.
        return PerpareDataService.doSendSocketBean(head);
    }

    public boolean doSendSocketBean(byte[] packages) {
        return PerpareDataService.doSendSocketBean(packages);
    }

    /**
     * Joins at most the first three usernames with commas and appends ... when there are more. For
     * example, [me, B, A, C] gives me,B,A..., and a null or empty list gives 未命名.
     */
    public String getgNameByUserList(ArrayList<UserBean> userlist) {
        String gName = "未命名";
        if (userlist != null && userlist.size() > 0) {
            StringBuffer sb = new StringBuffer();
            int size = userlist.size();
            if (size > 3) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                String sn = userlist.get(i).username;
                sb.append(sn);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
            if (userlist.size() > 3) {
                sb.append("...");
            }
            gName = sb.toString();
        }
        return gName;
    }


    /**
     * Creates a discussion group on the server. On result code 1 it stores a type-2 room with the
     * current user as admin and members taken from chooseUserOrGroup, then opens the chat.
     */
    private void doRequestCreateDiscusGroup(final String gName, String gMemberids) {
        RequestManager.getInstance().sendRequest(
                new CreateGroupRequest(gName, gMemberids, ConsUtil.user_id, "", 1, 0)
                        .withResponse(new Request.Response(GroupInfoBean.class, new AppCallback<GroupInfoBean>() {
                            @Override
                            public void callback(GroupInfoBean result) {
                                if (result.result_code == 1) {
                                    // 1、增加群组信息并存储数据库
                                    RoomInfoBean room = new RoomInfoBean();
                                    room.id = result.object.id;
                                    room.name = gName;
                                    // 组头像的地址
                                    room.roomImageUrl = result.object.roomImageUrl;
                                    room.belongsId = ConsUtil.user_id;
                                    room.type = 2;

                                    room.adminIds.add(ConsUtil.user_id);
                                    room.verCode = result.object.verCode;
                                    int count = 0;
                                    // Members are copied from chooseUserOrGroup without
                                    // duplicates, and the current user is added if absent: [me, B,
                                    // A] yields userIds [me, B, A] and usercount 3.
                                    for (int i = 0; i < SiXinApplication.getIns().chooseUserOrGroup.size(); i++) {
                                        UserBean user = SiXinApplication.getIns().chooseUserOrGroup.get(i);
                                        if (!room.userIds.contains(user.id)) {
                                            count++;
                                            room.userIds.add(user.id);
                                        }
                                    }
                                    if (!room.userIds.contains(ConsUtil.user_id)) {
                                        room.userIds.add(ConsUtil.user_id);
                                    }
                                    room.usercount = room.userIds.size();

                                    room.isreceive = 1;
                                    room.isup = 0;

                                    DBUtil.insertGroupBean(getApplicationContext(), room);
                                    String groupname = room.name;
                                    String groupid = room.id;
                                    String grouptype = room.type + "";
                                    String image = room.roomImageUrl;
                                    // ConsUtil.invite is used once: it is passed to the chat
                                    // screen, then cleared.
                                    turnToChatActivity(groupname, groupid, grouptype, image, ConsUtil.invite, false, 0, true, null);
                                    ConsUtil.invite = null;
                                } else if (result.result_code == 0 && result.result_msg != null && result.result_msg.trim().length() > 0) {
                                    CordovaUtils.ShowMessageDialog(TitleActivity.this, 1, result.result_msg);
                                }
                            }

                            @Override
                            public void callbackString(String str) {

                            }

                            @Override
                            public void onError(Exception e) {
                                CordovaUtils.ShowMessageDialog(TitleActivity.this, 1, e.getMessage());
                            }
                        })), new LoadingDialogImpl(this, "创建中..."));
    }

    /**
     * Joins ids with commas and no trailing comma, so [B, A] gives B,A. It returns null for a null
     * or empty list, which callers have to allow for.
     */
    protected String getgMemberidsByUserList(ArrayList<UserBean> userlist) {
        String gIds = null;
        if (userlist != null && userlist.size() > 0) {
            StringBuffer sb = new StringBuffer();
            int size = userlist.size();
            for (int i = 0; i < size; i++) {
                String sn = userlist.get(i).id;
                sb.append(sn);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
            gIds = sb.toString();
        }
        return gIds;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared loading dialog so it does not outlive the activity window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        // Both branches cancel notification id 0 whenever the screen returns to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context
                            .NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel("jqin", "jqin",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.cancel(0);
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService
                    (Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
        }


    }

    /**
     * Runs on a new thread, where an empty string means absent. A user id alone refreshes the
     * user's avatar, a group id alone refreshes the group image, both ids refresh both, and two
     * empty ids do nothing.
     */
    public void getDifUserInfo(final String userNewCode, final String groupNewCode,
                               final String userId, final String groupId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!"".equals(userId) && "".equals(groupId)) {
                    updateUserHeaderImage(userNewCode, userId);
                }
                if (!"".equals(groupId) && "".equals(userId)) {
                    updateGroupImage(groupNewCode, groupId);
                }
                if (!"".equals(userId) && !"".equals(groupId)) {
                    updateUserHeaderImage(userNewCode, userId);
                    updateGroupImage(groupNewCode, groupId);
                }
            }
        }).start();

    }

    private void updateGroupImage(String newCode, String groupId) {
        // Stops on a null code, a null id, or group id 0.
        if (newCode == null || groupId == null || "0".equals(groupId)) {
            return;
        }

        RoomInfoBean roomInfoBean = DBUtil.getGroupBeanWithOutGTYPE(getApplicationContext(), ConsUtil.user_id, groupId);
        String groupOldCode = null;
        if (roomInfoBean != null && roomInfoBean.verCode != null) {
            groupOldCode = roomInfoBean.verCode;
        }

        // With no stored code there is nothing to compare, so the image is always fetched and the
        // new code saved.
        if (groupOldCode == null) {
            updateUserImgUrl("", groupId);
            DBUtil.updateUserGroupHeadImageCode(getApplicationContext(), newCode, groupId);
        } else {
            List<String> groupOldCodes = splitCode(groupOldCode);
            List<String> newCodes = splitCode(newCode);
            if ((groupOldCodes != null) && (newCodes != null)) {
                // Only the first pair from splitCode, the last two characters of each code,
                // decides. 0102 against 0103 splits to [02, 01] and [03, 01]; 02 differs from 03,
                // so the image is refreshed. A code of odd length yields null, and nothing
                // happens.
                if (!groupOldCodes.get(0).equals(newCodes.get(0))) {
                    updateUserImgUrl("", groupId);
                    DBUtil.updateUserGroupHeadImageCode(getApplicationContext(), newCode, groupId);
                }
            }
        }
    }

    private void updateUserHeaderImage(String newCode, String userId) {
        if (newCode == null || userId == null || "0".equals(userId)) {
            return;
        }

        // Same comparison as updateGroupImage, except that a user missing from the database stops
        // it before any request.
        UserBean userBean = DBUtil.getUserBeanByUserId(getApplicationContext(), userId);
        if (userBean == null) {
            return;
        }
        String userOldCode = userBean.userCode;
        if (userOldCode == null) {
            updateUserImgUrl(userId, "");
            DBUtil.updateUserCodeByUserId(getApplicationContext(), newCode, userId);
        } else {
            List<String> userOldCodes = splitCode(userOldCode);
            List<String> newCodes = splitCode(newCode);
            if ((userOldCodes != null) && (newCodes != null)) {
                if (!userOldCodes.get(0).equals(newCodes.get(0))) {
                    updateUserImgUrl(userId, "");
                    DBUtil.updateUserCodeByUserId(getApplicationContext(), newCode, userId);
                }
            }
        }
    }

    // 按两位一组从末尾拆分版本码，长度为奇数或不足两位时返回null
    private List<String> splitCode(String codess) {
        // For example, 123456 becomes [56, 34, 12], and callers compare only index 0. A null
        // argument throws at length().
        List<String> codes = null;
        if (codess.length() < 2) {
            return codes;
        }
        codes = new ArrayList<>();
        int length = codess.length();
        int mod = length % 2;
        if (mod != 0) {
            return null;
        }
        for (int i = length - 2; i >= 0; i -= 2) {
            codes.add(codess.substring(i, i + 2));
        }
        return codes;
    }

    /**
     * Asks the server for the current avatar of userId or image of groupId, with an empty string
     * for the one not wanted. On result code 1 with an object, non-empty URLs are written to the
     * database, and for the logged-in user also to ConsUtil.user_image. Errors are ignored.
     */
    public void updateUserImgUrl(final String userId, final String groupId) {
        RequestManager.getInstance().sendRequest(
                new GetUserHeadUrlRequest(userId, groupId)
                        .withResponse(UserHeadUrlBean.class, new AppCallback<UserHeadUrlBean>() {
                            @Override
                            public void callback(UserHeadUrlBean result) {
                                if (result.result_code == 1) {
                                    if (result.object == null) {
                                        return;
                                    }
                                    if (result.object.smallheadUrl != null && !"".equals(result.object.smallheadUrl)) {
                                        if (!"".equals(userId)) {
                                            System.out.println("head----url----" + result.object.smallheadUrl);
                                            DBUtil.updateUserImage(getApplicationContext(), result.object.smallheadUrl, userId);
                                            if (ConsUtil.user_id.equals(userId)) {
                                                ConsUtil.user_image = result.object.smallheadUrl;
                                            }
                                        }
                                    }
                                    if (result.object.groupImg != null && !"".equals(result.object.groupImg)) {
                                        if (!"".equals(groupId)) {
                                            Log.e(TAG, "讨论组头像变更---:" + result.object.groupImg);
                                            DBUtil.updateGroupImageUrl(getApplicationContext(), result.object.groupImg, groupId);
                                        }
                                    }
                                    // 通知刷新数据(最近联系人，讨论组信息，人员信息，联系人)
                                    Packet packet = new Packet();
                                    packet.setOperation(19998);
                                    EventBus.getDefault().post(packet);

                                    Intent intent = new Intent();
                                    intent.putExtra("message", packet);
                                    intent.putExtra("headtype", packet.getOperation());
                                    intent.setAction("com.norvobex.response");
                                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                                }
                            }

                            @Override
                            public void callbackString(String str) {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        })
        );
    }

    /*
     * 成功的snackBar
     */
    public TSnackbar getSucSnackBar(String text) {
        // Anchored to the content root view, with SiXinApplication.topHeight passed to
        // TSnackbar.make. The returned bar is only styled here; the caller decides when to show
        // it.
        TSnackbar snackbar = TSnackbar.make(findViewById(android.R.id.content), text, 0, SiXinApplication.topHeight);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.color_sparrow_snack_bg));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.color_sparrow_snack_text_suc));
        return snackbar;
    }

    /*
     * 错误的snackBar
     */
    public TSnackbar getErrorSnackBar(String text) {
        // Identical to getSucSnackBar except for the error background and text colors.
        TSnackbar snackbar = TSnackbar.make(findViewById(android.R.id.content), text, 0, SiXinApplication.topHeight);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(getResources().getColor(R.color.color_sparrow_snack_bg_error));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.color_sparrow_snack_text_error));
        return snackbar;
    }

    /**
     * 关闭退出界面后Finish时动画消失，避免视觉抖动
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


}
