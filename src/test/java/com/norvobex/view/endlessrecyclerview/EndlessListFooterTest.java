/*
 * Tests how the footer helper decides whether an endless list gets a loading footer, and how that
 * footer changes state. A helper builds a RecyclerView with a three-column grid and a plain inner
 * adapter of a given item count, wrapped in the header-and-footer adapter. With 3 items against 10
 * no footer is added. With 10 items a LoadingFooter appears and spans a whole grid row. It then
 * switches between the loading, network error and end views, and calls the retry listener only
 * while in the error state.
 */
package com.norvobex.view.endlessrecyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.norvobex.view.endlessrecyclerview.weight.LoadingFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The footer of an endless list: none under a short page, a retry on a network error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EndlessListFooterTest {

    @Test
    public void aShortPageGetsNoFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = list(activity, 3);
        // 10 is compared with the item count: 3 items is less than a page, so no footer is added.
        RecyclerViewStateUtils.setFooterViewState(activity, list, 10, LoadingFooter.State.Loading, null);
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) list.getAdapter();
        assertEquals(0, adapter.getFooterViewsCount());
        // The count is still just the 3 inner items, with no extra row.
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void aNetworkErrorFooterRetriesOnATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = list(activity, 10);
        final int[] retries = {0};
        View.OnClickListener retry = v -> retries[0]++;
        RecyclerViewStateUtils.setFooterViewState(activity, list, 10, LoadingFooter.State.Loading, retry);
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) list.getAdapter();
        // Later checks read this same footer object after each state change.
        LoadingFooter footer = (LoadingFooter) adapter.getFooterView();
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_loading_view).getVisibility());
        // in a grid the footer takes the whole row
        assertEquals(3, new HeaderSpanSizeLookup(adapter, 3).getSpanSize(10));
        assertEquals(1, new HeaderSpanSizeLookup(adapter, 3).getSpanSize(9));

        RecyclerViewStateUtils.setFooterViewState(activity, list, 10, LoadingFooter.State.NetWorkError, retry);
        // Switching to NetWorkError adds no second footer, so the count stays 1.
        assertEquals(1, adapter.getFooterViewsCount());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_network_error_view).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.footer_loading_view).getVisibility());
        // In the error state a tap on the footer calls the retry listener given in the same call.
        footer.performClick();
        assertEquals(1, retries[0]);

        // once loading again, a tap does nothing
        RecyclerViewStateUtils.setFooterViewState(list, LoadingFooter.State.Loading);
        // The two-argument overload only changes the state, and the unchanged count shows the tap
        // no longer reaches retry.
        footer.performClick();
        assertEquals(1, retries[0]);
        RecyclerViewStateUtils.setFooterViewState(list, LoadingFooter.State.TheEnd);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_end_view).getVisibility());
    }

    private static RecyclerView list(Activity activity, final int items) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return items;
            }
        };
        // The state helper and the casts in the tests expect this wrapping adapter type.
        list.setAdapter(new HeaderAndFooterRecyclerViewAdapter(inner));
        activity.setContentView(list);
        return list;
    }
}
