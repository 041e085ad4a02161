/*
 * Connects an ECG device through the EcgOpenApiHelper SDK singleton and moves on to
 * EEGBindActivity once a link exists. findViewId lays out the screen and runs initSdk to register
 * mConnectCallback. If the SDK already reports a connection it posts Success at once; otherwise it
 * tries an automatic connect with the MAC address and type saved in Preference. The connect button
 * opens BluetoothDeviceListActivity for a result, and onActivityResult passes the chosen device to
 * connectBluetooth. A connection found at start and one reported by the callback both end in the
 * handler, which opens the bind screen and finishes this one.
 */
package com.norvobex.activity.activity_II.test;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnenex.osdk.EcgOpenApiCallback;
import com.calnenex.osdk.EcgOpenApiHelper;
import com.calnenex.osdk.beans.ConnectErr;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.BindBleActivity;
import com.norvobex.activity.activity_II.SparrowBloodPressureListActivity;
import com.norvobex.activity.activity_II.adapter.EEGHisActivity;
import com.norvobex.app.Preference;
import com.norvobex.dialog.DialogNewDoubleAsk;
import com.norvobex.event.MessageEvent;
import com.norvobex.interfaces.OnDialogBeizhuClickListener;
import com.norvobex.utile.ToastAlone;

import de.greenrobot.event.EventBus;

public class ECG_ConnectActivity extends TitleActivity implements View.OnClickListener {
	private static final String TAG = "ECGActivity";
	/**
	 * Identifies the device-list request so onActivityResult can pick out its reply.
	 */
	public static final int REQUEST_CODE = 1000;// 蓝牙连接
	DialogNewDoubleAsk dialog;
	
	private String title = "检测";
	private Button btn_conncet;
	private BluetoothDevice device;
	private String time;
	private Dialog dateDialog;
	private String bluetoothStatus;


	private TextView tv_connect_name;
	
	private EcgOpenApiHelper mOsdkHelper;

	@Override
	protected void findViewId() {
		addView(View.inflate(this, R.layout.ecg_connect_layout, null));
		tvTitle.setText(title);
		tvTitle.setTextSize(13f);
		iv_right_right.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.VISIBLE);
		btn_conncet = (Button) findViewById(R.id.btn_conncet);
		tv_connect_name = (TextView) findViewById(R.id.tv_connect_name);
		
		// Must run before the isDeviceConnected check, because mOsdkHelper stays null until
		// initSdk assigns it. The connect callback also has to be registered before any connect
		// attempt can report back.
		initSdk();
		
