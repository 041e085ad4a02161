/*
 * Binds Equipment items to rows of a single-type recycler list: an icon, a tick toggle, the type
 * name and the purchase amount in yuan. Tapping the tick flips the item's isChoice in place,
 * redraws the tick and reports the item through OnChangeListener, which must be set before the
 * first tap.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;
import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Equipment;
import com.squareup.picasso.Picasso;

public class SparrowDevicesAdapter extends HFSingleTypeRecyAdapter<Equipment, SparrowDevicesAdapter.RecyViewHolder> {
   public OnChangeListener onChangeListener;

    public void setOnChangeListener(OnChangeListener onChangeListener){
        this.onChangeListener = onChangeListener;
    }

    public SparrowDevicesAdapter(Context mContext, int resId) {
        super(mContext, resId);
    }
    @Override
    public SparrowDevicesAdapter.RecyViewHolder buildViewHolder(View itemView) {
        return new SparrowDevicesAdapter.RecyViewHolder(itemView);
    }

    @Override
    public void bindDataToHolder(RecyViewHolder holder,  final Equipment equipment, int position) {
        // An empty typeImg shows the local device icon without a crop; a URL is loaded and cropped
        // round.
        if (TextUtils.isEmpty(equipment.typeImg)) {
            Picasso.with(mContext).load(R.drawable.device_icon).into(holder.iv_icon);
        } else {
            Picasso.with(mContext).load(equipment.typeImg).transform(SiXinApplication.picassoCircleTransform).into(holder.iv_icon);
        }
        // Context.getDrawable(int) needs API level 21 or higher.
        holder.iv_choice.setImageDrawable(mContext.getDrawable(equipment.isChoice ? R.drawable.icon_is_choice : R.drawable.icon_no_choice));
        // A new listener is set on every bind and holds this item, so a recycled row always
        // toggles the item it currently shows.
        holder.iv_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item itself is changed, so the choice survives rebinding and the listener
                // sees the new value.
                equipment.isChoice = !equipment.isChoice;
                if (equipment.isChoice){
                    holder.iv_choice.setImageDrawable(mContext.getDrawable(R.drawable.icon_is_choice));
                }else{
                    holder.iv_choice.setImageDrawable(mContext.getDrawable(R.drawable.icon_no_choice));
                }
                // Called without a null check, so setOnChangeListener must run before any tap.
                onChangeListener.onchange(equipment);
            }
        });

        holder.tv_name.setText(equipment.typeName);
        // Shows 购买金额<amount>元; a null amount prints as "null".
        holder.tv_desc.setText("购买金额"+ equipment.purchaseAmount+"元");
    }

    public class RecyViewHolder extends BasicRecyViewHolder {
        ImageView iv_icon,iv_choice;
        TextView tv_name,tv_desc;
        public RecyViewHolder(View itemView) {
            super(itemView);
            iv_choice = (ImageView) itemView.findViewById(R.id.iv_choice);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }

    /**
     * Receives the item after its isChoice has been flipped.
     */
    public interface OnChangeListener {
        void onchange(Equipment equipment);
    }
}
