package com.norvobex.activity.activity_II.adapter;

import com.norvobex.activity.activity_II.PostTextActivity;
import com.norvobex.net.Request.Request;
import com.norvobex.net.Request.SparrowSaveQuestionsRequest;
import com.norvobex.utile.ConsUtil;

/**
 * A follow-up to a question or a reply to one of its comments (userQuestion/comment.do): the
 * extras "questionId", "ruserId", "rtype" and "commentId" name what it answers.
 */
public class SparrowQuestionsActivity extends PostTextActivity {

    @Override
    protected String title() {
        return "追问";
    }

    @Override
    protected Request request(String content) {
        return new SparrowSaveQuestionsRequest(ConsUtil.user_id, content, "", extra("questionId"), "0",
                extra("ruserId"), extra("rtype"), extra("commentId"));
    }

    /**
     * Missing extras become empty strings, so the request built above gets no null fields from the
     * intent.
     */
    private String extra(String key) {
        String v = getIntent().getStringExtra(key);
        return v == null ? "" : v;
    }
}
