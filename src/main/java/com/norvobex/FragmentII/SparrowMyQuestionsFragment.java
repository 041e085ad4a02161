/*
 * Shows the stored user's own questions in a paged list with pull-to-refresh and load-more, and
 * opens a detail screen or the ask-a-question screen from it. Every load goes through doRequest,
 * whose network callback stores the returned page in questionslist (page 1) or questionsmoer
 * (later pages) and posts a code to handler. The handler then ends the refresh or load-more
 * animation and hands the stored list to the adapter. mMorePageNumber is the shared page cursor:
 * refresh, resume, the retry text and the first view build reset it to 1, load-more moves it
 * forward and a failure moves it back.
 */
package com.norvobex.FragmentII;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.SparrowDetailsProblemActivity;
import com.norvobex.activity.activity_II.adapter.SparrowPostQuestionsActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.AlreadyReplyBean;
import com.norvobex.bean.HealthQuestionBean;
import com.norvobex.bean.VideoBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowUsermyQuestionRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh-layout delegate, row click and long-click listener and button click
 * listener, so every user action arrives at a method of this class.
 */
public class SparrowMyQuestionsFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, View.OnClickListener {
    private MyQuestionsAdapter mAdapter;
    private BGARefreshLayout mRefreshLayout;
    private Context context;
    protected SiXinApplication mApp;
    protected String TAG;
    private RecyclerView mDataRv;
    protected View mContentView;
    private Button main_btn_quest;
    private TextView tv_null;
    private String username, userId;
    private VideoBean video;
    private int mNewPageNumber = 1;
    private List<VideoBean> list = new ArrayList<>();
    /**
     * Holds the first page from the latest page-1 reply; the callback writes it and the handler
     * passes it to the adapter.
     */
    private List<AlreadyReplyBean> questionslist = new ArrayList<>();
    /**
     * Holds only the most recent later page, which the handler appends.
     */
    private List<AlreadyReplyBean> questionsmoer = new ArrayList<>();
    /**
     * Page last asked for, starting at 1; the callback reads it to choose between replacing the
     * list (1) and appending (anything higher).
     */
    private int mMorePageNumber = 1;
    /**
     * Page count from the last non-empty reply, 1 when the server sends none; load-more stops once
     * mMorePageNumber passes it.
     */
    private int maxPage;
    /**
     * Message codes posted to handler by the request callback; the handler acts on
     * Dynamic_Success, Dynamic_Fail, Dynamic_Error and Dynamic_More.
     */
    public static final int Dynamic_Success = 1;
    public static final int Dynamic_Fail = 2;
    public static final int Dynamic_Error = 3;
    public static final int Dynamic_More = 4;
    public static final int isok = 5;
    public static final int Reply_Success = 6;
    public static final int Reply_Fail = 7;
    public static final int Reply_Error = 8;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TAG = getClass().getSimpleName();
        mApp = SiXinApplication.getIns();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user and reloads page 1 each time the fragment comes back to the
        // foreground, so the list reflects changes made while another screen was on top.
        username = SharedPreferencesUtil.getInstance(getContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getContext()).getUserId();
        mMorePageNumber = 1;
        doRequest("1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        // The inflated view outlives its view lifecycle; before it is returned again it must leave
        // its old parent, because a view that still has a parent cannot be added to a new one.
        if (mContentView == null) {
            initView(savedInstanceState);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recyclerview_refresh_myquestion);
        mRefreshLayout = (BGARefreshLayout) getViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) getViewById(R.id.rv_recyclerview_data);
        main_btn_quest = (Button) getViewById(R.id.main_btn_quest);
        main_btn_quest.setOnClickListener(this);
        tv_null = (TextView) getViewById(R.id.tv_null);
        tv_null.setOnClickListener(this);
        mAdapter = new MyQuestionsAdapter(mDataRv, getActivity());
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnRVItemLongClickListener(this);
        mRefreshLayout.setDelegate(this);

