package com.norvobex.activity.activity_II.adapter;

import com.norvobex.activity.activity_II.PostTextActivity;
import com.norvobex.net.Request.Request;
import com.norvobex.net.Request.SparrowCommentDcRequest;

/**
 * Comment on the doctor who answered a question ("doctorId"; "questionId" names the question),
 * sent to doctor/feedback.do.
 */
public class SparrowDoctorCommentActivity extends PostTextActivity {

    @Override
    protected String title() {
        return "评价医生";
    }

    @Override
    protected void initView() {
        // The hint is set after super.initView(), so it replaces whatever the base screen put
        // there.
        super.initView();
        tvHint.setText("您对医生的回答满意吗？");
    }

    @Override
    protected Request request(String content) {
        // The text comes from the base screen; the doctor comes from the launching intent's
        // "doctorId" extra.
        return new SparrowCommentDcRequest(content, getIntent().getStringExtra("doctorId"));
    }
}
