/*
 * Lists the user's EEG history reports page by page, optionally filtered by date, and opens a
 * report's details when a row is tapped. List loads go through dohisRequest, whose callback stores
 * each page in the shared list field and posts a message to handler. The shared mMorePageNumber
 * decides whether a page replaces or is appended, and startTime decides whether load-more stays
 * filtered. A row tap calls findhisRequest, which stores the full report in the date field before
 * posting INFOR_Success, so handler can pass it on to EEGInforActivity. The first load is
 * unfiltered from findViewId, or is limited to one day from onResume when the launching intent
 * carries a "date" extra.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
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
import com.norvobex.activity.activity_II.test.EEGTimesActivity;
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

public class EEGHisActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private EEGHisAdapter mAdapter;
    /**
     * Empty-state view that replaces the list when a page-1 response is empty. Tapping it requests
     * the unfiltered first page.
     */
    private TextView tv_null;

    private int mNewPageNumber = 1;
    /**
     * Number of the last requested page, starting at 1. At 1 a successful response replaces the
     * list; above 1 it is appended.
     */
    private int mMorePageNumber = 1;
    /**
     * Login name read from SharedPreferences, sent with every list and detail request.
     */
    private String username;
    private Doctor doctor;
    /**
     * Total page count from the last successful list response. It stays 0 until one arrives, so an
     * early load-more ends at once.
     */
    private int maxPage;
    /**
     * Full report from the last successful findhisRequest. INFOR_Success reads it, so it must be
     * set before that message is posted.
     */
    private EEG_Date date;
    private List<EEG_Date> list = new ArrayList<>();
    /**
     * Start day in yyyy-MM-dd form, taken from the "date" extra or the picker. While it is
     * non-empty, load-more keeps the one-day range built from it; pull-down clears it.
     */
    private String startTime;
    /**
     * End day picked in the second step of getIntoCalendar.
     */
    private String endTime;

    public static final int Dynamic_Success = 1, Dynamic_Fail = 2, Dynamic_Error = 3, Dynamic_More = 4;
    /**
     * Message codes for the detail request handled by findhisRequest and handler.
     */
    public static final int INFOR_Success = 5, INFOR_Fail = 6, INFOR_Error = 7;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, EEGHisActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onResume() {
        super.onResume();
        // The right-hand title icon is reloaded on every resume.
        Picasso.with(getApplicationContext()).load(R.drawable.ecg_bland_bind).into(iv_right);
        // The extra is used for both ends. The start is the day string and the end is that same
        // string with "23:59" appended directly, with no space.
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
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        // The unfiltered first page is requested here, while views are being set up, only when no
        // date extra is present; otherwise onResume requests the filtered day.
        if (TextUtils.isEmpty(getIntent().getStringExtra("date")))
            dohisRequest("1", "", "");
    }

    @Override
    protected void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        tv_null = (TextView) findViewById(R.id.tv_null);
    }

    @Override
    protected void initData() {
        // The adapter is built here and filled with the still-empty list. setListener calls into
        // it, so initData must run before setListener.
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
        // The right title button opens EEGTimesActivity and finishes this screen, which removes it
        // from the back stack.
        rvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(EEGHisActivity.this, EEGTimesActivity.class);
                startActivity(it);
                finish();
            }
        });
        tv_null.setOnClickListener(this);
    }


    /**
     * Each non-empty yyyy-MM-dd argument is parsed into a Calendar for the range bounds or the
     * preselected day; empty ones stay null. A pick under the title "开始" stores startTime and
     * opens a second picker titled "结束", preselected on that day. A pick there stores endTime,
     * resets to page 1 and requests from startTime to endTime with "23:59" appended.
     */
    public void getIntoCalendar(String minDate, String MaxDate, String selectDate, final String title) {
        Calendar selectedDate = null, startDate = null, endDate = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Separate ParsePosition objects are needed because parse advances the index it is given.
        // Reusing one would start the next parse past the end of the previous string.
        ParsePosition pos = new ParsePosition(0), pos1 = new ParsePosition(0), pos2 = new ParsePosition(0);
        final TimePickerView pvTime;
        if (!TextUtils.isEmpty(minDate)) {
            startDate = Calendar.getInstance();
            Date min_t = formatter.parse(minDate, pos);
            startDate.setTime(min_t);
        }
        if (!TextUtils.isEmpty(MaxDate)) {
            endDate = Calendar.getInstance();
            Date max_t = formatter.parse(MaxDate, pos1);
            endDate.setTime(max_t);
        }
        if (!TextUtils.isEmpty(selectDate)) {
            selectedDate = Calendar.getInstance();
            Date select_t = formatter.parse(selectDate, pos2);
            selectedDate.setTime(select_t);
        }
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (title.equals("开始")) {
                    startTime = getTime(date);
                    getIntoCalendar("", "", startTime, "结束");
                } else {
                    endTime = getTime(date);
                    // Resetting the counter makes the filtered result replace the list.
                    mMorePageNumber = 1;
                    dohisRequest("1", startTime, endTime + "23:59");

                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(0xFF5CC6AC)//确定按钮文字颜色
                .setCancelColor(0xFF5CC6AC)//取消按钮文字颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .isCenterLabel(false) //是否显示标签
                .build();
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(selectedDate);
        pvTime.show();
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });

    }

    /**
     * Formats a Date as yyyy-MM-dd, the same pattern getIntoCalendar parses, so its output can be
     * fed back as a bound or a preselected day.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.tv_null:
                dohisRequest("1", "", "");
                break;
            default:
                break;
        }
    }


    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Only the row's id is used here; the full report comes from findhisRequest.
        EEG_Date date = mAdapter.getItem(position);
        findhisRequest(date.id);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mMorePageNumber = 1;
        // Clearing startTime drops the day filter, so later load-more requests are unfiltered too.
        startTime = "";
        dohisRequest("1", "", "");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mMorePageNumber++;
        if (mMorePageNumber > maxPage)
            mRefreshLayout.endLoadingMore();
        else {
            // While a day filter is set, further pages use the same one-day range built from
            // startTime, not endTime from the picker.
            if (!TextUtils.isEmpty(startTime))
                dohisRequest("" + mMorePageNumber, startTime, startTime + "23:59");
            else
                dohisRequest("" + mMorePageNumber, "", "");
        }
        return false;
    }

    /**
     * Built without an explicit Looper, so messages run on the thread that constructs the
     * activity. Fail and Error stop only the pull-down spinner; dohisRequest's callbacks step the
     * page counter back themselves.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    mAdapter.addNewData(list);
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
                    mAdapter.addMoreData(list);
                    break;
                case INFOR_Success:
                    Intent it = new Intent();
                    it.setClass(EEGHisActivity.this, EEGInforActivity.class);
                    Bundle reviewFileBundle = new Bundle();
                    // Carries the report stored by findhisRequest as the Serializable extra
                    // "date".
                    reviewFileBundle.putSerializable("date", date);
                    it.putExtras(reviewFileBundle);
                    startActivity(it);
                    break;
                case INFOR_Fail:
                    mRefreshLayout.endRefreshing();
                    break;
            }
            return false;
        }
    });


    /**
     * The startTime and endTime parameters shadow the fields, so the request uses the passed
     * values. pagenumber is final because the callbacks read it.
     */
    private void dohisRequest(final String pagenumber, String startTime, String endTime) {
        RequestManager.getInstance().sendRequest(
                new SparroweecHisRequest(username, startTime, endTime, pagenumber)
                        .withResponse(EcgDateBaseBean.class, new AppCallback<EcgDateBaseBean>() {

                            @Override
                            public void callback(EcgDateBaseBean healthBaseBean) {
                                if ("0".equals(healthBaseBean.code)) {
                                    maxPage = healthBaseBean.data.totalPages;
                                    // Whether the page replaces or is appended follows the
                                    // counter, not pagenumber.
                                    if (mMorePageNumber == 1) {
                                        list.clear();
                                        mAdapter.clear();
                                        list = healthBaseBean.data.list;
                                        handler.sendEmptyMessage(Dynamic_Success);
                                        // The empty-state switch happens only on page-1 responses.
                                        // A later page, even an empty one, is appended and leaves
                                        // visibility as it is.
                                        if (list.size() > 0) {
                                            tv_null.setVisibility(View.GONE);
                                            mDataRv.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_null.setVisibility(View.VISIBLE);
                                            mDataRv.setVisibility(View.GONE);
                                        }
                                    } else {
                                        list = healthBaseBean.data.list;
                                        handler.sendEmptyMessage(Dynamic_More);
                                    }

                                } else {
                                    // A failed page other than "1" steps the counter back. For
                                    // example, a failure on page 3 sets it to 2, so the next
                                    // load-more asks for page 3 again.
                                    if (!"1".equals(pagenumber))
                                        mMorePageNumber--;
                                    handler.sendEmptyMessage(Dynamic_Fail);
                                    CordovaUtils.ShowMessageDialog(EEGHisActivity.this, 1, healthBaseBean.message);
                                }


                            }

                            @Override
                            public void callbackString(String str) {
                                Log.e("TAG", "推荐列表" + str);
                            }

                            @Override
                            public void onError(Exception e) {
                                if (!"1".equals(pagenumber))
                                    mMorePageNumber--;
                                handler.sendEmptyMessage(Dynamic_Error);
                                // The generic "获取失败" dialog is shown because there is no server
                                // message on a transport failure.
                                CordovaUtils.ShowMessageDialog(EEGHisActivity.this, 1, "获取失败");
                            }
                        }), new LoadingDialogImpl(this, "正在修改"));


    }


    /**
     * Fetches one report by id for the user. Only a success code with non-null data posts
     * INFOR_Success; any other outcome shows a dialog with the server's message or "获取失败".
     */
    private void findhisRequest(String id) {
        RequestManager.getInstance().sendRequest(
                new SparroweecFindRequest(username, id)
                        .withResponse(HealthEcgBaseBean.class, new AppCallback<HealthEcgBaseBean>() {

                            @Override
                            public void callback(HealthEcgBaseBean healthBaseBean) {
                                if ("0".equals(healthBaseBean.code)) {
                                    // Without this check, handler could open EEGInforActivity with
                                    // no report in the date field.
                                    if (healthBaseBean.data != null) {
                                        date = healthBaseBean.data;
                                        handler.sendEmptyMessage(INFOR_Success);
                                    } else {
                                        CordovaUtils.ShowMessageDialog(EEGHisActivity.this, 1, healthBaseBean.message);
                                    }
                                } else {
                                    CordovaUtils.ShowMessageDialog(EEGHisActivity.this, 1, healthBaseBean.message);
                                }


                            }

                            @Override
                            public void callbackString(String str) {
                                // The raw detail response is only logged.
                                Log.e("TAG", "测量详情" + str);
                            }

                            @Override
                            public void onError(Exception e) {
                                CordovaUtils.ShowMessageDialog(EEGHisActivity.this, 1, "获取失败");
                            }
                        }), new LoadingDialogImpl(this, "正在修改"));


    }


}
