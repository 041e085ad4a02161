/*
 * Shows a two-column staggered grid of media items loaded page by page from the server, with
 * pull-down refresh, load-more and a tap-to-retry empty view. List requests and item-detail
 * requests go through RequestManager. Their callbacks only set fields and post a message code to
 * the shared handler, which then updates the adapter, ends the refresh indicators or opens a
 * detail screen. The fields video, n and isintent are shared by the click path, onResume and the
 * handler: a tap records its position, a logged-in tap fetches the item's details before opening
 * it, and returning to the fragment re-fetches that item so its grid cell can be replaced. When
 * ConsUtil.user_id is empty, a fixed login name literal is sent instead of the stored one.
 */
package com.norvobex.FragmentII;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.MyImagePlayerActivity;
import com.norvobex.activity.activity_II.adapter.MyVideoPlayerActivity;
import com.norvobex.activity.activity_II.adapter.SparrowArticleInforActivity;
import com.norvobex.adapter.StaggeredRecyclerViewAllAdapter;
import com.norvobex.bean.BaseVideoBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.VideoBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Listener.LoadingDialogImpls;
import com.norvobex.net.Request.DynamicInforRequest;
import com.norvobex.net.Request.SparrowDiyictRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.view.Divider;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *  Description: 视频界面
 */

public class SparrowVideoFragment extends BaseFragment implements  View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener {

    /**
     * Backs the grid. It is created in setListener and read by onResume, the list callbacks and
     * the handler.
     */
    private StaggeredRecyclerViewAllAdapter mAdapter;
    private RecyclerView mDataRv;

    private BGARefreshLayout mRefreshLayout;
    /**
     * Page that the next list response belongs to: 1 means replace the grid, and anything higher
     * means append. Refresh resets it to 1, load-more raises it, and a failed or errored response
     * steps it back by one.
     */
    private int mNewPageNumber = 1;
    /**
     * Page count reported by the last successful list response; load-more stops once
     * mNewPageNumber passes it. It stays 0 until the first success, so a load-more before then
     * goes from 1 to 2, exceeds 0 and ends at once.
     */
    private int maxPage;
    /**
     * Holds only the latest response's items, not the whole grid. Each successful callback
     * replaces the reference, and the handler passes it to the adapter.
     */
    private List<VideoBean> list = new ArrayList<>();
    /**
     * Login name sent with list requests. It is re-read in initView and onResume and replaced by
     * the fixed literal whenever ConsUtil.user_id is empty.
     */
    private String username;
    /**
     * Stored user id, sent as the third argument of both detail requests.
     */
    private String userId;
    /**
     * Empty-state view, shown in place of the grid when page 1 comes back with no items; tapping
     * it reloads.
     */
    private TextView tv_null;
    /**
     * Item being opened or refreshed. A tap sets it from the adapter, and both detail callbacks
     * overwrite it with the server copy before posting, so isok and ischek read whichever response
     * arrived last.
     */
    private VideoBean video;
    /**
     * Id of the item re-fetched in onResume; ischek writes back a response only if its id still
     * matches this one.
     */
    public String videoid;
    /**
     * Click guard for item taps; while it is false, further taps are ignored.
     */
    public  boolean isintent=true;

