/*
 * Turns a JSON comment-list response into a CommentList with Gson. It then runs
 * FillContentHelper's source, single-image-size and image-URL setters over each comment's status,
 * and over that status's retweeted status when one is present. Each comment itself also gets
 * setSource. Null or empty input returns null without parsing.
 */
package com.norvobex.common.entity.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvobex.common.FillContentHelper;
import com.norvobex.common.entity.Comment;

import java.util.ArrayList;

public class CommentList {

    public ArrayList<Comment> comments;
    public String previous_cursor;
    public String next_cursor;
    public int total_number;

    public static CommentList parse(String jsonData) {
        CommentList commentList = null;
        if (!TextUtils.isEmpty(jsonData)) {
            commentList = new Gson().fromJson(jsonData, CommentList.class);
            // The comments list and each comment's status are used without null checks, so the
            // response is expected to carry both.
            for (Comment comment : commentList.comments) {
                FillContentHelper.setSource(comment);
                FillContentHelper.setSingleImgSizeType(comment.status);
                FillContentHelper.setSource(comment.status);
                FillContentHelper.setImgUrl(comment.status);

                // The retweeted status is the only optional level, and it gets the same three
                // setters as the status.
                if (comment.status.retweeted_status != null) {
                    FillContentHelper.setSingleImgSizeType(comment.status.retweeted_status);
                    FillContentHelper.setSource(comment.status.retweeted_status);
                    FillContentHelper.setImgUrl(comment.status.retweeted_status);
                }
            }
        }
        return commentList;
    }


}
