/*
 * Shows a points task list grouped by task type, plus the user's point total. initData sends two
 * independent requests through RequestManager. The list request's callback regroups the flat Score
 * items into ScoreBean headers held in the shared list field, toggles the empty view, and then
 * posts to the handler. The handler stops the refresh indicator and installs a fresh ScoreAdapter.
 * The total request writes its figure into tv_score_nuber. Pull-to-refresh and tapping the empty
 * view both reissue the list request. Failures end the refresh indicator and show a message
 * dialog.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.ScoreAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Data;
import com.norvobex.bean.Doctor;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthScorelistBaseBean;
import com.norvobex.bean.Score;
import com.norvobex.bean.ScoreBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowScoreNuberRequest;
import com.norvobex.net.Request.SparrowScoreRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ScoreInforActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private ScoreAdapter mAdapter;
    private int maxPage;
    /**
     * 上次刷新到的页码
     */
    private int mMorePageNumber = 1;
    private Doctor doctor;
    public String username ;

    private LinearLayout onscore ;
    private TextView tv_null ;
    public TextView tv_score_nuber ;

    /**
     * 启动当前类
     *
     */

    public static void start(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity, such
        // as an application context.
        Intent intent = new Intent();
        intent.setClass(context, ScoreInforActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    /**
     * Holds the grouped rows, one ScoreBean per distinct task type. It is rebuilt from scratch on
     * every successful list response.
     */
    private List<ScoreBean> list = new ArrayList<>() ;
    private String title = "任务中心" ;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void findViewId() {

        addView(View.inflate(this, R.layout.score_infor_activity, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText(title);
        // Later, initData passes this stored login name to the points total request.
        username = SharedPreferencesUtil.getInstance(this).getLoginName() ;
        onscore = (LinearLayout) findViewById(R.id.onscore) ;
        onscore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
    }

    @Override
    protected void initView() {

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);

        tv_null = (TextView) findViewById(R.id.tv_null) ;
        tv_score_nuber= (TextView) findViewById(R.id.tv_score_nuber) ;
    }

    @Override
    protected void initData() {

        // The two requests are independent, so either one can finish first. An error in either one
        // sends Dynamic_Error, which ends the list's refresh indicator.
        doRequest();
        doRequestScorenuber(username,"1");

    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
        // The first adapter wraps the list field, and each successful response later replaces it
        // with a new adapter.
        mAdapter = new ScoreAdapter(getApplicationContext(), list);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(mAdapter);
        tv_null.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_null:
                // Tapping the empty view retries only the list request, not the point total.
                doRequest();
                break;

        }
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int i) {

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The page counter is reset, but doRequest sends no page number, so a refresh reloads the
        // whole list.
        mMorePageNumber = 1;
        doRequest();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The counter is compared with maxPage. Past it, only the loading-more indicator is
        // stopped; otherwise the full list is requested again.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            doRequest();
        }
        return false;
    }

    /**
     * Holds the raw, ungrouped Score items from the latest list response.
     */
    public List<Score> mlist = new ArrayList<>();
    public static final int Dynamic_Success = 1;
    public static final int Dynamic_Fail = 2;
    public static final int Dynamic_Error = 3;
    public static final int Dynamic_More = 4 ;
    /**
     * Built in a field initializer while the activity is being constructed, so its messages run on
     * that thread's looper, where the views can be changed. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:


                    mRefreshLayout.endRefreshing();
                    // A new adapter is created over the rebuilt list instead of notifying the old
                    // one, and then the view scrolls to the top.
                    mAdapter = new ScoreAdapter(getApplicationContext(), list);
                    mDataRv.setAdapter(mAdapter);
                    mDataRv.smoothScrollToPosition(0);





                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    break;
            }
            return false;
        }
    });

    private String Id ;
    private String diseaseId ;

    private void doRequest() {
        RequestManager.getInstance().sendRequest(new SparrowScoreRequest().withResponse(HealthScorelistBaseBean.class, new AppCallback<HealthScorelistBaseBean>() {
            @Override
            public void callback(HealthScorelistBaseBean healthBaseBean) {
                // A code of "0" marks success. Any other code shows the server's message and only
                // ends the refresh indicator.
                if ("0".equals(healthBaseBean.code)) {
                    //解析数据
                    list.clear();
                    mlist.clear();
                    mlist = healthBaseBean.data;
                    // Seeds the groups with the first item's type, so the loop below finds it and
                    // skips it as a duplicate.
                    if (mlist!=null&&mlist.size()>0) {
                        ScoreBean datebean1 = new ScoreBean() ;
                        datebean1.name = mlist.get(0).type;
                        list.add(datebean1) ;
                    }
                    if (mlist!=null&&mlist.size()>0) {
                        // Adds one header per distinct type in order of first appearance. For
                        // example, types A, B, A, C give headers A, B, C.
                        for (int i = 0; i < mlist.size(); i++) {
                            boolean ishave = false ;
                            for (int j=0;j<list.size();j++) {
                                if (mlist.get(i).type.equals(list.get(j).name)) {
                                    ishave = true ;
                                    break;
                                }
                            }
                            if (!ishave) {
                                ScoreBean datebean = new ScoreBean() ;
                                datebean.name = mlist.get(i).type;
                                list.add(datebean) ;
                            }
                        }
                    }

                    // Appends each item to the childs of the header whose name equals its type.
                    // With types A, B, A, header A gets the first and third items and B gets the
                    // second.
                    if (mlist!=null&&mlist.size()>0) {
                        for (int i = 0; i < mlist.size(); i++) {
                            for (int j=0;j<list.size();j++) {
                                if (mlist.get(i).type.equals(list.get(j).name)) {
                                    list.get(j).childs.add(mlist.get(i)) ;
                                }
                            }
                        }
                        // The empty view is hidden only when the response had items. A null or
                        // empty data list shows it and hides the RecyclerView instead.
                        tv_null.setVisibility(View.GONE);
                        mDataRv.setVisibility(View.VISIBLE);

                        Log.e("TAG",list.size()+"<-----------------");

                    }else {
                        tv_null.setVisibility(View.VISIBLE);
                        mDataRv.setVisibility(View.GONE);
                    }



                    //请求成功，刷新列表
                    handler.sendEmptyMessage(Dynamic_Success);

                } else {
                    // The message is posted before the dialog, so the spinner stops even though
                    // the dialog stays open.
                    handler.sendEmptyMessage(Dynamic_Fail);
                    CordovaUtils.ShowMessageDialog(ScoreInforActivity.this, 1, healthBaseBean.message);

                }
            }

            @Override
            public void callbackString(String string) {
                Log.e("TAG", "任务列表" + string);
            }

            @Override
            public void onError(Exception e) {
                // A network or parse failure ends the refresh indicator the same way and shows a
                // fixed failure message.
                handler.sendEmptyMessage(Dynamic_Error);
                CordovaUtils.ShowMessageDialog(ScoreInforActivity.this, 1, "获取失败");

            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }
    /**
     * Requests the user's point total for the given login name and page string. initData passes
     * page "1".
     */
    private void doRequestScorenuber(String username ,String cuurentPage) {
        RequestManager.getInstance().sendRequest(new SparrowScoreNuberRequest(username,cuurentPage).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                // On success, the response's data object is handed to setdate. Otherwise the
                // server's message is shown.
                if ("0".equals(healthBaseBean.code)) {
                   setdate(healthBaseBean.data);
                } else {

                    CordovaUtils.ShowMessageDialog(ScoreInforActivity.this, 1, healthBaseBean.message);

                }
            }

            @Override
            public void callbackString(String string) {
                Log.e("TAG", "积分数" + string);
            }

            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(Dynamic_Error);
                CordovaUtils.ShowMessageDialog(ScoreInforActivity.this, 1, "获取失败");

            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }

    private void setdate(Data data) {

        // The fraction field of the response data becomes the visible point total.
        tv_score_nuber.setText(data.fraction);
    }
}
