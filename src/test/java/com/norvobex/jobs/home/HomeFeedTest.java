package com.norvobex.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.norvobex.FragmentII.SparrowBAGNewsFragment;
import com.norvobex.FragmentII.SparrowFindRCListFragment;
import com.norvobex.FragmentII.SparrowMainFragment;
import com.norvobex.R;
import com.norvobex.activity.CordovaWebViewActivity;
import com.norvobex.activity.activity_II.adapter.FindDoctorActivity;
import com.norvobex.activity.activity_II.adapter.HealthCardActivity;
import com.norvobex.activity.activity_II.adapter.MainActivity;
import com.norvobex.activity.activity_II.adapter.AddFamilyActivity;
import com.norvobex.activity.activity_II.adapter.MedicalChatActivity;
import com.norvobex.activity.activity_II.adapter.PreliminaryActivity;
import com.norvobex.activity.activity_II.adapter.SparrowPostQuestionsActivity;
import com.norvobex.activity.main.SparrowNotifyActivity;
import com.norvobex.bean.ExplorationAppsBean;
import com.norvobex.fragment.MainExplorationNewFragment;
import com.norvobex.utile.SharedPreferencesUtil;
import com.norvobex.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The home tab lists the stand-in's articles and banner, opens its entries (screens and light apps) by their words
 * where they show as the tab opens, leads by the articles' 更多 to the news tab (whose tab shows its word), opens the
 * articles (home and news tab) in their light app, and signs in daily; after a pull-down the news tab lists each
 * article once; the explore tab shows its cached apps; the notices are paged; the find page's article list ends with
 * its no-data row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeFeedTest extends HomeTestBase {

    @Test
    public void homeTabListsArticlesAndOpensDoctors() throws Exception {
        final ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = tabs.get();
        final Fragment home = (Fragment) MainActivity.mainFragments.get(0);
        assertTrue(home instanceof SparrowMainFragment);
        waitFor(() -> texts(home.getView()).contains("三分钟学会家庭急救"));
        // the entries show their words and open their screens; the answer card shows only with a reply
        Object[][] entries = {{"找医生", FindDoctorActivity.class}, {"快速提问", SparrowPostQuestionsActivity.class},
                {"咨询", MedicalChatActivity.class}, {"问诊动态", PreliminaryActivity.class}, {"扫一扫", CaptureActivity.class},
                {"添加家人", AddFamilyActivity.class}};
        for (Object[] entry : entries) {
            tap(home.getView(), (String) entry[0]);
            started(main, (Class<? extends android.app.Activity>) entry[1]);
        }
        assertFalse(home.getView().findViewById(R.id.re_preliminary).isShown());
        // the banner shows the stand-in's items
        final android.support.v4.view.ViewPager banner = home.getView().findViewById(R.id.viewpager_banner);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        // each light-app entry opens the light app of its type from the stand-in's list
        waitFor(() -> SharedPreferencesUtil.getInstance(main).getZipJson().contains("checkup"));
        waitFor(() -> com.norvobex.utile.ConsUtil.realName != null && !com.norvobex.utile.ConsUtil.realName.isEmpty());
        for (Object[] entry : new Object[][]{{"体检", 29}, {"消息", 12}, {"健康档案", 5}, {"挂号", 7}}) {
            tap(home.getView(), (String) entry[0]);
            assertEquals(entry[1], started(main, CordovaWebViewActivity.class).getIntExtra("type", -1));
        }
        waitFor(() -> ((android.support.v7.widget.RecyclerView) home.getView().findViewById(R.id.data)).getAdapter().getItemCount() > 0);
        com.norvobex.Taps.tap(main, "三分钟学会家庭急救");
        assertTrue(((ExplorationAppsBean) started(main, CordovaWebViewActivity.class).getSerializableExtra("explorationAppsBean"))
                .url.startsWith("article/html/index.html?articleId=904"));
        // the articles' 更多 brings the tabs back on the news tab, whose articles open the same light app
        tap(home.getView(), "更多");
        tabs.newIntent(started(main, MainActivity.class));
        assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        android.view.View newsTab = first(main.getWindow().getDecorView(), com.sylevel.view.tabpage.IconTabPageIndicator.class).getChildAt(2);
        assertEquals("资讯", ((android.widget.TextView) newsTab.findViewById(com.sylevel.R.id.tab_text_selected)).getText().toString());
        assertTrue(newsTab.findViewById(com.sylevel.R.id.tab_text_selected).isShown());
        waitFor(() -> news(main) != null && news(main).getView() != null
                && ((android.support.v7.widget.RecyclerView) news(main).getView().findViewById(R.id.rv_recyclerview_data)).getAdapter().getItemCount() > 0);
        com.norvobex.Taps.tap(news(main).getView(), "冬季运动注意事项"); // the home tab, kept by the pager, lists it too
        Intent opened = started(main, CordovaWebViewActivity.class);
        assertEquals(10, opened.getIntExtra("type", -1));
        assertTrue(((ExplorationAppsBean) opened.getSerializableExtra("explorationAppsBean")).url.endsWith("articleId=903"));
        // daily sign-in, back on the home tab by its word
        tap(main.getWindow().getDecorView(), "首页");
        com.norvobex.Taps.tap(home.getView(), "打卡"); // scrolled back up from the articles
        final HealthCardActivity card = Robolectric.buildActivity(HealthCardActivity.class, started(main, HealthCardActivity.class)).setup().get();
        waitFor(() -> "去打卡".contentEquals(((Button) card.findViewById(R.id.btn_qd)).getText()));
        com.norvobex.Taps.tap(card, "去打卡");
        waitFor(() -> "已打卡".contentEquals(((Button) card.findViewById(R.id.btn_qd)).getText()));
    }

    @Test
    public void noticesArePaged() throws Exception {
        SparrowNotifyActivity notices = Robolectric.buildActivity(SparrowNotifyActivity.class).setup().get();
        final android.support.v4.view.ViewPager pages = notices.findViewById(R.id.viewpager_banner);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
    }

    @Test
    public void newsPullDownListsEachArticleOnce() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.getWindow().getDecorView(), "资讯");
        waitFor(() -> news(main) != null && news(main).getView() != null
                && ((android.support.v7.widget.RecyclerView) news(main).getView().findViewById(R.id.rv_recyclerview_data)).getAdapter().getItemCount() > 0);
        final cn.bingoogolapple.refreshlayout.BGARefreshLayout pull = news(main).getView().findViewById(R.id.rl_recyclerview_refresh);
        pull.beginRefreshing(); // what the layout calls when a pull is let go past its header
        waitFor(() -> pull.getCurrentRefreshStatus() == cn.bingoogolapple.refreshlayout.BGARefreshLayout.RefreshStatus.IDLE);
        String rows = texts(news(main).getView().findViewById(R.id.rv_recyclerview_data));
        assertEquals(1, rows.split("冬季运动注意事项", -1).length - 1);
        assertEquals(1, rows.split("流感季来临，这些人群需重点防护", -1).length - 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newsRetryAfterAFailedPullDownShowsTheListAgain() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.getWindow().getDecorView(), "资讯");
        waitFor(() -> news(main) != null && news(main).getView() != null
                && ((android.support.v7.widget.RecyclerView) news(main).getView().findViewById(R.id.rv_recyclerview_data)).getAdapter().getItemCount() > 0);
        final android.view.View page = news(main).getView();
        final android.support.v7.widget.RecyclerView rows = page.findViewById(R.id.rv_recyclerview_data);
        int shown = rows.getAdapter().getItemCount();
        // the pull-down's request fails once (the stand-in does not answer it: 404), which leaves the no-data view
        java.lang.reflect.Field f = com.norvobex.activity.screens.ScreenTestBase.class.getDeclaredField("hosts");
        f.setAccessible(true);
        hosts.RestServer rest = ((hosts.Hosts) f.get(null)).rest;
        java.lang.reflect.Field routes = hosts.RestServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        hosts.RestServer.Handler articles = ((java.util.Map<String, hosts.RestServer.Handler>) routes.get(rest)).get("article/list.do");
        rest.route("article/list.do", (req, srv) -> null);
        ((cn.bingoogolapple.refreshlayout.BGARefreshLayout) page.findViewById(R.id.rl_recyclerview_refresh)).beginRefreshing();
        waitFor(() -> page.findViewById(R.id.ll_no_data).isShown());
        // answered again, a tap on the no-data view brings the list back, each article once
        rest.route("article/list.do", articles);
        tap(page, "暂无数据，点击重试");
        waitFor(() -> rows.isShown());
        assertEquals(shown, rows.getAdapter().getItemCount());
    }

    /** The news tab's first page. */
    private static SparrowBAGNewsFragment news(MainActivity main) {
        for (Fragment f : ((Fragment) MainActivity.mainFragments.get(2)).getChildFragmentManager().getFragments()) {
            if (f instanceof SparrowBAGNewsFragment) {
                return (SparrowBAGNewsFragment) f;
            }
        }
        return null;
    }

    @Test
    public void findArticleListEndsWithItsNoDataRow() throws Exception {
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        SparrowFindRCListFragment list = new SparrowFindRCListFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("articleType", "advice");
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        final android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) list.findViewById(R.id.recycle);
        // fewer than ten articles (none of this kind): the list ends with its no-data row
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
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
