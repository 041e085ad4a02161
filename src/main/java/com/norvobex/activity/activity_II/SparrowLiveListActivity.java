/*
 * Lists live broadcasts fetched by a request that takes a type flag and a time string. The first
 * load uses type "1" with the current time formatted by SiXinApplication.sdf. Each load-more
 * gesture switches to type "0" and uses the createDate of the first item in the adapter, or the
 * current time if the list is empty. Each reply with code "0" clears the adapter, fills it with
 * the returned items and scrolls to the top. Tapping a child view in a row builds a LiveRoom from
 * that row's item and opens the player.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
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
import com.norvobex.TitleActivity;
import com.norvobex.activity.live.LiveRoom;
import com.norvobex.activity.live.PlayerLiveActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.LiveBean;
import com.norvobex.bean.LiveItemBean;
import com.norvobex.fragment3.LiveRecyclerViewAdapter;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowLiveListRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.Date;

/**
 * 直播列表
 */
public class SparrowLiveListActivity extends TitleActivity implements BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView recycle;
    private LiveRecyclerViewAdapter mAdapter;
    BGARefreshLayout mRefreshLayout;
    /**
     * type and time are the request parameters; initData and the load-more callback set them
     * before each doRequestData call.
     */
    private String type = "1";
    private String time;


    public static void start(Context context) {
        Intent it = new Intent();
        it.setClass(context, SparrowLiveListActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.bga_recyclerview_refresh, null));
        recycle = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        // Only load-more triggers a new request; the pull-down refresh callback is empty.
        mRefreshLayout.setPullDownRefreshEnable(false);
        recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new LiveRecyclerViewAdapter(recycle);
        recycle.setAdapter(mAdapter);
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("直播");
    }

    @Override
    protected void initData() {
        time = SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
        doRequestData();
    }

    @Override
    protected void setListener() {
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnRVItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);

        rvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // position indexes the adapter's current data, and the item's doctor must be non-null for
        // the fields below.
        LiveItemBean article = mAdapter.getData().get(position);
        LiveRoom liveRoom = new LiveRoom();
        liveRoom.setId(article.id);
        liveRoom.setAvatar(article.doctor.userLogo);
        liveRoom.setDoctorDepart(article.doctor.departmentName);
        liveRoom.setName(article.doctor.hospitalName);
        liveRoom.setDoctorChatId(article.doctor.accId);
        // The anchor id is filled from the doctor's fullName and the room name from the hospital
        // name, exactly as the bean supplies them.
        liveRoom.setAnchorId(article.doctor.fullName);
        liveRoom.setStatus(article.status);
        liveRoom.setHttpUrl(article.streamUrl);
        PlayerLiveActivity.start(this, liveRoom);
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true consumes the long press even though nothing is done with it.
        return true;
    }

    private void doRequestData() {
        RequestManager.getInstance().sendRequest(new SparrowLiveListRequest(type, time)
                .withResponse(LiveBean.class, new AppCallback<LiveBean>() {
                    @Override
                    public void callbackString(String response) {

                    }

                    @Override
                    public void callback(LiveBean healthBaseBean) {

                        if ("0".equals(healthBaseBean.code)) {
                            // mAdapter is already created in findViewId, so this branch only runs
                            // if it has somehow become null.
                            if (mAdapter == null) {
                                mAdapter = new LiveRecyclerViewAdapter(recycle);
                                recycle.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                                recycle.setAdapter(mAdapter);
                            }
                            // Clearing before adding means each load-more replaces the list
                            // instead of appending to it; an empty or null data list leaves the
                            // list empty.
                            mAdapter.clear();

                            if (healthBaseBean.data != null && healthBaseBean.data.size() > 0) {
                                mAdapter.addNewData(healthBaseBean.data);
                            }
                            recycle.smoothScrollToPosition(0);
                            // endRefreshing is called on success, on a non-zero code and on error,
                            // so the loading indicator always stops.
                            mRefreshLayout.endRefreshing();
                        } else {
                            mRefreshLayout.endRefreshing();
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        mRefreshLayout.endRefreshing();
                    }
                }), new LoadingDialogImpl(this, "正在加载..."));
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // type is never set back to "1", so every request after the first load-more uses "0".
        type = "0";
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            // Uses the first item's createDate, for example the newest entry shown, as the time
            // for the next request.
            LiveItemBean liveBean = mAdapter.getData().get(0);
            time = liveBean.createDate;
        } else {
            time = SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
        }
        doRequestData();
        return false;
    }
}
