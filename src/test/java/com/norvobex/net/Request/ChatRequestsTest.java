package com.norvobex.net.Request;

import static org.junit.Assert.assertEquals;

import com.norvobex.bean.ChatApplyBean;
import com.norvobex.bean.GroupNameBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.InfoOpen.InfoOpenBean;
import com.norvobex.utile.ConsUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Chat-side requests: group names, answers to chat applications, the records switch per doctor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatRequestsTest {

    @AfterClass
    public static void stopServer() {
        // Runs once after every test of the class, so the next class's Rest.start can bind the
        // same fixed port.
        Rest.stop();
    }

    @Before
    public void setUp() throws Exception {
        // The first call starts the server; later calls only re-register the endpoints with fresh
        // state, so a rename made in one test is not seen by the next.
        Rest.start();
        ConsUtil.user_id = "10002";
    }

    @Test
    public void memberRenamesGroupOthersCannot() throws Exception {
        // A rename sent as 10002 is accepted with result_code 1 and the reply echoes the new name.
        // The same call sent as 10003 gets 0.
        GroupNameBean renamed = Rest.send(new EditGroupNameRequest("g301", "周末爬山", "10002"), GroupNameBean.class);
        assertEquals(1, renamed.result_code);
        assertEquals("周末爬山", renamed.object.groupName);

        GroupNameBean refused = Rest.send(new EditGroupNameRequest("g301", "别的名字", "10003"), GroupNameBean.class);
        assertEquals(0, refused.result_code);

        // A status of "1" is answered with result_code "1", an empty status with "0"; here
        // result_code is a string, while GroupNameBean holds an int.
        assertEquals("1", Rest.send(new ApplyOrRefuseChatRequest("10002", "g301", "1"), ChatApplyBean.class).result_code);
        assertEquals("0", Rest.send(new ApplyOrRefuseChatRequest("10002", "g301", ""), ChatApplyBean.class).result_code);
    }

    @Test
    public void recordsSwitchIsPerDoctor() throws Exception {
        // Doctor 13900000001 starts at "0" and reads "1" after the update, while 13900000002 stays
        // "0", so the flag is stored per doctor; an unknown number gets code "1".
        assertEquals("0", Rest.send(new SparrowGetInfosOpenRequest("13900000001"), InfoOpenBean.class).data.infoIsOpen);
        assertEquals("0", Rest.send(new SparrowUpdateInfosOpenRequest("13900000001", "1"), HealthBaseBean.class).code);
        assertEquals("1", Rest.send(new SparrowGetInfosOpenRequest("13900000001"), InfoOpenBean.class).data.infoIsOpen);
        assertEquals("0", Rest.send(new SparrowGetInfosOpenRequest("13900000002"), InfoOpenBean.class).data.infoIsOpen);
        assertEquals("1", Rest.send(new SparrowGetInfosOpenRequest("13000000000"), InfoOpenBean.class).code);
    }
}
