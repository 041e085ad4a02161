/*
 * Renders a shared-link or app card that arrives in a chat as a bubble on the left side of the
 * conversation. setData flags whether the sender is the logged-in user, looks up the child views,
 * fills the avatar, name, title, icon, synopsis and time, and then attaches listeners. Every
 * listener reads mCurrentBean when it is clicked, not the argument passed in, so it acts on the
 * entity bound most recently. A bubble click opens the share through the base class's
 * getAppAndCommonBean. An avatar click opens a user screen chosen by isComMeg.
 */
package com.norvobex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

import java.net.URL;

/**
 * 描述：转发信息左视图
 */
public class ChatMsgItemShareMsgLeftView extends ChatMsgItemBaseView {

	private String TAG = ChatMsgItemShareMsgLeftView.class.getSimpleName();

	private TextView tv_title;// 标题
	private TextView tv_username;// 昵称
	private TextView tv_synopsis;// 摘要
	private CircleImageView iv_userhead;// 头像
	private ImageView iv_msgicon;// 消息图标
	private TextView tv_sendtime;// 发送时间
	private RelativeLayout layout_chat;// 气泡布局

	/**
	 * Set by each setData call, and read later by all click handlers.
	 */
	private ChatMsgEntity mCurrentBean = null;// 当前数据

	// 构造方法
	public ChatMsgItemShareMsgLeftView(Context context) {
		super(context);
		// The inflated layout is the only child, so findViewById in initentLeft finds the _left
		// ids inside it, and only after this constructor has run.
		addView(View.inflate(getContext(), R.layout.chatting_item_sharemsg_left, null));
	}

	public ChatMsgItemShareMsgLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(View.inflate(getContext(), R.layout.chatting_item_sharemsg_left, null));
	}

	/**
	 * 设置数据
	 */
	@Override
	public void setData(ChatMsgEntity mbean, int position, boolean isShowTime, onPlayVoiceClickListener listener) {
		// 判断数据存在
		if (mbean != null) {
			// 判断消息是谁发送的
			if (mbean.send_user_id.equals(ConsUtil.user_id)) {
				// send_user_id must be non-null here, because equals is called on it. The flag
				// later picks ChangeHeaderActivity over DetailMessageActivity when the avatar is
				// clicked.
				mbean.isComMeg = true;
			} else {
				mbean.isComMeg = false;
			}
			mCurrentBean = mbean;
			// 初始化左视图
			initentLeft();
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
			// Shows the headerimage drawable while loading and also when the load fails, and
			// applies the app-wide avatar transformation.
			Picasso.with(mActivity).load(mbean.send_user_image).placeholder(R.drawable.headerimage).error(R.drawable.headerimage).transform(SiXinApplication.userHeaderImageTransformation).into(iv_userhead);
		} else {
			// With no avatar URL, a chatsex of "0" gives the male default, and any other value
			// gives the female one.
			if (ConsUtil.chatsex.equals("0")) {
				Picasso.with(mActivity).load(R.drawable.sparrow_man).into(iv_userhead);
			} else {
				Picasso.with(mActivity).load(R.drawable.sparrow_woman).into(iv_userhead);
			}
		}
		// 名字
		tv_username.setText(mbean.send_user_name);
		// 判断是否是个人聊天
		if (null != mbean.type && mbean.type.equals(ConsUtil.gt_oneself)) {
			// The name is hidden for gt_oneself and gt_institution conversations and for messages
			// from the stored user id; it is shown in every other case.
			tv_username.setVisibility(View.GONE);
		} else if (null != mbean.type && mbean.type.equals(ConsUtil.gt_institution)) {
			tv_username.setVisibility(View.GONE);
		} else if (null != mbean.send_user_id && mbean.send_user_id.equals(SharedPreferencesUtil.getInstance(mActivity).getUserId())) {
			tv_username.setVisibility(View.GONE);
		} else {
			tv_username.setVisibility(View.VISIBLE);
		}
		// 标题
		tv_title.setText(mbean.sharefile_name);
		// 图标
		if (mbean.shareMsg_picpath != null && !"".equals(mbean.shareMsg_picpath)) {
			Picasso.with(mActivity).load(mbean.shareMsg_picpath).placeholder(R.drawable.share_default).error(R.drawable.share_default).into(iv_msgicon);
		} else {
			// Cancelling any pending Picasso load stops an earlier request from replacing the
			// default icon after this view is rebound.
			Picasso.with(mActivity).cancelRequest(iv_msgicon);
			iv_msgicon.setImageResource(R.drawable.share_default);
		}
		// 摘要
		if (mbean.sharefile_date != null && !"".equals(mbean.sharefile_date)) {
			// A non-empty sharefile_date wins over the URL and is aligned to the top; the other
			// branches center it vertically.
			tv_synopsis.setText(mbean.sharefile_date);
			tv_synopsis.setGravity(Gravity.TOP);
		} else if (mbean.sharefile_url != null) {
			// 如果url协议包含http/https转化对应的地址
			if (mbean.sharefile_url.contains("http://") || mbean.sharefile_url.contains("https://")) {
				tv_synopsis.setGravity(Gravity.CENTER_VERTICAL);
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
		} else {
			tv_synopsis.setGravity(Gravity.CENTER_VERTICAL);
			tv_synopsis.setText("来自司信应用平台");
		}
		// 时间
		if (isShowTime) {
			// Concatenating with "" turns the long timestamp into its decimal string for DateUtil.
			tv_sendtime.setText(DateUtil.getTimeStr("" + mbean.msg_send_longdate));
			tv_sendtime.setVisibility(View.VISIBLE);
		} else {
			tv_sendtime.setVisibility(View.GONE);
		}
		// 监听事件
		setListener();
	}

	/**
	 * Runs on every bind. setOnClickListener keeps only one listener, so each bind replaces the
	 * previous one.
	 */
	private void setListener() {
		// 点击气泡
		layout_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the URL is null, the click does nothing.
				if (mCurrentBean != null && mCurrentBean.sharefile_url != null) {
					String url = mCurrentBean.sharefile_url;
					if (!url.contains("http") && !url.contains("https")) {
						if (url != null) {
							// Without an http scheme, the part before the first "/" becomes the
							// brief name, so "abc/page/index" gives "abc". A URL with a scheme
							// passes null instead.
							String[] strs = url.split("/");
							String briefName = strs[0];
							// app
							getAppAndCommonBean(mCurrentBean, briefName, "share");
						} else {
							CordovaUtils.ShowMessageDialog(mActivity, 1, "地址有误!");
						}
					} else {
						// html
						getAppAndCommonBean(mCurrentBean, null, "share");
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
					// Returning true consumes the press, so the click handler does not also fire.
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
				// The sender must exist in the local database and pass the application's
				// permission check. Both target screens get the "userId" extra and request code
				// 108.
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
	 * 初始化左视图
	 */
	private void initentLeft() {
		// tv_sendtime uses an id without a side suffix; the other lookups use the _left ids.
		iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_left);
		tv_username = (TextView) findViewById(R.id.tv_username_left);
		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);
		layout_chat = (RelativeLayout) findViewById(R.id.re_image_frame_left);
		tv_title = (TextView) findViewById(R.id.tv_share_title_left);
		iv_msgicon = (ImageView) findViewById(R.id.iv_share_icon_left);
		tv_synopsis = (TextView) findViewById(R.id.tv_share_synopsis_left);
	}

}
