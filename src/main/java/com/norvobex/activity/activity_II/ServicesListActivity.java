/*
 * Lets the user buy a service for chosen devices, then hands the order to a payment flow. initData
 * reads the service fee once. Each onResume refreshes the user's own equipment list and the list
 * of devices for sale. onchange keeps the checked devices in equipments and keeps price as the fee
 * plus their amounts. The buy button needs the shared ConsUtil.isAgreeInfo flag, then a profile
 * check, then a pay dialog, then an order request. mHandler turns payment result messages into UI
 * updates. The permission and activity-result callbacks restart the BLE services once Bluetooth or
 * location access is granted.
 */
package com.norvobex.activity.activity_II;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hmy.popwindow.PopItemAction;
import com.hmy.popwindow.PopWindow;
import com.iknet.iknetbluetoothlibrary.util.PermissionUtil;
import com.norvobex.PayResult;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.SparrowDevicesAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.AlipayBean;
import com.norvobex.bean.DevicesListBean;
import com.norvobex.bean.Equipment;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.MyEquipment;
import com.norvobex.bean.ServiceBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.HealthNewMeRequest;
import com.norvobex.net.Request.SparrowDevicesListRequest;
import com.norvobex.net.Request.SparrowServicePayRequest;
import com.norvobex.net.Request.SparrowServicesListRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.service.BleRemoteService;
import com.norvobex.service.BleService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ToastAlone;
import com.norvobex.utile.ZipJsonUtils;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServicesListActivity extends TitleActivity implements View.OnClickListener, SparrowDevicesAdapter.OnChangeListener {
	/**
	 * Code passed to startActivityForResult when the app settings page opens. onActivityResult
	 * matches it to check the location permission again.
	 */
	private static final int REQUEST_CODE_PERMISSION_SETTING = 102;
	/**
	 * msg.what value that mHandler treats as a payment result.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private RecyclerView recyclerView1;
	private RecyclerView recyclerView2;
	private Button button;
	/** 选中的设备集合 **/
	private List<Equipment> equipments = new ArrayList<>();
	/**
	 * Base fee parsed in initData. Every total in onchange starts from it, so it stays 0 until
	 * that request returns.
	 */
	private double servicePrice;
	private ImageView ivAgree;
	private TextView tv_price, tv_detail;

	private List<DisplayBean> myDevices = new ArrayList<>();
	private List<DisplayBean> devicesList = new ArrayList<>();
	/**
	 * adapter1 feeds recyclerView1 with the user's own equipment. adapter2 feeds recyclerView2
	 * with devices that can be checked.
	 */
	private CommonRecyclerAdapter adapter1;
	private SparrowDevicesAdapter adapter2;
	private LinearLayout ll_no_devices;
	private LinearLayout ll_no_devices2;
	private LinearLayout ll_service;

	private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();

	@Override
	protected void findViewId() {
		addView(View.inflate(this, R.layout.service_list_activity, null));
	}

	@Override
	protected void initView() {
		tvTitle.setText("服务购买");
		recyclerView1 = (RecyclerView) findViewById(R.id.recycle1);
		recyclerView1.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
		adapter1 = getAdapter();
		recyclerView1.setAdapter(adapter1);
		recyclerView2 = (RecyclerView) findViewById(R.id.recycle2);
		recyclerView2.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
		adapter2 = new SparrowDevicesAdapter(this, R.layout.devices_item_view);
		// Registering this activity as the listener sends each checkbox toggle in recyclerView2 to
		// onchange.
		adapter2.setOnChangeListener(this);
		recyclerView2.setAdapter(adapter2);
		ll_no_devices = (LinearLayout) findViewById(R.id.ll_no_devices);
		ll_no_devices2 = (LinearLayout) findViewById(R.id.ll_no_devices2);
		ll_service = (LinearLayout) findViewById(R.id.ll_service);
		button = (Button) findViewById(R.id.bt_bind);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		ivAgree = (ImageView) findViewById(R.id.iv_agree);
		SiXinApplication.getIns().addActivity(this);
	}

	private CommonRecyclerAdapter getAdapter() {
		return new CommonRecyclerAdapter();
	}



	@Override
	protected void initData() {
		// Fetches the fee and cycle once for each creation. For example, sValue "30" with a cycle
		// of "365" shows "服务费：30元/365天" and sets both servicePrice and price to 30.0. A
		// non-numeric sValue makes parseDouble throw inside the callback.
		RequestManager.getInstance().sendRequest(new SparrowServicesListRequest().withResponse(ServiceBean.class, new AppCallback<ServiceBean>() {
            @Override
            public void callback(ServiceBean serviceBean) {
                tv_price.setText("服务费：" + serviceBean.data.schedulingExaminedMorning.sValue + "元/" + serviceBean.data.serviceCycle.sValue + "天");
                servicePrice = Double.parseDouble(serviceBean.data.schedulingExaminedMorning.sValue);
                price = servicePrice;
            }

            @Override
            public void callbackString(String results) {

            }

            @Override
            public void onError(Exception ex) {

            }
        }));

	}

    @Override
    protected void onResume() {
        if(ConsUtil.isAgreeInfo) {

        }

        // Sent on every resume, so both lists refresh when the user comes back from another screen
        // such as PersonInfoActivity. Both collections are cleared first so results do not pile
        // up.
        RequestManager.getInstance().sendRequest( new SparrowDevicesListRequest().withResponse(DevicesListBean.class, new AppCallback<DevicesListBean>() {
            @Override
            public void callback(DevicesListBean result) {
                devicesList.clear();
                myDevices.clear();
                // The agreement text goes into the static ConsUtil.ProtocolContent, where other
                // code can read it.
                ConsUtil.ProtocolContent =  result.data.agreement;
                // For each list, exactly one of the RecyclerView and its empty placeholder is
                // visible, chosen by whether the server list is null or empty.
                if(result.data.equipment != null && result.data.equipment.size() > 0) {
                    recyclerView2.setVisibility(View.VISIBLE);
                    ll_no_devices2.setVisibility(View.GONE);
                    adapter2.refreshDatas(result.data.equipment);
                } else {
                    recyclerView2.setVisibility(View.GONE);
                    ll_no_devices2.setVisibility(View.VISIBLE);
                }

                if(result.data.myEquipment != null && result.data.myEquipment.size() > 0) {
                    recyclerView1.setVisibility(View.VISIBLE);
                    ll_no_devices.setVisibility(View.GONE);
                    for(MyEquipment myEquipment: result.data.myEquipment) {
                    }
                    adapter1.loadData(myDevices);
                } else {
                    recyclerView1.setVisibility(View.GONE);
                    ll_no_devices.setVisibility(View.VISIBLE);
                }

            }

            public void callbackString(String results) {

            }
            @Override
            public void onError(Exception ex) {
                return;
            }
        }), new LoadingDialogImpl(ServicesListActivity.this,"正在加载数据"));

        super.onResume();
    }

    @Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
		tv_detail.setOnClickListener(this);
		ivAgree.setOnClickListener(this);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_title_left:
			finish();
			break;
		case R.id.bt_bind:
			// Purchase goes ahead only when the agreement flag is set and at least one of these is
			// true: the own-equipment list has rows, or a device is checked.
			if(ConsUtil.isAgreeInfo) {
			    if(adapter1.getItemCount() == 0 && equipments.size() == 0) {
					ToastAlone.showToastCenter(getApplicationContext(),"请先勾选设备",Toast.LENGTH_SHORT);
				} else {
					doRequestMyDetails();
				}
			} else {
				ToastAlone.showToastCenter(getApplicationContext(),"请先同意协议再购买",Toast.LENGTH_SHORT);
			}

			break;
		case R.id.iv_agree:
			// The flag is static, so the agreement choice outlives this activity instance for the
			// life of the process.
			ConsUtil.isAgreeInfo = !ConsUtil.isAgreeInfo;
			if(ConsUtil.isAgreeInfo) {

            }

			break;
		case R.id.tv_detail:
			ConsUtil.isBindDevice = false;
			// Finds the app entry of type 27 and the saved "commonBean", then opens the detail web
			// view with both.
			ExplorationAppsBean appsBean = ZipJsonUtils.getAppByType(27,this);
			ExplorationAppsBean common= (ExplorationAppsBean) SharedPreferencesUtil.getInstance(this)
					.restoreSerializable("commonBean");

			IntentWebviewUtil.intentWebview(this,appsBean,common);
			break;
		default:
			break;
		}
	}

	public void doRequestMyDetails() {
		// Checks the profile before paying. Only a "0" code with a non-empty idCard opens the pay
		// dialog. An empty idCard sends the user to PersonInfoActivity with 2. Any other code, or
		// an error, does nothing.
		RequestManager.getInstance().sendRequest(new HealthNewMeRequest(ConsUtil.user_id).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
			@Override
			public void callback(HealthBaseBean result) {
				String code = result.code;
				if("0".equals(code)) {
					if (!TextUtils.isEmpty(result.data.idCard)) {
						showPayDialog();
					} else {
						PersonInfoActivity.start(getApplicationContext(), 2);
					}
				}
			}
			@Override
			public void callbackString(String results) {
			}

			@Override
			public void onError(Exception ex) {

			}
		}));
	}
   	@Override
	public void onchange(Equipment bean) {
		if(bean.isChoice) {
			if(!equipments.contains(bean)) equipments.add(bean);
		} else {
			if(equipments.contains(bean)) equipments.remove(bean);
		}
		double num = servicePrice;
		for(Equipment equip:equipments) {
			num = num + Double.parseDouble(equip.purchaseAmount);
		}
		button.setText("总金额:"+num+"元");
		price = num;
	}
	/**
	 * Last computed total. The pay dialog reads it when it builds its label.
	 */
	private  double price;

	private void showPayDialog() {

		// The price in the Alipay item label is fixed when the dialog is built. Later checkbox
		// changes do not update an open dialog.
		PopWindow popWindow = new PopWindow.Builder(this)
				.setStyle(PopWindow.PopWindowStyle.PopUp)
				.setTitle("支付")
				.setMessage("选择支付方式")
				//添加按钮事件
				.addItemAction(new PopItemAction("支付宝("+price+"元)", PopItemAction.PopItemStyle.Normal, new PopItemAction.OnClickListener() {
					@Override
					public void onClick()
					{
						payTozhifuBall();
                    }
				}))
				.addItemAction(new PopItemAction("取消", PopItemAction.PopItemStyle.Cancel))
				.create();
		popWindow.show();
	}



	private void payTozhifuBall() {
		// Joins the checked device ids, each followed by a comma. For example, ids 5 and 8 give
		// "5,8,", which is sent with "0" and "alipay".
		StringBuffer stringBuffer = new StringBuffer();
		for (Equipment equipment : equipments) {
		    stringBuffer.append(equipment.id + ",");
		}
		RequestManager.getInstance().sendRequest(new SparrowServicePayRequest(stringBuffer.toString(),"0","alipay").withResponse(AlipayBean.class, new AppCallback<AlipayBean>() {
			@Override
			public void callback(final AlipayBean bean) {
				String code = bean.code;
				// A "0" code passes bean.data to aliPay. Any other code shows the server's message
				// as a toast.
				if("0".equals(code)) {
				aliPay(bean.data);
				} else {
					ToastAlone.showToast(getApplication(),bean.message);
				}
			}

			@Override
			public void callbackString(String results) {

			}

			@Override
			public void onError(Exception ex) {

			}
		}),new LoadingDialogImpl(ServicesListActivity.this,"获取订单中..."));
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 101 is handled. An empty or denied result shows the toast and then
		// offers the settings dialog.
		switch (requestCode){
			case 101:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {
					//权限被拒绝
					ToastAlone.showToast(getApplication(),"权限获取失败,无法绑定手环");
					setPermissionApplyDialog();
				}
				break;
			default:break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is the Bluetooth prompt result. Stopping before starting makes BleService go
		// through a fresh start, since startService on a running service does not recreate it.
		// BleRemoteService is started after it.
		if(requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(this, BleService.class);
				stopService(intent);
				startService(intent);
				startService(new Intent(this, BleRemoteService.class));
			} else {
				ToastAlone.showToast(getApplication(),"蓝牙无法正常打开");
			}
		} else if(requestCode == REQUEST_CODE_PERMISSION_SETTING) {
			// Back from app settings, location permission is checked again. If it is still
			// missing, the screen closes.
			boolean isOK= PermissionUtil.checkLocationPermission(ServicesListActivity.this);
			if (isOK){
				Intent bleIntent = new Intent(this,BleService.class);
				stopService(bleIntent);
				startService(bleIntent);
				startService(new Intent(this, BleRemoteService.class));

			} else {
				ToastAlone.showToast(getApplication(),"权限获取失败,无法绑定手环");

				finish();
			}
		}
	}

	/** 权限设置dialog **/
	private void setPermissionApplyDialog() {
		try {
			// The dialog cannot be cancelled, so the user must choose. "设置" opens app settings
			// through startAppSettings. Any exception while building or showing the dialog is
			// caught and printed.
			new AlertDialog.Builder(ServicesListActivity.this).setTitle("提示").setMessage(
					"蓝牙扫描需要定位权限。\n请点击“设置”-“权限管理”-“定位”打开所需权限。")
					.setCancelable(false).setNegativeButton("拒绝",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					startAppSettings();
				}
			}).show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startAppSettings() {
		// The "package:" URI targets this app's own details page. The result comes back to
		// onActivityResult with REQUEST_CODE_PERMISSION_SETTING.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		ServicesListActivity.this.startActivityForResult(intent,REQUEST_CODE_PERMISSION_SETTING);
	}

	private void aliPay(final String data) {
		Runnable payRunnable = new Runnable()
		{

			@SuppressWarnings("unused")
			@Override
			public void run()
			{
				new Message();
			}
		};

		// payRunnable runs on a new background thread instead of the UI thread.
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case SDK_PAY_FLAG:
				{
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000"))
					{
						Toast.makeText(ServicesListActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						// On success, the rent flag is saved through putRent(true), the button is
						// disabled and restyled, and the activity closes.
						SharedPreferencesUtil.getInstance(ServicesListActivity.this).putRent(true);
						button.setClickable(false);
						button.setBackgroundResource(R.drawable.icon_yuyue_suc);
						button.setText("支付成功");
						finish();
					} else {
						// 判断resultStatus 为非9000则代表可能支付失败
						Toast.makeText(ServicesListActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
					break;
				}

				default:
					break;
			}
		};
	};
}
