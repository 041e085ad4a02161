/*
 * Fills a blood pressure row with systolic, diastolic, pulse and time, and labels the reading by
 * its source. A tap opens the detail screen for the record's id.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.text.TextUtils;
import android.view.View;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.BloodPressureinforActivity;
import com.norvobex.bean.BloodPressures;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "BloodPressuresDataBean", data = BloodPressures.class)
public class BloodPressureItemViewHolder extends BaseRecyclerViewHolder<BloodPressures> {

    public static final int LAYOUT_ID = R.layout.blood_pressure_item_layout;

    public BloodPressureItemViewHolder(View itemView) {
        super(itemView);

    }


    @Override
    public void setData(final BloodPressures bloodPressures) {
        setText(R.id.tv_shousuoya, bloodPressures.systolic + "");
        setText(R.id.tv_shuzhangya, bloodPressures.diastolic + "");
        setText(R.id.tv_xinlv, bloodPressures.pulse + "");
        setText(R.id.tv_time, bloodPressures.time);
        // Source "0", "1" or "2" gets the device label, and any other non-empty value gets the
        // manual label. A null or empty source leaves the label untouched.
        if (!TextUtils.isEmpty(bloodPressures.source)) {
            if (bloodPressures.source.equals("0") | bloodPressures.source.equals("1") | bloodPressures.source.equals("2"))
                setText(R.id.tv_type, "设备记录");
            else
                setText(R.id.tv_type, "手动记录");
        }
        setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is passed to the detail screen as a string.
                BloodPressureinforActivity.start(getContext(), bloodPressures.id + "");
            }
        });
    }


}
