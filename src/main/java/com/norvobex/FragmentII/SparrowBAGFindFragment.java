/*
 * Shows a fixed grid of health-tool shortcuts above a paged list of health articles fetched from
 * the server. initView reads the fragment arguments, fills the grid and wires click handlers that
 * open activities or web pages only when islogin() passes. setListener creates the article
 * adapter, processLogic attaches it to the RecyclerView, and onLazyLoadOnce sends the first
 * request anchored at the current time. The refresh and load-more handlers set the shared fields
 * type and time before calling doRequestData. Its callback reads type again to decide whether
 * results are prepended or appended and which indicator on mainFragment to end.
 */
package com.norvobex.FragmentII;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.activity.activity_II.BluetoothConnActivity2;
import com.norvobex.activity.activity_II.adapter.AddFamilyActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.adapter.SparrowScoreActivity;
import com.norvobex.activity.activity_II.adapter.SparrowSleepTypeActivity;
import com.norvobex.activity.activity_II.test.DeviceListActivity;
import com.norvobex.activity.activity_II.test.ECGActivity;
import com.norvobex.adapter.HealthMainGridViewAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.HealthArticle;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.fragment3.FindRecyclerViewAdapter;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowFindListRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.view.MyGridView;

import java.util.ArrayList;
import java.util.Date;

