/*
 * Final signup screen: it shows the user's name, a second text field and sex for confirmation and
 * submits them to the server, then moves on according to the caller's devices value. start passes
 * phone, data and devices as extras. initData reads them, prefills the fields and locks the ones
 * already known. Tapping the button checks that the name is not empty and calls signUp. A response
 * with code "0" posts a delayed message to handler, which picks the next screen.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.bean.Data;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowCommitUserInfoRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.SharedPreferencesUtil;

public class SparrowSignUpFourthActivity extends TitleActivity implements View.OnClickListener {

    private EditText etName, etChinaCode;
    private Button btNext;
    private TextView healthSignupAddress;
    private String phone;
    private String personCode;
    private String name;
    private String addressCode;
    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2;
    private Data data;
    private final int IntentLogin = 22;
    private int devices = 0;
    private String sex = "0";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. devices later picks
     * the route: 1, 2, or any other value.
     */
    public static void start(Context context, String phone, Data data,int Devices) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowSignUpFourthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", data);
        intent.putExtra("phone", phone);
        intent.putExtra("devices",Devices);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        // The layout is added before the lookups below, which search the attached view hierarchy.
        addView(View.inflate(this, R.layout.sparrow_regist_fouth, null));
        etName = (EditText) findViewById(R.id.et_name);
        etChinaCode = (EditText) findViewById(R.id.et_china_code);
        healthSignupAddress = (TextView) findViewById(R.id.health_signup_address);
        btNext = (Button) findViewById(R.id.bt_next);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioButton1 = (RadioButton) findViewById(R.id.radio1);
        radioButton2 = (RadioButton) findViewById(R.id.radio2);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        // Precondition: the "data" extra must be set, because its fields are read below without a
        // null check.
        data = (Data) intent.getSerializableExtra("data");
        devices = intent.getIntExtra("devices",0);
        addressCode = String.valueOf(data.orgId);
        // A non-empty fullName is shown read-only. Otherwise the field is editable so the user can
        // type a name.
        if (!(data.fullName == null) && !"".equals(data.fullName)) {
            etName.setEnabled(false);
            etName.setText(data.fullName);
        } else {
            etName.setEnabled(true);
        }
        // The same rule applies to idCard: a known value is locked, and a missing or empty one
        // leaves an empty, editable field.
        if (!"".equals(data.idCard) && !(data.idCard == null)) {
            etChinaCode.setText(data.idCard);
            etChinaCode.setEnabled(false);
        } else {
            etChinaCode.setText("");
            etChinaCode.setEnabled(true);
        }
        // Only sex "1" selects the second radio button and changes sex. Null or any other value
        // keeps the default "0".
        if (!(data.sex == null)) {
            if ("1".equals(data.sex)) {
                sex = "1";
                radioButton2.setChecked(true);
            }

        }
        // orgId 999 shows a fixed community label instead of data.orgName. The title and button
        // text are the same in both branches.
        if (999 == data.orgId) {
            tvTitle.setText("进入麻雀");
            healthSignupAddress.setText("其他社区");
            btNext.setText("进入麻雀");
        } else {
            tvTitle.setText("进入麻雀");
            btNext.setText("进入麻雀");
            healthSignupAddress.setText(data.orgName);
        }
        // Any non-zero devices value replaces the title and button text set above, so this check
        // must come after them.
        if (devices != 0){
            tvTitle.setText("完善信息");
            btNext.setText("完善信息");
        }

    }

    @Override
    protected void setListener() {
        btNext.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
        healthSignupAddress.setOnClickListener(this);
        // sex is taken from the checked button's label. A label equal to "男" gives "0" and any
        // other label gives "1", so the server value depends on the layout's button texts.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton r = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                String toString = r.getText().toString();
                if ("男".equals(toString)) {
                    sex = "0";
                } else {
                    sex = "1";
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.bt_next:
                // Both values are trimmed. Only the name is required; the second field may be
                // empty and is still sent.
                name = etName.getText().toString().trim();
                personCode = etChinaCode.getText().toString().trim();
                if (personCode == null) {
                    personCode = "";
                }
                // An empty name shows an error snackbar and sends no request.
                if (!TextUtils.isEmpty(name)) {
                    signUp(phone, name, personCode, sex);
                } else {
                    getErrorSnackBar("您的姓名不能为空").show();
                }
                break;
        }
    }

    /**
     * 注册
     */
    private void signUp(String phone, String name, String personCode, String sex) {
        // The request runs through RequestManager with a loading dialog, and its outcome arrives
        // in the callbacks below.
        RequestManager.getInstance().sendRequest(new SparrowCommitUserInfoRequest(phone, name, personCode, sex)
                .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean result) {
                        // Only code "0" counts as success. Any other code shows the server's
                        // message, and the user stays on this screen to retry.
                        if ("0".equals(result.code)) {
                            getSucSnackBar("确认成功").show();
                            // A 1000 ms delay keeps the success snackbar visible before
                            // navigation, which then goes through handler's IntentLogin case.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(IntentLogin);
                                }
                            }, 1000);

                        } else {
                            getErrorSnackBar(result.message).show();
                        }
                    }

                    @Override
                    public void callbackString(String result) {

                    }

                    @Override
                    public void onError(Exception error) {
                        // On a request error the exception text is shown as a toast, and the
                        // screen stays open.
                        showToast(error.toString());
                    }
                }), new LoadingDialogImpl(this, "正在完善"));
    }

    /**
     * Created without a Looper argument, the Handler binds to the looper of the thread that builds
     * the activity, so the navigation in its callback runs there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case IntentLogin:
                    // devices 1 opens SparrowInHospitalActivity and closes this screen, and
                    // devices 2 only closes it. Any other value saves the confirm status as true,
                    // then opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and a fade transition.
                    if (devices == 1){
                        Intent intent = new Intent(getApplicationContext(), SparrowInHospitalActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (devices == 2){
                        finish();
                    }else {
                        SharedPreferencesUtil.getInstance(getApplicationContext()).putConfirmStatus(true);
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_alpha_0_to_1, R.anim.fade_alpha_1_to_0);
                    }
                    break;
            }
            // Returning false also passes the message to Handler.handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

}
