/*
 * Shows the app version, a red marker when an update status has been saved, and service contact
 * details that are fetched from the server. It also offers a manual version check and a popup for
 * calling the service phone. initData posts doRequestUpdate, which fills the email and phone
 * fields. A tap on the phone row copies that text into strPhone and shows the popup, and the
 * popup's call item dials it. A tap on the version row sets the shared UpdateHandler to mode MT
 * before sending the version request, and doProcessUpdate acts on the reply only while that mode
 * still holds.
 */
package com.norvobex.activity;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.SucServiceInfoBean;
import com.norvobex.bean.SucVersionBean;
import com.norvobex.db.DBUtil;
import com.norvobex.helper.UpdateHandler;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.service.ContactService;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.CommonUtil;
import com.norvobex.utile.PhoneInfo;
import com.norvobex.utile.SharedPreferencesUtil;

import java.util.HashMap;

public class AboutOurActivity extends TitleActivity implements View.OnClickListener {
	private TextView tVersion,textviewPhone,textviewEmail;
	private LinearLayout llVersioin, llGuide, llServicePhone;
	/**
	 * strPhone is captured when the phone row is tapped and is then used for both the popup label
	 * and the dial, so both always show the same number.
	 */
	private String strPhone,appversion;
	/**
	 * Created lazily on the first showTakePhonePopWindow call and reused for every later show.
	 */
	private PopupWindow mPop;
	private LinearLayout lilayoutTakephone;
	private TextView tvTakeMobile, tvTakeTel, tvCancleTakePhone;
	private ImageView ivRediconAboutsixin;
	private View mPopView = null;
	@Override
	protected void initView() {
		setTitle("关于司信");
		// The popup content is inflated once here with no parent, and its children are looked up
		// now so setListener can register them before any popup exists.
		mPopView = View.inflate(getApplicationContext(), R.layout.popwindow_takephone, null);
		lilayoutTakephone = (LinearLayout) mPopView.findViewById(R.id.lilayout_takephone);
		tvTakeMobile = (TextView) mPopView.findViewById(R.id.tv_takeMobile);
		tvTakeTel = (TextView) mPopView.findViewById(R.id.tv_takeTel);
		tvCancleTakePhone = (TextView) mPopView.findViewById(R.id.tv_cancleTakePhone);
		
		
	}

	@Override
	protected void findViewId() {
		addView(View.inflate(this, R.layout.activity_about_our, null));
		tVersion = (TextView) findViewById(R.id.tv_version);
		ivRediconAboutsixin=(ImageView) findViewById(R.id.iv_redicon_aboutsixin);
		textviewPhone = (TextView) findViewById(R.id.textview_phone);
		textviewEmail = (TextView) findViewById(R.id.textview_email);
		llVersioin = (LinearLayout) findViewById(R.id.ll_versioin);
		llGuide = (LinearLayout) findViewById(R.id.ll_guide);
		llServicePhone = (LinearLayout) findViewById(R.id.ll_servicePhone);
	}

