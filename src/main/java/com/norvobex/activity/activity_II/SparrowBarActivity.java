/*
 * Shows a pull-to-refresh, endlessly scrolling card feed under a title bar. Every load goes to a
 * HomeFragmentPresent, which answers through the HomeFragmentView methods. The TitleActivity hooks
 * run in a set order: findViewId inflates the layout, initView binds views and builds the
 * presenter and adapter chain, initData starts the first load, and setListener wires clicks.
 * initData depends on initView having created mHomePresent. Pull-down refresh, the layout's
 * load-more and the scroll listener's end-of-list callback all send the same mCurrentGroup and
 * isOnlyMy. Results arrive in updateListView, and the footer and loading methods turn presenter
 * states into footer or refresh-layout changes.
 */
package com.norvobex.activity.activity_II;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.Patientcircle.card.adapter.WeiboAdapter;
import com.norvobex.Patientcircle.card.fragment.SparrowMyCardsActivity;
import com.norvobex.Patientcircle.card.fragment.SparrowMyMessageActivity;
import com.norvobex.Patientcircle.card.presenter.HomeFragmentPresent;
import com.norvobex.Patientcircle.card.presenter.impl.HomeFragmentPresentImp;
import com.norvobex.Patientcircle.card.view.HomeFragmentView;
import com.norvobex.Patientcircle.post.idea.IdeaSwipeActivity;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.common.entity.User;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.norvobex.view.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import com.norvobex.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.norvobex.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.norvobex.view.endlessrecyclerview.weight.LoadingFooter;

import java.util.ArrayList;

