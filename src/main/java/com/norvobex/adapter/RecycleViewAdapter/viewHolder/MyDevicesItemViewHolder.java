/*
 * Binds one registered medical device row: its type name, its type image and a fixed monitoring
 * status line. A whole-row click picks the next screen by comparing the type name against two
 * fixed names. One name opens ECGActivity and the other opens BluetoothConnActivity2. Any other
 * type name does nothing.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norvobex.R;
import com.norvobex.activity.activity_II.BluetoothConnActivity2;
import com.norvobex.activity.activity_II.test.ECGActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.MyEquipment;
import com.squareup.picasso.Picasso;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "MyDevicesItemDataBean",data= MyEquipment.class)
public class MyDevicesItemViewHolder extends BaseRecyclerViewHolder<MyEquipment> {
    public static final int LAYOUT_ID = R.layout.devices_item_view;
    public ImageView icon;

    public MyDevicesItemViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void setData(final MyEquipment equipment) {
        setVisibility(R.id.iv_choice, View.GONE);
        setText(R.id.tv_name,equipment.medicalEquipmentType.typeName);
        // With no image url the bundled device_icon is shown; otherwise Picasso loads the url and
        // applies the application's shared circle transform.
        if(TextUtils.isEmpty(equipment.medicalEquipmentType.typeImg)){
            Picasso.with(getContext()).load(R.drawable.device_icon).into((ImageView) getView(R.id.iv_icon));
        }else {
            Picasso.with(getContext()).load(equipment.medicalEquipmentType.typeImg)
                    .transform(SiXinApplication.picassoCircleTransform).into((ImageView) getView(R.id.iv_icon));
        }
        setText(R.id.tv_desc, "设备监控中！");

        setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal is compared first, so a null typeName falls through both branches
                // instead of throwing.
                if("健康手环".equals(equipment.medicalEquipmentType.typeName)){
                    Intent intent = new Intent(getContext(), ECGActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when getContext() is not
                    // an Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }else if("血压仪".equals(equipment.medicalEquipmentType.typeName)){
                    Intent intent = new Intent(getContext(), BluetoothConnActivity2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }

            }
        });
    }

}
