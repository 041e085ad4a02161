/*
 * Shows one scanned Bluetooth device in a list row with its name, address and a fixed icon, and on
 * tap opens a confirm dialog for binding that device. Confirming stops the scan and asks the SDK
 * to disconnect if an address is already stored. It then saves the new name and address in shared
 * preferences, sets two static ConsUtil flags and stops then starts BleService. On API 21 and
 * above it also calls BleJobScheduleService.startJob. Cancelling does nothing.
 */
package com.norvobex.adapter.RecycleViewAdapter.viewHolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.selnorex.bluetoothsdk.app.BluetoothSDK;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

import com.norvobex.R;
import com.norvobex.bean.BluetoothDevice;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.service.BleJobScheduleService;
import com.norvobex.service.BleService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.squareup.picasso.Picasso;
import com.steve.creact.annotation.DataBean;
import com.steve.creact.library.viewholder.BaseRecyclerViewHolder;

@DataBean(beanName = "BleDevicesItemDataBean", data = BluetoothDevice.class)
public class BleDevicesItemViewHolder extends BaseRecyclerViewHolder<BluetoothDevice> {

    public static final int LAYOUT_ID = R.layout.devices_item_view;
    /**
     * Replaced on every tap, so it only ever refers to the most recently built dialog.
     */
    DialogNewDoubleAsk dialog;

    public BleDevicesItemViewHolder(View itemView) {
        super(itemView);
    }
    public ImageView icon;


    @Override
    public void setData(final BluetoothDevice deviceBean) {
        // This layout is shared with DevicesItemViewHolder, which does use the selection marker;
        // scan results here always hide it.
        setVisibility(R.id.iv_choice, View.GONE);
        setText(R.id.tv_name, deviceBean.name);
        Picasso.with(getContext()).load(R.drawable.device_icon).into((ImageView) getView(R.id.iv_icon));
        setText(R.id.tv_desc, deviceBean.address);
        setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new DialogNewDoubleAsk((Activity) getContext(), new OnDialogBeizhuClickListener() {
                    @Override
                    public void onClickOk() {
                        BluetoothSDK.stopScan();
                        // A disconnect is requested only when an address is already saved. Both
                        // callbacks are empty, so the steps below run at once without waiting for
                        // the disconnect to succeed or fail.
                        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance(getContext()).getBleAddress())) {
                            BluetoothSDK.disConnect(new ResultCallBack() {
                                @Override
                                public void onSuccess(int i, Object[] objects) {

                                }

                                @Override
                                public void onFail(int i) {

                                }
                            });
                        }
                        // The static flags and the saved name and address are all written before
                        // the service restart below.
                        ConsUtil.isClick = true;
                        SharedPreferencesUtil.getInstance(getContext()).putBleName(deviceBean.name);
                        SharedPreferencesUtil.getInstance(getContext()).putBleAddress(deviceBean.address);
                        ConsUtil.isRestart = true;
                        Intent serviceIntent = new Intent(getContext(), BleService.class);
                        // Stopping first makes Android destroy and recreate the service even if it
                        // is running; startService alone would only deliver a new start command to
                        // the running instance.
                        getContext().stopService(serviceIntent);
                        getContext().startService(serviceIntent);
                        // The job helper is only called from API 21 (Lollipop) onward.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            BleJobScheduleService.startJob(getContext());
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                dialog.setTitleText("是否绑定" + deviceBean.name);
                dialog.setOKText("是的");
                dialog.setCancelText("取消");
                dialog.show();
            }
        });
    }

}