    /**
     * Each time the fragment returns, re-reads the stored login name and user id and re-arms the
     * click guard. If an item was opened before, it re-fetches that item so the handler's ischek
     * case can swap in fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        username = SharedPreferencesUtil.getInstance(getContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getContext()).getUserId();
        isintent=true;
        if (TextUtils.isEmpty(ConsUtil.user_id)){
            username="13000000000";
        }
        // refresh the item that was opened last
        if (n!=-1&&n<mAdapter.getItemCount()){
            // n is -1 until the first tap, so that test short-circuits first. The second test
            // skips a position the adapter no longer holds, e.g. n = 5 after a refresh returned
            // only 3 items.
            video=mAdapter.getItem(n);
            // videoid pins the id requested here, because the shared video field may be replaced
            // by another callback before ischek runs.
            videoid=video.id;
            // Detail request with type "0" and the stored user id. On failure nothing happens, and
            // the grid keeps its old cell.
            doRequeschenk(video.id,"0",userId);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview_refresh_new;
    }

    /**
     * Hides the header views inherited from BaseFragment, binds the grid, refresh layout and empty
     * view, and then starts the first page-1 load.
     */
    @Override
    protected void initView() {
        main_my.setVisibility(View.GONE);
        Re_topsearch.setVisibility(View.GONE);
        Relayout_titleact.setVisibility(View.GONE);
        rl_title.setVisibility(View.GONE);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        tv_null = (TextView) findViewById(R.id.tv_null);
        username= SharedPreferencesUtil.getInstance(getContext()).getLoginName();
        userId = SharedPreferencesUtil.getInstance(getContext()).getUserId();
        mDataRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Top of the first visible child, or 0 when nothing is laid out. Pull-down refresh
                // is allowed only while that top is at or below the grid's top edge; for example,
                // a top of -40 after scrolling down disables it, so a downward drag scrolls the
                // grid back instead of starting a refresh.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mRefreshLayout.setPullDownRefreshEnable(topRowVerticalPosition >= 0);
            }
        });
        if (TextUtils.isEmpty(ConsUtil.user_id)){
            username="13000000000";
        }
        // First load goes through doRequestloading; its callback replaces the grid as long as
        // mNewPageNumber is 1.
        doRequestloading(username,"",""+mNewPageNumber,"1");
        isintent=true;
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds the adapter and wires the click, refresh and empty-view listeners, the divider and
     * the layout manager; mAdapter is null until this runs.
     */
    @Override
    protected void setListener() {
        mAdapter = new StaggeredRecyclerViewAllAdapter(mDataRv, getActivity());
        mAdapter.setOnRVItemClickListener(this);
        mAdapter.setOnRVItemLongClickListener(this);
        mRefreshLayout.setDelegate(this);
        tv_null.setOnClickListener(this);
        mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(getActivity(), true));
        mDataRv.addItemDecoration(new Divider(getActivity()));
        // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, so items
        // fill two columns and scroll vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
        mDataRv.setLayoutManager(layoutManager);
        mDataRv.setAdapter(mAdapter);

    }

    @Override
    protected void lazyLoad() {

    }


    public void onEvent(Packet event) {

    }

    /**
     * Opens the tapped item. When logged in (ConsUtil.user_id non-empty), it rejects items flagged
     * deleted and otherwise fetches fresh details, and the handler's isok case opens the screen
     * later. When logged out, it opens the screen straight from the grid item.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
           // Click guard. It is cleared here and set back to true in onResume, a refresh or
           // load-more, the deleted-item dialog, and a non-success, empty-data or failed request
           // in doRequestcollect.
           if (isintent){
               isintent=false;
               video= mAdapter.getItem(position);
               // Remembered so that onResume can refresh this cell after the opened screen
               // returns.
               n=position;
               if (!TextUtils.isEmpty(ConsUtil.user_id)){
                   // isDel "1" marks a deleted item: a dialog is shown and the guard is re-armed
                   // so another item can be tapped.
                   if (!TextUtils.isEmpty(video.isDel)&&video.isDel.equals("1")){
                       CordovaUtils.ShowMessageDialog(getActivity(),1,"该视频已经删除");
                       isintent=true;
                       return;
                   }
                   // Passes the item id as the first argument; the response replaces video and
                   // posts isok.
                   doRequestcollect(video.id,"0",userId);
               }else {
                   // Logged-out path. The type picks the screen: "2" opens the video player, "1"
                   // the image player, and anything else the article screen. deletype is "0" when
                   // isDel is set but not "1", and "1" when isDel is empty. The guard stays false
                   // here until onResume re-arms it.
                   if (!TextUtils.isEmpty(video.isDel)){
                       if (video.isDel.equals("1")){
                           CordovaUtils.ShowMessageDialog(getActivity(),1,"该视频已经删除");
                           isintent=true;
                           return;
                       }
                       if (video.type.equals("2")) {
                           Intent it = new Intent();
                           it.setClass(getActivity(), MyVideoPlayerActivity.class);
                           it.putExtra("deletype","0");
                           Bundle mbunder = new Bundle();
                           mbunder.putSerializable("videoBean",video);
                           it.putExtras(mbunder);
                           startActivity(it);
                       } else if (video.type.equals("1")) {
                           Intent it = new Intent();
                           it.setClass(getActivity(), MyImagePlayerActivity.class);
                           it.putExtra("deletype","0");
                           Bundle mbunder = new Bundle();
                           mbunder.putSerializable("videoBean",video);
                           it.putExtras(mbunder);
                           startActivity(it);
                       } else {
                           Intent it = new Intent();
                           it.putExtra("deletype","0");
                           it.setClass(getActivity(), SparrowArticleInforActivity.class);
                           Bundle mbunder = new Bundle();
                           mbunder.putSerializable("videoBean",video);
                           it.putExtras(mbunder);
                           startActivity(it);
                       }
                   }else {
                       if (video.type.equals("2")) {
                           Intent it = new Intent();
                           it.setClass(getActivity(), MyVideoPlayerActivity.class);
                           it.putExtra("deletype","1");
                           Bundle mbunder = new Bundle();
                           mbunder.putSerializable("videoBean",video);
                           it.putExtras(mbunder);
                           startActivity(it);
                       } else if (video.type.equals("1")) {
                           Intent it = new Intent();
                           it.setClass(getActivity(), MyImagePlayerActivity.class);
                           it.putExtra("deletype","1");
                           Bundle mbunder = new Bundle();
                           mbunder.putSerializable("videoBean",video);
                           it.putExtras(mbunder);
                           startActivity(it);
                       } else {
                           Intent it = new Intent();
                           it.putExtra("deletype","1");
                           it.setClass(getActivity(), SparrowArticleInforActivity.class);
                           Bundle mbunder = new Bundle();
                           mbunder.putSerializable("videoBean",video);
                           it.putExtras(mbunder);
                           startActivity(it);
                       }
                   }
               }
           }

    }

    /**
     * Returns true, reporting the long press as handled without doing anything else.
     */
    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        return true;
    }

    /**
     * Pull-down refresh resets to page 1, so the callback replaces the grid instead of appending.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mNewPageNumber = 1;
        isintent=true;
        if (TextUtils.isEmpty(ConsUtil.user_id)){
            username="13000000000";
        }
        // doRequest differs from doRequestloading only in the loading dialog class it passes.
        doRequest(username,"",""+mNewPageNumber,"1");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The counter is raised before the check. With maxPage 3 and page 3 loaded, it becomes 4,
        // exceeds maxPage, and the indicator is ended without a request. It stays above maxPage
        // until a refresh resets it.
        mNewPageNumber += 1;
        isintent=true;
        if (mNewPageNumber > maxPage) {
            mRefreshLayout.endLoadingMore();
            return false;
        }

        if (TextUtils.isEmpty(ConsUtil.user_id)){
            username="13000000000";
        }
        doRequest(username,"",""+mNewPageNumber,"1");
        return false;
    }

    /**
     * Message codes posted to handler. The first four report list-request outcomes; isok and
     * ischek report detail responses from a tap and from onResume.
     */
    public static final int Dynamic_Success = 1;
    public static final int Dynamic_Fail = 2;
    public static final int Dynamic_Error = 3;
    public static final int Dynamic_More = 4;
    public static final int isok = 5;
    public static final int ischek = 6;

    /**
     * Requests one page of items for the given user, with the page number as a string. On code "0"
     * it stores maxPage and the items, then chooses replace or append from mNewPageNumber, not
     * from the page string passed. Any other code posts Dynamic_Fail and shows the server message,
     * and an exception posts Dynamic_Error.
     */
    private void doRequest(String userName, String doctorId,String currentPage,String type){
        // The login name is sent with a single space appended, and the doctor id is concatenated
        // into a string.
        RequestManager.getInstance().sendRequest(new SparrowDiyictRequest(userName+" ","" + doctorId,currentPage,type)
                        .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                                          @Override
                                          public void callback(final HealthBaseBean healthBaseBean) {
                                              if ("0".equals(healthBaseBean.code)) {
                                                  maxPage=healthBaseBean.data.maxPage;
                                                  if (mNewPageNumber==1){
                                                      // Clears the old list and the adapter before the
                                                      // reference is replaced, so an empty page 1 leaves
                                                      // the grid empty and shows tv_null.
                                                      list.clear();
                                                      mAdapter.clear();
                                                      list=healthBaseBean.data.list;
                                                      if (list.size()>0){
                                                          tv_null.setVisibility(View.GONE);
                                                          mDataRv.setVisibility(View.VISIBLE);
                                                      }else{
                                                          tv_null.setVisibility(View.VISIBLE);
                                                          mDataRv.setVisibility(View.GONE);
                                                      }
                                                      handler.sendEmptyMessage(Dynamic_Success);
                                                  }else{
                                                      list=healthBaseBean.data.list;
                                                      handler.sendEmptyMessage(Dynamic_More);
                                                  }
                                              } else {
                                                  handler.sendEmptyMessage(Dynamic_Fail);
                                                  CordovaUtils.ShowMessageDialog(mActivity, 1, healthBaseBean.message);
                                              }
                                          }

                                          @Override
                                          public void callbackString(String strbaseBean) {
                                          }

                                          @Override
                                          public void onError(Exception ex) {
                                              handler.sendEmptyMessage(Dynamic_Error);
                                          }
                                      }
                        ), new LoadingDialogImpl(getActivity(), "正在修改"));
    }
    /**
     * Position of the last tapped item, -1 until the first tap; onResume and the ischek case use
     * it as an adapter index.
     */
    private  int n=-1;
    /**
     * Same request and response handling as doRequest; only the loading dialog implementation
     * differs. It is used for the first load and for the empty-view retry.
     */
    private void doRequestloading(String userName, String doctorId,String currentPage,String type){
        RequestManager.getInstance().sendRequest(new SparrowDiyictRequest(userName+" ","" + doctorId,currentPage,type)
                        .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                                          @Override
                                          public void callback(final HealthBaseBean healthBaseBean) {
                                              if ("0".equals(healthBaseBean.code)) {
                                                  maxPage=healthBaseBean.data.maxPage;
                                                  if (mNewPageNumber==1){
                                                      list.clear();
                                                      mAdapter.clear();
                                                      list=healthBaseBean.data.list;
                                                      if (list.size()>0){
                                                          tv_null.setVisibility(View.GONE);
                                                          mDataRv.setVisibility(View.VISIBLE);
                                                      }else{
                                                          tv_null.setVisibility(View.VISIBLE);
                                                          mDataRv.setVisibility(View.GONE);
                                                      }
                                                      handler.sendEmptyMessage(Dynamic_Success);
                                                  }else{
                                                      list=healthBaseBean.data.list;
                                                      handler.sendEmptyMessage(Dynamic_More);
                                                  }
                                              } else {
                                                  handler.sendEmptyMessage(Dynamic_Fail);
                                                  CordovaUtils.ShowMessageDialog(mActivity, 1, healthBaseBean.message);
                                              }
                                          }

                                          @Override
                                          public void callbackString(String strbaseBean) {
                                          }

                                          @Override
                                          public void onError(Exception ex) {
                                              handler.sendEmptyMessage(Dynamic_Error);
                                          }
                                      }
                        ), new LoadingDialogImpls(getActivity(), "正在修改"));
    }
    /**
     * Both request callbacks post here instead of touching the adapter directly. Handler(Callback)
     * binds to the Looper of the thread that builds the fragment, so these cases run on that
     * thread. Success ends the pull-down refresh. Fail and Error end both indicators and step a
     * load-more page counter back so that page is requested again.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case Dynamic_Success:
                    mRefreshLayout.endRefreshing();
                    // addNewData receives the page-1 list the callback stored, and the grid then
                    // scrolls back to the top.
                    mAdapter.addNewData(list);
                    mDataRv.smoothScrollToPosition(0);
                    break;

                case Dynamic_Fail:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // Example: a load-more for page 3 fails, the counter drops to 2, and the next
                    // load-more asks for page 3 again. Page 1 is never lowered.
                    if (mNewPageNumber>1){ mNewPageNumber-=1; }
                    break;

                case Dynamic_Error:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (mNewPageNumber>1){ mNewPageNumber-=1; }
                    break;

                case Dynamic_More:
                    mRefreshLayout.endLoadingMore();
                    // addMoreData is given only the latest page's items.
                    mAdapter.addMoreData(list);
                    break;

                // Runs after doRequestcollect stored the server copy in video. It repeats the
                // logged-out branching of onRVItemClick on that copy: isDel "1" shows the deleted
                // dialog, otherwise the type picks the screen and deletype follows isDel.
                case isok:
                    if (!TextUtils.isEmpty(video.isDel)){
                        if (video.isDel.equals("1")){
                            CordovaUtils.ShowMessageDialog(getActivity(),1,"该视频已经删除");
                            // Re-arming here lets the user tap another item. On the paths that
                            // open a screen, the guard stays false until onResume.
                            isintent=true;
                            break;
                        }
                        if (video.type.equals("2")) {
                            Intent it = new Intent();
                            it.setClass(getActivity(), MyVideoPlayerActivity.class);
                            it.putExtra("deletype","0");
                            Bundle mbunder = new Bundle();
                            mbunder.putSerializable("videoBean",video);
                            it.putExtras(mbunder);
                            startActivity(it);
                        } else if (video.type.equals("1")) {
                            Intent it = new Intent();
                            it.setClass(getActivity(), MyImagePlayerActivity.class);
                            it.putExtra("deletype","0");
                            Bundle mbunder = new Bundle();
                            mbunder.putSerializable("videoBean",video);
                            it.putExtras(mbunder);
                            startActivity(it);
                        } else {
                            Intent it = new Intent();
                            it.putExtra("deletype","0");
                            it.setClass(getActivity(), SparrowArticleInforActivity.class);
                            Bundle mbunder = new Bundle();
                            mbunder.putSerializable("videoBean",video);
                            it.putExtras(mbunder);
                            startActivity(it);
                        }
                    }else {
                        if (video.type.equals("2")) {
                            Intent it = new Intent();
                            it.setClass(getActivity(), MyVideoPlayerActivity.class);
                            it.putExtra("deletype","1");
                            Bundle mbunder = new Bundle();
                            mbunder.putSerializable("videoBean",video);
                            it.putExtras(mbunder);
                            startActivity(it);
                        } else if (video.type.equals("1")) {
                            Intent it = new Intent();
                            it.setClass(getActivity(), MyImagePlayerActivity.class);
                            it.putExtra("deletype","1");
                            Bundle mbunder = new Bundle();
                            mbunder.putSerializable("videoBean",video);
                            it.putExtras(mbunder);
                            startActivity(it);
                        } else {
                            Intent it = new Intent();
                            it.putExtra("deletype","1");
                            it.setClass(getActivity(), SparrowArticleInforActivity.class);
                            Bundle mbunder = new Bundle();
                            mbunder.putSerializable("videoBean",video);
                            it.putExtras(mbunder);
                            startActivity(it);
                        }
                    }
                    break;
                case ischek:
                    // replace the reopened item with the freshly loaded one
                    if (mAdapter.getItemCount()>n&&videoid.equals(video.id)&&isintent){
                        // The copy is written back only if index n still exists, the response id
                        // equals the id requested in onResume, and isintent is true; otherwise it
                        // is dropped.
                        mAdapter.setItem(n,video);
                    }
                    break;
            }
            // Returning false makes Handler also call its own handleMessage, which does nothing
            // for a plain Handler built from a Callback.
            return false;
        }
    });

    /**
     * Only the empty view is wired. It requests page "1" directly without changing mNewPageNumber,
     * and the callback still chooses replace or append from mNewPageNumber.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_null:
                doRequestloading(username,"","1","1");
                break;
        }
    }

    /**
     * Fetches one item's details by id for a logged-in tap. Only a code "0" response that carries
     * data moves on, by storing it in video and posting isok. A missing body or another code shows
     * the server message and re-arms the click guard, and an exception re-arms it silently, so
     * each failure path leaves taps enabled.
     */
    private void doRequestcollect(String userUserId, String type,String userId){
        RequestManager.getInstance().sendRequest(new DynamicInforRequest(userUserId,type,userId)
                        .withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {
                                          @Override
                                          public void callback(final BaseVideoBean healthBaseBean) {
                                              if ("0".equals(healthBaseBean.code)) {
                                                  if (healthBaseBean.data!=null){
                                                      video=healthBaseBean.data;
                                                      handler.sendEmptyMessage(isok);
                                                  }else{
                                                      CordovaUtils.ShowMessageDialog(getActivity(),1,healthBaseBean.message);
                                                      isintent=true;
                                                  }
                                              } else {
                                                  isintent=true;
                                                  CordovaUtils.ShowMessageDialog(getActivity(), 1, healthBaseBean.message);
                                              }
                                          }

                                          @Override
                                          public void callbackString(String strbaseBean) {
                                          }

                                          @Override
                                          public void onError(Exception ex) {
                                              isintent=true;
                                          }
                                      }
                        ), new LoadingDialogImpl(getActivity(),  "正在加载"));
    }

    /**
     * Same detail request as doRequestcollect, used by onResume. It posts ischek only for a code
     * "0" response with data and does nothing otherwise, leaving both the cell and the click guard
     * as they were.
     */
    private void doRequeschenk(String userUserId, String type,String userId){
        RequestManager.getInstance().sendRequest(new DynamicInforRequest(userUserId,type,userId)
                        .withResponse(BaseVideoBean.class, new AppCallback<BaseVideoBean>() {
                                          @Override
                                          public void callback(final BaseVideoBean healthBaseBean) {
                                              if ("0".equals(healthBaseBean.code)) {
                                                  if (healthBaseBean.data!=null){
                                                      video=healthBaseBean.data;
                                                      handler.sendEmptyMessage(ischek);
                                                  }
                                              }
                                          }

                                          @Override
                                          public void callbackString(String strbaseBean) {
                                          }

                                          @Override
                                          public void onError(Exception ex) {
                                          }
                                      }
                        ), new LoadingDialogImpl(getActivity(),  "正在加载"));
    }
}
