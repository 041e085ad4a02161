/*
 * Shows a paged list of messages fetched with CardRequestApi.getMyMessage, using pull-up load-more
 * and no pull-down refresh. initData requests page 1, and that response replaces the adapter's
 * data. Each load-more raises currentPage and sends another request, and its results are appended
 * to the list. A single requestListener handles both cases and tells them apart with isLoadMore.
 * The Handler stops the footer's loading animation once a response or error has been handled.
 */
package com.norvobex.Patientcircle.card.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.norvobex.Patientcircle.card.adapter.MultiItemAdapter;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.bean.mymessage.MyMessage;
import com.norvobex.bean.mymessage.MyMessageList;
import com.norvobex.net.Request.card.requestApi.CardRequestApi;
import com.norvobex.net.Request.itf.RequestListener;
import com.norvobex.utile.ToastAlone;

import java.util.ArrayList;
import java.util.List;

public class SparrowMyMessageActivity extends TitleActivity implements View.OnClickListener {
    private static final int LOAD_MORE = 0;
    XRefreshView xRefreshView;
    RecyclerView recyclerView;
    MultiItemAdapter adapter;
    List<MyMessage> myMessageList = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Starts at 1, so the first request asks for page 1. Only onLoadMore and the failure rollbacks
     * change it.
     */
    private int currentPage = 1;
    /**
     * Starts false and is set true on the first load-more. The shown code never sets it back, so
     * every later response is appended rather than replacing the list.
     */
    private boolean isLoadMore = false;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SparrowMyMessageActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-Activity context, such as the
        // application context, without Android rejecting the launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void findViewId() {
        addView(View.inflate(this, R.layout.layout_my_message, null));
    }

    @Override
    protected void initView() {
        tvTitle.setText("消息");
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_test_rv);
        recyclerView.setHasFixedSize(true);
        adapter = new MultiItemAdapter(this, myMessageList);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // With pull-down refresh disabled, only onLoadMore sends requests from the refresh view,
        // so onRefresh has nothing to do.
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page number goes up before the request is sent. A failed request rolls it
                // back, so the next load-more asks for that page again.
                currentPage = currentPage + 1;
                requestData();
                isLoadMore = true;
            }
        });
    }


    @Override
    protected void initData() {
        requestData();
    }


    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
    }

    private void requestData() {
        CardRequestApi.getMyMessage(this, currentPage, requestListener);
    }

    RequestListener requestListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            MyMessageList myMessageList = MyMessageList.parse(response);
            if (!isLoadMore) {
                // A response code of "0" counts as success. Any other code leaves the current list
                // untouched and only shows the failure toast.
                if ("0".equals(myMessageList.code)) {
                    adapter.setData(myMessageList.data);
                } else {
                    ToastAlone.showToast(getApplicationContext(), "加载失败");
                }
            } else {
                if ("0".equals(myMessageList.code)) {
                    // Each item is inserted at getAdapterItemCount(), which appends it to the end.
                    // With 10 items shown, a page of 10 fills positions 10 to 19 in order.
                    for (int i = 0; i < myMessageList.data.size(); i++) {
                        adapter.insert(myMessageList.data.get(i), adapter.getAdapterItemCount());
                    }
                    // The footer is stopped on both success and failure so it does not stay in its
                    // loading state.
                    hanler.sendEmptyMessage(LOAD_MORE);
                } else {
                    ToastAlone.showToast(getApplicationContext(), "加载失败");
                    currentPage = currentPage - 1;
                    hanler.sendEmptyMessage(LOAD_MORE);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            ToastAlone.showToast(getApplicationContext(), "加载失败");
            // A failed first load leaves currentPage at 1. A failed load-more steps it back, for
            // example from 3 to 2.
            if (isLoadMore) {
                currentPage = currentPage - 1;
            }
            // The stop message is sent even when the first load fails, although no load-more is
            // running then.
            hanler.sendEmptyMessage(LOAD_MORE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rv_title_left:
                finish();
                break;
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so
     * stopLoadMore runs on the UI thread.
     */
    Handler hanler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_MORE:
                    xRefreshView.stopLoadMore();
                    break;
            }
        }
    };

}
