/*
 * Edits one of three profile texts (work skills, hobbies, personal signature) on a single screen,
 * picking which field to show from the "isJobs" extra. The original values arrive as intent extras
 * and are kept for comparison. Every exit path reads all three fields and compares them with those
 * originals. If nothing changed, the screen simply closes. Saving posts all three texts through
 * MyDetailService and, on success, writes them to the local detail row before closing, while
 * leaving with unsaved edits first asks for confirmation through a two-button dialog.
 */
package com.norvobex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.NormalBean;
import com.norvobex.db.DBUtil;
import com.norvobex.dialog.DialogDoubleAsk;
import com.norvobex.interfaces.OnDialogDoubleClickListener;
import com.norvobex.net.IssLoadingDialog;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.service.MyDetailService;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.SiXinLog;

import java.util.HashMap;

/**
 * 其他信息
 *
 */
public class OtherlInformationActivity extends TitleActivity {
    private EditText etJobs; // 工作技能
    /**
     * 兴趣爱好
     */
    private EditText etHobbits;
    /**
     * 个性签名
     */
    private EditText etSignature;

    private Button btnSaveMyInfo;
    /**
     * User id from the "id" extra, sent as userId when saving.
     */
    private String id;
    /**
     * Mode from the "isJobs" extra: "1" shows work skills, "2" shows hobbies, and any other value,
     * including null, shows the signature.
     */
    private String isJobs;
    /**
     * Original text from the intent. It is compared with the field text to decide whether anything
     * changed, and stays null when the extra is absent.
     */
    private String job;
    /**
     * Snapshot of the field text, taken on each save or leave attempt; doChangeJob sends these
     * snapshot fields.
     */
    private String jobContent;
    private String signature;
    private String signatureContent;
    private String hobbits;
    private String hobbitsContent;
    /**
     * 字数限制的最大值
     */
    private int limitWords = 30;
    /**
     * 显示已输入字数的TextView
     */
    private TextView tvTxtNumMax;
    /**
     * 清除EditView内容
     */
    private TextView tvClean;

    /**
     * 创建加载等待对话框
     */
    private IssLoadingDialog loadingDialog = null;

