/*
 * Shows a month's health-coin entries and the total of coins gained and used in that month. The
 * first resume sets the range from the current month to the next; picking a month in the
 * year-month picker moves the range to that month and the one after. Pull-to-refresh and every
 * later resume re-run the request with the range held in staretime and endtime. doRequest appends
 * "-01" to both ends, and its callback replaces commentsList, switches between the empty text and
 * the list, and posts a message code that mHandler turns into adapter data and the totals label.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Intent;
import android.graphics.Color;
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

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.ScoreMoreAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Data;
import com.norvobex.bean.HealthScoreBean;
import com.norvobex.bean.ScoreDate;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowScoreMoreRequest;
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

import me.relex.photodraweeview.OnViewTapListener;

public class SparrowScoreMoreActivity extends TitleActivity implements View.OnClickListener, BGAOnItemChildClickListener, BGAOnRVItemLongClickListener, BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, OnViewTapListener {
    /**
     * Message codes that the request callback posts to mHandler; the cases in handleMessage switch
     * on them.
     */
    public static final int Dynamic_Success = 6;
    public static final int Dynamic_Fail = 7;
    public static final int Dynamic_Error = 8;
    public static final int Dynamic_More = 9;
    private ScoreMoreAdapter mAdapter;
    public String username;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private TextView scoremore_time;
    private TextView tv_score_more;
    private TextView tv_null;
    private TextView tv_score;
    private String staretime;
    private String endtime;

    /**
     * Holds the rows of the last non-empty response: the callback swaps in the response's list,
     * and the Dynamic_Success case hands it to the adapter and sums it.
     */
    private List<ScoreDate> commentsList = new ArrayList<>();
    /**
     * Network callbacks post here, so list and view updates run on the main thread; Dynamic_Error
     * only ends refreshing, and Dynamic_More has no case and changes nothing.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    mAdapter.setData(commentsList);
                    mDataRv.smoothScrollToPosition(0);
                    //查询得分的数量与使用的数量
                    int gained=0;//得分
                    int used=0;//使用
                    // Rows with source_type "1" add to gained and every other row adds to used, so
                    // fractions "5" and "2" of type "1" plus "3" of type "2" give 获得：7 and 使用：3.
                    // Each fraction must be an integer string, since Integer.valueOf throws on
                    // text such as "2.5".
                    if(commentsList.size()>0){
                        for (int i=0;i<commentsList.size();i++){
                            if(commentsList.get(i).source_type.equals("1")){
                                gained=gained+Integer.valueOf(commentsList.get(i).fraction);
                            }else{
                                used=used+Integer.valueOf(commentsList.get(i).fraction);
                            }
                        }
                    }
                    tv_score_more.setText("获得：" + gained + "     使用：" + used);
                    break;
                case Dynamic_Fail:
                    // An empty result clears the adapter and resets the label; the callback has
                    // already swapped the list for the empty text.
                    mAdapter.setData(null);
                    mRefreshLayout.endRefreshing();
                    tv_score_more.setText("获得：0");
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    break;
            }
        }
    };


    @Override
    protected void setListener() {
        // Setting the delegate makes a pull-down call onBGARefreshLayoutBeginRefreshing. The
        // adapter is built around mDataRv before the layout manager and adapter are attached to
        // it.
        mRefreshLayout.setDelegate(this);
        mAdapter = new ScoreMoreAdapter(mDataRv, getApplicationContext());
        mAdapter.setOnRVItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener( this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(SparrowScoreMoreActivity.this, true));
        mDataRv.addItemDecoration(new Divider(SparrowScoreMoreActivity.this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(mAdapter);
        // When a drag starts, any row left swiped open is closed with animation, so it does not
        // stay open while the list scrolls.
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    mAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
            }
        });
        // onClick dispatches on view ids: the month label opens the picker, the title's right
        // control opens the info screen, and the left control finishes this screen.
        scoremore_time.setOnClickListener(this);
        rvRight.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
    }

    @Override
    public void onReceiverMessage(Intent broadcastMessage) {

    }

    @Override
    public void sharedSuccessful(Intent intent) {

    }

    @Override
    protected void findViewId() {
        //注册当前的activity
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_scoremore, null));
        SiXinApplication.getIns().addActivity(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        tvTitle.setText("健康币记录");
        username = SharedPreferencesUtil.getInstance(this).getLoginName();
        mDataRv = (RecyclerView) findViewById(R.id.data);
        scoremore_time = (TextView) findViewById(R.id.scoremore_time);
        tv_score_more = (TextView) findViewById(R.id.tv_score_more);
        // The label starts at the current month in yyyy-MM form. This endtime is a local used only
        // for the label; the field endtime is set in onResume.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        String endtime = df.format(new Date()).toString();
        scoremore_time.setText(endtime);
        tv_null = (TextView) findViewById(R.id.tv_null);

        Picasso.with(getApplicationContext()).load(R.drawable.score_infor_t).into(iv_right);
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
        // Drops messages still queued, so they are not handled after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);     // 移除所有
    }

    @Override
    protected void onResume() {
        super.onResume();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        // staretime is null only until the first resume, so the default range of the current month
        // to the next month is set once.
        if (staretime == null) {
            endtime = gettime();
            staretime = df.format(new Date()).toString();
        }
        Picasso.with(getApplicationContext()).load(R.drawable.score_infor_t).into(iv_right);
        // Runs on every resume with the range held in the fields, so a month picked earlier is
        // kept when returning to this screen.
        doRequest(username, staretime, endtime);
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
            case R.id.scoremore_time:
                // The picker opens with no lower bound, and today serves as both the upper bound
                // and the preselected date.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String endtime = df.format(new Date()).toString();
                getIntoCalendar("", endtime, endtime, "");
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh reuses the stored range, so pulling down reloads the month the label shows.
        doRequest(username, staretime, endtime);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // The list for a range comes from a single request, so load-more is ended at once and
        // false is returned.
        mRefreshLayout.endLoadingMore();
        return false;
    }

    //设置用户的信息
    private void setuserinfor(Data data) {
        // Keeps the text before the first dot, so a fraction of "12.50" shows as 获得：12; an empty
        // value shows 获得：0.
        if (!TextUtils.isEmpty(data.fraction)) {
            int i = data.fraction.indexOf(".");
            String newStr = data.fraction.substring(0, i);
            tv_score_more.setText("获得：" + newStr);
        } else {
            tv_score_more.setText("获得：0");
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

    //请求网络，换取数据呢
    private void doRequest(String userName, String staretime, String endtime) {
        // Both ends are yyyy-MM strings, and appending "-01" turns each into the first day of its
        // month. The range therefore runs from the first of the start month to the first of the
        // month after. The request is paired with a LoadingDialogImpl carrying the text 正在修改.
        RequestManager.getInstance().sendRequest(new SparrowScoreMoreRequest(userName, staretime + "-01", endtime + "-01", "1")
                        .withResponse(HealthScoreBean.class, new AppCallback<HealthScoreBean>() {
                            @Override
                            public void callback(HealthScoreBean healthBaseBean) {
                                //成功返回
                                if ("0".equals(healthBaseBean.code)) {
                                    // A "0" code with no rows counts as an empty month, not an
                                    // error, and shows the empty text in place of the list.
                                    if (healthBaseBean.data != null && healthBaseBean.data.size() > 0) {
                                        // The old list is cleared before the field points to the
                                        // response's list; the handler then passes the new list to
                                        // the adapter.
                                        commentsList.clear();
                                        commentsList = healthBaseBean.data;
                                        tv_null.setVisibility(View.GONE);
                                        mDataRv.setVisibility(View.VISIBLE);
                                        mHandler.sendEmptyMessage(Dynamic_Success);
                                    } else {
                                        tv_null.setVisibility(View.VISIBLE);
                                        mDataRv.setVisibility(View.GONE);
                                        mHandler.sendEmptyMessage(Dynamic_Fail);
                                    }


                                } else {
                                    // A non-"0" code ends refreshing through Dynamic_Error and
                                    // shows the server's message in a dialog; the list and label
                                    // keep their last contents.
                                    mHandler.sendEmptyMessage(Dynamic_Error);
                                    CordovaUtils.ShowMessageDialog(SparrowScoreMoreActivity.this, 1, healthBaseBean.message);
                                }
                            }

                            @Override
                            public void callbackString(String s) {
                            }

                            // Network failures take the same Dynamic_Error path but show a fixed
                            // message, since there is no server text.
                            @Override
                            public void onError(Exception e) {
                                //错误返回
                                mHandler.sendEmptyMessage(Dynamic_Error);
                                CordovaUtils.ShowMessageDialog(SparrowScoreMoreActivity.this, 1, "获取失败");
                            }

                        }), new LoadingDialogImpl(SparrowScoreMoreActivity.this,
                "正在修改"));
    }

    @Override
    public void onViewTap(View view, float x, float y) {

    }

    //返回一个月后的时间（月）
    public String gettime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        Calendar calendar = Calendar.getInstance();
        // The add below carries the year over, so adding one month to December gives January of
        // the next year.
        calendar.setTime(new Date());
        // 这里的1代表的是一个月，如果是2代表的是2个月，当然这里也可以写成-1，那就代表你可以获得一个月前的时间
        calendar.add(Calendar.MONTH, 1);
        Date nextMonth = calendar.getTime();
        //得到一个Date类型的数据，当然要进行规范格式
        String mon = format.format(nextMonth);

        //获取系统当前的时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        // Only prints the current month to standard output; the returned value is the next month.
        System.out.println(df.format(new Date()));
        return mon;
    }

    //得到上个月或者下个月
    public static String getAfterMonth(String inputDate, int number) {
        // Parses a yyyy-MM string, moves it by number months (a negative number goes back, with
        // year carry-over) and formats it back to yyyy-MM. The picker calls it with 1 to get the
        // end of the range.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(inputDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.setTime(date);
        c.add(Calendar.MONTH, number);
        return sdf.format(c.getTime());
    }

    //日历时间控件 提供====最大日期=====最小日期======默认日期=====提示标题
    public void getIntoCalendar(String minDate, String MaxDate, String selectDate, String title) {
        Calendar select = null;
        Calendar max = null;
        Calendar min = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Each parse gets its own ParsePosition because a parse advances the position's index past
        // the text it read. With a shared one, the second and third parses would start past the
        // end of their strings.
        ParsePosition pos = new ParsePosition(0);
        ParsePosition pos1 = new ParsePosition(0);
        ParsePosition pos2 = new ParsePosition(0);
        // An empty string leaves the matching Calendar null, so that bound or preselection is not
        // built.
        if (!TextUtils.isEmpty(minDate)) {
            min = Calendar.getInstance();
            Date min_t = formatter.parse(minDate, pos);
            min.setTime(min_t);
        }
        if (!TextUtils.isEmpty(MaxDate)) {
            max = Calendar.getInstance();
            Date max_t = formatter.parse(MaxDate, pos1);
            max.setTime(max_t);
        }

        if (!TextUtils.isEmpty(selectDate)) {
            select = Calendar.getInstance();
            Date select_t = formatter.parse(selectDate, pos2);
            select.setTime(select_t);
        }


         //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The picked date is cut to yyyy-MM and becomes both the range start and the label
                // text. The end is the month after it, and the request is sent at once.
                String time = getTime(date);
                //重新请求数据
                staretime = time;
                endtime = getAfterMonth(time, 1);
                //刷新界面数据
                scoremore_time.setText(staretime);
                doRequest(username, staretime, endtime);

            }
        }).setType(TimePickerView.Type.YEAR_MONTH)//只显示年月
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setTitleText(title)
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)
                .setSubmitColor(0xff5cc6ac)
                .setCancelColor(0xff5cc6ac)
                .setRangDate(min, max)//起始终止年月日设定
                .isCenterLabel(false)
                .build();

        Calendar now = Calendar.getInstance();
        // 设置默认的时间选择
        pvTime.setDate(select);
        pvTime.show();
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
    }

    //返回指定的时间
    public String getTime(Date date) {//可根据需要自行截取数据显示
        // Drops the day, so the picked date matches the yyyy-MM form used for staretime, endtime
        // and the label.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }
}
