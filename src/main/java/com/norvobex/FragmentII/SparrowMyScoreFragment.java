/*
 * Shows a two-column grid of the user's score ranking for the current day, loaded once when the
 * lazily created view is built. type comes from the fragment arguments and is sent with
 * ConsUtil.user_id, and a reply replaces the adapter's data.
 */
package com.norvobex.FragmentII;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quadelia.hfrecyleviewlib.HFGridSpanSizeLookup;
import com.norvobex.R;
import com.norvobex.adapter.healthScoreAdapter.SparrowMyScoreRankAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.myrankBean.MyRankBean;
import com.norvobex.bean.rankListbean.RankData;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowMyScoreRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SparrowMyScoreFragment extends LazyFragment {
    private RecyclerView recyclerView;
    private List<RankData> rankDatas = new ArrayList<>();
    private SparrowMyScoreRankAdapter rankAdapter;
    private String type;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.sparrow_recycler_view);
        // initView must run before initdata, because the request callback writes to rankAdapter.
        initView();
        initdata();
    }


    private void doRequestData() {
        // Today's date in the sdf_ymd format is used as both start and end, so the request covers
        // a single day.
        time = SiXinApplication.sdf_ymd.format(new Date(System.currentTimeMillis()));
        RequestManager.getInstance().sendRequest(new SparrowMyScoreRequest(ConsUtil.user_id, time, time, type)
                .withResponse(MyRankBean.class, new AppCallback<MyRankBean>() {
                    @Override
                    public void callback(MyRankBean rankBean) {
                        // The reply replaces the grid's data; string replies and errors do
                        // nothing, leaving the grid as it was.
                        rankAdapter.refreshDatas(rankBean.data);
                    }

                    @Override
                    public void callbackString(String str) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                }));
    }

    String time;

    private void initdata() {

        // The fragment must carry arguments with a "type" entry before its view is built; with no
        // arguments getArguments() is null and this line throws a NullPointerException.
        type = getArguments().getString("type");
        doRequestData();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        rankAdapter = new SparrowMyScoreRankAdapter(R.layout.sparrow_my_score_layout);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        HFGridSpanSizeLookup spanSizeLookup = new HFGridSpanSizeLookup();
        // The span lookup gets both the adapter and the grid manager so it can choose, for each
        // position, how many of the 2 columns an item spans.
        spanSizeLookup.setAdapter(rankAdapter);
        spanSizeLookup.setLayoutManager(manager);
        manager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(rankAdapter);
    }

}
