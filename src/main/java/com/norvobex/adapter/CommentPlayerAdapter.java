/*
 * Binds each ArticleComment to an item_video_comment row: the commenter's name, time and text, an
 * optional reply block, an avatar, a "view N comments" link and a marker for the video's doctor. A
 * reply held as a Map goes through CommentArticleAdapter.toRcomment; any other reply is parsed
 * from its toString() text by getMapBystr. The VideoBean passed to the constructor supplies the
 * doctor's userId that every row is compared against. closeOpenedSwipeItemLayoutWithAnim closes
 * each swipe layout held in mOpenedSil and then empties that list.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ArticleComment;
import com.norvobex.bean.Rcomment;
import com.norvobex.bean.VideoBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentPlayerAdapter extends BGARecyclerViewAdapter<ArticleComment> {
    /**
     * Swipe layouts that closeOpenedSwipeItemLayoutWithAnim closes; this class only reads and
     * clears the list.
     */
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;
    /**
     * Supplies doctor.userId, which fillData compares with each comment's userId to show or hide
     * the "user" view.
     */
    private VideoBean videoBean;

    public CommentPlayerAdapter(RecyclerView recyclerView, Context context, VideoBean videoBean) {
        super(recyclerView, R.layout.item_video_comment);
        this.context = context;
        this.videoBean = videoBean;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        // Registers tv_comment_more as a child view whose clicks the base adapter reports to its
        // item-child click listener.
        viewHolderHelper.setItemChildClickListener(R.id.tv_comment_more);
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, ArticleComment model) {
        viewHolderHelper.setText(R.id.tv_comment_name, model.comment.userName)
                .setText(R.id.tv_comment_time, model.comment.createDate)
                .setText(R.id.tv_comment_comment, model.comment.content);

        /**医生回复**/
        TextView rcommentname = viewHolderHelper.getTextView(R.id.tv_comment_username);
        /**回复内容**/
        TextView rcommenttext = viewHolderHelper.getTextView(R.id.tv_comment_text);
        LinearLayout linearLayout = (LinearLayout) viewHolderHelper.getView(R.id.tv_comment_line);
        // A reply that Gson left as a map is read through its fields; any other reply through its
        // toString() text, which getMapBystr parses.
        if (model.rcomment != null) {
            // A reply whose toString() is 14 characters or shorter is hidden, the same as a null
            // reply.
            if (model.rcomment.toString().length() > 14) {
                Rcomment re = model.rcomment instanceof Map ? CommentArticleAdapter.toRcomment(model.rcomment)
                        : getMapBystr(model.rcomment.toString());
                // The replier's name is followed by a colon, so "Ann" is shown as "Ann:".
                rcommentname.setText(re.getUserName() + ":");
                rcommenttext.setText(re.getContent());
                rcommentname.setVisibility(View.VISIBLE);
                rcommenttext.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);

            } else {
                // Rows are recycled, so the reply block must be hidden explicitly, or a row that
                // earlier showed a reply would keep showing it.
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        TextView user = viewHolderHelper.getTextView(R.id.user);
        ImageView imageView = viewHolderHelper.getImageView(R.id.video_comment_head);
        // A non-empty userLogo is loaded from its URL and falls back to sparrow_man on error.
        // Otherwise sex "0" gives sparrow_man, any other non-empty sex gives sparrow_woman, and a
        // null or empty sex gives sparrow_man. Every avatar is drawn through the shared circle
        // transform.
        if (model.comment.userLogo != null && !"".equals(model.comment.userLogo)) {
            Picasso.with(context).load(model.comment.userLogo).error(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(imageView);
        } else {
            if (!TextUtils.isEmpty(model.comment.sex)) {
                if (model.comment.sex.equals("0")) {
                    Picasso.with(context).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(imageView);
                } else {
                    Picasso.with(context).load(R.drawable.sparrow_woman).transform(SiXinApplication.picassoCircleTransform).into(imageView);
                }
            } else {
                Picasso.with(context).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(imageView);
            }
        }
        TextView textView = viewHolderHelper.getTextView(R.id.tv_comment_more);
        // A null count or "0" hides the link; a count of "3" shows "查看3条评论".
        if (model.count != null && !model.count.equals("0")) {
            textView.setText("查看" + model.count + "条评论");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        // If the doctor's userId is empty, this method leaves the user view's visibility
        // unchanged.
        if (!TextUtils.isEmpty(videoBean.doctor.userId)) {
            if (videoBean.doctor.userId.equals(model.comment.userId)) {
                user.setVisibility(View.VISIBLE);
            } else {
                user.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each layout closes with its animation, and the list is then cleared so a later call does not
     * close the same layouts again.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

    /**
     * 解析 "{key=value, key=value, ...}" 形式的字符串，取出 userName 和 content。
     */
    public Rcomment getMapBystr(String strs) {
        // Takes the text between the first "{" and the first "}" and splits it at each comma that
        // starts a new "key=". For example, "{userName=Ann, content=hi}" gives "userName=Ann" and
        // "content=hi".
        strs = strs.trim();
        int strStartIndex = strs.indexOf("{");
        int strEndIndex = strs.indexOf("}");
        // This assumes "{" and "}" are both present and in that order. A value containing "}" is
        // cut at that character.
        String[] keyValue = strs.substring(strStartIndex, strEndIndex).substring("{".length()).split(",\\s*(?=\\w+=)");
        Map<String, String> result = new HashMap<String, String>();
        Rcomment rcomment = new Rcomment();
        for (String s : keyValue) {
            // Keys are trimmed but values are not. Everything after the first "=" is kept as the
            // value.
            String[] keyAndVlue = s.split("=", 2);
            // An entry with no "=" is skipped. Keys other than userName and content are ignored,
            // and a key that never appears leaves that field as new Rcomment() set it.
            if (keyAndVlue.length > 1) {
                if (keyAndVlue[0].trim().equals("userName")) {
                    rcomment.setUserName(keyAndVlue[1]);
                }
                if (keyAndVlue[0].trim().equals("content")) {
                    rcomment.setContent(keyAndVlue[1]);
                }
            }
        }
        return rcomment;
    }
}
