/*
 * Fills a left-side chat row that shares an institution card. setData sets the entity's isComMeg
 * flag and looks up the child views. It then fills the avatar, sender name, card title, card name
 * and card picture, and the optional time. Listeners are installed last. Tapping the card opens
 * the institution details. Tapping the avatar leads to institution details, a profile screen, a
 * permission dialog or a not-found message, depending on the message type, the local database and
 * a permission check.
 */
package com.norvobex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

/**
 * 1。视图创建
 * 2。图片加载
 * 3。点击事件的处理
 */

public class ChatMsgItemShareAgencyLeftView extends ChatMsgItemBaseView {

	/**
	 * Entity from the latest setData call. The click handlers read this field when they fire, so
	 * they act on the row's current entity.
	 */
	public ChatMsgEntity mCurrentBean = null;

	public TextView tv_username,tv_sendtime;
	public CircleImageView iv_userhead;
	private TextView tv_title,tv_name;
	private ImageView iv_icon;

	private LinearLayout layout_left;
    
	/**
	 * Both constructors inflate the same left layout as a child, which initentLeft's lookups then
	 * search.
	 */
	public ChatMsgItemShareAgencyLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		addView(View.inflate(getContext(), R.layout.chatting_item_agency_left,
				null));
	}

	public ChatMsgItemShareAgencyLeftView(Context context) {
		super(context);
		addView(View.inflate(getContext(), R.layout.chatting_item_agency_left,
				null));
	}


	@Override
	public void setData(final ChatMsgEntity mbean, int position,
			boolean isShowTime, onPlayVoiceClickListener listener) {
		if(mbean != null){
			// send_user_id is dereferenced, so it must be non-null here. The flag is true only for
			// messages from ConsUtil.user_id. The avatar click later uses it to choose
			// ChangeHeaderActivity over DetailMessageActivity.
			if (mbean.send_user_id.equals(ConsUtil.user_id)) {
				mbean.isComMeg = true; // 代表左右样式
			} else {
				mbean.isComMeg = false;// 代表左右样式
			}

			mCurrentBean = mbean;
			// The views are looked up before any data is written, because initentData and
			// setListener use these fields.
			initentLeft();
			initentData(mbean, isShowTime);
		}
	}


	private void initentData(final ChatMsgEntity mbean, boolean isShowTime) {
		if (mbean.send_user_image != null
				&& !"".equals(mbean.send_user_image)) {
			Picasso.with(mActivity)
					.load(mbean.send_user_image)
					.placeholder(R.drawable.headerimage)
					.error(R.drawable.headerimage)
					.transform(SiXinApplication.userHeaderImageTransformation)
					.into(iv_userhead);

		} else {
			// With no sender image, the default avatar follows the global ConsUtil.chatsex, not
			// this message. "0" picks sparrow_man, and any other value picks sparrow_woman.
			if (ConsUtil.chatsex.equals("0")) {
				Picasso.with(mActivity).load(R.drawable.sparrow_man)
						.into(iv_userhead);
			} else {
				Picasso.with(mActivity).load(R.drawable.sparrow_woman)
						.into(iv_userhead);
			}

		}

		tv_username.setText(mbean.send_user_name);
		
		// The name is hidden for gt_oneself and gt_institution messages and for messages from the
		// stored user id. It is shown only otherwise.
		if (mbean.type != null && mbean.type.equals(ConsUtil.gt_oneself)) {
			tv_username.setVisibility(View.GONE);
		} else if (mbean.type != null
				&& mbean.type.equals(ConsUtil.gt_institution)) {
			tv_username.setVisibility(View.GONE);
		} else if (mbean.send_user_id != null
				&& mbean.send_user_id.equals(SharedPreferencesUtil.getInstance(
						mActivity).getUserId())) {
			tv_username.setVisibility(View.GONE);
		} else {
			tv_username.setVisibility(View.VISIBLE);
		}
		
		tv_title.setText("机构");
		tv_name.setText(mbean.sharefile_name);
		
		// A null or empty shareMsg_picpath leaves the placeholder shown.
		Picasso.with(mActivity).load("".equals(mbean.shareMsg_picpath) ? null : mbean.shareMsg_picpath)
		.placeholder(R.drawable.share_default).into(iv_icon);
		
		if (isShowTime) {
			// The long date is turned into a string by concatenation before formatting, for
			// example 1500 becomes "1500".
			tv_sendtime.setText(DateUtil.getTimeStr(""
					+ mbean.msg_send_longdate));
			tv_sendtime.setVisibility(View.VISIBLE);
		} else {
			tv_sendtime.setVisibility(View.GONE);
		}

		setListener();
	}

	private void setListener() {

		// Returning true consumes the long press, so no ordinary click follows it.
		if (isLongClick) {
			layout_left.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					DialogCopyDelForwarding dialog = new DialogCopyDelForwarding(
							mActivity, mCurrentBean,onDialogCDFListener);
					dialog.show();
					return true;
				}
			});
		}

		layout_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null sharedMsg_id makes the tap do nothing. A non-null one starts the details
				// screen without a request code.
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
				
				if (mCurrentBean.type != null
						&& mCurrentBean.type
								.equals(ConsUtil.gt_institution)) {
					// CLEAR_TOP clears the activities above an existing instance of the details
					// screen in the task. Here the group id, not sharedMsg_id, is passed as "id",
					// with request code 109.
					Intent intent = new Intent(mActivity,
							InstitutionDetailsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("id", mCurrentBean.group_id);
					mActivity.startActivityForResult(
							intent,
							109);
				} else {
					// A sender missing from the local database gets a message dialog. A sender
					// without click permission gets the permission dialog. Otherwise isComMeg
					// picks the screen, both with request code 108.
					UserBean user = DBUtil.getUserBeanByUserId(
							mActivity, mCurrentBean.send_user_id);
					if (user != null) {

						if (SiXinApplication.getIns()
								.isCanClickPersionByUserId(mCurrentBean.send_user_id)) {
							if (mCurrentBean.isComMeg) {
								Intent intents = new Intent(
										mActivity,
										ChangeHeaderActivity.class);
								intents.putExtra("userId",
										mCurrentBean.send_user_id);
								mActivity
										.startActivityForResult(
												intents,
												108);
							} else {
								Intent intents = new Intent(
										mActivity,
										DetailMessageActivity.class);
								intents.putExtra("userId",
										mCurrentBean.send_user_id);
								mActivity
										.startActivityForResult(
												intents,
												108);
							}
						} else {
							SiXinApplication.getIns()
									.showPermissionDialog(mActivity);
						}
					} else {
						// 提示查询不到相关用户
						CordovaUtils.ShowMessageDialog(mActivity, 1,
								"找不到该用户");
					}
				}
			
			}
		});
	}
	
	
	private void initentLeft() {

		iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_left);
		tv_username = (TextView) findViewById(R.id.tv_username_left);
		tv_sendtime = (TextView) findViewById(R.id.tv_sendtime);

		layout_left = (LinearLayout) findViewById(R.id.re_image_frame_left);
		
		tv_title = (TextView) findViewById(R.id.tv_title_agency_left);
		iv_icon = (ImageView) findViewById(R.id.iv_agency_icon_left);
		tv_name = (TextView) findViewById(R.id.tv_name_agency_left);

	}

}
