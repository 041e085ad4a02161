/*
 * Lists blood pressure records page by page, each page covering a one-month date window that ends
 * where the previous window began. initView sets the first window to the month up to today. A
 * pull-to-refresh resets to that window and rebuilds the list; a load-more saves the current
 * window and steps both ends back a month. doReqest sends the window, and its callback either
 * rebuilds or extends the rows and toggles the empty view. On a failed response or an error,
 * restoreLoadMoreWindow puts back the saved window so the next load-more asks for the same month
 * again.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.BloodpressureHistoryActivity;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.BloodPressuresDataBean;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.BloodPressureListBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowBloodPressureListRequest;
import com.norvobex.net.manager.RequestManager;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SparrowBloodPressureListActivity extends TitleActivity
        implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,
        BasicRecyViewHolder.OnItemClickListener {

    RecyclerView recycle;
    private LinearLayout relayout_error;
    /**
     * Incremented after each successful non-empty page; requests are keyed by dates, not by this
     * number.
     */
    private int currentPage = 1;
    private CommonRecyclerAdapter adapter;
    /**
     * True while the pending request is a load-more. It makes the callback append rather than
     * rebuild, and lets restoreLoadMoreWindow know the window was shifted.
     */
    private boolean isLoadMore = false;
    /**
     * Holds every row across pages; the adapter is reloaded with this whole list after each page.
     */
    List<DisplayBean> searchBean = new ArrayList<>();
    private static final String TAG = "BloodPressureList";
    private RefreshLayout refreshLayout;
    /**
     * Request window bounds, both formatted with SiXinApplication.sdf_ymd; endTime is the later
     * date.
     */
    private String endTime;
    private String startTime;
    boolean isCanLoad = true;
    /**
     * Snapshot taken just before a load-more shifts the window. A non-null prevEndTime means a
     * rollback is still possible.
     */
    private String prevEndTime;
    private long prevCalendarMillis;

    /**
     * Kept at the window's start date, so subtracting one month from it gives the next older
     * start.
     */
    Calendar calendar= Calendar.getInstance();


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowBloodPressureListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        View view = View.inflate(getApplicationContext(), R.layout.activtiy_bloodpressurelist, null);
        addView(view);
        recycle = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        relayout_error = (LinearLayout) findViewById(R.id.ll_no_data);
        // 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        recycle.setLayoutManager(new LinearLayoutManager(this, 1, false));
        adapter = getAdapter();
        recycle.setAdapter(adapter);
        SiXinApplication.getIns().addActivity(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setEnableClipFooterWhenFixedBehind(false);
        refreshLayout.setEnableAutoLoadMore(false);//是否自动加载更多

        // Recomputes the window from today: if today is day d of month M, endTime is day d of M
        // and startTime is day d of M-1, matching initView.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isLoadMore = false;
                calendar.setTime(new Date(System.currentTimeMillis()));
                endTime = SiXinApplication.sdf_ymd.format(calendar.getTime());
                calendar.add(Calendar.MONTH, -1);
                startTime = SiXinApplication.sdf_ymd.format(calendar.getTime());
                // The pull-down indicator closes and the no-more-data flag is reset before the
                // request; the loading dialog shows progress meanwhile.
                endRefreshing();
                doReqest();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isCanLoad = true;
                isLoadMore = true;
                if (isCanLoad) {
                    // The window is saved before it shifts so a failure can undo it. For example,
                    // window [M-1, M] becomes [M-2, M-1], with the old start reused as the new
                    // end.
                    prevEndTime = endTime;
                    prevCalendarMillis = calendar.getTimeInMillis();
                    endTime = startTime;
                    calendar.add(Calendar.MONTH, -1);
                    startTime = SiXinApplication.sdf_ymd.format(calendar.getTime());
                    doReqest();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 刷新完成
     */
    public void endRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.resetNoMoreData();
        rvRight.setOnClickListener(this);
    }

    /**
     * Undoes one load-more shift. The current end (the old start) becomes the start again, the
     * saved end returns, and calendar goes back to its saved instant. Clearing prevEndTime makes a
     * second call do nothing, and a refresh leaves isLoadMore false, so it is never rolled back.
     */
    private void restoreLoadMoreWindow() {
        if (isLoadMore && prevEndTime != null) {
            startTime = endTime;
            endTime = prevEndTime;
            calendar.setTimeInMillis(prevCalendarMillis);
            prevEndTime = null;
        }
    }

    /**
     * Returns a new empty adapter; the refresh path uses it to drop all rows already on screen.
     */
    private CommonRecyclerAdapter getAdapter() {
        return new CommonRecyclerAdapter();
    }

    @Override
    protected void initView() {
        tvTitle.setText("血压记录");
        tvRight.setText("血压趋势图");
        // Same one-month window that the refresh listener computes, so the first load and a
        // refresh ask for the same dates.
        calendar.setTime(new Date(System.currentTimeMillis()));
        endTime = SiXinApplication.sdf_ymd.format(calendar.getTime());
        calendar.add(Calendar.MONTH, -1);
        startTime = SiXinApplication.sdf_ymd.format(calendar.getTime());
        Log.e(TAG, startTime + "--" + endTime);
    }

    @Override
    protected void initData() {
        // The first load is treated like a refresh: the callback replaces the list instead of
        // appending.
        isLoadMore = false;
        doReqest();
    }

    private void doReqest() {
        // The third request argument is the fixed string "0" for every page.
        RequestManager.getInstance().sendRequest(new SparrowBloodPressureListRequest(startTime,endTime, "0")
                        .withResponse(BloodPressureListBean.class, new AppCallback<BloodPressureListBean>() {
                            @Override
                            public void callback(BloodPressureListBean bloodPressureListBean) {
                                // Code "0" means success; any other code rolls back a load-more
                                // window and stops the footer animation.
                                if ("0".equals(bloodPressureListBean.code)) {
                                    refreshLayout.finishLoadMore();
                                    // On refresh the rows and the adapter are replaced before the
                                    // new page is examined, so old rows vanish even when the page
                                    // is empty.
                                    if (!isLoadMore) {
                                        searchBean.clear();
                                        refreshLayout.finishLoadMore();
                                        adapter = getAdapter();
                                        recycle.setAdapter(adapter);
                                    }
                                    // A null list shows the empty view only when the adapter has
                                    // no rows left.
                                    if (bloodPressureListBean.data.bloodPressures == null) {
                                        refreshLayout.finishLoadMore();
                                        relayout_error.setVisibility(View.VISIBLE);
                                        if (adapter.getItemCount() <= 0) {
                                            relayout_error.setVisibility(View.VISIBLE);
                                        } else {
                                            relayout_error.setVisibility(View.GONE);
                                        }
                                    } else {
                                        //数据为空
                                        if (bloodPressureListBean.data.bloodPressures.size() == 0) {
                                            refreshLayout.finishLoadMore();
                                            if (adapter.getItemCount() <= 0) {
                                                relayout_error.setVisibility(View.VISIBLE);
                                            } else {
                                                relayout_error.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // A page with fewer than 10 rows clears isCanLoad,
                                            // which gates onBGARefreshLayoutBeginLoadingMore.
                                            if (bloodPressureListBean.data.bloodPressures.size() < 10) {
                                                isCanLoad = false;
                                            }
                                            for (int i = 0; i < bloodPressureListBean.data.bloodPressures.size(); i++) {
                                                BloodPressuresDataBean viewHolder = new BloodPressuresDataBean(bloodPressureListBean.data.bloodPressures.get(i));
                                                searchBean.add(viewHolder);
                                            }
                                            // The whole accumulated list is passed, not only this
                                            // page's rows.
                                            adapter.loadData(searchBean);
                                            relayout_error.setVisibility(View.GONE);
                                        }
                                        if (!bloodPressureListBean.data.bloodPressures.isEmpty() && isLoadMore) {
                                            refreshLayout.finishLoadMore();
                                        }
                                        if (!bloodPressureListBean.data.bloodPressures.isEmpty()) {
                                            currentPage++;
                                        }
                                    }
                                } else {
                                    restoreLoadMoreWindow();
                                    refreshLayout.finishLoadMore();
                                }

                            }

                            @Override
                            public void callbackString(String string) {
                                Log.e("TAG", " 血压记录" + string);
                            }

                            @Override
                            public void onError(Exception e) {
                                // Network or parse failure: the shifted window is rolled back, and
                                // the empty view is shown whatever rows are on screen.
                                restoreLoadMoreWindow();
                                refreshLayout.finishLoadMore();
                                relayout_error.setVisibility(View.VISIBLE);
                            }
                        })
                , new LoadingDialogImpl(this, "正在加载..."));
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        rvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.rv_title_right:
                BloodpressureHistoryActivity.start(getApplicationContext());
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Steps the window back one month only while isCanLoad holds. It does not save the
        // previous window or set isLoadMore, and returns true either way.
        if (isCanLoad) {
            endTime = startTime;
            calendar.add(Calendar.MONTH, -1);
            startTime = SiXinApplication.sdf_ymd.format(calendar.getTime());
            doReqest();
        }
        return true;
    }

    @Override
    public void OnItemClick(View v, int position) {

    }
}
