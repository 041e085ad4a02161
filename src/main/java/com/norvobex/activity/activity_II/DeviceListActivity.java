/*
 * Shows the user's services screen with two vertical RecyclerViews. The first lists the user's own
 * equipment and the second the available equipment, and each is swapped for an empty-state layout
 * when its list is null or empty. initView looks up the views, and onResume refreshes the data
 * each time the screen resumes. It sends the device-list request with a loading dialog and, when
 * the stored rent flag is set, also fetches the user's details to show the service end time.
 * Tapping the service area opens ServicesListActivity only while that flag is unset.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.DevicesItemDataBean;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.MyDevicesItemDataBean;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DevicesListBean;
import com.norvobex.bean.Equipment;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.MyEquipment;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.HealthNewMeRequest;
import com.norvobex.net.Request.SparrowDevicesListRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 我的服务界面
 */
public class DeviceListActivity extends TitleActivity implements View.OnClickListener {

    private RecyclerView recyclerView1, recyclerView2;
    private CommonRecyclerAdapter adapter1, adapter2;
    private List<DisplayBean> myDevices = new ArrayList<>(), devicesList = new ArrayList<>();
    private TextView tv_desc, tv_detail;
    private LinearLayout ll_no_devices, ll_no_devices2, ll_service;

    /**
     * Builds an Intent for this activity's own class with the extra "type" and the NEW_TASK flag.
     * The context only sets the Intent's target; the launch itself goes through this instance's
     * startActivity(Intent).
     */
    public void startActivity(Context context, int type) {

        Intent intent = new Intent(context, getClass());
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void findViewId() {
        // The inflated layout must hold every id that initView looks up.
        addView(View.inflate(this, R.layout.device_list_activity, null));
    }


    @Override
    protected void initView() {
        tvTitle.setText("我的服务");
        recyclerView1 = (RecyclerView) findViewById(R.id.recycle1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // getAdapter returns a new adapter on each call, so the two lists never share rows.
        adapter1 = getAdapter();
        recyclerView1.setAdapter(adapter1);

        recyclerView2 = (RecyclerView) findViewById(R.id.recycle2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter2 = getAdapter();
        recyclerView2.setAdapter(adapter2);

        ll_no_devices = (LinearLayout) findViewById(R.id.ll_no_devices);
        ll_no_devices2 = (LinearLayout) findViewById(R.id.ll_no_devices2);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        // tv_detail is bound to R.id.tv_price, and doRequestMyDetails writes the service end time
        // into it.
        tv_detail = (TextView) findViewById(R.id.tv_price);
        SiXinApplication.getIns().addActivity(this);
    }

    private CommonRecyclerAdapter getAdapter() {
        return new CommonRecyclerAdapter();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onResume() {

        // The details request runs only when the stored rent flag is true. Otherwise tv_desc and
        // tv_detail keep their current text.
        if (SharedPreferencesUtil.getInstance(this).getRent()) {
            doRequestMyDetails();
        }
        RequestManager.getInstance().sendRequest(new SparrowDevicesListRequest().withResponse(DevicesListBean.class, new
                AppCallback<DevicesListBean>() {
                    @Override
                    public void callback(DevicesListBean devicesListBean) {
                        // Both lists are cleared first because this callback follows every
                        // onResume. Each response replaces the earlier rows instead of adding to
                        // them.
                        devicesList.clear();
                        myDevices.clear();
                        // The agreement text is stored in the static ConsUtil.ProtocolContent,
                        // where code outside this class can read it.
                        ConsUtil.ProtocolContent = devicesListBean.data.agreement;
                        // A null equipment list and an empty one are handled the same way: the
                        // RecyclerView is hidden and ll_no_devices2 is shown.
                        if (devicesListBean.data.equipment != null && devicesListBean.data.equipment.size() > 0) {
                            recyclerView2.setVisibility(View.VISIBLE);
                            ll_no_devices2.setVisibility(View.GONE);
                            for (Equipment equipment : devicesListBean.data.equipment) {
                                // Each available item is marked unbound before it is wrapped for
                                // display.
                                equipment.bind = false;
                                DevicesItemDataBean devicesItemDataBean = new DevicesItemDataBean(equipment);
                                devicesList.add(devicesItemDataBean);
                            }
                            adapter2.loadData(devicesList);
                        } else {
                            recyclerView2.setVisibility(View.GONE);
                            ll_no_devices2.setVisibility(View.VISIBLE);
                        }
                        // The user's own equipment follows the same rule, with ll_no_devices as
                        // its empty-state view.
                        if (devicesListBean.data.myEquipment != null && devicesListBean.data.myEquipment.size() > 0) {
                            recyclerView1.setVisibility(View.VISIBLE);
                            ll_no_devices.setVisibility(View.GONE);
                            for (MyEquipment equipment : devicesListBean.data.myEquipment) {
                                MyDevicesItemDataBean devicesItemDataBean = new MyDevicesItemDataBean(equipment);
                                myDevices.add(devicesItemDataBean);
                            }
                            adapter1.loadData(myDevices);
                        } else {
                            recyclerView1.setVisibility(View.GONE);
                            ll_no_devices.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void callbackString(String arg0) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }
        ), new LoadingDialogImpl(DeviceListActivity.this, "正在加载数据"));
        super.onResume();
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        ll_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.ll_service:
                // While the rent flag is true, tapping the service area does nothing.
                if (!SharedPreferencesUtil.getInstance(this).getRent()) {
                    Intent intent = new Intent(this, ServicesListActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /*判断是否开通了服务*/
    public void doRequestMyDetails() {

        // The request uses the static ConsUtil.user_id, which must already be set when this runs.
        RequestManager.getInstance().sendRequest(new HealthNewMeRequest(ConsUtil.user_id).withResponse(
                HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean result) {
                        // Only a response code of "0" updates the screen, and comparing from the
                        // literal also handles a null code. The end time is kept in the static
                        // ConsUtil.isMonitorTime and shown after a fixed prefix.
                        if("0".equals(result.code)){
                            ConsUtil.isMonitorTime = result.data.endMonitorTime;
                            tv_desc.setText("您在享受智能设备监控服务！");
                            tv_detail.setText("服务截止时间：" + ConsUtil.isMonitorTime);
                        }
                    }

                    @Override
                    public void callbackString(String error) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                }));
    }
}
