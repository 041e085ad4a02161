/*
 * Wraps one MyEquipment entry as a list item bound by MyDevicesItemViewHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.MyDevicesItemViewHolder;
import com.norvobex.bean.MyEquipment;
import com.steve.creact.library.display.BaseDataBean;

public class MyDevicesItemDataBean extends BaseDataBean<MyEquipment, MyDevicesItemViewHolder> {

    public MyDevicesItemDataBean(MyEquipment data) {
        super(data);
    }

    @Override
    public MyDevicesItemViewHolder createHolder(ViewGroup parent) {
        // Inflates devices_item_view, shared with the other device beans, and gives it to a new
        // holder.
        return new MyDevicesItemViewHolder(getView(parent, R.layout.devices_item_view));
    }
}
