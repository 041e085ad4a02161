/*
 * Renders one chat message whose text is a JSON doctor card, and opens a chat with that doctor
 * when the card is tapped. setData works out whether the message was sent by the current user,
 * binds child views through initentRight, then calls initentData. initentData parses the text into
 * the doctor field, fills the avatar, status marks, card and time, and finally calls setListener.
 * setListener wires resend, long-click and card taps. A card tap runs doctorConfirm, which makes a
 * server request. Its callback converts the doctor with makedoctor and starts the chat screen
 * through turnToChatActivity.
 */
package com.norvobex.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvobex.R;
import com.norvobex.activity.ChatMessageActivitys;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.Doctor;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.dialog.DialogSingleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.interfaces.onPlayVoiceClickListener;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowDocConfirmRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

public class ChatMsgItemUsercardLeftView extends ChatMsgItemBaseView{
	// 头像
	public CircleImageView iv_userhead;
	// 用户昵称
	public TextView tv_username;
	// 发送时间
	public TextView tv_sendtime;
	// 失败标签
	public ImageView iv_chated_mark;
	// 正在发送标签
	public ProgressBar progressbar;

	/**
	 * Last message bound to this view; the resend dialog hands it to resendListener.onResend.
	 */
	public ChatMsgEntity mCurrentBean = null;

	private ImageView iv_icon;

	private TextView tv_name;

	private TextView tv_title;

	private LinearLayout layout_right;

