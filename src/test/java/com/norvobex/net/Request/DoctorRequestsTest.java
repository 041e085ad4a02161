/*
 * Sends doctor request objects through Rest to a local server and checks the beans parsed from its
 * answers: following and unfollowing, confirming a private doctor, listing doctors by fame,
 * disease and role, and booking a slot. Several tests repeat a call to check that the server
 * answers code "1" the second time. ConsUtil.user_id is set before each test because the requests
 * here are built from it.
 */
package com.norvobex.net.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvobex.bean.DocListBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthDoctorlistBaseBean;
import com.norvobex.bean.HealthDoctors;
import com.norvobex.bean.MessageBean;
import com.norvobex.bean.homebean.HomeBean;
import com.norvobex.bean.myfollow.MyFollowBean;
import com.norvobex.utile.ConsUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Doctors: lists, detail, follow and unfollow, private-doctor answers, roles and bookings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoctorRequestsTest {

    @AfterClass
    public static void stopServer() {
        // Stops the server only once, after every test in the class has run.
        Rest.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Starts the server before each test, which then sends its requests against it.
        Rest.start();
        ConsUtil.user_id = "10002";
    }

    @Test
    public void followShowsInListAndDetailUntilCancelled() throws Exception {
        assertEquals("0", Rest.send(new SparrowDoctorFollowRequest("2002", "10002"), MessageBean.class).code);
        // Following the same doctor a second time gets code "1" instead of "0".
        assertEquals("1", Rest.send(new SparrowDoctorFollowRequest("2002", "10002"), MessageBean.class).code);

        HealthDoctors mine = Rest.send(new SparrowDoctorlistRequest("10002"), HealthDoctors.class);
        // The user's list holds two doctors once the follow is added, and the newly followed
        // doctor is the second entry.
        assertEquals(2, mine.data.size());
        assertEquals("赵敏", mine.data.get(1).fullname);

        HealthBaseBean detail = Rest.send(new SparrowDoctorDetailRequest("13800000002", "2002", "10002"), HealthBaseBean.class);
        assertEquals("内分泌科", detail.data.departmentName);
        // The detail for the followed doctor has isFollow "1" while the follow stands.
        assertEquals("1", detail.data.isFollow);

        assertEquals("0", Rest.send(new SparrowDoctorCancelfollowRequest("2002", "10002"), MessageBean.class).code);
        MessageBean again = Rest.send(new SparrowDoctorCancelfollowRequest("2002", "10002"), MessageBean.class);
        assertEquals("1", again.code);
        // A second unfollow fails with code "1" and this message; afterwards the list is back to
        // one doctor.
        assertEquals("未关注该医生", again.message);
        assertEquals(1, Rest.send(new SparrowDoctorlistRequest("10002"), HealthDoctors.class).data.size());
    }

    @Test
    public void acceptingAnApplicationMakesThePrivateDoctor() throws Exception {
        DocListBean pending = Rest.send(new SparrowFamousDocRequest("1"), DocListBean.class);
        assertEquals(1, pending.data.size());
        assertEquals("2002", pending.data.get(0).id);

        assertEquals("0", Rest.send(new SparrowDocConfirmRequest("2002", ConsUtil.user_id, "1"), HealthBaseBean.class).code);
        // Confirming the same doctor again gets code "1", and the pending list is then empty.
        assertEquals("1", Rest.send(new SparrowDocConfirmRequest("2002", ConsUtil.user_id, "1"), HealthBaseBean.class).code);
        assertTrue(Rest.send(new SparrowFamousDocRequest("1"), DocListBean.class).data.isEmpty());
        // After the confirmation, both the home data and the follow data name doctor 2002 as the
        // user's doctor.
        assertEquals("赵敏", Rest.send(new SparrowHomeRequest(ConsUtil.user_id), HomeBean.class).data.doctor.fullname);
        assertEquals("2002", Rest.send(new SparrowMyFollowRequest(ConsUtil.user_id), MyFollowBean.class).data.doctor.userId);
    }

    @Test
    public void listsByFameHospitalDiseaseAndRole() throws Exception {
        HealthDoctorlistBaseBean famous = Rest.send(new SparrowFamousDoctorRequest("1"), HealthDoctorlistBaseBean.class);
        assertEquals(2, famous.data.list.size());
        // Page 1 holds both famous doctors and reports a total of one page, so page 2 comes back
        // empty.
        assertEquals(1, famous.data.totalPages);
        assertEquals(0, Rest.send(new SparrowFamousDoctorRequest("2"), HealthDoctorlistBaseBean.class).data.list.size());

        HealthDoctorlistBaseBean diabetes = Rest.send(new SparrowDoctorRequest("1", "3003", "1"), HealthDoctorlistBaseBean.class);
        assertEquals(1, diabetes.data.doctors.size());
        assertEquals("赵敏", diabetes.data.doctors.get(0).fullname);

        HealthBaseBean roles = Rest.send(new SparrowDoctorRolesRequest(), HealthBaseBean.class);
        assertEquals("主任医师", roles.data.roles.get(0).roleName);

        HealthBaseBean byPhone = Rest.send(new SparrowDoctorUserInfoRequest("13900000003"), HealthBaseBean.class);
        assertEquals("孙建国", byPhone.data.fullName);
    }

    @Test
    public void bookingShowsInTheScheduleAndTakesTheSlot() throws Exception {
        assertEquals("0", Rest.send(new SparrowDoctorRegistrationRequest(ConsUtil.user_id, "2001", "2026-12-21", "",
                "9", "10", "0"), HealthBaseBean.class).code);
        HealthBaseBean taken = Rest.send(new SparrowDoctorRegistrationRequest(ConsUtil.user_id, "2001", "2026-12-21", "",
                "9", "10", "2"), HealthBaseBean.class);
        // A second booking of the same doctor and hours gets code "1", because the slot is already
        // taken.
        assertEquals("1", taken.code);

        HealthBaseBean setting = Rest.send(new SparrowSetDoctorInfoRequest(ConsUtil.user_id, "13900000001",
                "2026-12-20", "2026-12-22", "0"), HealthBaseBean.class);
        // The schedule query whose days cover the booking returns it, starting at "9". The same
        // query for later days returns no bookings.
        assertEquals(1, setting.data.registrations.size());
        assertEquals("9", setting.data.registrations.get(0).timeStart);
        assertEquals("09:00", setting.data.doctorSchedulings.get(0).startTime);
        assertEquals(0, Rest.send(new SparrowSetDoctorInfoRequest(ConsUtil.user_id, "13900000001",
                "2026-12-22", "2026-12-24", "0"), HealthBaseBean.class).data.registrations.size());
    }
}