        // 设置下拉刷新和上拉加载更多的风格
        BGARefreshViewHolder refreshViewHolder = new SparrowHomeRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mDataRv.addItemDecoration(new Divider(getActivity()));
        mDataRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mDataRv.setAdapter(mAdapter);
        // The user id is read here so the first request below already has it.
        username = SharedPreferencesUtil.getInstance(getContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getContext()).getUserId();
        mMorePageNumber = 1;
        doRequest("1");
    }


    /**
     * 设置内容显示视图
     *
     * @param layoutResID
     */
    protected void setContentView(@LayoutRes int layoutResID) {
        // Inflating with a null root attaches nothing and drops the root's layout params; the view
        // is only stored, and onCreateView returns it.
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
    }


    @Override
    public void onRVItemClick(ViewGroup viewGroup, View itemView, int position) {
        // The position indexes the adapter's current data, page 1 plus any appended pages; the
        // bean goes whole as a Serializable extra along with type "1".
        AlreadyReplyBean already = mAdapter.getItem(position);
        Intent it = new Intent();
        it.setClass(getActivity(), SparrowDetailsProblemActivity.class);
        it.putExtra("type", "1");
        Bundle bundle = new Bundle();
        bundle.putSerializable("alreadyReplyBean", already);//传送的具体的列表
        it.putExtras(bundle);
        startActivity(it);
    }

    //发起请求返回的界面更新
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The handler uses the looper of the thread that created the fragment, so list and
            // refresh-layout updates posted from the network callback run there.
            switch (msg.what) {
                case Dynamic_Success:
                    //更新列表
                    mRefreshLayout.endRefreshing();
                    // Replaces everything the adapter showed with the first page, then scrolls
                    // back to the top.
                    mAdapter.setData(questionslist);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    // A failed load-more steps the page back, so that page is asked for again.
                    if (mMorePageNumber > 1) {
                        mMorePageNumber--;
                    }
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    // Appends only the newest page; earlier pages are already in the adapter.
                    mAdapter.addMoreData(questionsmoer);
                    break;

            }
            // Returning false lets the Handler's own handleMessage run as well after this
            // callback.
            return false;
        }
    });

    /**
     * 问题列表
     */
    private void doRequest(String currentPage) {
        // The callback never sees currentPage and decides between replacing and appending from
        // mMorePageNumber, so callers must set mMorePageNumber before calling.
        RequestManager.getInstance().sendRequest(new SparrowUsermyQuestionRequest(userId, currentPage).withResponse(HealthQuestionBean.class, new AppCallback<HealthQuestionBean>() {
            @Override
            public void callback(HealthQuestionBean healthBaseBean) {
                //发送请求问题列表 数据返回位置
                if ("0".equals(healthBaseBean.code)) {
                    if (healthBaseBean.data.list != null && healthBaseBean.data.list.size() > 0) {
                        if (!TextUtils.isEmpty(healthBaseBean.data.maxPage)) {
                            // maxPage arrives as text, for example "3" gives 3; a blank value is
                            // taken as a single page.
                            maxPage = Integer.valueOf(healthBaseBean.data.maxPage);
                        } else {
                            maxPage = 1;
                        }
                        if (mMorePageNumber == 1) {
                            // The old list is cleared and the adapter told before the field is
                            // pointed at the reply's list.
                            questionslist.clear();
                            mAdapter.notifyDataSetChanged();
                            questionslist = healthBaseBean.data.list;
                            if (questionslist.size() > 0) {
                                tv_null.setVisibility(View.GONE);
                                mDataRv.setVisibility(View.VISIBLE);
                            } else {
                                tv_null.setVisibility(View.VISIBLE);
                                mDataRv.setVisibility(View.GONE);
                            }
                            handler.sendEmptyMessage(Dynamic_Success);
                        } else {
                            questionsmoer = healthBaseBean.data.list;
                            handler.sendEmptyMessage(Dynamic_More);
                        }

                    } else {
                        // A null or empty list shows tv_null in place of the list and is posted as
                        // a failure, which also steps a load-more page back.
                        tv_null.setVisibility(View.VISIBLE);
                        mDataRv.setVisibility(View.GONE);
                        handler.sendEmptyMessage(Dynamic_Fail);
                    }
                } else {
                    handler.sendEmptyMessage(Dynamic_Fail);
                }
            }

            @Override
            public void callbackString(String message) {
                // String replies are only logged; the refresh animation is not ended here.
                Log.e("TAG", "问题列表" + message);
            }

            @Override
            public void onError(Exception e) {
                handler.sendEmptyMessage(Dynamic_Error);
                // Shows a dialog; the list is left as it was and the handler steps a load-more
                // page back.
                CordovaUtils.ShowMessageDialog(getActivity(), 1, "获取失败");

            }
        }));
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup viewGroup, View view, int position) {
        // Returning true marks the long press as handled; nothing else is done with it.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down always restarts from page 1, so a successful reply replaces the list.
        mMorePageNumber = 1;
        doRequest("1");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The cursor moves first: with maxPage 3 and page 3 shown it becomes 4, which is past the
        // last page, so the animation ends and no request is sent. The cursor stays past maxPage
        // until something resets it to 1.
        mMorePageNumber++;
        if (mMorePageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
        } else {
            doRequest(mMorePageNumber + "");
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <VT extends View> VT getViewById(@IdRes int id) {
        // Unchecked cast to whatever type the caller assigns to, so a mismatch fails with
        // ClassCastException at the call site. It needs mContentView and only works after
        // setContentView.
        return (VT) mContentView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_null:
                //重新获取网络数据
                mMorePageNumber = 1;
                doRequest("1");
                break;
            case R.id.main_btn_quest:
                //预约问题
                Intent itt = new Intent();
                itt.setClass(getActivity(), SparrowPostQuestionsActivity.class);
                itt.putExtra("doctorId", "");
                itt.putExtra("appointDoctor", "0");
                startActivity(itt);
                break;
        }
    }
}
