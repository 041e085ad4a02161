/*
 * Shows the user's questions as a paged list with pull-to-refresh and load-more. doRequest sends a
 * SparrowMyQuestionRequest for a page; its callback fills questionslist or questionsmoer, then
 * posts a message to mHandler. The handler sets or appends the adapter data and ends the refresh
 * or loading state. mMorePageNumber is shared between these steps: a refresh resets it to 1, a
 * load-more increments it, and a failure steps it back. maxPage from the response stops load-more
 * past the last page. Tapping a row opens its detail screen, and tapping the empty-state view asks
 * for page 1 again.
 */
package com.norvobex.FragmentII;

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

public class NewPreliminaryFragment extends BaseFragment implements View.OnClickListener,
        BGAOnItemChildClickListener, BGAOnItemChildLongClickListener,
        BGAOnRVItemClickListener, BGAOnRVItemLongClickListener , BGARefreshLayout.BGARefreshLayoutDelegate{

    private RecyclerView mDataRv;
    private BGARefreshLayout mRefreshLayout;

    private NewPreliminaryAdapter mAdapter;
    /**
     * The page number last requested; the callback treats 1 as a first-page load and any larger
     * value as appended data.
     */
    private int mMorePageNumber = 1;

    private String username;
    private TextView tv_null;
    /**
     * Stays 0 until a successful response sets it, and caps the page number in
     * onBGARefreshLayoutBeginLoadingMore.
     */
    private int maxPage;
    private String userId;
    /**
     * Set by the callback to the response list, then read by the handler on Dynamic_Success.
     */
    private List<AlreadyReplyBean> questionslist = new ArrayList<>();
    /**
     * Holds the last extra page until the handler appends it on Dynamic_More.
     */
    private List<AlreadyReplyBean> questionsmoer = new ArrayList<>();
    /**
     * Message codes for mHandler; Fail and Error take the same branch.
     */
    public static final int Dynamic_Success = 6;
    public static final int Dynamic_More = 9;
    public static final int Dynamic_Fail = 7;
    public static final int Dynamic_Error = 8;


    /**
     * Network callbacks post here so list changes and refresh-state endings run on the main
     * thread; Fail and Error end both the refresh and the loading-more state and step a page
     * counter advanced by load-more back, so that page is asked for again.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case Dynamic_Success://第一次加载请求
                    mRefreshLayout.endRefreshing();
                    mAdapter.setData(questionslist);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    mAdapter.addMoreData(questionsmoer);
                    break;
                case Dynamic_Fail:
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (mMorePageNumber > 1) {
                        mMorePageNumber--;
                    }
                    break;
            }
        }
    };
    @Override
    protected int getLayoutId() {


        return R.layout.fragment_recyclerview_refresh;
    }

    @Override
    protected void initView() {
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        tv_null = (TextView) findViewById(R.id.tv_null);
        username = SharedPreferencesUtil.getInstance(getContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getContext()).getUserId();
        // Hides header views of the base fragment, so only the list and the empty view are shown.
        main_my.setVisibility(View.GONE);
        Re_topsearch.setVisibility(View.GONE);
        Relayout_titleact.setVisibility(View.GONE);
        // Asks for page 1 with type "0", the same call that refresh and the empty-view tap make.
        doRequest(userId, "1", "0");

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
        // The refresh header comes from SparrowHomeRefreshViewHolder; the delegate set above gets
        // the refresh and load-more events.
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(getContext(), true));
        mDataRv.addItemDecoration(new Divider(getActivity()));
        mDataRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(mAdapter);

    }

    @Override
    protected void lazyLoad() {
    }



    public void onEvent(Packet event) {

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
        Log.e("TAG","============================点击列表");
        // The bean at the tapped position goes to the detail activity as a Serializable extra,
        // with type "0".
        AlreadyReplyBean alreadyReplyBean = mAdapter.getItem(position);
        Intent it = new Intent();
        it.setClass(getActivity(), SparrowDetailsProblemActivity.class);
        it.putExtra("type","0");
        Bundle bundle=new Bundle();
        bundle.putSerializable("alreadyReplyBean",alreadyReplyBean);
        it.putExtras(bundle);
        startActivity(it);
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {

        // Returning true marks the long press as handled, though it has no other effect.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout ) {

        // Resetting the page first makes the callback take the first-page branch and replace the
        // rows.
        mMorePageNumber = 1;
        doRequest(userId, "1", "0");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The counter goes up before the check; for example, with maxPage 3 a load-more from page
        // 3 makes it 4, which ends loading with no request.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            doRequest(userId, mMorePageNumber + "", "0");
        }
        return false;
    }

    /**
     * 我的问题
     *
     * @param doctorId
     * @param currentPage 当前第几页
     * @param type
     */
    private void doRequest(String doctorId, final String currentPage, String type) {

        // currentPage is passed as a string; the callback reads mMorePageNumber, not currentPage,
        // to choose the branch.
        RequestManager.getInstance().sendRequest(new SparrowMyQuestionRequest(doctorId + "", currentPage, type).withResponse(HealthQuestionBean.class, new AppCallback<HealthQuestionBean>() {
            @Override
            public void callback(HealthQuestionBean healthBaseBean) {

                // Code "0" with a list is the success path; an empty list counts as failure except
                // on page 1, where it replaces the rows and shows the empty view.
                if ("0".equals(healthBaseBean.code)) {
                    // Page 1 is accepted even with an empty list, so the empty view can appear; a
                    // null list, or an empty later page, counts as a failure.
                    if (healthBaseBean.data.list != null && (healthBaseBean.data.list.size() > 0 || mMorePageNumber == 1)) {
                        if (!TextUtils.isEmpty(healthBaseBean.data.maxPage)) {
                            // An empty maxPage is taken as a single page, so a later load-more
                            // ends at once.
                            maxPage = Integer.valueOf(healthBaseBean.data.maxPage);
                        } else {
                            maxPage = 1;
                        }
                        if (mMorePageNumber == 1) {
                            questionslist.clear();
                            // The adapter is told to redraw before the new list is set, while the
                            // handler still has to apply that list.
                            mAdapter.notifyDataSetChanged();
                            List<AlreadyReplyBean> list = healthBaseBean.data.list;
                            questionslist=list;
                            // The empty view and the list swap visibility here, before the handler
                            // runs.
                            if (questionslist.size()>0){
                                tv_null.setVisibility(View.GONE);
                                mDataRv.setVisibility(View.VISIBLE);
                            }else {
                                tv_null.setVisibility(View.VISIBLE);
                                mDataRv.setVisibility(View.GONE);
                            }
                            mHandler.sendEmptyMessage(Dynamic_Success);

                        } else {
                            List<AlreadyReplyBean> list = healthBaseBean.data.list;
                            // The extra page is stored but not merged into questionslist; the
                            // adapter appends it.
                            questionsmoer=list;
                            mHandler.sendEmptyMessage(Dynamic_More);
                        }

                    } else {

                        // For example, an empty page 3 sends Fail, and the handler steps the
                        // counter back to 2, so the next load-more asks for page 3 again.
                        mHandler.sendEmptyMessage(Dynamic_Fail);
                    }

                } else {
                    // Any code other than "0" is handled the same way as an empty later page.
                    mHandler.sendEmptyMessage(Dynamic_Fail);
                }


            }

            @Override
            public void callbackString(String resultCode) {

            }

            @Override
            public void onError(Exception error) {
                mHandler.sendEmptyMessage(Dynamic_Error);
                // An error also shows a dialog; the posted Error message ends the indicators.
                CordovaUtils.ShowMessageDialog(getActivity(), 1, "获取失败");
            }
        }), new LoadingDialogImpl(getActivity(), "正在修改"));
    }

    @Override
    public void onClick(View view) {
        // Only the empty-state view is registered here, so a tap on it reloads page 1 without
        // resetting mMorePageNumber.
        switch (view.getId()){
            case  R.id.tv_null:
                doRequest(userId, "1", "0");
                break;
        }
    }
}
