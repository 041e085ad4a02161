/*
 * Binds Doctor items to item_doctor rows for a RecyclerView. Each row shows an online status
 * label, the name with the positional title, the hospital name or a fallback text, an avatar, and
 * a service-type label taken from flag. The three-argument constructor can turn on the
 * main_btn_quest view in every row, and setItemChildListener registers that view so taps on it
 * reach the item-child-click listener set on this adapter. The status and flag labels are reset
 * before their branches run, so recycled rows start from a known state.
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
import com.norvobex.bean.Doctor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SwipeRecyclerdoctorAdapter extends BGARecyclerViewAdapter<Doctor> {
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;
    /**
     * Set once at construction and false with the two-argument constructor; it decides whether
     * main_btn_quest is shown in each row.
     */
    private boolean islike = false;

    public SwipeRecyclerdoctorAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_doctor);
        this.context = context;
    }

    public SwipeRecyclerdoctorAdapter(RecyclerView recyclerView, Context context, boolean islike) {
        super(recyclerView, R.layout.item_doctor);
        this.context = context;
        this.islike = islike;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.main_btn_quest);
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, final int position, final Doctor doctor) {
        // A null doctor skips all field binding, so only the islike step at the end runs and the
        // other views keep what the recycled row last showed.
        if (doctor != null) {
            TextView isflag = viewHolderHelper.getTextView(R.id.isflag);
            TextView textView = viewHolderHelper.getTextView(R.id.isopen);
            textView.setVisibility(View.VISIBLE);
            // online "1" shows online, any other non-empty value offline. An empty online value
            // shows the "not opened" label only when communicationId is also empty; otherwise the
            // label is hidden. The label is made visible first, so a recycled row does not stay
            // hidden.
            if (!TextUtils.isEmpty(doctor.online)) {
                if (doctor.online.equals("1")) {
                    textView.setText("在线");
                    textView.setTextColor(context.getResources().getColor(R.color.doctorisonline));
                    textView.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_online));
                } else {
                    textView.setText("离线");
                    textView.setTextColor(context.getResources().getColor(R.color.doctorisoff));
                    textView.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_btn));
                }
            } else {
                if (TextUtils.isEmpty(doctor.communicationId)) {
                    textView.setText("暂未开通咨询服务");
                    textView.setTextColor(context.getResources().getColor(R.color.colorred));
                    textView.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_btn));
                } else textView.setVisibility(View.GONE);
            }

            if (doctor != null && doctor.fullName != null) {
                // Name and title are joined by three spaces, e.g. fullName "Name" and
                // positionalTitles "Title" give "Name   Title". A null fullName leaves the view
                // unwritten.
                viewHolderHelper.setText(R.id.tv_doctor_name, doctor.fullName + "   " + doctor.positionalTitles);
            }
            // A null or empty hospitalName shows a fixed placeholder text instead of a blank.
            if (!TextUtils.isEmpty(doctor.hospitalName)) {
                viewHolderHelper.setText(R.id.hospitalName, doctor.hospitalName);
            } else {
                viewHolderHelper.setText(R.id.hospitalName, "暂无医院名称");
            }
            ImageView head = viewHolderHelper.getImageView(R.id.doctor_hearlt);
            // Avatar order: userLogo when it is non-empty, otherwise the woman_doctor drawable
            // when sex is empty or "1", otherwise the man_doctor drawable. Each goes through
            // userHeaderImageTransformation.
            if (!TextUtils.isEmpty(doctor.userLogo)) {
                Picasso.with(context).load(doctor.userLogo).transform(SiXinApplication.userHeaderImageTransformation).into(head);
            } else if (TextUtils.isEmpty(doctor.sex)) {
                Picasso.with(context).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.userHeaderImageTransformation).into(head);
            } else if (doctor.sex.equals("1")) {
                Picasso.with(context).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.userHeaderImageTransformation).into(head);
            } else {
                Picasso.with(context).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.userHeaderImageTransformation).into(head);
            }
            // Only flags "0", "1" and "2" set the service label; other values leave it empty.
            isflag.setText("");
            if (!TextUtils.isEmpty(doctor.flag)) {
                // "0" and "2" use the online colour and "1" uses the offline colour.
                switch (doctor.flag) {
                    case "0":
                        isflag.setText("线上咨询服务");
                        isflag.setTextColor(context.getResources().getColor(R.color.doctorisonline));
                        break;
                    case "1":
                        isflag.setText("线下咨询服务");
                        isflag.setTextColor(context.getResources().getColor(R.color.doctorisoff));
                        break;
                    case "2":
                        isflag.setText("线上*线下咨询服务");
                        isflag.setTextColor(context.getResources().getColor(R.color.doctorisonline));
                        break;
                }
            }
        }
        // Both visibility states are set so every row follows this adapter's islike value,
        // including rows whose doctor is null.
        LinearLayout islikeview = viewHolderHelper.getView(R.id.main_btn_quest);
        if (islike) {
            islikeview.setVisibility(View.VISIBLE);
        } else {
            islikeview.setVisibility(View.GONE);
        }

    }
}
