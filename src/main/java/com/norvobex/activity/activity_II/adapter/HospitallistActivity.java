/*
 * Lists hospitals in a RecyclerView inside a BGARefreshLayout and opens DepartmentlistActivity for
 * the tapped hospital. initData and pull-to-refresh both call doRequest for page "1". Its callback
 * stores the returned hospitals in list and posts a status code to handler. handler ends the
 * refresh animation and, on success, loads list into the adapter and scrolls to the top. The
 * callback and handler both use mAdapter, mRefreshLayout and mDataRv, so initView and setListener
 * must have created these before a response arrives.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.SwipeRecyclerhospitalAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.NewHospitals;
import com.norvobex.bean.SearchHosiptalBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.SparrowFamousHospitalRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院列表
 */

public class HospitallistActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {

    /**
     * Status codes passed from the request callback to handler through sendEmptyMessage.
     */
    public static final int Dynamic_Success = 1; //刷新成功
    public static final int Dynamic_Fail = 2;    //刷新失败
    public static final int Dynamic_Error = 3;   //请求出错
    public static final int Dynamic_More = 4;   //加载更多
    private SwipeRecyclerhospitalAdapter mAdapter;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;

    private int maxPage;
    private int mNewPageNumber = 1;
    /**
     * Decides in the callback whether a response replaces the shown rows (value 1) or is appended.
     * The refresh handler resets it to 1.
     */
    private int mMorePageNumber = 1;

    /**
     * Holds the latest page from the server. The callback reassigns it to the response's own list
     * object, and handler reads it when the message runs.
     */
    private List<NewHospitals> list = new ArrayList<>();


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a non-Activity Context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HospitallistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findViewId() {
        // The list layout is added through TitleActivity.addView, so the views looked up in
        // initView exist once this has run.
        addView(View.inflate(this, R.layout.fragment_recyclerview_refresh, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("医院列表");
    }

    @Override
    protected void initView() {
        // Views are looked up here. setListener wires them, so it depends on initView having run
        // first.
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
    }

    @Override
    protected void initData() {
        doRequest("1");

    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        // With this activity as the delegate, pull-to-refresh and load-more arrive at the
        // onBGARefreshLayout methods below.
        mRefreshLayout.setDelegate(this);
        // The adapter is created here. Both the request callback and handleMessage call mAdapter,
        // so it must exist before any response comes back.
        mAdapter = new SwipeRecyclerhospitalAdapter(mDataRv, this);
        mAdapter.setOnRVItemClickListener(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));

        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(mLayoutManager);
        mDataRv.setAdapter(mAdapter);
    }

    /**
     * Runs on the main thread. Success ends refreshing, hands list to addNewData and scrolls to
     * position 0. Fail and Error only end refreshing. More ends load-more and appends list.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case Dynamic_Success:    //刷新成功
                    mRefreshLayout.endRefreshing();
                    mAdapter.addNewData(list);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:      //刷新失败
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_Error:     //请求出错
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_More:      //加载更多
                    mRefreshLayout.endLoadingMore();
                    mAdapter.addMoreData(list);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The hospital is taken from the adapter by the tapped position.
        NewHospitals hospitals = mAdapter.getItem(position);
        Log.e("TAG",hospitals.departmentId+"<=============医院id");

        // The hospital's id is turned into a String by concatenation and passed to
        // DepartmentlistActivity together with the application context.
        DepartmentlistActivity.start(getApplicationContext(), hospitals.id+"");

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to 1 makes the callback treat the response as a fresh first page, clearing
        // both list and the adapter.
        mMorePageNumber = 1;
        doRequest("1");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is ended right away and false is returned, so the layout stops without
        // fetching another page.
        mRefreshLayout.endLoadingMore();
        return false;
    }

    private void doRequest(String currentPage) {
        RequestManager.getInstance().sendRequest(
                new SparrowFamousHospitalRequest(currentPage).
                        withResponse(SearchHosiptalBean.class, new AppCallback<SearchHosiptalBean>() {
                            @Override
                            public void callback(SearchHosiptalBean healthBaseBean) {
                                if ("0".equals(healthBaseBean.code)) {
                                    if (mMorePageNumber == 1) {
                                        // The old list and the adapter are cleared before the
                                        // response list is swapped in, and addNewData then fills
                                        // the empty adapter. For example, 10 rows on screen and a
                                        // refresh that returns 8 leave 8 rows.
                                        list.clear();
                                        mAdapter.clear();
                                        list = healthBaseBean.data.hospital;

                                        handler.sendEmptyMessage(Dynamic_Success);

                                    } else {
                                        // For any page other than 1, handler appends the new rows
                                        // with addMoreData instead of replacing them.
                                        list = healthBaseBean.data.hospital;
                                        handler.sendEmptyMessage(Dynamic_More);
                                    }
                                } else {
                                    // A non-"0" code, null included, stops the refresh and shows
                                    // the server message.
                                    handler.sendEmptyMessage(Dynamic_Fail);
                                    CordovaUtils.ShowMessageDialog(HospitallistActivity.this, 1, healthBaseBean.message);
                                }
                            }

                            @Override
                            public void callbackString(String s) {
                                Log.e("TAG", "推荐列表" + s);
                            }

                            @Override
                            public void onError(Exception error) {
                                // Exceptions from the request stop the refresh and show the fixed
                                // text "获取失败".
                                handler.sendEmptyMessage(Dynamic_Error);
                                CordovaUtils.ShowMessageDialog(HospitallistActivity.this, 1, "获取失败");
                            }
                        }), new LoadingDialogImpls(this, "正在修改")
        );
    }

}
