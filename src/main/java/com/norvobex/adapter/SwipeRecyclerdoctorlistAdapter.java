/*
 * Binds Doctor items to item_doctor rows for a RecyclerView, one row per fillData call from the
 * BGA base adapter. A row shows an online status label, the name joined with departmentName, the
 * hospital name or a fallback text, an avatar taken from logo or a default chosen by sex, and a
 * service-type label from flag. The status label is made visible and the flag label is cleared
 * before their branches run, so a recycled row does not keep another doctor's state.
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
import com.norvobex.bean.Doctor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SwipeRecyclerdoctorlistAdapter extends BGARecyclerViewAdapter<Doctor> {
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private Context context;

    public SwipeRecyclerdoctorlistAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_doctor);
        this.context = context;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, Doctor doctor) {
        // A null doctor skips every binding step, so the row keeps whatever the recycled view last
        // showed.
        if (doctor != null) {
            TextView textView = viewHolderHelper.getTextView(R.id.isopen);
            TextView isflag = viewHolderHelper.getTextView(R.id.isflag);
            // online "1" shows online, any other non-empty value offline. With online empty the
            // label reads "not opened" only when communicationId is empty, else it is hidden.
            textView.setVisibility(View.VISIBLE);
            // An empty online value goes to the communicationId check instead, so the label is
            // either the "not opened" text or hidden.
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

            if (doctor != null && doctor.fullname != null) {
                // The name and the department are joined by three spaces, e.g. "Name" and "Dept"
                // give "Name   Dept". A null fullname leaves the view unwritten.
                viewHolderHelper.setText(R.id.tv_doctor_name, doctor.fullname + "   " + doctor.departmentName);
            }
            // A null or empty hospitalName shows a fixed placeholder text instead of a blank.
            if (!TextUtils.isEmpty(doctor.hospitalName)) {
                viewHolderHelper.setText(R.id.hospitalName, doctor.hospitalName);
            } else {
                viewHolderHelper.setText(R.id.hospitalName, "暂无医院名称");
            }
            ImageView head = viewHolderHelper.getImageView(R.id.doctor_hearlt);
            // Avatar order: logo when it is non-empty, otherwise the woman_doctor drawable when
            // sex is empty or "1", otherwise the man_doctor drawable. Each goes through
            // userHeaderImageTransformation.
            if (!TextUtils.isEmpty(doctor.logo)) {
                Picasso.with(context).load(doctor.logo).transform(SiXinApplication.userHeaderImageTransformation).into(head);
            } else if (TextUtils.isEmpty(doctor.sex)) {
                Picasso.with(context).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.userHeaderImageTransformation).into(head);
            } else if (doctor.sex.equals("1")) {
                Picasso.with(context).load(R.drawable.sparrow_woman_doctor).transform(SiXinApplication.userHeaderImageTransformation).into(head);
            } else {
                Picasso.with(context).load(R.drawable.sparrow_man_doctor).transform(SiXinApplication.userHeaderImageTransformation).into(head);
            }
            // Flags outside "0", "1" and "2" leave the label empty.
            isflag.setText("");
            if (!TextUtils.isEmpty(doctor.flag)) {
                // "0" and "2" use the online colour and "1" uses the offline colour, so the colour
                // always matches the text shown.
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

    }
}
