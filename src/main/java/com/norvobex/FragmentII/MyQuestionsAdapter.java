/*
 * Binds AlreadyReplyBean items to the item_myquestion row: question text, time, answer summary, an
 * unread marker and, for questions assigned to a doctor, that doctor's round avatar. The answer
 * line is first set to the count plus a fixed suffix, then always replaced by either the
 * doctor-specific text or the open-question text.
 */
package com.norvobex.FragmentII;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.AlreadyReplyBean;
import com.squareup.picasso.Picasso;

public class MyQuestionsAdapter extends BGARecyclerViewAdapter<AlreadyReplyBean> {

    /**
     * Used only by Picasso.with to load avatars.
     */
    private   Context context;
    public MyQuestionsAdapter(RecyclerView recyclerView, Context context  ) {
        super(recyclerView, R.layout.item_myquestion);
        this.context=context;
    }

    /**
     * Registers no child listeners.
     */
    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {

    }

    @Override
    public void fillData(BGAViewHolderHelper helper, int position, AlreadyReplyBean model) {
        helper.setText(R.id.tv_item_normal_title, model.content)
                .setText(R.id.tv_item_normal_detail, model.count + "人已回答")//回答数量
                .setText(R.id.tv_item_normal_time, model.createTime);
       TextView nuber= helper.getTextView(R.id.tv_item_normal_detail);
      TextView readCount =helper.getTextView(R.id.tv_isread);
       // A non-numeric readCount makes Integer.valueOf throw NumberFormatException. When readCount
       // is empty, the marker keeps whatever visibility the recycled view had, for example a
       // previous row's VISIBLE.
       if (!TextUtils.isEmpty(model.readCount)){
            int n=Integer.valueOf(model.readCount);
           if (n>0){
               readCount.setVisibility(View.VISIBLE);
           }else {
               readCount.setVisibility(View.GONE);
           }
       }

        ImageView doctorheard = helper.getImageView(R.id.doctor_heard);

        /**指派快速提问*/
        if (model.appointDoctor.equals("1")) {
            doctorheard.setVisibility(View.VISIBLE);
            // Avatar fallback: the logo URL if present; otherwise a drawable chosen by sex, where
            // "1" picks the woman image and any other or missing value the man image. All three
            // pass through the shared circle transform.
            if (!TextUtils.isEmpty(model.doctor.userLogo)) {
                Picasso.with(context)
                        .load(model.doctor.userLogo)
                        .transform(SiXinApplication.picassoCircleTransform)
                        .into(doctorheard);
            } else if (!TextUtils.isEmpty(model.doctor.sex)) {
                if (model.doctor.sex.equals("1")) {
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
            // An empty or "0" count gives the doctor's fullName with the not-answered text; any
            // other value gives the answered text.
            if (!TextUtils.isEmpty(model.count)) {
                if (model.count.equals("0")) {
                    nuber.setText(model.doctor.fullName + "医生未回答");
                } else {
                    nuber.setText(model.doctor.fullName + "医生已经回答");
                }
            } else {
                nuber.setText(model.doctor.fullName + "医生未回答");
            }

        } else {
            doctorheard.setVisibility(View.GONE);
            // Open questions: an empty or "0" count shows that nobody has answered; otherwise the
            // count is followed by the answered-first suffix, for example "3" gives 3人已抢答.
            if (!TextUtils.isEmpty(model.count)) {
                if (model.count.equals("0")) {
                    nuber.setText("暂无人回答");
                } else {
                    nuber.setText(model.count + "人已抢答");
                }
            } else {
                nuber.setText("暂无人回答");
            }
        }

    }
}
