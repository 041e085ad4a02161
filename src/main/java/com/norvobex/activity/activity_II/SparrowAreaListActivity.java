package com.norvobex.activity.activity_II;

import com.norvobex.net.Request.Request;
import com.norvobex.net.Request.SparrowAreaListRequest;
import com.norvobex.utile.ConsUtil;

import org.json.JSONObject;

/**
 * Choice of the area for the inquiry page (areas/list.do): the one tapped becomes
 * ConsUtil.AreaId/AreaName, which SparrowSearchInquiryFragment shows and counts doctors for when
 * it resumes.
 */
public class SparrowAreaListActivity extends RemoteListActivity {

    @Override
    protected String title() {
        return "选择地区";
    }

    @Override
    protected Request request() {
        return new SparrowAreaListRequest();
    }

    @Override
    protected void initView() {
        super.initView();
        // The header shows only once an area has been chosen.
        if (ConsUtil.AreaName != null && ConsUtil.AreaName.length() > 0) {
            tvHeader.setText("当前地区：" + ConsUtil.AreaName);
            tvHeader.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    protected String rowText(JSONObject row) {
        return text(row, "name", "areaName");
    }

    @Override
    protected void onRow(JSONObject row) {
        // A row with neither key sets both to "", which replaces the previous choice.
        ConsUtil.AreaId = text(row, "id", "areaId");
        ConsUtil.AreaName = text(row, "name", "areaName");
        finish();
    }
}
