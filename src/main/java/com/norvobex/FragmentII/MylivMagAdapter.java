/*
 * Binds each leave-message row of a swipe-to-delete list: an avatar, an unread badge, a name, a
 * preview line and a time, all taken from a LeaveMsgListItemBean. The avatar comes from the bean's
 * image URL, or else from a drawable chosen by its sex field, and is drawn as a circle. The
 * preview can gain a sender prefix, depending on the adapter's current mode and on the message
 * type. A shared list records the swipe layouts that are open, so opening one row slides the
 * others shut. Clicks on the delete button go out through the adapter's item-child click listener.
 */
package com.norvobex.FragmentII;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.DateUtil;
import com.norvobex.utile.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MylivMagAdapter extends BGARecyclerViewAdapter<LeaveMsgListItemBean> {
    private Context context;
    /**
     * Only the gt_org and gt_discus values add a sender-name prefix to the preview; the starting
     * value gt_oneself adds none.
     */
    private String current_modeltype = ConsUtil.gt_oneself;
    /**
     * Holds the swipe layouts recorded as open: a layout is added when fully opened and removed
     * when closed, and the whole list is emptied by closeOpenedSwipeItemLayoutWithAnim.
     */
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

    public MylivMagAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.msg_litem);
        this.context = context;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        BGASwipeItemLayout swipeItemLayout = helper.getView(R.id.sil_item_swipe_root);
        // The delegate is set once per view holder, not on each bind, so one recycled holder keeps
        // one delegate.
        swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Other rows are closed again on full open, so only this layout is left in the
                // list after it is added.
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                mOpenedSil.remove(swipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                // Closing others as soon as a slide starts makes two rows never stay open together
                // while the user drags.
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        // Taps on the delete button reach the item-child click listener, with the row position,
        // instead of the row click.
        helper.setItemChildClickListener(R.id.tv_item_swipe_delete);
    }


    @Override
    public void fillData(final BGAViewHolderHelper helper, int position, final LeaveMsgListItemBean model) {

        ImageView doctorheard = helper.getImageView(R.id.iv_head_portrait1);
        // Fallback order: a non-empty URL loads remotely; else sex "1" loads the woman drawable;
        // any other sex, or an empty one, loads the man drawable.
        if (!TextUtils.isEmpty(model.userloge)) {
            Picasso.with(context)
                    .load(model.userloge)
                    .transform(SiXinApplication.picassoCircleTransform)
                    .into(doctorheard);
        } else {
            if (!TextUtils.isEmpty(model.sex)) {
                if (model.sex.equals("1")) {
                    Picasso.with(context)
                            .load(R.drawable.sparrow_woman_doctor)
                            .transform(SiXinApplication.picassoCircleTransform)
                            .into(doctorheard);
                } else {
                    Picasso.with(context)
                            .load(R.drawable.sparrow_man_doctor)
                            .transform(SiXinApplication.picassoCircleTransform)
                            .into(doctorheard);
                }
            } else {
                Picasso.with(context)
                        .load(R.drawable.sparrow_man_doctor)
                        .transform(SiXinApplication.picassoCircleTransform)
                        .into(doctorheard);
            }
        }
        TextView tv_corner_mark = helper.getTextView(R.id.tv_corner_mark);
        String mb = model.lmsg_count + "<------角标";
        Log.e("TAG", mb);
        // A positive count resizes the badge to a 14dp square; for example 5 shows "5" at 10sp,
        // and 120 shows "..." at 8sp. Zero or less hides it with GONE, so it takes no space.
        if (model.lmsg_count > 0) {
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) tv_corner_mark.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(context, 14);
            layoutParams.width = DensityUtil.dip2px(context, 14);
            tv_corner_mark.setLayoutParams(layoutParams);
            if(model.lmsg_count>99){
                tv_corner_mark.setText("...");
                tv_corner_mark.setVisibility(View.VISIBLE);
                tv_corner_mark.setTextSize(8);
            }else{
                tv_corner_mark.setText(model.lmsg_count + "");
                tv_corner_mark.setVisibility(View.VISIBLE);
                tv_corner_mark.setTextSize(10);
            }
        } else {
            tv_corner_mark.setVisibility(View.GONE);
        }

        TextView tv_name = helper.getTextView(R.id.tv_name);
        tv_name.setTextColor(context.getResources().getColor(R.color.color_black));
        tv_name.setText(model.gname);

        String lgcontent = model.lmsg_leavecontent;
        Log.e("TAG", lgcontent + "发送状态");
        // A prefix needs all of: type not 2, a group or discussion mode, a non-empty sender name
        // and type not 99; for example name "A" and content "hi" give "A:hi".
        if (model.lmsg_leavetype != 2 && current_modeltype != null) {
            if ((current_modeltype.equals(ConsUtil.gt_org) || current_modeltype.equals(ConsUtil.gt_discus))) {//群组或讨论组
                if (model.lmsg_leavername != null && model.lmsg_leavername.length() > 0 && model.lmsg_leavetype != 99) {
                    lgcontent = model.lmsg_leavername + ":" + lgcontent;
                }
            }
        }
        // Type 8 replaces the whole preview, with any prefix, by a fixed label.
        if (model.lmsg_leavetype == 8) {
            lgcontent = "医生名片";
        }
        Log.e("TAG", model.lmsg_leavetype + "<----消息类型" + lgcontent);
        TextView tv_leave_words = helper.getTextView(R.id.tv_leave_message);
        tv_leave_words.setText(lgcontent);
        TextView tv_time = helper.getTextView(R.id.tv_time);
        try {
            // lmsg_longdate is read as epoch milliseconds; if formatting throws, the current time
            // is shown.
            String date_time = DateUtil.getTime24Display(new Date(model.lmsg_longdate));
            tv_time.setText(date_time);
        } catch (Exception e) {
            tv_time.setText(ConsUtil.getTimeshow(System.currentTimeMillis() + "", false));
        }
    }

    /**
     * Each recorded layout is animated shut, then the list is emptied, so no layout stays recorded
     * even before its close callback fires.
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

}
