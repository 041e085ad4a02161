/*
 * Shows the user's messages in a RecyclerView inside XRefreshView, with load-more paging on and
 * pull-to-refresh off. onCreateViewLazy builds the list and requests page 1. Each load-more raises
 * currentPage, sets isLoadMore and requests again. requestListener parses each response: while
 * isLoadMore is false, it replaces the adapter's data; otherwise it appends the new items. A
 * failed load-more toasts and undoes the page increase. Each load-more outcome ends the footer by
 * sending LOAD_MORE through hanler.
 */
package com.norvobex.Patientcircle.card.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.norvobex.FragmentII.LazyFragment;
import com.norvobex.Patientcircle.card.adapter.MultiItemAdapter;
import com.norvobex.R;
import com.norvobex.bean.mymessage.MyMessage;
import com.norvobex.bean.mymessage.MyMessageList;
import com.norvobex.net.Request.card.requestApi.CardRequestApi;
import com.norvobex.net.Request.itf.RequestListener;
import com.norvobex.utile.ToastAlone;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends LazyFragment {

	RecyclerView recyclerView;
	MultiItemAdapter adapter;
	LinearLayoutManager layoutManager;
	XRefreshView xRefreshView;
	List<MyMessage> myMessageList = new ArrayList<MyMessage>();
	/**
	 * Pages start at 1 and each load-more adds one; a load-more that fails takes it back.
	 */
	private int currentPage = 1;
	/**
	 * onLoadMore sets this flag and nothing here clears it. It selects between the replace
	 * handling and the append handling of responses.
	 */
	private boolean isLoadMore = false;
	private static final int LOAD_MORE = 0;
	/**
	 * A Handler built without arguments binds to the constructing thread's looper, and LOAD_MORE
	 * ends the footer's loading state via stopLoadMore from that queue.
	 */
	Handler hanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_MORE:
				xRefreshView.stopLoadMore();
				break;
			}
		}
	};

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.layout_my_message);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view_test_rv);
		recyclerView.setHasFixedSize(true);

		// The adapter starts on the empty myMessageList. After setData swaps in a parsed list,
		// myMessageList no longer tracks the rows shown.
		adapter = new MultiItemAdapter(getContext(), myMessageList);
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// 设置固定的刷新时间 demo:1秒
		xRefreshView.setPinnedTime(1000);
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setMoveForHorizontal(true);
		XRefreshViewFooter footView = new XRefreshViewFooter(getContext());
		adapter.setCustomLoadMoreView(footView);
		xRefreshView.setPullRefreshEnable(false);
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onLoadMore(boolean isSilence) {
				// The page number rises before the request, so page 1 becomes 2 and requestData
				// asks for 2. A failure sets it back to 1.
				currentPage++;
				isLoadMore = true;
				requestData();
			}

			@Override
			public void onRefresh(boolean isPullDown) {
			}
		});

		requestData();

	}

	private void requestData() {
		CardRequestApi.getMyMessage(getActivity(), currentPage, requestListener);
	}

	RequestListener requestListener = new RequestListener() {

		@Override
		public void onComplete(String str) {
			MyMessageList mList = MyMessageList.parse(str);
			if (!isLoadMore) {
				// A code of "0" means success. Any other code toasts and leaves the current rows
				// unchanged.
				if ("0".equals(mList.code)) {
					adapter.setData(mList.data);
				} else {
					ToastAlone.showToast(getActivity(), "加载失败");
				}
			} else {
				if ("0".equals(mList.code)) {
					// Each item is inserted at the current count, so a page of three lands after
					// the existing rows in its original order.
					for (int i = 0; i < mList.data.size(); i++) {
						adapter.insert(mList.data.get(i), adapter.getAdapterItemCount());
					}
					hanler.sendEmptyMessage(LOAD_MORE);
				} else {
					ToastAlone.showToast(getActivity(), "加载失败");
					currentPage--;
					hanler.sendEmptyMessage(LOAD_MORE);
				}
			}
		}

		@Override
		public void onError(Exception e) {
			// Only load-more attempts roll back the page, so a failed first load keeps page 1. The
			// footer is stopped in both cases.
			if (isLoadMore) {
				currentPage--;
			}
			ToastAlone.showToast(getActivity(), "加载失败");
			hanler.sendEmptyMessage(LOAD_MORE);
		}
	};

}
