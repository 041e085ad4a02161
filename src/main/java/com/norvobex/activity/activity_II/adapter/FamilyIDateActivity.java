/*
 * Shows the latest health readings of one family member whose FamilyBean is passed in under the
 * "familybean" Intent extra. Each onResume sends a request keyed by that member's phone, and
 * settext routes each returned item into one of four TextViews by its type. The back button and
 * the back key both start MainActivity and close this screen with a fade. The name bar opens
 * UpdateFamilyActivity with the same bean.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.FamilyBean;
import com.norvobex.bean.HealthBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthrelationshipsdateRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;

public class FamilyIDateActivity extends TitleActivity implements View.OnClickListener{
	/**
	 * Null until initData reads it from the Intent; myrelationships checks for null and sends
	 * nothing while it is unset.
	 */
	private FamilyBean familybean;

	private TextView userBloodPressure;
	@Override protected void onResume()
	{
		super.onResume();

		// The query runs on every resume, so the readings are fetched again each time the screen
		// returns to the foreground.
		myrelationships();

	}

	@Override
	protected void findViewId() {
		addView(View.inflate(this, R.layout.activity_family_date, null));
		// With swipe-back off, the back button or the back key is the way out, and both route to
		// MainActivity.
		setSwipeBackEnable(false);
		tvTitle.setText("家人数据");
		act_family_name.setVisibility(View.VISIBLE);

		// These four views are written only by settext, so a reading type that never arrives keeps
		// the layout's own text.
		userBloodPressure=(TextView)findViewById(R.id.userBloodPressure);
		userHeartRate=(TextView)findViewById(R.id.userHeartRate);
		userSleep=(TextView)findViewById(R.id.userSleep);
		userTemperature=(TextView)findViewById(R.id.userTemperature);


	}

	@Override
	protected void initView() {
		iv_right.setImageResource(R.drawable.family_right);
	}
	private TextView userHeartRate;
	private TextView userSleep;
	private TextView userTemperature;
	@Override
	protected void initData() {
		familybean = (FamilyBean) getIntent().getSerializableExtra("familybean");
		// The launching Intent must carry a FamilyBean under "familybean". The name is wrapped in
		// parentheses, so a fullname of "Li" shows "(Li)".
		act_family_name_text.setText("("+familybean.fullname+")");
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
				// Back does more than finish: it starts MainActivity with ConsUtil.mainname, then
				// closes this screen with a fade.
				MainActivity.start(getApplicationContext(), ConsUtil.mainname);
				finish();
				overridePendingTransition(R.anim.fade_alpha_0_to_1,R.anim.fade_alpha_1_to_0);
				break;
			case R.id.iv_right:
				AddFamilyActivity.start(getApplicationContext());
				break;
			case R.id.act_family_name:
				Intent it = new Intent();
				it.setClass(this, UpdateFamilyActivity.class);
				// The same bean this screen received is handed to the edit screen.
				it.putExtra("familybean", familybean);
				startActivity(it);
				break;
		}
	}

	// 查询家人的最近健康数据
	public void myrelationships(){

		if (familybean != null){
			// The request is keyed by the member's phone. Errors are ignored and leave the views
			// unchanged.
			RequestManager.getInstance().sendRequest(new HealthrelationshipsdateRequest(familybean.phone).withResponse(HealthBean.class, new AppCallback<HealthBean>() {
				@Override
				public void callback(HealthBean result) {
					// Only code "0" counts as success; any other code leaves the views as they
					// were, with no message.
					if ("0".equals(result.code)) {

						if (result.data != null && result.data.size() > 0) {

							// Items are applied in order, so if two items share a type the later
							// one overwrites the earlier text.
							for (int i = 0; i < result.data.size(); i++) {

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
	}

	private void settext(FamilyBean familyBean){
		// Null items are skipped.
		if (familyBean != null && !familyBean.equals("")){
			// Types other than the four known strings are ignored. The text is value followed
			// directly by unit, so value "72" with unit "bpm" shows "72bpm".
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

	// Home 键不处理，返回键回到主页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// true means the key event is consumed; the Home key falls through with this value and no
		// action.
		boolean handled = true;
		if (keyCode != KeyEvent.KEYCODE_HOME) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				MainActivity.start(getApplicationContext(), ConsUtil.mainname);
				finish();
				overridePendingTransition(R.anim.fade_alpha_0_to_1,R.anim.fade_alpha_1_to_0);
			} else {
				// Keys other than Home and Back get the superclass behaviour.
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}


}
