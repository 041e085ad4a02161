/*
 * Shows the diseases for one body part as tappable tags and pages more in as the user pulls up.
 * The body part arrives as an intent extra through start and becomes both the title and the filter
 * of each list request. doRequeset fetches page currentPage, and its callback either replaces or
 * extends the shared dieseases list, depending on isLoadMore. Tapping a tag opens a web view whose
 * address ends with that disease's id.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.DepartDiseaseTagAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Diesease;
import com.norvobex.bean.DiseaseListBean;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowDiseaseListRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.view.FlowLayout.FlowLayout;
import com.norvobex.view.FlowLayout.TagFlowLayout;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SparrowDepartDiseaseActivity extends TitleActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,View.OnClickListener{

    private BGARefreshLayout mRefreshLayout;
    private TagFlowLayout flowLayout;
    private String bodyPart;
    private List<Diesease> dieseases =new ArrayList<>();
    DepartDiseaseTagAdapter adapter;

    private int currentPage = 1;
    private boolean isLoadMore=false;

    /**
     * Key under which start stores the body part and initView reads it back, so both must use this
     * same key.
     */
    private static String BODY_PART = "BODY_PART";


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity, such as
     * the application.
     */
    public static void start(Context context, String bodyPart) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowDepartDiseaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BODY_PART, bodyPart);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {

        addView(View.inflate(getApplicationContext(), R.layout.activity_depart_disease, null));
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);


        // 只允许上拉加载更多，关闭下拉刷新
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mRefreshLayout.setPullDownRefreshEnable(false);



        flowLayout=(TagFlowLayout)findViewById(R.id.id_flowlayout);
        // The adapter and the tag click handler share this dieseases list, so a tag's position
        // indexes straight into it.
        adapter=new DepartDiseaseTagAdapter(dieseases,getApplicationContext());
        flowLayout.setAdapter(adapter);
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {

        bodyPart = getIntent().getStringExtra(BODY_PART);

        tvTitle.setText(bodyPart);
    }

    @Override
    protected void initData() {


        // Marks a first load, so the callback clears old entries instead of appending to them.
        isLoadMore=false;
        doRequeset();


    }

    private void doRequeset() {
        // The request carries an empty first argument, the body part and the current page number,
        // and a loading dialog shows while it runs.
        RequestManager.getInstance().sendRequest(
                new SparrowDiseaseListRequest("",bodyPart, String.valueOf(currentPage)).
                        withResponse(DiseaseListBean.class, new AppCallback<DiseaseListBean>() {
                            @Override
                            public void callback(DiseaseListBean diseaseListBean) {
                                // Only code "0" counts as success. Any other code, or an error,
                                // just stops the load-more indicator and leaves the list and the
                                // page unchanged.
                                if("0".equals(diseaseListBean.code)){

                                    if(!isLoadMore){
                                        // 首次加载需要清空以前数据
                                        dieseases.clear();
                                    }

                                    dieseases.addAll(diseaseListBean.data.dieseases);
                                    adapter.addData(dieseases);

                                    // endLoadingMore is only needed after a pull-up, because a
                                    // first load is not started from the footer.
                                    if(isLoadMore){
                                        mRefreshLayout.endLoadingMore();
                                    }

                                    // The page advances only when the server returned rows. If
                                    // page 1 returns 10 diseases, currentPage becomes 2. If page 2
                                    // then returns none, it stays 2, so the next pull-up asks for
                                    // page 2 again.
                                    if(diseaseListBean.data.dieseases.size()!=0){
                                        // 页码加一
                                        currentPage = currentPage + 1;
                                    }

                                }
                                else{
                                    mRefreshLayout.endLoadingMore();
                                }

                            }

                            @Override
                            public void callbackString(String result) {
                            }

                            @Override
                            public void onError(Exception e) {

                                mRefreshLayout.endLoadingMore();

                            }
                        }
                ), new LoadingDialogImpl(this, "正在加载...")
        );
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        rvLeft.setOnClickListener(this);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ((TextView)view).setTextColor(getApplicationContext().getResources().getColor(R.color.color_sparrow_title));

                // The app's url gets "id=" plus the tapped disease's id appended. commonBean,
                // restored from preferences under "commonBean", is passed along with it.
                ExplorationAppsBean appsBean=ZipJsonUtils.getAppByType(25,getApplicationContext());
                  ExplorationAppsBean commonBean=  (ExplorationAppsBean)SharedPreferencesUtil.getInstance(getApplicationContext()).restoreSerializable("commonBean");
                appsBean.url=appsBean.url+"id="+dieseases.get(position).id;
                IntentWebviewUtil.intentWebview(getApplicationContext(), appsBean, commonBean);
                return false;
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Switches to append mode before requesting, so the next page's rows are added after the
        // ones already shown.
        isLoadMore=true;
        doRequeset();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title bar's left button closes the screen.
            case R.id.rv_title_left:
                finish();
                break;

        }
    }
}
