package com.norvobex.net.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthHomePageBean;
import com.norvobex.bean.HomeDictBean;
import com.norvobex.bean.homebean.HomeBean;
import com.norvobex.utile.ConsUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home page data and the dictionaries behind its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeRequestsTest {

    @AfterClass
    public static void stopServer() {
        Rest.stop();
    }

    @Before
    public void setUp() throws Exception {
        Rest.start();
        ConsUtil.user_id = "10002";
    }

    @Test
    public void homeShowsUserPrivateDoctorAndScore() throws Exception {
        // Passes ConsUtil.user_id as set in setUp, so the reply is 10002's: code "0", user and
        // doctor names, and a score fraction of "20".
        HomeBean home = Rest.send(new SparrowHomeRequest(ConsUtil.user_id), HomeBean.class);
        assertEquals("0", home.code);
        assertEquals("李患者", home.data.user.fullname);
        assertEquals("李卫东", home.data.doctor.fullname);
        assertEquals("20", home.data.userhealthscore.fraction);

        // An unknown user id gets code "1" and a null data object rather than an empty one.
        HomeBean unknown = Rest.send(new SparrowHomeRequest("99999"), HomeBean.class);
        assertEquals("1", unknown.code);
        assertNull(unknown.data);
    }

    @Test
    public void dictionariesByType() throws Exception {
        // Type 1001 is read into HealthBaseBean, whose data holds a dicts list. Type 1002 is read
        // into HomeDictBean, whose data is the list itself, so the two types need different reply
        // classes.
        HealthBaseBean tabs = Rest.send(new SparrowHomeDictRequest("1001"), HealthBaseBean.class);
        assertEquals("0", tabs.code);
        assertEquals("推荐", tabs.data.dicts.get(0).name);
        assertEquals("999", tabs.data.dicts.get(0).number);

        HomeDictBean interests = Rest.send(new SparrowHomeDictRequest("1002"), HomeDictBean.class);
        assertEquals(6, interests.data.size());
        assertEquals("高血压", interests.data.get(0).name);

        HomeDictBean articleTypes = Rest.send(new SparrowHomeDictNewRequest(), HomeDictBean.class);
        assertEquals("健康资讯", articleTypes.data.get(0).name);

        // An unknown dictionary type "7" is answered with code "1".
        assertEquals("1", Rest.send(new SparrowHomeDictRequest("7"), HomeDictBean.class).code);
    }

    @Test
    public void lightAppsOfTheFindPage() throws Exception {
        HealthHomePageBean page = Rest.send(new HealthExplorationRequest(), HealthHomePageBean.class);
        assertEquals("0", page.code);
        assertEquals(3, page.data.apps.size());
        assertEquals("在线问诊", page.data.apps.get(1).name);
        assertEquals(2, page.data.apps.get(2).ctype);
        assertEquals("http://127.0.0.1:18080/h5/news/901.html", page.data.news.get(0).url);
    }
}
