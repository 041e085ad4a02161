/*
 * Gives RemoteListActivity the first-page request, a row label and a tap handler. hospital() turns
 * a JSON row into the NewHospitals object that the intent carries to the detail screen.
 */
package com.norvobex.activity.activity_II;

import android.content.Context;
import android.content.Intent;

import com.norvobex.bean.NewHospitals;
import com.norvobex.net.Request.Request;
import com.norvobex.net.Request.SparrowFamousHospitalRequest;

import org.json.JSONObject;

/**
 * Choice of a hospital from the home tab: the hospital list (hospital/list.do, first page); a tap
 * opens the hospital's page.
 */
public class SparrowHospitalChioceActivity extends RemoteListActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SparrowHospitalChioceActivity.class);
        // NEW_TASK lets start() be called with a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected String title() {
        return "选择医院";
    }

    @Override
    protected Request request() {
        return new SparrowFamousHospitalRequest("1");
    }

    @Override
    protected String rowText(JSONObject row) {
        String address = text(row, "address");
        // The address goes on a second line only when it is present; a row without one shows just
        // the name.
        return text(row, "hospitalName", "name") + (address.length() > 0 ? "\n" + address : "");
    }

    @Override
    protected void onRow(JSONObject row) {
        Intent intent = new Intent(this, SparrowHospitalDetailActivity.class);
        // The object travels as an intent extra, so NewHospitals must be Serializable or
        // Parcelable.
        intent.putExtra("hospital", hospital(row));
        startActivity(intent);
    }

    static NewHospitals hospital(JSONObject row) {
        NewHospitals h = new NewHospitals();
        // optInt gives 0 when the row has no numeric id.
        h.id = row.optInt("id");
        h.hospitalName = text(row, "hospitalName", "name");
        h.address = text(row, "address");
        h.logo = text(row, "logo");
        h.briefing = text(row, "briefing");
        h.registerRule = text(row, "registerRule");
        h.phone = text(row, "phone");
        h.hospitalUrl = text(row, "hospitalUrl");
        h.latitude = text(row, "latitude");
        h.longitude = text(row, "longitude");
        return h;
    }
}
