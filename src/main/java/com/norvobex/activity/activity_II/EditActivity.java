/*
 * Shows a one-field editor whose mode is picked by the "name" label passed in the intent. Labels
 * containing "时间" get a date picker, "设备号" gets a text field plus a scan button, and any other
 * label gets a plain text field. On the title-bar confirm, the text is either returned to the
 * caller through setResult or, when the "complete" extra is true, checked for some labels and
 * stored in the shared ConsUtil.updatePersonInfoBean before the screen closes. The static
 * ConsUtil.scanString is cleared in findViewId and copied into the text field on every onResume,
 * so any value placed there while another screen is on top shows up on return.
 */
package com.norvobex.activity.activity_II;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.main.ProtocolActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.IdCardUtil;
import com.norvobex.utile.NumberFormatCheckUtils;
import com.norvobex.utile.ToastAlone;
import com.norvobex.view.picker.DatePickerDialog;
import com.norvobex.view.picker.DateUtil;
import com.norvobex.zxing.CaptureActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditActivity extends TitleActivity implements View.OnClickListener {

	private TextView tvName, tvTime;
	private EditText editText;
	private ImageView ivScan;
	private Dialog dateDialog;
	private String name;
	private LinearLayout linearinfor;

	Calendar calendar;
	private final static int REQUESTCODE = 1;
	// 判断是不是基本信息完善页面传来
	private boolean complete = false;
	// 标记点击的是否是时间
	private boolean isTime = false;

	/**
	 * Both start helpers open this screen with the extras on the intent.
	 */
	public static void start(Context context, String name) {
		Intent intent = new Intent();
		intent.setClass(context, EditActivity.class);
		// With no "complete" extra, initView falls back to false, so confirm hands the text back
		// through setResult instead of storing it in the bean.
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	/**
	 * Passing complete as true makes confirm write into ConsUtil.updatePersonInfoBean and finish
	 * without returning a result.
	 */
	public static void start(Context context, String name, boolean complete) {
		Intent intent = new Intent();
		intent.setClass(context, EditActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("complete", complete);
		context.startActivity(intent);
	}

	@Override
	protected void findViewId() {
		// The layout must be added before the lookups below, because those ids only exist inside
		// the inflated layout.
		addView(View.inflate(getApplicationContext(), R.layout.activity_edit, null));
		tvName = (TextView) findViewById(R.id.tv_name);
		tvTime = (TextView) findViewById(R.id.tv_time);
		editText = (EditText) findViewById(R.id.edit_text);
		ivScan = (ImageView) findViewById(R.id.iv_scan);
		linearinfor = (LinearLayout) findViewById(R.id.linearinfor);

		calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		SiXinApplication.getIns().addActivity(this);

		// Clearing the shared scan value means the first onResume shows an empty field rather than
		// text left over from an earlier screen.
		ConsUtil.scanString = "";
	}

	@Override
	protected void initView() {

		name = getIntent().getStringExtra("name");
		tvName.setText(name);
		// The extra info row is shown only for the "姓名" and "身份证号" labels.
		if (name.equals("姓名") | name.equals("身份证号")) {
			linearinfor.setVisibility(View.VISIBLE);
		} else {
			linearinfor.setVisibility(View.GONE);
		}
		// This uses contains rather than equals, so any label with "时间" in it takes date mode, and
		// it is checked before the "设备号" case.
		if (name.contains("时间")) {
			tvTime.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			ivScan.setVisibility(View.GONE);
			isTime = true;
		} else if (name.equals("设备号")) {
			tvTime.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			ivScan.setVisibility(View.VISIBLE);
			isTime = false;
			editText.setText("");
		} else {
			tvTime.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			ivScan.setVisibility(View.GONE);
			isTime = false;
		}
		complete = getIntent().getBooleanExtra("complete", false);

		tvTitle.setText("填写信息");
		tvRight.setText("完成");

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		rvRight.setOnClickListener(this);
		rvLeft.setOnClickListener(this);
		tvTime.setOnClickListener(this);
		ivScan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_title_left:
			finish();
			break;
		case R.id.rv_title_right:
			// In date mode, a non-empty date just closes the screen, because the picker callback
			// has already written it into medicalDate and no result is returned.
			if (isTime) {
				String time = tvTime.getText().toString();
				if (TextUtils.isEmpty(time)) {
					ToastAlone.showToast(this, "内容不能为空");
				} else {
					finish();
					break;
				}
			}
			String content = editText.getText().toString();
			// isCorrect returns 0 for a valid number; any other value shows its error text and
			// keeps the screen open. In complete mode the number is checked a second time by
			// isChinaPersonNumLegal.
			if (name.equals("身份证号")) {
				IdCardUtil idCardUtil = new IdCardUtil(content);
				if (0 != idCardUtil.isCorrect()) {
					CordovaUtils.ShowMessageDialog(EditActivity.this, 1, idCardUtil.getErrMsg());
					break;
				}
			}
			// Empty text never reaches either the result or the bean; the user gets a dialog and
			// stays on the screen.
			if (!TextUtils.isEmpty(content)) {
				if (!complete) {
					Intent intent = new Intent();
					intent.putExtra("result", content);
					// Result code 2 is what the callers match to read the "result" extra.
					setResult(2, intent);
					finish();
				} else {
					// Each label maps to one bean field. If a format check fails, the method
					// returns before finish so the user can correct the text. A label with no case
					// still reaches finish without storing anything.
					switch (name) {
					case "姓名":
						ConsUtil.updatePersonInfoBean.fullName = content;
						break;
					case "国籍":
						ConsUtil.updatePersonInfoBean.nationality = content;
						break;
					case "民族":
						ConsUtil.updatePersonInfoBean.nation = content;
						break;
					case "语言":
						ConsUtil.updatePersonInfoBean.language = content;
						break;
					case "身份证号":
						if (NumberFormatCheckUtils.isChinaPersonNumLegal(content)) {
							ConsUtil.updatePersonInfoBean.idCard = content;
						} else {
							CordovaUtils.ShowMessageDialog(EditActivity.this, 1, "请填写正确格式");
							return;
						}

						break;
					case "职业":
						ConsUtil.updatePersonInfoBean.occupation = content;
						break;
					case "现居住地址":
						ConsUtil.updatePersonInfoBean.location = content;
						break;
					case "电子邮箱":
						if (NumberFormatCheckUtils.isEmailLegal(content)) {
							ConsUtil.updatePersonInfoBean.email = content;
						} else {
							CordovaUtils.ShowMessageDialog(EditActivity.this, 1, "请填写正确格式");
							return;
						}

						break;
					case "既往病史":
						ConsUtil.updatePersonInfoBean.medicalHistory = content;
						break;
					case "昵称":
						ConsUtil.updatePersonInfoBean.fullName = content;
						break;
					case "紧急联系人":
						ConsUtil.updatePersonInfoBean.emergencyContact = content;
						break;
					case "紧急联系人电话":
						if (NumberFormatCheckUtils.isChinaPhoneLegal(content)) {
							ConsUtil.updatePersonInfoBean.emergencyPhone = content;
						} else {
							CordovaUtils.ShowMessageDialog(EditActivity.this, 1, "请填写正确格式");
							return;
						}
						break;
					case "家族病史":
						ConsUtil.updatePersonInfoBean.familyHistory = content;
						break;
					case "传染病史":
						ConsUtil.updatePersonInfoBean.infectiousDiseasesHistory = content;
						break;
					case "日常用药情况":

						break;
					case "药物过敏史":
						ConsUtil.updatePersonInfoBean.drugAllergyHistory = content;
						break;
					case "手术史":
						ConsUtil.updatePersonInfoBean.surgeryHistory = content;
						break;
					case "输血史":
						ConsUtil.updatePersonInfoBean.bloodTransfusionHistory = content;
						break;
					}
					finish();
				}
			} else {
				CordovaUtils.ShowMessageDialog(EditActivity.this, 1, "内容不能为空!");
			}

			break;

		case R.id.tv_time:
			// The picker opens on today's year, month and day, whatever date was picked before.
			showDateDialog(DateUtil.getDateForString(DateUtil.getToday()));
			break;

		case R.id.iv_scan:
			CaptureActivity.start(this, "2", "1");
			break;
		}

	}

	private void showDateDialog(List<Integer> date) {

		DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
		builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
			@Override
			public void onDateSelected(int[] date) {
				// Month and day values of 9 or less get a leading zero, so month 3 and day 12 give
				// "-03-12". The same string goes to both the label and the bean.
				tvTime.setText(date[0] + "-" + ((date[1] > 9) ? date[1] : "0" + date[1]) + "-"
						+ ((date[2] > 9) ? date[2] : "0" + date[2]));
				ConsUtil.updatePersonInfoBean.medicalDate = date[0] + "-" + ((date[1] > 9) ? date[1] : "0" + date[1]) + "-"
						+ ((date[2] > 9) ? date[2] : "0" + date[2]);

			}

			@Override
			public void onCancel() {

			}
		}).setSelectYear(date.get(0) - 1).setSelectMonth(date.get(1) - 1).setSelectDay(date.get(2) - 1);
		// Today's year, month and day are passed to the builder as its maximums.
		builder.setMaxYear(DateUtil.getYear());
		builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
		builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
		dateDialog = builder.create();
		dateDialog.show();
	}

	@Override
	protected void onResume() {
		// The field is refilled from ConsUtil.scanString on every resume, so text typed before
		// leaving the screen is replaced by the shared value when the user comes back.
		editText.setText(ConsUtil.scanString);
		super.onResume();
	}
}
