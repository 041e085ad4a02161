/*
 * Wraps one BluetoothDevice as a list item using MyBleDevicesItemViewHolder instead of the holder
 * used by BleDevicesItemDataBean.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean;

import android.view.ViewGroup;

import com.norvobex.R;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.MyBleDevicesItemViewHolder;
import com.norvobex.bean.BluetoothDevice;
import com.steve.creact.library.display.BaseDataBean;

public class MyBleDevicesItemDataBean extends BaseDataBean<BluetoothDevice, MyBleDevicesItemViewHolder> {

    public MyBleDevicesItemDataBean(BluetoothDevice data) {
        super(data);
    }

    @Override
    public MyBleDevicesItemViewHolder createHolder(ViewGroup parent) {
        // Uses the same devices_item_view layout as BleDevicesItemDataBean; only the holder, and
        // so the binding, differs.
        return new MyBleDevicesItemViewHolder(getView(parent, R.layout.devices_item_view));
    }
}
