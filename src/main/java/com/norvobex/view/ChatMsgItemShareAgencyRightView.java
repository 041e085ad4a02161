/*
 * Fills a right-side chat row that shares an institution card and adds the send-state display.
 * setData sets isComMeg, looks up the views, fills the avatar, name, card and time, then shows the
 * progress bar or the resend mark from send_status. Listeners are attached after that, so the
 * resend handler is attached only when the mark is visible at that moment. The mark asks for
 * confirmation and hands the entity to resendListener, unless the group is in the ForBidden_Speek
 * set. Tapping the avatar consults the local database and the permission check.
 */
package com.norvobex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.activity.ChangeHeaderActivity;
import com.norvobex.activity.DetailMessageActivity;
import com.norvobex.activity.InstitutionDetailsActivity;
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

public class ChatMsgItemShareAgencyRightView extends ChatMsgItemBaseView {
	/**
	 * Read by the handlers when they fire, so each click acts on the most recently bound entity.
	 */
	public ChatMsgEntity mCurrentBean = null;

	public TextView tv_username,tv_sendtime;
	public CircleImageView iv_userhead;
	public ImageView iv_chated_mark;
	public ProgressBar progressbar;

	private LinearLayout layout_right;
	
	private TextView tv_title,tv_name;
	private ImageView iv_icon;
	
	/**
	 * Both constructors inflate the right layout, and every findViewById in initentRight depends
	 * on it.
	 */
	public ChatMsgItemShareAgencyRightView(Context context, AttributeSet attrs) {
		super(context, attrs);

		addView(View.inflate(getContext(), R.layout.chatting_item_agency_right,
				null));
	}

	public ChatMsgItemShareAgencyRightView(Context context) {
		super(context);

		addView(View.inflate(getContext(), R.layout.chatting_item_agency_right,
				null));
	}


	@Override
	public void setData(final ChatMsgEntity mbean, int position,
			boolean isShowTime, onPlayVoiceClickListener listener) {



		if(mbean != null){

			// Here isComMeg compares the sender with ConsUtil.health_chat_id, not the current user
			// id. It gates the send-state display below and picks the avatar destination.
			// send_user_id must be non-null here.
			if (mbean.send_user_id.equals(ConsUtil.health_chat_id)) {
				mbean.isComMeg = true; // 代表左右样式
			} else {
				mbean.isComMeg = false;// 代表左右样式
			}

			mCurrentBean = mbean;

			initentRight();
			initentData(mbean, isShowTime);
		}
	}


	private void initentData(ChatMsgEntity mbean, boolean isShowTime) {
		// This avatar load duplicates the one below. When send_user_image is empty, it is skipped
		// and the later headerimage load is used.
		if (!"".equals(mbean.send_user_image))
		Picasso.with(mActivity).load(mbean.send_user_image)
				.placeholder(R.drawable.headerimage)
				.error(R.drawable.headerimage)
				.transform(SiXinApplication.userHeaderImageTransformation)
				.into(iv_userhead);

		
		if (mbean.send_user_image != null
				&& !"".equals(mbean.send_user_image)) {
			Picasso.with(mActivity)
					.load(mbean.send_user_image)
					.placeholder(R.drawable.headerimage)
					.error(R.drawable.headerimage)
					.transform(SiXinApplication.userHeaderImageTransformation)
					.into(iv_userhead);
		} else {
			Picasso.with(mActivity).load(R.drawable.headerimage)
					.into(iv_userhead);
		}

		tv_username.setText(mbean.send_user_name);
		// Unlike the left row, gt_institution messages keep their name visible. Only gt_oneself
		// messages and messages from the stored user id hide it.
		if (mbean.type != null && mbean.type.equals(ConsUtil.gt_oneself)) {
			tv_username.setVisibility(View.GONE);
		} else if (mbean.send_user_id != null
				&& mbean.send_user_id.equals(SharedPreferencesUtil.getInstance(
						mActivity).getUserId())) {
			tv_username.setVisibility(View.GONE);
		} else {
			tv_username.setVisibility(View.VISIBLE);
		}
		
		
		// For example, send_status 2 shows only the progress bar, 0 hides both, and 1 shows only
		// the resend mark. Any other value leaves the mark hidden by initentRight and the progress
		// bar as it was. Rows with isComMeg false always hide both.
		if (mbean.isComMeg) {
			if (mbean.send_status == 2) {
				iv_chated_mark.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);
			} else if (mbean.send_status == 0) {
				iv_chated_mark.setVisibility(View.GONE);
				progressbar.setVisibility(View.GONE);
			} else if (mbean.send_status == 1) {
				iv_chated_mark.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
			}
		} else {
			iv_chated_mark.setVisibility(View.GONE);
			progressbar.setVisibility(View.GONE);
		}
		
		
		tv_title.setText("机构");
		tv_name.setText(mbean.sharefile_name);
		
