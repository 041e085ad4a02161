/*
 * Wraps one BluetoothDevice as a list item whose holder is BleDevicesItemViewHolder.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.BleDevicesItemViewHolder;
import com.norvobex.bean.BluetoothDevice;
import com.steve.creact.library.display.BaseDataBean;

public class BleDevicesItemDataBean extends BaseDataBean<BluetoothDevice, BleDevicesItemViewHolder> {

    public BleDevicesItemDataBean(BluetoothDevice data) {
        super(data);
    }

    @Override
    public BleDevicesItemViewHolder createHolder(ViewGroup parent) {
        // Inflates devices_item_view for the parent and hands it to the holder; three other beans
        // here share this layout.
        return new BleDevicesItemViewHolder(getView(parent, R.layout.devices_item_view));
    }
}
