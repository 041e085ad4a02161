/*
 * Base activity for screens that sit under a shared title bar. onCreate inflates act_title and
 * binds the bar's views into public fields. It then calls the subclass hooks findViewId, initView,
 * initData and setListener in that order, so every hook can use those fields. handler_share
 * handles share results, forwarding to chosen contacts, loading-dialog timeouts and upload
 * completions. Forwarding runs through doSaveChatAndSendSocket, which stores the chat per
 * recipient room and updates the leave-message and recent-contact tables, then socketSendShare,
 * which packs and sends one packet per recipient. The loading dialog is shared by
 * createLoadingDialog, dismissLoadingDialog, the 14000 and 15000 handler cases and onDestroy.
 */
package com.norvobex.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.AbsSocketActivity;
import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.Head;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.RecentUsersBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.UserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.manager.MessageManager;
import com.norvobex.net.IssLoadingDialog;
import com.norvobex.net.IssParse;
import com.norvobex.plugins.SXSharePlugin;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.service.PerpareDataService;
import com.norvobex.uploadfile.UpLoadFileBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.ImageDispose;
import com.norvobex.utile.SiXinLog;
import com.norvobex.utile.StatusBar;
import com.norvobex.utile.SystemBarTintManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Abstract: a subclass supplies the four setup hooks and gets the title bar, the content
 * container, the loading dialog and the share handler from this class.
 */
public abstract class CordovaTitleActivity extends AbsSocketActivity
{
	/**
	 * Used as the log tag in the voice-upload branch of handler_share.
	 */
	private static final String TAG = "CordovaTitleActivity";
	public TextView tv_close;
	public ImageView iv_back;// 左图标
	public ImageView iv_close;
	public TextView tvTitle;// 标题
	public TextView tvRight;// 右标签
	public ImageView iv_right;// 右图标
	public RelativeLayout Relayout_titleact;
	public RelativeLayout rvLeft;
	public RelativeLayout rvRight;
	public TextView tvLeft;
	public ImageView iv_i;
	public LinearLayout layout_view_contenner;

	/*
	 * 确认按钮文字
	 */
	public String btnOktext = "确定";

	public static SystemBarTintManager mTintManager;
	/**
	 * 布局填充器，动态创建布局文件
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * Null until the first createLoadingDialog call, which creates it; later calls reuse the same
	 * instance.
	 */
	public IssLoadingDialog loadingDialog = null;

	@Override
	public View findViewById(int id)
	{
		return super.findViewById(id);
	}

	/**
	 * Bound in initControl, so it is null until onCreate has run setContentView.
	 */
	protected FrameLayout main_fragment_control;

	private String invite = null;

	/**
	 * Third hook called by onCreate, after initView and before setListener.
	 */
	protected abstract void initData();

	/**
	 * First hook called by onCreate; the title bar fields are already bound when it runs.
	 */
	protected abstract void findViewId();

	/**
	 * Last hook called by onCreate, so views and data set up by the earlier hooks are in place.
	 */
	protected abstract void setListener();

	/**
	 * Second hook called by onCreate, after findViewId.
	 */
	protected abstract void initView();

	/**
	 * Built with no Looper argument while the activity is constructed, so handleMessage runs on
	 * that thread's looper, the main thread. Each case is chosen by msg.what; unknown codes do
	 * nothing.
	 */
	public Handler handler_share = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			int what = msg.what;

