/*
 * Binds a paired Bluetooth band row: a display name with a connection-state suffix, a fixed device
 * icon and the device address. Tapping the name starts BleService if the SDK reports no
 * connection. Tapping the delete icon posts a MessageEvent carrying this device on the default
 * EventBus, and the unbinding is done by whichever subscriber handles that event.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;

import com.norvobex.R;
import com.norvobex.bean.BluetoothDevice;
import com.norvobex.event.MessageEvent;
import com.norvobex.service.BleService;
import com.squareup.picasso.Picasso;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@DataBean(beanName = "MyBleDevicesItemDataBean",data= BluetoothDevice.class)
public class MyBleDevicesItemViewHolder extends BaseRecyclerViewHolder<BluetoothDevice> {
    public static final int LAYOUT_ID = R.layout.devices_item_view;
    public ImageView icon;
    public ImageView iconDelete;

    public MyBleDevicesItemViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void setData(final BluetoothDevice deviceBean) {
        // The shared devices_item_view layout is adapted here: the choice marker is hidden and the
        // iv slot shows a delete icon instead.
        setVisibility(R.id.iv_choice, View.GONE);
        setImageDrawable(R.id.iv, ContextCompat.getDrawable(getContext(), R.drawable.icon_myfollow_delete_new));
        StringBuffer name = new StringBuffer();
        // A null or empty name falls back to a fixed band label; a device named "X" shows "X(已连接)"
        // when connected and "X(点击重连)" otherwise.
        if (TextUtils.isEmpty(deviceBean.name)){
            name.append("智能手环");
        }else {
            name.append(deviceBean.name);
        }
        // Connection state comes from the global BluetoothSDK, not from this bean, so every row
        // bound at the same moment shows the same suffix.
        if(BluetoothSDK.isConnected()){
            name.append("(已连接)");
        }else {
            name.append("(点击重连)");
        }
        setText(R.id.tv_name,name.toString() );
        Picasso.with(getContext()).load(R.drawable.device_icon).into((ImageView) getView(R.id.iv_icon));
        setText(R.id.tv_desc, deviceBean.address);
        setOnClickListener(R.id.tv_name, new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                    if(!BluetoothSDK.isConnected()){
                        Intent intent=new Intent(getContext(),BleService.class);
                        // From Android O onward a background start has to go through
                        // startForegroundService; older versions use startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getContext().startForegroundService(intent);
                        } else {
                            getContext().startService(intent);
                        }
                    }
            }
        });
        setOnClickListener(R.id.iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event's list holds exactly one element, the bound device, so a subscriber
                // finds it at index 0.
                MessageEvent event=new MessageEvent("解绑设备");
                List<Object> list = new ArrayList<>();
                list.add(deviceBean);
                event.setList(list);
                EventBus.getDefault().post(event);
            }
        });
    }
}
