/*
 * Shows one page of health articles or live items, depending on the "articleType" argument ("live"
 * or "advice"). On lazy view creation it picks the matching adapter, stamps the current time and
 * sends one find request with that time, the fixed type "1" and the article type. The callback
 * appends the returned articles and refreshes the adapter. Clicking an "advice" row opens the
 * article in a web view whose URL carries the login name and article id; pull-to-refresh does
 * nothing, and load-more is refused.
 */
package com.norvobex.FragmentII;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.quadelia.hfrecyleviewlib.BasicRecyViewHolder;
import com.quadelia.hfrecyleviewlib.HFSingleTypeRecyAdapter;
import com.norvobex.R;
import com.norvobex.adapter.SparrowHealthArticleRecyAdapter;
import com.norvobex.adapter.SparrowHealthLiveRecyAdapter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.bean.HealthArticle;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.SparrowFindListRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.IntentWebviewUtil;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.utile.ZipJsonUtils;
import com.norvobex.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SparrowFindRCListFragment extends com.shizhefei.fragment.LazyFragment implements BasicRecyViewHolder.OnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "SparrowFindRCListFragment";
    RecyclerView recyclerView;
    private HFSingleTypeRecyAdapter adapter;
    /**
     * Chooses the branch in the response callback: "0" prepends results and anything else appends;
     * this class keeps it at "1".
     */
    private String type = "1";

    View loadingView;
    View nodataView;
    private List<HealthArticle> articles = new ArrayList<>();
    private String articleType;
    private String time;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.sparrow_head_foot_list);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        nodataView = View.inflate(getContext(), R.layout.layout_list_nodata, null);

        articleType = getArguments().getString("articleType");
        if ("live".equals(articleType)) {
            adapter = new SparrowHealthLiveRecyAdapter(getContext(), R.layout.sparrow_health_find_live_item);
        } else if ("advice".equals(articleType)) {
            adapter = new SparrowHealthArticleRecyAdapter(getContext(), R.layout.sparrow_health_find_video_item);
        }
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);


        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));

        // Formatted with the application's shared date format and sent as the request's time.
        time = SiXinApplication.sdf.format(new Date(System.currentTimeMillis()));
        // A new view starts from an empty list, so a recreated view does not keep the earlier
        // results under the new batch.
        articles.clear();
        doRequestData();

    }

    private void doRequestData() {
        RequestManager.getInstance().sendRequest(new SparrowFindListRequest(time, type, articleType)
                .withResponse(HealthBaseBean.class, new AppCallback<HealthBaseBean>() {
                    @Override
                    public void callback(HealthBaseBean s) {
                        // Only code "0" changes anything; other codes leave the list and adapter
                        // untouched.
                        if ("0".equals(s.code)) {
                            if ("0".equals(type)) {
                                articles.addAll(0, s.data.healthArticles);
                            } else {
                                if (articles.size() != 0) {
                                    // This appends the new batch after the last existing item.
                                    articles.addAll(s.data.healthArticles);
                                    // A batch smaller than 10, for example 7, swaps the footer for
                                    // the no-data view; with exactly 10 the footer stays as it
                                    // was.
                                    if (s.data.healthArticles.size() < 10) {
                                        adapter.updateFootView(nodataView);
                                    }
                                    adapter.refreshDatas(articles);
                                } else {
                                    // On an empty list, the first batch goes through the same
                                    // append and footer check.
                                    articles.addAll(s.data.healthArticles);
                                    if (s.data.healthArticles.size() < 10) {
                                        adapter.updateFootView(nodataView);
                                    }
                                    adapter.refreshDatas(articles);
                                }

                            }
                            adapter.refreshDatas(articles);
                        } else if ("0".equals(type)) {
                        }
                    }

                    @Override
                    public void callbackString(String s) {

                    }

                    @Override
                    public void onError(Exception e) {
                    }


                }));

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    @Override
    public void OnItemClick(View itemView, int position) {
        // Only "advice" rows open anything; "live" rows and any other type ignore the click.
        if (!("live".equals(articleType))) {
            if ("advice".equals(articleType)) {
                // The row is read back from the adapter by position and passed on with the fixed
                // app type 15.
                HealthArticle articleIntent = (HealthArticle) adapter.getData(position);
                IntentWebview(15,articleIntent);
            }
        }
    }

    //发现跳转文章
    private void IntentWebview(int type, HealthArticle articleIntent) {
        // Looks up the web app entry of the given type, and with no entry the click ends here.
        // Otherwise the login name and article id are appended as query parameters to the url of
        // the returned entry itself, and the stored "commonBean" is handed to IntentWebviewUtil
        // along with it.
        ExplorationAppsBean appByType = ZipJsonUtils.getAppByType(type, getContext());
        if (appByType == null) return;
        appByType.url += "userName=" + SharedPreferencesUtil.getInstance(getContext()).getLoginName() + "&articleId=" + articleIntent.id;

        IntentWebviewUtil.intentWebview(getContext(), appByType,
                (ExplorationAppsBean) SharedPreferencesUtil.getInstance(getContext()).restoreSerializable("commonBean"));
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false, so no further pages are loaded from here.
        return false;

    }
}
