/*
 * Shows a contact's profile and lets the user call, message or chat with them. initData first
 * reads the cached DetailDataBean from DBUtil and shows it, then GetDetailDataSocket asks the
 * server for fresh data. On success doGetPersonInfoSuccessed writes the result back into several
 * local tables and redraws the screen. The "Plugin" extra selects a mode: "2" opens the chat at
 * once, and "1" changes how chat and the back key behave. The code needs findViewId before
 * initData, because of btnSendMessage, and initView before setListener, because of the popup
 * views.
 */
package com.norvobex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.DetailDataBean;
import com.norvobex.bean.RemarkBean;
import com.norvobex.bean.RoomInfoBean;
import com.norvobex.bean.SucDetailDataBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.IssLoadingDialog;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.GetUserInfoRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.picassostyle.ImageblurTransform;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.CommonUtil;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 查看详细资料Activity
 */
public class DetailMessageActivity extends TitleActivity implements View.OnClickListener {
	private String TAG = "DetailMessageActivity";

	/**
	 * Built lazily by initPopWindow and then reused for each call prompt.
	 */
	private PopupWindow mPop;

	private LinearLayout llMobile;
	private LinearLayout llPhone;
	private Button btnSendMessage;

	/**
	 * Value of the "Plugin" intent extra; only "1" and "2" are tested, and any other non-empty
	 * value only changes the title-bar back button.
	 */
	private String plugin;
	private String num;

	private String orgName;

	/**
	 * Starts as the cached row for toUserId and is replaced by the server's user object whenever
	 * one arrives.
	 */
	private DetailDataBean detailBean = null;

	private View mPopView = null;

	private ImageView ivImageView;

	private ImageView ivSex;
	private ImageView ivHeadBack;

	private ImageView ivArrowMobile;
	private ImageView ivArrowTelphone;
	private LinearLayout lilayoutTakePhone;
	private TextView tvTakeMobile;
	private TextView tvTakeTel;
	private TextView tvCancleTakePhone;
	/**
	 * Number that the dial rows in the popup will call; showTakePhonePopWindow sets it to
	 * strMobile or strPhone before the popup is shown.
	 */
	private String callPhone;

	private boolean isShowLoading = false;
	private IssLoadingDialog loadingDialog = null;

	private TextView tvName;
	private TextView tvDepartment;
	private TextView tvIntro;
	private TextView tvWork;
	private TextView tvEmail;
	private TextView tvSignature;
	/**
	 * Both numbers are stored as received, even if empty or "null", so the arrow click handlers
	 * check them again before opening the popup.
	 */
	private String strPhone;
	private String strMobile;

	private String toUserId;

	/**
	 * The profile's small image URL, later handed to the picture preview as its small image.
	 */
	private String imageUrl = "";

	private boolean isBigImageLoadingComplete = false;

