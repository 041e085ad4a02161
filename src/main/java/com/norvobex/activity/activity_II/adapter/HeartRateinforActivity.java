/*
 * Shows a heart-rate explanation screen titled "数据解读". The screen has five radio buttons and a
 * button that opens BloodPressureinforActivity. findViewId inflates the layout and sets up a
 * SmartRefresh layout whose refresh and load-more callbacks finish at once without fetching
 * anything. initData sends one hospital-list request for page "1". Its callback only posts a
 * status code to handler, whose branches take no action, and shows a dialog when the server
 * returns a failure code or the request reports an error.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.SearchHosiptalBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.SparrowFamousHospitalRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;

/**
 * 心率说明
 */

public class HeartRateinforActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Message codes that the request callback posts to handler. Each value is distinct, so the
     * switch in handleMessage can tell them apart.
     */
    public static final int Dynamic_Success = 1; //刷新成功
    public static final int Dynamic_Fail = 2;    //刷新失败
    public static final int Dynamic_Error = 3;   //请求出错
    public static final int Dynamic_More = 4;    //加载更多

    private RadioButton radio1;
    private RadioButton radio2;
    private RadioButton radio3;
    private RadioButton radio4;
    private RadioButton radio5;
    private TextView heartrateinfor;
    private Button ratedoctor;
    private TextView tv_heartnuber;

    private RefreshLayout refreshLayout;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context, such as
     * the application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HeartRateinforActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void findViewId() {
        // The layout is handed to TitleActivity.addView, and the findViewById calls below only
        // find their views once it has been added.
        addView(View.inflate(this, R.layout.sparrow_heartrate, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("数据解读");

        tv_heartnuber = (TextView) findViewById(R.id.tv_heartnuber);

        heartrateinfor = (TextView) findViewById(R.id.heartrateinfor);

        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        radio4 = (RadioButton) findViewById(R.id.radio4);
        radio5 = (RadioButton) findViewById(R.id.radio5);

        ratedoctor = (Button) findViewById(R.id.ratedoctor);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableClipFooterWhenFixedBehind(false);//Footer固定在背后时不裁剪
        refreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多

        // Pull-to-refresh ends immediately and clears any no-more-data state so the footer can
        // load again. No request is sent from here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }
        });
        // Load-more also finishes at once without a request, so the footer never brings in new
        // content.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Requests page "1" once, when data is initialised. Refreshing the layout does not repeat
        // this request.
        doRequest("1");

    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        ratedoctor.setOnClickListener(this);
    }

    /**
     * Built without a Looper argument, so messages run on the thread that constructs the activity,
     * which is the main thread. Every case breaks without acting and false is returned, so the
     * posted codes have no visible effect here.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case Dynamic_Success:    //刷新成功
                    break;
                case Dynamic_Fail:      //刷新失败
                    break;
                case Dynamic_Error:     //请求出错
                    break;
                case Dynamic_More:      //加载更多
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        // tv_back closes the screen. ratedoctor opens BloodPressureinforActivity with an empty
        // string as its second argument.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ratedoctor:
                BloodPressureinforActivity.start(HeartRateinforActivity.this, "");
                break;
        }
    }

    /**
     * currentPage goes straight into SparrowFamousHospitalRequest. The response is parsed as
     * SearchHosiptalBean and routed to the AppCallback below, and LoadingDialogImpls is given the
     * text "正在修改".
     */
    private void doRequest(String currentPage) {
        RequestManager.getInstance().sendRequest(
                new SparrowFamousHospitalRequest(currentPage).
                        withResponse(SearchHosiptalBean.class, new AppCallback<SearchHosiptalBean>() {
                            @Override
                            public void callback(SearchHosiptalBean healthBaseBean) {

                                // Only a code of "0" counts as success. Any other code, including
                                // null, takes the else branch and shows the server's message.
                                if ("0".equals(healthBaseBean.code)) {

                                    handler.sendEmptyMessage(Dynamic_Success);

                                } else {
                                    handler.sendEmptyMessage(Dynamic_Fail);
                                    CordovaUtils.ShowMessageDialog(HeartRateinforActivity.this, 1, healthBaseBean.message);
                                }
                            }

                            @Override
                            public void callbackString(String s) {
                                // Receives the raw response text and only logs it.
                                Log.e("TAG", "推荐列表" + s);
                            }

                            @Override
                            public void onError(Exception error) {
                                // Exceptions from the request post Dynamic_Error and show the
                                // fixed text "获取失败" instead of a server message.
                                handler.sendEmptyMessage(Dynamic_Error);
                                CordovaUtils.ShowMessageDialog(HeartRateinforActivity.this, 1, "获取失败");
                            }
                        }), new LoadingDialogImpls(this, "正在修改")
        );
    }

}
