/*
 * Shows the logged-in user's own latest health readings, using the same layout and the same
 * type-to-view routing as the family-member screen. findViewId reads the login name from
 * SharedPreferencesUtil, and initData fetches the readings by that name and shows
 * ConsUtil.realName in the name bar. The back button only finishes. The right icon opens
 * AddFamilyItemActivity, and the name bar opens AddFamilyActivity.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.FamilyBean;
import com.norvobex.bean.HealthBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthMyrelationshipsRequest;
import com.norvobex.net.Request.HealthrelationshipsdateRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;

public class FamilyMy_DateActivity extends TitleActivity implements View.OnClickListener{
	private String username;
	private String userId;
	@Override protected void onResume()
	{
		super.onResume();
		// Runs on every resume, separately from the one-time readings query sent from initData.
		doRequestmyrelationships();
	}
	@Override
	protected void findViewId() {
		addView(View.inflate(this, R.layout.activity_family_date, null));
		// Reuses the family data layout, so the same four view ids are present.
		tvTitle.setText("最近数据");
		act_family_name.setVisibility(View.VISIBLE);

		userBloodPressure=(TextView)findViewById(R.id.userBloodPressure);
		userHeartRate=(TextView)findViewById(R.id.userHeartRate);
		userSleep=(TextView)findViewById(R.id.userSleep);
		userTemperature=(TextView)findViewById(R.id.userTemperature);
		// initData passes username to myrelationships, so the login name must be read before that
		// query is sent.
		username=SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();

		userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();

	}

	@Override
	protected void initView() {
		iv_right.setImageResource(R.drawable.family_right);
	}
	private TextView userBloodPressure;
	private TextView userHeartRate;
	private TextView userSleep;
	private TextView userTemperature;
	@Override
	protected void initData() {
		// The readings are fetched once here, not again on resume as on the family screen.
		myrelationships(username);
		// realName is shown as is, without the parentheses the family screen adds around a
		// member's name.
		act_family_name_text.setText(ConsUtil.realName);
	}

	@Override
	protected void setListener() {
		tvLeft.setOnClickListener(this);
		act_family_name.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_back:
				// Back just closes this screen; it does not start MainActivity as the family
				// screen does.
				finish();
				break;
			case R.id.iv_right:
				Intent it = new Intent();
				it.setClass(this,AddFamilyItemActivity.class);
				startActivity(it);
				break;
			case R.id.act_family_name:
				AddFamilyActivity.start(getApplicationContext());
				break;


		}
	}




	public void doRequestmyrelationships() {
		// The request is sent only when ConsUtil.user_id is neither null nor empty.
		if (!(ConsUtil.user_id==null||ConsUtil.user_id.equals(""))){
			RequestManager.getInstance().sendRequest(new HealthMyrelationshipsRequest(ConsUtil.user_id).withResponse(HealthBean.class, new AppCallback<HealthBean>() {
				@Override
				public void callback(HealthBean result) {
					if ("0".equals(result.code)) {

						if (result.data != null && result.data.size() > 0) {
						}

					}
				}

				@Override
				public void onError(Exception e) {

				}

				@Override
				public void callbackString(String result) {
					Log.e("TAG", "我的关系列表" + result);

				}
			}));

		}
	}

	// 查询自己的最近健康数据
	public void myrelationships(String username){
		// Logs the login name used as the query key.
		Log.e("TAG",username+"<-----------------");
		// Same request type the family screen sends with a member's phone; here the login name is
		// passed instead.
		RequestManager.getInstance().sendRequest(new HealthrelationshipsdateRequest(username).withResponse(HealthBean.class, new AppCallback<HealthBean>() {
			@Override
			public void callback(HealthBean result) {
				// Only code "0" is handled; errors and other codes leave the views unchanged.
				if ("0".equals(result.code)) {
					Log.e("TAG","长度:=====》"+(result.data!=null?result.data.size():0));
					if (result.data!=null&&result.data.size()>0) {

						// Items are applied in order, so the last item of each type decides that
						// view's text.
						for (int i=0;i<result.data.size();i++){

							settext(result.data.get(i));
						}
					}

				}
			}

			@Override
			public void onError(Exception e) {

			}

			@Override
			public void callbackString(String result) {
				Log.e("TAG", "我的关系列表" + result);

			}
		}));
	}

	private void settext(FamilyBean familyBean){
		// Null items are skipped.
		if (familyBean != null && !familyBean.equals("")){
			// Each known type fills its view with value and unit joined, for example "36.5" and
			// "℃" give "36.5℃". Unknown types are ignored.
			if (familyBean.type.equals("userBloodPressure")){
				userBloodPressure.setText(familyBean.value+familyBean.unit);
			}else if (familyBean.type.equals("userHeartRate")){
				userHeartRate.setText(familyBean.value+familyBean.unit);
			}else if (familyBean.type.equals("userSleep")){
				userSleep.setText(familyBean.value+familyBean.unit);
			}else if (familyBean.type.equals("userTemperature")){
				userTemperature.setText(familyBean.value+familyBean.unit);
			}
		}

	}
}