public class SparrowBAGFindFragment extends com.norvobex.fragment3.BaseFragment implements
		BGAOnItemChildClickListener, BGAOnItemChildLongClickListener,
		BGAOnRVItemClickListener, BGAOnRVItemLongClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate {
	private RecyclerView mDataRv;
	private FindRecyclerViewAdapter mAdapter;
	/**
	 * Sent as the third argument of every SparrowFindListRequest; overwritten from the "dataType"
	 * argument in initView.
	 */
	private String dataType = "1";
	private String fragmentType = "1";
	/**
	 * Read by the response callback when the answer arrives, not captured when the request is
	 * sent, so a later assignment changes how a pending response is handled.
	 */
	private String type = "1"; // 0 刷新，1 加载
	/**
	 * Stays null when MainActivity.mainFragments is empty, which is why every use below is
	 * null-checked.
	 */
	private SparrowMainFragment mainFragment;

	/**
	 * Anchor timestamp for the request: the current time on first load, then the createDate of the
	 * first article (refresh) or the last article (load more).
	 */
	private String time;

	private TextView tv_artcie_more;
	private MyGridView new_main_gridview;
	private HealthMainGridViewAdapter new_gridViewAdapter;
	private RelativeLayout main_new_jkda,main_add_famliy;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_recyclerview_sticky_nav);
		mDataRv = getViewById(R.id.data);
		mDataRv.setNestedScrollingEnabled(false);
		Bundle bundle = getArguments();
		// getArguments() must be non-null here; both keys fall back to "1" when absent.
		dataType = bundle.getString("dataType", "1");
		fragmentType = bundle.getString("fragment_type", "1");

		tv_artcie_more = getViewById(R.id.tv_artcie_more);
		tv_artcie_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainActivity.start(getContext(), "discovery");
			}
		});
		new_main_gridview = getViewById(R.id.new_main_gridview);

		new_gridViewAdapter = new HealthMainGridViewAdapter(getActivity());
		new_main_gridview.setAdapter(new_gridViewAdapter);
		// The grid is filled once, from the fixed list built by newhandleGridData.
		new_gridViewAdapter.addBeans(newhandleGridData());

		if (MainActivity.mainFragments.size() > 0) {
			// The first entry of MainActivity.mainFragments owns the refresh and load-more
			// indicators that the callbacks end.
			mainFragment = (SparrowMainFragment) MainActivity.mainFragments
					.get(0);
		}
		new_main_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				ExplorationAppsBean mbean = (ExplorationAppsBean) new_gridViewAdapter.getItem(i);
				// The target is chosen by comparing the bean's name text, and each branch acts
				// only when islogin() returns true.
				if ("血压".equals(mbean.name)){
					if (islogin()) {
						Intent intent = new Intent(getContext(),
								BluetoothConnActivity2.class);
						startActivity(intent);
					}
				}else
				if ("心率".equals(mbean.name)){
					if (islogin()) {
						Intent intent = new Intent(getActivity(), ECGActivity.class);
						startActivity(intent);
					}
				}else
				if ("用药".equals(mbean.name)){
					if (islogin()) {
						// Numbers passed to IntentWebview are app types looked up through
						// ZipJsonUtils.getAppByType.
						IntentWebview(28);
					}
				}else
					if ("体检".equals(mbean.name)){
						if (islogin()) {
							IntentWebview(29);
						}
				}else
					if ("心电".equals(mbean.name)){
						if (islogin()) {
							Intent intent = new Intent(getActivity(), DeviceListActivity.class);
							startActivity(intent);
						}
					}else
					if ("签到".equals(mbean.name)){
						if (islogin()) {
							SparrowScoreActivity.start(getContext());
						}
					}else
					if ("睡眠".equals(mbean.name)){
						if (islogin()) {
							SparrowSleepTypeActivity.start(getContext());
						}
					}
			}

		});
		main_new_jkda = getViewById(R.id.main_new_jkda);
		main_new_jkda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				if (islogin()){
					IntentWebview(5);
				}
			}
		});
		main_add_famliy = getViewById(R.id.main_add_famliy);
		main_add_famliy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				if (islogin()){
					// The static ConsUtil.mainname is set before AddFamilyActivity starts, so it
					// is already in place when that activity runs.
					ConsUtil.mainname="home";
					Intent it = new Intent();
					it.setClass(getActivity(), AddFamilyActivity.class);
					startActivity(it);
				}
			}
		});

	}
	/**
	 * Returns four beans in a fixed order (血压, 心率, 心电, 睡眠), each with a numeric logo string and
	 * isShowNum set to true.
	 */
	private ArrayList<ExplorationAppsBean> newhandleGridData() {
		ArrayList<ExplorationAppsBean> newbeans = new ArrayList<ExplorationAppsBean>();


		ExplorationAppsBean mbean1 = new ExplorationAppsBean();
		mbean1.name = "血压";
		mbean1.logo = "2130838378";
		mbean1.isShowNum = true;
		newbeans.add(mbean1);

		ExplorationAppsBean mbean4 = new ExplorationAppsBean();
		mbean4.name = "心率";
		mbean4.logo = "2130838377";
		mbean4.isShowNum = true;
		newbeans.add(mbean4);

		ExplorationAppsBean mbean14 = new ExplorationAppsBean();
		mbean14.name = "心电";
		mbean14.logo = "2130838387";
		mbean14.isShowNum = true;
		newbeans.add(mbean14);

		ExplorationAppsBean mbean15 = new ExplorationAppsBean();
		mbean15.name = "睡眠";
		mbean15.logo = "2130838198";
		mbean15.isShowNum = true;
		newbeans.add(mbean15);


		return newbeans;
	}
	@Override
	protected void setListener() {
		// The adapter is created here, and processLogic and every callback depend on it, so this
		// must run before processLogic.
		mAdapter = new FindRecyclerViewAdapter(mDataRv);
		mAdapter.setOnRVItemClickListener(this);
		mAdapter.setOnRVItemLongClickListener(this);
		mAdapter.setOnItemChildClickListener(this);
		mAdapter.setOnItemChildLongClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		mDataRv.setLayoutManager(new LinearLayoutManager(mApp, LinearLayoutManager.VERTICAL, false));
		mDataRv.setAdapter(mAdapter);
	}

	@Override
	protected void onLazyLoadOnce() {
		// type still holds its initial "1" here, so the first page goes through the append path
		// and ends load-more rather than refresh.
		time = SiXinApplication.sdf.format(new Date(
				System.currentTimeMillis()));
		doRequestData();

	}

	@Override
	public void onItemChildClick(ViewGroup parent, View childView, int position) {
		// position indexes the adapter's data; the article opens through app type 10 with its id
		// appended to the url.
		HealthArticle article = mAdapter.getData().get(position);
		if (islogin()) {
			IntentWebview(10, article);
		}
	}

	@Override
	public boolean onItemChildLongClick(ViewGroup parent, View childView,
			int position) {
		return false;
	}

	@Override
	public void onRVItemClick(ViewGroup parent, View itemView, int position) {

	}

	@Override
	public boolean onRVItemLongClick(ViewGroup parent, View itemView,
			int position) {
		// Returning true reports the long press as handled, so nothing else acts on it.
		return true;
	}


	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

		// Non-empty list: type "0" with the first article's createDate, and the response is
		// prepended. Empty list: switches to type "1" with the current time, ends the indicator at
		// once, and appends the response. Null adapter or data: only the indicator ends. A null
		// first article sends nothing and leaves the indicator running.
		type = "0";

		if (mAdapter != null && mAdapter.getData() != null
				&& mAdapter.getData().size() > 0) {
			HealthArticle article = mAdapter.getData().get(0);
			if (article != null) {
				time = article.createDate;
				doRequestData();
			}
		}
		else if (mAdapter != null && mAdapter.getData() != null
				&& mAdapter.getData().size() == 0) {
			type = "1";
			time = SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
			if (mainFragment != null)
				mainFragment.endRefreshing();
			doRequestData();
		}else {
			if(mainFragment != null)
				mainFragment.endRefreshing();
		}

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		boolean flag = false;
		// Requires more than one item, so a list of zero or one never loads more; returns true
		// only when a request was sent.
		if (mAdapter != null && mAdapter.getData() != null
				&& mAdapter.getData().size() > 1) {
			type = "1"; // 0 刷新，1 加载
			// The last item's createDate becomes the anchor, so for example a last article dated
			// earlier than the first asks for the page after it.
			HealthArticle article = mAdapter.getData()
					.get(mAdapter.getItemCount() - 1);
			time = article.createDate;
			doRequestData();
			flag = true;
		}
		return flag;
	}

	private boolean isRefresh = true;

	private void doRequestData() {
		// Builds the request from time, type and dataType, and passes a LoadingDialogImpl with the
		// activity and a loading message.
		RequestManager.getInstance().sendRequest(
				new SparrowFindListRequest(time, type, dataType).withResponse(
						HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
							@Override
							public void callback(HealthBaseBean healthBaseBean) {
								// Code "0" is success. type "0" goes to addNewData (prepend) and
								// "1" to addMoreData (append).
								if ("0".equals(healthBaseBean.code)) {
									Log.e("TAG", "type------------>" + type);
									if ("0".equals(type)) {
										mAdapter.addNewData(healthBaseBean.data.healthArticles);
										if (mainFragment != null)
											mainFragment.endRefreshing();
									} else if ("1".equals(type)) {
										mAdapter.addMoreData(healthBaseBean.data.healthArticles);
										// Load-more ends after every page, whatever its size.
										if(mainFragment != null){
											mainFragment.endLoadingMore();
										}
										isRefresh = false;
									} else {
										isRefresh = true;
										if (mainFragment != null) {
											mainFragment.endLoadingMore();
											mainFragment.endRefreshing();
										}
									}
								} else {
									// A non-success code still ends whichever indicator matches
									// type, so the spinner never stays stuck.
									if ("0".equals(type)) {
										if (mainFragment != null)
											mainFragment.endRefreshing();
									} else {
										if (mainFragment != null)
											mainFragment.endLoadingMore();
										isRefresh = false;
									}
								}
							}

							@Override
							public void callbackString(String s) {
								Log.e("TAG","热点新闻==========="+s);
							}

							@Override
							public void onError(Exception e) {
								// On a network error the same type test picks which indicator to
								// end.
								if ("0".equals(type)) {
									if (mainFragment != null)
										mainFragment.endRefreshing();
								} else {
									if (mainFragment != null)
										mainFragment.endLoadingMore();
									isRefresh = false;
								}
							}
						}),
				new LoadingDialogImpl(getActivity(), "正在加载数据"));
	}
	private void IntentWebview(int type) {
		ExplorationAppsBean websiteBean = ZipJsonUtils
				.getAppByType(type, getActivity());
		// fall back to app type 11 when the requested one is missing
		if (websiteBean == null) {
			websiteBean = ZipJsonUtils.getAppByType(11, getActivity());
			if (websiteBean == null)
				return;
		}

		// The third argument is the bean stored under "commonBean" in shared preferences, cast to
		// ExplorationAppsBean.
		IntentWebviewUtil.intentWebview(getActivity(), websiteBean,
				(ExplorationAppsBean) SharedPreferencesUtil.getInstance(getContext())
						.restoreSerializable("commonBean"));
	}

	/**
	 * Unlike the single-argument overload, this has no fallback, so a missing app type opens
	 * nothing. It also changes the url of the returned bean by appending the article id.
	 */
	private void IntentWebview(int type, HealthArticle article) {
		ExplorationAppsBean websiteBean = ZipJsonUtils
				.getAppByType(type, getContext());
		if (websiteBean == null)
			return;
		// The id is appended with no separator, so the stored url must already end in one. For
		// example, a url ending in "detail?" with id 42 gives "detail?articleId=42".
		websiteBean.url = websiteBean.url + "articleId="
				+ article.id;

		IntentWebviewUtil.intentWebview(getContext(), websiteBean,
				(ExplorationAppsBean) SharedPreferencesUtil.getInstance(getContext())
						.restoreSerializable("commonBean"));
	}
}
