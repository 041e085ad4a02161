package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.norvobex.FragmentII.SparrowMainFragment;
import com.norvobex.R;
import com.norvobex.activity.activity_II.adapter.FindDoctorActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.fragment.MainExplorationNewFragment;
import com.norvobex.utile.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab lists the stand-in's articles and leads to the doctors; the explore tab shows its cached apps. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends HomeTestBase {

    @Test
    public void homeTabListsArticlesAndOpensDoctors() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Fragment home = (Fragment) MainActivity.mainFragments.get(0);
        assertTrue(home instanceof SparrowMainFragment);
        waitFor(() -> texts(home.getView()).contains("三分钟学会家庭急救"));
        home.getView().findViewById(R.id.main_new_zysl).performClick();
        started(main, FindDoctorActivity.class);
    }

    @Test
    public void exploreTabShowsCachedApps() throws Exception {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.saveExplorationUpdateTime(System.currentTimeMillis());
        prefs.saveExplorationData("{\"message\":\"success\",\"object\":{\"apps\":[{\"id\":1,\"name\":\"健康资讯\",\"ctype\":1,\"type\":10,"
                + "\"url\":\"http://127.0.0.1:18080/h5/news/index.html\",\"appUUID\":\"app-news\"}],\"news\":[]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MainExplorationNewFragment explore = new MainExplorationNewFragment();
        explore.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().add(explore, "explore").commitNow();
        waitFor(() -> explore.tabMessageGridview.getAdapter().getCount() == 2); // and the built-in plugin page
        assertTrue(explore.getView().findViewById(R.id.pull_to_refresh) != null);
        assertEquals("健康资讯", ((com.norvobex.bean.ExplorationAppsBean) explore.tabMessageGridview.getAdapter().getItem(0)).name);
    }
}