			// 对话框类型：0 成功，1 提示
			switch (what)
			{
			case 39:// 分享已取消
				CordovaUtils.ShowMessageDialog(CordovaTitleActivity.this, 1, "分享取消");
				break;
			case 40:// 分享失败
				CordovaUtils.ShowMessageDialog(CordovaTitleActivity.this, 1, "分享失败");
				break;
			case 41:// 分享成功
				CordovaUtils.ShowMessageDialog(CordovaTitleActivity.this, 0, "分享成功");
				break;
			case 42:
			case 43:// 转发给选中的联系人

				// Codes 42 and 43 are handled alike. The bundle must carry "shareChat",
				// "share_to_users" and "isShare", and the user list must be non-empty, or the
				// failure dialog is shown instead.
				Bundle bundle = msg.getData();
				ChatMsgEntity chat = (ChatMsgEntity) bundle.getSerializable("shareChat");
				@SuppressWarnings("unchecked")
				ArrayList<UserBean> share_to_users = (ArrayList<UserBean>) bundle.getSerializable("share_to_users");
				boolean isShare = bundle.getBoolean("isShare");
				if (chat != null && share_to_users != null && share_to_users.size() > 0)
				{
					doSaveChatAndSendSocket(chat, share_to_users, isShare);
					CordovaUtils.ShowMessageDialog(CordovaTitleActivity.this, 0, "已发送");
					
					// Once the forward is sent, the custom-content share flag is cleared and any
					// pending plugin callback gets a success reply.
					SiXinApplication.isShareCustomContent = false;
					if(SXSharePlugin.callbackContext!=null)
					{
						SXSharePlugin.sendPluginSucces(CordovaTitleActivity.this, SXSharePlugin.callbackContext);
					}
					
				}
				else
				{
					CordovaUtils.ShowMessageDialog(CordovaTitleActivity.this, 1,
							"发送失败   UnsupportedEncodingException");
				}

				break;
			case 40003:
				if (CordovaTitleActivity.this != null)
				{
					showExitLogOutDialog(CordovaTitleActivity.this);
				}

				break;
			case 14000:// 服务器连接超时
			{
				// The timeout dialog appears only if a loading dialog was still showing. A delayed
				// 14000 that arrives after the dialog was closed therefore passes silently.
				if (dismissLoadingDialog())
				{
					CordovaUtils.ShowMessageDialog(CordovaTitleActivity.this, 1, "加载超时");
				}
				break;
			}

			case 15000:// 关闭加载框
			{
				// 15000 closes the dialog without any message.
				dismissLoadingDialog();
				break;
			}

			case 15004:// 图片上传成功
				// The bundle carries the upload record under "chat", the server reply under "json"
				// and the local file under "filepath".
				Bundle chatimage = msg.getData();
				UpLoadFileBean uploadfile = (UpLoadFileBean) chatimage.getSerializable("chat");
				String json = chatimage.getString("json");
				String filePath = chatimage.getString("filepath");
				NormalBean bean;

				try
				{
					bean = IssParse.parse_NormalBean(json);

					if (SiXinLog.debug)
						SiXinLog.SystemOut("上传图片文件的本地路径==path=" + uploadfile.filepath + "  上传文件的网络路径====="
								+ bean.object);

					// The stored chat row is found by upload id, send time as text and the current
					// user. bean.object from the parsed reply becomes its remote image address.
					chat = DBUtil.getChatItemByChatId(CordovaTitleActivity.this.getApplicationContext(),
							uploadfile.id, String.valueOf(uploadfile.msg_send_longdate), ConsUtil.user_id);
					String content = bean.object;

					// The size is read from the local file: index 0 is the width and index 1 the
					// height. Both end up in the packet below.
					chat.img_width = ImageDispose.getWidthAndHeightByBitmap(filePath)[0];
					chat.img_height = ImageDispose.getWidthAndHeightByBitmap(filePath)[1];
					chat.text = content;
					chat.imgurl_big = bean.object;
					chat.imgurl_small = bean.object;
					DBUtil.insertChatBeantoDB(CordovaTitleActivity.this.getApplicationContext(), chat);

					if (content != null)
					{

						// The upload record's chat_type serves as the message code and the chat's
						// group_id as the target. So the image goes to the conversation it was
						// stored under.
						byte[] imageBytes = ProtocolControlor.packet2Bytes(uploadfile.chat_type, chat.imgurl_big,
								chat.group_id, ConsUtil.user_id, System.currentTimeMillis(), "image", chat.id,
								chat.img_height, chat.img_width);

						MessageManager.getInstance().sendMessage(imageBytes, chat.id, chat.msg_send_longdate);

					}
				}
				catch (Exception e)
				{
					// A parse failure, a missing stored row or a packing error ends here with only
					// a stack trace, and the send is skipped.
					e.printStackTrace();
				}

				break;
			case 15005:// 语音上传成功
				// Same flow as the image upload, but only the voice address changes. The duration
				// comes from the stored row.
				Bundle chatvoice = msg.getData();
				UpLoadFileBean uploadvoice = (UpLoadFileBean) chatvoice.getSerializable("chat");
				String jsonvoice = chatvoice.getString("json");
				NormalBean bean1;

				try
				{

					bean1 = IssParse.parse_NormalBean(jsonvoice);

					String content = bean1.object;
					ChatMsgEntity chatbean = DBUtil.getChatItemByChatId(CordovaTitleActivity.this.getApplicationContext(),
							uploadvoice.id, String.valueOf(uploadvoice.msg_send_longdate), ConsUtil.user_id);
					chatbean.voiceaddress_url = bean1.object;
					Log.e(TAG, "-下载地址--:" + bean1.object + "--时间--:" + chatbean.voice_time);

					// The row is saved with the new address before the null check, so a null
					// address is still stored but nothing is sent.
					DBUtil.insertChatBeantoDB(CordovaTitleActivity.this.getApplicationContext(), chatbean);
					if (content != null)
					{
						try
						{
							byte[] voiceBytes = ProtocolControlor.packet2Bytes(uploadvoice.chat_type,
									chatbean.voiceaddress_url, chatbean.group_id, ConsUtil.user_id,
									System.currentTimeMillis(), "voice", chatbean.id, chatbean.voice_time);

							MessageManager.getInstance().sendMessage(voiceBytes, chatbean.id,
									chatbean.msg_send_longdate);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * The dialog is posted to the given handler and so runs on that handler's thread. A null
	 * handler makes this a no-op.
	 */
	public void sendFailHandler(final Handler handler)
	{
		if (handler != null)
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					CordovaUtils.ShowMessageDialog(CordovaTitleActivity.this, 1, "分享失败");
				}
			});
		}
	}

