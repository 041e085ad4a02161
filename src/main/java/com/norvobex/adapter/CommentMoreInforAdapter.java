/*
 * Binds video comments to item_comment rows through the BGA RecyclerView adapter. Each row shows
 * name, time and text, a "user" view marked visible only when the commenter is the video's doctor,
 * and a circular avatar taken from the commenter's logo or, without one, a default chosen by sex.
 * A list of opened swipe layouts can be closed together with closeOpenedSwipeItemLayoutWithAnim.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Rcomment;
import com.norvobex.bean.VideoBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CommentMoreInforAdapter extends BGARecyclerViewAdapter<Rcomment> {

    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;
    private VideoBean videoBean;

    public CommentMoreInforAdapter(RecyclerView recyclerView, Context context, VideoBean videoBean) {
        super(recyclerView, R.layout.item_comment);
        this.context = context;
        this.videoBean = videoBean;
    }

    /**
     * No child click listeners are registered, so taps inside a row only reach listeners set
     * elsewhere.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, Rcomment model) {
        helper.setText(R.id.tv_item_name, model.userName)
                .setText(R.id.tv_item_time, model.createDate)
                .setText(R.id.tv_item_comment, model.content);
        TextView user = helper.getTextView(R.id.user);
        // model.userId, videoBean.doctor and its userId must all be non-null here, or this
        // comparison throws.
        if (model.userId.equals(videoBean.doctor.userId)) {
            user.setVisibility(View.VISIBLE);
        } else {
            user.setVisibility(View.GONE);
        }
        //展示图片
        ImageView headImage = helper.getImageView(R.id.im_comment_head);
        // An empty logo counts as missing, the same as null.
        if (model.userLogo != null && !model.userLogo.equals("")) {
            Picasso.with(context).load(model.userLogo).transform(SiXinApplication.picassoCircleTransform).into(headImage);
        } else {
            if (!TextUtils.isEmpty(model.sex)) {
                // Sex "0" gets the man image, any other non-empty value the woman image, and a
                // missing sex falls back to the man image.
                if (model.sex.equals("0")) {
                    Picasso.with(context).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(headImage);
                } else {
                    Picasso.with(context).load(R.drawable.sparrow_woman).transform(SiXinApplication.picassoCircleTransform).into(headImage);
                }
            } else {
                Picasso.with(context).load(R.drawable.sparrow_man).transform(SiXinApplication.picassoCircleTransform).into(headImage);
            }
        }
    }

    /**
     * 关闭所有已经展开了的 SwipeItemLayout
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        // Cleared after closing so the same layouts are not closed again on the next call.
        mOpenedSil.clear();
    }
}
