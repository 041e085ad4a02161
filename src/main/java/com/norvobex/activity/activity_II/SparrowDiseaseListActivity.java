/*
 * Shows a paged list of diseases for a body part and disease name passed in through start's intent
 * extras. The first page loads on open, and further pages load as the user pulls up; pull-down
 * refresh is turned off. currentPage and isLoadMore are shared between initData, the load-more
 * delegate and the response callback. The callback uses them to decide whether to replace or
 * extend the rows and when to move to the next page.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.DieseaseListDataBean;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DiseaseListBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowDiseaseListRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.List;

public class SparrowDiseaseListActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView recycle;
    private CommonRecyclerAdapter adapter;
    private BGARefreshLayout mRefreshLayout;
    private int currentPage=1;
    private boolean isLoadMore=false;
    private String bodyPart;
    private String diseaseName;
    List<DisplayBean> searchBean = new ArrayList<>();
    /**
     * Extra keys shared by start, which writes them, and initView, which reads them back.
     */
    private static String BODY_PART="BODY_PART";
    private static String DISEASENAME="DISEASENAME";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context; both
     * strings are passed to the request as they are.
     */
    public static void start(Context context, String parts, String diseaseName) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowDiseaseListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BODY_PART,parts);
        intent.putExtra(DISEASENAME,diseaseName);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.bga_recyclerview_refresh, null));
        recycle = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        mRefreshLayout= (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        // Only loading more is used, so onBGARefreshLayoutBeginRefreshing is left empty.
        mRefreshLayout.setPullDownRefreshEnable(false);
        recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = getAdapter();
        recycle.setAdapter(adapter);
    }
    private CommonRecyclerAdapter getAdapter(){
        return new CommonRecyclerAdapter();
    }

    @Override
    protected void initView() {
       bodyPart=getIntent().getStringExtra(BODY_PART);
       diseaseName=getIntent().getStringExtra(DISEASENAME);
       tvTitle.setText("疾病列表");
       SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initData() {
        // Marks the first load so its response replaces the rows; currentPage begins at 1.
        isLoadMore=false;
        doReqest();
    }
    private void doReqest() {
        RequestManager.getInstance().sendRequest(new SparrowDiseaseListRequest(diseaseName,bodyPart,String.valueOf(currentPage)).withResponse(DiseaseListBean.class, new AppCallback<DiseaseListBean>() {
            @Override
            public void callbackString(String s) {

            }

            @Override
            public void onError(Exception e) {
                 // Stops the load-more indicator; currentPage is not advanced, so the next pull
                 // asks for the same page again.
                 mRefreshLayout.endLoadingMore();
            }

            @Override
            public void callback(DiseaseListBean diseaseSearchBean) {
                if ("0".equals(diseaseSearchBean.code)) {
                    // The first load replaces the rows, while a load-more appends to those already
                    // held.
                    if(!isLoadMore){
                        searchBean.clear();
                    }
                    // An empty page neither reloads the adapter nor advances currentPage, so
                    // pulling again re-requests that page. For example, if page 3 is empty,
                    // currentPage stays 3.
                    if(!diseaseSearchBean.data.dieseases.isEmpty()){
                        for(int i=0;i<diseaseSearchBean.data.dieseases.size();i++){
                            DieseaseListDataBean dieseaseSearchDataBean=new DieseaseListDataBean(diseaseSearchBean.data.dieseases.get(i));
                            searchBean.add(dieseaseSearchDataBean);
                        }
                        // The whole accumulated list is handed to the adapter each time, not just
                        // the new page.
                        adapter.loadData(searchBean);
                    }
                    if(isLoadMore){
                        mRefreshLayout.endLoadingMore();
                    }
                    if(!diseaseSearchBean.data.dieseases.isEmpty()) {
                        // Moves to the next page only after rows arrive. For example, a first load
                        // of page 1 with results sets currentPage to 2 for the next pull.
                        currentPage++;
                    }
                }else{
                    // A non-"0" code also stops the load-more indicator, whichever mode is active.
                    mRefreshLayout.endLoadingMore();
                }
            }
        }));
    }
    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_title_left://返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

    }
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Set before the request so the callback appends. It stays true afterwards, and only
        // initData resets it.
        isLoadMore=true;
        doReqest();
        return true;
    }
}
