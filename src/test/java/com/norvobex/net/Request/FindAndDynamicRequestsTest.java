package com.norvobex.net.Request;

import static org.junit.Assert.assertEquals;

import com.norvobex.bean.BaseVideoBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.MessageBean;
import com.norvobex.bean.MessageBeanCollect;
import com.norvobex.utile.ConsUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The find list of articles and the doctors' dynamics: detail, collect, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FindAndDynamicRequestsTest {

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
    public void findListNewestFirstAndOlderPage() throws Exception {
        // With an empty date and "999" as the last argument, all 4 seeded articles come back,
        // newest first.
        HealthBaseBean all = Rest.send(new SparrowFindListRequest("", "0", "999"), HealthBaseBean.class);
        assertEquals(4, all.data.healthArticles.size());
        assertEquals("三分钟学会家庭急救", all.data.healthArticles.get(0).title);

        // With "1" as the last argument two articles come back; the second one's createDate is
        // kept for comparison below.
        HealthBaseBean news = Rest.send(new SparrowFindListRequest("", "0", "1"), HealthBaseBean.class);
        assertEquals(2, news.data.healthArticles.size());
        String last = news.data.healthArticles.get(1).createDate;
        // Asking again from the first article's createDate with "1" as second argument yields one
        // item, the earlier page's second, so that date does not return its own article.
        HealthBaseBean older = Rest.send(new SparrowFindListRequest(news.data.healthArticles.get(0).createDate, "1", "1"),
                HealthBaseBean.class);
        assertEquals(1, older.data.healthArticles.size());
        assertEquals(last, older.data.healthArticles.get(0).createDate);
    }

    @Test
    public void collectOnceThenDetailShowsIt() throws Exception {
        // The first collect of dynamic 801 by 10002 gets code "0" and the identical repeat gets
        // "102", so a collect is recorded only once.
        MessageBeanCollect first = Rest.send(new SparrowDynamicCollectRequest("801", "0", "10002"), MessageBeanCollect.class);
        assertEquals("0", first.code);
        MessageBeanCollect second = Rest.send(new SparrowDynamicCollectRequest("801", "0", "10002"), MessageBeanCollect.class);
        assertEquals("102", second.code);

        // Fetched as 10002, the detail now shows isCollect and collect "1", isFollow "1", and the
        // author doctor's name.
        BaseVideoBean detail = Rest.send(new DynamicInforRequest("801", "0", "10002"), BaseVideoBean.class);
        assertEquals("1", detail.data.isCollect);
        assertEquals("1", detail.data.collect);
        assertEquals("1", detail.data.isFollow);
        assertEquals("李卫东", detail.data.doctor.fullname);

        // Fetched for user 10001, the same dynamic shows isCollect "0", so the collected flag
        // depends on the asking user.
        BaseVideoBean other = Rest.send(new SparrowDynamicDetailRequest("10001", "801", "0", "1", ""), BaseVideoBean.class);
        assertEquals("0", other.data.isCollect);
        assertEquals("冬季如何预防高血压", other.data.title);

        // The list for user 10002 then holds exactly one entry, dynamic 801.
        HealthBaseBean mine = Rest.send(new SparrowdArticleRequest("10002", "0", "1"), HealthBaseBean.class);
        assertEquals(1, mine.data.list.size());
        assertEquals("801", mine.data.list.get(0).id);
    }

    @Test
    public void onlyTheAuthorDeletesADynamic() throws Exception {
        // Deleting 802 as 10002 is refused with code "1", while the same call as 2001 succeeds
        // with "0". The detail then answers code "1" with a message that the dynamic does not
        // exist.
        MessageBean refused = Rest.send(new SparrowDynamicDeleRequest("802", "10002"), MessageBean.class);
        assertEquals("1", refused.code);
        assertEquals("0", Rest.send(new SparrowDynamicDeleRequest("802", "2001"), MessageBean.class).code);

        BaseVideoBean gone = Rest.send(new DynamicInforRequest("802", "1", "10002"), BaseVideoBean.class);
        assertEquals("1", gone.code);
        assertEquals("动态不存在", gone.message);
    }
}