public class SparrowBarActivity extends TitleActivity implements HomeFragmentView,
        BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    private static final int SHOW_THRESHOLD = 80;
    public TextView mUserNameTextView;
    public Activity mActivity;
    public Context mContext;
    public View mView;
    public WeiboAdapter mAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Fires when the list is scrolled to its end. With no cards loaded yet nothing is requested;
     * otherwise the Loading footer is shown before the presenter is asked for the next page.
     */
    public EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            if (mDatas == null || mDatas.size() <= 0) {
                return;
            }
            // hideFooterView, showEndFooterView and showErrorFooterView are the view methods that
            // can replace this Loading state.
            showLoadFooterView();
            mHomePresent.requestMoreData(mCurrentGroup, isOnlyMy, mContext);
        }
    };
    Button btMyCards;
    Button btMyMessage;

    private HomeFragmentPresent mHomePresent;
    private BGARefreshLayout mRefreshLayout;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private ArrayList<CardBean> mDatas;
    /**
     * Group id passed unchanged to every presenter request; nothing in this class reassigns it, so
     * it stays 0.
     */
    private long mCurrentGroup = 0;
    /**
     * Not set to true anywhere in this class, so initData takes the branch that reads the intent
     * extra.
     */
    private boolean mComeFromAccoutActivity = false;
    private boolean isOnlyMy = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
     * context, to startActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowBarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        // Inflated with the application context and attached through TitleActivity.addView; the
        // child views are looked up afterwards in initView.
        View view = View.inflate(getApplicationContext(), R.layout.small_circle_layout, null);
        addView(view);
        SiXinApplication.getIns().addActivity(this);
    }

    /**
     * Starts with an empty card list and wraps WeiboAdapter in HeaderAndFooterRecyclerViewAdapter
     * so a footer can sit below the cards. Needs mRecyclerView and mContext, which initView
     * assigns before calling this.
     */
    public void initRecyclerView() {
        mDatas = new ArrayList<>();
        mAdapter = new WeiboAdapter(mDatas, mContext);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        // Stable ids must be set before the adapter is attached to the RecyclerView, because
        // RecyclerView throws if they change once the adapter has observers.
        mHeaderAndFooterRecyclerViewAdapter.setHasStableIds(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
    }

    private void initGroupWindows() {
    }

    @Override
    protected void initView() {
        tvTitle.setText("微社区");
        tvRight.setText("发帖");
        mActivity = this;
        mContext = this;
        // The presenter gets this activity as its HomeFragmentView and must exist before initData
        // and any refresh callback uses it.
        mHomePresent = new HomeFragmentPresentImp(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.weiboRecyclerView);
        mUserNameTextView = ((TextView) findViewById(R.id.name));
        btMyCards = (Button) findViewById(R.id.bt_my_cards);
        btMyMessage = (Button) findViewById(R.id.bt_my_message);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        // Routes BGARefreshLayout's begin-refreshing and begin-loading-more callbacks to this
        // activity.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(this, true));

        initRecyclerView();
        initGroupWindows();
    }

    @Override
    protected void initData() {
        // Coming from the account screen forces the third firstLoadData argument to true.
        // Otherwise it comes from the "fisrtstart" intent extra, which defaults to false when
        // absent.
        if (mComeFromAccoutActivity){
            mHomePresent.firstLoadData(mActivity, isOnlyMy, true);
        }else {
            mHomePresent.firstLoadData(mActivity, isOnlyMy, mActivity.getIntent().getBooleanExtra("fisrtstart", false));
        }
    }

    @Override
    protected void setListener() {
        rvRight.setOnClickListener(this);
        btMyCards.setOnClickListener(this);
        btMyMessage.setOnClickListener(this);
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The left title button closes the screen and the right one opens IdeaSwipeActivity with
        // an "ideaType" extra. The two bottom buttons open their own start() screens.
        switch (v.getId()) {
            case R.id.rv_title_left:
                finish();
                break;
            case R.id.rv_title_right:
                Intent intent = new Intent(this, IdeaSwipeActivity.class);
                intent.putExtra("ideaType", "发帖子");
                startActivity(intent);
                break;
            case R.id.bt_my_cards:
                SparrowMyCardsActivity.start(this);
                break;
            case R.id.bt_my_message:
                SparrowMyMessageActivity.start(this);
                break;
            default:

                break;
        }
    }

    /**
     * Each call attaches mOnScrollListener after removing any earlier registration, so it is
     * registered only once and a scroll to the end sends one request.
     */
    @Override
    public void updateListView(ArrayList<CardBean> statuselist) {
        //滑动事件监听
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // mDatas takes the presenter's list, so the empty check in the scroll listener and the
        // footer position in showLoadFooterView use the loaded count.
        mDatas = statuselist;
        mAdapter.setData(statuselist);
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }

    //刷新事件
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mHomePresent.pullToRefreshData(mCurrentGroup, isOnlyMy, mContext);
    }

    //上拉加载更多事件
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Sends the same next-page request as the scroll listener; the false return value goes
        // back to BGARefreshLayout.
        mHomePresent.requestMoreData(mCurrentGroup, isOnlyMy, mContext);
        return false;
    }

    @Override
    public void showLoadingIcon() {

    }

    @Override
    public void hideLoadingIcon() {
        // Ends both the pull-down and the load-more animation, so one call covers whichever of the
        // two was running.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    @Override
    public void showLoadFooterView() {
        // Passes the current card count so the helper can place the Loading footer after the last
        // card. mDatas is non-null from initRecyclerView onward.
        RecyclerViewStateUtils.setFooterViewState(mActivity, mRecyclerView, mDatas.size(), LoadingFooter.State.Loading, null);
    }

    @Override
    public void hideFooterView() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }

    @Override
    public void showEndFooterView() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.TheEnd);
    }

    @Override
    public void showErrorFooterView() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.NetWorkError);
    }

    @Override
    public void setGroupName(String userName) {

    }

    @Override
    public void setUserName(String userName) {

    }

    @Override
    public void scrollToTop(boolean refreshData) {
        // Scrolls first; the refresh request is posted to the view's message queue so it runs
        // after the current frame's work.
        mRecyclerView.scrollToPosition(0);

        if (refreshData) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mHomePresent.pullToRefreshData(mCurrentGroup, isOnlyMy, mContext);
                }
            });
        }
    }

    @Override
    public void setCurrentUser(User user) {

    }

    @Override
    public void showOrangeToast(int num) {

    }

    @Override
    public void hideOrangeToast() {

    }

    @Override
    public void showRecyclerView() {

    }

    @Override
    public void hideRecyclerView() {

    }

    @Override
    public void showEmptyBackground(String text) {

    }

    @Override
    public void hideEmptyBackground() {

    }

    @Override
    public void popWindowsDestory() {

    }
}
