/*
 * Shows a notice dialog from the sparrow_health_score_dialog layout that is closed by its tv_ok
 * button; setData is empty and tvContent is never looked up, so its text comes from the layout
 * alone.
 */
package com.norvobex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvobex.R;

/**
 * 首页病患评测弹框
 */


public class HomeHealthScoreDialog extends Dialog implements View.OnClickListener{
    /**
     * 确定
     */
    private TextView tvOK;
    /**
     * 弹框内容
     */
    private TextView tvContent;

    /**
     * The layout must be set before initView, or findViewById cannot find tv_ok and setListener
     * fails.
     */
    public HomeHealthScoreDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.sparrow_health_score_dialog);
        initView();
        setData();
        setListener();
    }


    private void setData() {
    }

    private void setListener() {
        tvOK.setOnClickListener(this);
    }

    private void initView() {
        tvOK = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                dismiss();
                break;
            default:
                break;
        }
    }


}
