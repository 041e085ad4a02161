/*
 * Shows the logged-in user's EEG history reports as a paged list loaded from the server,
 * optionally limited to one day given by the "date" intent extra. Pull-to-refresh reloads page 1
 * with no date filter, and load-more asks for the next page until the server's total page count is
 * passed. Each request callback stores its result in a field and posts a message code to the
 * handler, which ends the refresh or loading indicators and replaces or appends adapter data. The
 * shared mMorePageNumber decides the mode: a response while it equals 1 replaces the list, any
 * other value appends. Tapping a row fetches that record's detail and opens EEGInforActivity with
 * it.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.test.EEGInforActivity;
import com.norvobex.activity.activity_II.test.EEGTimeActivity;
import com.norvobex.adapter.EEGHisAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Doctor;
import com.norvobex.bean.EEG_Date;
import com.norvobex.bean.EcgDateBaseBean;
import com.norvobex.bean.HealthEcgBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparroweecFindRequest;
import com.norvobex.net.Request.SparroweecHisRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.squareup.picasso.Picasso;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepTimeActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private EEGHisAdapter mAdapter;
    private String username;
    private TextView tv_null;
    private String startTime, endTime;
    private Doctor doctor;
    private int mNewPageNumber = 1;
    /**
     * Page most recently requested through the paging paths; set back to 1 before any fresh query,
     * incremented by load-more, and decremented again when a later page fails so the same page is
     * retried next time.
     */
    private int mMorePageNumber = 1;
    /**
     * Detail record filled by findhisRequest and read when the handler gets INFOR_Success, so it
     * must be set before that message is posted.
     */
    private EEG_Date date;
    /**
     * Total page count from the last successful list response; it starts at 0, so a load-more
     * before any response (page 2 > 0) just ends the footer.
     */
    private int maxPage;
    /**
     * Holds the most recently received page and is replaced by reference on every successful
     * response, so the handler always reads the latest page.
     */
    private List<EEG_Date> list = new ArrayList<>();
    /**
     * 请求成功
     */
    public static final int Dynamic_Success = 1;
    /**
     * 请求失败
     */
    public static final int Dynamic_Fail = 2;
    /**
     * 连接异常
     */
    public static final int Dynamic_Error = 3;
    /**
     * 拉取更多
     */
    public static final int Dynamic_More = 4;
    /**
     * 测量详情获取成功
     */
    public static final int INFOR_Success = 5;
    /**
     * 测量详情获取失败
     */
    public static final int INFOR_Fail = 6;
    /**
     * 测量详情获取异常
     */
    public static final int INFOR_Error = 7;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context such as the
     * application.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SleepTimeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Picasso.with(getApplicationContext()).load(R.drawable.ecg_bland_bind).into(iv_right);
        startTime = getIntent().getStringExtra("date");
        if (!TextUtils.isEmpty(startTime)) {
            mMorePageNumber = 1;
            dohisRequest("1", startTime, startTime + "23:59");
        }
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.fragment_recyclerview_refresh, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("历史报告");
        // The login name must be read here because every list and detail request built later is
        // sent with it.
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        if (TextUtils.isEmpty(getIntent().getStringExtra("date"))) {
            dohisRequest("1", "", "");
        }
    }

    @Override
    protected void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        tv_null = (TextView) findViewById(R.id.tv_null);
    }

    @Override
    protected void initData() {
        // The adapter starts with the still-empty list; real rows arrive through the handler.
        mAdapter = new EEGHisAdapter(mDataRv, this);
        mAdapter.addNewData(list);
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
        mAdapter.setOnRVItemClickListener(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(mAdapter);

        // The right title button swaps this screen for EEGTimeActivity and finishes it, so back
        // does not return here.
        rvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(SleepTimeActivity.this, EEGTimeActivity.class);
                startActivity(it);
                finish();
            }
        });
        tv_null.setOnClickListener(this);
    }

    /**
     * Two-step date picker: a call titled "开始" picks the start day and then reopens itself titled
     * "结束" to pick the end day, after which page 1 of that range is requested. An empty min, max
     * or selected string leaves that calendar null, so no range bound or preset is applied. Each
     * parse uses its own ParsePosition because a successful parse advances the position's index,
     * and reusing one would make the next parse start past the string's end.
     */
    public void getIntoCalendar(String minDate, String MaxDate, String selectDate, final String title) {
        Calendar selectCa = null;
        Calendar maxCa = null;
        Calendar minCa = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        ParsePosition pos_1 = new ParsePosition(0);
        ParsePosition pos_2 = new ParsePosition(0);
        if (!TextUtils.isEmpty(minDate)) {
            minCa = Calendar.getInstance();
            Date min_t = formatter.parse(minDate, pos);
            minCa.setTime(min_t);
        }
        if (!TextUtils.isEmpty(MaxDate)) {
            maxCa = Calendar.getInstance();
            Date max_t = formatter.parse(MaxDate, pos_1);
            maxCa.setTime(max_t);
        }
        if (!TextUtils.isEmpty(selectDate)) {
            selectCa = Calendar.getInstance();
            Date select_t = formatter.parse(selectDate, pos_2);
            selectCa.setTime(select_t);
        }
        TimePickerView pvTime = new TimePickerView
                .Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The title string is the only state telling which step this selection belongs to.
                if (title.equals("开始")) {
                    startTime = getTime(date);
                    // The second step reopens with the chosen start day preselected and no range
                    // bounds.
                    getIntoCalendar("", "", startTime, "结束");
                } else {
                    endTime = getTime(date);
                    // Resetting to page 1 makes the callback replace the list instead of
                    // appending.
                    mMorePageNumber = 1;
                    dohisRequest("1", startTime, endTime + "23:59");
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setTitleText(title)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTextColorCenter(0xFF000000)//设置选中项的颜色
                .setTitleColor(0xFF000000)
                .setSubmitColor(0xFF5CC6AC)
                .setCancelColor(0xFF5CC6AC)
                .setRangDate(minCa, maxCa)
                .isCenterLabel(false)

                .build();
        Calendar calendar = Calendar.getInstance(); // 当前日期

        /*@注释 ：因为上面设置了，如果不设置，不会改变
        日期。只会显示在当前时间附近，所以手动指定
         */
        pvTime.setDate(selectCa);
        pvTime.show();
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });

    }

    /**
     * Uses the same "yyyy-MM-dd" pattern the picker parses with, so the strings it returns can be
     * fed back into getIntoCalendar.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_null:
                // Tapping the empty-state text asks again for the first unfiltered page.
                dohisRequest("1", "", "");
                break;
        }
    }

    /**
     * All list and indicator updates run here after the request callbacks post a message code;
     * returning false lets the Handler's own handleMessage run as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    // Replaces the adapter rows with the new first page and scrolls back to the
                    // top.
                    mRefreshLayout.endRefreshing();
                    mAdapter.addNewData(list);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    break;
                case Dynamic_More:
                    // Appends the page just received below the existing rows.
                    mRefreshLayout.endLoadingMore();
                    mAdapter.addMoreData(list);
                    break;
                case INFOR_Fail:
                    mRefreshLayout.endRefreshing();
                    break;
                case INFOR_Error:

                    break;
                case INFOR_Success:
                    // The detail record is passed under the "date" key as a Serializable extra.
                    Intent it = new Intent();
                    it.setClass(SleepTimeActivity.this, EEGInforActivity.class);
                    Bundle reviewFileBundle = new Bundle();
                    reviewFileBundle.putSerializable("date", date);
                    it.putExtras(reviewFileBundle);
                    startActivity(it);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // This local shadows the field; only its id is used here, and the field is filled later by
        // the detail response.
        EEG_Date date = mAdapter.getItem(position);
        findhisRequest(date.id);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clearing startTime drops any day filter, so later load-more pages are unfiltered too.
        mMorePageNumber = 1;
        startTime = "";
        dohisRequest("1", "","");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the check: with maxPage 3 after page 3 is shown, the next pull gives
        // 4, which is over 3, so the footer is ended and no request is sent.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            // A non-empty startTime is treated as a one-day filter, so later pages stay within
            // that same day.
            if(!TextUtils.isEmpty(startTime)){
                dohisRequest(mMorePageNumber + "", startTime, startTime + "23:59");
            }else{
                dohisRequest(mMorePageNumber + "","","");
            }
        }
        return false;
    }

    /**
     * Parameters shadow the fields of the same names; currentPage travels as a string and is
     * compared with "1" in the failure paths to tell a first-page request from a later page.
     */
    private void dohisRequest(final String currentPage, String startTime, String endTime) {
        SparroweecHisRequest request = new SparroweecHisRequest(username, startTime, endTime, currentPage);
        RequestManager.getInstance()
                .sendRequest(request.withResponse(EcgDateBaseBean.class, new AppCallback<EcgDateBaseBean>() {
                             @Override
                             public void callback(EcgDateBaseBean healthBaseBean) {
                                 // A code of "0" marks success; any other code shows the server's
                                 // message in a dialog.
                                 if ("0".equals(healthBaseBean.code)) {
                                     maxPage = healthBaseBean.data.totalPages;
                                     // The page mode is read from the field at response time, not
                                     // from currentPage.
                                     if(mMorePageNumber == 1){
                                         list.clear();
                                         // The adapter is emptied before the handler re-adds the
                                         // new page, so old rows never mix with a fresh query.
                                         mAdapter.clear();
                                         list = healthBaseBean.data.list;
                                         handler.sendEmptyMessage(Dynamic_Success);
                                         // An empty first page hides the list and shows the
                                         // tappable empty-state text instead.
                                         if(list.size()>0){
                                             tv_null.setVisibility(View.GONE);
                                             mDataRv.setVisibility(View.VISIBLE);
                                         }else{
                                             tv_null.setVisibility(View.VISIBLE);
                                             mDataRv.setVisibility(View.GONE);
                                         }
                                     }else{
                                         list = healthBaseBean.data.list;
                                         handler.sendEmptyMessage(Dynamic_More);
                                     }
                                 } else {
                                     // On a non-"0" code both the refresh header and the loading
                                     // footer are ended, and a failed later page is asked for again
                                     // by the next load-more.
                                     if (!"1".equals(currentPage))
                                         mMorePageNumber--;
                                     handler.sendEmptyMessage(Dynamic_Fail);
                                     CordovaUtils.ShowMessageDialog(SleepTimeActivity.this, 1, healthBaseBean.message);
                                 }
                             }

                             @Override
                             public void callbackString(String response) {
                                 Log.e("TAG", "推荐列表" + response);
                             }

                             @Override
                             public void onError(Exception e) {
                                 // A connection failure undoes a later page's increment just as a
                                 // non-"0" code does, so the next load-more asks for the same page
                                 // again.
                                 if (!"1".equals(currentPage))
                                     mMorePageNumber--;
                                 handler.sendEmptyMessage(Dynamic_Error);
                                 CordovaUtils.ShowMessageDialog(SleepTimeActivity.this, 1, "获取失败");
                             }
                         }),
                        new LoadingDialogImpl(this, "正在修改"));
    }

    /**
     * Looks up one record by id for the logged-in user; only a "0" code with non-null data opens
     * the detail screen, and every other outcome shows a dialog.
     */
    private void findhisRequest(String id) {
        SparroweecFindRequest request = new SparroweecFindRequest(username, id);
        RequestManager.getInstance()
                .sendRequest(request.withResponse(HealthEcgBaseBean.class, new AppCallback<HealthEcgBaseBean>() {
                             @Override
                             public void callback(HealthEcgBaseBean healthBaseBean) {
                                 if ("0".equals(healthBaseBean.code)) {
                                     if (healthBaseBean.data != null) {
                                         // The record is stored before the message is posted
                                         // because the handler reads it from this field.
                                         date = healthBaseBean.data;
                                         handler.sendEmptyMessage(INFOR_Success);
                                     } else {
                                         CordovaUtils.ShowMessageDialog(SleepTimeActivity.this, 1, healthBaseBean.message);
                                     }
                                 } else {
                                     CordovaUtils.ShowMessageDialog(SleepTimeActivity.this, 1, healthBaseBean.message);
                                 }
                             }

                             @Override
                             public void callbackString(String response) {
                                 Log.e("TAG", "测量详情" + response);
                             }

                             @Override
                             public void onError(Exception e) {
                                 // Transport errors show a fixed message, since there is no server
                                 // message to display.
                                 CordovaUtils.ShowMessageDialog(SleepTimeActivity.this, 1, "获取失败");
                             }
                         }),
                        new LoadingDialogImpl(this, "正在修改"));
    }

}
