/*
 * Shows a paged list of doctors that grows as the user scrolls. doReqest sends
 * SparrowFamousDocRequest for currentPage through RequestManager, with a loading dialog. Each
 * returned item is wrapped in a DepartmentDoctorItemDataBean and collected in searchBean, and the
 * whole list is handed to the adapter. Pull-down refresh is off, so only the load-more footer asks
 * for further pages. isLoadMore decides whether a response replaces or extends the list. isCanLoad
 * stops paging once a short page arrives.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.DepartmentDoctorItemDataBean;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DocListBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowFamousDocRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 名医列表
 */
public class SparrowFamousDocActivity extends TitleActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * FLAG_ACTIVITY_NEW_TASK is required by Android when the context is not an Activity, so
     * callers may pass an application context.
     */
    public static void start(Context context){
        Intent it = new Intent();
        it.setClass(context, SparrowFamousDocActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    RecyclerView recycle;
    private BGARefreshLayout mRefreshLayout;
    private CommonRecyclerAdapter adapter;
    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.bga_recyclerview_refresh,null));
        recycle = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        // With pull-down disabled, onBGARefreshLayoutBeginRefreshing can stay empty; only the
        // footer load-more path fetches pages.
        mRefreshLayout.setPullDownRefreshEnable(false);
        recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = getAdapter();
        recycle.setAdapter(adapter);

        SiXinApplication.getIns().addActivity(this);
    }

    private CommonRecyclerAdapter getAdapter() {
        return new CommonRecyclerAdapter();
    }


	private boolean isLoadMore = false;
	/**
	 * Page numbers are 1-based. The counter advances only after a successful, non-empty page, so a
	 * failed load-more asks for the same page again.
	 */
	private int currentPage =1;

	@Override
	protected void initView() {
		tvTitle.setText("名医列表");
	}
	@Override
	protected void initData() {
        isLoadMore = false;
        doReqest();
	}
	List<DisplayBean> searchBean = new ArrayList<DisplayBean>();
	/**
	 * Becomes false once a page has fewer than 10 items. For example, a page of 7 clears it, and
	 * every later load-more returns false without sending a request.
	 */
	boolean isCanLoad = true;
	private void doReqest() {
    	RequestManager.getInstance().sendRequest(new SparrowFamousDocRequest(String.valueOf(currentPage)).withResponse(DocListBean.class, new AppCallback<DocListBean>() {
			@Override
			public void callback(DocListBean docListBean) {
				if("0".equals(docListBean.code)){
					// The first load replaces the list, while load-more results are appended to
					// earlier pages.
					if(!isLoadMore){
						searchBean.clear();
					}
					if(!docListBean.data.isEmpty()){
						if(docListBean.data.size()<10){
							isCanLoad = false;
						}
						for (int i = 0; i < docListBean.data.size(); i++) {
							DepartmentDoctorItemDataBean data = new DepartmentDoctorItemDataBean(docListBean.data.get(i));
							searchBean.add(data);
						}
						// The adapter always gets the full accumulated list, not only the new
						// page.
						adapter.loadData(searchBean);
					}
					// The footer is closed only on load-more calls, because the initial request
					// never opened it.
					if(isLoadMore){
						mRefreshLayout.endLoadingMore();
					}
					if(!docListBean.data.isEmpty()){
						currentPage++;
					}
				}else{
					// A non-zero code closes the footer without advancing currentPage.
					mRefreshLayout.endLoadingMore();
				}
			}

			@Override
			public void onError(Exception e) {
                mRefreshLayout.endLoadingMore();
			}

			@Override
			public void callbackString(String s) {

			}
		}), new LoadingDialogImpl(this, "正在加载..."));
	}

    @Override
	protected void setListener() {
		rvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_title_left:
			finish();
			break;

		default:
			break;
		}

	}


	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

	}

	/**
	 * Returning true keeps the footer in its loading state; when isCanLoad is false false is
	 * returned, so the footer does not enter its loading state.
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// This is set before the request so the callback appends rather than clearing. It is never
		// reset here after the first load-more.
		isLoadMore = true;
		if (isCanLoad) {
			doReqest();
		}
		return isCanLoad;
	}
}
