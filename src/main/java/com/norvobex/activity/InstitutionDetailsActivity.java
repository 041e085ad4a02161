/*
 * Shows the detail screen for one institution and lets the user join or leave it, switch its push
 * and pin-to-top settings, share it as a card, open its chat or history, view its logo enlarged
 * and call its service phone. initData first fills the views from the locally cached institution,
 * if there is one, and then requests fresh details from the server. Both paths end in
 * doInitGroupDetailByData, which stores the bean in institutionBean, sets isLocked and
 * systemInstitution and repaints through showView. isAttention, isLocked and systemInstitution are
 * the shared state that showView turns into visible buttons and rows, while join, leave and toggle
 * requests go through InstitutionService and update the local database in their callbacks.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.InstitutionBean;
import com.norvobex.bean.InstitutionInfoBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.dialog.DialogSingleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.manager.MessageManager;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.GetInstitutionDetailRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.net.service.InstitutionService;
import com.norvobex.protocol.ProtocolControlor;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.NetUtil;
import com.norvobex.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class InstitutionDetailsActivity extends TitleActivity implements
		View.OnClickListener {

	private static final String TAG = "InstitutionDetailsActivity";
	private RelativeLayout RelayoutHeadandSetting;
	private CircleImageView ivGHead;
	private TextView tvGName, tvGNum;

	private TextView tvGIntroduction, tvInstitutionPhone;
	private LinearLayout LilayoutIntroduction;

	private ToggleButton togBtnIspush, togBtnIsTop;

	private RelativeLayout rvServicePhone, rvCheckHistoryMsg, rvIspush, rvIsTop;

	private Button btnCheckMsg, btnAttach;// 已经加入的机构需要显示 已加入的机构可以删除

	/**
	 * True while the user follows the institution. It is set from the cached isAttention value and
	 * by a successful join or leave, and showView and the join/exit button read it to choose
	 * between joining and asking to leave.
	 */
	private boolean isAttention = false;
	/**
	 * Recomputed by every doInitGroupDetailByData call. It is true only when the bean's trimmed
	 * lock equals "1", and then showView hides both sharing and the exit button.
	 */
	private boolean isLocked = false;

	/**
	 * Set only by doInitGroupDetailByData, so it stays null until cached or server data has
	 * arrived; the logo, history, chat and share handlers check it for null first.
	 */
	private InstitutionBean institutionBean/* 但前机构页面的机构 */= null;

	private String institutionId;
	private String name;

	private boolean isTogCanCheck;
	private boolean isInstitutionChanged;// 在请求中若机构发生改变则需要处理
	private boolean isShowLoading = true;// 是否弹出进度框
	/**
	 * Defaults to 1 when the intent has no such extra, then is replaced by the value in each
	 * loaded bean; showView offers the exit button only when it is not 1.
	 */
	private int systemInstitution;// 1代表1级机构

	@Override
	protected void findViewId() {
		addView(View
				.inflate(getApplicationContext(), R.layout.act_c_institution_details, null));
	}

	@Override
	protected void initView() {
		RelayoutHeadandSetting = (RelativeLayout) findViewById(R.id.Relayout_headandsetting);

		ivGHead = (CircleImageView) findViewById(R.id.iv_grouphead);
		tvGName = (TextView) findViewById(R.id.tv_groupname);
		tvGNum = (TextView) findViewById(R.id.tv_groupnum);
		LilayoutIntroduction = (LinearLayout) findViewById(R.id.Lilayout_description);
		tvGIntroduction = (TextView) findViewById(R.id.tv_group_introduction);
		togBtnIspush = (ToggleButton) findViewById(R.id.togbtn_ispush);// 是否开启推送
		togBtnIsTop = (ToggleButton) findViewById(R.id.togbtn_istop);// 是否置顶/关注
		// Both toggles start non-clickable and are enabled only after a successful server detail
		// or join response, so their listeners, which write into institutionBean, run only once a
		// bean has been loaded.
		togBtnIsTop.setClickable(false);
		togBtnIspush.setClickable(false);
		rvServicePhone = (RelativeLayout) findViewById(R.id.rv_servicePhone);
		tvInstitutionPhone = (TextView) findViewById(R.id.tv_institution_phone);
		rvCheckHistoryMsg = (RelativeLayout) findViewById(R.id.rv_check_history_msg);
		btnCheckMsg = (Button) findViewById(R.id.btn_check_msg);
		btnAttach = (Button) findViewById(R.id.btn_attach);

		rvIspush = (RelativeLayout) findViewById(R.id.rv_ispush);
		rvIsTop = (RelativeLayout) findViewById(R.id.rv_istop);

		// The phone popup's content is inflated once here; initPopWindow later wraps this same
		// view in the PopupWindow.
		mPopView = View.inflate(getApplicationContext(),
				R.layout.popwindow_takephone, null);
		lilayoutTakePhone = (LinearLayout) mPopView
				.findViewById(R.id.lilayout_takephone);
		tvTakeMobile = (TextView) mPopView.findViewById(R.id.tv_takeMobile);
		tvTakeTel = (TextView) mPopView.findViewById(R.id.tv_takeTel);
		tvCancleTakePhone = (TextView) mPopView
				.findViewById(R.id.tv_cancleTakePhone);

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		institutionId = intent.getStringExtra("id");
		name = intent.getStringExtra("name");
		systemInstitution = intent.getIntExtra("systemInstitution", 1);
		tvTitle.setText(name);

		isTogCanCheck = false;
		// Cleared before the cache read so that doInitGroupDetailByData, reached through
		// getInstitutionFromDB, does not write the cached bean back to the database; the network
		// callback sets it to true.
		isInstitutionChanged = false;

		// A cached record paints the screen right away, before the server answer arrives.
		if (getInstitutionFromDB() != null) {
			isShowLoading = false;
		} else {
			isShowLoading = true;
		}

		// Issued whether or not a cached copy exists, so a successful server answer replaces what
		// the cache showed.
		doRequestInstitutionDetails(institutionId);

	}

	@Override
	protected void setListener() {
		// Requires initView to have assigned every view and popup field; rvLeft and rvRight are
		// the title bar's back and share areas, handled in onClick as rv_title_left and
		// rv_title_right.
		rvLeft.setOnClickListener(this);
		rvRight.setOnClickListener(this);
		RelayoutHeadandSetting.setOnClickListener(this);
		btnAttach.setOnClickListener(this);
		btnCheckMsg.setOnClickListener(this);
		rvCheckHistoryMsg.setOnClickListener(this);

		togBtnIspush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isChecked already reflects the new state when the click listener runs. Push is
				// stored inverted: checked means notifications on, so noNotify becomes "0" and 0
				// is sent, while unchecked sends 1.
				boolean isOn = ((ToggleButton) v).isChecked();
				if (isOn) {
					institutionBean.noNotify = "0";
					doChangeSetTogStatus(true, institutionId,
							ConsUtil.user_id, 0);
				} else {
					institutionBean.noNotify = "1";
					doChangeSetTogStatus(true, institutionId,
							ConsUtil.user_id, 1);
				}

			}
		});

		togBtnIsTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pin-to-top uses the direct encoding: checked sends top 1 and sets toTop "1",
				// unchecked sends 0.
				boolean isOn = ((ToggleButton) v).isChecked();
				if (isOn) {
					institutionBean.toTop = "1";
					doChangeSetTogStatus(false, institutionId,
							ConsUtil.user_id, 1);
				} else {
					institutionBean.toTop = "0";
					doChangeSetTogStatus(false, institutionId,
							ConsUtil.user_id, 0);
				}

			}
		});

		ivGHead.setOnClickListener(this);
		rvServicePhone.setOnClickListener(this);

		// 打客服电话popwindow 监听
		tvTakeMobile.setOnClickListener(this);
		mPopView.setOnClickListener(this);
		tvTakeTel.setOnClickListener(this);
		tvCancleTakePhone.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Single dispatcher for the title bar, header, buttons and popup items registered in
		// setListener; ids with no case do nothing.
		switch (v.getId()) {
		case R.id.iv_grouphead:// 查看大图
			if (institutionBean != null) {
				// The preview screen takes a list and an index, so the logo is wrapped as a
				// one-item list at position 0; the big image falls back to the small logo URL when
				// bigLogoUrl is null.
				ArrayList<ChatMsgEntity> beans = new ArrayList<ChatMsgEntity>();
				ChatMsgEntity bean = new ChatMsgEntity();
				bean.imgurl_small = institutionBean.logoUrl;
				if (institutionBean.bigLogoUrl != null) {
					bean.imgurl_big = institutionBean.bigLogoUrl;
				} else {
					bean.imgurl_big = institutionBean.logoUrl;
				}

				int position = 0;

				beans.add(bean);
				Intent intentPreviewPic = new Intent(this,
						PreviewBigPicActivity.class);
				intentPreviewPic.putExtra("bigpics", beans);
				intentPreviewPic.putExtra("position", position);
				intentPreviewPic.putExtra("hidetitile", true);
				startActivity(intentPreviewPic);
				overridePendingTransition(R.anim.zoom_in, R.anim.null_anim);
			}
			break;

		case R.id.Lilayout_description:// 简介
			String titlej = "简介";
			String contentj = "";
			if (institutionBean != null) {
				contentj = institutionBean.description;
			}
			// Only a non-blank description opens the dialog; a null or whitespace-only text is
			// skipped.
			if (contentj != null && contentj.trim().length() > 0) {
				showSingleDialog(titlej, contentj);
			}
			break;
		case R.id.rv_servicePhone:// 客服电话
			// The row's label is the source of the number; an empty label or the placeholder "未填写"
			// means there is no phone, so no popup opens.
			if (!TextUtils.isEmpty(tvInstitutionPhone.getText().toString())
					&& !tvInstitutionPhone.getText().toString().equals("")
					&& !tvInstitutionPhone.getText().toString().equals("未填写")) {
				strPhone = tvInstitutionPhone.getText().toString();
				showTakePhonePopWindow();

			}
			break;
		case R.id.rv_check_history_msg:// 查看历史记录
			if (institutionBean != null) {
				Intent intentc = new Intent(this, ChatAnencyActivity.class);
				// CLEAR_TOP reuses an existing chat screen in the task instead of stacking another
				// one; the hidebottom and loadHistory extras are what set this apart from the chat
				// opened by btn_check_msg.
				intentc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentc.putExtra("chatroom_title", institutionBean.name);
				intentc.putExtra("chatroom_id", institutionBean.id);
				intentc.putExtra("chatroom_type", ConsUtil.gt_institution);
				intentc.putExtra("chatroom_image", institutionBean.logoUrl);
				intentc.putExtra("isreturn_maintab", false);
				intentc.putExtra("hidebottom", true);
				intentc.putExtra("loadHistory", true);

				startActivity(intentc);
			}

			break;
		case R.id.btn_check_msg:// 查看会话
			if (institutionBean != null) {
				Intent intentc = new Intent(this, ChatAnencyActivity.class);
				intentc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentc.putExtra("chatroom_title", institutionBean.name);
				intentc.putExtra("chatroom_id", institutionBean.id);
				intentc.putExtra("chatroom_type", ConsUtil.gt_institution);
				intentc.putExtra("chatroom_image", institutionBean.logoUrl);
				intentc.putExtra("isreturn_maintab", false);
				startActivity(intentc);
			}
			break;
		case R.id.btn_attach:// 加入机构或删除机构
			// When not following, the button reads 加入 and joins directly; when following, it reads
			// 退出机构 and leaving needs confirmation first.
			if (!isAttention) {
				doAttachInstitution();
			} else {
				showAskDialog();// 展示是否退出机构的选择框
			}
			break;
		case R.id.rv_title_left:// 返回
			finish();
			break;
		case R.id.rv_title_right:// 分享
			// The selection set is cleared and the share card is parked in the static
			// SiXinApplication.chatBean for ContactActivity to pick up; with no bean loaded the
			// card is null and nothing opens.
			SiXinApplication.getIns().chooseUserOrGroup.clear();
			SiXinApplication.chatBean = mdaeShareAgency(institutionBean);
			if (SiXinApplication.chatBean != null) {
				Intent intent = new Intent(this, ContactActivity.class);
				intent.putExtra("tab_type", ConsUtil.d_tab_type_f2);
				startActivity(intent);
			}
			break;
		case R.id.tv_takeTel:// 打电话
			dissmissPop();
			// ACTION_CALL places the call directly instead of opening the dialer, which needs the
			// CALL_PHONE permission; strPhone was captured when the popup was opened.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ strPhone));
			startActivity(intent);
			break;
		case R.id.tv_cancleTakePhone:
			dissmissPop();
			break;
		}
	}

	/**
	 * Builds an outgoing card message describing the institution, or returns null when no bean is
	 * loaded. Content type 8 marks the card, the org_id, org_head, org_name and type fields are
	 * serialized as JSON into sharefile_size, and sortid is looked up from the database for this
	 * user's chat with the institution.
	 */
	private ChatMsgEntity mdaeShareAgency(InstitutionBean insbean) {
		ChatMsgEntity entity = null;
		if (insbean != null) {
			entity = new ChatMsgEntity();
			// A fresh random UUID gives each share its own message id.
			entity.id = UUID.randomUUID().toString();// 设置消息ID
			entity.sortid = DBUtil.getChatSortIdAsc(this.getApplicationContext(),
					ConsUtil.user_id, ConsUtil.gt_institution, insbean.id);
			entity.msg_send_longdate = System.currentTimeMillis();
			entity.send_status = 2;
			entity.isComMeg = true;
			entity.date = ConsUtil.getDate(entity.msg_send_longdate);
			entity.setContenttype(8);
			entity.sharedMsg_id = insbean.id;
			entity.shareMsg_picpath = insbean.logoUrl;
			entity.sharefile_name = insbean.name;
			entity.sharefile_url = "share";

			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("org_id", insbean.id);
				jsonObj.put("org_head", insbean.logoUrl);
				jsonObj.put("org_name", insbean.name);
				jsonObj.put("type", "share");
			} catch (Exception e) {
				e.printStackTrace();
			}

			entity.sharefile_size = jsonObj.toString();

			entity.text = "[机构名片]";
		}

		return entity;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Reads this user's cached record for institutionId and, when one exists, derives isAttention
	 * from it and paints the screen. isAttention "1" and "2" both mean following, and "2" also
	 * forces lock to "1", so a cached "2" shows a followed, locked institution without share or
	 * exit. Any other value leaves isAttention unchanged, and the result is null when no row
	 * exists.
	 */
	private InstitutionBean getInstitutionFromDB() {
		InstitutionBean institution = DBUtil.getInstitutionBean(
				getApplicationContext(), ConsUtil.user_id, institutionId);
		if (institution == null) {
			institution = null;
		} else {
			if (institution.isAttention != null
					&& "1".equals(institution.isAttention)) {
				isAttention = true;
			} else if ("0".equals(institution.isAttention)) {
				isAttention = false;
			} else if ("2".equals(institution.isAttention)) {
				isAttention = true;
				institution.lock = "1";
			}

			doInitGroupDetailByData(institution);
		}

		return institution;
	}

	private void showSingleDialog(String title, String content) {
		DialogSingleAsk dialog = new DialogSingleAsk(this, null);
		dialog.setTitleText(title);
		dialog.setContentText(content);
		dialog.setOKText("关闭");
		dialog.show();
	}

	/**
	 * Fetches fresh details for institutionId behind a loading dialog. With no network a message
	 * dialog is shown, but the request is still sent afterwards.
	 */
	private void doRequestInstitutionDetails(String institutionId) {
		if (!(NetUtil.checkNet(getApplicationContext()))) {
			CordovaUtils.ShowMessageDialog(this, 1,
					"网络连接失败,请检查网络设置!");
		}

		RequestManager
				.getInstance()
				.sendRequest(
						new GetInstitutionDetailRequest(institutionId,
								ConsUtil.user_id).withResponse(
								InstitutionInfoBean.class,
								new AppCallback<InstitutionInfoBean>() {

									@Override
									public void callback(
											InstitutionInfoBean result) {
										try {
											// Only result_code 1 is handled. isInstitutionChanged
											// is set first so doInitGroupDetailByData saves the
											// server copy when the user follows the institution,
											// and the toggles become usable only after the bean is
											// in place. If an exception is thrown it is printed
											// and the toggles stay disabled.
											if (result.result_code == 1 /* 成功 */) {
												isInstitutionChanged = true;
												isTogCanCheck = false;
												doInitGroupDetailByData(result.object);
												togBtnIsTop
														.setClickable(true);
												togBtnIspush
														.setClickable(true);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onError(Exception ex) {
									}

									@Override
									public void callbackString(String result) {
									}
								}),
						new LoadingDialogImpl(this, "获机构详情..."));

	}

	/**
	 * Joins the institution for the current user. On success isAttention and isInstitutionChanged
	 * are set before doInitGroupDetailByData, so the returned bean is written to the database as
	 * followed; then the chat opens and a protocol packet is sent through MessageManager. Non-1
	 * codes leave the screen unchanged.
	 */
	private void doAttachInstitution() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", ConsUtil.user_id);
		map.put("institutionId", institutionId);
		InstitutionService service = new InstitutionService();
		service.attachOrg(this, map, new AppCallback<InstitutionInfoBean>() {

			@Override
			public void callback(InstitutionInfoBean result) {
				try {
					if (result.result_code == 1) {
						isAttention = true;
						CordovaUtils.ShowMessageDialog(
								InstitutionDetailsActivity.this, 1, "成功加入!");
						showView();
						isInstitutionChanged = true;
						doInitGroupDetailByData(result.object);
						togBtnIsTop.setClickable(true);
						togBtnIspush.setClickable(true);
						Intent intent = new Intent(
								InstitutionDetailsActivity.this,
								ChatAnencyActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("chatroom_title", result.object.name);
						intent.putExtra("chatroom_id", result.object.id);
						intent.putExtra("chatroom_type",
								ConsUtil.gt_institution);
						intent.putExtra("chatroom_image",
								result.object.logoUrl);
						intent.putExtra("isreturn_maintab", false);
						intent.putExtra("isreturn_my_ins", true);
						startActivity(intent);

						// 发送加入机构的协议消息
						String id = UUID.randomUUID().toString();
						Long time = System.currentTimeMillis();
						byte[] bytes = ProtocolControlor.packet2Bytes(
								1008, "",
								result.object.id, ConsUtil.user_id, time,
								"text", id);
						MessageManager.getInstance().sendMessage(bytes, id,
								time);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Exception ex) {
			}

			@Override
			public void callbackString(String result) {
			}
		});
	}

	/**
	 * Leaves the institution after the user confirmed in showAskDialog. On success it removes the
	 * institution's chat messages, its leave item and its institution row for this user, reports
	 * RESULT_OK to the caller and closes the screen; any other code or an exception shows a
	 * failure dialog and keeps the screen open.
	 */
	private void doDettachInstitution() {
		createLoadingDialog("", handler_share);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", ConsUtil.user_id);
		map.put("institutionId", institutionId);
		InstitutionService service = new InstitutionService();
		service.dettachOrg(this, map, new AppCallback<InstitutionInfoBean>() {

			@Override
			public void callback(InstitutionInfoBean result) {
				try {
					if (result.result_code == 1) {
						isAttention = false;
						showView();

						DBUtil.deleteAllChatOfGroupByGroupId(
								getApplicationContext(), institutionId,
								ConsUtil.gt_institution, ConsUtil.user_id);

						DBUtil.deleteLeaveItemById(getApplicationContext(),
								ConsUtil.user_id, ConsUtil.gt_institution,
								institutionId);

						// 删除 机构
						DBUtil.deleteInstitution(getApplicationContext(),
								ConsUtil.user_id, institutionId);
						setResult(RESULT_OK);
						CordovaUtils.ShowMessageDialog(
								InstitutionDetailsActivity.this, 0, "成功退出!");
						finish();
					} else {
						CordovaUtils
								.ShowMessageDialog(
										InstitutionDetailsActivity.this, 1,
										"取消关注失败!");
					}
				} catch (Exception e) {
					CordovaUtils.ShowMessageDialog(
							InstitutionDetailsActivity.this, 1, "取消关注失败!");
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Exception ex) {
			}

			@Override
			public void callbackString(String result) {
			}
		});
	}

	/**
	 * 设置推送或置顶状态
	 */
	private void doChangeSetTogStatus(boolean isTypePush,
			final String institutionId, final String user_id,
			final int tog_on_off) {

		// isTypePush picks both the parameter name, noNotify or top, and the endpoint,
		// payAttention or bringToTop; tog_on_off is sent as its decimal string, so 1 becomes "1".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("institutionId", institutionId);
		map.put("userId", user_id);
		if (isTypePush) {
			map.put("noNotify", tog_on_off + "");
		} else {
			map.put("top", tog_on_off + "");
		}
		InstitutionService service = new InstitutionService();
		if (isTypePush) {// 屏蔽消息
			service.payAttention(this, map, new AppCallback<NormalBean>() {

				@Override
				public void callback(NormalBean result) {
					// On success the bean is saved again marked as followed, and the per-chat
					// toggle table gets only the push column; the other columns are passed as
					// null.
					if (result.result_code == 1) {
						// 在数据库中改变了这个机构（如果存在）的推送状态
						if (institutionBean != null) {
							institutionBean.isAttention = "1";// 现在已经为关注状态
							DBUtil.insertInstitutionBean(
									getApplicationContext(), institutionBean);

							// Same inverted mapping as noNotify: a checked toggle stores 0 and an
							// unchecked one stores 1.
							int ispush = (togBtnIspush.isChecked() ? 0 : 1);
							DBUtil.updateGroupTog(getApplicationContext(), ispush
									+ "", null, null,/* 机构不做模块设置 */
									null, null, ConsUtil.user_id,
									ConsUtil.gt_institution, institutionId);
						}
					} else {
						CordovaUtils.ShowMessageDialog(
								InstitutionDetailsActivity.this, 1, "设置失败");
						// 恢复改变前的推送状态

						isTogCanCheck = false;
						// Flips the toggle back to undo the user's click, since isChecked already
						// held the new value.
						togBtnIspush
								.setChecked(!(togBtnIspush.isChecked() ? true
										: false));
						isTogCanCheck = true;
					}

				}

				@Override
				public void onError(Exception ex) {
					CordovaUtils.ShowMessageDialog(
							InstitutionDetailsActivity.this, 1, ex.getMessage());
				}

				@Override
				public void callbackString(String result) {
				}
			});

		} else {// 置顶关注
			service.bringToTop(this, map, new AppCallback<NormalBean>() {

				@Override
				public void callback(NormalBean result) {
					if (result.result_code == 1) {
						// 在数据库中改变了这个机构（如果存在）的置顶状态
						if (institutionBean != null) {
							institutionBean.isAttention = "1";// 现在已经为关注状态
							DBUtil.insertInstitutionBean(
									getApplicationContext(), institutionBean);

							// Direct mapping: checked stores 1 and unchecked 0, in the top column
							// only.
							int isup = (togBtnIsTop.isChecked() ? 1 : 0);

							DBUtil.updateGroupTog(getApplicationContext(), null,
									isup + "", null,/* 机构不做模块设置 */
									null, null, ConsUtil.user_id,
									ConsUtil.gt_institution, institutionId);
						}
					} else {

						CordovaUtils.ShowMessageDialog(
								InstitutionDetailsActivity.this, 1, "设置失败");
						// 恢复改变前的置顶状态

						isTogCanCheck = false;
						// Reverts the pin toggle to its state before the click.
						togBtnIsTop
								.setChecked(!(togBtnIsTop.isChecked() ? true
										: false));
						isTogCanCheck = true;
					}

				}

				@Override
				public void onError(Exception ex) {
					CordovaUtils.ShowMessageDialog(
							InstitutionDetailsActivity.this, 1, ex.getMessage());
				}

				@Override
				public void callbackString(String result) {
				}
			});
		}

	}

	/**
	 * Applies a bean to the screen. It recomputes isLocked and systemInstitution, repaints through
	 * showView, keeps the bean as institutionBean stamped with the current user id, and fills the
	 * phone row, logo, name, ID, description and both toggles. It also updates the logo stored for
	 * the institution's chat, and saves the bean only when isInstitutionChanged and isAttention
	 * are both true, so a cached load never rewrites itself here.
	 */
	private void doInitGroupDetailByData(InstitutionBean institution) {

		isLocked = false;
		if (institution.lock != null && institution.lock.trim().equals("1")) {// 上锁
			isLocked = true;
		} else if (institution.lock != null
				&& institution.lock.trim().equals("0")) {
			isLocked = false;
		} else {
			isLocked = false;
		}

		if (institution != null) {
			systemInstitution = institution.systemInstitution;
		}

		showView();
		if (institution != null) {
			institution.userid = ConsUtil.user_id;
			institutionBean = institution;

			// custom carries the service phone; null, blank or "-" hides the row.
			if (institution.custom == null
					|| "".equals(institution.custom.trim())
					|| "-".equals(institution.custom.trim())) {
				rvServicePhone.setVisibility(View.GONE);
			} else {
				tvInstitutionPhone.setText(institution.custom);
				rvServicePhone.setVisibility(View.VISIBLE);
			}
			// 显示头像
			Picasso.with(getApplicationContext()).load(institution.logoUrl)
					.placeholder(R.drawable.headerimage).into(ivGHead);

			// 对机构头像进行更新
			DBUtil.updateGroupIMage(getApplicationContext(), institution.logoUrl,
					institution.id, ConsUtil.gt_institution, ConsUtil.user_id);
			// 机构名称
			institution.name = getContentWithSpace(institution.name);

			tvGName.setText(institution.name);
			tvGNum.setText("ID  " + institution.id);
			tvGIntroduction.setText(institution.description);

			// A missing noNotify counts as push enabled; only a trimmed "1" turns the toggle off.
			if (institution.noNotify != null
					&& institution.noNotify.trim().equals("1")/* 不推送 */) {
				togBtnIspush.setChecked(false);
			} else {
				togBtnIspush.setChecked(true);
			}

			// Only a trimmed "1" pins the institution; null or any other value leaves it unpinned.
			if (institution.toTop != null
					&& institution.toTop.trim().equals("1")) {
				togBtnIsTop.setChecked(true);
			} else {
				togBtnIsTop.setChecked(false);
			}

			if (isInstitutionChanged && isAttention) {
				institution.isAttention = "1";
				DBUtil.insertInstitutionBean(getApplicationContext(), institution);
			}

		}
	}

	/**
	 * Turns isAttention, isLocked and systemInstitution into visibility: followers get the chat
	 * button and both toggle rows, while others get the history row and a red join button. For
	 * followers, a lock hides share and exit, and a level-1 institution never shows exit; for
	 * example, isAttention true, isLocked false and systemInstitution 2 show share plus a grey
	 * 退出机构 button.
	 */
	private void showView() {
		if (isAttention) {
			tvGIntroduction.setMaxLines(100);
			LilayoutIntroduction.setEnabled(true);
			btnCheckMsg.setVisibility(View.VISIBLE);
			rvCheckHistoryMsg.setVisibility(View.GONE);
			rvIspush.setVisibility(View.VISIBLE);
			rvIsTop.setVisibility(View.VISIBLE);

			if (isLocked) {// 上锁则没有分享和删除功能
				rvRight.setVisibility(View.GONE);
				btnAttach.setVisibility(View.GONE);
			} else {
				iv_right.setImageResource(R.drawable.icon_share);
				rvRight.setVisibility(View.VISIBLE);
				btnAttach.setBackgroundResource(R.drawable.btn_grey);
				if (systemInstitution != 1) {// 不是1级机构，则会出现退出按钮
					btnAttach.setText("退出机构");
					btnAttach.setVisibility(View.VISIBLE);
				} else {
					btnAttach.setVisibility(View.GONE);
				}

			}
		} else {
			LilayoutIntroduction.setEnabled(false);
			tvGIntroduction.setMaxLines(100);
			btnCheckMsg.setVisibility(View.GONE);
			rvCheckHistoryMsg.setVisibility(View.VISIBLE);
			rvIspush.setVisibility(View.GONE);
			rvIsTop.setVisibility(View.GONE);
			iv_right.setImageResource(R.drawable.icon_share);
			rvRight.setVisibility(View.VISIBLE);
			btnAttach.setBackgroundResource(R.drawable.btn_red_clickable_bg);
			btnAttach.setText("加入");
			btnAttach.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Asks for confirmation before doDettachInstitution runs; cancel just closes the dialog.
	 */
	private void showAskDialog() {
		DialogDoubleAsk dialogDoubleAsk = new DialogDoubleAsk(this,
				new OnDialogDoubleClickListener() {

					@Override
					public void onClickOk() {
						doDettachInstitution();// 删除机构
					}

					@Override
					public void onClickCancel() {
					}
				});
		dialogDoubleAsk.setTitleText("退出机构后，该账号将从您的通讯录中删除！");
		dialogDoubleAsk.setOKText("退出机构");
		dialogDoubleAsk.setCancelText("关闭");
		dialogDoubleAsk.show();
	}

	/**
	 * Number shown in the popup and dialled by tv_takeTel; it is copied from the phone row each
	 * time the popup opens.
	 */
	private String strPhone;
	private LinearLayout lilayoutTakePhone;
	/**
	 * Created by initPopWindow on first use and reused for every later opening.
	 */
	private PopupWindow mPop;
	private View mPopView = null;
	private TextView tvTakeMobile, tvTakeTel, tvCancleTakePhone;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isTogCanCheck = false;
	}

	/**
	 * Only the landline option is offered: the mobile item is hidden, and the tel item shows the
	 * prompt with strPhone on a second line. The popup is centered over the scroll view and its
	 * content panel is animated in.
	 */
	protected void showTakePhonePopWindow() {

		initPopWindow();

		tvTakeTel.setVisibility(View.VISIBLE);
		tvTakeMobile.setVisibility(View.GONE);
		tvTakeTel.setText("拨打客服电话\n" + strPhone);

		mPop.showAtLocation((View) findViewById(R.id.sc_institution_details),
				Gravity.CENTER, 0, 0);
		AnimUtils.setlayoutVisibleAnim(lilayoutTakePhone,
				getApplicationContext());
	}

	/********** popwindow操作 ***********/
	private void initPopWindow() {
		// The full-screen, focusable popup is built only once, around mPopView.
		if (mPop == null) {
			mPop = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			mPop.setFocusable(true);
			mPop.setOutsideTouchable(true);
			mPop.setAnimationStyle(R.style.animation_pop_top);
			mPop.update();
		}
		// Closes a popup that is still open, so showAtLocation starts from a hidden window.
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	/**
	 * Does nothing when the popup was never created or is already hidden.
	 */
	protected void dissmissPop() {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
