/*
 * Shows the departments of one hospital in a pull-to-refresh list and opens a department's doctor
 * list when a row is tapped. The hospital id arrives as the DIESEASE extra, is read in initData,
 * and is sent with every SparrowHostpitonDepartmentRequest. doRequest's callback points the list
 * field at the response, switches between the list and the empty-state text, and posts a status to
 * handler. handler ends the refresh and, on success, gives list to the adapter. onRVItemClick
 * indexes list directly, so list must hold the same rows in the same order as the adapter.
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
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.SwipeRecyclerDepartmentseachAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Department;
import com.norvobex.bean.HealthDepartmentBeanhost;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.SparrowHostpitonDepartmentRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DepartmentlistActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private TextView tv_null;
    private SwipeRecyclerDepartmentseachAdapter mAdapter;
    /**
     * Extra key under which start stores the hospital id.
     */
    private static String DIESEASE = "DIESEASE";
    private String hospitalId;
    public final static int Dynamic_Success = 0x0001;
    public final static int Dynamic_Fail = 0x0002;
    public final static int Dynamic_Error = 0x0003;
    public final static int Dynamic_More = 0x0004;
    private int mNewPageNumber = 1, mMorePageNumber = 1, maxPage;
    /**
     * After a successful load this is the exact list given to the adapter, which is why row
     * positions can index into it.
     */
    private List<Department> list = new ArrayList<>();

    /**
     * 启动当前Activity
     */
    public static void start(Context context, String mColumnId) {
        Intent intent = new Intent();
        intent.setClass(context, DepartmentlistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // initData reads this back as hospitalId.
        intent.putExtra(DIESEASE, mColumnId);
        context.startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void findViewId() {
        addView(View.inflate(this, R.layout.fragment_recyclerview_refresh, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("科室");
    }

    protected void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        tv_null = (TextView) findViewById(R.id.tv_null);
    }

    @Override
    protected void initData() {
        hospitalId = getIntent().getStringExtra(DIESEASE);
        doRequest(hospitalId);
    }

    protected void setListener() {
        tvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
        mAdapter = new SwipeRecyclerDepartmentseachAdapter(mDataRv, getApplicationContext());
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        // The listener is set before the adapter is attached, so taps on the first rows already
        // reach onRVItemClick.
        mAdapter.setOnRVItemClickListener(this);
        mDataRv.setAdapter(mAdapter);
        tv_null.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_null:
                doRequest(hospitalId);
                break;
        }
    }

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    // Hands the adapter the list that doRequest just pointed the field at, keeping
                    // the adapter's rows and list in the same order.
                    mAdapter.setData(list);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // position is a row index into the list given to setData, so the department tapped and the
        // one opened always match.
        Department mbean = list.get(position);
        // Passes the department number and name, plus this screen's hospital id so the next screen
        // can scope its query.
        DepartmentDoctorlActivity.start(getApplication(), mbean.departmentNumber, mbean.departmentName, hospitalId);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mMorePageNumber = 1;
        // The request carries no page number, so a refresh always reloads the full department
        // list.
        doRequest(hospitalId);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Ends the pull-up animation at once; no further page is ever requested.
        mRefreshLayout.endLoadingMore();
        return false;
    }


    private void doRequest(String hospitalid) {
        RequestManager.getInstance().sendRequest(new SparrowHostpitonDepartmentRequest(hospitalid).withResponse(HealthDepartmentBeanhost.class, new AppCallback<HealthDepartmentBeanhost>() {
            @Override
            public void callback(HealthDepartmentBeanhost healthBaseBean) {
                // Code "0" means success, and comparing from the literal keeps a null code on the
                // failure branch.
                if ("0".equals(healthBaseBean.code)) {
                    if (healthBaseBean.data != null && healthBaseBean.data.size() > 0) {
                        list.clear();
                        list = healthBaseBean.data;
                        tv_null.setVisibility(View.GONE);
                        mDataRv.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(Dynamic_Success);
                    } else {
                        // An empty or null list keeps the previous rows in the adapter but hides
                        // them behind the empty-state text, which can be tapped to retry.
                        tv_null.setVisibility(View.VISIBLE);
                        mDataRv.setVisibility(View.GONE);
                        handler.sendEmptyMessage(Dynamic_Fail);
                    }
                } else {
                    // A non-zero code is handled like an empty result, and no server message is
                    // shown.
                    tv_null.setVisibility(View.VISIBLE);
                    mDataRv.setVisibility(View.GONE);
                    handler.sendEmptyMessage(Dynamic_Fail);

                }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", "推荐列表" + str);
            }

            @Override
            public void onError(Exception e) {
                // Ends the refresh and shows a fixed failure dialog; the rows and visibility stay
                // as they were.
                handler.sendEmptyMessage(Dynamic_Error);
                CordovaUtils.ShowMessageDialog(DepartmentlistActivity.this, 1, "获取失败");
            }
        }), new LoadingDialogImpls(this, "正在修改"));
    }

}
