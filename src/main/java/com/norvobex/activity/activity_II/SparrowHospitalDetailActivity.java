/*
 * Reads the hospital from the intent in title() and builds a header from its non-empty fields.
 * request() asks for the hospital's departments by its id, and a tapped department opens its
 * registration sources. hospital is assigned only in title(), and initView, request and onRow read
 * it, so they rely on title() having run first. With no hospital, the header is left as the base
 * class sets it and no request is made.
 */
package com.norvobex.activity.activity_II;

import android.text.TextUtils;
import android.view.View;

import com.norvobex.bean.NewHospitals;
import com.norvobex.net.Request.Request;
import com.norvobex.net.Request.SparrowHospitalDepartmentRequest;

import org.json.JSONObject;

/**
 * A hospital's page ("hospital" extra, a NewHospitals): address, phone, introduction and
 * registration rules above its departments (hospital/hospitalDepartments.do); a department opens
 * its registration sources (SparrowHaoLeiActivity).
 */
public class SparrowHospitalDetailActivity extends RemoteListActivity {

    private NewHospitals hospital;

    @Override
    protected String title() {
        hospital = (NewHospitals) getIntent().getSerializableExtra("hospital");
        return hospital == null ? "医院详情" : hospital.hospitalName;
    }

    @Override
    protected void initView() {
        super.initView();
        if (hospital == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        line(sb, "地址：", hospital.address);
        line(sb, "电话：", hospital.phone);
        // The introduction has no label. line() skips empty fields, so a hospital with no phone
        // shows address, introduction, rules and then 科室.
        line(sb, "", hospital.briefing);
        line(sb, "挂号须知：", hospital.registerRule);
        // No newline follows, so 科室 ends the header as the caption of the list below it.
        sb.append("科室");
        tvHeader.setText(sb.toString());
        tvHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Appends label, value and a newline only when value is neither null nor empty, as
     * TextUtils.isEmpty covers both.
     */
    private static void line(StringBuilder sb, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            sb.append(label).append(value).append('\n');
        }
    }

    @Override
    protected Request request() {
        // The numeric id is turned into a string by concatenation.
        return hospital == null ? null : new SparrowHospitalDepartmentRequest("" + hospital.id);
    }

    @Override
    protected String rowText(JSONObject row) {
        return text(row, "departmentName", "name");
    }

    @Override
    protected void onRow(JSONObject row) {
        // Passes the department's name and id, each read under alternative keys, with the
        // hospital's id and name.
        SparrowHaoLeiActivity.start(this, text(row, "departmentName", "name"), text(row, "departmentId", "id"),
                "" + hospital.id, hospital.hospitalName);
    }
}
