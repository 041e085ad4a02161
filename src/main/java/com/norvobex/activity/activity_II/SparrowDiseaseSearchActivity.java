/*
 * Searches diseases by the text typed into the search field and lists the matches, swapping in an
 * empty-result layout when nothing is returned. initData sends an empty query when the screen
 * opens, and each tap on the search button sends the field's current text. Every response rebuilds
 * searchBean from scratch and switches visibility between the list and the empty layout, with a
 * loading dialog shown during each request.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.RecycleViewAdapter.viewHolder.databean.DieseaseSearchDataBean;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DiseaseSearchBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowDiseaseSearchRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.view.EditTextWithDel;
import com.steve.creact.library.adapter.CommonRecyclerAdapter;
import com.steve.creact.library.display.DisplayBean;

import java.util.ArrayList;
import java.util.List;

public class SparrowDiseaseSearchActivity extends TitleActivity implements View.OnClickListener {
    private RecyclerView recycle;
    private CommonRecyclerAdapter adapter;
    private LinearLayout liSearchNone;
    private EditTextWithDel etSearchDoing;
    private TextView tvSearch;

    List<DisplayBean> searchBean = new ArrayList<>();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a non-Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowDiseaseSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.health_search_disease, null));
        etSearchDoing= (EditTextWithDel) findViewById(R.id.et_search_contacts);
        liSearchNone= (LinearLayout) findViewById(R.id.lilayout_search_none);
        //搜索结果页面
        recycle = (RecyclerView) findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = getAdapter();
        recycle.setAdapter(adapter);
        tvSearch= (TextView) findViewById(R.id.tv_search);
        SiXinApplication.getIns().addActivity(this);
    }
    private CommonRecyclerAdapter getAdapter(){
        return new CommonRecyclerAdapter();
    }

    @Override
    protected void initView() {
        tvTitle.setText("搜索");
        etSearchDoing.setHint("请输入身体部分、疾病或症状");
    }

    @Override
    protected void initData() {
        // Sends an empty query on open, so results can show before anything is typed.
        doRequest("");
    }
    private void doRequest(String searchContent) {
        // The LoadingDialogImpl is given to sendRequest alongside the request, so a loading dialog
        // with this text accompanies each search.
        RequestManager.getInstance().sendRequest(new SparrowDiseaseSearchRequest(searchContent).withResponse(DiseaseSearchBean.class, new AppCallback<DiseaseSearchBean>() {
            @Override
            public void callbackString(String s) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void callback(DiseaseSearchBean diseaseSearchBean) {
                // Code "0" with rows shows the list; code "0" with no rows and any other code both
                // show the empty layout. onError does nothing, so visibility stays as the previous
                // search left it.
                if ("0".equals(diseaseSearchBean.code)) {
                    liSearchNone.setVisibility(View.GONE);
                    recycle.setVisibility(View.VISIBLE);
                    // Cleared before filling so results from earlier searches do not pile up.
                    searchBean.clear();
                    if(!diseaseSearchBean.data.isEmpty()){
                        for(int i=0;i<diseaseSearchBean.data.size();i++){
                            DieseaseSearchDataBean dieseaseSearchDataBean=new DieseaseSearchDataBean(diseaseSearchBean.data.get(i));
                            searchBean.add(dieseaseSearchDataBean);
                        }
                        adapter.loadData(searchBean);
                    }else{
                        recycle.setVisibility(View.GONE);
                        liSearchNone.setVisibility(View.VISIBLE);
                    }
                }else{
                    recycle.setVisibility(View.GONE);
                    liSearchNone.setVisibility(View.VISIBLE);
                }
            }
        }), new LoadingDialogImpl(SparrowDiseaseSearchActivity.this, "正在加载..."));
    }
    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_title_left://返回
                finish();
                break;
            case R.id.tv_search:
                // Sends the raw field text untrimmed; an empty field sends the same query as the
                // initial load.
                doRequest(etSearchDoing.getText().toString());
                break;
            default:
                break;
        }
    }
}