	private SpannableString msp = null;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@SuppressLint("NewApi")
	@Override
	protected void findViewId() {
		// setFitsSystemWindows only exists from API 14, so older devices skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			layout_view_contenner.setFitsSystemWindows(false);
		}
		// The base title bar is removed and the inflated layout brings its own bar with the same
		// ids, so the base-class title fields below are bound again to views in the new layout.
		layout_view_contenner.removeView(Relayout_titleact);
		addView(View.inflate(this, R.layout.activity_detail_message, null));
		RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.Relayout_titleact);
		rlTitle.setBackgroundResource(R.color.transparent);
		rvLeft = (RelativeLayout) findViewById(R.id.rv_title_left);
		rvRight = (RelativeLayout) findViewById(R.id.rv_title_right);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.title_textview);
		tvRight = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tvLeft = (TextView) findViewById(R.id.tv_back);
		iv_i = (ImageView) findViewById(R.id.iv_fileinfo);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvDepartment = (TextView) findViewById(R.id.tv_department);
		ivArrowMobile = (ImageView) findViewById(R.id.iv_arrow_mobile);
		ivArrowTelphone = (ImageView) findViewById(R.id.iv_arrow_telphone);
		tvIntro = (TextView) findViewById(R.id.tv_jianjie);
		tvWork = (TextView) findViewById(R.id.tv_work);
		tvEmail = (TextView) findViewById(R.id.tv_email);
		tvSignature = (TextView) findViewById(R.id.tv_signature);
		btnSendMessage = (Button) findViewById(R.id.btn_send);
		ivImageView = (ImageView) findViewById(R.id.iv_head);
		ivSex = (ImageView) findViewById(R.id.iv_sex);
		ivHeadBack = (ImageView) findViewById(R.id.iv_head_back);
	}

	@Override
	protected void initView() {
		setTitle("详细资料");
		// The call popup is inflated once here, and its child views are kept for the listeners and
		// for showTakePhonePopWindow.
		mPopView = View.inflate(getApplicationContext(), R.layout.popwindow_takephone, null);

		lilayoutTakePhone = (LinearLayout) mPopView.findViewById(R.id.lilayout_takephone);
		tvTakeMobile = (TextView) mPopView.findViewById(R.id.tv_takeMobile);
		tvTakeTel = (TextView) mPopView.findViewById(R.id.tv_takeTel);
		tvCancleTakePhone = (TextView) mPopView.findViewById(R.id.tv_cancleTakePhone);

	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		toUserId = intent.getStringExtra("userId");// 获取对方id
		orgName = intent.getStringExtra("orgName");
		plugin = intent.getStringExtra("Plugin");

		String strRemarkName = DBUtil.getRemarkName(getApplicationContext(),
				SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId(), toUserId);
		if (strRemarkName != null && !strRemarkName.trim().equals("")) {
		}

		// Cached data is read before any network call, so a known contact can be shown at once.
		detailBean = DBUtil.getDetailData(getApplicationContext(), toUserId);
		// Mode "2": for the user's own id, show a warning, refresh the data, hide the send button
		// and stop. For anyone else with cached data, make sure a one-to-one room row exists, open
		// the chat and finish. That branch does not return, so the block below still runs.
		if (plugin != null && !plugin.equals("") && plugin.equals("2")) {
			if (ConsUtil.user_id != null && toUserId != null) {
				if (ConsUtil.user_id.equals(toUserId)) {
					CordovaUtils.ShowMessageDialog(this, 1, "不能和自己聊天");
					GetDetailDataSocket();
					btnSendMessage.setVisibility(View.GONE);
					return;
				} else {
					if (detailBean != null) {
						RoomInfoBean roominfo = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id,
								ConsUtil.gt_oneself, detailBean.id);
						if (roominfo == null) {
							roominfo = ConsUtil.makeSinglePersonRoomInfoBean(getApplicationContext(), detailBean.id,
									detailBean.username, detailBean.imgUrl);
							DBUtil.insertGroupBean(getApplicationContext(), roominfo);
						}
						turnToChatActivity(detailBean.username, detailBean.id, ConsUtil.gt_oneself, detailBean.imgUrl,
								false, plugin);
						finish();
					} else {
						CordovaUtils.ShowMessageDialog(this, 1, "发起信息失败");
					}
				}

			}
		}

		// Mode "1" with the user's own id only warns and hides the send button. In every other
		// case cached data is drawn first if present, and the server is always asked for fresh
		// data.
		if (plugin != null && !plugin.equals("") && plugin.equals("1") && ConsUtil.user_id != null && toUserId != null
				&& ConsUtil.user_id.equals(toUserId)) {
			CordovaUtils.ShowMessageDialog(this, 1, "不能和自己聊天");
			GetDetailDataSocket();
			btnSendMessage.setVisibility(View.GONE);
		} else {

			if (detailBean != null) {
				doSetPersonData(detailBean, true);
				isShowLoading = false;
			} else {
				isShowLoading = true;
			}
			GetDetailDataSocket();

		}

	}

	@Override
	protected void setListener() {
		ivArrowMobile.setOnClickListener(this);
		ivArrowTelphone.setOnClickListener(this);
		rvLeft.setOnClickListener(this);

		btnSendMessage.setOnClickListener(this);

		ivImageView.setOnClickListener(this);

		tvTakeMobile.setOnClickListener(this);
		mPopView.setOnClickListener(this);
		tvTakeTel.setOnClickListener(this);
		tvCancleTakePhone.setOnClickListener(this);

	}

	/**
	 * Creates the full-screen, focusable popup on first use. It gets a transparent background
	 * drawable, which PopupWindow needs before outside touches or the back key can dismiss it.
	 */
	private void initPopWindow() {
		if (mPop == null) {
		
			mPop = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			// 获取popwindow焦点
			mPop.setFocusable(true);
			// 设置popwindow如果点击外面区域，便关闭。
			mPop.setOutsideTouchable(true);
			// 设置popwindow的样式
			mPop.setAnimationStyle(R.style.animation_pop_top);
			// 设置透明背景
			ColorDrawable dw = new ColorDrawable(0x00000000);
			mPop.setBackgroundDrawable(dw);
			// 刷新状态
			mPop.update();
		}

		// A popup that is still showing is dismissed first, so the caller's showAtLocation never
		// runs on a window that is already shown.
		lilayoutTakePhone.setVisibility(View.VISIBLE);
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	protected void dissmissPop() {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	/**
	 * Both cases reuse the tvTakeTel row and hide tvTakeMobile. The span from 0 to 6 covers
	 * exactly the six-character label, so it is drawn at 15dp while the number after the newline
	 * keeps the default size.
	 */
	protected void showTakePhonePopWindow(boolean isMobile) {
		initPopWindow();
		tvTakeTel.setVisibility(View.VISIBLE);
		tvTakeMobile.setVisibility(View.GONE);
		if (isMobile) {
			msp = new SpannableString("拨打移动电话" + "\n" + strMobile);
			msp.setSpan(new AbsoluteSizeSpan(15, true), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvTakeTel.setText(msp);
			callPhone = strMobile;
		} else {
			msp = new SpannableString("拨打办公电话" + "\n" + strPhone);
			msp.setSpan(new AbsoluteSizeSpan(15, true), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvTakeTel.setText(msp);
			callPhone = strPhone;
		}
		// The anchor view only supplies the window token; Gravity.CENTER with zero offsets centres
		// the full-screen popup.
		mPop.showAtLocation((View) findViewById(R.id.scrollView_detailmessage), Gravity.CENTER, 0, 0);
		AnimUtils.setlayoutVisibleAnim(lilayoutTakePhone, getApplicationContext());

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		// With any non-empty plugin the screen just finishes. Otherwise doClickBack returns the
		// user's image and id to the caller.
		case R.id.rv_title_left:
			if (plugin != null && !plugin.equals("")) {
				finish();
			} else {
				doClickBack();
			}

			break;
		case R.id.iv_head:
			// The preview opens only for a real URL, meaning not null, not empty and not the
			// literal string "null". It gets a one-item list at position 0, with the small URL
			// from imageUrl and the big URL from detailBean.
			if (detailBean != null && detailBean.imgUrl != null
					&& !"".equals(detailBean.imgUrl) && !"null".equals(detailBean.imgUrl)) {
				ArrayList<ChatMsgEntity> beans = new ArrayList<ChatMsgEntity>();
				ChatMsgEntity bean = new ChatMsgEntity();
				bean.imgurl_small = imageUrl;
				if (detailBean != null) {
					bean.imgurl_big = detailBean.imgUrl;
				} else {
					bean.imgurl_big = imageUrl;
				}
				beans.add(bean);
				int position = 0;
				Intent intent1 = new Intent(this, PreviewBigPicActivity.class);
				intent1.putExtra("bigpics", beans);
				intent1.putExtra("position", position);
				intent1.putExtra("hidetitile", true);
				startActivity(intent1);
				overridePendingTransition(R.anim.zoom_in, R.anim.null_anim);
			}

			break;
		case R.id.iv_arrow_mobile:
			// Checked again here because the arrow can still get a click while the number is empty
			// or "null".
			if (strMobile != null && !"".equals(strMobile) && !"null".equals(strMobile)) {
				showTakePhonePopWindow(true);

			}

			break;
		case R.id.iv_arrow_telphone:
			if (strPhone != null && !"".equals(strPhone) && !"null".equals(strPhone)) {
				showTakePhonePopWindow(false);

			}
			break;

		// Same room setup as mode "2" in initData. Mode "1" passes plugin and false to
		// turnToChatActivity, every other mode passes true and null, and the screen stays open.
		case R.id.btn_send:
			if (ConsUtil.user_id != null && toUserId != null) {
				if (ConsUtil.user_id.equals(toUserId)) {
					CordovaUtils.ShowMessageDialog(this, 1, "不能和自己聊天");

				} else {
					if (detailBean != null) {
						RoomInfoBean roominfo = DBUtil.getGroupBeanById(getApplicationContext(), ConsUtil.user_id,
								ConsUtil.gt_oneself, detailBean.id);
						if (roominfo == null) {
							roominfo = ConsUtil.makeSinglePersonRoomInfoBean(getApplicationContext(), detailBean.id,
									detailBean.username, detailBean.imgUrl);
							DBUtil.insertGroupBean(getApplicationContext(), roominfo);
						}

						if (plugin != null && !plugin.equals("") && plugin.equals("1")) {
							turnToChatActivity(detailBean.username, detailBean.id, ConsUtil.gt_oneself,
									detailBean.imgUrl, false, plugin);

						} else {
							turnToChatActivity(detailBean.username, detailBean.id, ConsUtil.gt_oneself,
									detailBean.imgUrl, true, null);
						}

					} else {
						CordovaUtils.ShowMessageDialog(this, 1, "发起信息失败");
					}
				}

			}
			break;
		case R.id.btn_takepic:
			sendSMS(num);
			break;
		case R.id.btn_picalbum:
			CommonUtil.call(num, this);
			break;
		case R.id.Relayout_poptakephone:
			dissmissPop();
			break;
		// Both dial rows call callPhone. ACTION_CALL dials at once rather than opening the dialer,
		// so it needs the CALL_PHONE permission.
		case R.id.tv_takeMobile:

			dissmissPop();
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
			startActivity(intent);
			break;
		case R.id.tv_takeTel:
			dissmissPop();
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone));
			startActivity(intent);

			break;
		case R.id.tv_cancleTakePhone:
			dissmissPop();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a key press is handled. Note that here only plugin "1"
		// finishes directly, unlike the title back button, which does so for any non-empty plugin.
		// The event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (plugin != null && !plugin.equals("") && plugin.equals("1")) {
				finish();
			} else {
				doClickBack();
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing while no profile is loaded. Otherwise it finishes with result code 108, and the
	 * data carries userImg and userId only when imgUrl is non-empty, else it is null.
	 */
	private void doClickBack() {
		Intent data = null;
		if (detailBean != null) {
			if (detailBean != null && detailBean.imgUrl != null && !"".equals(detailBean.imgUrl)) {
				data = new Intent();
				data.putExtra("userImg", detailBean.imgUrl);
				data.putExtra("userId", detailBean.id);
			}
			setResult(108, data);
			finish();
		}
	}

	private void sendSMS(String num) {
		// An smsto: URI with ACTION_SENDTO opens a messaging app with num as the recipient.
		Uri smsToUri = Uri.parse("smsto:" + num);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		startActivity(intent);
	}

	private void GetDetailDataSocket() {
		// Sends the current user's id and the target id. A result_code of 1 counts as success, and
		// any other code shows result_msg as a toast. Errors and raw-string replies are ignored,
		// and a loading dialog shows while the request runs.
		RequestManager.getInstance().sendRequest(
				new GetUserInfoRequest(ConsUtil.user_id, toUserId).withResponse(SucDetailDataBean.class,
						new AppCallback<SucDetailDataBean>() {
							@Override
							public void callback(SucDetailDataBean result) {
								if (1 == result.result_code) {
									doGetPersonInfoSuccessed(result);
								} else {
									showToast(result.result_msg);
								}
							}

							@Override
							public void onError(Exception e) {

							}

							@Override
							public void callbackString(String str) {
							}

						}), new LoadingDialogImpl(DetailMessageActivity.this, "获取个人详情..."));

	}

	/**
	 * 请求个人信息成功
	 */
	private void doGetPersonInfoSuccessed(SucDetailDataBean result) {
		if (result != null) {
			if (1 == result.result_code) {

				// If the reply has no user object, the earlier detailBean is kept and drawn again.
				if (result.user != null) {
					detailBean = result.user;
				}

				doSetPersonData(detailBean, false);

			}
		}

	}

	/**
	 * isFromDB is true when the data came from the local cache. When it is false, the fresh data
	 * is also written into the detail, user, recent-contact, image and code tables.
	 */
	private void doSetPersonData(DetailDataBean user, boolean isFromDB) {

		// The header background is a blurred copy of the small image, loaded only when imgUrl is
		// non-null and smallImageUrl is not empty.
		if (user.imgUrl != null) {
			if (!"".equals(user.smallImageUrl)) {
				ImageblurTransform imageblurTransform = new ImageblurTransform(getApplicationContext());
				Picasso.with(getApplicationContext()).load(user.smallImageUrl).transform(imageblurTransform)
						.into(ivHeadBack);
			}
			imageUrl = user.smallImageUrl;
		}

		if (!isFromDB) {
			DBUtil.insertMyDetail(getApplicationContext(), user);
			DBUtil.updateUserBeanById(getApplicationContext(), user.smallImageUrl, user.postname, user.phone_no, user.tel_no, user.id);
			DBUtil.updateRecentUserBean(getApplicationContext(), user.phone_no, user.tel_no, ConsUtil.user_id,
					user.id);
			DBUtil.updateRecentUserHeadImage(getApplicationContext(), user.smallImageUrl, ConsUtil.user_id, user.id);
			// imageUrl here is the small URL set just above, or its earlier value when imgUrl was
			// null.
			DBUtil.updateUserImage(getApplicationContext(), imageUrl, user.id);
			DBUtil.updateUserCodeByUserId(getApplicationContext(), user.code, user.id);
			String strRemarkName = user.remark;
			// Set to true on every server refresh, whether or not anything changed.
			ConsUtil.isGroupChange = true;
			// A remark is stored only when it is non-blank after trimming, keyed by the logged-in
			// user and toUserId.
			if (strRemarkName != null && !strRemarkName.trim().equals("")) {
				RemarkBean remarkBean = new RemarkBean();
				remarkBean.userid = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
				remarkBean.beremark_userid = toUserId;
				remarkBean.remark_name = strRemarkName;
				DBUtil.insertRemarkBean(getApplicationContext(), remarkBean);
			}
		}

		// Example: a user named Li whose login_email is li@x shows as "Li(li@x)"; null parts show
		// as the text "null".
		tvName.setText(user.username + "(" + user.login_email + ")");

		// Only the exact value "女" gets the female icon; any other value, including null, gets the
		// male icon.
		if (user.sex != null) {
			if (user.sex.equals("女")) {
				ivSex.setImageResource(R.drawable.icon_nv);

			} else {
				ivSex.setImageResource(R.drawable.icon_nan);
			}
		} else {
			ivSex.setImageResource(R.drawable.icon_nan);
		}

		// When the department is missing, empty or "null", the orgName extra from the launching
		// intent is shown instead.
		if (user.bmname != null && !"".equals(user.bmname) && !"null".equals(user.bmname)) {
			tvDepartment.setText(user.bmname);

		} else {
			tvDepartment.setText(orgName);
		}
		if (user.gsname != null && !"".equals(user.gsname) && !"null".equals(user.gsname)) {
			tvIntro.setText(user.gsname);

		}

		if (user.postname != null && !"".equals(user.postname) && !"null".equals(user.postname)) {
			tvWork.setText(user.postname);

		} else {
			tvWork.setText("职位未定义");
		}

		if (user.phone_no != null && !"".equals(user.phone_no) && !"null".equals(user.phone_no)) {
			// A mobile number of exactly "*" is treated like a missing one: grey icon and not
			// clickable.
			if (user.phone_no.equals("*")) {
				ivArrowMobile.setClickable(false);
				ivArrowMobile.setImageResource(R.drawable.telephone_click_false);
			} else {
				ivArrowMobile.setClickable(true);
				ivArrowMobile.setImageResource(R.drawable.telephone_click_true);

			}
		} else {
			ivArrowMobile.setImageResource(R.drawable.telephone_click_false);
			ivArrowMobile.setClickable(false);
		}
		strPhone = user.tel_no;
		strMobile = user.phone_no;

		// Unlike the mobile check above, any non-empty office number that is not "null" enables
		// the arrow.
		if (user.tel_no != null && !"null".equals(user.tel_no) && !"".equals(user.tel_no)) {
			ivArrowTelphone.setClickable(true);
			ivArrowTelphone.setImageResource(R.drawable.phone_click_true);

		} else {
            ivArrowTelphone.setImageResource(R.drawable.phone_click_false);
			ivArrowTelphone.setClickable(false);

		}
		try {
			if (user.email != null && !"".equals(user.email)) {
				tvEmail.setText(user.email);

			} else {
				tvEmail.setText("");
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		try {
			if (user.signature != null && !"".equals(user.signature)) {
				tvSignature.setText(user.signature);
				// The signature row is only ever made visible here. An empty signature clears the
				// text but leaves the row's visibility as it was.
				findViewById(R.id.ll_signature).setVisibility(View.VISIBLE);
			} else {
				tvSignature.setText("");
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK and a known toUserId leads to a lookup of the stored
		// remark name.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				if (toUserId != null) {
					String strRemarkName = DBUtil.getRemarkName(getApplicationContext(),
							SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId(), toUserId);
					if (strRemarkName != null && !strRemarkName.trim().equals("")) {
					}
				}
			}
			break;

		default:
			break;
		}
	}

}
