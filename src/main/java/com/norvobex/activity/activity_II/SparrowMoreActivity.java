/*
 * Shows a grid of feature entries and sends a tap on each one to the matching screen.
 * handleGridData builds the entries in a fixed order, and initData hands that list to the grid
 * adapter. Each entry is either a new bean or one returned by ZipJsonUtils.getAppByType whose name
 * and logo are then replaced. The click listener picks a target only by comparing the tapped
 * entry's name with fixed labels, so a label changed in the list must also be changed in the
 * listener.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.HealthMainGridViewAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.view.MyGridView;

import java.util.ArrayList;

/**
 * 全部功能
 */

public class SparrowMoreActivity extends TitleActivity{

	private MyGridView mainGridView;
	private HealthMainGridViewAdapter gridViewAdapter;
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context, such as
	 * the application context.
	 */
	public static void start(Context context){
		Intent intent = new Intent();
		intent.setClass(context, SparrowMoreActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}	
	@Override
	protected void findViewId() {
		addView(View.inflate(getApplicationContext(), R.layout.more_activity, null));
		mainGridView = (MyGridView) findViewById(R.id.main_gridview);
	}
	@Override
	protected void initView() {
		// initData adds beans to this adapter, so it must exist by then, and mainGridView must
		// already be bound by findViewId.
		gridViewAdapter = new HealthMainGridViewAdapter(this);
		mainGridView.setAdapter(gridViewAdapter);
		tvTitle.setText("更多");
		SiXinApplication.getIns().addActivity(this);
	}
	@Override
	protected void initData() {
		gridViewAdapter.addBeans(handleGridData());
	}
	@Override
	protected void setListener() {
		mainGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Entries that match none of the labels below fall through to the web view branch.
				// In the list built here, those are "我的挂号", "语音问诊", "体检报告", "健康档案" and "健步榜".
				ExplorationAppsBean mbean = (ExplorationAppsBean)gridViewAdapter.getItem(position);
				if("疾病管理".equals(mbean.name)){
					SparrowDiseaseSearchActivity.start(getApplicationContext());
				}else if("名医推荐".equals(mbean.name)){
					SparrowFamousDocActivity.start(getApplicationContext());
				}else if("直播".equals(mbean.name)){
					SparrowLiveListActivity.start(getApplicationContext());
				}else if("健康发现".equals(mbean.name)){
					// no action for this entry
				}else if("社区贴吧".equals(mbean.name)){
					SparrowBarActivity.start(getApplicationContext());
				}else if("健康提醒".equals(mbean.name)){
					TaskNotifyActivity.start(getApplicationContext());
				}else if("血压仪".equals(mbean.name)){
					Intent intent = new Intent(getApplicationContext(),BluetoothConnActivity2.class);
					startActivity(intent);
				}else{
					// The web view gets the tapped bean together with the bean stored in
					// preferences under "commonBean", which is cast straight to
					// ExplorationAppsBean.
					IntentWebviewUtil.intentWebview(getApplicationContext(), mbean,(ExplorationAppsBean)SharedPreferencesUtil.getInstance(getApplicationContext()).restoreSerializable("commonBean"));
				}
			}
		});
		rvLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private ArrayList<ExplorationAppsBean> handleGridData() {
		ArrayList<ExplorationAppsBean> list = new ArrayList<ExplorationAppsBean>();
		ExplorationAppsBean ap14 = new ExplorationAppsBean();
		ap14.name = "直播";
		// Every entry stores logo as the drawable resource id in decimal string form, made by
		// joining the int id to an empty string.
		ap14.logo = R.drawable.zhibo+"";
		ap14.isShowNum = true;
		list.add(ap14);
		// Beans from getAppByType keep the url and any other fields the lookup supplies; only
		// name, logo and isShowNum are set here.
		ExplorationAppsBean ap1 = ZipJsonUtils.getAppByType(22, getApplicationContext());
		ap1.name = "我的挂号";
		ap1.logo = R.drawable.yuyueguahao+"";
		ap1.isShowNum = true;
		list.add(ap1);
		
		ExplorationAppsBean ap3 = ZipJsonUtils.getAppByType(13, getApplicationContext());
		ap3.name = "语音问诊";
		ap3.logo = R.drawable.yuyuewenzheng+"";
		ap3.isShowNum = true;
		list.add(ap3);
		
		ExplorationAppsBean ap12 = new ExplorationAppsBean();
		ap12.url = "";
		ap12.name = "社区贴吧";
		ap12.logo = R.drawable.shequtieba+"";
		ap12.isShowNum = true;
		list.add(ap12);
		
		ExplorationAppsBean ap7 = ZipJsonUtils.getAppByType(14, getApplicationContext());
		// The suffix is added to the returned url exactly as it is, with no separator, so the
		// final address depends on how that url ends. The same type 14 lookup is used again below
		// for "健康档案" with a different suffix.
		ap7.url = ap7.url+"type=6";
		ap7.name = "疾病管理";
		ap7.logo = R.drawable.jibingguanli+"";
		ap7.isShowNum = true;
		list.add(ap7);
		
		ExplorationAppsBean ap8 = ZipJsonUtils.getAppByType(19, getApplicationContext());
		ap8.name = "体检报告";
		ap8.logo = R.drawable.tijianbaogao+"";
		ap8.isShowNum = true;
		list.add(ap8);
		
		ExplorationAppsBean ap13 = ZipJsonUtils.getAppByType(14, getApplicationContext());
		ap13.url = ap13.url+"type=0,1,5";
		ap13.name = "健康档案";
		ap13.logo = R.drawable.jiankangdangan+"";
		ap13.isShowNum = true;
		list.add(ap13);
		
		ExplorationAppsBean ap10 = ZipJsonUtils.getAppByType(21, getApplicationContext());
		ap10.name = "名医推荐";
		ap10.logo = R.drawable.mingyituijian+"";
		ap10.isShowNum = true;
		list.add(ap10);
		
		ExplorationAppsBean ap9 = ZipJsonUtils.getAppByType(20, getApplicationContext());
		ap9.name = "健步榜";
		ap9.logo = R.drawable.jianbubang+"";
		ap9.isShowNum = true;
		list.add(ap9);
		
		// Each entry built with new has an empty url, and the click listener matches each of their
		// names, so none of them reaches the web view branch.
		ExplorationAppsBean ap11 = new ExplorationAppsBean();
		ap11.name = "健康发现";
		ap11.url = "";
		ap11.logo = R.drawable.jiankangfaxian +"";
		ap11.isShowNum = true;
		list.add(ap11);
		
		ExplorationAppsBean ap16 = new ExplorationAppsBean();
		ap16.name = "健康提醒";
		ap16.url = "";
		ap16.logo = R.drawable.jiankangtixing +"";
		ap16.isShowNum = true;
		list.add(ap16);
		
		ExplorationAppsBean ap17 = new ExplorationAppsBean();
		ap17.name = "血压仪";
		ap17.url = "";
		ap17.logo = R.drawable.xueyayi +"";
		ap17.isShowNum = true;
		list.add(ap17);
		
		return list;
	}
}