	/**
	 * Stamps the chat as an outgoing message from the current user into the given room, with
	 * send_status 2 and a sort id read from the stored chats of that room. It then saves the chat
	 * and refreshes the room's conversation-list entry.
	 */
	private void madeShareChatWithGroupInfo(ChatMsgEntity chat, RoomInfoBean room)
	{
		chat.chat_user_id = ConsUtil.user_id;
		chat.date = ConsUtil.getDate(chat.msg_send_longdate);
		chat.group_id = room.id;
		chat.group_image = room.roomImageUrl;
		chat.group_name = room.name;
		chat.type = "" + room.type;
		chat.isComMeg = true;
		chat.send_status = 2;
		chat.send_user_id = ConsUtil.user_id;
		chat.send_user_image = ConsUtil.user_image;
		chat.send_user_name = ConsUtil.user_name;
		chat.sortid = DBUtil.getChatSortIdAsc(getApplicationContext(), ConsUtil.user_id, "" + room.type, room.id);
		DBUtil.insertChatBeantoDB(getApplicationContext(), chat);
		insertChatToLeaveMsg(chat, room);
	}

	/**
	 * Builds the conversation-list entry for the room from the chat's latest content and the
	 * room's settings, then stores it. A null room does nothing.
	 */
	public void insertChatToLeaveMsg(ChatMsgEntity chat, RoomInfoBean room)
	{
		if (room != null)
		{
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
			// The room keeps these as ints, and only the value 1 maps to true.
			lmsg.isup = room.isup == 1 ? true : false;
			lmsg.settopsysctime = room.settopsysctime;
			lmsg.isUserGag = room.isUserGag;
			lmsg.isGroupGag = room.isGroupGag;
			lmsg.ispush = room.isreceive == 1 ? true : false;
			// The unread count comes from the database for this group, type and user, read before
			// the entry is written.
			lmsg.lmsg_count = DBUtil.getLeaveMsgNum(getApplicationContext(), lmsg.gid, lmsg.gtype, ConsUtil.user_id);
			lmsg.roomNum = room.usercount;
			DBUtil.insertLeaveMsgBean(getApplicationContext(), lmsg);
		}
	}

