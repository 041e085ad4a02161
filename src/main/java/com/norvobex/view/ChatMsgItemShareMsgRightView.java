/*
 * Renders a shared-link or app card as a bubble on the right side of a chat, for messages that
 * isComMeg marks as sent from this side. setData sets isComMeg by comparing the sender with
 * ConsUtil.health_chat_id, looks up the views, and fills avatar, name, send status, title, icon,
 * synopsis and time. setListener then wires up the bubble click, the resend mark, the long press
 * and the avatar click, all reading mCurrentBean. setListener runs after the status step, because
 * whether the resend listener is attached depends on the visibility that step leaves on
 * iv_chated_mark.
 */
package com.norvobex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.ChangeHeaderActivity;
import com.norvobex.activity.DetailMessageActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.UserBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogCopyDelForwarding;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.dialog.DialogSingleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

import java.net.URL;

/**
 * 描述：转发信息右视图
 * 
 */
public class ChatMsgItemShareMsgRightView extends ChatMsgItemBaseView {

	private TextView tv_title;// 标题
	private TextView tv_synopsis;// 摘要
	public CircleImageView iv_userhead;// 头像
	public TextView tv_sendtime;// 发送时间
	public TextView tv_username;// 昵称
	public ImageView iv_chated_mark;// 再次发送标记
	/**
	 * Public, like the other view fields here, so code outside this class can reach the bound
	 * entity. Click handlers read it at click time.
	 */
	public ChatMsgEntity mCurrentBean = null;// 当前数据
	public ProgressBar progressbar;
	private RelativeLayout layout_chat;// 气泡布局
	private ImageView iv_msgicon;// 消息图标

	// 构造方法
	public ChatMsgItemShareMsgRightView(Context context) {
		super(context);
		// Inflates the right-hand layout as this view's child. initentRight resolves the _right
		// ids from it on each bind.
		addView(View.inflate(getContext(), R.layout.chatting_item_sharemsg_right, null));
	}

	public ChatMsgItemShareMsgRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(View.inflate(getContext(), R.layout.chatting_item_sharemsg_right, null));
	}

	/**
	 * 设置数据
	 */
	@Override
	public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
		// 判断数据存在
		if (mbean != null) {
			// 判断消息是谁发送的
			if (mbean.send_user_id.equals(ConsUtil.health_chat_id)) {
				// Unlike the left view, "own message" is decided against ConsUtil.health_chat_id.
				// The flag controls both the status indicators and where an avatar click leads.
				mbean.isComMeg = true;
			} else {
				mbean.isComMeg = false;
			}
			mCurrentBean = mbean;
			// 初始化右视图
			initentRight();
			// 填充数据
			initentData(mbean, isShowTime);
		}
	}

	/**
	 * 填充数据
	 * 
	 * @param mbean
	 *            当前数据
	 * @param isShowTime
	 *            是否显示时间
	 */
	private void initentData(ChatMsgEntity mbean, boolean isShowTime) {
		// 头像
		if (mbean.send_user_image != null && !"".equals(mbean.send_user_image)) {
			Picasso.with(mActivity).load(mbean.send_user_image).placeholder(R.drawable.headerimage).error(R.drawable.headerimage).transform(SiXinApplication.userHeaderImageTransformation).into(iv_userhead);
		} else {
			// The default avatar depends on ConsUtil.sex: "0" gives the male drawable, and
			// anything else the female one.
			if (ConsUtil.sex.equals("0")) {
				Picasso.with(mActivity).load(R.drawable.sparrow_man).into(iv_userhead);
			} else {
				Picasso.with(mActivity).load(R.drawable.sparrow_woman).into(iv_userhead);
			}
		}
		// 名字
		tv_username.setText(mbean.send_user_name);
		// 判断是否是个人聊天
		if (null != mbean.type && mbean.type.equals(ConsUtil.gt_oneself)) {
			// There is no institution case here, so only gt_oneself conversations and the stored
			// user's own messages hide the name.
			tv_username.setVisibility(View.GONE);
		} else if (null != mbean.send_user_id && mbean.send_user_id.equals(SharedPreferencesUtil.getInstance(mActivity).getUserId())) {
			tv_username.setVisibility(View.GONE);
		} else {
			tv_username.setVisibility(View.VISIBLE);
		}
		// 发送状态
		if (mbean.isComMeg) {
			// 自己发送的消息
			if (mbean.send_status == 2) {
				// 显示进度条
				iv_chated_mark.setVisibility(View.GONE);
				// send_status 2 shows the spinner, 0 hides both, and 1 shows the resend mark. Any
				// other value leaves the mark hidden, as initentRight reset it, and leaves the
				// progress bar as it was.
				progressbar.setVisibility(View.VISIBLE);
			} else if (mbean.send_status == 0) {
				// 不显示重发图标和进度条
				iv_chated_mark.setVisibility(View.GONE);
				progressbar.setVisibility(View.GONE);
			} else if (mbean.send_status == 1) {
				// 显示重发图标
				iv_chated_mark.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
			}
		} else {
			// Messages not flagged isComMeg never show progress or the resend mark.
			iv_chated_mark.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
		}
		// 标题
		if (mbean.sharefile_name != null && !"".equals(mbean.sharefile_name)) {
			tv_title.setText(mbean.sharefile_name);
		} else {
			// An empty or null name hides the title view instead of setting its text.
			tv_title.setVisibility(View.GONE);
		}
		// 图标
		if (mbean.shareMsg_picpath != null && !"".equals(mbean.shareMsg_picpath)) {
			// Shows share_default while loading and when the load fails. The else branch cancels
			// any pending load so an older request cannot overwrite the default icon.
			Picasso.with(mActivity).load(mbean.shareMsg_picpath).placeholder(R.drawable.share_default).error(R.drawable.share_default).into(iv_msgicon);
		} else {
			Picasso.with(mActivity).cancelRequest(iv_msgicon);
			iv_msgicon.setImageResource(R.drawable.share_default);
		}
		// 摘要
		if (mbean.sharefile_date != null && !"".equals(mbean.sharefile_date)) {
			tv_synopsis.setText(mbean.sharefile_date);
			tv_synopsis.setGravity(Gravity.TOP);
		} else {
			// A null URL and a URL without a scheme both fall through to the fixed fallback text.
			// A malformed URL with a scheme lands in the catch and gets the same text.
			if (mbean.sharefile_url != null && (mbean.sharefile_url.contains("http://") || mbean.sharefile_url.contains("https://"))) {
				tv_synopsis.setGravity(Gravity.CENTER_VERTICAL);
				// 如果url协议包含http/https转化对应的地址
				String url = mbean.sharefile_url;
				try {
					URL fileUrl = new URL(url);
					tv_synopsis.setText(fileUrl.getHost());
				} catch (Exception e) {
					tv_synopsis.setText("来自司信应用平台");
				}
			} else {
				tv_synopsis.setGravity(Gravity.CENTER_VERTICAL);
				tv_synopsis.setText("来自司信应用平台");
			}
		}
		// 时间
		if (isShowTime) {
			// The long timestamp is turned into a string before DateUtil formats it.
			tv_sendtime.setText(DateUtil.getTimeStr("" + mbean.msg_send_longdate));
			tv_sendtime.setVisibility(View.VISIBLE);
		} else {
			tv_sendtime.setVisibility(View.GONE);
		}
		// 监听事件
		setListener();
	}

	private void setListener() {
		// 点击
		layout_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentBean != null) {
					String url = mCurrentBean.sharefile_url;
					// Any URL containing "http" opens as a web page with a null brief name.
					// Otherwise the first "/" segment is the brief name, so "abc/list" gives
					// "abc".
					if (url != null && (url.contains("http") || url.contains("https"))) {
						// html
						getAppAndCommonBean(mCurrentBean, null, "share");
					} else {
						if (url != null) {
							String[] strs = url.split("/");
							String briefName = strs[0];
							// app
							getAppAndCommonBean(mCurrentBean, briefName, "share");
						} else {
							// 地址有问题
							CordovaUtils.ShowMessageDialog(mActivity, 1, "地址有误!");
						}
					}
				}
			}
		});

		// 重新发送
		if (iv_chated_mark.getVisibility() == View.VISIBLE)
			iv_chated_mark.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// This handler exists only if the send_status 1 branch made the mark visible
					// during this bind.
					mActivity.dismissKeyBoard();
					if (resendListener != null) {
						// Nothing happens without a resendListener. If the message's group is in
						// ForBidden_Speek, a one-button notice with empty callbacks is shown and
						// nothing is resent.
						if (SiXinApplication.ForBidden_Speek.contains(mCurrentBean.group_id)) {
							DialogSingleAsk mDialog = new DialogSingleAsk(mActivity, new OnDialogDoubleClickListener() {
								@Override
								public void onClickOk() {

								}

								@Override
								public void onClickCancel() {

								}
							});
							mDialog.setTitleText("您已被禁言!");
							mDialog.setOKText("确定");
							mDialog.show();
						} else {
							// 弹出确认对话框
							DialogDoubleAsk askdialog = new DialogDoubleAsk(mActivity, new OnDialogDoubleClickListener() {

								@Override
								public void onClickOk() {
									// 确定
									resendListener.onResend(mCurrentBean);
								}

								@Override
								public void onClickCancel() {

								}
							});
							askdialog.setTitleText("重新发送信息?");
							askdialog.setOKText("确定");
							askdialog.setCancelText("取消");
							askdialog.show();
						}
					}
				}
			});

		// 长按气泡
		if (isLongClick) {
			layout_chat.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The dialog gets the current entity and the base-class onDialogCDFListener.
					// Returning true keeps the normal click from also firing.
					DialogCopyDelForwarding dialog = new DialogCopyDelForwarding(mActivity, mCurrentBean, onDialogCDFListener);
					dialog.show();
					return true;
				}
			});
		}

		// 点击头像
		iv_userhead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unknown sender shows a message; a sender who fails the permission check gets
				// the permission dialog. Both target screens use request code 108.
				UserBean user = DBUtil.getUserBeanByUserId(mActivity, mCurrentBean.send_user_id);
				if (user != null) {
					if (SiXinApplication.getIns().isCanClickPersionByUserId(mCurrentBean.send_user_id)) {
						if (mCurrentBean.isComMeg) {
							Intent intents = new Intent(mActivity, ChangeHeaderActivity.class);
							intents.putExtra("userId", mCurrentBean.send_user_id);
							mActivity.startActivityForResult(intents, 108);
						} else {
							Intent intents = new Intent(mActivity, DetailMessageActivity.class);
							intents.putExtra("userId", mCurrentBean.send_user_id);
							mActivity.startActivityForResult(intents, 108);
						}
					} else {
						SiXinApplication.getIns().showPermissionDialog(mActivity);
					}
				} else {
					CordovaUtils.ShowMessageDialog(mActivity, 1, "找不到该用户");
				}
			}
		});
	}

	/**
	 * 初始化右视图
	 */
	private void initentRight() {
		iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_right);
		tv_username = (TextView) findViewById(R.id.tv_username_right);

		iv_chated_mark = (ImageView) findViewById(R.id.iv_chatred_mark_right);
		// Reset on every bind, so only a send_status of 1 in initentData makes the mark visible
		// again.
		iv_chated_mark.setVisibility(View.GONE);// 默认不显示

		progressbar = (ProgressBar) findViewById(R.id.progressbar_right);

		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
		layout_chat = (RelativeLayout) findViewById(R.id.re_image_frame_right);
		tv_title = (TextView) findViewById(R.id.tv_share_title_right);
		iv_msgicon = (ImageView) findViewById(R.id.iv_share_icon_right);
		tv_synopsis = (TextView) findViewById(R.id.tv_share_synopsis_right);
	}

}
