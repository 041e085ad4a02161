/*
 * Lets the user pick one of two sex values and marks the current one. initView shows a check mark
 * next to the value passed in the "sex" extra. Each tap moves the check mark and calls commitSex,
 * which stores the chosen label and posts doRequestUpdate 10 ms later. doRequestUpdate shows the
 * loading dialog and builds the parameters for "user/updateSex.do". Closing the screen plays a
 * slide-out-to-bottom animation.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.Head;
import com.norvobex.net.IssLoadingDialog;
import com.norvobex.utile.CommonUtil;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;

/**
 * 修改性别界面
 *
 */
public class EditSexActivity extends TitleActivity implements View.OnClickListener {

    private LinearLayout llEditSexMan;
    private LinearLayout llEditSexWoman;

    private ImageView ivCheckMan;
    private ImageView ivCheckWoman;

    private IssLoadingDialog pd = null;

    /**
     * commitSex sets this field and the delayed runnable reads it when it runs, not when it is
     * posted. The local strSex in initView shadows it and never changes it.
     */
    private String strSex = null; // "男" 或 "女"

    private Handler handler = new Handler() {
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left: // 返回
                finish();
                break;
            case R.id.ll_editsex_man: // 男
                ivCheckMan.setVisibility(View.VISIBLE);
                ivCheckWoman.setVisibility(View.GONE);
                commitSex(true);
                break;
            case R.id.ll_editsex_woman: // 女
                ivCheckWoman.setVisibility(View.VISIBLE);
                ivCheckMan.setVisibility(View.GONE);
                commitSex(false);
                break;
        }
    }

    @Override
    public void onReceiverMessage(Intent intent) {
        super.onReceiverMessage(intent);
    }

    /**
     * 选择性别
     *
     * @param sex true 为男，false 为女
     */
    private void commitSex(boolean sex) {
        // 传值
        if (sex) {
            strSex = "男";
        } else {
            strSex = "女";
        }
        // Posting with a 10 ms delay lets the click handler return and apply the check-mark change
        // before the request step runs on the main looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doRequestUpdate(strSex);
            }
        }, 10);
    }

    /**
     * 提交性别修改
     */
    private void doRequestUpdate(String strSex) {
        // pd is created in findViewId, so it is null only if this runs before the views were set
        // up.
        if (pd != null) {
            pd.setLoadingMessage("正在提交修改");
            pd.show();
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sex", strSex);
        map.put("userId", ConsUtil.user_id);
        Head head = new Head();
        // The map holds the chosen label and the shared ConsUtil.user_id, and Strtohttp turns it
        // into the content for the update path. The Head is then marked as type "url".
        head.setContent(CommonUtil.Strtohttp(map, "user/updateSex.do"));
        head.setType("url");
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.activity_edit_sex, null));

        llEditSexMan = (LinearLayout) findViewById(R.id.ll_editsex_man);
        llEditSexWoman = (LinearLayout) findViewById(R.id.ll_editsex_woman);

        ivCheckMan = (ImageView) findViewById(R.id.iv_check_man);
        ivCheckWoman = (ImageView) findViewById(R.id.iv_check_woman);
        pd = new IssLoadingDialog(this);
    }

    @Override
    protected void initView() {

        // Only the exact labels "男" and "女" show a check mark. Any other value, including a
        // missing "sex" entry, leaves both marks hidden.
        String strSex = getIntent().getExtras().getString("sex");
        if (strSex != null && strSex.equals("男")) {
            ivCheckMan.setVisibility(View.VISIBLE);
            ivCheckWoman.setVisibility(View.GONE);
        } else if (strSex != null && strSex.equals("女")) {
            ivCheckWoman.setVisibility(View.VISIBLE);
            ivCheckMan.setVisibility(View.GONE);
        } else {
            ivCheckWoman.setVisibility(View.GONE);
            ivCheckMan.setVisibility(View.GONE);
        }

        setTitle("修改性别");
        tvLeft.setText("关闭");
        iv_back.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        llEditSexMan.setOnClickListener(this);
        llEditSexWoman.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every close uses this animation, including the title-bar left tap. The animation
        // override is called right after super.finish().
        overridePendingTransition(R.anim.null_anim, R.anim.slide_out_to_bottom);
    }
}
