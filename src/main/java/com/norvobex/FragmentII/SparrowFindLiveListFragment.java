/*
 * Shows a list of live items fetched with the fixed type "0". On lazy view creation it builds the
 * header/footer adapter with its footer hidden, a gray divider and a linear layout. It then sends
 * one request, whose callback replaces the held list and refreshes the adapter.
 */
package com.norvobex.FragmentII;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFLineVerComDecoration;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;
import com.norvobex.R;
import com.norvobex.adapter.SparrowHealthLiveRecyAdapter;
import com.norvobex.bean.LiveBean;
import com.norvobex.bean.LiveItemBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowLiveListRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SparrowFindLiveListFragment extends com.shizhefei.fragment.LazyFragment implements BasicRecyViewHolder.OnItemClickListener {
    private static final String TAG = "SparrowFindLiveListFragment";
    RecyclerView recyclerView;
    private HFSingleTypeRecyAdapter adapter;
    /**
     * Sent unchanged with every request; nothing in this class assigns it again.
     */
    private String type = "0";

    View loadingView;
    View nodataView;
    private List<LiveItemBean> articles = new ArrayList<>();


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.sparrow_head_foot_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);

        loadingView = View.inflate(getContext(), R.layout.layout_listbottom_loadingview, null);
        nodataView = View.inflate(getContext(), R.layout.layout_list_nodata, null);
        adapter = new SparrowHealthLiveRecyAdapter(getContext(), R.layout.sparrow_health_find_live_item);
        // The footer stays invisible, and this class does no paging.
        adapter.setFootVisibility(View.INVISIBLE);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);

        //分隔线
        recyclerView.addItemDecoration(new HFLineVerComDecoration(1,Color.parseColor("#929292")));
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));

        doRequestData();

    }

    private void doRequestData() {
        RequestManager.getInstance().sendRequest(new SparrowLiveListRequest(type)
                .withResponse(LiveBean.class, new AppCallback<LiveBean>() {
                    @Override
                    public void callback(LiveBean liveBean) {

                        // The held list is emptied on every response. Only a response with code
                        // "0" puts data back and refreshes the adapter; with any other code, the
                        // adapter is not refreshed.
                        articles.clear();
                        if ("0".equals(liveBean.code)) {
                            // Inserting at index 0 of the just-cleared list keeps the response's
                            // order.
                            articles.addAll(0, liveBean.data);
                            adapter.refreshDatas(articles);
                        }
                    }

                    @Override
                    public void callbackString(String s) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }


                }));

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    /**
     * Item clicks are received but do nothing.
     */
    @Override
    public void OnItemClick(View itemView, int position) {
    }
}