	/**
	 * Records the room as a recent contact stamped with the current time. For userType 3 the type
	 * is fixed to 3, the member count to 1, and post, department and phone fields are copied from
	 * the stored user when one exists. For other types the member count is taken from the room.
	 */
	private void insertRecentUserBeanByRoomInfo(UserBean user, RoomInfoBean room)
	{
		RecentUsersBean ruser = new RecentUsersBean();
		ruser.belongsid = ConsUtil.user_id;
		ruser.id = room.id;
		ruser.image = room.roomImageUrl;
		ruser.name = room.name;
		ruser.systime = System.currentTimeMillis();
		// 3 为单人会话
		if (user.userType == 3)
		{
			UserBean userr = DBUtil.getUserBeanByUserId(getApplicationContext(), user.id);
			ruser.type = 3;
			if (userr != null) {
				ruser.postname = userr.postname;
				ruser.bmname = userr.bmname;
				ruser.tel = userr.tel_no;
				ruser.mobile = userr.phone_no;
			}
			ruser.memcount = 1;
		}
		else
		{
			ruser.type = user.userType;
			ruser.memcount = room.usercount;
		}
		DBUtil.insertRecentUsersBean(getApplicationContext(), ruser);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 通过反射设置厂商定制的窗口附加标志，不支持时忽略
		int flag = 1792;

		try
		{
			Method method = Window.class.getMethod("addExtraFlags", int.class);
			method.invoke(getWindow(), flag);
		}
		catch (Exception e)
		{
			Log.i("CordovaTitleActivity", "addExtraFlags not found.");
		}

		// The layout must be set before initControl, whose findViewById calls read this layout.
		setContentView(R.layout.act_title);

		initControl();

		findViewId();

		initView();

		initData();

		setListener();

	}

	/*
	 * 设置状态栏是否半透明
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void setTranslucentStatus(boolean on)
	{
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on)
		{
			winParams.flags |= bits;
		}
		else
		{
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Sets a white status bar and binds the title bar and container views into the public fields
	 * that the subclass hooks use.
	 */
	private void initControl()
	{
		mLayoutInflater = LayoutInflater.from(this);

		StatusBar.setColor(this, getResources().getColor(R.color.white));

		Relayout_titleact = (RelativeLayout) findViewById(R.id.Relayout_titleact);

		rvLeft = (RelativeLayout) findViewById(R.id.rv_title_left);
		rvRight = (RelativeLayout) findViewById(R.id.rv_title_right);
		tv_close = (TextView) findViewById(R.id.tv_close);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_close = (ImageView) findViewById(R.id.iv_close);

		tvTitle = (TextView) findViewById(R.id.title_textview);
		tvRight = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tvLeft = (TextView) findViewById(R.id.tv_back);
		iv_i = (ImageView) findViewById(R.id.iv_fileinfo);
		layout_view_contenner = (LinearLayout) findViewById(R.id.view_contenner);
		main_fragment_control = (FrameLayout) findViewById(R.id.main_fragment_control);

	}

