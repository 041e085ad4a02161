/*
 * Shows a single-page, pull-to-refresh list of departments fetched with
 * SparrowsysDepartmentRequest, and every request in this class asks for page "1". findViewId
 * inflates the shared refresh layout and sets the title, initView binds the views, and setListener
 * wires the refresh delegate and the RecyclerView. initData starts the first load. doRequest's
 * callback replaces the list field, switches between the list and the empty-state text, and posts
 * a status code to handler. handler ends the refresh animation and, on success, binds a new
 * adapter to the fetched list.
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
import com.norvobex.adapter.PrescriAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DepartmentData;
import com.norvobex.bean.HealthDepartmentBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.SparrowsysDepartmentRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDoctorlistActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private TextView tv_null;
    private PrescriAdapter mAdapter;
    private static String DIESEASE = "DIESEASE";
    /**
     * Status codes that doRequest's callback posts to handler, so that handler can choose how the
     * refresh ends.
     */
    public final static int Dynamic_Success = 0x0001;
    public final static int Dynamic_Fail = 0x0002;
    public final static int Dynamic_Error = 0x0003;
    public final static int Dynamic_More = 0x0004;
    private int mMorePageNumber = 1, maxPage;
    /**
     * Starts empty; each successful response replaces the reference with the server's list instead
     * of filling this object, so the adapter has to be rebuilt before new rows can show.
     */
    private List<DepartmentData> list = new ArrayList<>();

    /**
     * 启动当前Activity
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DepartmentDoctorlistActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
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
        doRequest("1");
    }

    protected void setListener() {
        tvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
        // This adapter wraps only the initial empty list; handler replaces it after each
        // successful load.
        mAdapter = new PrescriAdapter(getApplicationContext(), list);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(mAdapter);
        // Tapping the empty-state text retries the load.
        tv_null.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_null:
                doRequest("1");
                break;
        }
    }

    /**
     * Created as an instance field, so it is bound to the Looper of the thread that builds the
     * Activity (the main thread), and every case below touches views on that thread.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    // A new adapter is built from the list field as it stands now, because
                    // doRequest has just pointed that field at the response data.
                    mAdapter = new PrescriAdapter(getApplicationContext(), list);
                    mDataRv.setAdapter(mAdapter);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    break;
            }
            // Returning false lets Handler's own handleMessage run afterwards; it is not
            // overridden here, so nothing more happens.
            return false;
        }
    });

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mMorePageNumber = 1;
        doRequest("1");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false without loading declines pull-up paging; the whole list comes from the
        // single page-"1" request.
        return false;
    }


    private void doRequest(String Page) {
        RequestManager.getInstance().sendRequest(new SparrowsysDepartmentRequest(Page).withResponse(HealthDepartmentBean.class, new AppCallback<HealthDepartmentBean>() {
            @Override
            public void callback(HealthDepartmentBean healthBaseBean) {
                // A code of "0" means success, and calling equals on the literal keeps a null code
                // on the failure branch instead of throwing.
                if ("0".equals(healthBaseBean.code)) {
                    if (healthBaseBean.data != null && healthBaseBean.data.size() > 0) {
                        list.clear();
                        list = healthBaseBean.data;
                        tv_null.setVisibility(View.GONE);
                        mDataRv.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(Dynamic_Success);
                    } else {
                        // For an empty or null data list, the list field and adapter keep their
                        // previous contents but are hidden behind the empty-state text.
                        tv_null.setVisibility(View.VISIBLE);
                        mDataRv.setVisibility(View.GONE);
                        handler.sendEmptyMessage(Dynamic_Fail);
                    }
                } else {
                    // A non-zero code is handled exactly like an empty result, and no server
                    // message is shown.
                    tv_null.setVisibility(View.VISIBLE);
                    mDataRv.setVisibility(View.GONE);
                    handler.sendEmptyMessage(Dynamic_Fail);

                }
            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG", "系统科室列表" + str);
            }

            @Override
            public void onError(Exception e) {
                // Only ends the refresh; the current rows and the visibility stay as they were,
                // and a dialog reports the failure.
                handler.sendEmptyMessage(Dynamic_Error);
                CordovaUtils.ShowMessageDialog(DepartmentDoctorlistActivity.this, 1, "获取失败");
            }
        }), new LoadingDialogImpls(this, "正在修改"));
    }

}
