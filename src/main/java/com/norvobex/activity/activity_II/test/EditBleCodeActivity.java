/*
 * Lets the user enter a code for a Bluetooth device and submit it to the server. start() launches
 * the screen with "name" and "address" extras. Through TitleActivity's hooks, findViewId inflates
 * the body and finds its views, and initView fills them from the extras. Tapping the right title
 * area sends the text together with the first comma-separated address in a
 * HealthUpdateBlueCodeRequest. Only a successful callback saves the code to SharedPreferencesUtil
 * and closes the screen.
 */
package com.norvobex.activity.activity_II.test;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthUpdateBlueCodeRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ToastAlone;

public class EditBleCodeActivity extends TitleActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView tvTime;
    private EditText editText;
    private ImageView ivScan;
    private String name;
    private String address;

    /**
     * Both extras are read back in initView under the same keys.
     */
    public static void start(Context context, String name, String address) {

        Intent intent = new Intent(context, EditBleCodeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        context.startActivity(intent);


    }


    @Override
    protected void findViewId() {
        // addView places the inflated body in TitleActivity's layout, so the findViewById calls
        // below can find its views.
        addView(View.inflate(getApplicationContext(), R.layout.activity_edit, null));
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        editText = (EditText) findViewById(R.id.edit_text);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
    }

    @Override
    protected void initView() {
        // initView uses the views found in findViewId, so that hook must already have run.
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        tvName.setText(name);
        // For the label compared here, the time text and scan icon are hidden and the edit box is
        // shown.
        if (name.equals("设备号")) {
            tvTime.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            ivScan.setVisibility(View.GONE);
            editText.setText("");
        }
        editText.setText("L01000");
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
        // Taps on tvTime and ivScan reach onClick but match no case, so they fall to default and
        // do nothing.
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
                // Declared final so the anonymous callback below can store the same text on
                // success.
                final String three = editText.getText().toString();
                // An empty field shows a toast and returns before any request is sent.
                if (TextUtils.isEmpty(three)) {
                    ToastAlone.showToast(this, "内容不能为空");
                    return;
                }
                // Only the part before the first comma is sent; for "A,B" that is "A", and a
                // string with no comma is sent whole.
                String[] addresses = address.split(",");
                RequestManager.getInstance().sendRequest(
                        new HealthUpdateBlueCodeRequest(three, addresses[0])
                                .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                                    @Override
                                    public void callback(HealthBaseBean healthBaseBean) {
                                        // The code is saved locally only after the server
                                        // responds, then the screen closes; onError does nothing,
                                        // so on failure the screen stays open.
                                        SharedPreferencesUtil.getInstance(getApplicationContext()).putBleCode(three);
                                        finish();
                                    }

                                    @Override
                                    public void callbackString(String data) {

                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }
                                })
                );


                break;
            default:
                break;
        }

    }
}
