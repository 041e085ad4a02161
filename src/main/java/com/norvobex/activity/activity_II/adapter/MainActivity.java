package com.norvobex.activity.activity_II.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.sylevel.view.tabpage.ChildTabFragment;
import com.sylevel.view.tabpage.IconTabPageIndicator;
import com.sylevel.viewpagerindicator.FragmentAdapter;
import com.norvobex.R;
import com.norvobex.activity.activity_II.TabNavActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the tab host of TabNavActivity (home, circle, news, find, me) under the name
 * the login, welcome and family screens start. Its tab fragments are kept in mainFragments, where
 * the home tab's own fragments read the home fragment (index 0). start(context, name) brings it
 * back to the front on the tab named "home" or "discovery".
 */
public class MainActivity extends TabNavActivity {
    /**
     * Extra that names the tab to show.
     */
    public static final String EXTRA_TAB = "mainname";

    /** Tab fragments of the current main screen, in tab order. */
    public static List<ChildTabFragment> mainFragments = new ArrayList<ChildTabFragment>();

    /** Looked up before the tabs add their own views (the news tab has an "indicator" too). */
    private IconTabPageIndicator indicator;

    public static void start(Context context, String name) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB, name);
        // CLEAR_TOP with SINGLE_TOP closes the screens above a running main screen and hands it
        // the intent through onNewIntent instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        // When setup ends early, indicator stays null and selectTab() does nothing.
        if (isFinishing() || pager == null) {
            return;
        }
        indicator = (IconTabPageIndicator) findViewById(R.id.indicator);
        PagerAdapter adapter = pager.getAdapter();
        if (adapter instanceof FragmentAdapter) {
            // Replaced each time a main screen is created; the list is static and outlives the
            // activity.
            mainFragments.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Every page of the adapter must be a ChildTabFragment, or this cast fails.
                mainFragments.add((ChildTabFragment) ((FragmentAdapter) adapter).getItem(i));
            }
        }
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls see the new tab name.
        setIntent(intent);
        selectTab(intent);
    }

    /** "discovery" (the articles' 更多) opens the news tab, any other name the home tab. */
    private void selectTab(Intent intent) {
        if (indicator == null || intent == null || !intent.hasExtra(EXTRA_TAB)) {
            return;
        }
        indicator.setCurrentItemClick(tabIndex(intent.getStringExtra(EXTRA_TAB)));
    }

    static int tabIndex(String name) {
        // Index 2 is the news tab in tab order (home, circle, news), and 0 is home.
        return "discovery".equals(name) ? 2 : 0;
    }
}
