/*
 * Shows the same add-family form of name, ID card number, phone and a server-supplied
 * relationship, and submits it to the server. onResume loads the relationships into data_list and
 * its parallel label list and picks a default; setmarry opens a picker whose choice sets the
 * relationship id. The save button copies the inputs into fields through addfamily, disables
 * itself and calls doRequestMyDetails, which validates and sends the request. On the success code
 * "0" it calls GetIntoAddFamliyPlugin.recreate() and finishes instead of opening another screen;
 * other outcomes re-enable the button and show a toast.
 */
package com.norvobex.activity.activity_II.adapter;

import android.app.Activity;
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
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.HealthAddFamilyRequest;
import com.norvobex.net.Request.HealthrelationshipsRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.plugins.GetIntoAddFamliyPlugin;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.NumberFormatCheckUtils;
import com.norvobex.view.CustomEditView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddFamilyH5Activity extends TitleActivity implements View.OnClickListener ,View.OnLayoutChangeListener{


    /**
     * The id of the selected relationship entry, sent with the add request; it is null until a
     * load or a pick stores one.
     */
    private String relationship; //投保人关系
    private TextView spinner;
    /**
     * Parallel to list: position i here has its label at position i in list, which is what the
     * picker displays.
     */
    private List<FamilyBean> data_list = new ArrayList<FamilyBean>();
    private List<String> list = new ArrayList<String>();


    private CustomEditView add_fullname;//被保人或者家人的 全名
    private CustomEditView add_idCard; //被保人或者家人的 身份证
    private CustomEditView add_phone; //被保人或者家人的 手机号
    /**
     * Set by addfamily from the inputs before validation runs; the request reads these fields.
     */
    private String fullname; //被保人全名
    private String idCard;//被保人身份证
    private String phone ; //被保人手机号
    private String userName;
    private Button add_family_btn; //保存按钮
    private MyAdapterSpinner _MyAdapter;
    private RelativeLayout relation;
    private RelativeLayout addfamily;
    /**
     * Threshold, in pixels, for onLayoutChange to treat a change of the bottom edge as the
     * keyboard showing or hiding.
     */
    private int keyHeight = 0;
    private int screenHeight = 0;

    /**
     * Each resume fetches the relationships again and resets the selection to the server default.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doRequestrelationships();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows launching from a non-Activity Context.
     */
    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, AddFamilyH5Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        View contentView = View.inflate(this, R.layout.activity_text, null);
        addView(contentView);
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("添加家人");
        // For example, a screen height of 2400 gives a keyHeight of 800.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        keyHeight = screenHeight / 3;//暂定手机软件盘高度占屏幕高度1/3


        // These views must be found before setListener attaches listeners to add_family_btn and
        // addfamily.
        spinner = (TextView) findViewById(R.id.spinner2);
        add_fullname = (CustomEditView) findViewById(R.id.add_fullname);
        add_idCard = (CustomEditView) findViewById(R.id.add_idCard);
        add_phone = (CustomEditView) findViewById(R.id.add_phone);
        add_family_btn = (Button) findViewById(R.id.add_family_btn);
        relation = (RelativeLayout)findViewById(R.id.relation);
        // Hides the keyboard of the focused view, if any, and then opens the relationship picker.
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddFamilyH5Activity.this.getCurrentFocus() != null) {
                    InputMethodManager manager1 = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    manager1.hideSoftInputFromWindow(AddFamilyH5Activity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                setmarry();
            }
        });
        addfamily= (RelativeLayout)findViewById(R.id.addfamily);
        // Returning false lets the touch reach other handlers after the keyboard is hidden.
        addfamily.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AddFamilyH5Activity.this.getCurrentFocus() != null) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(AddFamilyH5Activity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                }
                return false;
            }
        });


    }
    /**
     * Bottom edges of 0 are skipped. With keyHeight 800, a bottom going from 2300 to 1300 (a
     * 1000-pixel drop) sets the top margin to the login_height dimension, the reverse change sets
     * it to 0, and smaller changes leave it alone.
     */
    @Override
    public void onLayoutChange (View v,int left, int top, int right, int bottom,int oldLeft, int oldTop, int oldRight, int oldBottom){
        System.out.println(oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom);
        System.out.println(left + " " + top + " " + right + " " + bottom);

        if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){
            // This cast throws ClassCastException unless the parent of addfamily is a
            // LinearLayout.
            LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)addfamily.getLayoutParams();
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.login_height);
            // requestLayout makes the changed margin take effect.
            addfamily.requestLayout();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {

            LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)addfamily.getLayoutParams();
            lp.topMargin = 0;
            addfamily.requestLayout();
        }
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {


    }



    /**
     * Back and save clicks are handled in onClick.
     */
    @Override
    protected void setListener() {
        add_family_btn.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        addfamily.setOnClickListener(this);
    }




    /**
     * A fresh picker is built on each call, showing the current list. options1 indexes data_list
     * directly because list was built from it in the same order.
     */
    public void setmarry() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中   位置

                String tx = data_list.get(options1).urelationship;
                relationship = data_list.get(options1).id; //关系id
                spinner.setText(tx);

            }
        })

                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(20)//确定和取消文字大小
                .setContentTextSize(18)//滚轮文字大小
                .setSubmitColor(0xFF5CC6AC)//确定按钮文字颜色
                .setCancelColor(0xFF5CC6AC)//取消按钮文字颜色
                .setSelectOptions(1, 1, 1)
                .isCenterLabel(true)
                .isDialog(false)//是否显示为对话框样式
                .build();
        // One option level is set, so only options1 matters in the callback.
        pvOptions.setPicker(list);//添加数据源
        pvOptions.show();

    }


    //验证并上传
    public void doRequestMyDetails() {
        // A null or empty user_id leads to an early return.
        if (ConsUtil.user_id ==null ||ConsUtil.user_id.equals("")) return;
        // This name check does not trim, so a name of only spaces is not empty here, and it also
        // passes isConSpeCharacters, which accepts whitespace.
        if (add_fullname.getText().toString() == null | add_fullname.getText().toString().equals("")) {
            showToast("请填写亲人姓名");
            add_family_btn.setEnabled(true);
            return;
        }
        // A false result from isConSpeCharacters means some character falls outside the allowed
        // set.
        if(!isConSpeCharacters
                (add_fullname.getText().toString())) {
            showToast("姓名不能出现特殊字符");
            add_family_btn.setEnabled(true);
            return;
        }
        if (add_idCard.getText().toString() == null | add_idCard.getText().toString().equals("")) {
            showToast("请填写亲人身份证号码");
            add_family_btn.setEnabled(true);
            return;
        }
        if (add_phone.getText().toString() == null | add_phone.getText().toString().equals("")) {
            showToast("请填写亲人手机号码");
            add_family_btn.setEnabled(true);
            return;
        }

        // The format checks run only after every field has been confirmed non-empty.
        if (!NumberFormatCheckUtils.isChinaPersonNumLegal(add_idCard.getText().toString())) {
            showToast("身份证号格式不正确");
            add_family_btn.setEnabled(true);
            return;
        }
        if (!NumberFormatCheckUtils.isChinaPhoneLegal(add_phone.getText().toString())) {
            showToast("手机号码格式不正确");
            add_family_btn.setEnabled(true);
            return;
        }

        // Built from the fields copied in addfamily and the relationship id currently stored.
        HealthAddFamilyRequest healthAddFamilyRequest = new HealthAddFamilyRequest(ConsUtil.user_id, relationship,
                fullname, idCard, phone,"");
        // On failure the button is re-enabled and the server message is shown. onError also
        // re-enables the button.
        RequestManager.getInstance().sendRequest(healthAddFamilyRequest.withResponse(DateBean.class, new AppCallback<DateBean>() {
            @Override
            public void callback(DateBean result) {
                // Only code "0" counts as success.
                if ("0".equals(result.code)) {
                    GetIntoAddFamliyPlugin.recreate();
                    finish();

                } else {
                    add_family_btn.setEnabled(true);
                    showToast(result.message);
                }

            }

            @Override
            public void callbackString(String s) {
                // Writes the raw response to the log.
                Log.e("TAG", "添加家人" + s);
            }

            @Override
            public void onError(Exception error) {
                add_family_btn.setEnabled(true);
                showToast("网络异常，请重试");
            }
        }), new LoadingDialogImpl(AddFamilyH5Activity.this, "正在上传"));
    }


    /**
     * Strips allowed runs of CJK ideographs in the range 一 to 龥, ASCII letters, digits, hyphens,
     * underscores and whitespace, and passes the string only if nothing remains. "Wang_3" is fully
     * removed and returns true, "a@b" leaves "@" and returns false, and "" returns true.
     */
    private boolean isConSpeCharacters(String str) {
        String regEx = "[一-龥]*[a-z]*[A-Z]*\\d*-*_*\\s*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String newStr = m.replaceAll("");
        return newStr.length() == 0;
    }


    /**
     * Returns at once when ConsUtil.user_id is null or empty, so no relationships load and
     * relationship stays as it was.
     */
    public void doRequestrelationships() {
        if (ConsUtil.user_id ==null ||ConsUtil.user_id.equals("")) return;

        HealthrelationshipsRequest healthrelationshipsRequest = new HealthrelationshipsRequest();
        RequestManager.getInstance().sendRequest(healthrelationshipsRequest.withResponse(
                HealthBean.class, new AppCallback<HealthBean>() {
                    @Override
                    public void callback(HealthBean result) {

                        // Defaults to the second-to-last relationship, or the only one when the
                        // list has a single entry. list is rebuilt in the same order so picker
                        // positions match data_list.
                        if ("0".equals(result.code) && result.data.size() > 0) {

                            data_list = result.data;
                            // With 3 entries, index 1 is the default; with a single entry, max(-1,
                            // 0) gives 0.
                            spinner.setText(data_list.get(Math.max(data_list.size() -2, 0)).urelationship);
                            relationship = data_list.get(Math.max(data_list.size() -2, 0)).id;
                            // Rebuilt after clearing so its length and order match the new
                            // data_list.
                            list.clear();
                            for (int i = 0; i < data_list.size(); i++) {
                                list.add(data_list.get(i).urelationship);
                            }

                        }
                    }

                    @Override
                    public void callbackString(String s) {
                        Log.e("TAG", "获取关系" + s);
                    }

                    // Errors leave the spinner text and both lists as they were.
                    @Override
                    public void onError(Exception error) {
                    }
                }));
    }


    /**
     * Fields are filled before doRequestMyDetails builds the request; the button stays disabled
     * until a check fails or a response arrives.
     */
    public void addfamily() {
        fullname = add_fullname.getText().toString();
        idCard = add_idCard.getText().toString();
        phone = add_phone.getText().toString();

        add_family_btn.setEnabled( false);
        doRequestMyDetails();

    }

    /**
     * Back closes the screen, and the save button starts the add flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.add_family_btn:

                addfamily();
                break;

        }

    }
}
