package com.norvobex.activity.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.R;
import com.norvobex.Taps;
import com.norvobex.activity.ChatMessageActivity;
import com.norvobex.activity.activity_II.SparrowChangeDoctorActivity;
import com.norvobex.activity.activity_II.SparrowGuaHaoYuyueActivity;
import com.norvobex.activity.activity_II.SparrowDepartDoctorDetailActivity;
import com.norvobex.activity.activity_II.SparrowGuahaoDetailActivity;
import com.norvobex.activity.activity_II.SparrowHaoLeiActivity;
import com.norvobex.activity.activity_II.SparrowHospitalChioceActivity;
import com.norvobex.activity.activity_II.SparrowHospitalDetailActivity;
import com.norvobex.activity.activity_II.SparrowHospitalsActivity;
import com.norvobex.activity.activity_II.SparrowPaySubActivity;
import com.norvobex.activity.activity_II.SparrowRegisterCodeActivity;
import com.norvobex.activity.activity_II.SparrowSearchActivity;
import com.norvobex.activity.activity_II.SparrowYuyueActivity;
import com.norvobex.activity.activity_II.adapter.BloodpressureHistoryActivity;
import com.norvobex.bean.CourseModel;
import com.norvobex.bean.Doctors;
import com.norvobex.bean.homebean.Doctor;
import com.norvobex.net.Request.SparrowUpBloodPressureRequest;
import com.norvobex.utile.ConsUtil;
import com.norvobex.view.PinnedHeaderListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A hospital is chosen, then a department and a clinic; the hospital system's form books a slot that ends unpaid at
 * payment and is the user's registration record. A department lists its hospitals; the search finds doctors and diseases, and a found doctor's page knows
 * the user's private doctor. The blood-pressure history lists
 * the user's readings.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalAndRecordsTest extends ScreenTestBase {

    @Test
    public void hospitalToDepartmentToRegistration() throws Exception {
        ConsUtil.user_id = "10002";
        final SparrowHospitalChioceActivity choice = Robolectric.buildActivity(SparrowHospitalChioceActivity.class).setup().get();
        final ListView hospitals = find(choice, ListView.class);
        waitFor(() -> hospitals.getAdapter().getCount() > 0);
        assertTrue(((String) hospitals.getAdapter().getItem(0)).startsWith("市第一人民医院"));
        Taps.tap(choice, "市第一人民医院\n人民路 1 号");

        final SparrowHospitalDetailActivity detail = next(choice, SparrowHospitalDetailActivity.class);
        final ListView departments = find(detail, ListView.class);
        waitFor(() -> departments.getAdapter().getCount() > 0);
        assertTrue(find(detail, TextView.class).getText().length() > 0);
        assertTrue(detailHeader(detail).contains("人民路 1 号"));
        assertEquals("内科", departments.getAdapter().getItem(0));
        Taps.tap(detail, "内科");

        // the department's clinics (filed under its sub-departments); 预约 on the cardiology expert clinic
        final SparrowHaoLeiActivity clinics = next(detail, SparrowHaoLeiActivity.class);
        final RecyclerView rows = find(clinics, RecyclerView.class);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        Taps.tap(clinics, "预约");
        assertEquals("心内科专家门诊", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_part)).getText().toString());

        // the hospital system's form: the doctor's mornings this week; the first open one is booked
        final SparrowPaySubActivity form = next(clinics, SparrowPaySubActivity.class);
        waitFor(() -> cell(form, "预约") != null);
        Taps.tap(form, "预约");
        SparrowYuyueActivity confirm = next(form, SparrowYuyueActivity.class);
        assertEquals("心内科专家门诊  50元", ((TextView) confirm.findViewById(R.id.tv_type)).getText().toString());
        String day = ((TextView) confirm.findViewById(R.id.tv_time)).getText().toString().substring(0, 10);
        Taps.tap(confirm, "提交");
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝");
        // the order goes to payment, which is not rebuilt: it ends unpaid
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // back on the form, the hospital system has the booking
        confirm.finish();
        final SparrowPaySubActivity again = Robolectric.buildActivity(SparrowPaySubActivity.class, form.getIntent()).setup().get();
        waitFor(() -> cell(again, "已预约") != null);

        // the registration records (the light app's list opens a record by the hospital system's order number):
        // the booking, unpaid, for the user with the ID card on file
        hosts.data.byUserId("10002").idCard = "110101199003071234";
        SparrowGuahaoDetailActivity.start(again, "H100001");
        final SparrowGuahaoDetailActivity record = next(again, SparrowGuahaoDetailActivity.class);
        waitFor(() -> "支付中".contentEquals(((TextView) record.findViewById(R.id.bt_commit)).getText()));
        assertEquals("心内科专家门诊 50元", ((TextView) record.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(day + " 上午", ((TextView) record.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("李患者 110101199003071234", ((TextView) record.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void departmentListsItsHospitalsAndTheirClinics() throws Exception {
        ConsUtil.user_id = "10002";
        // 挂号 → 按科室找: 内科 → 心血管内科
        final SparrowRegisterCodeActivity register = Robolectric.buildActivity(SparrowRegisterCodeActivity.class).setup().get();
        final PinnedHeaderListView sections = find(register, PinnedHeaderListView.class);
        waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() > 1);
        // laid out again (a scroll, a toast), the pinned header is bound anew
        sections.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        Taps.tap(register, "心血管内科");
        final SparrowHospitalsActivity hospitals = next(register, SparrowHospitalsActivity.class);
        final RecyclerView list = find(hospitals, RecyclerView.class);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("市第一人民医院", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Taps.tap(hospitals, "市第一人民医院");
        final SparrowHaoLeiActivity clinics = next(hospitals, SparrowHaoLeiActivity.class);
        final RecyclerView rows = find(clinics, RecyclerView.class);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void searchFindsDoctorsAndDiseasesByDepartmentOrName() throws Exception {
        ConsUtil.user_id = "10002";
        SparrowSearchActivity search = Robolectric.buildActivity(SparrowSearchActivity.class).setup().get();
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.lv_Search_Contancts);
        ((TextView) search.findViewById(R.id.et_search_contacts_s)).setText("内科");
        // 相关医生: 李卫东 (心血管内科), 孙建国 (神经内科); 相关疾病: 高血压, 冠心病, 失眠
        waitFor(() -> results.getAdapter().getItemCount() == 7);
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        assertTrue(cell(results, "李卫东") != null && cell(results, "孙建国") != null && cell(results, "失眠") != null);
        ((TextView) search.findViewById(R.id.et_search_contacts_s)).setText("赵敏");
        waitFor(() -> results.getAdapter().getItemCount() == 2);

        // her page; asking her online, the user whose private doctor is 李卫东 is offered a change of doctor
        Taps.tap(search, "预约");
        final SparrowDepartDoctorDetailActivity doctor = next(search, SparrowDepartDoctorDetailActivity.class);
        assertEquals("赵敏", ((TextView) doctor.findViewById(R.id.tv_name)).getText().toString());
        Taps.tap(doctor, "在线问诊");
        waitFor(() -> shadowOf(doctor).peekNextStartedActivity() != null);
        started(doctor, SparrowChangeDoctorActivity.class);
        // her colleague 李卫东 is that private doctor: asking him online opens the chat with him
        ((TextView) search.findViewById(R.id.et_search_contacts_s)).setText("李卫东");
        waitFor(() -> cell(results, "李卫东") != null);
        Taps.tap(search, "预约");
        final SparrowDepartDoctorDetailActivity li = next(search, SparrowDepartDoctorDetailActivity.class);
        Taps.tap(li, "在线问诊");
        waitFor(() -> shadowOf(li).peekNextStartedActivity() != null);
        assertEquals("李卫东", ((Doctor) started(li, ChatMessageActivity.class).getSerializableExtra("doctor")).fullname);
    }

    /** A doctor's page opened for one of his clinics shows that clinic's schedule: his mornings, with the clinic and its fee. */
    @Test
    public void doctorPageShowsTheClinicsSchedule() throws Exception {
        ConsUtil.user_id = "10002";
        com.norvobex.bean.NewDoctor li = new com.norvobex.bean.NewDoctor();
        li.userId = "2001";
        li.fullName = "李卫东";
        li.userPhone = "13900000001";
        com.norvobex.bean.Haolei clinic = new com.norvobex.bean.Haolei();
        clinic.clinicLabel = "心内科专家门诊";
        clinic.clinicCost = 50;
        clinic.doctor = li;
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        SparrowDepartDoctorDetailActivity.start(app, li, 3, "心内科专家门诊", "1", clinic);
        SparrowDepartDoctorDetailActivity page = Robolectric.buildActivity(SparrowDepartDoctorDetailActivity.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final com.norvobex.view.DoctorPaibanTableLayout table = (com.norvobex.view.DoctorPaibanTableLayout) page.findViewById(R.id.table);
        waitFor(() -> !table.getCourseList().isEmpty());
        CourseModel first = table.getCourseList().get(0);
        assertEquals(1, first.start);
        assertEquals("心内科专家门诊  50元", first.guahaoType);
    }

    private static TextView cell(android.app.Activity a, String text) {
        return cell(a.getWindow().getDecorView(), text);
    }

    private static TextView cell(android.view.View root, String text) {
        for (TextView t : all(root, TextView.class, new java.util.ArrayList<TextView>())) {
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        return null;
    }

    private static String detailHeader(SparrowHospitalDetailActivity detail) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : all(detail.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<TextView>())) {
            sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    /** A doctor's slot opens its booking confirmation (确认预约信息); an ordinary slot (colour type 0) hides the account row. */
    @Test
    public void slotOpensItsBookingConfirmation() {
        Doctors doctor = new Doctors();
        doctor.id = "2001";
        doctor.fullName = "李卫东";
        CourseModel slot = new CourseModel();
        slot.time = "2024-03-05";
        slot.start = 1;
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                SparrowGuaHaoYuyueActivity.class).putExtra("data", doctor).putExtra("time", slot);
        SparrowGuaHaoYuyueActivity confirm = Robolectric.buildActivity(SparrowGuaHaoYuyueActivity.class, open).setup().get();
        assertEquals("2024-03-05 上午", ((TextView) confirm.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(android.view.View.GONE, confirm.findViewById(R.id.ll_account).getVisibility());
    }

    @Test
    public void bloodPressureHistoryListsTheUsersReadings() throws Exception {
        ConsUtil.user_id = "10002";
        final String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        sendAndWait(new SparrowUpBloodPressureRequest("", "121", "79", "66", "0", "", "", time, "0"));
        final BloodpressureHistoryActivity history = Robolectric.buildActivity(BloodpressureHistoryActivity.class).setup().get();
        final ListView list = find(history, ListView.class);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(time + "  121/79 mmHg  脉搏 66", list.getAdapter().getItem(0));
    }
}
