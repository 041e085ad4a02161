/*
 * Shows a pull-to-refresh, paged list of doctors in a RecyclerView. A refresh or the first load
 * fetches page 1, and load-more fetches each next page until the server's totalPages is passed.
 * doRequest sends the page request. Its callback stores the returned page in list, records maxPage
 * and posts a message code to handler, which ends the refresh or load-more state and hands list to
 * the adapter. mMorePageNumber is shared by all of these: it decides whether a response replaces
 * or extends the list, and it is stepped back when a later page fails.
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
import com.norvobex.adapter.SwipeRecyclerdoctorAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Doctor;
import com.norvobex.bean.HealthDoctorlistBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowFamousDoctorRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DepartmentslistActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {
    private RecyclerView mDataRv;
    private BGARefreshLayout mRefreshLayout;
    private SwipeRecyclerdoctorAdapter mAdapter;
    private int mNewPageNumber = 1;
    /**
     * Page the last request asked for; 1 means a replacing load, and anything larger means an
     * appending load.
     */
    private int mMorePageNumber = 1;
    /**
     * Total page count from the latest successful response; it stays 0 until one arrives.
     */
    private int maxPage;

    /**
     * Message codes the request callback sends to handler, so view updates run through the
     * handler.
     */
    public static final int Dynamic_Success = 1;
    public static final int Dynamic_Fail = 2;
    public static final int Dynamic_Error = 3;
    public static final int Dynamic_More = 4;




    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DepartmentslistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.fragment_recyclerview_refresh,null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("推荐医生");
    }


    @Override
    protected void initView() {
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
        mRefreshLayout.setDelegate(this);
        mAdapter = new SwipeRecyclerdoctorAdapter(mDataRv,this);
        mAdapter.setOnRVItemClickListener(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标题
            case R.id.tv_back:
                finish();
                break;
        }
    }


    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting the page to 1 makes the response callback clear and replace the list instead
        // of appending to it.
        mMorePageNumber = 1;
        doRequest("1");

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the check. With maxPage 3 and page 3 shown, it becomes 4, no
        // request is sent and the loading indicator is closed.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else
            doRequest(mMorePageNumber + "");
        return false;
    }



    private List<Doctor> list = new ArrayList<>();

    /**
     * Page numbers are sent as strings, the response is parsed into HealthDoctorlistBaseBean, and
     * a loading dialog is shown while the request runs.
     */
    private void doRequest(String page) {
        RequestManager.getInstance().sendRequest(new SparrowFamousDoctorRequest(page).
                withResponse(HealthDoctorlistBaseBean.class, new AppCallback<HealthDoctorlistBaseBean>() {
            @Override
            public void callback(HealthDoctorlistBaseBean healthBaseBean) {
                   // A code of "0" counts as success; the page rows and the total page count are
                   // read from data.
                   if ("0".equals(healthBaseBean.code)) {
                       maxPage = healthBaseBean.data.totalPages;
                       if (mMorePageNumber == 1) {
                           // A page-1 response drops the old rows from both list and the adapter
                           // before the new page replaces list.
                           list.clear();
                           mAdapter.clear();
                           list = healthBaseBean.data.list;
                           handler.sendEmptyMessage(Dynamic_Success);
                       } else {
                           list = healthBaseBean.data.list;
                           handler.sendEmptyMessage(Dynamic_More);
                       }
                   } else {
                       // A non-zero code posts the fail message and shows the server's message
                       // text in a dialog.
                       handler.sendEmptyMessage(Dynamic_Fail);
                       CordovaUtils.ShowMessageDialog(DepartmentslistActivity.this, 1, healthBaseBean.message);
                   }

            }

            @Override
            public void callbackString(String str) {
                Log.e("TAG","推荐列表"+str);
            }


            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(Dynamic_Error);
                CordovaUtils.ShowMessageDialog(DepartmentslistActivity.this, 1, "获取失败");

            }
        }), new LoadingDialogImpl(DepartmentslistActivity.this, "正在修改"));
    }


    /**
     * Applies callback results to the views; each case closes the refresh or load-more state that
     * started the request.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    mAdapter.addNewData(list);
                    // After a replacing load the list is scrolled back to its first row.
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    // Undoing the page advance makes the next load-more ask for the same page
                    // again: a failed page 2 leaves the counter at 1, and the next pull requests
                    // 2.
                    if (mMorePageNumber > 1) mMorePageNumber--;
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    if (mMorePageNumber > 1) mMorePageNumber--;
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    // Appends only the page just received, since the callback replaced list with
                    // that page alone.
                    mAdapter.addMoreData(list);
                    break;
            }
            return false;
        }
    });
}