	/**
	 * Adds the view to the content container so that it fills the container in both directions.
	 * The container is looked up again rather than read from layout_view_contenner.
	 */
	public void addView(View view)
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.view_contenner);

		layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

	}

	public void removeView(View view)
	{

		LinearLayout layout = (LinearLayout) findViewById(R.id.view_contenner);
		layout.removeView(view);

	}

	/**
	 * Reuses the single dialog and falls back to the default text when the message is null or
	 * blank. With a handler, a 14000 message is queued after SiXinApplication.timeout
	 * milliseconds. This method does not cancel it, which is why case 14000 checks whether the
	 * dialog is still showing.
	 */
	public void createLoadingDialog(String loadingmsg, final Handler handler)
	{
		if (loadingDialog == null)
		{
			loadingDialog = new IssLoadingDialog(this);
		}
		loadingDialog.setCancelable(true);
		if (loadingmsg != null && loadingmsg.trim().length() > 0)
		{
			loadingDialog.setLoadingMessage(loadingmsg);
		}
		else
		{
			loadingDialog.setLoadingMessage("加载中...");
		}
		loadingDialog.show();
		if (handler != null)
		{
			// 超时后发送加载超时消息
			handler.sendEmptyMessageDelayed(14000, SiXinApplication.timeout);
		}
	}

	/**
	 * Returns true only when a dialog existed and was showing, and was closed by this call.
	 */
	public boolean dismissLoadingDialog()
	{
		boolean isdissmiss = false;
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
			isdissmiss = true;
		}
		return isdissmiss;
	}

	public boolean doSendSocketBean(final Head socketBean)
	{
		return PerpareDataService.doSendSocketBean(socketBean);
	}

	/**
	 * Dismisses any dialog so that it is not left attached to the destroyed activity.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
		}

	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.O)
	protected void onResume()
	{
		super.onResume();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
		}

	}

	/**
	 * For each recipient the room is looked up by user type and id. A missing single-person room
	 * (type 3) is created and stored first. A non-single recipient with no stored room is not
	 * stored here, but socketSendShare still sends to it.
	 */
	private void doSaveChatAndSendSocket(ChatMsgEntity chat, ArrayList<UserBean> userlist, boolean isShare)
	{

		// The same chat object is filled in again for each recipient's room, so after the loop it
		// holds the last matched room's group fields.
		for (int i = 0; i < userlist.size(); i++)
		{
			UserBean user = userlist.get(i);
			RoomInfoBean room = null;
			room = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id, "" + user.userType, user.id);
			// 单人会话不存在时先创建
			if (user.userType == 3 && room == null)
			{
				room = ConsUtil.makeSinglePersonRoomInfoBean(getApplicationContext(), user.id, user.username,
						user.imgUrl);
				DBUtil.insertGroupBean(getApplicationContext(), room);
			}
			if (room != null)
			{
				madeShareChatWithGroupInfo(chat, room);
				insertRecentUserBeanByRoomInfo(user, room);
			}
		}

		socketSendShare(chat, userlist, isShare);

	}

	/**
	 * Splits recipients into single users (type 3, non-empty id, not the current user) and groups
	 * (any other type, non-empty id). It then sends one packet per id: code 1002 for users and
	 * 1003 for groups.
	 */
	public void socketSendShare(ChatMsgEntity chat, ArrayList<UserBean> userslist, boolean isShare)
	{
		ArrayList<String> sb_user = new ArrayList<String>();
		ArrayList<String> sb_org = new ArrayList<String>();
		int i;
		for (i = 0; i < userslist.size(); i++)
		{
			UserBean user = userslist.get(i);
			if (user.userType == 3)
			{
				String userId = user.id;
				if (userId != null && userId.length() > 0 && !userId.equals(ConsUtil.user_id))
				{
					sb_user.add(userId);
				}
			}
			else
			{
				String orgid = user.id;
				if (orgid != null && orgid.length() > 0)
				{
					sb_org.add(orgid);
				}
			}
		}

		byte[] messageBytes_Chat_text;
		byte[] voiceBytes;
		byte[] imageBytes;
		byte[] messageBytes_Chat_sharemsg;
		byte[] messageBytes_Chat_Agency;
		// 单人消息：1002；消息类型：1 文本，2 语音，3 图片，5 链接，8 分享
		for (i = 0; i < sb_user.size(); i++)
		{
			// Sleeps 200 ms before each send on the calling thread. Called from handler_share,
			// three users and two groups hold the main thread for about one second.
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			// A chatmsgtype other than 1, 2, 3, 5 or 8 sends nothing for this recipient, though
			// the sleep has already happened.
			switch (chat.chatmsgtype)
			{
			case 1:
				// Only this text case passes the timestamp as a String; the other cases pass a
				// long.
				messageBytes_Chat_text = ProtocolControlor.packet2Bytes(1002,
						chat.text, sb_user.get(i), ConsUtil.user_id, "" + System.currentTimeMillis(), "text", chat.id);
				MessageManager.getInstance().sendMessage(messageBytes_Chat_text, chat.id, chat.msg_send_longdate);
				break;
			case 2:
				voiceBytes = ProtocolControlor.packet2Bytes(1002,
						chat.voiceaddress_url, sb_user.get(i), ConsUtil.user_id, System.currentTimeMillis(), "voice",
						chat.id, chat.voice_time);
				MessageManager.getInstance().sendMessage(voiceBytes, chat.id, chat.msg_send_longdate);
				break;
			case 3:
				imageBytes = ProtocolControlor.packet2Bytes(1002, chat.imgurl_big,
						sb_user.get(i), ConsUtil.user_id, System.currentTimeMillis(), "image", chat.id, chat.img_height,
						chat.img_width);
				MessageManager.getInstance().sendMessage(imageBytes, chat.id, chat.msg_send_longdate);
				break;
			case 5:
				// The link and share packets both carry sharefile_size as their content and differ
				// only in the type label.
				messageBytes_Chat_sharemsg = ProtocolControlor.packet2Bytes(1002,
						chat.sharefile_size, sb_user.get(i), ConsUtil.user_id, System.currentTimeMillis(), "link",
						chat.id);
				MessageManager.getInstance()
						.sendMessage(messageBytes_Chat_sharemsg, chat.id, chat.msg_send_longdate);
				break;
			case 8:
				messageBytes_Chat_Agency = ProtocolControlor.packet2Bytes(1002,
						chat.sharefile_size, sb_user.get(i), ConsUtil.user_id, System.currentTimeMillis(), "share",
						chat.id);
				MessageManager.getInstance().sendMessage(messageBytes_Chat_Agency, chat.id, chat.msg_send_longdate);
				break;
			}
		}

		// 群组消息：1003
		for (i = 0; i < sb_org.size(); i++)
		{
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			switch (chat.chatmsgtype)
			{
			case 1:

				messageBytes_Chat_text = ProtocolControlor.packet2Bytes(1003,
						chat.text, sb_org.get(i), ConsUtil.user_id, System.currentTimeMillis(), "text", chat.id);
				MessageManager.getInstance().sendMessage(messageBytes_Chat_text, chat.id, chat.msg_send_longdate);
				break;
			case 2:
				voiceBytes = ProtocolControlor.packet2Bytes(1003,
						chat.voiceaddress_url, sb_org.get(i), ConsUtil.user_id, System.currentTimeMillis(), "voice",
						chat.id, chat.voice_time);
				MessageManager.getInstance().sendMessage(voiceBytes, chat.id, chat.msg_send_longdate);
				break;
			case 3:
				imageBytes = ProtocolControlor.packet2Bytes(1003,
						chat.imgurl_big, sb_org.get(i), ConsUtil.user_id, System.currentTimeMillis(), "image", chat.id,
						chat.img_height, chat.img_width);
				MessageManager.getInstance().sendMessage(imageBytes, chat.id, chat.msg_send_longdate);
				break;
			case 5:
				messageBytes_Chat_sharemsg = ProtocolControlor.packet2Bytes(
						1003, chat.sharefile_size, sb_org.get(i),
						ConsUtil.user_id, System.currentTimeMillis(), "link", chat.id);
				MessageManager.getInstance()
						.sendMessage(messageBytes_Chat_sharemsg, chat.id, chat.msg_send_longdate);
				break;
			case 8:
				messageBytes_Chat_Agency = ProtocolControlor.packet2Bytes(
						1003, chat.sharefile_size, sb_org.get(i),
						ConsUtil.user_id, System.currentTimeMillis(), "share", chat.id);
				MessageManager.getInstance().sendMessage(messageBytes_Chat_Agency, chat.id, chat.msg_send_longdate);

				break;
			}
		}

	}

	/**
	 * Overloads Activity.setTitle with a String parameter and writes to the bar's text view. It
	 * relies on tvTitle, which is null before onCreate has run initControl.
	 */
	public void setTitle(String title)
	{
		Log.e("TAG",title+"<------------");
		tvTitle.setText(title);

	}

}