	@Override
	protected void initData() {
		 // The version name gets a "v" prefix, so a version name of 2.1 is shown as "v2.1".
		 tVersion.setText("v" + PhoneInfo.getAppVersion(this));
		 String updateapkstatus=SharedPreferencesUtil.getInstance(getApplicationContext()).getUpdateApkStatus();
		 // Any stored status, including an empty string, shows the red marker; only null hides it.
		 if(updateapkstatus!=null){
			 ivRediconAboutsixin.setVisibility(View.VISIBLE);
		 }else{
			 ivRediconAboutsixin.setVisibility(View.GONE);
		 }
		 // Runs the contact-info request 10 ms later on the inherited handler_share rather than
		 // inline in initData.
		 handler_share.postDelayed(new Runnable() {
				@Override
				public void run() {
					doRequestUpdate();
				}
			}, 10);
	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
		llVersioin.setOnClickListener(this);
		llGuide.setOnClickListener(this);
		llServicePhone.setOnClickListener(this);
		tvTakeMobile.setOnClickListener(this);
		mPopView.setOnClickListener(this);
		tvTakeTel.setOnClickListener(this);
		tvCancleTakePhone.setOnClickListener(this);
	}
	private void initPopWindow() {
		if (mPop == null) {
			// -1 is MATCH_PARENT for both width and height, and true makes the window focusable.
			mPop = new PopupWindow(mPopView, -1, -1, true);
			mPop.setFocusable(true);
			mPop.setOutsideTouchable(true);
			mPop.setAnimationStyle(R.style.animation_pop_top);
			// A background drawable, here fully transparent, is needed for outside touches to
			// dismiss a PopupWindow.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			mPop.setBackgroundDrawable(dw);
			mPop.update();
		}
		
		// Hides the inner layout so the show animation starts from a hidden state, and dismisses
		// any popup that is already showing before it is shown again.
		lilayoutTakephone.setVisibility(View.GONE);
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}

	}

	protected void dissmissPop() {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}
	
	protected void showTakePhonePopWindow() {
		initPopWindow();
		tvTakeTel.setVisibility(View.VISIBLE);
		tvTakeMobile.setVisibility(View.GONE);
		
		tvTakeTel.setText("拨打服务电话" + "\n" + strPhone);
		// The anchor is only used to get a window token, and the popup is centred over the screen.
		mPop.showAtLocation((View) findViewById(R.id.ll_about_our), Gravity.CENTER, 0, 0);
		AnimUtils.setlayoutVisibleAnim(lilayoutTakephone, getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_title_left:
			finish();
			break;

		case R.id.ll_servicePhone:
			// The row does nothing while the text is empty or still the "未填写" placeholder, for
			// example when the info request failed or returned a null serviceTel.
			if(!TextUtils.isEmpty(textviewPhone.getText().toString())&&!textviewPhone.getText().toString().equals("")&&!textviewPhone.getText().toString().equals("未填写")){
			strPhone=textviewPhone.getText().toString();
			showTakePhonePopWindow();
			}
			break;
		case R.id.ll_versioin:
			// The mode must be set before the request is sent, because doProcessUpdate drops
			// replies received in any other mode.
			UpdateHandler.getInstance(getApplicationContext()).setMode(UpdateHandler.Mode.MT);
			dogetVersionBySocket();
			break;

		case R.id.Relayout_poptakephone:
		case R.id.tv_cancleTakePhone: {
			dissmissPop();
		}
			break;
		case R.id.tv_takeTel: {
			dissmissPop();
			// Dials the number saved at the last tap on the phone row, not the text currently in
			// textviewPhone.
			CommonUtil.call(strPhone, this);
        }
			break;

		default:
			break;
		}

	}
	
	@Override
	public void doClickForcedUpdateAPKCancleBtn(boolean isForce) {
		super.doClickForcedUpdateAPKCancleBtn(isForce);
	}
	
	private void dogetVersionBySocket() {
		// The local database version is sent as contactsversion together with the app version.
		String version = DBUtil.getDBversion(this);
		HashMap<String, String> map = new HashMap<String, String>();
		appversion = PhoneInfo.getAppVersion(this);
		map.put("version", PhoneInfo.getAppVersion(this) + "");
		map.put("device", "1");
		map.put("type", "2");
		map.put("contactsversion", version);
		ContactService service = new ContactService();
		// Errors and string replies are ignored, so a failed check gives the user no feedback.
		service.doVersionUpdate(this, map, new AppCallback<SucVersionBean>() {

			@Override
			public void onError(Exception ex) {

			}

			@Override
			public void callback(SucVersionBean aucbean) {
				doProcessUpdate(aucbean);
			}

			@Override
			public void callbackString(String str) {

			}
		});
	}

	private void doProcessUpdate(SucVersionBean result) {
		UpdateHandler handler = UpdateHandler.getInstance(this);
		// UpdateHandler is a shared instance, so if other code changes its mode before the reply
		// arrives, the result is not shown.
		if (handler.getMode() == UpdateHandler.Mode.MT) {
			getVersionBySocketResult(result);
		}

	}
	
	
	
	private void doRequestUpdate() {
		ContactService service = new ContactService();
		HashMap<String, String> map = new HashMap<String, String>();
		// Sent with an empty parameter map.
		service.getAboutSixinInfo(this, map, new AppCallback<SucServiceInfoBean>() {

			@Override
			public void onError(Exception ex) {
			
			}

			@Override
			public void callback(SucServiceInfoBean result) {
				// Only result_code 1 updates the fields, and a null email or phone leaves the
				// current text as it is.
				if (result.result_code == 1) {
					if(result.object.serviceEmail!=null){
					textviewEmail.setText(result.object.serviceEmail);
					}
					if(result.object.serviceTel!=null){
					textviewPhone.setText(result.object.serviceTel);
					}
				}

			}

			@Override
			public void callbackString(String str) {

			}
		});
	}
	
}