		// A null or empty shareMsg_picpath leaves the placeholder shown.
		Picasso.with(mActivity).load("".equals(mbean.shareMsg_picpath) ? null : mbean.shareMsg_picpath)
		.placeholder(R.drawable.share_default).into(iv_icon);
		
		
		if (isShowTime) {
			tv_sendtime.setText(DateUtil.getTimeStr(""
					+ mbean.msg_send_longdate));
			tv_sendtime.setVisibility(View.VISIBLE);
		} else {
			tv_sendtime.setVisibility(View.GONE);
		}

		// This has to come after the visibility step, because setListener checks whether the mark
		// is visible.
		setListener();
	}

	private void setListener() {

		// The resend handler is attached only when the mark is showing. It also does nothing while
		// resendListener is null.
		if (iv_chated_mark.getVisibility() == View.VISIBLE) {
			iv_chated_mark.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (resendListener != null) {
						mActivity.dismissKeyBoard();
						// 判断你当前是否在该群里属于禁言状态
						if (SiXinApplication.ForBidden_Speek
								.contains(mCurrentBean.group_id)) {
							// Both callbacks are empty, so this dialog only informs the user and
							// never resends.
							DialogSingleAsk dialogSingleAsk = new DialogSingleAsk(
									mActivity,
									new OnDialogDoubleClickListener() {
										
										@Override
										public void onClickOk() {
											
										}
										
										@Override
										public void onClickCancel() {
											
										}
									}
									);
							dialogSingleAsk.setTitleText("您已被禁言!");
							dialogSingleAsk.setOKText("确定");
							dialogSingleAsk.show();
						} else {

							DialogDoubleAsk askdialog = new DialogDoubleAsk(
									mActivity, new OnDialogDoubleClickListener() {

										@Override
										public void onClickOk() {
											// The resend runs only when the user confirms. Cancel
											// does nothing.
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
		}

		// Attached only when isLongClick is set. Returning true consumes the press, so the card
		// click does not also fire.
		if (isLongClick) {
			layout_right.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					DialogCopyDelForwarding dialog = new DialogCopyDelForwarding(
							mActivity, mCurrentBean,onDialogCDFListener);
					dialog.show();
					return true;
				}
			});
		}

		layout_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null sharedMsg_id makes the tap a no-op. Otherwise institution details open
				// with that id and no request code.
				if (mCurrentBean.sharedMsg_id != null) {

					Intent intent = new Intent(mActivity,
							InstitutionDetailsActivity.class);
					intent.putExtra("id", mCurrentBean.sharedMsg_id);

					mActivity.startActivity(intent);

				}
			}
			
		});
		
		iv_userhead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unlike the left row, there is no institution branch. Every avatar tap looks the
				// sender up locally. A missing user gets a message dialog, and a user without
				// click permission gets the permission dialog. Otherwise isComMeg chooses
				// ChangeHeaderActivity or DetailMessageActivity, each started with request code
				// 108.
				UserBean user = DBUtil.getUserBeanByUserId(
						mActivity, mCurrentBean.send_user_id);
				if (user != null) {

					if (SiXinApplication.getIns()
							.isCanClickPersionByUserId(mCurrentBean.send_user_id)) {
						if (mCurrentBean.isComMeg) {
							Intent intents = new Intent(mActivity,
									ChangeHeaderActivity.class);
							intents.putExtra("userId",
									mCurrentBean.send_user_id);
							mActivity
									.startActivityForResult(intents,
											108);
						} else {
							Intent intents = new Intent(mActivity,
									DetailMessageActivity.class);
							intents.putExtra("userId",
									mCurrentBean.send_user_id);
							mActivity
									.startActivityForResult(intents,
											108);
						}
					} else {
						SiXinApplication.getIns().showPermissionDialog(
								mActivity);
					}
				} else {
					// 提示查询不到相关用户
					CordovaUtils.ShowMessageDialog(mActivity, 1,
							"找不到该用户");
				}

			}
		});
	}
	
	
	private void initentRight() {

		iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_right);
		tv_username = (TextView) findViewById(R.id.tv_username_right);

		// Hiding the mark on every bind resets the mark state, so only send_status 1 with isComMeg
		// can show it again.
		iv_chated_mark = (ImageView) findViewById(R.id.iv_chatred_mark_right);
		iv_chated_mark.setVisibility(View.GONE);

		progressbar = (ProgressBar) findViewById(R.id.progressbar_right);

		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);

		layout_right = (LinearLayout) findViewById(R.id.re_image_frame_right);
		
		tv_title = (TextView) findViewById(R.id.tv_title_agency_right);
		iv_icon = (ImageView) findViewById(R.id.iv_agency_icon_right);
		tv_name = (TextView) findViewById(R.id.tv_name_agency_right);

	}
}
