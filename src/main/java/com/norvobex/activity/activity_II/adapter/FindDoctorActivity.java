/*
 * Doctor-finding hub: a grid of fixed hot search terms, entry rows to search, department, hospital
 * and doctor-list screens, and a paged pull-to-refresh list of famous doctors. initData requests
 * page 1, and the BGARefreshLayout callbacks ask again for page 1 on refresh or for the next page
 * on load-more. Each successful response stores its page in list and posts a message to handler,
 * which changes the adapter and the refresh layout. mMorePageNumber is shared by these paths: 1
 * means replace the list, a higher value means append, and a failure steps it back. Tapping a
 * doctor opens the detail screen only when that doctor has a phone number.
 */
package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.SparrowSearchActivity;
import com.norvobex.adapter.SparrowSearchGridViewAdapter;
import com.norvobex.adapter.SwipeRecyclerdoctorAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Doctor;
import com.norvobex.bean.HealthDoctorlistBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.SparrowFamousDoctorRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.RecentlySearchListUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.MyGridView;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 找医生：热门搜索、科室、医院入口及名医列表
 */
public class FindDoctorActivity extends TitleActivity implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate,BGAOnRVItemClickListener {


    /**
     * Message codes posted to handler: a first page loaded, a non-zero result code, a network
     * error, and a further page loaded.
     */
    public static final int Dynamic_Success = 1;
    public static final int Dynamic_Fail = 2;
    public static final int Dynamic_Error = 3;
    public static final int Dynamic_More = 4;
    private SwipeRecyclerdoctorAdapter mAdapter;


    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    /**
     * Set from totalPages on each successful response. It is 0 until the first one arrives, so a
     * load-more before then stops at once, because 2 > 0.
     */
    private int  maxPage;
    private int mNewPageNumber = 1;
    /**
     * The page last requested. It is 1 after a refresh, goes up on each load-more, and goes down
     * by one when a later page fails.
     */
    private int mMorePageNumber = 1;
    /**
     * Holds only the most recent page from the server, not the whole list; the adapter keeps the
     * accumulated rows.
     */
    private List<Doctor> list=new ArrayList<Doctor>();
    private LinearLayout lin_offices;
    private LinearLayout lin_search;
    private LinearLayout line_hospital;
    private MyGridView gridView;
    private SparrowSearchGridViewAdapter gridViewAdapter;
    /**
     * The spaces are padding for the grid; the search screen gets the trimmed term.
     */
    private String[] hotData = { "高脂血症", "  肠胃炎  ", "  胆囊炎  " };
    private RelativeLayout lin_health_article;
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FindDoctorActivity.class);
        // NEW_TASK is needed because callers may pass a non-Activity context, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override protected void onResume()
    {
        super.onResume();

    }
    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.sparrow_studio, null));
        // Registers this screen with the application's activity list.
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("找医生");

    }

    @Override
    protected void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mDataRv = (RecyclerView) findViewById(R.id.data);
        lin_search = (LinearLayout) findViewById(R.id.lin_search);
        lin_offices = (LinearLayout) findViewById(R.id.lin_offices);
        line_hospital=(LinearLayout)findViewById(R.id.line_hospital) ;
        lin_health_article=(RelativeLayout)findViewById(R.id.lin_health_article) ;
        gridView = (MyGridView) findViewById(R.id.hot_grid_view);
    }

    @Override
    protected void initData() {
        // The grid shows the fixed hotData terms; nothing here fetches them from the server.
        gridViewAdapter = new SparrowSearchGridViewAdapter(getApplicationContext(),hotData);
        gridView.setAdapter(gridViewAdapter);
        doRequest("1");
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
        // The adapter is tied to mDataRv, so the RecyclerView must already be found in initView.
        mAdapter = new SwipeRecyclerdoctorAdapter(mDataRv,this);

        mAdapter.setOnRVItemClickListener(this);
        // The second argument is passed as true to the refresh header.
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(mAdapter);
        lin_search.setOnClickListener(this);
        lin_offices.setOnClickListener(this);
        line_hospital.setOnClickListener(this);
        lin_health_article.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String content=gridViewAdapter.getItem(position);
                // The untrimmed grid term is saved to recent searches, while the search screen
                // gets the trimmed one.
                RecentlySearchListUtil.addString(content);
                Intent in = new Intent();
                in.setClass(FindDoctorActivity.this, SparrowSearchActivity.class);
                in.putExtra("content", content.trim());
                startActivity(in);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.lin_search:
                Intent in = new Intent();
                in.setClass(FindDoctorActivity.this, SparrowSearchActivity.class);
                // An empty content extra opens search with no preset term.
                in.putExtra("content", "");
                startActivity(in);
                break;

            case R.id.lin_offices:
                DepartmentDoctorlistActivity.start(getApplicationContext());
                break;
            case R.id.line_hospital:
                HospitallistActivity.start(getApplicationContext());
                break;
            case R.id.lin_health_article:
                Intent it = new Intent();
                it.setClass(FindDoctorActivity.this, DoctorlistActivity.class);
                startActivity(it);
                break;

            default:
                break;
        }
    }


    private Doctor doctor;
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Kept in a field; the row at this position is read from the adapter's current data.
        doctor = mAdapter.getItem(position);
        // Doctors without userPhone get a "not yet in service" dialog instead of the detail
        // screen.
        if (!TextUtils.isEmpty(doctor.userPhone)) {
            HealthDoctorInforActivity.start(this,makedoctor(doctor));
        }else {
            CordovaUtils.ShowMessageDialog(this,1,"暂未服务");
        }
    }

    // 将列表中的医生信息转换为详情页使用的医生对象
    public com.norvobex.bean.homebean.Doctor  makedoctor(Doctor doctor){
        // Copies the list item field by field into the homebean Doctor type that
        // HealthDoctorInforActivity takes.
        com.norvobex.bean.homebean.Doctor doctors=new com.norvobex.bean.homebean.Doctor();
        doctors.userid=doctor.userId;
        doctors.isFollow=doctor.isFollow;
        doctors.userphone=doctor.userPhone;
        doctors.roleName=doctor.roleName;
        doctors.accid=doctor.accId;
        doctors.acctoken=doctor.accId;
        doctors.chatNum=doctor.chatNum;
        doctors.communicationid=doctor.communicationid;
        doctors.departmentname=doctor.departmentName;
        doctors.experience=doctor.experience;
        doctors.fullname=doctor.fullName;
        doctors.hospitaladdress=doctor.hospitaladdress;
        doctors.hospitalname=doctor.hospitalName;
        doctors.isPrivate=doctor.isPrivate;
        doctors.latitude=doctor.latitude;
        doctors.longitude=doctor.longitude;
        doctors.acctoken=doctor.acctoken;
        doctors.qrcode=doctor.qrcode;
        doctors.sex=doctor.sex;
        doctors.skilful=doctor.skilful;
        doctors.userLogo=doctor.userLogo;

        return doctors;
    }





    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Going back to 1 makes the response callback clear the adapter and replace its rows, not
        // append.
        mMorePageNumber=1;
        doRequest("1");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with maxPage 3 and pages 1 to 3 loaded, this makes 4 > 3, so the spinner stops
        // and no request is sent.
        mMorePageNumber++;

        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();

        } else {

            // The page number is sent as a string, so page 2 becomes "2".
            doRequest(""+mMorePageNumber);

        }
        return false;
    }



    private void doRequest(String  currentPage) {

        RequestManager.getInstance().sendRequest(new SparrowFamousDoctorRequest(currentPage).withResponse(HealthDoctorlistBaseBean.class, new AppCallback<HealthDoctorlistBaseBean>() {
            @Override
            public void callback(HealthDoctorlistBaseBean healthBaseBean) {
                // Only code "0" counts as success; any other code posts Dynamic_Fail and shows the
                // server message in a dialog.
                if ("0".equals(healthBaseBean.code)) {
                    // totalPages is refreshed on every success and sets the upper bound that
                    // load-more checks.
                    maxPage=healthBaseBean.data.totalPages;
                    // The page counter, not the requested page string, decides whether the rows
                    // replace or extend the adapter.
                    if(mMorePageNumber==1) {
                        list.clear();
                        mAdapter.clear();
                        // list now points to the new page's list object; the old list and the
                        // adapter were emptied just before.
                        list = healthBaseBean.data.list;
                        // Adapter and layout changes are left to handler rather than made here in
                        // the callback.
                        handler.sendEmptyMessage(Dynamic_Success);
                    }else {
                        list = healthBaseBean.data.list;
                        handler.sendEmptyMessage(Dynamic_More);
                    }
                } else {
                    handler.sendEmptyMessage(Dynamic_Fail);
                    CordovaUtils.ShowMessageDialog(FindDoctorActivity.this, 1, healthBaseBean.message);
                }
            }

            @Override
            public void onError(Exception e) {

                // A network failure ends the refresh spinner and steps a load-more page back, with
                // no message.
                handler.sendEmptyMessage(Dynamic_Error);
            }

            @Override
            public void callbackString(String result) {
                Log.e("TAG", "头条列表" + result);

            }


        }), new LoadingDialogImpls(this, "正在修改"));

    }
    /**
     * Created while the activity is built, so it uses that thread's looper. Every change to the
     * refresh layout and the adapter after a response is made here.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    mAdapter.addNewData(list);
                    // A fresh first page scrolls back to the top.
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    // Example: if a load-more for page 3 fails, the counter returns to 2, so the
                    // next load-more asks for page 3 again.
                    if (mMorePageNumber > 1) mMorePageNumber--;
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    // Same rollback as a failed result code; page 1 is never stepped below 1.
                    if (mMorePageNumber > 1) mMorePageNumber--;
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    // Appends the new page after the rows already shown.
                    mAdapter.addMoreData(list);
                    break;

            }
            return false;
        }
    });

}
