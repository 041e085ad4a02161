/*
 * Fills an equipment row with type name, icon and purchase amount, and shows a choice marker only
 * for bound equipment. Tapping unbound equipment stores it in static ConsUtil fields and opens a
 * web view for the app entry of type 27. Tapping bound equipment toggles its isChoice flag and
 * swaps the marker image.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Equipment;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.squareup.picasso.Picasso;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "DevicesItemDataBean", data = Equipment.class)
public class DevicesItemViewHolder extends BaseRecyclerViewHolder<Equipment> {

    public static final int LAYOUT_ID = R.layout.devices_item_view;

    public DevicesItemViewHolder(View itemView) {
        super(itemView);
    }
    public ImageView icon;


    @Override
    public void setData(final Equipment equipment) {
        if (!equipment.bind)
            setVisibility(R.id.iv_choice, View.GONE);
        else setVisibility(R.id.iv_choice, View.VISIBLE);
        // Context.getDrawable(int) requires API 21. The marker image reflects isChoice even when
        // the marker is hidden.
        setImageDrawable(R.id.iv_choice, getContext().getDrawable(equipment.isChoice ? R.drawable.icon_is_choice : R.drawable.icon_no_choice));
        setText(R.id.tv_name, equipment.typeName);
        if(TextUtils.isEmpty(equipment.typeImg)){
            Picasso.with(getContext()).load(R.drawable.device_icon).into((ImageView) getView(R.id.iv_icon));
        }else {
            Picasso.with(getContext()).load(equipment.typeImg).transform(SiXinApplication.picassoCircleTransform).into((ImageView) getView(R.id.iv_icon));
        }

        // The amount is concatenated between label text and a currency unit; a null amount prints
        // as "null".
        setText(R.id.tv_desc, "购买金额" + equipment.purchaseAmount + "元");
        setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web view call gets both the type-27 app entry and the serializable stored
                // under "commonBean", which may be null if nothing was stored.
                if (!equipment.bind) {
                    ConsUtil.equipment = equipment;
                    ConsUtil.isBindDevice = true;
                    ExplorationAppsBean appsBean = ZipJsonUtils.getAppByType(27, getContext());
                    IntentWebviewUtil.intentWebview(getContext(), appsBean, (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getContext()).restoreSerializable("commonBean"));
                } else {
                    // The flag is flipped on the bean itself, so a later rebind through the line
                    // that sets the marker image from isChoice shows the same state.
                    equipment.isChoice = !equipment.isChoice;
                    if (equipment.isChoice)
                        setImageDrawable(R.id.iv_choice, getContext().getDrawable(R.drawable.icon_is_choice));
                    else
                        setImageDrawable(R.id.iv_choice, getContext().getDrawable(R.drawable.icon_no_choice));
                }
            }
        });
    }


}
