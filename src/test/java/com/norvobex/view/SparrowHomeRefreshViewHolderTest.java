/*
 * Checks that the app's refresh header changes its status text as a BGARefreshLayout goes from
 * idle to refreshing to finished. The test wraps a RecyclerView in the layout, installs the holder
 * and a delegate that counts refresh starts, and shows it. After each state change it drains the
 * main looper, then reads the header's second child as the status label.
 */
package com.norvobex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** The app's refresh header follows its BGARefreshLayout: refreshing, then finished. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SparrowHomeRefreshViewHolderTest {

    private static TextView statusOf(View header) {
        // This relies on the header being a ViewGroup whose child at index 1 is the status
        // TextView. Another header layout would make the cast fail.
        return (TextView) ((ViewGroup) header).getChildAt(1);
    }

    @Test
    public void headerShowsRefreshState() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BGARefreshLayout layout = new BGARefreshLayout(host, null);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        layout.addView(list);
        SparrowHomeRefreshViewHolder holder = new SparrowHomeRefreshViewHolder(host, false);
        layout.setRefreshViewHolder(holder);
        final int[] began = new int[1];
        layout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                began[0]++;
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returning false declines load-more, so only the refresh path is exercised.
                return false;
            }
        });
        host.setContentView(layout);
        ShadowLooper.idleMainLooper();

        View header = holder.getRefreshHeaderView();
        // Before any refresh the label holds the pulling text.
        assertEquals(host.getString(R.string.pulling), statusOf(header).getText().toString());
        layout.beginRefreshing();
        ShadowLooper.idleMainLooper();
        // beginRefreshing must reach the delegate exactly once.
        assertEquals(1, began[0]);
        assertEquals(host.getString(R.string.pulling_refreshing), statusOf(header).getText().toString());
        layout.endRefreshing();
        ShadowLooper.idleMainLooper();
        // After endRefreshing the label shows the finished text rather than going back to the
        // pulling text.
        assertEquals(host.getString(R.string.pulling_refreshfinish), statusOf(header).getText().toString());
    }
}
