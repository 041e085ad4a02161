/*
 * Shows the chat list for the current user, built from rows in the local database. Tapping a row
 * opens a chat screen. A long-press opens a menu to pin, unpin or delete that conversation.
 * setData is the single refresh path: it reloads the rows through DBUtil, refills the adapter,
 * toggles the empty-list image and the desktop-login header, and stores the unread count.
 * Refreshes come from onResume, from successful pin requests, and from UPDATE_UI messages that
 * onEvent and the delete dialog send to handler. lmLongBean holds the row from the last
 * long-press, and the dialogs and request callbacks read it later, so a long-press must always
 * come first.
 */
package com.norvobex.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvobex.R;
import com.norvobex.activity.ChatAnencyActivity;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.ContactActivity;
import com.norvobex.activity.LoginDesktopActivity;
import com.norvobex.adapter.SiXinListAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatNewBean;
import com.norvobex.bean.ChatNewGroupBean;
import com.norvobex.bean.Head;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.CheckItemDialog;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.interfaces.OnDialogItemClickListener;
import com.norvobex.net.IssParse;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.DiscussSettingRequest;
import com.norvobex.net.Request.GroupSettingRequest;
import com.norvobex.net.Request.InstitutionSettingRequest;
import com.norvobex.net.Request.PersonUpRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.protocol.PacketUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.swipemenulistview.SwipeMenuListView;
import com.norvobex.zxing.CaptureActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class MainSiXinFragment extends BaseFragment {
	private static final String TAG = "MainSiXinFragment";
	/**
	 * Message code that handler turns into a setData call; it is the only code handler acts on.
	 */
	private static final int UPDATE_UI = 1;// 更新UI

	private View contentView;
	private SwipeMenuListView listviewSixinList;
	private ImageView chatNull;
	private SiXinListAdapter myAdapter;
	private PopupWindow popupWindow;
	private View popupWindowView;
	private JSONArray json;
	boolean isPcLogin = false;
	private LinearLayout llLoginPc;
	private View headerView;
	/**
	 * Static so code outside the fragment can report a chat id. It is set in setListener and
	 * cleared in onDestroy, so callers must null-check it.
	 */
	public static OnCharMsgListener onCharMsgListener;

	public interface OnCharMsgListener {
		void onCharMsgListener(String chatId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is built once and cached, so later calls return it without inflating or wiring
		// listeners again. Because attachToRoot is true, inflate returns titleView itself, with
		// the tab layout added under it.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.tab_rongxin, titleView,
					true);
			initView(contentView);
			initData();
			setListener();
		}
		return contentView;
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume shows database changes made elsewhere, such as the unread
		// reset done when a chat was opened.
		setData();
		// When the stored avatar URL is empty, it is requested again for the current user id.
		if ("".equals(ConsUtil.user_image)) {
			updateUserImgUrl(ConsUtil.user_id, "");
		}
	}

	private void initView(View view) {
		// Being offline only shows a toast; the rest of the setup still runs.
		if (!NetUtil.checkNet(mActivity)) {
			Toast.makeText(mActivity, " 请检查网络连接状况  ", Toast.LENGTH_SHORT).show();
		}
		tvTitle.setText("司信");
		iv_right.setImageResource(R.drawable.chat_add);
		rvLeft.setVisibility(View.GONE);
		listviewSixinList = (SwipeMenuListView) view
				.findViewById(R.id.Listview_sixinlist);
		chatNull = (ImageView) view.findViewById(R.id.iv_chat_null);
		// The header is added before setAdapter, as older ListView versions require. It takes list
		// position 0, so every data row is shifted down by one. It starts hidden, and setData
		// shows it while SiXinApplication.LoginDesktop is true.
		headerView = View.inflate(mActivity, R.layout.item_pc_login, null);
		llLoginPc = (LinearLayout) headerView.findViewById(R.id.ll_login_pc);
		listviewSixinList.addHeaderView(headerView);
		myAdapter = new SiXinListAdapter(mActivity.getApplicationContext());
		listviewSixinList.setAdapter(myAdapter);
		llLoginPc.setVisibility(View.GONE);
	}

	/**
	 * 创建popupwindow
	 * 
	 * @param view
	 */
	private void showPopupWindow(View view) {
		popupWindowView = LayoutInflater.from(mActivity).inflate(
				R.layout.creat_popwindow, null);
		popupWindow = new PopupWindow(popupWindowView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the popup close on an outside touch or on the back key on
		// older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		RelativeLayout relative_creat = (RelativeLayout) popupWindowView
				.findViewById(R.id.relative_creat);
		RelativeLayout relative_sweep = (RelativeLayout) popupWindowView
				.findViewById(R.id.relative_sweep);

		relative_creat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The shared selection is emptied so earlier picks don't carry into the new
				// contact chooser.
				SiXinApplication.getIns().chooseUserOrGroup.clear();
				Intent intent = new Intent(mActivity, ContactActivity.class);
				intent.putExtra("tab_type", ConsUtil.d_tab_type_0);
				startActivity(intent);
			}
		});
		relative_sweep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(), CaptureActivity.class);
				intent.putExtra("pluginCode", "2");
				startActivity(intent);
			}
		});
		// The popup is anchored just below the view that was tapped.
		popupWindow.showAsDropDown(view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the static listener stops outside callers from reaching this destroyed fragment
		// and its adapter.
		onCharMsgListener = null;
	}

	protected void initData() {
	}

	protected void setListener() {
		onCharMsgListener = new OnCharMsgListener() {
			@Override
			public void onCharMsgListener(final String chatId) {
				// The adapter update is posted to handler, so it runs on that handler's looper
				// thread, not on the caller's thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						myAdapter.updateMsg(chatId,1);
					}
				});
			}
		};
		rvLeft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		rvRight.setOnClickListener(new View.OnClickListener() {// 添加 建多人群 、扫码

					@Override
					public void onClick(View v) {
						// The right button toggles the menu: a second tap closes an open popup
						// instead of building a new one.
						if (null != popupWindow && popupWindow.isShowing()) {
							popupWindow.dismiss();
						} else {
							showPopupWindow(v);
						}
					}
				});

		listviewSixinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the desktop-login header and has no bean, so it opens the desktop
				// login screen instead.
				if (position == 0) {
					Intent intent = new Intent(mActivity,
							LoginDesktopActivity.class);
					intent.putExtra("isLoginDesktop", true);
					startActivity(intent);
					return;
				}
				// One is subtracted to turn a list position into an adapter index; for example,
				// list position 3 is adapter item 2.
				LeaveMsgListItemBean mbean = myAdapter.getItem(position - 1);
				if (mbean == null) {
					Log.e(TAG, "LeaveMsgListItemBean is null ");
				} else {
					// Bulletin rows can't be opened.
					if (mbean.gtype.equals(ConsUtil.gt_bulletin)) {
						return;
					}
					// A null or blank name is treated as data still loading, and only a message is
					// shown.
					if (mbean.gname != null && mbean.gname.trim().length() > 0) {
						Intent intent = null;
						if (mbean.gtype.equals(ConsUtil.gt_institution)) {// 组织机构群聊
							intent = new Intent(mActivity,
									ChatAnencyActivity.class);
						} else {
							intent = new Intent(mActivity,
									ChatMessageActivity.class);
						}
						// intent is always set by the branch above, so this check always passes.
						if (intent != null) {
							intent.putExtra("chatroom_title", mbean.gname);
							intent.putExtra("chatroom_id", mbean.gid);
							intent.putExtra("chatroom_type", mbean.gtype);
							intent.putExtra("chatroom_image", mbean.gimage);
							intent.putExtra("chatroom_notread_num",
									mbean.lmsg_count);
							intent.putExtra("isReturnMaintab", true);
							startActivity(intent);
							// The row's unread count is set to "0" in the database after
							// launching. The list shows this on the next setData, when the
							// fragment resumes.
							DBUtil.updateLeaveMsgCornerNum(mActivity
									.getApplicationContext(), "0", mbean.gid,
									mbean.gtype, ConsUtil.user_id);
						}
					} else
						CordovaUtils.ShowMessageDialog(mActivity, 1, "信息加载中...");
				}
			}

		});
		listviewSixinList
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// getItemAtPosition on the parent accounts for the header itself. A header
						// added without data gives null, so the long-press is not consumed there.
						lmLongBean = (LeaveMsgListItemBean) parent
								.getItemAtPosition(position);
						// 头部视图没有对应的数据
						if (lmLongBean == null) {
							return false;
						}
						initShowDialog();
						return true;
					}
				});
	}

	protected void initShowDialog() {
		CheckItemDialog dialog = new CheckItemDialog(mActivity,
				new OnDialogItemClickListener() {

					@Override
					public void onItemClick(int position) {
						// 2 置顶/取消置顶 3 删除该聊天
						switch (position) {
						case 2:
							// Item 2 sends 0 (unpin) when the row is pinned and 1 (pin) when it
							// isn't. The request class is chosen by gtype: discuss, org or
							// institution, with every other type going to the personal request.
							if (lmLongBean.isup) {
								if (lmLongBean.gtype.equals(ConsUtil.gt_discus)) {
									doRequestSetTogStatus(1,
											lmLongBean.gid, ConsUtil.user_id, 0);
								} else if (lmLongBean.gtype.equals(ConsUtil.gt_org)) {
									doRequestSetTogOrgStatus(1, lmLongBean.gid, ConsUtil.user_id, 0);
								} else if (lmLongBean.gtype.equals(ConsUtil.gt_institution)) {
									doRequestSetTogInsStatus(1, lmLongBean.gid, ConsUtil.user_id, 0);
								} else {
									doRequestSettingGroupTog(1, 0, lmLongBean.gid);
								}

							} else {
								if (lmLongBean.gtype.equals(ConsUtil.gt_discus)) {
									doRequestSetTogStatus(1, lmLongBean.gid, ConsUtil.user_id, 1);
								} else if (lmLongBean.gtype.equals(ConsUtil.gt_org)) {
									doRequestSetTogOrgStatus(1, lmLongBean.gid, ConsUtil.user_id, 1);
								} else if (lmLongBean.gtype.equals(ConsUtil.gt_institution)) {
									doRequestSetTogInsStatus(1, lmLongBean.gid, ConsUtil.user_id, 1);
								} else {
									doRequestSettingGroupTog(1, 1, lmLongBean.gid);
								}

							}
							break;
						case 3:
							showDelRecentUserDialog();
							break;
						}
					}
				});
		// Item 2's label follows the current pin state, so the same slot reads as pin or unpin.
		dialog.setItem1Title(lmLongBean.gname);
		if (lmLongBean.isup) {
			dialog.setItem2Title("取消置顶");
		} else {
			dialog.setItem2Title("置顶聊天");
		}
		dialog.setItem3Title("删除该聊天");
		dialog.show();
	}

	/**
	 * Requests the pin change for an institution chat; the type argument is not read. On
	 * result_code 1, the chosen value is written as "0" or "1" through DBUtil.updateGroupTog,
	 * using lmLongBean's type and id as they are when the response arrives. The list is then
	 * refreshed. Any other code shows a failure dialog, and errors show the exception message.
	 */
	private void doRequestSetTogInsStatus(int type, String gid, String user_id,
			final int tog_on_off) {
		InstitutionSettingRequest req = new InstitutionSettingRequest(user_id, gid, tog_on_off);
		RequestManager.getInstance().sendRequest(req.withResponse(NormalBean.class,
				new AppCallback<NormalBean>() {
					@Override
					public void callback(NormalBean result) {
						int isup = tog_on_off;
						if (result.result_code == 1) {
							DBUtil.updateGroupTog(mActivity, null, "" + isup,
									null, null, null, ConsUtil.user_id,
									lmLongBean.gtype, lmLongBean.gid);
							setData();
						} else {
							CordovaUtils.ShowMessageDialog(mActivity, 1, "设置失败");
						}
					}

					@Override
					public void onError(Exception ex) {
						CordovaUtils.ShowMessageDialog(mActivity, 1,
								ex.getMessage());
					}

					@Override
					public void callbackString(String data) {
					}
				}));

	}

	public void doRequestSetTogStatus(int type, String gid, String user_id,
			final int tog_on_off) {
		// Unlike the institution request, this constructor takes the group id first and names the
		// field "isup".
		DiscussSettingRequest req = new DiscussSettingRequest(gid, user_id, "isup", tog_on_off);
		RequestManager.getInstance().sendRequest(req.withResponse(NormalBean.class,
				new AppCallback<NormalBean>() {
					@Override
					public void callback(NormalBean result) {
						int isup = tog_on_off;
						if (result.result_code == 1) {
							DBUtil.updateGroupTog(mActivity, null, "" + isup,
									null, null, null, ConsUtil.user_id,
									lmLongBean.gtype, lmLongBean.gid);
							setData();
						} else {
							CordovaUtils.ShowMessageDialog(mActivity, 1, "设置失败");
						}
					}

					@Override
					public void onError(Exception ex) {
						CordovaUtils.ShowMessageDialog(mActivity, 1,
								ex.getMessage());
					}

					@Override
					public void callbackString(String data) {
					}
				}));

	}

	public void doRequestSetTogOrgStatus(int type, String gid, String user_id,
			final int tog_on_off) {
		// Same flow as the discuss request, but uses GroupSettingRequest for org chats.
		GroupSettingRequest req = new GroupSettingRequest(gid, user_id, "isup", tog_on_off);
		RequestManager.getInstance().sendRequest(req.withResponse(NormalBean.class,
				new AppCallback<NormalBean>() {
					@Override
					public void callback(NormalBean result) {
						int isup = tog_on_off;
						if (result.result_code == 1) {
							DBUtil.updateGroupTog(mActivity, null, "" + isup,
									null, null, null, ConsUtil.user_id,
									lmLongBean.gtype, lmLongBean.gid);
							setData();
						} else {
							CordovaUtils.ShowMessageDialog(mActivity, 1, "设置失败");
						}
					}

					@Override
					public void onError(Exception ex) {
						CordovaUtils.ShowMessageDialog(mActivity, 1,
								ex.getMessage());
					}

					@Override
					public void callbackString(String data) {
					}
				}));

	}

	/**
	 * Personal-chat pin request. The value is sent as a string, and the database row is updated
	 * under ConsUtil.gt_oneself rather than the row's own gtype. It is the only pin request that
	 * shows a loading dialog while it runs.
	 */
	public void doRequestSettingGroupTog(int type, final int tog, String gid) {
		PersonUpRequest req = new PersonUpRequest(gid, ConsUtil.user_id, "" + tog);
		RequestManager.getInstance().sendRequest(req.withResponse(NormalBean.class,
				new AppCallback<NormalBean>() {
					@Override
					public void callback(NormalBean result) {
						int isup = tog;
						if (result.result_code == 1) {
							DBUtil.updateGroupTog(mActivity, null, "" + isup,
									null, null, null, ConsUtil.user_id,
									ConsUtil.gt_oneself, lmLongBean.gid);
							setData();
						} else {
							CordovaUtils.ShowMessageDialog(mActivity, 1, "设置失败");
						}
					}

					@Override
					public void onError(Exception ex) {
						CordovaUtils.ShowMessageDialog(mActivity, 1,
								ex.getMessage());
					}

					@Override
					public void callbackString(String data) {
					}
				}), new LoadingDialogImpl(getActivity(),"修改中..."));

	}
	
	/**
	 * Shows a loading dialog tied to handler_share, then builds a socket header from both the
	 * group and single delete operation names and sends it. Any exception is only printed.
	 */
	public void doRequestToDelAllmsgOfGroup(String gid, String gtype)
	{		
		try {
			createLoadingDialog("删除中...", handler_share);
			Head head = madeMyChatHead( gid, gtype, "delgroupallmsg", "delsingleallmsg");
			doSendSocketBean(head);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showDelRecentUserDialog() {
		DialogDoubleAsk dialog = new DialogDoubleAsk(mActivity,
				new OnDialogDoubleClickListener() {
					@Override
					public void onClickOk() {
						// The list row is removed first, then every stored chat record for the
						// same id, type and user. The refresh is sent 200 ms later through
						// handler.
						DBUtil.deleteLeaveItemById(mActivity
								.getApplicationContext(), ConsUtil.user_id,
								lmLongBean.gtype, lmLongBean.gid);
						DBUtil.deleteAllChatOfGroupByGroupId(mActivity
								.getApplicationContext(), lmLongBean.gid,
								lmLongBean.gtype, ConsUtil.user_id);
						handler.sendEmptyMessageDelayed(UPDATE_UI, 200);
					}

					@Override
					public void onClickCancel() {
					}
				});
		dialog.setOKText("删除");
		dialog.setCancelText("取消");
		dialog.setTitleText("删除该对话后,对应的聊天记录同时被删除!");
		dialog.show();
	}

	/**
	 * Rows are read for the user id in SharedPreferences, not ConsUtil.user_id. When the query
	 * returns null, the unread number is set to 0 and the empty image is shown, but the adapter
	 * keeps its old rows and mCallback is not notified.
	 */
	private void setData() {
		if (SiXinApplication.LoginDesktop) {
			llLoginPc.setVisibility(View.VISIBLE);
		} else {
			llLoginPc.setVisibility(View.GONE);
		}
		// myAdapter is null until initView has run, so an early call only updates the header.
		if (null != myAdapter) {
			String userid = SharedPreferencesUtil.getInstance(
					mActivity.getApplicationContext()).getUserId();
			ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil
					.get_leaveMsgList_fromDB(mActivity
							.getApplicationContext(), userid);
			if (null != mDataArrayls) {
				if (mDataArrayls.size() == 0) {
					chatNull.setVisibility(View.VISIBLE);
				} else {
					chatNull.setVisibility(View.GONE);
				}
				// The adapter is emptied before the new rows are added, so rows are not doubled.
				// Whatever addBeans returns is stored as the unread number, and then
				// mCallback.setUnread is called.
				myAdapter.clearDataBeans();
				int j = myAdapter.addBeans(mDataArrayls);
				SharedPreferencesUtil.getInstance(
						mActivity.getApplicationContext()).putUnreadNum(j);
				mCallback.setUnread();
			} else {
				SharedPreferencesUtil.getInstance(
						mActivity.getApplicationContext()).putUnreadNum(0);
				chatNull.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private DialogDoubleAsk version_new = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment. Only
	 * UPDATE_UI is acted on; other codes are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				setData();
				break;
			}
		}
	};
	
	/**
	 * Operations 1002 and 1003 refresh at once and then fetch sender details through
	 * getDifUserInfo. 1002 does so only when its code is non-null, and 1003 also passes the group
	 * code and target. Operations 1007 to 1010 and 1012 refresh after 50 ms, 19998 refreshes at
	 * once, and any other operation is ignored.
	 */
	public void onEvent(Packet packet) {
		if (packet.getOperation() == 1002)
		{
			// The refresh is queued before parsing, so it still happens if wrapHeader throws.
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

		} else if (packet.getOperation() == 1003)
		{
			handler.sendEmptyMessage(UPDATE_UI);
			ChatNewGroupBean chatNewGroupBean = new ChatNewGroupBean();
			try {
				PacketUtils.wrapHeader(packet.getHeader(), chatNewGroupBean);
				getDifUserInfo(chatNewGroupBean.code,
						chatNewGroupBean.groupCode, chatNewGroupBean.from,
						chatNewGroupBean.to);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if ((packet.getOperation() == 1007))
		{
			handler.sendEmptyMessageDelayed(UPDATE_UI, 50);
		} else if ((packet.getOperation() == 1008)
				|| (packet.getOperation() == 1010)
				|| (packet.getOperation() == 1009))
		{
			handler.sendEmptyMessageDelayed(UPDATE_UI, 50);
		} else if ((packet.getOperation() == 1012))
		{
			handler.sendEmptyMessageDelayed(UPDATE_UI, 50);
		} else if ((packet.getOperation() == 19998))
		{
			handler.sendEmptyMessage(UPDATE_UI);
		}
	}

	/**
	 * A success result whose type is "up" stores the opposite of lmLongBean.isup: a pinned row
	 * gets "0" and an unpinned row gets "1". A success result with any other type changes nothing.
	 * The finally block sends message 15000 to handler_share after 1500 ms, even when parsing
	 * throws.
	 */
	private void updateGroupTog(Head head) {
		try {
			NormalBean result = IssParse.parse_NormalBean(head.getContent());
			if (result.result_code == 1) {
				if (result.type != null && result.type.equals("up")) {
					int isup = lmLongBean.isup ? 0 : 1;
					DBUtil.updateGroupTog(mActivity, null, "" + isup, null,
							null, null, ConsUtil.user_id, lmLongBean.gtype,
							lmLongBean.gid);
					setData();
				}
			} else {
				CordovaUtils.ShowMessageDialog(mActivity, 1, "设置失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			handler_share.sendEmptyMessageDelayed(15000, 1500);
		}
	}

	/**
	 * A top value of -1 leaves the row alone. A top of 1 stores "1", and any other value stores
	 * "0". The loading dialog is always dismissed in finally.
	 */
	private void updateSingleTog(Head head) {// 设置个人置顶
		try {
			NormalBean result = IssParse.parse_NormalBean(head.getContent());
			if (result.result_code == 1) {
				if (result.top != -1) {
					int isup = result.top == 1 ? 1 : 0;
					DBUtil.updateGroupTog(mActivity, null, "" + isup, null,
							null, null, ConsUtil.user_id, ConsUtil.gt_oneself,
							lmLongBean.gid);
					setData();
				}
			} else {
				CordovaUtils.ShowMessageDialog(mActivity, 1, "设置失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dismissLoadingDialog();
		}
	}
	
	/**
	 * Written by the long-press listener. It is read by initShowDialog, the delete dialog and
	 * every pin callback, so it reflects the latest long-press when each of them runs.
	 */
	protected LeaveMsgListItemBean lmLongBean;

}
