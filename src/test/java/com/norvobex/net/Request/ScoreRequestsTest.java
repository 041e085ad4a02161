package com.norvobex.net.Request;

import static org.junit.Assert.assertEquals;

import com.norvobex.bean.DateBean;
import com.norvobex.bean.HealthScoreBean;
import com.norvobex.bean.HealthScorelistBaseBean;
import com.norvobex.bean.myrankBean.MyRankBean;
import com.norvobex.net.SparrowHealthScoreAddRequest;
import com.norvobex.utile.ConsUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Health-score items, the points a user earns, and the ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScoreRequestsTest {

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
    public void itemsAndPointsWithinAPeriod() throws Exception {
        // Three score items come back; the second is the blood-pressure measurement item.
        HealthScorelistBaseBean items = Rest.send(new SparrowScoreRequest(), HealthScorelistBaseBean.class);
        assertEquals(3, items.data.size());
        assertEquals("测量血压", items.data.get(1).sName);

        // Points by number 13800000002 within December give 2 entries. By id 10002 with an empty
        // start, all 3 up to the end date come back, the oldest (2026-11-20) last.
        HealthScoreBean december = Rest.send(new SparrowScoreMoreRequest("13800000002", "2026-12-01", "2026-12-31", "1"),
                HealthScoreBean.class);
        assertEquals(2, december.data.size());
        HealthScoreBean all = Rest.send(new SparrowScoreMoreRequest("10002", "", "2026-12-31", "1"), HealthScoreBean.class);
        assertEquals(3, all.data.size());
        assertEquals("2026-11-20", all.data.get(2).time);
    }

    @Test
    public void earnedPointsCountOnceADayAndRank() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Before anything is earned, today's fraction is "0".
        MyRankBean before = Rest.send(new SparrowMyScoreRequest(ConsUtil.user_id, today, today, "0"), MyRankBean.class);
        assertEquals("0", before.data.get(0).fraction);

        // Adding item 3 gives code "0"; the identical second add on the same day gives "1" and is
        // not counted.
        assertEquals("0", Rest.send(new SparrowHealthScoreAddRequest("10002", "3"), DateBean.class).code);
        assertEquals("1", Rest.send(new SparrowHealthScoreAddRequest("10002", "3"), DateBean.class).code);

        MyRankBean after = Rest.send(new SparrowMyScoreRequest(ConsUtil.user_id, today, today, "0"), MyRankBean.class);
        assertEquals("李患者", after.data.get(0).name);
        // After one counted add, today's entry carries the user's name, a fraction of "20" and
        // code "1".
        assertEquals("20", after.data.get(0).fraction);
        assertEquals("1", after.data.get(0).code);
    }
}