		if(mOsdkHelper.isDeviceConnected()){
			
			// Already linked: take the same route as a fresh connection, through the handler,
			// instead of connecting again.
			handler.sendEmptyMessage(Success);
		}else{
			autoConnectBluetooth();
		}
	}

	public void autoConnectBluetooth(){
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null adapter means the device has no Bluetooth, and then nothing is attempted.
		if(bluetoothAdapter != null){
			if(bluetoothAdapter.isEnabled()){
				Log.i("自动连接蓝牙设备", "蓝牙已打开");
				connectBluetooth(Preference.getInstance().getBluetoothMac(), Preference.getInstance().getBluetoothType());
			}else{
				Log.i("自动连接蓝牙设备", "蓝牙未打开，开启蓝牙");
				// This branch only asks the radio to switch on; no connection is started from
				// here.
				bluetoothAdapter.enable();
			}
		}
	}
	
	public void connectBluetooth(String macAddress, int type){
		Log.e("TAG", macAddress+"-----------"+type);
		// An empty or null address, as when nothing was saved, skips the SDK call. Any result
		// arrives later through mConnectCallback.
		if (!TextUtils.isEmpty(macAddress)) {
			mOsdkHelper.connectBluetooth(macAddress, type);
		}
	}
	/***
	 * 初始化SDK
	 */
	public void initSdk(){
		mOsdkHelper = EcgOpenApiHelper.getInstance();
		// The stored filter setting decides whether the SDK rebuilds the baseline.
		mOsdkHelper.setOpenBaseLineRebuild(Preference.getInstance().getFilter());//获取基线漂移
		EcgOpenApiHelper.getInstance().setConnectCallback(mConnectCallback);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * OK opens BindBleActivity; cancel just lets the dialog close.
	 */
	private void showBindDeviceDialog() {
		dialog = new DialogNewDoubleAsk(this, new OnDialogBeizhuClickListener() {
			public void onClickOk() {
				Intent intent = new Intent(ECG_ConnectActivity.this, BindBleActivity.class);
				startActivity(intent);
			}
			
			@Override
			public void onClickCancel() {
				
			}
		});
		dialog.setTitleText("暂未绑定设备!请前往绑定...");
		dialog.setOKText("前往");
		dialog.setCancelText("取消");
		dialog.show();
	}

	@Override
	protected void initView() {
		tvRight.setText("历史报告");
	}

	@Override
	protected void initData() {
		
		// Paired with the unregister in onDestroy. The empty onEvent gives EventBus a handler
		// method to find on this class.
		EventBus.getDefault().register(this);
	}
	
	public void onEvent(MessageEvent messageEvent){
	}
	
	@Override
	protected void setListener() {
		
		rvLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rvRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(ECG_ConnectActivity.this, EEGHisActivity.class);
				startActivity(intent);
			}
		});
		
		btn_conncet.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Created as a field on the main thread, so its messages run there. Success opens
	 * EEGBindActivity and finishes this activity so Back does not return to it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case Success:
				Intent intent =new Intent(ECG_ConnectActivity.this, EEGBindActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		};
	};
	EcgOpenApiCallback.ConnectCallback mConnectCallback = new EcgOpenApiCallback.ConnectCallback() {


		@Override
		public void deviceSocketConnect(int deviceId) {
			Log.e("TAG", "连接成功");
			// Routed through the handler so the activity switch happens on the main thread,
			// whatever thread the SDK calls from.
			handler.sendEmptyMessage(Success);
		}

		@Override
		public void deviceSocketDisconnect(ConnectErr errInfo) {
			// The message joins the device-lost text with the error code translated by
			// ZhErr2EnErr.
			ToastAlone.showToast(getApplicationContext(), getString(R.string.device_lost)+","+ ZhErr2EnErr.internationaInfo(errInfo.getCode()));
			Log.e("TAG", "连接失败");
		}

	};

	public static final int Success = 1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_title_right:
			SparrowBloodPressureListActivity.start(getApplicationContext());
			break;
		case R.id.btn_conncet:
			// When already connected the tap only logs; otherwise the user picks a device from the
			// list screen.
			if(mOsdkHelper.isDeviceConnected()){
				Log.e("TAG", "设备已连接");
				
			}else{			
				Log.e("TAG", " 设备未连接");
  				startActivityForResult(new Intent(this, BluetoothDeviceListActivity.class), REQUEST_CODE);
  			}
			break;

		default:
			break;
		}
	}
	

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only adapter state changes are handled. Turning on posts event value 3 and turning
			// off posts 1, while the settled on and off states just record bluetoothStatus.
			switch (intent.getAction()){
			
			case BluetoothAdapter.ACTION_STATE_CHANGED:
				// The default 0 matches none of the cases, so a missing extra is ignored.
				int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				switch (blueState){
				case BluetoothAdapter.STATE_TURNING_ON:
					Log.e(TAG, "TURNING_ON");
					sendBroadCastConnect(3);
					break;
				case BluetoothAdapter.STATE_ON:
					bluetoothStatus = "on";
					Log.e(TAG,"STATE_ON");
					break;
				case BluetoothAdapter.STATE_OFF:
					bluetoothStatus = "off";
					Log.e(TAG, "STATE_OFF");
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					Log.e(TAG, "STATE_TURNING_OFF");
					sendBroadCastConnect(1);
					break;
				}
				break;
			}
		}
	};
	
	public void sendBroadCastConnect(int value){
		Log.e(TAG, "再次发送广播ecg");
		// Subscribers receive the value together with the text 'connect'.
		EventBus.getDefault().post(new MessageEvent(value,"connect"));
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no data and is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:
				// The key must match the one the device list uses when it returns the chosen
				// device.
				device = (BluetoothDevice) data.getParcelableExtra("BluetoothDeviceObject");
				if (device != null) {
					// The device's own type takes the place of the type stored in Preference that
					// the automatic connect uses.
					connectBluetooth(device.getAddress(), device.getType());
				}
				break;
			default:
				break;
			}
		}
	}


}
