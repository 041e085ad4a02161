/*
 * Shows the current user's health score ranking in a vertical RecyclerView. When the lazy fragment
 * creates its view, initView binds the list to its adapter, and initdata then sends a
 * SparrowScoreRankRequest for ConsUtil.user_id. The callback replaces the contents of rankDatas
 * with the single RankData in the response and passes the list to the adapter. Errors and
 * raw-string responses are ignored, so a failed request leaves the list unchanged.
 */
package com.norvobex.FragmentII;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norvobex.R;
import com.norvobex.adapter.healthScoreAdapter.SparrowHealthScoreRankAdapter;
import com.norvobex.bean.rankListbean.RankBean;
import com.norvobex.bean.rankListbean.RankData;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowScoreRankRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;

import java.util.ArrayList;
import java.util.List;

public class SparrowScoreRankFragment extends LazyFragment {
    private SparrowHealthScoreRankAdapter rankAdapter;
    private RecyclerView recyclerView;
    /**
     * The same list is reused for every response and is cleared before each refill, so repeated
     * requests never pile up entries.
     */
    private List<RankData> rankDatas = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.sparrow_recycler_view);
        // initView must run before initdata, because the response callback uses rankAdapter, which
        // only initView creates.
        initView();
        initdata();
    }

    private void doRequestData() {
            RequestManager.getInstance().sendRequest(new
                    SparrowScoreRankRequest(ConsUtil.user_id).withResponse(RankBean.class, new AppCallback<RankBean>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void callback(RankBean rankBean) {
                    rankDatas.clear();
                    // The response carries one data object, not a list, so the adapter always gets
                    // a one-element list. If data is absent, that element is null.
                    rankDatas.add(rankBean.data);
                    rankAdapter.refreshDatas(rankDatas);
                }

                @Override
                public void callbackString(String json) {

                }
            }));
    }


    private void initdata() {
        doRequestData();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        rankAdapter = new SparrowHealthScoreRankAdapter(R.layout.sparrow_score_rank_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(rankAdapter);
    }

}
