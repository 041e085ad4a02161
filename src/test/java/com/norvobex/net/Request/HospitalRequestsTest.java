package com.norvobex.net.Request;

import static org.junit.Assert.assertEquals;

import com.norvobex.bean.GuahaoDetailBean;
import com.norvobex.bean.HaoleiBean;
import com.norvobex.bean.HealthBaseBean;
import com.norvobex.bean.HealthDepartmentBeanhost;
import com.norvobex.bean.HealthDepartments;
import com.norvobex.bean.SearchHosiptalBean;
import com.norvobex.utile.ConsUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Hospitals, their departments and clinics, and a registration's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HospitalRequestsTest {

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
    public void hospitalsDepartmentsAndClinics() throws Exception {
        // Hospital list request "1" returns 2 hospitals.
        SearchHosiptalBean hospitals = Rest.send(new SparrowFamousHospitalRequest("1"), SearchHosiptalBean.class);
        assertEquals(2, hospitals.data.hospital.size());
        assertEquals("市第一人民医院", hospitals.data.hospital.get(0).hospitalName);

        // Departments come back as one parent entry whose childs list holds the departments; the
        // second child is the one asserted.
        HealthDepartments departments = Rest.send(new SparrowHospitalDepartmentRequest("1"), HealthDepartments.class);
        assertEquals(1, departments.data.size());
        assertEquals("内分泌科", departments.data.get(0).childs.get(1).departmentName);

        // This endpoint returns a flat list for hospital 2 and code "1" for hospital 9.
        HealthDepartmentBeanhost other = Rest.send(new SparrowHostpitonDepartmentRequest("2"), HealthDepartmentBeanhost.class);
        assertEquals("神经科", other.data.get(0).departmentName);
        assertEquals("1", Rest.send(new SparrowHostpitonDepartmentRequest("9"), HealthDepartmentBeanhost.class).code);

        // Clinics for hospital 1 and department 101: two entries, with clinicCost read as an int
        // (50) and the doctor's name in fullName, not fullname as in the home beans.
        HaoleiBean clinics = Rest.send(new SparrowHZQueryClinicListRequest("1", "101"), HaoleiBean.class);
        assertEquals(2, clinics.data.size());
        assertEquals(50, clinics.data.get(0).clinicCost);
        assertEquals("李卫东", clinics.data.get(0).doctor.fullName);
    }

    @Test
    public void registrationDetailIsTheUsersOwn() throws Exception {
        // Saves a booking for clinic c503 on the given date; the reply's data.id is turned into
        // the string id of the detail request.
        HealthBaseBean saved = Rest.send(new SparrowYueyuSaveRequest("c503", "1", "2026-12-23", 2), HealthBaseBean.class);
        assertEquals("0", saved.code);

        GuahaoDetailBean detail = Rest.send(new SparrowGuahaoDetailRequest(String.valueOf(saved.data.id)), GuahaoDetailBean.class);
        assertEquals("0", detail.code);
        // The detail shows the saved booking: clinic label, the afternoon slot, its doctor and
        // registerStatus "0".
        assertEquals("内分泌专家门诊", detail.data.clinicLabel);
        assertEquals("下午", detail.data.visitTimeAppted);
        assertEquals("赵敏", detail.data.doctor.fullName);
        assertEquals("0", detail.data.registerStatus);

        // With ConsUtil.user_id switched to 10001, the same id answers code "1", so the detail is
        // only given to the booking user; the next setUp resets the id.
        ConsUtil.user_id = "10001";
        GuahaoDetailBean foreign = Rest.send(new SparrowGuahaoDetailRequest(String.valueOf(saved.data.id)), GuahaoDetailBean.class);
        assertEquals("1", foreign.code);
    }
}