	/**
	 * The layout is inflated and attached here, so the findViewById calls in initentRight can only
	 * find the card's views after construction.
	 */
	public ChatMsgItemUsercardLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View customRight = View.inflate(getContext(), R.layout.chatting_item_usercard_right, null);
		addView(customRight);
	}
	public ChatMsgItemUsercardLeftView(Context context) {
		super(context);
		View customRight = View.inflate(getContext(), R.layout.chatting_item_usercard_right, null);
		addView(customRight);
	}
	
	/**
	 * A null message is ignored. isComMeg is true only when send_user_id equals ConsUtil.user_id,
	 * and that flag later decides whether the sending spinner or the failure mark can appear.
	 * Views are bound before they are filled.
	 */
	@Override
	public void setData(ChatMsgEntity mbean, int position,
			boolean isShowTime, onPlayVoiceClickListener listener) {
		if (mbean != null) {
			if (mbean.send_user_id.equals(ConsUtil.user_id)){
				mbean.isComMeg=true;
			}else{
				mbean.isComMeg = false;

			}
			mCurrentBean = mbean;
			initentRight();
			initentData(mbean, isShowTime);
		}
	}
	/**
	 * Replaced on every bind from the message text; click handlers read it when clicked, so they
	 * use the latest bound card.
	 */
	public Doctor doctor;
	private void initentData(ChatMsgEntity mbean, final boolean isShowTime) {
		Gson gson = new Gson();
		// The message text is expected to be a JSON form of Doctor; every later card field comes
		// from this object.
		doctor = gson.fromJson(mbean.text,Doctor.class);
		// Sender avatar: a non-empty URL is loaded with a circle transform. Otherwise ConsUtil.sex
		// "1" picks the woman drawable, any other non-empty value the man drawable, and an empty
		// value the woman drawable.
		if (mbean.send_user_image != null && !"".equals(mbean.send_user_image)) {
			Picasso.with(mActivity)
			.load(mbean.send_user_image)
			.placeholder(R.drawable.headerimage)
			.error(R.drawable.headerimage)
			.transform(SiXinApplication.picassoCircleTransform)
			.into(iv_userhead);
		} else {
			if (!TextUtils.isEmpty(ConsUtil.sex)){
				if (ConsUtil.sex.equals("1")){
					Picasso.with(mActivity)
							.load(R.drawable.sparrow_woman_doctor)
							.into(iv_userhead);
				}else{
					Picasso.with(mActivity)
							.load(R.drawable.sparrow_man_doctor)
							.into(iv_userhead);
				}
			}else{
				Picasso.with(mActivity)
						.load(R.drawable.sparrow_woman_doctor)
						.into(iv_userhead);
			}
		}
		
		// The title is made visible only when the type is not gt_oneself and the sender is not the
		// stored user id. Otherwise its visibility is left as it already was.
		if ((mbean.type == null || !mbean.type
				.equals(ConsUtil.gt_oneself))
				&& (mbean.send_user_id == null || !mbean.send_user_id
						.equals(SharedPreferencesUtil
								.getInstance(mActivity).getUserId()))) {
			tv_title.setVisibility(View.VISIBLE);
		}
		
		
		// For the user's own messages, send_status 2 shows the spinner, 0 shows neither mark and 1
		// shows the failure mark. Any other value leaves both as they were.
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

		// Empty doctor name or department fall back to fixed placeholder text.
		if(TextUtils.isEmpty(doctor.fullname)){
			tv_title.setText("--");
		}else{
			tv_title.setText(doctor.fullname);
		}
		if(TextUtils.isEmpty(doctor.departmentName)){
			tv_name.setText("暂无部门");
		}else{
			tv_name.setText(doctor.departmentName);
		}

		// Card icon: a logo URL wins. Without one, an empty sex or "0" gives the man drawable and
		// any other value the woman drawable. This mapping differs from the header's, where "1"
		// means woman.
		if(TextUtils.isEmpty(doctor.logo)){
			if(TextUtils.isEmpty(doctor.sex)){
				Picasso.with(mActivity).load(R.drawable.sparrow_man_doctor).into(iv_icon);
			}else{
				if(doctor.sex.equals("0")){
					Picasso.with(mActivity).load(R.drawable.sparrow_man_doctor).into(iv_icon);
				}else{
					Picasso.with(mActivity).load(R.drawable.sparrow_woman_doctor).into(iv_icon);
				}
			}
		}else{
			Picasso.with(mActivity)
					.load(doctor.logo)
					.placeholder(R.drawable.sparrow_man_doctor)
					.into(iv_icon);
		}

		if (isShowTime) {
			// msg_send_longdate is turned into a string before DateUtil formats it.
			tv_sendtime.setText(DateUtil.getTimeStr(""
					+ mbean.msg_send_longdate));
			tv_sendtime.setVisibility(View.VISIBLE);
		} else {
			tv_sendtime.setVisibility(View.GONE);
		}
		
		// Must run after the status marks are set, because setListener checks the failure mark's
		// visibility.
		setListener();
	}
	
	
	private void setListener(){
		// The resend handler is attached only while the failure mark is visible; nothing here
		// clears an earlier one.
		if (iv_chated_mark.getVisibility() == View.VISIBLE) {
			iv_chated_mark.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (resendListener != null) {
						mActivity.dismissKeyBoard();
						// A group in ForBidden_Speek gets a one-button notice and no resend.
						// Otherwise a confirm dialog calls onResend with mCurrentBean when OK is
						// pressed.
						if(SiXinApplication.ForBidden_Speek.contains(mCurrentBean.group_id)){
							final DialogSingleAsk dialog = new DialogSingleAsk(
									mActivity, new OnDialogDoubleClickListener() {

										public void onClickOk() {
										}

										public void onClickCancel() {
										}
									});

							dialog.setTitleText("您已被禁言!");
							dialog.setOKText("确定");
							dialog.show();							
						}else{
							final DialogDoubleAsk askdialog = new DialogDoubleAsk(
									mActivity, new OnDialogDoubleClickListener() {

										public void onClickOk() {
											resendListener
													.onResend(mCurrentBean);
										}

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
		if (isLongClick) {
			// Returning true consumes the long press, so it does nothing else.
			layout_right.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
		}
		layout_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When communicationid is empty, it is filled from communicationId on the shared
				// doctor object, so doctorConfirm sees the filled value.
				if(TextUtils.isEmpty(doctor.communicationid)){
					doctor.communicationid = doctor.communicationId;
				}
				Log.e("TAG",doctor.communicationid+"聊天IA ");
				doctorConfirm(doctor);
			}
		});
	}
	/**
	 * Sends the doctor id, the current user id and "1". Codes "0" and "-2" both open the chat,
	 * preferring the doctor returned by the server over the card's own. Other codes do nothing,
	 * and a request error shows a failure dialog.
	 */
	private void doctorConfirm(final Doctor doctor) {

		RequestManager.getInstance()
				.sendRequest(new SparrowDocConfirmRequest(doctor.id, ConsUtil.user_id,"1")
						.withResponse(HealthBaseBean.class,
								new AppCallback<HealthBaseBean>() {
									@Override
									public void callback(HealthBaseBean data) {
										if ("0".equals(data.code)) {
											if (data.data.doctor != null) {
												turnToChatActivity(doctor.fullname,
														doctor.communicationid,
														ConsUtil.gt_oneself,
														doctor.userLogo, 1, false,
														makedoctor(data.data.doctor));
											} else {
												turnToChatActivity(doctor.fullname,
														doctor.communicationid,
														ConsUtil.gt_oneself,
														doctor.userLogo, 1, false,
														makedoctor(doctor));
											}
										} else if (data.code.equals("-2")) {
											if (data.data.doctor != null) {
												turnToChatActivity(doctor.fullname,
														doctor.communicationid,
														ConsUtil.gt_oneself,
														doctor.userLogo, 1, false,
														makedoctor(data.data.doctor));
											} else {
												// Passes communicationId, not communicationid; the
												// two match whenever the click handler filled
												// communicationid from it.
												turnToChatActivity(doctor.fullname,
														doctor.communicationId,
														ConsUtil.gt_oneself,
														doctor.userLogo, 1, false,
														makedoctor(doctor));
											}

										}

									}

									@Override
									public void callbackString(String result) {

									}

									@Override
									public void onError(Exception e) {
										CordovaUtils.ShowMessageDialog(mActivity,
												0, "医生信息获取失败");
									}
								}));
	}

	/**
	 * Copies the chat-bean doctor into the home-bean type the chat screen receives. Several fields
	 * are renamed, such as id to userid, phone to userphone and logo to userLogo.
	 */
	public com.norvobex.bean.homebean.Doctor makedoctor(Doctor data) {
		com.norvobex.bean.homebean.Doctor doctor = new com.norvobex.bean.homebean.Doctor();
		doctor.userid = data.id;
		doctor.isFollow = data.isFollow;
		doctor.userphone = data.phone;
		doctor.roleName = data.roleName;
		doctor.accid = data.accId;
		doctor.acctoken = data.accId;
		doctor.chatNum = data.chatNum;
		doctor.communicationid = data.communicationid;
		doctor.departmentname = data.departmentName;
		doctor.experience = data.experience;
		doctor.fullname = data.fullname;
		doctor.hospitaladdress = data.hospitaladdress;
		doctor.hospitalname = data.hospitalName;
		doctor.isPrivate = data.isPrivate;
		doctor.latitude = data.latitude;
		doctor.longitude = data.longitude;
		// acctoken ends up as data.acctoken, because this assignment comes after the accId one
		// above.
		doctor.acctoken = data.acctoken;
		doctor.qrcode = data.qrcode;
		doctor.sex = data.sex;
		doctor.skilful = data.skilful;
		doctor.userLogo = data.logo;
		return doctor;
	}

	/**
	 * The extra keys here are what the chat screen reads. putExtra accepts the home-bean doctor,
	 * so that type is Serializable or Parcelable.
	 */
	public void turnToChatActivity(String groupname, String groupid,String grouptype,
								   String image, int notread, boolean isreturnmain,
								   com.norvobex.bean.homebean.Doctor data) {
		Intent intent = new Intent(mActivity,
				ChatMessageActivitys.class);
		intent.putExtra("chatroom_title", groupname);
		intent.putExtra("chatroom_id", groupid);
		intent.putExtra("chatroom_type",grouptype);
		intent.putExtra("chatroom_image", image);
		intent.putExtra("chatroom_notread_num", notread);
		intent.putExtra("isreturn_maintab", isreturnmain);
		intent.putExtra("doctor",data);
		mActivity.startActivity(intent);
	}



	/**
	 * Looks up the card's child views by id in the inflated layout. The failure mark is hidden
	 * first, so it shows only when send_status is 1.
	 */
	private void initentRight() {
		iv_userhead = (CircleImageView) findViewById(R.id.iv_userhead_right);
		tv_username = (TextView) findViewById(R.id.tv_username_right);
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
