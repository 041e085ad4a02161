/*
 * Submits the completed personal profile held in an UpdatePersonInfoBean. The bean is kept by
 * reference, so getParameter reads its fields when it is called, not when the request is built.
 * Identity and emergency-contact fields are always put, the optional history and contact fields
 * only when non-empty, and the selected monitoring items are joined into one string. The user id
 * comes from ConsUtil at call time.
 */
package com.norvobex.net.Request;

import android.text.TextUtils;

import com.norvobex.bean.JianceRadionBean;
import com.norvobex.bean.UpdatePersonInfoBean;
import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowPDCommitRequest extends Request {

    private UpdatePersonInfoBean updatePersonInfoBean;

    public SparrowPDCommitRequest(UpdatePersonInfoBean updatePersonInfoBean){
        this.updatePersonInfoBean=updatePersonInfoBean;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("users/newFinishUserInfo.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // Collects the text of each selected monitoring item. It is only read when the bean's item
        // list has entries.
        StringBuffer jiankang=new StringBuffer();

        Map<String, String> params = new HashMap<>();
        params.put("userName", ConsUtil.user_id);
        params.put("fullName",updatePersonInfoBean.fullName);
        params.put("idCard", updatePersonInfoBean.idCard);
        params.put("emergencyContact", updatePersonInfoBean.emergencyContact);
        params.put("emergencyPhone", updatePersonInfoBean.emergencyPhone);
        params.put("isMarry", updatePersonInfoBean.isMarry);
        // From here on, each optional field is put only when TextUtils.isEmpty is false, so both
        // null and "" leave the key out and the server never receives an empty value for them. The
        // five fields above are put even when null.
        if (!TextUtils.isEmpty(updatePersonInfoBean.nationality))
           params.put("nationality", updatePersonInfoBean.nationality);
        if (!TextUtils.isEmpty(updatePersonInfoBean.language))
           params.put("language", updatePersonInfoBean.language);
        if (!TextUtils.isEmpty(updatePersonInfoBean.occupation))
           params.put("occupation", updatePersonInfoBean.occupation);
        if (!TextUtils.isEmpty(updatePersonInfoBean.nation))
           params.put("nation", updatePersonInfoBean.nation);
        if (!TextUtils.isEmpty(updatePersonInfoBean.location))
           params.put("location", updatePersonInfoBean.location);
        if (!TextUtils.isEmpty(updatePersonInfoBean.medicalHistory))
           params.put("medicalHistory", updatePersonInfoBean.medicalHistory);
        if (!TextUtils.isEmpty(updatePersonInfoBean.familyHistory))
           params.put("familyHistory", updatePersonInfoBean.familyHistory);
        if (!TextUtils.isEmpty(updatePersonInfoBean.infectiousDiseasesHistory))
           params.put("infectiousDiseasesHistory", updatePersonInfoBean.infectiousDiseasesHistory);
        if (!TextUtils.isEmpty(updatePersonInfoBean.bloodTransfusionHistory))
           params.put("bloodTransfusionHistory", updatePersonInfoBean.bloodTransfusionHistory);
        if (!TextUtils.isEmpty(updatePersonInfoBean.drugAllergyHistory))
           params.put("drugAllergyHistory", updatePersonInfoBean.drugAllergyHistory);
        if (!TextUtils.isEmpty(updatePersonInfoBean.surgeryHistory))
           params.put("surgeryHistory", updatePersonInfoBean.surgeryHistory);
        if (!TextUtils.isEmpty(updatePersonInfoBean.email))
           params.put("email", updatePersonInfoBean.email);
        if (!TextUtils.isEmpty(updatePersonInfoBean.medicalDate))
           params.put("medicalDate", updatePersonInfoBean.medicalDate);
        if (!TextUtils.isEmpty(updatePersonInfoBean.medicalReport))
           params.put("medicalReport", updatePersonInfoBean.medicalReport);
        // With an empty list the monitoringTtem key is omitted; with items but none selected it is
        // sent as "". Each selected item appends its text plus a comma, so selected "A" and "B"
        // give "A,B," with a trailing comma.
        if(updatePersonInfoBean.monitorItems.size()>0){
            for(JianceRadionBean j:updatePersonInfoBean.monitorItems){
                if(j.isSelect){
                    jiankang.append(j.jianceText+",");
                }
            }
            params.put("monitoringTtem", jiankang.toString());
        }


        return params;
    }
}
