/*
 * Shows a two-entry menu. The rv_guahao row opens SparrowRegisterCodeActivity and the rv_yixiaozhu
 * row opens SparrowYixiaozhuActivity, while the left title-bar view closes the screen. No data is
 * loaded.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;

/**
 * 挂号就医
 */
public class SparrowGuahaojiuyiActivity extends TitleActivity implements
        View.OnClickListener {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, which Android requires for
     * this.
     */
    public static void start(Context context){
        Intent it = new Intent();
        it.setClass(context, SparrowGuahaojiuyiActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    RelativeLayout rvGuahao;
    RelativeLayout rvYixiaozhu;
    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(),
                R.layout.activity_guahao_yixiaozhu, null));

        // Adds this screen to the activity list kept by SiXinApplication.
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        this.rvGuahao = (RelativeLayout) findViewById(R.id.rv_guahao);
        this.rvYixiaozhu = (RelativeLayout) findViewById(R.id.rv_yixiaozhu);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        rvGuahao.setOnClickListener(this);
        rvYixiaozhu.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rv_title_left:
                finish();
                break;

            // The destination screens are started with the application context rather than this
            // activity.
            case R.id.rv_guahao://挂号
                SparrowRegisterCodeActivity.start(getApplicationContext());
                break;

            case R.id.rv_yixiaozhu://医小助
                SparrowYixiaozhuActivity.start(getApplicationContext());
                break;

            default:
                break;
        }

    }
}
