/*
 * Shows a paged list of a doctor's posts (VideoBean items) in a pull-to-refresh RecyclerView and
 * opens a detail screen for a tapped post. Network callbacks store their results in shared fields
 * (doctorlist, maxPage, video) and post a message code to handler, which updates the adapter, the
 * refresh layout and navigation. A tap first re-fetches that one item with DynamicInforRequest,
 * and the isok branch then picks the detail activity from the item's type and isDel. On resume,
 * the tapped item is fetched again silently and replaced in place through ischek. findViewId must
 * read the Doctor extra before initData and refresh use doctor.userphone.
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
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.SwipeRecyclerViewAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.BaseVideoBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.VideoBean;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.DynamicInforRequest;
import com.norvobex.net.Request.SparrowdynamicRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the back-button click listener, the refresh and load-more delegate, and the row-tap
 * listener for the adapter.
 */
public class DoctorAllartcleActivity extends TitleActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {

    private RecyclerView mDataRv;
    private BGARefreshLayout mRefreshLayout;
    private SwipeRecyclerViewAdapter articleadapter;
    private TextView tv_null;
    private String username, userId;
    /**
     * Handler message codes. Network callbacks post these so the list and refresh layout are only
     * changed inside handleMessage. Dynamic_Error ends both refreshing and loading-more.
     */
    public static final int Dynamic_Success = 0x01;
    public static final int Dynamic_Fail = 0x02;
    public static final int Dynamic_Error = 0x03;
    public static final int Dynamic_More = 0x04;
    /**
     * isok and ischek carry no payload; handleMessage reads the item from the video field, which
     * doRequestcollect or doRequeschenk sets just before posting.
     */
    public static final int isok = 0x05;
    public static final int ischek = 0x06;

