/*
 * Wraps one Equipment entry as a list item bound by DevicesItemViewHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.DevicesItemViewHolder;
import com.norvobex.bean.Equipment;
import com.steve.creact.library.display.BaseDataBean;

public class DevicesItemDataBean extends BaseDataBean<Equipment, DevicesItemViewHolder> {

    public DevicesItemDataBean(Equipment data) {
        super(data);
    }

    @Override
    public DevicesItemViewHolder createHolder(ViewGroup parent) {
        // Uses devices_item_view, the same layout as the Bluetooth device beans, so the holder
        // must bind to ids found there.
        return new DevicesItemViewHolder(getView(parent,R.layout.devices_item_view));
    }
}
