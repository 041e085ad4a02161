/*
 * Shows a vertical list of live sessions fetched from the server and opens a player when an entry
 * is tapped. onCreateViewLazy builds the list and adapter, then starts the first fetch.
 * Pull-to-refresh repeats the same fetch through doRequestData, which rebuilds the articles list
 * and hands it to the adapter. The host's refresh and load-more indicators are ended through casts
 * to SparrowMainActivity.
 */
package com.norvobex.FragmentII;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;
import com.shizhefei.fragment.LazyFragment;
import com.norvobex.R;
import com.norvobex.activity.live.LiveRoom;
import com.norvobex.activity.live.PlayerLiveActivity;
import com.norvobex.activity.main.SparrowMainActivity;
import com.norvobex.adapter.SparrowHealthLiveRecyAdapter;
import com.norvobex.bean.LiveBean;
import com.norvobex.bean.LiveItemBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowLiveListRequest;
import com.norvobex.net.manager.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class SparrowLiveFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BasicRecyViewHolder.OnItemClickListener {
    RecyclerView recyclerView;
    private HFSingleTypeRecyAdapter adapter;
    /**
     * Sent as the only request parameter; nothing here reassigns it, so every fetch asks for "0".
     */
    private String type = "0";
    /**
     * Backing list for the adapter, emptied at the start of each response so that a refresh
     * replaces entries rather than appending to them.
     */
    private List<LiveItemBean> articles = new ArrayList<LiveItemBean>();
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.sparrow_head_foot_list);
        // The inflated layout must contain a view with id recycle, which the cast takes to be a
        // RecyclerView.
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        adapter = new SparrowHealthLiveRecyAdapter(getContext(),
                R.layout.sparrow_health_find_live_item);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        doRequestData();
        adapter.setItemClickListener(this);
    }


    private void doRequestData() {
        SparrowLiveListRequest liveListRequest = new SparrowLiveListRequest(type);
        // Every outcome except callbackString ends the host's refresh spinner, which assumes the
        // host activity is a SparrowMainActivity; it is skipped once the fragment is detached.
        RequestManager.getInstance().sendRequest(liveListRequest.withResponse(LiveBean.class, new AppCallback<LiveBean>() {
            @Override
            public void callback(final LiveBean healthBaseBean) {
                articles.clear();
                // A code of "0" marks success; the data goes in at index 0 of the emptied list, so
                // the server's order is kept.
                if ("0".equals(healthBaseBean.code)) {
                    articles.addAll(0, healthBaseBean.data);
                    adapter.refreshDatas(articles);
                    if (getActivity() != null) ((SparrowMainActivity)getActivity()).endRefreshing();
                }else {
                    if (getActivity() != null) ((SparrowMainActivity)getActivity()).endRefreshing();
                }
            }
            @Override
            public void callbackString(String message) {

            }
            @Override
            public void onError(Exception e) {
                if (getActivity() != null) ((SparrowMainActivity)getActivity()).endRefreshing();
            }
        }));
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        doRequestData();
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        ((SparrowMainActivity) getActivity()).endLoadingMore();

        // Returning false tells BGARefreshLayout there is nothing more to load.
        return false;
    }

    @Override
    public void OnItemClick(View v, int adapterPosition) {
        // The position indexes the adapter's data. The doctor's full name is passed as the anchor
        // id and the hospital name as the room name, which is how PlayerLiveActivity.start
        // receives them.
        LiveItemBean items = (LiveItemBean) adapter.getData(adapterPosition);
        LiveRoom liveRoom = new LiveRoom();
        liveRoom.setId(items.id);
        liveRoom.setAnchorId(items.doctor.fullName);
        liveRoom.setDoctorDepart(items.doctor.departmentName);
        liveRoom.setName(items.doctor.hospitalName);
        liveRoom.setAvatar(items.doctor.userLogo);
        PlayerLiveActivity.start(getContext(), liveRoom);
    }
}
