/*
 * Saves an appointment. The constructor takes a clinic label, an insurance type, a visit date and
 * an int visit slot. getParameter adds the current user ID and turns the slot into a text label.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowYueyuSaveRequest extends Request {
    private String clinicLabelId;
    private String medicalInsuranceType;
    private String visitDateAppted;
    private int visitTimeAppted;

    public SparrowYueyuSaveRequest(String clinicLabelId, String medicalInsuranceType, String visitDateAppted, int visitTimeAppted) {
        this.clinicLabelId = clinicLabelId;
        this.medicalInsuranceType = medicalInsuranceType;
        this.visitDateAppted = visitDateAppted;
        this.visitTimeAppted = visitTimeAppted;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("userRegister/save.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("clinicLabelId",clinicLabelId);
        map.put("medicalInsuranceType",medicalInsuranceType);
        map.put("userName", ConsUtil.user_id);
        map.put("visitDateAppted",visitDateAppted);
        // Only 1 maps to 上午 (morning). Any other int, such as 0 or 2, yields 下午 (afternoon), so no
        // slot value is ever rejected.
        if(visitTimeAppted == 1){
            map.put("visitTimeAppted","上午");//1--上午
        }else {
            map.put("visitTimeAppted","下午");
        }
        return map;
    }
}
