/*
 * Binds each VideoBean to one row of the item_swipe layout for a RecyclerView through the BGA
 * adapter base, which calls fillData for each position it shows. A row shows read and collect
 * counts, an optional divider, a title chosen by type, a play icon for one type, a thumbnail taken
 * from the first image URL, and a round avatar loaded with Picasso. The divider and play-icon
 * visibility are set in both directions because rows are recycled and may still hold another
 * item's state.
 */
package com.norvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.VideoBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SwipeRecyclerViewAdapter extends BGARecyclerViewAdapter<VideoBean> {
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    /**
     * Context given by the caller; the avatar loads use it, while the thumbnail loads use the base
     * class's mContext.
     */
    private Context context;
    public SwipeRecyclerViewAdapter(RecyclerView recyclerView,Context context) {
        // The layout id tells the base class which row layout to inflate for each item.
        super(recyclerView, R.layout.item_swipe);
        this.context=context;
    }


    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, VideoBean model) {
        // Each count is appended to a fixed label, e.g. a browseNumber of 12 becomes "阅读12".
        viewHolderHelper.setText(R.id.browseNumber,"阅读"+model.browseNumber).setText(R.id.collect,"收藏"+model.collect);
        View view=viewHolderHelper.getView(R.id.line);
        // isshow drives the divider view; both states are set so a recycled row cannot keep the
        // previous item's state.
        if (model.isshow){
            view.setVisibility(View.VISIBLE);
        }else view.setVisibility(View.GONE);
        // With no doctor the row falls back to an empty name and the male default avatar, and the
        // title is still chosen by type as in the doctor branch.
        if (model.doctor != null){
            // When fullName is null the name view is not written in this branch.
            if (model.doctor != null && model.doctor.fullName != null) {
                viewHolderHelper.setText(R.id.tv_item_doctor, model.doctor.fullName);
            }
            ImageView imageView = viewHolderHelper.getImageView(R.id.im_video_paly);
            // type "1" shows describe and hides the play icon, "2" shows title with the play icon,
            // and any other type shows title with the icon hidden.
            if (model.type.equals("1")) {
                imageView.setVisibility(View.GONE);
                viewHolderHelper.setText(R.id.tv_item_swipe_title, model.describe);
            } else if (model.type.equals("2")) {
                imageView.setVisibility(View.VISIBLE);
                viewHolderHelper.setText(R.id.tv_item_swipe_title, model.title);
            } else {
                imageView.setVisibility(View.GONE);
                viewHolderHelper.setText(R.id.tv_item_swipe_title, model.title);
            }
            ImageView imgepage = viewHolderHelper.getImageView(R.id.im_arct_ietm);
            // imgs holds comma-separated URLs and only the first is loaded, e.g. "a.jpg,b.jpg"
            // loads a.jpg; a null or empty value loads the noimg drawable.
            if (!TextUtils.isEmpty(model.imgs)) {
                Picasso.with(mContext).load(Arrays.asList(model.imgs.split(",")).get(0)).into(imgepage);
            } else {
                Picasso.with(mContext).load(R.drawable.noimg).into(imgepage);
            }

            ImageView head = viewHolderHelper.getImageView(R.id.iv_head);
            // Avatar order: userLogo when it is non-empty, otherwise the woman_doctor drawable
            // when sex is empty or "1", otherwise the man_doctor drawable. Each goes through the
            // shared circle transform.
            if (!TextUtils.isEmpty(model.doctor.userLogo)) {
                Picasso.with(context).load(model.doctor.userLogo).transform(SiXinApplication.picassoCircleTransform).into(head);
            } else if (TextUtils.isEmpty(model.doctor.sex)) {
                Picasso.with(context).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.picassoCircleTransform).into(head);
            } else if (model.doctor.sex.equals("1")) {
                Picasso.with(context).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.picassoCircleTransform).into(head);
            } else {
                Picasso.with(context).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(head);
            }
        }else {
            viewHolderHelper.setText(R.id.tv_item_doctor, "");
            viewHolderHelper.setText(R.id.tv_item_swipe_title, model.type.equals("1") ? model.describe : model.title);
            ImageView imageView = viewHolderHelper.getImageView(R.id.im_video_paly);
            if (model.type.equals("2")) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            ImageView imgepage = viewHolderHelper.getImageView(R.id.im_arct_ietm);
            if (!TextUtils.isEmpty(model.imgs)) {
                Picasso.with(mContext).load(Arrays.asList(model.imgs.split(",")).get(0)).into(imgepage);
            } else {
                Picasso.with(mContext).load(R.drawable.noimg).into(imgepage);
            }

            ImageView head = viewHolderHelper.getImageView(R.id.iv_head);
            Picasso.with(context).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.picassoCircleTransform).into(head);
        }
    }
}
