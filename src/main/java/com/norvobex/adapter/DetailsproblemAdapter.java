/*
 * Binds a thread of comments in a RecyclerView where each Comment is either an answer row (type
 * "1") or a question row (any other type). A single item layout holds both forms, and binding
 * toggles which half is visible. An answer row looks back up the list for its question's author,
 * and its question area is shown only when that author is the logged-in user. Both row kinds read
 * a two-digit-year date by prefixing "20", and fall back to the current time when reading it
 * throws.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Comment;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class DetailsproblemAdapter extends BGARecyclerViewAdapter<Comment> {
    private Context context;
    private int n = 0;
    /**
     * Fallback question author for answer rows that have no question row above them; see
     * questionAuthor.
     */
    private String userid;

    public DetailsproblemAdapter(RecyclerView recyclerView, Context context, String userid) {
        super(recyclerView, R.layout.item_detailsproblem);
        this.context = context;
        this.userid = userid;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.im_detalis);
        helper.setItemChildClickListener(R.id.tv_question);
        helper.setItemChildClickListener(R.id.im_detali);
        helper.setItemChildClickListener(R.id.im_arct_head);
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, Comment model) {
        RelativeLayout relat_problem = helper.getView(R.id.relat_problem);
        LinearLayout relate = helper.getView(R.id.relate);
        // Only the exact string "1" marks an answer row; every other value is bound as a question
        // row.
        if (model.comment.type.equals("1")) {
            n++;
            relate.setVisibility(View.GONE);
            relat_problem.setVisibility(View.VISIBLE);
            setproblem(helper, model, questionAuthor(position));

        } else {
            relate.setVisibility(View.VISIBLE);
            relat_problem.setVisibility(View.GONE);
            setquestiondate(helper, model);
            n = 0;
        }

    }

    /**
     * The author of the question an answer row belongs to: the nearest question row above it, or,
     * with none above, the screen's question (userid).
     */
    private String questionAuthor(int position) {
        // Walks backward from the row above. With rows [question by u1, answer, answer], position
        // 2 checks row 1 (an answer) and then row 0, and returns u1. The walk gets longer as the
        // run of answers above grows.
        for (int i = position - 1; i >= 0; i--) {
            if (!"1".equals(getItem(i).comment.type)) {
                return getItem(i).comment.userId;
            }
        }
        // Also reached for position 0 and for a list that starts with answer rows.
        return userid;
    }

    private void setproblem(BGAViewHolderHelper helper, Comment model, String author) {
        helper.setText(R.id.tv_item_name, model.comment.userName)
                .setText(R.id.tv_item_swipe_content, model.comment.content);
        ImageView head = helper.getImageView(R.id.im_arct_head);
        ImageView im_detalis = helper.getImageView(R.id.im_detalis);
        LinearLayout tv_question = helper.getView(R.id.tv_question);
        // The question area is shown only when the row's question author is the logged-in user.
        if (author.equals(SharedPreferencesUtil.getInstance(context).getUserId())) {
            tv_question.setVisibility(View.VISIBLE);
        } else {
            tv_question.setVisibility(View.GONE);
        }
        // The head is the user's logo when one is set. Otherwise it is picked by sex: "0" gives
        // the man doctor image, any other non-empty value the woman doctor image, and an empty sex
        // the man image.
        if (!TextUtils.isEmpty(model.comment.userLogo)) {
            Picasso.with(context).load(model.comment.userLogo).transform(SiXinApplication.picassoCircleTransform).into(head);
        } else {
            if (!TextUtils.isEmpty(model.comment.sex)) {
                if (model.comment.sex.equals("0")) {
                    Picasso.with(context).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(head);
                } else {
                    Picasso.with(context).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.picassoCircleTransform).into(head);
                }
            } else {
                Picasso.with(context).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(head);
            }
        }
        TextView tv_time = helper.getTextView(R.id.time);
        // Stored dates carry a two-digit year, so "yy-MM-dd HH:mm" becomes "20yy-MM-dd HH:mm"
        // before parsing. Any exception from parsing or formatting shows the current time instead,
        // and an empty date leaves the time view unchanged.
        if(!TextUtils.isEmpty(model.comment.createDate)){
            try{
                tv_time.setText(DateUtil.getTime24Display(strToDate("20" + model.comment.createDate)));
            }catch (Exception e){
                tv_time.setText(ConsUtil.getTimeshow("" +System.currentTimeMillis(),false));
            }
        }
        if (!TextUtils.isEmpty(model.comment.imgs)) {
            im_detalis.setVisibility(View.VISIBLE);
            // Only the first comma-separated URL is shown; a string with no commas is used whole.
            String images = Arrays.asList(model.comment.imgs.split(",")).get(0);
            Picasso.with(context)
                    .load(images)
                    .error(R.drawable.noimg)
                    .transform(SiXinApplication.picassoRoundTransform)
                    .into(im_detalis);
        } else {
            im_detalis.setVisibility(View.GONE);
        }
        // Title and hospital are written only when present, so an empty value leaves the text view
        // as it was.
        if (!TextUtils.isEmpty(model.comment.positionalTitles)) {
            helper.setText(R.id.tv_jibei, model.comment.positionalTitles);
        }
        if (!TextUtils.isEmpty(model.comment.hospitalName)) {
            helper.setText(R.id.tv_shop_add, model.comment.hospitalName);
        }

    }

    private void setquestiondate(BGAViewHolderHelper helper, Comment model) {
        ImageView user_heard = helper.getImageView(R.id.user_heard);
        TextView tv_username = helper.getTextView(R.id.tv_username);
        TextView tv_time = helper.getTextView(R.id.tv_time);
        TextView content = helper.getTextView(R.id.content);
        TextView tv_detailis_nuber = helper.getTextView(R.id.tv_detailis_nuber);
        ImageView im_detalis = helper.getImageView(R.id.im_detali);
        RelativeLayout line1 = helper.getView(R.id.relatback);
        if (model.comment.userLogo != null && !"".equals(model.comment.userLogo)) {
            Picasso.with(context).load(model.comment.userLogo).error(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(user_heard);
        } else {
            Picasso.with(context).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(user_heard);
        }
        if (!TextUtils.isEmpty(model.comment.userName)) {
            // Masks the name to its first character followed by "**"; a four-character name, for
            // example, shows as its first character and two asterisks.
            tv_username.setText(model.comment.userName.charAt(0) + "**");
        }
        // Writing the raw text first means an empty or null date still clears any earlier text; a
        // non-empty date is replaced just below.
        tv_time.setText(model.comment.createDate);
        if (!TextUtils.isEmpty(model.comment.createDate)){
            try{
                // The same two-digit-year date as an answer row's, read the same way; a date
                // that does not fit shows the current time instead.
                tv_time.setText(DateUtil.getTime24Display(strToDate("20" + model.comment.createDate)));
            }catch (Exception e){
                tv_time.setText(ConsUtil.getTimeshow("" +System.currentTimeMillis(),false));
            }
        }
        content.setText(model.comment.content);
        // An answer count of "0" hides the relatback block and shows a fixed label. Any other
        // count is shown with a suffix appended.
        if (model.comment.nuber.equals("0")) {
            line1.setVisibility(View.GONE);
            tv_detailis_nuber.setText("医生未回答");
        } else {
            tv_detailis_nuber.setText(model.comment.nuber + "人回答");
            line1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(model.comment.imgs)) {
            if (Arrays.asList(model.comment.imgs.split(",")).size() > 0) {
                Picasso.with(context)
                        .load(Arrays.asList(model.comment.imgs.split(",")).get(0))
                        .error(R.drawable.noimg)
                        .transform(SiXinApplication.picassoRoundTransform)
                        .into(im_detalis);
                im_detalis.setVisibility(View.VISIBLE);
            } else {
                im_detalis.setVisibility(View.GONE);
            }
        } else {
            im_detalis.setVisibility(View.GONE);
        }

    }

    /**
     * Passing a ParsePosition makes SimpleDateFormat return null rather than throw when the text
     * does not match. A new formatter is built on each call, because SimpleDateFormat instances
     * are not thread-safe.
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }


}
