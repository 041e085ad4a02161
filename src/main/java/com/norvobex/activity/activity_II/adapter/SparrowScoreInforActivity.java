/*
 * Shows a list of score records fetched by SparrowScoreRequest, which takes no arguments.
 * doRequest runs from initData, from every onResume and on pull-to-refresh. Its callback replaces
 * commentsList and posts a message to mHandler, which updates ScoreInforAdapter and ends the
 * refresh animation on the main thread. setListener, the Handler and the callback use the views
 * found in initView, so initView must run first. Load-more ends at once, so the list is not paged.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.ScoreInforAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.HealthScoreBean;
import com.norvobex.bean.ScoreDate;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowScoreRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.OnViewTapListener;

public class SparrowScoreInforActivity extends TitleActivity implements View.OnClickListener,
        BGAOnItemChildClickListener, BGAOnRVItemLongClickListener, BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, OnViewTapListener {
    private RecyclerView mDataRv;
    private BGARefreshLayout mRefreshLayout;
    private ScoreInforAdapter mAdapter;
    /**
     * Points to the records of the last non-empty response. The callback replaces this reference,
     * and the Success case reads it when the message is handled.
     */
    private List<ScoreDate> commentsList = new ArrayList<ScoreDate>();
    /**
     * Text placed in the title bar by findViewId.
     */
    private String title="Q币介绍";
    public String username;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowScoreInforActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        // Adds the layout and registers this activity with SiXinApplication. The views inside the
        // layout are looked up later, in initView.
        addView(View.inflate(this, R.layout.sparrow_scoreinfor, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText(title);
        username = SharedPreferencesUtil.getInstance(this).getLoginName();
    }

    @Override
    protected void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
    }

    @Override
    protected void initData() {
        // onResume also calls doRequest, so the list reloads on each return to this screen.
        doRequest();
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        // Creates mAdapter, which the Success and Fail cases of mHandler need. It uses
        // mRefreshLayout and mDataRv from initView, so initView must run first.
        mRefreshLayout.setDelegate(this);
        // 配置数据适配器
        mAdapter = new ScoreInforAdapter(mDataRv, SparrowScoreInforActivity.this.getApplicationContext());
        mAdapter.setOnRVItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);

        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        //设置分割线
        mDataRv.addItemDecoration(new Divider(this));
        //设置布局方式
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        //设置Adapter
        mDataRv.setAdapter(mAdapter);
        // When a drag starts, any swiped-open row closes with an animation.
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, so none reach the adapter or the refresh layout after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doRequest();
    }

    @Override
    public void onClick(View v) {
        // Both the close view and the back view end the activity.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reruns the same request that onResume and initData send.
        doRequest();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Ends load-more at once and returns false, so no further page is requested.
        mRefreshLayout.endLoadingMore();
        return false;
    }

    public static final int Dynamic_Success = 6;
    public static final int Dynamic_Fail = 7;
    public static final int Dynamic_Error = 8;
    public static final int Dynamic_More = 9;
    /**
     * Error, unlike Fail, leaves the adapter's current rows in place. Dynamic_More matches no case
     * and has no effect.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    mAdapter.setData(commentsList);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                    // Fail passes null to the adapter and ends refreshing.
                    mRefreshLayout.endRefreshing();
                    mAdapter.setData(null);
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    break;
            }
        }

    };

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        return false;
    }

    private void doRequest() {
        RequestManager.getInstance().sendRequest(new SparrowScoreRequest().withResponse(HealthScoreBean.class,
                new AppCallback<HealthScoreBean>() {
                    @Override
                    public void callback(HealthScoreBean healthBaseBean) {
                        // A non-"0" code sends Dynamic_Error to the Handler and shows the server's
                        // message.
                        if ("0".equals(healthBaseBean.code)) {
                            // Missing or empty data sends Fail, which clears the adapter, while a
                            // non-"0" code keeps the old rows.
                            if (healthBaseBean.data != null && healthBaseBean.data.size() > 0) {
                                commentsList.clear();
                                // The old list object is emptied first, and the field then points
                                // to the response's list.
                                commentsList = healthBaseBean.data;
                                mHandler.sendEmptyMessage(Dynamic_Success);
                            } else {
                                mHandler.sendEmptyMessage(Dynamic_Fail);
                            }
                        } else {
                            mHandler.sendEmptyMessage(Dynamic_Error);
                            CordovaUtils.ShowMessageDialog(SparrowScoreInforActivity.this, 1, healthBaseBean.message);
                        }
                    }

                    @Override
                    public void callbackString(String string) {

                    }

                    @Override
                    public void onError(Exception error) {
                        // Dynamic_Error ends refreshing in mHandler. Only the dialog reports the
                        // failure.
                        mHandler.sendEmptyMessage(Dynamic_Error);
                        CordovaUtils.ShowMessageDialog(SparrowScoreInforActivity.this, 1, "获取失败");
                    }
                }), new LoadingDialogImpl(SparrowScoreInforActivity.this, "正在修改"));
    }

    @Override
    public void onViewTap(View view, float x, float y) {

    }
}
