/*
 * Shows the logged-in user's health-coin totals and a list of score records covering the last
 * month. Each onResume sends two requests through RequestManager. One fills the total and
 * used-coin TextViews through setuserinfor. The other replaces commentsList and signals mHandler,
 * which hands the list to ScoreMoreAdapter and ends the pull-to-refresh animation. Pull-to-refresh
 * re-runs only the list request, and load-more ends at once, so the list is never paged.
 * setListener, the Handler and both callbacks use the views found in findViewId, so findViewId
 * must run before any of them.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.ScoreMoreAdapter;
import com.norvobex.bean.Data;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthScoreBean;
import com.norvobex.bean.ScoreDate;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowScoreMoreRequest;
import com.norvobex.net.Request.SparrowScoreNuberRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.relex.photodraweeview.OnViewTapListener;

/**
 * Implements the adapter's click and long-click callbacks and the photo tap callback. Here they do
 * nothing or return false.
 */
public class SparrowScoreActivity extends TitleActivity implements View.OnClickListener,
        BGAOnItemChildClickListener, BGAOnRVItemLongClickListener, BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, OnViewTapListener {
    private RecyclerView mDataRv;
    private BGARefreshLayout mRefreshLayout;
    private ScoreMoreAdapter mAdapter;
    /**
     * Holds the records from the last non-empty list response. The callback swaps in the
     * response's own list, and mHandler passes whatever list this field points to when the message
     * is handled.
     */
    private List<ScoreDate> commentsList = new ArrayList<ScoreDate>();
    private TextView tv_score;
    private TextView tv_score_more;
    private TextView tv_make_score;
    public TextView tv_score_use;
    public TextView tv_score_sum;
    /**
     * Login name, read once in findViewId and passed to both requests on every resume and refresh.
     */
    public String username;
    private TextView tv_null;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
     * context that onClick in this class passes to the other screens' start methods.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowScoreActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void setListener() {
        // Creates mAdapter here, and the Success case of mHandler needs it, so this must run
        // before any list response is handled. It also relies on mRefreshLayout, mDataRv and the
        // TextViews already found in findViewId.
        mRefreshLayout.setDelegate(this);
        // 配置数据适配器
        mAdapter = new ScoreMoreAdapter(mDataRv, SparrowScoreActivity.this.getApplicationContext());
        mAdapter.setOnRVItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);

        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        //设置分割线
        mDataRv.addItemDecoration(new Divider(this));
        //设置布局方式
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        //设置Adapter
        mDataRv.setAdapter(mAdapter);
        // When a drag starts, any swiped-open row closes with an animation, so it does not stay
        // open while the list scrolls.
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
            }
        });
        tv_score.setOnClickListener(this);
        tv_score_more.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tv_make_score.setOnClickListener(this);
        rvRight.setOnClickListener(this);
    }

    @Override
    public void onReceiverMessage(Intent intent) {

    }

    @Override
    public void sharedSuccessful(Intent it) {

    }

    @Override
    protected void findViewId() {
        // The layout is added to the TitleActivity content before the lookups below, because each
        // findViewById searches the views it inflated.
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_score, null));
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        tvTitle.setText("我的健康币");
        username = SharedPreferencesUtil.getInstance(this).getLoginName();
        mDataRv = (RecyclerView) findViewById(R.id.data);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_score_more = (TextView) findViewById(R.id.tv_score_more);
        tv_score_use = (TextView) findViewById(R.id.tv_score_use);
        tv_score_sum = (TextView) findViewById(R.id.tv_score_sum);
        // The title-bar icon is loaded here and again in onResume.
        Picasso.with(getApplicationContext()).load(R.drawable.score_infor_t).into(iv_right);
        tv_make_score = (TextView) findViewById(R.id.tv_make_score);
        tv_null = (TextView) findViewById(R.id.tv_null);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued Success, Fail and Error messages, so none reach the refresh layout or
        // adapter after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Picasso.with(getApplicationContext()).load(R.drawable.score_infor_t).into(iv_right);
        // Both requests run on every resume, so the totals and the list reload on coming back from
        // the screens opened in onClick. Each request shows its own loading dialog.
        doRequestScoreNuber(username);
        doRequest(username);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rv_title_right:
                SparrowScoreInforActivity.start(getApplicationContext());
                break;
            case R.id.tv_make_score:
                ScoreInforActivity.start(getApplicationContext());
                break;
            case R.id.tv_score_more:
                Intent it = new Intent();
                it.setClass(SparrowScoreActivity.this, SparrowScoreMoreActivity.class);
                startActivity(it);
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Only the list reloads on pull. The totals from doRequestScoreNuber refresh only in
        // onResume.
        doRequest(username);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Ends load-more at once and returns false, so no load-more state is shown and no further
        // page is requested.
        mRefreshLayout.endLoadingMore();
        return false;
    }

    /**
     * These are message codes for mHandler. Success, Fail and Error are handled; More falls
     * through the switch with no effect.
     */
    public static final int Dynamic_Success = 6;
    public static final int Dynamic_Fail = 7;
    public static final int Dynamic_Error = 8;
    public static final int Dynamic_More = 9;
    /**
     * The default constructor binds this Handler to the looper of the thread that constructs the
     * activity, which is the main thread. The adapter and refresh-layout calls in handleMessage
     * therefore run there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    mAdapter.setData(commentsList);
                    // Returns the list to its first record after new data is set.
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Error:
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    break;
            }
        }

    };

    /**
     * Shows whole coins by cutting each string at its first '.'. For "120.50", indexOf gives 3, so
     * "120" is shown, and "99.9" becomes "99" because the decimals are dropped, not rounded.
     * fraction fills both tv_score and tv_score_sum, and syFraction fills tv_score_use. A null or
     * empty string shows "0". data itself is dereferenced, so it must not be null.
     */
    private void setuserinfor(Data data) {
        if (!TextUtils.isEmpty(data.fraction)) {
            int i = data.fraction.indexOf(".");
            // A value with no '.' is shown as it is, as for syFraction below.
            String newStr = i >= 0 ? data.fraction.substring(0, i) : data.fraction;
            tv_score.setText(newStr);
            tv_score_sum.setText(newStr);
        }else{
            tv_score.setText("0");
            tv_score_sum.setText("0");
        }
        if (!TextUtils.isEmpty(data.syFraction)) {
            int i = data.syFraction.indexOf(".");
            String newStr = i >= 0 ? data.syFraction.substring(0, i) : data.syFraction;
            tv_score_use.setText(newStr);
        }else{
            tv_score_use.setText("0");
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        return false;
    }

    private void doRequest(String username) {
        // The range runs from gettime(), one month back, to today. Both ends are formatted
        // yyyy-MM-dd in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String endtime = df.format(new Date()).toString();
        RequestManager.getInstance().sendRequest(new SparrowScoreMoreRequest(username, gettime(), endtime, "1").withResponse(HealthScoreBean.class,
                new AppCallback<HealthScoreBean>() {
                    @Override
                    public void callback(HealthScoreBean healthBaseBean) {
                        // Only code "0" counts as success. Any other code ends refreshing and shows
                        // the server's message.
                        if ("0".equals(healthBaseBean.code)) {
                            // Missing or empty data shows tv_null, hides the list and sends Fail.
                            // Here Fail only ends refreshing, so the adapter keeps its earlier
                            // rows.
                            if (healthBaseBean.data != null && healthBaseBean.data.size() > 0) {
                                commentsList.clear();
                                // The previous list object is emptied by clear(), and the field
                                // then points to the response's list.
                                commentsList = healthBaseBean.data;
                                if(commentsList.size()>0){
                                    tv_null.setVisibility(View.GONE);
                                    mDataRv.setVisibility(View.VISIBLE);
                                    mHandler.sendEmptyMessage(Dynamic_Success);
                                }else{
                                    tv_null.setVisibility(View.VISIBLE);
                                    mDataRv.setVisibility(View.GONE);
                                    mHandler.sendEmptyMessage(Dynamic_Success);
                                }
                            } else {
                                tv_null.setVisibility(View.VISIBLE);
                                mDataRv.setVisibility(View.GONE);
                                mHandler.sendEmptyMessage(Dynamic_Fail);
                            }
                        } else {
                            mHandler.sendEmptyMessage(Dynamic_Error);
                            CordovaUtils.ShowMessageDialog(SparrowScoreActivity.this, 1, healthBaseBean.message);
                        }
                    }

                    @Override
                    public void callbackString(String string) {

                    }

                    @Override
                    public void onError(Exception error) {
                        // Dynamic_Error ends refreshing in mHandler, as Dynamic_Fail does.
                        mHandler.sendEmptyMessage(Dynamic_Error);
                        CordovaUtils.ShowMessageDialog(SparrowScoreActivity.this, 1, "获取失败");

                    }
                }), new LoadingDialogImpl(SparrowScoreActivity.this, "正在修改"));
    }
    /**
     * Fetches the coin totals. A "0" code passes data to setuserinfor. Any other code, or a
     * network error, only shows a dialog and leaves the TextViews as they were. It does not touch
     * mHandler or the refresh layout.
     */
    private void doRequestScoreNuber(String username) {
        RequestManager.getInstance().sendRequest(new SparrowScoreNuberRequest(username, "1").withResponse(HealthBaseBean.class,
                new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean healthBaseBean) {
                        if ("0".equals(healthBaseBean.code)) {
                            setuserinfor(healthBaseBean.data);
                        } else {
                            CordovaUtils.ShowMessageDialog(SparrowScoreActivity.this, 1, healthBaseBean.message);
                        }
                    }

                    @Override
                    public void callbackString(String string) {

                    }

                    @Override
                    public void onError(Exception error) {
                        CordovaUtils.ShowMessageDialog(SparrowScoreActivity.this, 1, "获取信息失败");

                    }
                }), new LoadingDialogImpl(SparrowScoreActivity.this, "正在修改"));
    }

    @Override
    public void onViewTap(View view, float x, float y) {

    }
    /**
     * Calendar.add moves back one month and clamps the day to the last day of the earlier month
     * when needed, so the 31st of a month that follows a 30-day month becomes the 30th. The
     * println prints today's date and does not affect the returned string.
     */
    public String gettime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.MONTH, -1);
        Date m = c.getTime();
        String mon = format.format(m);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        System.out.println(df.format(new Date()));// new Date()为获取当前系统时间
        return mon;
    }
}
