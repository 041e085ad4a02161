/*
 * Abstract base for tab child fragments that supplies a shared title bar, lazy loading, and chat
 * helpers: opening the chat screen, building socket headers, and recording shared or forwarded
 * messages locally. The host activity is captured in onAttach; when it is a TitleActivity it
 * receives loading-dialog, select-ok and share-send calls, and a Callback host is kept for unread
 * updates. handler_share is the entry for share results: its data-bearing messages run
 * doSaveChatAndSendSocket, which writes each target's room, chat, leave-message and recent-contact
 * rows before asking the activity to send. getDifUserInfo compares stored version codes with new
 * ones on a background thread and, on change, fetches fresh head URLs, stores them and posts
 * operation 19998. Subclasses implement lazyLoad, which runs once the fragment is both visible and
 * marked initialized.
 */
package com.norvobex.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevel.view.tabpage.ChildTabFragment;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.Head;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.RecentUsersBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.UserBean;
import com.norvobex.bean.UserHeadUrlBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.GetUserHeadUrlRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.service.PerpareDataService;
import com.norvobex.utile.CommonUtil;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseFragment extends ChildTabFragment {
	private static final String TAG = "BaseFragment";
	/**
	 * Stays null unless the host is a TitleActivity; every forwarding call checks it before use.
	 */
	private TitleActivity titleActivity;
	protected Activity mActivity;
	/**
	 * Inflated in onCreate from act_title with no parent, so it is not attached to any container
	 * here.
	 */
	protected ViewGroup titleView;
	public TextView tvRight;
	public TextView tvLeft;
	public TextView tvTitle;
	public RelativeLayout rvLeft;
	public RelativeLayout rvRight;
	public RelativeLayout Relayout_titleact;
	public LinearLayout layout_view_contenner;
	public ImageView iv_back;
	public ImageView iv_right;
	public String btnOktext = "确定";
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the fragment; messages are routed by their what code.
	 */
	public Handler handler_share = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {

			// Both codes expect a Bundle holding shareChat, share_to_users and isShare; a missing
			// chat or an empty target list only shows the failure dialog, and nothing is stored or
			// sent.
			case 42:
			case 43:
				Bundle bundle = msg.getData();
				ChatMsgEntity chat = (ChatMsgEntity) bundle.getSerializable("shareChat");
				@SuppressWarnings("unchecked")
				ArrayList<UserBean> share_to_users = (ArrayList<UserBean>) bundle.getSerializable("share_to_users");
				boolean isShare = bundle.getBoolean("isShare");
				if (chat == null || share_to_users == null || share_to_users.size() <= 0) {
					CordovaUtils.ShowMessageDialog(mActivity, 1, "分享失败   UnsupportedEncodingException");
					break;
				}
				doSaveChatAndSendSocket(chat, share_to_users, isShare);
				break;
			case 41:
				CordovaUtils.ShowMessageDialog(mActivity, 0, "分享成功");
				break;
			case 40:
				CordovaUtils.ShowMessageDialog(mActivity, 1, "分享失败");
				break;
			case 39:
				CordovaUtils.ShowMessageDialog(mActivity, 1, "分享取消");
				break;
			// The timeout dialog appears only when dismissLoadingDialog reports true, so a timeout
			// arriving after the dialog has already been closed stays silent.
			case 14000:

				if (dismissLoadingDialog()) {
					CordovaUtils.ShowMessageDialog(mActivity, 1, "加载超时");
				}
				break;
			case 15000:
				dismissLoadingDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns false for hosts that are not a TitleActivity, so callers see that no dialog was
	 * dismissed.
	 */
	public boolean dismissLoadingDialog() {
		if (mActivity instanceof TitleActivity) {
			TitleActivity act = (TitleActivity) mActivity;
			return act.dismissLoadingDialog();
		}
		return false;
	}

	/**
	 * Does nothing for other hosts; the handler is handed to the activity together with the
	 * message text.
	 */
	public void createLoadingDialog(String loadingmsg, Handler handler) {
		if (mActivity instanceof TitleActivity) {
			TitleActivity act = (TitleActivity) mActivity;
			act.createLoadingDialog(loadingmsg, handler);
		}
	}

	/**
	 * 创建聊天发送接口的head头数据
	 * 
	 * @return Head
	 */
	public Head madeMyChatHead(String gid, String gtype, String gheadtype, String oneheadtype) {
		// Both from and id are the current user; the device id comes from shared preferences, so
		// mActivity must already be attached.
		Head head = new Head();
		head.setFrom(ConsUtil.user_id);
		head.setDevice(SharedPreferencesUtil.getInstance(mActivity.getApplicationContext()).getDeviceId());
		head.setId(ConsUtil.user_id);
		// gtype must be non-null. One-to-one chats set only to and oneheadtype; groups set
		// gheadtype and use gid as both groupid and to. Example: gid "g1" with gt_oneself gives to
		// "g1", type oneheadtype, and no groupid.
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
	 * Must run on the inflated act_title layout; the left area starts hidden and subclasses show
	 * it when needed.
	 */
	private void init(View view) {
		rvLeft = (RelativeLayout) view.findViewById(R.id.rv_title_left);
		rvRight = (RelativeLayout) view.findViewById(R.id.rv_title_right);
		tvTitle = (TextView) view.findViewById(R.id.title_textview);
		tvRight = (TextView) view.findViewById(R.id.tv_right);
		tvLeft = (TextView) view.findViewById(R.id.tv_back);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);
		Relayout_titleact = (RelativeLayout) view.findViewById(R.id.Relayout_titleact);
		layout_view_contenner = (LinearLayout) view.findViewById(R.id.view_contenner);
		rvLeft.setVisibility(View.GONE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set first because the handler, dialog helpers and database calls all use it as their
		// Context.
		mActivity = activity;

		if (activity instanceof TitleActivity) {
			titleActivity = (TitleActivity) activity;
		}

		if (activity instanceof Callback) {
			mCallback = (Callback) activity;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent flag exists from KitKat on; getActivity is already available here
		// because onAttach ran earlier.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		titleView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.act_title, null, false);
		init(titleView);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected Callback mCallback;

	/**
	 * Implemented by a host activity that wants to be told to refresh unread state; mCallback
	 * stays null for other hosts.
	 */
	public interface Callback {
		public void setUnread();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also closes any loading dialog so it does not remain after the fragment is gone.
		EventBus.getDefault().unregister(this);
		dismissLoadingDialog();
	}

	/**
	 * Delegates to the static service and passes its result straight back.
	 */
	public boolean doSendSocketBean(Head head) {
		return PerpareDataService.doSendSocketBean(head);
	}

	public void turnToChatActivity(String groupname, String groupid, String grouptype, String image, boolean isreturnmain) {
		// Short form: no invite, sendinvite false, unread count 0.
		turnToChatActivity(groupname, groupid, grouptype, image, null, false, 0, isreturnmain);
	}

	public void turnToChatActivity(String groupname, String groupid, String grouptype, String image, String invite, boolean sendinvite, int notread, boolean isreturnmain) {
		// invite may be null here; it is still put as an extra.
		Intent intent = new Intent(getActivity(), ChatMessageActivity.class);
		intent.putExtra("chatroom_title", groupname);
		intent.putExtra("chatroom_id", groupid);
		intent.putExtra("chatroom_type", grouptype);
		intent.putExtra("chatroom_image", image);
		intent.putExtra("chatroom_notread_num", notread);
		intent.putExtra("chatroom_Invite", invite);
		intent.putExtra("chatroom_sendInvite", sendinvite);
		intent.putExtra("isreturn_maintab", isreturnmain);
		startActivity(intent);
	}

	public void doClickSelectOk(int tab_type, String gid) {
		if (titleActivity != null) {
			titleActivity.doClickSelectOk(tab_type, gid);
		}
	}

	/**
	 * Produces text such as "A,B加入讨论组". With 12 users the loop appends names at indexes 0 to 10,
	 * commas between them, stops at index 10 with "等" added, then the suffix. A null or empty list
	 * yields an empty string without the suffix.
	 */
	private String getgMemberNamesByUserList(ArrayList<UserBean> users) {
		StringBuffer sb = new StringBuffer();
		if (users != null && users.size() > 0) {
			for (int i = 0; i < users.size(); i++) {
				UserBean user = users.get(i);
				sb.append(user.username);

				if (i >= 10) {
					sb.append("等");
					break;
				}
				if (i != users.size() - 1) {
					sb.append(",");
				}

			}
			sb.append("加入讨论组");

		}
		return sb.toString();
	}

	/**
	 * Joins ids with commas, e.g. ids 7 and 9 give "7,9"; returns null for a null or empty list.
	 */
	private String getgMemberidsByUserList(ArrayList<UserBean> userlist) {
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

	/**
	 * Uses at most the first two names and adds "..." when there are more; e.g. A, B, C gives
	 * "A,B...". A null or empty list gives "未命名".
	 */
	public String getgNameByUserList(ArrayList<UserBean> userlist) {
		String gName = "未命名";
		if (userlist != null && userlist.size() > 0) {
			StringBuffer sb = new StringBuffer();
			int size = userlist.size();
			if (size > 2) {
				size = 2;
			}
			for (int i = 0; i < size; i++) {

				String sn = userlist.get(i).username;
				sb.append(sn);
				if (i != size - 1) {
					sb.append(",");
				}
			}
			if (userlist.size() > 2) {
				sb.append("...");
			}

			gName = sb.toString();
		}
		return gName;
	}

	/**
	 * Shows a loading dialog tied to handler_share, then sends the create request as a url-type
	 * head over the socket and keeps the invite text in ConsUtil.invite.
	 */
	private void doRequestCreateDiscusGroup(String gName, String invate, String gMemberids) {
		createLoadingDialog("创建中...", handler_share);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", gName);
		map.put("adminUserId", ConsUtil.user_id);
		map.put("userIds", gMemberids);
		map.put("isreceive", "0");
		map.put("isup", "0");
		if (gMemberids != null && gMemberids.endsWith(",")) {
			gMemberids.substring(0, gMemberids.length() - 1);
		}
		Head head = new Head();
		head.setContent(CommonUtil.Strtohttp(map, "group/createGroup.do"));
		head.setType("url");
		doSendSocketBean(head);
		ConsUtil.invite = invate;
	}

	/**
	 * 设置沉浸式状态栏
	 * 
	 * @param on
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on) {
		Window win = getActivity().getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit; setAttributes is what applies the change
		// to the window.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected boolean isVisible; // fragment是否可见
	protected boolean isInit; // View是实例化
	protected boolean isFirstLoad = true; // 第一次初始化

	/**
	 * 实现懒加载
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super stores it, and calls onVisible or onInvisible on every
		// call, not just on changes.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	/**
	 * 首次可见且已初始化时执行懒加载
	 */
	protected void onVisible() {
		// If the view is not yet initialized when the fragment becomes visible, nothing runs and
		// isFirstLoad stays true, so the load waits for a later onVisible call once isInit is set;
		// after one run isFirstLoad blocks repeats.
		if (isVisible && isFirstLoad && isInit) {
			if (isFirstLoad && isVisible) {
				lazyLoad();
			}
			isFirstLoad = false;
		}
	}

	/**
	 * Hook for subclasses; empty by default.
	 */
	protected void onInvisible() {

	}

	/**
	 * 处理数据显示
	 */
	protected abstract void lazyLoad();

	/**
	 * 分享转发，向对应的用户，群组聊天记录
	 * @param chat
	 * @param userlist
	 * @param isShare  true 分享，其他是转发
	 */
	private void doSaveChatAndSendSocket(ChatMsgEntity chat, ArrayList<UserBean> userlist, boolean isShare) {
		// Each target's room is looked up by owner, target type and target id.
		for (int i = 0; i < userlist.size(); i++) {
			UserBean user = userlist.get(i);
			RoomInfoBean room = DBUtil.getGroupBeanById(mActivity, ConsUtil.user_id, user.userType + "", user.id);
			// Single users (type 3) with no stored room get one created and inserted; other
			// targets without a room are skipped locally but remain in the list passed to
			// socketSendShare.
			if (user.userType == 3 && room == null) {
				room = ConsUtil.makeSinglePersonRoomInfoBean(mActivity, user.id, user.username, user.imgUrl);
				DBUtil.insertGroupBean(mActivity, room);
			}
			if (room != null) {
				madeShareChatWithGroupInfo(chat, room);
				insertRecentUserBeanByRoomInfo(user, room);
			}
		}

		// Clears the application-wide selection once local storage is done.
		if (SiXinApplication.sixinApp.chooseUserOrGroup.size() > 0) {
			SiXinApplication.sixinApp.chooseUserOrGroup.clear();
		}
		// The socket send happens only with a TitleActivity host.
		if (titleActivity != null) {
			titleActivity.socketSendShare(chat, userlist, isShare);
		}
	}

	/**
	 * The same chat instance is rewritten for every target, so after the loop it carries the last
	 * stored room's values when passed to socketSendShare.
	 */
	private void madeShareChatWithGroupInfo(ChatMsgEntity chat, RoomInfoBean room) {
		chat.chat_user_id = ConsUtil.user_id;
		chat.date = ConsUtil.getDate(chat.msg_send_longdate);
		chat.group_id = room.id;
		chat.group_image = room.roomImageUrl;
		chat.group_name = room.name;
		chat.type = room.type + "";
		chat.isComMeg = true;
		chat.send_status = 2;
		chat.send_user_id = ConsUtil.user_id;
		chat.send_user_image = ConsUtil.user_image;
		chat.send_user_name = ConsUtil.user_name;
		// The sort id is read from the database for this room before the chat row is inserted.
		chat.sortid = DBUtil.getChatSortIdAsc(mActivity, ConsUtil.user_id, room.type + "", room.id);

		// The leave-message summary is built from the fields just set on chat, so this order
		// matters.
		DBUtil.insertChatBeantoDB(mActivity, chat);
		insertChatToLeaveMsg(chat, room);

	}

	/**
	 * Builds the recent-contacts row from the room; systime records the moment of sharing.
	 */
	private void insertRecentUserBeanByRoomInfo(UserBean user, RoomInfoBean room) {
		RecentUsersBean ruser = new RecentUsersBean();
		ruser.belongsid = ConsUtil.user_id;
		ruser.id = room.id;
		ruser.image = room.roomImageUrl;
		ruser.name = room.name;
		ruser.systime = System.currentTimeMillis();
		// For single users the contact details come from the stored user row when that user
		// exists in the database.
		if (user.userType == 3) {
			UserBean userr = DBUtil.getUserBeanByUserId(mActivity, user.id);
			ruser.type = 3;
			if (userr != null) {
				ruser.postname = userr.postname;
				ruser.bmname = userr.bmname;
				ruser.tel = userr.tel_no;
				ruser.mobile = userr.phone_no;
			}
			// Single users count as one member; other types take the room's user count.
			ruser.memcount = 1;
		} else {
			ruser.type = user.userType;
			ruser.memcount = room.usercount;
		}
		DBUtil.insertRecentUsersBean(mActivity, ruser);
	}

	/**
	 * A null room writes nothing.
	 */
	public void insertChatToLeaveMsg(ChatMsgEntity chat, RoomInfoBean room) {
		if (room != null) {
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
			// Only the value 1 maps to true for isup and ispush; any other value gives false.
			lmsg.isup = room.isup == 1 ? true : false;
			lmsg.settopsysctime = room.settopsysctime;
			lmsg.isUserGag = room.isUserGag;
			lmsg.isGroupGag = room.isGroupGag;
			lmsg.ispush = room.isreceive == 1;
			lmsg.lmsg_count = DBUtil.getLeaveMsgNum(mActivity, lmsg.gid, lmsg.gtype, ConsUtil.user_id);
			lmsg.roomNum = room.usercount;
			DBUtil.insertLeaveMsgBean(mActivity, lmsg);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * An empty string means "absent": user only, group only, or both are updated, and both empty
	 * does nothing. Null is treated as present here and rejected inside the update methods. All
	 * database and request work starts on a new thread.
	 */
	public void getDifUserInfo(final String userNewCode, final String groupNewCode, final String userId, final String groupId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!"".equals(userId) && "".equals(groupId)) {//如果直接传来的只有用户id，则直接根据用户id进行更新记录
					updateUserHeaderImage(userNewCode, userId);
				} 
				if (!"".equals(groupId) && "".equals(userId)) {//如果是群组，则直接根据群组id进行更新
					updateGroupImage(groupNewCode, groupId);
				} 
				if (!"".equals(userId) && !"".equals(groupId)){
					updateUserHeaderImage(userNewCode, userId);
					updateGroupImage(groupNewCode, groupId);
				}
			}
		}).start();
	}
	
	/**
	 * Ignores null arguments and group id "0". A missing room or stored code counts as changed:
	 * the group image is requested and the new code stored.
	 */
	private void updateGroupImage(String newCode, String groupId) {
		if (newCode != null && groupId != null && !"0".equals(groupId)) {
			String groupOldCode = null;
			RoomInfoBean roomInfoBean = DBUtil.getGroupBeanWithOutGTYPE(mActivity, ConsUtil.user_id, groupId);
			if (roomInfoBean != null && roomInfoBean.verCode != null) {
				groupOldCode = roomInfoBean.verCode;
			}
			if (groupOldCode == null) {//为空   
				updateUserImgUrl("", groupId);
				DBUtil.updateUserGroupHeadImageCode(mActivity, newCode, groupId);
			} else {//不为空，比较
				List<String> groupOldCodes = splitCode(groupOldCode);
				List<String> newCodes = splitCode(newCode);
				if (groupOldCodes != null && newCodes != null) {
					// Only the first element is compared, which is the last two characters of each
					// code. Example: old "0102" and new "0103" give ["02","01"] and ["03","01"];
					// "02" differs from "03", so the image is refreshed. An odd-length or
					// too-short code makes splitCode return null and nothing happens.
					if (!groupOldCodes.get(0).equals(newCodes.get(0))) {
						updateUserImgUrl("", groupId);
						DBUtil.updateUserGroupHeadImageCode(mActivity, newCode, groupId);
					}
				}
			}
		}
	}

	/**
	 * Unlike groups, a user missing from the database is not updated at all; a stored null code
	 * counts as changed.
	 */
	private void updateUserHeaderImage(String newCode, String userId) {
		if (newCode != null && userId != null && !"0".equals(userId)) {
			UserBean userBean = DBUtil.getUserBeanByUserId(mActivity, userId);
			if (userBean != null) {
				String userOldCode =  userBean.userCode;
				if (userOldCode == null) { // 为空
					updateUserImgUrl(userId, "");
					DBUtil.updateUserCodeByUserId(mActivity, newCode, userId);
				} else { // 不为空，比较
					List<String> userOldCodes = splitCode(userOldCode);
					List<String> newCodes = splitCode(newCode);
					if (userOldCodes != null && newCodes != null) {
						if (!userOldCodes.get(0).equals(newCodes.get(0))) {
							updateUserImgUrl(userId, "");
							DBUtil.updateUserCodeByUserId(mActivity, newCode, userId);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Cuts an even-length string into two-character pieces from the end backwards, e.g. "abcdef"
	 * gives ["ef","cd","ab"]. Returns null for lengths under 2 or odd lengths; a null argument
	 * would throw, so callers check first.
	 */
	private List<String> splitCode(String codess) {
		List<String> codes = null;
		if (codess.length() < 2) {
			codes = null;
		} else {
			codes = new ArrayList<String>();
			int length = codess.length();
			if (length % 2 != 0) {
				codes = null;
			} else {
				for (int i = length - 2; i >= 0; i -= 2) {
					codes.add(codess.substring(i, i + 2));
				}
			}
		}
		
		return codes;
	}
	
	/**
	 * 变更url接口
	 */
	public void updateUserImgUrl(final String userId, final String groupId) {
		// The request runs asynchronously and results arrive in the callback below.
		RequestManager.getInstance().sendRequest(new GetUserHeadUrlRequest(userId, groupId).withResponse(UserHeadUrlBean.class,
																				new AppCallback<UserHeadUrlBean>() {	
			@Override
			public void callback(UserHeadUrlBean result) {
				// Only result_code 1 is handled; other codes, plain-string replies and errors
				// change nothing.
				if (result.result_code == 1) {
					if (result.object != null) {
						if (result.object.smallheadUrl != null && !"".equals(result.object.smallheadUrl)) {
							System.out.println("head----url----" + result.object.smallheadUrl);
							DBUtil.updateUserImage(mActivity, result.object.smallheadUrl, userId);
							// Keeps the in-memory image of the logged-in user in step with the
							// database.
							if (ConsUtil.user_id.equals(userId)) {
								ConsUtil.user_image = result.object.smallheadUrl;
							}
						}
						if (result.object.groupImg != null && !"".equals(result.object.groupImg)) {
							Log.e(TAG, "讨论组头像变更---:" + result.object.groupImg);
							DBUtil.updateGroupImageUrl(mActivity, result.object.groupImg, groupId);
						}
					}
					
					// Operation 19998 is posted both on EventBus and as a local
					// "com.norvobex.response" broadcast so either kind of listener can refresh head
					// images.
					Packet packet = new Packet();
					packet.setOperation(19998);
					EventBus.getDefault().post(packet);
					
					Intent intent = new Intent();
					intent.putExtra("message", packet); // 携带数据
					intent.putExtra("headtype", packet.getOperation()); // 携带数据
					intent.setAction("com.norvobex.response"); // 指定这个intent是什么广播
					LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
				}
			}
			
			@Override
			public void callbackString(String content) {
				
			}
			
			// Errors are dropped with no retry, so stored codes and images stay as they were.
			@Override
			public void onError(Exception e) {
				
			}
		}));
	}

}
