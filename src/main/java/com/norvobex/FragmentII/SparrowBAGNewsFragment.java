/*
 * Shows a time-paged article list in a RecyclerView inside a BGARefreshLayout and fetches each
 * page with SparrowFindListRequest, keyed by a timestamp cursor, a direction flag and a data type.
 * The first load and a tap on the no-data view start from the current time. Pull-to-refresh starts
 * from the first shown article's createDate with type "0", and loading more starts from the last
 * article's createDate with type "1". The fields time and type are set before each doRequestData
 * call, and the response callback reads type again to choose between prepending, appending and
 * ending the matching gesture. Tapping an item child opens the article in a web view, but only for
 * logged-in users.
 */
package com.norvobex.FragmentII;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.androidadvance.topsnackbar.TSnackbar;
import com.norvobex.R;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.HealthArticle;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.fragment3.FindRecyclerViewAdapter;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.SparrowFindListRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.view.SparrowHomeRefreshViewHolder;

import java.util.Date;

public class SparrowBAGNewsFragment extends com.norvobex.fragment3.BaseFragment implements BGAOnItemChildClickListener, BGAOnRVItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

   private FindRecyclerViewAdapter mAdapter;
   private  BGARefreshLayout mRefreshLayout;
   private RecyclerView mDataRv;
   /**
    * Data type sent with every request. initView replaces this default with the "dataType"
    * argument, still falling back to "1".
    */
   private String dataType = "1";
   private String type = "1";/*是否是刷新 type=0 刷新 type=1 加载更多 */
   /**
    * Cursor for the next request: either the current time formatted with SiXinApplication.sdf, or
    * an article's createDate string.
    */
   private String time;
   private FrameLayout frameLayout;
   private LinearLayout llNoData;
   /**
    * Cleared when a load-more page has 10 or fewer articles or fails, and set again when a page
    * has more than 10.
    */
   private boolean isRefresh=true;


   public SparrowBAGNewsFragment() {

   }


   @Override
   protected void initView(Bundle savedInstanceState) {
      // The layout must be set first, because each getViewById call below looks up views inside
      // it.
      setContentView(R.layout.bga_recyclerview_refresh);
      // getArguments() returns null when the fragment was created without a Bundle, so this line
      // would then throw.
      dataType= getArguments().getString("dataType","1");
      frameLayout = (FrameLayout) getViewById(R.id.frameLayout);
      mDataRv = (RecyclerView) getViewById(R.id.rv_recyclerview_data);
      llNoData= (LinearLayout) getViewById(R.id.ll_no_data);
      mRefreshLayout = (BGARefreshLayout) getViewById(R.id.rl_recyclerview_refresh);
      // Makes this fragment receive the begin-refreshing and begin-loading-more callbacks handled
      // below.
      mRefreshLayout.setDelegate(this);
      mRefreshLayout.setRefreshViewHolder(new SparrowHomeRefreshViewHolder(getActivity(),true));

   }

   @Override
   protected void setListener() {
      // processLogic attaches this adapter to mDataRv, so it has to exist by then; both click
      // listeners route back to this fragment.
      mAdapter = new FindRecyclerViewAdapter(mDataRv);
      mAdapter.setOnRVItemClickListener(this);
      mAdapter.setOnItemChildClickListener(this);
      // Tapping the no-data view retries from the current time with the current "type", which
      // the refresh path may have left at "0"; either success path shows the list again.
      llNoData.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            time=SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
            doRequestData();

         }
      });



   }

   @Override
   protected void processLogic(Bundle savedInstanceState) {
      mDataRv.setLayoutManager(new LinearLayoutManager(mApp, LinearLayoutManager.VERTICAL, false));
      mDataRv.setAdapter(mAdapter);
   }

   @Override
   protected void onLazyLoadOnce(){
      Log.e(TAG, "开始请求数据");
      // type is still its initial "1" here, so the first page goes through the append path and can
      // show the no-data view when empty.
      time=SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
      doRequestData();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onItemChildClick(ViewGroup parent, View childView, int position) {
      // position indexes straight into the adapter's data list.
      HealthArticle healthArticle= mAdapter.getData().get(position);
      // When the user is not logged in, the tap does nothing here.
      if(islogin()){
         IntentWebview(10,healthArticle);

      }
   }

   /**
    * Whole-row clicks are ignored; only child-view clicks open an article.
    */
   @Override
   public void onRVItemClick(ViewGroup parent, View itemView, int adapterPosition) {

   }

   @Override
   public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
      // "0" tells both the server request and the callback that this is a refresh.
      type="0";
      if(mAdapter!=null&&mAdapter.getData()!=null){
         if(mAdapter.getData().size()>0){
            HealthArticle healthArticle= mAdapter.getData().get(0);
            if(healthArticle!=null){
               // The newest shown article's createDate becomes the cursor, and the callback
               // prepends the reply with addNewData.
               time=healthArticle.createDate;
               doRequestData();
            }

         }else if(mAdapter.getData().size()==0){
            /*列表为空时按加载更多的方式从当前时间开始请求*/
            type="1";
            time=SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
            doRequestData();
         }else {
            mRefreshLayout.endRefreshing();
         }
      }else {
         // With no adapter or data list there is nothing to page from, so the header closes at
         // once.
         mRefreshLayout.endRefreshing();
      }
   }

   @Override
   public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
         if (mAdapter != null ) {
            // More than one item is required. With exactly one article this returns false, so the
            // layout does not enter the loading-more state.
            if (mAdapter.getData() != null && mAdapter.getData().size() > 1) {
               type="1";
               // The last item's createDate is the cursor for the next, older page.
               HealthArticle healthArticle= mAdapter.getData().get(mAdapter.getItemCount()-1);
               time=healthArticle.createDate;
               doRequestData();
            } else {
               return false;
            }
         } else {
            return false;
         }

      // Returning true keeps the footer in the loading state until endLoadingMore runs in the
      // callback.
      return true;
   }




   private void doRequestData() {

      Log.e("TAG", time+"============"+type+"====================="+dataType);
      // The request carries the LoadingDialogImpl, which shows "正在加载数据" while it runs. The
      // callback parses the reply as HealthBaseBean.
      RequestManager.getInstance().sendRequest(new SparrowFindListRequest(time,type,dataType).
                      withResponse(HealthBaseBean.class,
                              new AppCallback<HealthBaseBean>() {
                                 @Override
                                 public void callback(HealthBaseBean baseBean) {
                                    getSucSnackBar("列表已全部加载完毕");
                                    // Code "0" means success. Any other code only ends the active
                                    // gesture.
                                    if ("0".equals(baseBean.code)) {
                                       if("0".equals(type)){/*判断是否是刷新*/
                                          llNoData.setVisibility(View.GONE);
                                          mDataRv.setVisibility(View.VISIBLE);
                                          mAdapter.addNewData(baseBean.data.healthArticles);
                                       }else if("1".equals(type)){
                                          // The no-data view appears only when both the new page
                                          // and the current list are empty. An empty page after
                                          // existing rows leaves them visible.
                                          if(baseBean.data.healthArticles.size() == 0&&mAdapter.getData().size()==0){
                                             llNoData.setVisibility(View.VISIBLE);
                                             mDataRv.setVisibility(View.GONE);
                                          }else {
                                             llNoData.setVisibility(View.GONE);
                                             mDataRv.setVisibility(View.VISIBLE);
                                             mAdapter.addMoreData(baseBean.data.healthArticles);
                                          }
                                          // Loading-more ends after every page. A page of 10 or
                                          // fewer articles is taken as the last page. For example,
                                          // 8 items clears isRefresh and 11 keeps it true.
                                          mRefreshLayout.endLoadingMore();
                                          if(baseBean.data.healthArticles.size()<=10){
                                             isRefresh=false;
                                          }else {
                                             isRefresh=true;
                                          }
                                       }
                                       // This runs for both types, so a refresh that began on an
                                       // empty list and switched type to "1" still closes its
                                       // header.
                                       mRefreshLayout.endRefreshing();
                                    }else {
                                       if("0".equals(type)){/*判断是否是刷新*/

                                          mRefreshLayout.endRefreshing();
                                       }else {
                                          mRefreshLayout.endLoadingMore();
                                          isRefresh=false;

                                       }

                                    }
                                 }

                                 // Replies delivered as raw strings are ignored.
                                 @Override
                                 public void callbackString(String string) {

                                 }

                                 @Override
                                 public void onError(Exception exception) {
                                    // type picks which gesture to close, so it must not change
                                    // while a request is pending.
                                    if("0".equals(type)){/*判断是否是刷新*/
                                       mRefreshLayout.endRefreshing();
                                    }else {
                                       mRefreshLayout.endLoadingMore();
                                       isRefresh=false;

                                    }
                                    // Any error swaps the list for the no-data view, even when
                                    // articles were already loaded. Tapping that view retries.
                                    llNoData.setVisibility(View.VISIBLE);
                                    mDataRv.setVisibility(View.GONE);
                                 }
                              }
                      ),new LoadingDialogImpl(getActivity(), "正在加载数据"));
   }


   private  void  IntentWebview(int appid,HealthArticle healthArticle)
   {
  	   // Looks up the app entry for the given id. When none is found the method returns without
  	   // navigating.
  	   ExplorationAppsBean eab = ZipJsonUtils.getAppByType(appid,getContext());
     if (eab == null) return;
     // The id is appended directly, so the stored url must already end where a query parameter can
     // follow, for example with "?" or "&".
     eab.url = eab.url + "articleId=" + healthArticle.id;
     // The "commonBean" object restored from SharedPreferencesUtil is passed along with the entry.
     IntentWebviewUtil.intentWebview(getContext(), eab,(ExplorationAppsBean) SharedPreferencesUtil.getInstance(getContext()).restoreSerializable("commonBean"));
   }


   //   TSnackbar 的 样式修改
   public TSnackbar getSucSnackBar(String text) {

      // Builds a snackbar anchored to the refresh layout and offset by SiXinApplication.topHeight.
      // It is only returned, so the caller must call show().
      TSnackbar snackbar = TSnackbar.make(mRefreshLayout, text, 0, SiXinApplication.topHeight);

      View snackbarView = snackbar.getView();
      snackbarView.setBackgroundColor(getResources().getColor(R.color.color_sparrow_snack_bg));
      TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
      textView.setTextColor(getResources().getColor(R.color.color_sparrow_snack_text_suc));

      return snackbar;

   }

   /**
    * Same construction as getSucSnackBar, using the error background and text colours.
    */
   public TSnackbar getErrorSnackBar(String text) {

      TSnackbar snackbar = TSnackbar.make(mRefreshLayout, text, 0, SiXinApplication.topHeight);

      View snackbarView = snackbar.getView();
      snackbarView.setBackgroundColor(getResources().getColor(R.color.color_sparrow_snack_bg_error));
      TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
      textView.setTextColor(getResources().getColor(R.color.color_sparrow_snack_text_error));

      return snackbar;

   }






}
