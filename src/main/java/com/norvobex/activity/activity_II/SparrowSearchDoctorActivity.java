/*
 * Opens a list screen for a single id passed to start(). The id travels through the DIESEASE
 * intent extra to initData, which sends it in a SparrowSearchDieseaseRequest. The reply is shown
 * as one ScIsSearchDieseaseDataBean row per entry, or as the empty panel when it holds none. The
 * adapter is created in initView, and the callback loads into it, so that step must come before
 * any reply.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.ScIsSearchDieseaseDataBean;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.SearchDieseaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowSearchDieseaseRequest;
import com.norvobex.net.manager.RequestManager;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.List;

public class SparrowSearchDoctorActivity extends TitleActivity {

    /**
     * Key written by start and read by initData. The two must match for the id to arrive.
     */
    private static String DIESEASE = "DIESEASE";

    private RecyclerView recycle_view;

    private CommonRecyclerAdapter adapter;

    private String id;

    private LinearLayout liNoneData;

    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowSearchDoctorActivity.class);
        // The new-task flag allows starting from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DIESEASE, id);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        // The layout is added into the title container first, so the lookups below can find its
        // views.
        addView(View.inflate(this, R.layout.sparrow_recycler_view, null));
        SiXinApplication.getIns().addActivity(this);
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        recycle_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        liNoneData = (LinearLayout) findViewById(R.id.lilayout_search_none);
    }

    @Override
    protected void initView() {
        tvTitle.setText("科室");
        // The adapter is attached to the list found in findViewId, which therefore must run
        // earlier.
        adapter = getAdapter();
        recycle_view.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Null when the intent carries no such extra. The value goes to the request unchanged.
        id = getIntent().getStringExtra(DIESEASE);
        doRequest();
    }

    private void doRequest() {
        RequestManager.getInstance().sendRequest(new SparrowSearchDieseaseRequest(id).withResponse(SearchDieseaseBean.class, new AppCallback<SearchDieseaseBean>() {
            @Override
            public void callback(SearchDieseaseBean search) {
                List<DisplayBean> searchBean = new ArrayList<>();
                // With entries, the list is shown and filled. With none, the empty panel replaces
                // it.
                if (!search.data.isEmpty()) {
                    recycle_view.setVisibility(View.VISIBLE);
                    liNoneData.setVisibility(View.GONE);
                    for (int i = 0; i < search.data.size(); i++) {
                        ScIsSearchDieseaseDataBean viewHolder
                                = new ScIsSearchDieseaseDataBean(search.data.get(i));
                        searchBean.add(viewHolder);
                    }
                    // Rows are collected first and then loaded into the adapter in one call.
                    adapter.loadData(searchBean);
                } else {
                    recycle_view.setVisibility(View.GONE);
                    liNoneData.setVisibility(View.VISIBLE);
                }
            }

            // These callbacks do nothing, so a failure leaves the views as inflated.
            @Override
            public void callbackString(String json) {

            }

            @Override
            public void onError(Exception e) {

            }
        }));
    }

    @Override
    protected void setListener() {
        // The left title button finishes this screen.
        rvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private CommonRecyclerAdapter getAdapter(){
        return new CommonRecyclerAdapter();
    }
}
