/*
 * Edit screen for one family member passed in the "familybean" extra. initData fills the name,
 * ID-card and phone fields from that bean, and every resume reloads the relationship options with
 * doRequestrelationships, which fills data_list and the picker labels in list. Choosing in
 * setmarry stores the option id in relationship. Save goes through addfamily, which caches the
 * field texts and disables the button before doRequestMyDetails validates and sends them with the
 * bean's id; delete sends the bean's id. Both successful requests open AddFamilyItemActivity and
 * finish. onLayoutChange moves the form down when the window shrinks by more than a third of the
 * screen.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DateBean;
import com.norvobex.bean.FamilyBean;
import com.norvobex.bean.HealthBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.HealthAddFamilyRequest;
import com.norvobex.net.Request.HealthDeleMyrelationshipsRequest;
import com.norvobex.net.Request.HealthrelationshipsRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.NumberFormatCheckUtils;
import com.norvobex.view.CustomEditView;

import java.util.ArrayList;
import java.util.List;

public class UpdateFamilyActivity extends TitleActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    private TextView add_fullname, add_idCard, spinner;
    private CustomEditView add_phone;
    private String fullname, idCard, phone;
    private String userName;
    private Button add_family_btn, del_family_btn;
    private String relationship;
    private MyAdapterSpinner _MyAdapter;
    private List<FamilyBean> data_list;
    private List<String> list = new ArrayList<>();
    private RelativeLayout relation, addfamily;
    /**
     * Threshold for keyboard detection, one third of screenHeight, set in findViewId.
     */
    private int keyHeight = 0;
    private FamilyBean familybean;
    private int screenHeight = 0;

    public static void start(Context context) {
        Intent stIntent = new Intent();
        stIntent.setClass(context, UpdateFamilyActivity.class);
        stIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(stIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doRequestrelationships();

    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.activity_upinfor, null));
        SiXinApplication.getIns().addActivity(this);

        tvTitle.setText("修改信息");
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // Example: a 1920 px tall screen gives keyHeight 640, so only a bottom change above 640 px
        // counts as the keyboard.
        keyHeight = screenHeight / 3;

        spinner = (TextView) findViewById(R.id.spinner2);

        add_fullname = (TextView) findViewById(R.id.add_fullname);
        add_idCard = (TextView) findViewById(R.id.add_idCard);
        add_phone = (CustomEditView) findViewById(R.id.add_phone);
        add_family_btn = (Button) findViewById(R.id.add_family_btn);
        del_family_btn = (Button) findViewById(R.id.del_family_btn);
        del_family_btn.setVisibility(View.VISIBLE);
        relation = (RelativeLayout) findViewById(R.id.relation);
        relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard first so it does not cover the picker that setmarry
                // opens.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(UpdateFamilyActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                setmarry();

            }
        });

        addfamily = (RelativeLayout) findViewById(R.id.addfamily);
        addfamily.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(UpdateFamilyActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Returning false lets the touch continue to the click listener set in
                // setListener.
                return false;
            }
        });


    }

    /**
     * Relationship picker built from list. The choice stores the option's id in relationship while
     * the spinner shows its name. If data_list is still null, picking an item does nothing.
     */
    public void setmarry() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (data_list == null) {
                    return;
                }
                // options1 indexes data_list directly, which holds because list was built from
                // data_list in the same order.
                String s = data_list.get(options1).urelationship;
                relationship = data_list.get(options1).id;
                Log.e("TAG", relationship + "<===================");

                spinner.setText(s);


            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setSubCalSize(20)
                .setContentTextSize(18)
                .setSubmitColor(0xFF5CC6AC)
                .setCancelColor(0xFF5CC6AC)
                .setSelectOptions(1, 1, 1)
                .isCenterLabel(true)
                .isDialog(false)
                .build();

        pvOptions.setPicker(list);
        pvOptions.show();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        System.out.println(oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom);
        System.out.println(left + " " + top + " " + right + " " + bottom);

        // Both bottoms must be non-zero so the first layout pass, where oldBottom is 0, is not
        // taken for a keyboard change. A drop larger than keyHeight counts as the keyboard
        // opening; a rise larger than keyHeight counts as it closing.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            //监听到键盘弹起
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) addfamily.getLayoutParams();
            lp1.topMargin = getResources().getDimensionPixelSize(R.dimen.login_height);
            addfamily.requestLayout();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            //监听到键盘收起
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) addfamily.getLayoutParams();
            lp2.topMargin = 0;
            addfamily.requestLayout();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // relationship starts as the bean's urelationship and is replaced by the picked option id
        // when the user chooses from the picker.
        familybean = (FamilyBean) getIntent().getSerializableExtra("familybean");
        if (familybean != null && !familybean.equals("")) {
            add_fullname.setText(familybean.fullname);
            add_idCard.setText(familybean.idCard);
            add_phone.setText(familybean.phone);
            relationship = familybean.urelationship;
        }

    }

    @Override
    protected void setListener() {
        add_family_btn.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        del_family_btn.setOnClickListener(this);
        addfamily.setOnClickListener(this);
    }


    public void doRequestMyDetails() {
        // The short-circuit || skips equals when user_id is null, so a null user_id sends nothing
        // here.
        if ((ConsUtil.user_id == null || ConsUtil.user_id.equals("")) == false
                && (ConsUtil.user_id == null || ConsUtil.user_id.equals("")) == false) {

            // Each failed check shows a toast and re-enables the button disabled in addfamily.
            // Checks run in order: name, ID card and phone must be non-empty, then the ID-card and
            // phone formats are validated.
            if (add_fullname.getText().toString() == null | add_fullname.getText().toString().equals("")) {
                showToast("请填写亲人姓名");
                add_family_btn.setEnabled(true);
            } else if (add_idCard.getText().toString() == null | add_idCard.getText().toString().equals("")) {
                showToast("请填写亲人身份证号码");
                add_family_btn.setEnabled(true);
            } else if (add_phone.getText().toString() == null | add_phone.getText().toString().equals("")) {
                showToast("请填写亲人手机号码");
                add_family_btn.setEnabled(true);
            } else if (NumberFormatCheckUtils.isChinaPersonNumLegal(add_idCard.getText().toString()) == false) {
                showToast("身份证号格式不正确");
                add_family_btn.setEnabled(true);
            } else if (NumberFormatCheckUtils.isChinaPhoneLegal(add_phone.getText().toString()) == false) {
                showToast("手机号码格式不正确");
                add_family_btn.setEnabled(true);
            } else {
                RequestManager.getInstance().sendRequest(new HealthAddFamilyRequest
                        (ConsUtil.user_id, relationship, fullname, idCard, phone, familybean.id).withResponse(DateBean.class, new AppCallback<DateBean>() {
                    @Override
                    public void callback(DateBean result) {
                        // On success it opens the family list and closes; on a server error the
                        // button is re-enabled. A network error re-enables it as well.
                        if ("0".equals(result.code)) {
                            Intent intent = new Intent(UpdateFamilyActivity.this, AddFamilyItemActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            add_family_btn.setEnabled(true);
                            showToast(result.message);
                        }
                    }

                    @Override
                    public void callbackString(String str) {

                    }

                    @Override
                    public void onError(Exception e) {
                        add_family_btn.setEnabled(true);
                        showToast("网络异常，请稍后重试");
                    }
                }));
            }

        }
    }

    public void doRequestrelationships() {
        if ((ConsUtil.user_id == null || ConsUtil.user_id.equals("")) == false) {
            RequestManager.getInstance().sendRequest(new HealthrelationshipsRequest
                    ().withResponse(HealthBean.class, new AppCallback<HealthBean>() {
                @Override
                public void callback(HealthBean result) {
                    if ("0".equals(result.code)) {
                        // Only a non-empty list replaces data_list and rebuilds list; otherwise
                        // the previous options stay. The spinner label comes from familybean,
                        // which must already be set from the extra.
                        if (result.data.size() > 0) {
                            data_list = result.data;
                            list.clear();
                            spinner.setText(familybean.urelationshipName);
                            for (int i = 0; i < data_list.size(); i++) {
                                list.add(data_list.get(i).urelationship);
                            }
                        }
                    }
                }

                @Override
                public void callbackString(String str) {

                }

                @Override
                public void onError(Exception e) {

                }
            }));
        }
    }

    /**
     * Deletes by the given id for ConsUtil.user_name. A failure re-enables the add button and
     * shows the server message; a network error changes nothing.
     */
    public void dodelemyrelationships(String id) {
        RequestManager.getInstance().sendRequest(new HealthDeleMyrelationshipsRequest
                (ConsUtil.user_name, id)
                .withResponse(DateBean.class, new AppCallback<DateBean>() {
                    @Override
                    public void callback(DateBean result) {
                        if ("0".equals(result.code)) {
                            Intent intent = new Intent(UpdateFamilyActivity.this, AddFamilyItemActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            add_family_btn.setEnabled(true);
                            showToast(result.message);
                        }
                    }

                    @Override
                    public void callbackString(String str) {
                        Log.e("TAG", "我的关系列表" + str);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }));
    }

    /**
     * Disabling the button blocks repeat taps until validation or the request re-enables it, or
     * the screen finishes on success.
     */
    public void addfamily() {
        fullname = add_fullname.getText().toString();
        idCard = add_idCard.getText().toString();
        phone = add_phone.getText().toString();
        add_family_btn.setEnabled(false);
        doRequestMyDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.add_family_btn:
                addfamily();
                break;
            case R.id.del_family_btn:
                // Deletion always targets the bean received in the extra.
                dodelemyrelationships(familybean.id);
                break;
            default:
                break;
        }
    }
}
