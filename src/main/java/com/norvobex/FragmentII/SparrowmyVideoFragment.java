/*
 * Shows the logged-in user's own posts in a two-column staggered grid with pull-to-refresh and
 * paged load-more. It also opens a detail screen for a tapped post. Network callbacks write their
 * results into the shared fields list, maxPage and video, then post a message code to handler. The
 * handler applies the result on the thread that created the fragment: it fills or appends the
 * adapter, ends the refresh indicators, or starts the video, image or article activity.
 * mNewPageNumber is the one page counter that refresh, load-more, onResume and the handler all
 * read and change. n remembers the last tapped position so onResume can re-fetch that post and
 * swap it into the grid.
 */
package com.norvobex.FragmentII;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.MyImagePlayerActivity;
import com.norvobex.activity.activity_II.adapter.MyVideoPlayerActivity;
import com.norvobex.activity.activity_II.adapter.SparrowArticleInforActivity;
import com.norvobex.adapter.StaggeredRecyclerViewAdapter;
import com.norvobex.bean.BaseVideoBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.VideoBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.DynamicInforRequest;
import com.norvobex.net.Request.SparrowdArticleRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SparrowmyVideoFragment extends BaseFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener,
        BGAOnRVItemLongClickListener, View.OnClickListener {
    private BGARefreshLayout mRefreshLayout;
    private TextView tv_null;
    private Button main_btn_quest;
    private String username,userId;
    /**
     * One-based page number of the latest list request. Load-more raises it, refresh and onResume
     * reset it to 1, and the handler lowers it again when a request fails. The response callback
     * checks it to choose between replacing the list and appending to it.
     */
    private  int mNewPageNumber = 1;
    /**
     * Last page count reported by the server, overwritten on each successful list response. It
     * stays 0 until the first success, so an early load-more raises the counter to 2, finds 2 > 0
     * and ends at once.
     */
    private int maxPage ;
    /**
     * The six constants are the message codes that the request callbacks send to handler; each
     * selects one case in handleMessage.
     */
    public static final int Dynamic_Success = 1;
    public static final int Dynamic_Fail = 2;
    public static final int Dynamic_Error = 3;
    public static final int Dynamic_More = 4;
    public static final int isok = 5;
    public static final int ischek = 6;
    private   RecyclerView mDataRv;
    private   StaggeredRecyclerViewAdapter mAdapter;
    /**
     * Detail of the post most recently fetched by id. It is written in a request callback and read
     * by the isok and ischek cases of handler.
     */
    private VideoBean video;
    /**
     * Holds only the most recent page from the server, not the whole grid. Each response replaces
     * the reference, and the handler passes it to addNewData or addMoreData.
     */
    private List<VideoBean> list=new ArrayList<>();
    /**
     * Adapter position of the last tapped post, or -1 until a tap happens. It is never reset, so
     * every later onResume re-fetches that position.
     */
    private int n =-1;
    @Override
    public void onResume() {
        super.onResume();
            username= SharedPreferencesUtil.getInstance(getContext()).getLoginName();
            userId=SharedPreferencesUtil.getInstance(getContext()).getUserId();
            // A reload needs both the global user id and the stored login name. With no user id,
            // the grid is emptied and the login prompt and button are shown.
            if (!TextUtils.isEmpty(ConsUtil.user_id)) {
                if (!TextUtils.isEmpty(username)) {
                    // The counter is reset before the request so that the callback treats the
                    // response as a first page and replaces the list instead of appending to it.
                    mNewPageNumber = 1;
                    doRequest("1");
                }
            }else{
            if (mAdapter != null) {
                mAdapter.clear();// 清空列表
            }
            tv_null.setText("请登录账号");
            tv_null.setVisibility(View.VISIBLE);
            main_btn_quest.setVisibility(View.VISIBLE);
        }
            // n is set only by a tap, which needs the adapter, so mAdapter is not dereferenced
            // while n is -1. The range check skips the re-fetch when the list has since become
            // shorter than position n.
            if (n!=-1&&mAdapter.getItemCount()>(n )) {
                video = mAdapter.getItem(n);
                doRequeschenk(video.id, "0",userId);
            }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview_refresh_new;
    }
    @Override
    protected void initView() {
        main_my.setVisibility(View.GONE);
        Re_topsearch.setVisibility(View.GONE);
        Relayout_titleact.setVisibility(View.GONE);
        rl_title.setVisibility(View.GONE);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        tv_null=(TextView)findViewById(R.id.tv_null);
        main_btn_quest=(Button)findViewById(R.id.main_btn_quest);
        username= SharedPreferencesUtil.getInstance(getContext()).getLoginName();
        userId=SharedPreferencesUtil.getInstance(getContext()).getUserId();
        // Pull-down refresh is allowed only while the first attached child's top edge is at or
        // below the list's top. For example, a top of -40 after scrolling disables it, and 0
        // enables it. With no children, offsetY stays 0 and refresh stays enabled.
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offsetY=0;
                //获取到第一个可视的view
                View firstVisibleView= null;
                if (recyclerView!=null&&recyclerView.getChildCount()!=0) {
                    firstVisibleView = recyclerView.getChildAt(0);
                    offsetY = firstVisibleView.getTop();
                }
                //如果是第一个view,判断有没有偏移量
                mRefreshLayout.setPullDownRefreshEnable( offsetY>=0);
            }
        });
       // Same login check as onResume. Here the page counter keeps its initial value 1 and the
       // empty-text view's visibility is not changed.
       if (!TextUtils.isEmpty(ConsUtil.user_id)) {
           if (!TextUtils.isEmpty(username)) {
               doRequest("1");
           }
       }else{
           if (mAdapter != null) {
               mAdapter.clear();// 清空列表
           }
           tv_null.setText("请登录账号");
           main_btn_quest.setVisibility(View.VISIBLE);
       }

    }
    @Override
    protected void initData() {
    }
    @Override
    protected void setListener() {
        // The adapter is created here, so handler cases and callbacks that touch mAdapter rely on
        // setListener having run first.
        mAdapter = new StaggeredRecyclerViewAdapter(mDataRv, getActivity());
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnRVItemLongClickListener(this);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(getActivity(), true));
        mDataRv.addItemDecoration(new Divider(getActivity()));
        // Two columns stacked vertically; items of different heights fill whichever column is
        // shorter.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(layoutManager);
        mDataRv.setAdapter(mAdapter);
        tv_null.setOnClickListener(this);
        main_btn_quest.setOnClickListener(this);

    }

    @Override
    protected void lazyLoad() {

    }

    public void onEvent(Packet event) {

    }
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The tap is handled only when islogin() returns true. The position is stored in n before
        // any request so that onResume and the ischek case can find the item later.
        if (islogin()){
            n=position;
        VideoBean videoBean = mAdapter.getItem(position);
       // A post already marked deleted ("1") in the cached list item gets a message and no
       // request. An empty or other isDel value goes on to fetch the post's current detail.
       if (!TextUtils.isEmpty(videoBean.isDel)){
           if (videoBean.isDel.equals("1")){
               CordovaUtils.ShowMessageDialog(getActivity(),1,"该视频已经删除");
           }else {
               doRequestcollect(videoBean.id, "0",userId);
           }
       }else {
           doRequestcollect(videoBean.id, "0",userId);
       }

        }
    }

    /**
     * Fetches one post's detail by id. Result code "0" with data stores the post in video and
     * posts isok, which opens the matching screen. Any other code, or missing data, shows the
     * server's message. Network errors are ignored.
     */
    private void doRequestcollect(String dynamicId,String type,String userId) {
        RequestManager.getInstance().sendRequest(new DynamicInforRequest(dynamicId,type,userId)
                .withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {
                    @Override
                    public void callback(BaseVideoBean healthBaseBean) {
                        if ("0".equals(healthBaseBean.code)) {
                            if (healthBaseBean.data!=null) {
                                video = healthBaseBean.data;
                                handler.sendEmptyMessage(isok);
                            }else {
                                CordovaUtils.ShowMessageDialog(getActivity(),1,healthBaseBean.message);
                            }
                        }else {
                            CordovaUtils.ShowMessageDialog(getActivity(),1,healthBaseBean.message);
                        }
                    }
                    @Override
                    public void callbackString(String s) {
                        Log.e("TAG",s);
                    }
                    @Override
                    public void onError(Exception e) {

                    }
                }), new LoadingDialogImpl(getActivity(), "正在加载"));

    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true consumes the long press, so nothing else reacts to it.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down always restarts from page 1. Without a user id the indicator is stopped at
        // once instead of waiting for a request.
        mNewPageNumber = 1;
        //如果没有登录账号，则停止刷新
        if (!TextUtils.isEmpty(ConsUtil.user_id)) {
            doRequest(mNewPageNumber+"");
        } else {
            refreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The counter is raised before the bound check. With maxPage 3 while on page 3, it becomes
        // 4, 4 > 3, and loading ends without a request. In that case the counter is not lowered
        // again.
        mNewPageNumber++;
        if (mNewPageNumber>maxPage){
            mRefreshLayout.endLoadingMore();
        }else {
            //如果没有登录账号，则停止加载
            if (!TextUtils.isEmpty(ConsUtil.user_id)) {
                doRequest(mNewPageNumber+"");
            } else {
                mRefreshLayout.endLoadingMore();
            }
        }
        return false;
    }

    /**
     * Requests one page of the user's posts by login name. The response is routed on
     * mNewPageNumber as it stands when the callback runs, not on the pageNumber argument.
     */
    private void doRequest(String pageNumber) {
        RequestManager.getInstance().sendRequest(new SparrowdArticleRequest(username,"0",pageNumber)
                .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean healthBaseBean) {
                        if ("0".equals(healthBaseBean.code)) {
                            // maxPage is updated on every success, so a server change in the page
                            // count takes effect at the next load-more.
                            maxPage=healthBaseBean.data.maxPage;
                            //如果加载第一页才刷新列表数据
                            if (mNewPageNumber==1) {
                                list.clear();
                                mAdapter.clear();// 清空列表
                                // The response list replaces the field. An empty first page shows
                                // the empty-state text and hides the grid; a non-empty one does
                                // the reverse.
                                list = healthBaseBean.data.list;
                                if (list.size() > 0) {
                                    tv_null.setVisibility(View.GONE);
                                    mDataRv.setVisibility(View.VISIBLE);
                                } else {
                                    tv_null.setVisibility(View.VISIBLE);
                                    mDataRv.setVisibility(View.GONE);
                                }
                                handler.sendEmptyMessage(Dynamic_Success);
                            }else {
                                // Later pages only replace the field. The Dynamic_More case
                                // appends them to the adapter.
                                list = healthBaseBean.data.list;
                                handler.sendEmptyMessage(Dynamic_More);
                            }
                        } else {
                            // Failure and error both stop the refresh and load-more indicators
                            // and step back a page counter advanced by load-more. The list
                            // already shown stays unchanged.
                            handler.sendEmptyMessage(Dynamic_Fail);
                            CordovaUtils.ShowMessageDialog(mActivity,1,healthBaseBean.message);
                        }
                    }
                    @Override
                    public void callbackString(String s) {
                        Log.e("TAG","头条列表"+s);
                    }
                    @Override
                    public void onError(Exception e) {
                        // A transport error goes down the same recovery path as a failure code,
                        // but no dialog is shown.
                        handler.sendEmptyMessage(Dynamic_Error);
                    }
                }), new LoadingDialogImpl(getActivity(), "正在修改"));
    }

    /**
     * Same request and callback as doRequest, but shown with LoadingDialogImpls. It is used by the
     * empty-state tap. It does not reset mNewPageNumber, so the response counts as a fresh first
     * page only while the counter is 1.
     */
    private void doRequestloading(String pageNumber) {
        RequestManager.getInstance().sendRequest(new SparrowdArticleRequest(username,"0",pageNumber)
                .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean healthBaseBean) {
                        if ("0".equals(healthBaseBean.code)) {
                            maxPage=healthBaseBean.data.maxPage;
                            //如果加载第一页才刷新列表数据
                            if (mNewPageNumber==1) {
                                list.clear();
                                mAdapter.clear();// 清空列表
                                list = healthBaseBean.data.list;
                                if (list.size() > 0) {
                                    tv_null.setVisibility(View.GONE);
                                    mDataRv.setVisibility(View.VISIBLE);
                                } else {
                                    tv_null.setVisibility(View.VISIBLE);
                                    mDataRv.setVisibility(View.GONE);
                                }
                                handler.sendEmptyMessage(Dynamic_Success);
                            }else {
                                list = healthBaseBean.data.list;
                                handler.sendEmptyMessage(Dynamic_More);
                            }
                        } else {
                            handler.sendEmptyMessage(Dynamic_Fail);
                            CordovaUtils.ShowMessageDialog(mActivity,1,healthBaseBean.message);
                        }
                    }
                    @Override
                    public void callbackString(String s) {
                        Log.e("TAG","头条列表"+s);
                    }
                    @Override
                    public void onError(Exception e) {
                        handler.sendEmptyMessage(Dynamic_Error);
                    }
                }), new LoadingDialogImpls(getActivity(), "正在修改"));
    }
    /**
     * Created without an explicit Looper, so it uses the Looper of the thread that builds the
     * fragment. Adapter and view changes posted from callbacks therefore run there, in message
     * order.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();// 加载结束
                    // The adapter was cleared in the callback, so this fills it with page 1 only,
                    // then scrolls back to the top.
                    mAdapter.addNewData(list);
                    mDataRv.smoothScrollToPosition(0);
                    break;
                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();// 加载结束
                    mRefreshLayout.endLoadingMore();
                    // The counter is lowered so the next load-more asks for the failed page again.
                    // For example, a failed page 3 sets it back to 2, and the next load-more
                    // requests 3. A failed page 1 stays at 1.
                    if (mNewPageNumber > 1) {
                        mNewPageNumber--;
                    }
                    break;
                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();// 加载结束
                    mRefreshLayout.endLoadingMore();
                    if (mNewPageNumber > 1) {
                        mNewPageNumber--;
                    }
                    break;
                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();// 加载结束
                    // Appends the new page after the items already shown; the earlier pages stay
                    // in place.
                    mAdapter.addMoreData(list);
                    break;
                case isok:
                    // Post type "2" opens the video player and "1" the image player; any other
                    // type opens the article screen. Each receives the whole post as the
                    // serializable extra "videoBean".
                    if (!TextUtils.isEmpty(video.isDel)) {
                        if (video.isDel.equals("1")){
                            CordovaUtils.ShowMessageDialog(getActivity(),1,"该视频已经删除");
                        }else {
                            if (video.type.equals("2")) {
                                Intent it=new Intent();
                                it.setClass(getActivity(),MyVideoPlayerActivity.class);
                                // deletype is "0" when isDel has a value other than "1", and "1"
                                // when isDel is empty, as in the branch below.
                                it.putExtra("deletype","0");
                                Bundle bundle =new Bundle();
                                bundle.putSerializable("videoBean",video);
                                it.putExtras(bundle);
                                startActivity(it);
                            } else if (video.type.equals("1")) {
                                Intent it=new Intent();
                                it.setClass(getActivity(),MyImagePlayerActivity.class);
                                it.putExtra("deletype","0");
                                Bundle bundle =new Bundle();
                                bundle.putSerializable("videoBean",video);
                                it.putExtras(bundle);
                                startActivity(it);
                            } else {
                                Intent it=new Intent();
                                it.putExtra("deletype","0");
                                it.setClass(getActivity(),SparrowArticleInforActivity.class);
                                Bundle bundle =new Bundle();
                                bundle.putSerializable("videoBean",video);
                                it.putExtras(bundle);
                                startActivity(it);
                            }
                        }
                    }else {
                            if (video.type.equals("2")) {
                                Intent it=new Intent();
                                it.setClass(getActivity(),MyVideoPlayerActivity.class);
                                it.putExtra("deletype","1");
                                Bundle bundle =new Bundle();
                                bundle.putSerializable("videoBean",video);
                                it.putExtras(bundle);
                                startActivity(it);
                            } else if (video.type.equals("1")) {
                                Intent it=new Intent();
                                it.setClass(getActivity(),MyImagePlayerActivity.class);
                                it.putExtra("deletype","1");
                                Bundle bundle =new Bundle();
                                bundle.putSerializable("videoBean",video);
                                it.putExtras(bundle);
                                startActivity(it);
                            } else {
                                Intent it=new Intent();
                                it.putExtra("deletype","1");
                                it.setClass(getActivity(),SparrowArticleInforActivity.class);
                                Bundle bundle =new Bundle();
                                bundle.putSerializable("videoBean",video);
                                it.putExtras(bundle);
                                startActivity(it);
                            }
                    }
                    break;
                case ischek:
                    // The post is replaced at its old position only if that position still exists,
                    // because a reload may have shortened the list after the tap.
                    if (mAdapter.getItemCount()>n ) {
                        mAdapter.setItem(n, video);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_null:
                // Tapping the empty-state text reloads the first page, but only when islogin()
                // returns true.
                if(islogin()){
                    doRequestloading("1");
                }
                break;
            case R.id.main_btn_quest:
                // The login button does nothing beyond the islogin() check itself; its result is
                // ignored.
                islogin();
                break;
        }
    }
    /**
     * Re-fetches one post without user-facing feedback apart from the loading dialog. On code "0"
     * with data, ischek swaps the fresh copy into the grid at n. Every other code, empty data and
     * errors are dropped silently.
     */
    private void doRequeschenk(String dynamicId, String type, String userId) {
        RequestManager.getInstance().sendRequest(new DynamicInforRequest(dynamicId,type,userId)
                .withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {
                    @Override
                    public void callback(BaseVideoBean healthBaseBean) {
                        if ("0".equals(healthBaseBean.code)) {
                            if (healthBaseBean.data!=null) {
                                video = healthBaseBean.data;
                                handler.sendEmptyMessage(ischek);
                            }
                        }
                    }
                    @Override
                    public void callbackString(String s) {
                    }
                    @Override
                    public void onError(Exception e) {

                    }
                }), new LoadingDialogImpl(getActivity(), "正在加载"));
    }
}
