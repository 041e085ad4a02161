/*
 * Shows a paged feed of CardBean posts in a RecyclerView, which sits inside a pull-to-refresh
 * layout and is wrapped by a header/footer adapter. The fragment is the view side of a presenter.
 * initView builds the presenter and the list, initData asks for the first page, and
 * pull-to-refresh, load-more and reaching the list end call back into it with mCurrentGroup and
 * isOnlyMy. The presenter answers through the HomeFragmentView methods: updateListView swaps in
 * new data, and the footer and loading-icon methods show request state. initView must run before
 * any of these callbacks, because each one uses the presenter, list or adapters it creates.
 */
package com.norvobex.FragmentII;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.norvobex.bean.cardlist.CardBean;
import com.norvobex.common.entity.User;
import com.norvobex.protocol.Packet;
import com.norvobex.view.SparrowHomeRefreshViewHolder;
import com.norvobex.view.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import com.norvobex.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.norvobex.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.norvobex.view.endlessrecyclerview.weight.LoadingFooter;

import java.util.ArrayList;

public class SparrowFriendCircleFragment2 extends BaseFragment implements HomeFragmentView, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    public Context mContext;

    /**
     * 微社区recyclerView
     */
    public RecyclerView mRecyclerView;

    public WeiboAdapter mAdapter;

    public TextView mUserNameTextView;

    public Activity mActivity;

    public View mView;

    Button btMyCards;
    Button btMyMessage;

    /**
     * 刷新控件
     */
    private BGARefreshLayout mRefreshLayout;

    /**
     * 适配器
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    /**
     * 需要展示的数据集
     */
    private ArrayList<CardBean> mDatas;

    /**
     * 主页的网络请求类
     */
    private HomeFragmentPresent mHomePresent;

    /**
     * 当前NAV的分组
     */
    private long mCurrentGroup = 0;

    /**
     * 是否从账号页面进入
     */
    private boolean mComeFromAccoutActivity = false;

    /**
     * 是否仅仅查看自己的
     */
    private boolean isOnlyMy = false;
    private static final int SHOW_THRESHOLD = 80;
    private static String TAG = SparrowFriendCircleFragment2.class.getSimpleName();


    /**
     * Scroll listener that asks for the next page. It is only attached in updateListView, so no
     * paging can start before the first data arrives.
     */
    public EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        /**
         * 下一页 Request
         * @param view
         */
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // An empty or missing list has nothing to page after, so no footer is shown and no
            // request is sent.
            if (mDatas == null || mDatas.size() <= 0) {
                return;
            }
            // The footer switches to its loading state before the request goes out. One of the
            // other footer methods moves it out of that state later.
            showLoadFooterView();
            mHomePresent.requestMoreData(mCurrentGroup, isOnlyMy, mContext);
        }
    };

    /**
     * 初始化RecyclerView
     */
    public void initRecyclerView() {
        // Starts with an empty list so the size checks in onLoadNextPage and showLoadFooterView
        // have a list to read before any data comes in.
        mDatas = new ArrayList<>();
        mAdapter = new WeiboAdapter(mDatas, mContext);
        // The wrapper adds the footer row that RecyclerViewStateUtils drives. For that reason the
        // RecyclerView is bound to the wrapper, not to mAdapter.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
    }

    private void initGroupWindows() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void scrollToTop(boolean refreshData) {
        // post queues the refresh on the UI thread's message queue, so it runs after this call
        // returns rather than during the scroll request.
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

    @Override
    public void showOrangeToast(int num) {
        AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(2000);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void hideOrangeToast() {

    }

    @Override
    public void updateListView(ArrayList<CardBean> statuselist) {
        // The listener is removed before it is added, so repeated updates keep it attached only
        // once and one scroll asks for the next page a single time.
        mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // Replaces the list reference so later size checks and footer placement follow the newest
        // data.
        mDatas = statuselist;
        mAdapter.setData(statuselist);
        // Notifies the wrapper because that is the adapter the RecyclerView is bound to.
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();

    }

    @Override
    public void showLoadingIcon() {

    }

    @Override
    public void hideLoadingIcon() {
        // Ends both indicators, because this one callback serves pull-to-refresh and load-more
        // alike.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    @Override
    public void showLoadFooterView() {
        // Passes the current item count, so mDatas must be non-null here; initRecyclerView and
        // updateListView keep it set.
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
    public void setUserName(String userName) {

    }

    @Override
    public void setGroupName(String userName) {
        mUserNameTextView.setText(userName);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reloads with the same group and isOnlyMy values that paging uses.
        mHomePresent.pullToRefreshData(mCurrentGroup, isOnlyMy, mContext);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mHomePresent.requestMoreData(mCurrentGroup, isOnlyMy, mContext);
        // Returning false tells BGARefreshLayout not to show its own load-more state. Paging
        // feedback comes from the RecyclerView footer instead.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.small_circle_layout;
    }

    @Override
    protected void initView() {
        tvTitle.setText("微社区");
        tvRight.setText("发帖");
        mActivity = getActivity();
        mContext = getContext();
        // The presenter gets this fragment as its view and calls the HomeFragmentView methods on
        // it.
        mHomePresent = new HomeFragmentPresentImp(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.weiboRecyclerView);
        mUserNameTextView = (TextView) findViewById(R.id.name);
        btMyCards = (Button) findViewById(R.id.bt_my_cards);
        btMyMessage = (Button) findViewById(R.id.bt_my_message);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        // Registering the delegate routes the layout's refresh and load-more gestures to the two
        // BGARefreshLayout callbacks below.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(getActivity(), true));
        // The RecyclerView must already be found here, since initRecyclerView sets its layout
        // manager and adapter.
        initRecyclerView();
        initGroupWindows();
    }

    @Override
    protected void initData() {
        // Coming from the account page forces the third argument to true. Otherwise it comes from
        // the host activity's "fisrtstart" extra, read with that exact key and false when the
        // extra is absent.
        if (mComeFromAccoutActivity) {
            mHomePresent.firstLoadData(mActivity, isOnlyMy, true);
        } else {
            mHomePresent.firstLoadData(mActivity, isOnlyMy, mActivity.getIntent().getBooleanExtra("fisrtstart", false));
        }
    }

    @Override
    protected void setListener() {
        rvRight.setOnClickListener(this);
        btMyCards.setOnClickListener(this);
        btMyMessage.setOnClickListener(this);
        // rvLeft has no case in onClick, so its clicks reach the default branch.
        rvLeft.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter's timer once the fragment is destroyed.
        mHomePresent.cancelTimer();
    }

    public void onEvent(Packet packet) {

    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: the title's right button opens the posting screen, and the two
        // buttons open the card-box and message screens.
        switch (v.getId()) {
            case R.id.rv_title_right:
                //发帖点击事件
                Intent intent = new Intent(getActivity(), IdeaSwipeActivity.class);
                intent.putExtra("ideaType", "发帖子");
                startActivity(intent);
                break;
            case R.id.bt_my_cards:
                //我的卡盒点击事件
                SparrowMyCardsActivity.start(getContext());
                break;
            case R.id.bt_my_message:
                //消息按钮点击事件
                SparrowMyMessageActivity.start(getContext());
                break;
            default:
                break;
        }
    }



}