    /**
     * Routes every click registered in setListener to doOnClick, which dispatches on the view id.
     */
    private View.OnClickListener onclicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doOnClick(v);
        }
    };


    /**
     * 提交修改后的个人信息
     */
    private void doChangeJob() {


        // All three texts are sent, not only the visible one. Prefixing with "" makes each value a
        // String, so a null value is sent as the text null.
        HashMap<String, String> parmer = new HashMap<>();
        parmer.put("userId", "" + id);
        parmer.put("gzjn", "" + jobContent);
        parmer.put("xqah", "" + hobbitsContent);
        parmer.put("gxqm", "" + signatureContent);

        MyDetailService service = new MyDetailService();
        service.signature(this, parmer, new AppCallback<NormalBean>() {
            @Override
            public void callback(NormalBean result) {
                // Result code 1 means saved: the local detail row is updated with the three
                // snapshots before closing, so screens reading the database see the new values.
                // Code 0 with an error shows a blocking dialog, and any other code only shows a
                // toast.
                if (1 == result.result_code) {
                    showToast("保存成功");
                    // The two null arguments are passed to DBUtil.updateDetailData ahead of the
                    // three saved texts.
                    DBUtil.updateDetailData(getApplicationContext(), SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId(), null, null, jobContent, hobbitsContent, signatureContent);
                    finish();
                } else if (result.result_code == 0 && result.error != null) {
                    CordovaUtils.ShowMessageDialog(OtherlInformationActivity.this, 1, "保存失败，含有非法字符！");
                } else {
                    if (SiXinLog.debug) {
                        SiXinLog.SystemOut("保存失败");
                    }
                    showToast("提交失败，含有非法字符！");

                }

            }

            @Override
            public void callbackString(String str) {

            }

            @Override
            public void onError(Exception e) {
                // Network or parse failures show the exception message and keep the screen open,
                // so the edits are not lost.
                CordovaUtils.ShowMessageDialog(OtherlInformationActivity.this, 1, e.getMessage());
            }
        });
    }

    @Override
    protected void findViewId() {
        // The layout is inflated into the frame supplied by TitleActivity, so the title-bar views
        // used later (tvLeft, tvRight, iv_back) come from the superclass.
        addView(View.inflate(this, R.layout.activity_other_information, null));
        etJobs = (EditText) findViewById(R.id.et_jobs);//编辑工作技能
        etHobbits = (EditText) findViewById(R.id.et_hobbits);//编辑兴趣爱好
        etSignature = (EditText) findViewById(R.id.et_signature);//编辑个人签名
        btnSaveMyInfo = (Button) findViewById(R.id.btn_savemyinfo);
        tvTxtNumMax = (TextView) findViewById(R.id.tv_txtnummax);
        tvClean = (TextView) findViewById(R.id.tv_clean);
        setSwipeBackEnable(false);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        job = intent.getStringExtra("jobs");
        // Only non-blank originals are copied into the field. Putting the selection at the text
        // end leaves the cursor after the last character.
        if (job != null && (job.trim()).length() > 0) {
            etJobs.setText(job);
            Editable editable = etJobs.getText();
            int selEndIndex = Selection.getSelectionEnd(editable);
            Selection.setSelection(editable, selEndIndex);

        }
        hobbits = intent.getStringExtra("hobbies");
        if (hobbits != null && (hobbits.trim()).length() > 0) {
            etHobbits.setText(hobbits);
            Editable editable = etHobbits.getText();
            int selEndIndex = Selection.getSelectionEnd(editable);
            Selection.setSelection(editable, selEndIndex);
        }
        signature = intent.getStringExtra("signature");
        if (signature != null && (signature.trim()).length() > 0) {
            etSignature.setText(signature);
            etSignature.setSelection(etSignature.getText().length());
        }
        // The 100 ms delay lets the view attach before the soft keyboard is requested for the
        // signature field; the cursor is then moved to the end again.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etSignature
                        .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSignature, 0);
                if (signature != null && (signature.trim()).length() > 0) {
                    Editable editable = etSignature.getText();
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    Selection.setSelection(editable, selEndIndex);
                }
            }
        }, 100);
        // The counter starts from the signature length whatever the mode, e.g. signature "hello"
        // gives "5/30"; it becomes the edited field's length after the first change.
        if (signature != null) {
            tvTxtNumMax.setText(signature.length() + "/" + limitWords);
        } else {
            tvTxtNumMax.setText("0" + "/" + limitWords);
        }
        isJobs = intent.getStringExtra("isJobs");
        if ("1".equals(isJobs)) {
            setTitle("修改工作技能");
            etJobs.setVisibility(View.VISIBLE);
            etHobbits.setVisibility(View.GONE);
            etSignature.setVisibility(View.GONE);
        } else if ("2".equals(isJobs)) {
            setTitle("修改兴趣爱好");
            etJobs.setVisibility(View.GONE);
            etHobbits.setVisibility(View.VISIBLE);
            etSignature.setVisibility(View.GONE);
        } else {
            setTitle("编辑个性签名");
            etJobs.setVisibility(View.GONE);
            etHobbits.setVisibility(View.GONE);
            etSignature.setVisibility(View.VISIBLE);
        }
        iv_back.setVisibility(View.GONE);
        tvLeft.setText("关闭");
        tvRight.setText("保存");
        // Save starts grey and unclickable; the text watcher enables it on the first edit.
        tvRight.setTextColor(getResources().getColor(R.color.color_save_unable));
        tvRight.setClickable(false);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(onclicklistener);
        tvLeft.setOnClickListener(onclicklistener);
        rvLeft.setOnClickListener(onclicklistener);
        btnSaveMyInfo.setOnClickListener(onclicklistener);
        // One watcher is shared by all three fields, so any edit updates the same counter and save
        // button.
        etJobs.addTextChangedListener(textWatcher);
        etHobbits.addTextChangedListener(textWatcher);
        etSignature.addTextChangedListener(textWatcher);
        tvRight.setOnClickListener(onclicklistener);
        rvRight.setOnClickListener(onclicklistener);
        tvClean.setOnClickListener(onclicklistener);
    }

    @Override
    protected void initView() {

    }

    /**
     * 处理点击事件
     *
     * @param v
     */
    public void doOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clean: {
                // Only the field that is visible is cleared.
                if ("1".equals(isJobs)) {
                    etJobs.setText(null);
                } else if ("2".equals(isJobs)) {
                    etHobbits.setText(null);
                } else {
                    etSignature.setText(null);
                }
            }
            break;
            case R.id.rv_title_left:
            case R.id.iv_back:
            case R.id.tv_back: {
                jobContent = etJobs.getText().toString();
                signatureContent = etSignature.getText().toString();
                hobbitsContent = etHobbits.getText().toString();
                // String.equals returns false against a null original. So if an extra was missing,
                // even an untouched empty field counts as changed and the confirm dialog appears.
                if (jobContent.equals(job) && hobbitsContent.equals(hobbits) && signatureContent.equals(signature)) {
                    finish();
                } else {
                    showExitDialog(this);
                }
            }
            break;
            case R.id.rv_title_right:
            case R.id.tv_right:
            case R.id.btn_savemyinfo: {
                jobContent = etJobs.getText().toString();
                signatureContent = etSignature.getText().toString();
                hobbitsContent = etHobbits.getText().toString();
                // Unchanged text closes without a request; otherwise the three snapshots are
                // posted by doChangeJob.
                if (jobContent.equals(job) && hobbitsContent.equals(hobbits) && signatureContent.equals(signature)) {
                    finish();
                } else {
                    doChangeJob();
                }
            }
            break;

            default:
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each change re-enables save and rewrites the counter. At 30 characters, e.g.
            // "30/30", and on every further change, a warning dialog is shown, but input is not
            // cut.
            if (s != null) {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setTextColor(getResources().getColor(R.color.color_white));
                tvRight.setClickable(true);
                tvTxtNumMax.setText(s.length() + "/" + OtherlInformationActivity.this.limitWords);
                if (s.length() >= OtherlInformationActivity.this.limitWords) {
                    CordovaUtils.ShowMessageDialog(OtherlInformationActivity.this, 1,
                            "输入内容不得超过" + OtherlInformationActivity.this.limitWords + "字");
                }
            } else {
                tvTxtNumMax.setText("0" + "/" + OtherlInformationActivity.this.limitWords);
            }
        }
    };

    /**
     * 显示退出时的dialog
     *
     * @param context
     */
    public void showExitDialog(Activity context) {
        // Confirming finishes and drops the edits; cancelling leaves the screen open with the text
        // intact.
        DialogDoubleAsk tDialog = new DialogDoubleAsk(this,
                new OnDialogDoubleClickListener() {

                    @Override
                    public void onClickOk() {
                        finish();
                    }

                    @Override
                    public void onClickCancel() {

                    }

                }
        );
        tDialog.setOKText("确定");
        tDialog.setCancelText("取消");
        tDialog.setTitleText(getString(R.string.cancel_phone));
        tDialog.show();
    }


    /**
     * 返回时检查内容是否有改动
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here and consumed by returning true, so the change
        // check runs once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            jobContent = etJobs.getText().toString();
            if (jobContent == null) {
                jobContent = "";
            }
            signatureContent = etSignature.getText().toString();
            if (signatureContent == null) {
                signatureContent = "";
            }
            hobbitsContent = etHobbits.getText().toString();
            if (hobbitsContent == null) {
                hobbitsContent = "";
            }
            if (jobContent.equals(job) && hobbitsContent.equals(hobbits) && signatureContent.equals(signature)) {
                finish();
            } else {
                showExitDialog(this);
            }
            return true;
        }
        // Other keys and repeated back events still go to the superclass.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void finish() {
        // Every close path goes through here, so each one uses the slide-out-to-bottom exit
        // animation.
        super.finish();
        overridePendingTransition(R.anim.null_anim,
                R.anim.slide_out_to_bottom);
    }
}
