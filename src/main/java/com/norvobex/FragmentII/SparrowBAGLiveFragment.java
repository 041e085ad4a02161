/*
 * Lists live sessions and opens the tapped one in a player. initView takes the refresh owner from
 * MainActivity.mainFragments, setListener creates the adapter, and processLogic attaches it;
 * onLazyLoadOnce then sends the first request anchored at the current time. A pull-to-refresh
 * re-anchors time and requests again, while load-more never sends anything. Every successful
 * response clears the adapter and replaces its contents with the returned list, then scrolls to
 * the top and ends refreshing on mainFragment.
 */
package com.norvobex.FragmentII;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.live.LiveRoom;
import com.norvobex.activity.live.PlayerLiveActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.LiveBean;
import com.norvobex.bean.LiveItemBean;
import com.norvobex.fragment3.LiveRecyclerViewAdapter;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowLiveListRequest;
import com.norvobex.net.manager.RequestManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SparrowBAGLiveFragment extends com.norvobex.fragment3.BaseFragment implements
		BGAOnItemChildClickListener, BGAOnItemChildLongClickListener,
		BGAOnRVItemClickListener, BGAOnRVItemLongClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate {
	private RecyclerView mDataRv;
	private LiveRecyclerViewAdapter mAdapter;
	private SparrowMainFragment mainFragment;

	private String time;
    private String type = "1"; // 0 刷新，1 加载
	private List<LiveItemBean> articles = new ArrayList<LiveItemBean>();
	private boolean isRefresh = true;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_recyclerview_sticky_nav);
		mDataRv = getViewById(R.id.data);

		MainActivity activity = (MainActivity) getActivity();
		// Index 0 is read without a size check, and the callbacks below call mainFragment without
		// null checks, so this lookup must yield a fragment.
		mainFragment = (SparrowMainFragment) MainActivity.mainFragments.get(0);
	}

	@Override
	protected void setListener() {
		mAdapter = new LiveRecyclerViewAdapter(mDataRv);
		mAdapter.setOnRVItemClickListener(this);
		mAdapter.setOnRVItemLongClickListener(this);
		mAdapter.setOnItemChildClickListener(this);
		mAdapter.setOnItemChildLongClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		mDataRv.setLayoutManager(new LinearLayoutManager(mApp,
				LinearLayoutManager.VERTICAL, false));
		mDataRv.setAdapter(mAdapter);
	}

	@Override
	protected void onLazyLoadOnce() {
		time = SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
		doRequestData();
	}

	@Override
	public void onItemChildClick(ViewGroup parent, View childView, int position) {
		// live.doctor must be non-null. As mapped here, the room's name is the doctor's hospital
		// name and its anchor id is the doctor's full name.
		LiveItemBean live = mAdapter.getData().get(position);
		LiveRoom liveRoom = new LiveRoom();
		liveRoom.setId(live.id);
		liveRoom.setAvatar(live.doctor.userLogo);
		liveRoom.setDoctorDepart(live.doctor.departmentName);
		liveRoom.setName(live.doctor.hospitalName);
		liveRoom.setDoctorChatId(live.doctor.accId);
		liveRoom.setAnchorId(live.doctor.fullName);
		liveRoom.setStatus(live.status);
		liveRoom.setHttpUrl(live.streamUrl);
		PlayerLiveActivity.start(getContext(), liveRoom);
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
		return true;
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		type = "0"; // 0 刷新，1 加载
		if(mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0){
			LiveItemBean article = mAdapter.getData().get(0);
			// The top item's date is the anchor the request sends with type.
			time = article.createDate;
		}else{
			// With no items yet, the current time is the anchor.
			time = SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
		}
		doRequestData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {

		// Always false, so no load-more request is ever sent and the list changes only through
		// refresh.
		return false;
	}

	private void doRequestData() {
		RequestManager.getInstance().sendRequest(
				new SparrowLiveListRequest(
					type, time).withResponse(
						LiveBean.class,
					new AppCallback<LiveBean>() {
						@Override
						public void callback(LiveBean healthBaseBean) {
							if ("0".equals(healthBaseBean.code)) {
								// Rebuilds the adapter and layout manager if a response arrives
								// before setListener has created them.
								if(mAdapter == null){
									mAdapter = new LiveRecyclerViewAdapter(
											mDataRv);
									mDataRv.setLayoutManager(new LinearLayoutManager(
											mApp, LinearLayoutManager.VERTICAL,
											false));
									mDataRv.setAdapter(mAdapter);
								}
							// The list is cleared before adding, so each success replaces all
							// rows. A null or empty data list leaves it empty.
							mAdapter.clear();
							 if(healthBaseBean.data != null && healthBaseBean.data.size() > 0)
								mAdapter.addNewData(healthBaseBean.data);
							mDataRv.smoothScrollToPosition(0);
							// Refreshing is ended on every success, including the first load,
							// where type is still "1".
							mainFragment.endRefreshing();
						} else {
							mainFragment.endRefreshing();
								}
							}

							@Override
							public void callbackString(String s) {

							}

							@Override
							public void onError(Exception e) {
								mainFragment.endRefreshing();
							}
						
						
						}));
	}
}
