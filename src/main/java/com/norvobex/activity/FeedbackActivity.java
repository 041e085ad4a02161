/*
 * Shows two feedback entries. Each opens OpinionActivity with a "type" extra, "bug" or "youhua",
 * that tells that screen which kind of feedback it is. The title-bar left view closes the screen.
 */
package com.norvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;

/**
 * 意见反馈
 *
 *
 */
public class FeedbackActivity extends TitleActivity implements View.OnClickListener {

    private LinearLayout llBugFeedback;
    private LinearLayout llBetterFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        setTitle("意见反馈");
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.activity_feedback, null));
        llBugFeedback = (LinearLayout) findViewById(R.id.ll_bug_feedback);
        llBetterFeedback = (LinearLayout) findViewById(R.id.ll_youhua_feedback);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        llBugFeedback.setOnClickListener(this);
        llBetterFeedback.setOnClickListener(this);
    }

    /**
     * Both feedback rows open the same OpinionActivity and differ only in the "type" extra. A new
     * kind of entry needs its own case and value here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.ll_bug_feedback: // bug吐槽
                Intent mapintent = new Intent(FeedbackActivity.this, OpinionActivity.class);
                mapintent.putExtra("type", "bug");
                startActivity(mapintent);
                break;
            case R.id.ll_youhua_feedback: // 优化吐槽
                Intent geintentown = new Intent(FeedbackActivity.this, OpinionActivity.class);
                geintentown.putExtra("type", "youhua");
                startActivity(geintentown);
                break;
        }
    }
}
