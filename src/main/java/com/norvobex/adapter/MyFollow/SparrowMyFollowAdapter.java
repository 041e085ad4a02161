package com.norvobex.adapter.MyFollow;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;
import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.homebean.Doctor;
import com.squareup.picasso.Picasso;

/**
 * Followed-doctor list row: avatar, name, title, hospital, department, online state and unread
 * chat count.
 */
public class SparrowMyFollowAdapter extends HFSingleTypeRecyAdapter<Doctor, SparrowMyFollowAdapter.ViewHolder> {

    private OnDelListener onDelListener;
    private boolean isShow = false;

    public SparrowMyFollowAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public ViewHolder buildViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }



    @Override
    public void bindDataToHolder(ViewHolder holder, final Doctor doctor, final int position) {
        // A non-empty logo URL wins; the male default is shown if loading fails.
        if (!TextUtils.isEmpty(doctor.userLogo)) {
            Picasso.with(holder.itemView.getContext()).load(doctor.userLogo)
                    .error(R.drawable.sparrow_man_doctor)
                    .transform(SiXinApplication.picassoCircleTransform)
                    .into(holder.ivDoctorHeaderIcon);
        } else {

            // Without a logo, sex "0" picks the male default, any other non-null value the female
            // default, and null falls back to male.
            if (doctor.sex != null) {
                if (doctor.sex.equals("0")) {
                    Picasso.with(holder.itemView.getContext())
                            .load(R.drawable.sparrow_man_doctor)
                            .transform(SiXinApplication.picassoCircleTransform)
                            .into(holder.ivDoctorHeaderIcon);
                } else {
                    Picasso.with(holder.itemView.getContext())
                            .load(R.drawable.sparrow_woman_doctor)
                            .transform(SiXinApplication.picassoCircleTransform)
                            .into(holder.ivDoctorHeaderIcon);
                }
            } else {
                Picasso.with(holder.itemView.getContext())
                        .load(R.drawable.sparrow_man_doctor)
                        .transform(SiXinApplication.picassoCircleTransform)
                        .into(holder.ivDoctorHeaderIcon);
            }
        }
        holder.tvDoctorName.setText(doctor.fullname);
        holder.tvPosition.setText(doctor.positionalTitles);
        holder.tvDoctorHospital.setText(doctor.hospitalname);
        // Empty or null department shows a fixed placeholder label instead of a blank field.
        if (!TextUtils.isEmpty(doctor.departmentname))
            holder.tvDoctorPart.setText(doctor.departmentname);
        else
            holder.tvDoctorPart.setText("部门未备注");

        // Both branches of this check and the next give GONE, so the delete button stays hidden
        // whatever type and isShow hold.
        if (doctor.type == 0)
            holder.ivDel.setVisibility(View.GONE);
        else
            holder.ivDel.setVisibility(View.GONE);

        if (isShow)
            holder.ivDel.setVisibility(View.GONE);
        else
            holder.ivDel.setVisibility(View.GONE);
        // Throws on click if no OnDelListener was set.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelListener.onDelListener(position);
            }
        });

        // Only "1" counts as online; any other non-empty value shows offline, and empty hides the
        // badge.
        if (!TextUtils.isEmpty(doctor.online)) {
            if (doctor.online.equals("1")) {
                holder.textView.setText("在线");
                holder.textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.doctorisonline));
                holder.textView.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_gray_online));
            } else {
                holder.textView.setText("离线");
                holder.textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.doctorisoff));
                holder.textView.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_gray_btn));
            }
        } else
            holder.textView.setVisibility(View.GONE);
        // Counts above 99 show "..." at size 8 and 1 to 99 show the number at size 10, for example
        // 5 gives "5"; every branch still leaves the badge GONE.
        if (doctor.chatNum > 0) {
            if (doctor.chatNum > 99) {
                holder.tvChatNum.setText("...");
                holder.tvChatNum.setVisibility(View.GONE);
                holder.tvChatNum.setTextSize(8);
            } else {
                holder.tvChatNum.setText(doctor.chatNum + "");
                holder.tvChatNum.setVisibility(View.GONE);
                holder.tvChatNum.setTextSize(10);
            }

        } else
            holder.tvChatNum.setVisibility(View.GONE);
    }


    public static class ViewHolder extends BasicRecyViewHolder {


        Button ivDel;
        ImageView ivDoctorHeaderIcon;
        TextView tvDoctorName;
        TextView tvPosition;
        TextView tvDoctorHospital;
        TextView tvDoctorPart;
        ImageView iv1;
        TextView tvChatNum;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (Button) itemView.findViewById(R.id.iv_delete);
            ivDoctorHeaderIcon = (ImageView) itemView.findViewById(R.id.iv_doctor_header_icon);
            tvDoctorName = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvDoctorHospital = (TextView) itemView.findViewById(R.id.tv_doctor_hospital);
            tvDoctorPart = (TextView) itemView.findViewById(R.id.tv_doctor_part);
            iv1 = (ImageView) itemView.findViewById(R.id.iv1);
            tvChatNum = (TextView) itemView.findViewById(R.id.tv_chat_num);
            textView = (TextView) itemView.findViewById(R.id.isopen);
        }
    }

    public void setOnDelListener(OnDelListener onDelListener) {
        this.onDelListener = onDelListener;
    }


    public interface OnDelListener {
        public void onDelListener(int position);
    }

    /**
     * Store the flag; bindDataToHolder reads it on the next bind.
     */
    public void setShowDelete(boolean isShow) {
        this.isShow = isShow;
    }

}
