/*
 * Shows the user's question list with pull-to-refresh and paged load-more, and opens a detail
 * screen when a row is tapped. Each load goes through doRequest with the stored user id, a page
 * number and type "1". The response callback stores the rows in questionslist or questionsmoer,
 * records maxPage and posts a code to mHandler, which stops the indicators and pushes the rows
 * into the adapter. mMorePageNumber is shared by refresh, load-more and the callback: refresh
 * resets it to 1, load-more advances it, and a failure steps it back.
 */
package com.norvobex.FragmentII;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.SparrowDetailsProblemActivity;
import com.norvobex.bean.AlreadyReplyBean;
import com.norvobex.bean.HealthQuestionBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowMyQuestionRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊 单个列表
 */

public class AllPreliminaryFragment extends BaseFragment implements View.OnClickListener, BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private RecyclerView mDataRv;
    private BGARefreshLayout mRefreshLayout;
    private NewPreliminaryAdapter mAdapter;
    /**
     * Shown instead of the list when page 1 comes back empty; tapping it asks for page 1 again.
     */
    private TextView tv_null;
    /**
     * Handler message codes; Fail and Error messages stop the refresh or load-more indicator,
     * step a page counter advanced by load-more back and keep the rows shown before.
     */
    public final static int Dynamic_Success = 6;
    public final static int Dynamic_Fail = 7;
    public final static int Dynamic_Error = 8;
    public final static int Dynamic_More = 9;
    private String username, userId;
    /**
     * Rows of the current first page, replaced rather than appended by each page-1 response and
     * handed to the adapter on Dynamic_Success.
     */
    private List<AlreadyReplyBean> questionslist = new ArrayList<>();
    /**
     * Rows of the latest load-more page only, which the adapter appends on Dynamic_More.
     */
    private List<AlreadyReplyBean> questionsmoer = new ArrayList<>();
    /**
     * Page last asked for; the callback reads it to decide whether a response replaces the list
     * (1) or is appended (above 1).
     */
    private int mMorePageNumber = 1;
    /**
     * Set from each page taken; stays 0 until the first one arrives, so an early load-more
     * stops at once.
     */
    private int maxPage;//最大页数

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview_refresh;
    }

    @Override
    protected void initView() {
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        tv_null = (TextView)findViewById(R.id.tv_null);
        username = SharedPreferencesUtil.getInstance(getContext()).getLoginName();
        // userId is sent as the doctorId parameter of every request.
        userId = SharedPreferencesUtil.getInstance(getContext()).getUserId();

        // Hides title-bar and search views that BaseFragment inflates around this layout.
        main_my.setVisibility(View.GONE);
        Re_topsearch.setVisibility(View.GONE);
        Relayout_titleact.setVisibility(View.GONE);

        // Loads page 1 as soon as the views exist; mMorePageNumber is still 1, so the reply is
        // handled as a first page.
        doRequest(userId,"1","1");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mAdapter = new NewPreliminaryAdapter(mDataRv);
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnRVItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChildLongClickListener(this);
        tv_null.setOnClickListener(this);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(getContext(),true));
        mDataRv.addItemDecoration(new Divider(getActivity()));
        mDataRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Empty handler for Packet events on the EventBus that BaseFragment registers this fragment
     * with.
     */
    public void onEvent(Packet packet) {

    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Log.e("TAG", "============================点击列表");

        // The tapped row goes to the detail screen as a Serializable extra, together with type
        // "0".
        AlreadyReplyBean already = mAdapter.getItem(position);
        Intent it = new Intent();
        it.setClass(getActivity(), SparrowDetailsProblemActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("alreadyReplyBean", already);
        it.putExtra("type", "0");
        it.putExtras(bundle);
        startActivity(it);


    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Reports the long press as handled while doing nothing with it.
        return true;
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Pull-to-refresh always restarts from page 1, so the callback replaces the list instead
        // of appending.
        mMorePageNumber = 1;
        doRequest(userId,"1","1");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // The counter rises before the check: with maxPage 3 and pages 1 to 3 loaded it becomes 4,
        // exceeds maxPage, and the indicator stops without a request.
        mMorePageNumber++;

        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            doRequest(userId, mMorePageNumber + "", "1");
        }
        return false;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * indicator and adapter updates posted from the callback run on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Dynamic_Success:

                    mRefreshLayout.endRefreshing();
                    // setData swaps in the whole first page, then the list scrolls back to the
                    // top.
                    mAdapter.setData(questionslist);
                    mDataRv.smoothScrollToPosition(0);


                    break;
                case Dynamic_Fail:
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // Undoes the load-more increment so the same page is asked for next time; page
                    // 1 stays 1. Example: load-more for page 3 fails, the counter returns to 2,
                    // and the next load-more requests 3 again.
                    if (mMorePageNumber > 1) {
                        mMorePageNumber--;
                    }
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();

                    // addMoreData appends after the rows already shown.
                    mAdapter.addMoreData(questionsmoer);


                    break;
            }
        }

    };


    /**
     * Sends one page request; the reply is routed by the current mMorePageNumber, not by the
     * currentPage string sent.
     */
    private void doRequest(String doctorId, String currentPage, String type) {
        RequestManager.getInstance().sendRequest(
                new SparrowMyQuestionRequest(""+doctorId,currentPage,type).withResponse(HealthQuestionBean.class, new AppCallback<HealthQuestionBean>() {

                    @Override
                    public void callback(HealthQuestionBean healthBaseBean) {

                        // Only code "0" with a non-empty list, or any list on page 1, changes the
                        // data; any other outcome keeps the rows shown before.
                        if ("0".equals(healthBaseBean.code)) {

                            // An empty list on a later page counts as a failure so the counter
                            // steps back; on page 1 an empty list is accepted so the empty view
                            // can show.
                            if (healthBaseBean.data.list != null && (healthBaseBean.data.list.size() > 0 || mMorePageNumber == 1)) {
                                // maxPage arrives as a string and is parsed as an integer; when
                                // blank it is taken as a single page, so load-more stops after
                                // page 1.
                                if (!TextUtils.isEmpty(healthBaseBean.data.maxPage)) {
                                    maxPage =Integer.valueOf(healthBaseBean.data.maxPage);
                                } else {
                                    maxPage = 1;
                                }

                                if (mMorePageNumber == 1) {
                                    questionslist.clear();
                                    mAdapter.notifyDataSetChanged();
                                    // Takes over the response's list object; the clear() above
                                    // empties the previous list, which the adapter may still be
                                    // holding, so the adapter is told at once.
                                    questionslist=healthBaseBean.data.list;

                                    // An empty first page replaces the rows and shows tv_null.
                                    if(questionslist.size()>0){
                                        tv_null.setVisibility(View.GONE);
                                        mDataRv.setVisibility(View.VISIBLE);
                                    }else{
                                        tv_null.setVisibility(View.VISIBLE);
                                        mDataRv.setVisibility(View.GONE);
                                    }


                                    mHandler.sendEmptyMessage(Dynamic_Success);
                                } else {
                                    // Only the new page is stored; earlier pages stay in the
                                    // adapter.
                                    questionsmoer=healthBaseBean.data.list;
                                    mHandler.sendEmptyMessage(Dynamic_More);
                                }
                            } else {
                                mHandler.sendEmptyMessage(Dynamic_Fail);
                            }
                        } else {
                            mHandler.sendEmptyMessage(Dynamic_Fail);
                        }



                    }

                    @Override
                    public void callbackString(String s) {

                    }

                    @Override
                    public void onError(Exception e) {
                        // Handled like Fail, so indicators stop and the page counter steps back,
                        // then an error dialog is shown.
                        mHandler.sendEmptyMessage(Dynamic_Error);
                        CordovaUtils.ShowMessageDialog(getActivity(), 1, "获取失败");
                    }
                }),new LoadingDialogImpl(getActivity(), "正在修改"));

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_null:
                // Tapping the empty-state text retries page 1.
                doRequest(userId,"1","1");
                break;
        }

    }
}