    private Doctor doctor;
    /**
     * Holds only the most recent page received, not the whole list, because each response replaces
     * the reference. handleMessage then passes it to setData (page 1) or addMoreData (later
     * pages).
     */
    private List<VideoBean> doctorlist = new ArrayList<>();
    /**
     * 1-based number of the page last requested. Load-more increments it before sending, Fail and
     * Error roll it back when it is above 1, and a refresh resets it to 1.
     */
    private int mMorePageNumber = 1;
    /**
     * Stays 0 until the first non-empty response. A load-more before that makes mMorePageNumber 2,
     * which is greater than 0, so loading ends without a request.
     */
    private int maxPage;
    private Button main_btn_quest;
    /**
     * Latest server copy of a single item. It is written by the network callbacks and read in
     * handleMessage, so it always reflects the last successful item fetch.
     */
    private VideoBean video;
    /**
     * Position of the last tapped item, -1 until a tap and again after the list is reloaded from
     * page 1. onResume uses it to re-fetch that one item
     * after returning from the detail screen.
     */
    private int selectedPosition = -1;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start the screen. The Doctor travels
     * under the key "doc", which findViewId reads back with getSerializableExtra.
     */
    public static void start(Context context, Doctor doc) {
        Intent intent = new Intent();
        intent.setClass(context, DoctorAllartcleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("doc", doc);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login name and user id are read again on every resume, so a login change made elsewhere
        // is used by the next item request.
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
        // Only true after a row tap. The item at that position is fetched again with type "0", and
        // handler replaces it in the adapter when the response arrives.
        if (selectedPosition != -1) {
            video = articleadapter.getItem(selectedPosition);
            doRequeschenk(video.id, "0", userId);
        }
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.fragment_recyclerview_refresh_myquestion, null));
        SiXinApplication.getIns().addActivity(this);
        tvTitle.setText("医生文章");
        // doctor is null if the screen was opened without the "doc" extra. initData, refresh and
        // load-more all dereference doctor.userphone.
        doctor = (Doctor) getIntent().getSerializableExtra("doc");
        username = SharedPreferencesUtil.getInstance(getApplicationContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getApplicationContext()).getUserId();
    }

    @Override
    protected void initView() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        tv_null = (TextView) findViewById(R.id.tv_null);
        tv_null.setOnClickListener(this);
        main_btn_quest = (Button) findViewById(R.id.main_btn_quest);
        // The layout is shared with a screen that uses this button, so it is hidden here.
        main_btn_quest.setVisibility(View.GONE);
        articleadapter = new SwipeRecyclerViewAdapter(mDataRv, this);
        articleadapter.setOnRVItemClickListener(this);
        mRefreshLayout.setDelegate(this);
    }

    @Override
    protected void initData() {
        // mMorePageNumber is still 1 at this point, so the callback treats this response as a full
        // replacement of the list.
        doRequestdoctorvideo(doctor.userphone, "1");/*医生信息列表*/
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));
        mDataRv.addItemDecoration(new Divider(this));
        mDataRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(articleadapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back view is handled. tv_null is registered as well but matches no case, so
            // tapping it does nothing.
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        VideoBean videoBean = articleadapter.getItem(position);
        selectedPosition = position;
        // An item already flagged locally as deleted ("1") gets a dialog with no network call.
        // isEmpty guards against a null isDel before equals is called.
        if (!TextUtils.isEmpty(videoBean.isDel) && videoBean.isDel.equals("1")) {
            CordovaUtils.ShowMessageDialog(this, 1, "该视频已经删除");
        } else {
            // Navigation does not happen here: the fresh copy is fetched first, and the isok
            // branch of handler opens the screen once it arrives.
            doRequestcollect(videoBean.id, "0", userId);/*是否存在判断接口*/
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The page is reset so the callback's mMorePageNumber == 1 branch clears and replaces the
        // list instead of appending.
        mMorePageNumber = 1;
        doRequestdoctorvideo(doctor.userphone, "1");/*医生信息列表*/
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, with maxPage 3 and page 3 shown, the counter becomes 4. Since 4 > 3, the
        // indicator is closed and no request is sent. The counter only returns to 1 on refresh.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            doRequestdoctorvideo(doctor.userphone, mMorePageNumber + "");/*医生信息列表*/
        }
        return false;
    }

    /**
     * The Handler is created during construction on the main thread, so handleMessage runs there
     * and all view and adapter changes are made on that thread.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    // Positions in the reloaded list may not match the old ones, so any pending
                    // re-fetch target from onResume is cleared.
                    selectedPosition = -1;
                    articleadapter.setData(doctorlist);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    // Undoes the load-more increment so the same page is requested again. For
                    // example, if page 3 fails the counter goes back to 2, and the next load-more
                    // asks for 3 again. Page 1 is never lowered.
                    if (mMorePageNumber > 1) mMorePageNumber--;
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (mMorePageNumber > 1) mMorePageNumber--;
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    // Appends only the newly received page, since doctorlist holds just that page.
                    articleadapter.addMoreData(doctorlist);
                    break;
                case isok:
                    // deletype is "0" when isDel is set but not "1", and "1" when isDel is empty.
                    // type "2" opens MyVideoPlayerActivity, "1" opens MyImagePlayerActivity, and
                    // anything else opens SparrowArticleInforActivity. All three receive the item
                    // under "videoBean".
                    if (!TextUtils.isEmpty(video.isDel)) {/*判断是否被删除*/
                        if (video.isDel.equals("1")) {/*删除*/
                            CordovaUtils.ShowMessageDialog(DoctorAllartcleActivity.this, 1, "该视频已经删除");
                        } else/*没有被删除判断*/ {
                            if (video.type.equals("2")) {
                                Intent it = new Intent();
                                it.setClass(DoctorAllartcleActivity.this, MyVideoPlayerActivity.class);
                                it.putExtra("deletype", "0");
                                Bundle bundle = new Bundle();//建立bundle用来存放数据
                                bundle.putSerializable("videoBean", video);
                                it.putExtras(bundle);
                                startActivity(it);/*视频*/
                            } else if (video.type.equals("1")) {
                                Intent it = new Intent();
                                it.setClass(DoctorAllartcleActivity.this, MyImagePlayerActivity.class);
                                it.putExtra("deletype", "0");
                                Bundle bundle = new Bundle();//建立bundle用来存放数据
                                bundle.putSerializable("videoBean", video);
                                it.putExtras(bundle);
                                startActivity(it);/*图片*/
                            } else/*文章*/ {
                                Intent it = new Intent();
                                it.putExtra("deletype", "0");
                                it.setClass(DoctorAllartcleActivity.this, SparrowArticleInforActivity.class);
                                Bundle bundle = new Bundle();//建立bundle用来存放数据
                                bundle.putSerializable("videoBean", video);
                                it.putExtras(bundle);
                                startActivity(it);
                            }
                        }
                    } else {
                        // Same type-based dispatch as above, but reached only when the server copy
                        // has no isDel value, so deletype "1" is passed.
                        if (video.type.equals("2")) {
                            Intent it = new Intent();
                            it.setClass(DoctorAllartcleActivity.this, MyVideoPlayerActivity.class);
                            it.putExtra("deletype", "1");
                            Bundle bundle = new Bundle();//建立bundle用来存放数据
                            bundle.putSerializable("videoBean", video);
                            it.putExtras(bundle);
                            startActivity(it);/*视频*/
                        } else if (video.type.equals("1")) {
                            Intent it = new Intent();
                            it.setClass(DoctorAllartcleActivity.this, MyImagePlayerActivity.class);
                            it.putExtra("deletype", "1");
                            Bundle bundle = new Bundle();//建立bundle用来存放数据
                            bundle.putSerializable("videoBean", video);
                            it.putExtras(bundle);
                            startActivity(it);/*图片*/
                        } else/*文章*/ {
                            Intent it = new Intent();
                            it.putExtra("deletype", "1");
                            it.setClass(DoctorAllartcleActivity.this, SparrowArticleInforActivity.class);
                            Bundle bundle = new Bundle();//建立bundle用来存放数据
                            bundle.putSerializable("videoBean", video);
                            it.putExtras(bundle);
                            startActivity(it);
                        }
                    }
                    break;
                case ischek:
                    // If a page-1 reload reset selectedPosition between the request and this
                    // message, the fetched item is dropped.
                    if (selectedPosition != -1) {
                        articleadapter.setItem(selectedPosition, video);
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Posts the requested page of the doctor's list, with a loading dialog. A "0" code with a
     * non-empty list sets maxPage and posts Success (page 1) or More. An empty list or any other
     * code posts Fail, and an exception posts Error.
     */
    private void doRequestdoctorvideo(String username, String page) {
        RequestManager.getInstance().sendRequest(new SparrowdynamicRequest(username, "0", page).withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
            @Override
            public void callback(HealthBaseBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    // An empty or null list shows the tv_null view, hides the RecyclerView, and is
                    // reported as Fail.
                    if (healthBaseBean.data.list != null && healthBaseBean.data.list.size() > 0) {
                        if (!TextUtils.isEmpty(healthBaseBean.data.maxPage + "")) {
                            maxPage = Integer.valueOf(healthBaseBean.data.maxPage);
                        } else {
                            maxPage = 1;
                        }
                        // This page check is what separates a replacing load from an appending
                        // one.
                        if (mMorePageNumber == 1) {
                            doctorlist.clear();
                            doctorlist = healthBaseBean.data.list;
                            if (doctorlist.size() > 0) {
                                tv_null.setVisibility(View.GONE);
                                mDataRv.setVisibility(View.VISIBLE);
                            } else {
                                tv_null.setVisibility(View.VISIBLE);
                                mDataRv.setVisibility(View.GONE);
                            }
                            handler.sendEmptyMessage(Dynamic_Success);
                        } else {
                            doctorlist = healthBaseBean.data.list;
                            handler.sendEmptyMessage(Dynamic_More);
                        }
                    } else {
                        tv_null.setVisibility(View.VISIBLE);
                        mDataRv.setVisibility(View.GONE);
                        handler.sendEmptyMessage(Dynamic_Fail);
                    }
                } else {
                    handler.sendEmptyMessage(Dynamic_Fail);
                    // Shows the server's own message next to the Fail handling.
                    CordovaUtils.ShowMessageDialog(DoctorAllartcleActivity.this, 1, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String strResp) {
                Log.e("TAG", "医生的视频列表" + strResp);
            }

            @Override
            public void onError(Exception e) {
                // Error, unlike Fail, also closes the load-more indicator, because exceptions can
                // come from either kind of request.
                handler.sendEmptyMessage(Dynamic_Error);
                CordovaUtils.ShowMessageDialog(DoctorAllartcleActivity.this, 1, "获取失败");
            }
        }), new LoadingDialogImpl(this, "正在修改"));
    }

    /**
     * Fetches one item's current details using type "0" and the user id. Only a "0" code with
     * non-null data stores it in video and posts isok. Every other outcome shows a dialog and
     * leaves the screen where it is.
     */
    private void doRequestcollect(String dynamicId, String type, String userId) {
        RequestManager.getInstance().sendRequest(new DynamicInforRequest(dynamicId, type, userId).withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {
            @Override
            public void callback(BaseVideoBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    if (healthBaseBean.data != null) {
                        video = healthBaseBean.data;
                        handler.sendEmptyMessage(isok);
                    } else {
                        CordovaUtils.ShowMessageDialog(DoctorAllartcleActivity.this, 1, healthBaseBean.message);
                    }
                } else {
                    CordovaUtils.ShowMessageDialog(DoctorAllartcleActivity.this, 1, healthBaseBean.message);
                }
            }

            @Override
            public void callbackString(String strResp) {
            }

            @Override
            public void onError(Exception e) {
                CordovaUtils.ShowMessageDialog(DoctorAllartcleActivity.this, 1, "获取失败");
            }
        }), new LoadingDialogImpl(this, "正在加载"));
    }


    /**
     * Sends the same request as doRequestcollect but quietly: only success with data updates video
     * and posts ischek, and every failure is ignored.
     */
    private void doRequeschenk(String id, String type, String user) {
        RequestManager.getInstance().sendRequest(new DynamicInforRequest(id, type, user).withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {
            @Override
            public void callback(BaseVideoBean healthBaseBean) {
                if ("0".equals(healthBaseBean.code)) {
                    if (healthBaseBean.data != null) {
                        video = healthBaseBean.data;
                        handler.sendEmptyMessage(ischek);
                    }
                }
            }

            @Override
            public void callbackString(String strResp) {
            }

            @Override
            public void onError(Exception e) {
            }
        }), new LoadingDialogImpl(this, "正在加载"));
    }
}
