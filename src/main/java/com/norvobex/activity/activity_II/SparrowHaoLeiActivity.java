/*
 * Shows the clinic list for one hospital department and starts a booking from a chosen row. start
 * packs the department and hospital ids and names into Intent extras. initData reads them back,
 * titles the screen with the department name and calls doRequest, which sends
 * SparrowHZQueryClinicListRequest behind a loading dialog. Only a response with code "0" fills the
 * adapter. Tapping a row's bt_yuyue child opens SparrowPaySubActivity with that row's Haolei plus
 * the hospital and department names. Pull-to-refresh and load-more are wired but add no data.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.activity.activity_II.adapter.SparrowHaoleiAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Haolei;
import com.norvobex.bean.HaoleiBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowHZQueryClinicListRequest;
import com.norvobex.net.manager.RequestManager;

public class SparrowHaoLeiActivity extends TitleActivity implements
        BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnItemChildClickListener, View.OnClickListener{


    /**
     * start and initData must use these same keys, or the extras read back as null; DEPARTMENT
     * carries the department id and DEPARTMENTIDNAME its display name.
     */
    private static String DEPARTMENT = "DEPARTMENTID";
    private static String HOSPITAL = "HOSPITAL";
    private static String DEPARTMENTIDNAME = "DEPARTMENTIDNAME";
    private static String HOSPITALNAME = "HOSPITALNAME";


    private String hospitalId;
    private String hospitalName;
    private String departmentName;
    private String departmentId;

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private SparrowHaoleiAdapter mAdapter;

    /**
     * The department name comes before its id, but the hospital id comes before its name.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context, such as the application context, launch
     * this screen.
     */
    public static void start(Context mContext,String departmentName, String departmentId, String hospitalId,String hospitalName) {

        final Intent intent = new Intent();
        intent.setClass(mContext, SparrowHaoLeiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DEPARTMENT, departmentId);
        intent.putExtra(HOSPITAL, hospitalId);
        intent.putExtra(DEPARTMENTIDNAME, departmentName);
        intent.putExtra(HOSPITALNAME,hospitalName);

        mContext.startActivity(intent);
    }
    @Override
    protected void findViewId() {
        // The layout is attached with addView before the two findViewById calls below, because
        // those lookups only search views already in the hierarchy.
        View v = View.inflate(getApplicationContext(), R.layout.bga_recyclerview_refresh, null);
        addView(v);
        SiXinApplication.getIns().addActivity(this);

        // initView and setListener dereference these two views, so they must be found here first.
        mRefreshLayout = ((BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh));
        mDataRv = ((RecyclerView) findViewById(R.id.rv_recyclerview_data));
    }
    @Override
    protected void initView() {
        // The adapter is created around mDataRv and then set on it, and setListener attaches the
        // child-click listener to this instance.
        mAdapter = new SparrowHaoleiAdapter(mDataRv);
        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(mAdapter);
    }
    @Override
    protected void initData() {

        // Both ids fall back to "" so the request never gets a null id; the two names keep any
        // null, which can leave the title and the later booking screen without a name.
        hospitalId = getIntent().getStringExtra(HOSPITAL) ==null?"":getIntent().getStringExtra(HOSPITAL);
        departmentId = getIntent().getStringExtra(DEPARTMENT) ==null?"":getIntent().getStringExtra(DEPARTMENT);
        departmentName = getIntent().getStringExtra(DEPARTMENTIDNAME);
        hospitalName = getIntent().getStringExtra(HOSPITALNAME);

        tvTitle.setText(departmentName);

        doRequest();
    }

    private void doRequest(){
        // If the code is not "0", or on an error or a raw-string callback, nothing happens and the
        // list keeps what it had.
        RequestManager.getInstance().sendRequest(new SparrowHZQueryClinicListRequest(hospitalId, departmentId).withResponse(HaoleiBean.class, new AppCallback<HaoleiBean>() {
            @Override
            public void callback(HaoleiBean haoleiBean) {
                if ("0".equals(haoleiBean.code)){
                    mAdapter.setData(haoleiBean.data);
                }
            }

            @Override
            public void callbackString(String json) {

            }

            @Override
            public void onError(Exception e) {

            }
        }),new LoadingDialogImpl(SparrowHaoLeiActivity.this,"正在加载..."));
    }
    @Override
    protected void setListener() {
        mRefreshLayout.setDelegate(this);
        mAdapter.setOnItemChildClickListener(this);
        rvLeft.setOnClickListener(this);
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * Returning false declines every load-more, so the list only ever holds what doRequest loaded.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Only the booking button inside a row reacts; position indexes the adapter's data list,
        // so it picks that row's Haolei.
        if (childView.getId() == R.id.bt_yuyue) {
            Haolei haolei = mAdapter.getData().get(position);

            // The application context is passed here, so the launch does not go through this
            // Activity.
            SparrowPaySubActivity.start(getApplicationContext(),haolei.clinicLabel,hospitalId,haolei,hospitalName,departmentName);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The title bar's left area closes this screen.
            case R.id.rv_title_left:
                finish();
                break;
            default:

                break;
        }
    }
}
