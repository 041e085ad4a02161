/*
 * Title and hint depend on whether appointDoctor is "1". request() sends the text with the user
 * id, defaulting a missing appointDoctor to "0" and a missing doctorId to an empty string.
 */
package com.norvobex.activity.activity_II.adapter;

import com.norvobex.activity.activity_II.PostTextActivity;
import com.norvobex.net.Request.Request;
import com.norvobex.net.Request.SparrowSaveQuestionRequest;
import com.norvobex.utile.ConsUtil;

/**
 * Asks a question (userQuestion/saveQuestion.do): "appointDoctor" "1" addresses the doctor named
 * by "doctorId", "0" (with an empty id) any doctor.
 */
public class SparrowPostQuestionsActivity extends PostTextActivity {

    @Override
    protected String title() {
        // Any value other than "1", including a missing extra, gives the quick-question title.
        return "1".equals(getIntent().getStringExtra("appointDoctor")) ? "向医生提问" : "快速提问";
    }

    @Override
    protected void initView() {
        super.initView();
        tvHint.setText("1".equals(getIntent().getStringExtra("appointDoctor")) ? "向医生提问" : "描述您的症状和问题，医生会尽快回答");
    }

    @Override
    protected Request request(String content) {
        String appoint = getIntent().getStringExtra("appointDoctor");
        String doctorId = getIntent().getStringExtra("doctorId");
        // The third argument is always an empty string.
        return new SparrowSaveQuestionRequest(ConsUtil.user_id, content, "", appoint == null ? "0" : appoint,
                doctorId == null ? "" : doctorId);
    }
}
