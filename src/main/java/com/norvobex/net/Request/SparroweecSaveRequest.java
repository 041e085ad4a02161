/*
 * Uploads one ECG result. The constructor copies fifteen string values into public fields.
 * getParameter maps nearly all of them to keys of the same name and sends them to the ecg/save
 * endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

//ECG心电设备上传接口
public class SparroweecSaveRequest extends Request {

    /**
     * These fields are public, so a caller can reassign any of them after construction.
     * getParameter reads them at call time, so the last assignment before sending wins.
     */
    public String lowest;
    public String average;
    public String highest;
    public String averageRange;
    public String normalRange;
    public String rhythm;

    public String rrLowest;
    public String rrAverage;
    public String rrHighest;
    public String rhythmRisk;
    public String rhythmNormalRang;
    public String rrDesc;
    public String ecgImg;

    public String userName;
    public String duration;

    /**
     * userName is the first argument here but the fourteenth field. All fifteen arguments are
     * strings, so a misordered argument compiles without any error.
     */
    public SparroweecSaveRequest(String userName, String lowest, String average, String highest, String averageRange, String normalRange, String rhythm,
                                 String rrLowest, String rrAverage, String rrHighest, String rhythmRisk, String rhythmNormalRang, String rrDesc, String ecqImg,
                                 String duration) {
        this.lowest = lowest;
        this.average = average;
        this.highest = highest;
        this.averageRange = averageRange;
        this.normalRange = normalRange;
        this.rhythm = rhythm;
        this.rrLowest = rrLowest;
        this.rrAverage = rrAverage;
        this.rrHighest = rrHighest;
        this.rhythmRisk = rhythmRisk;
        this.rhythmNormalRang = rhythmNormalRang;
        this.rrDesc = rrDesc;
        // The ecqImg argument fills the ecgImg field.
        this.ecgImg = ecqImg;
        this.userName = userName;
        this.duration = duration;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("ecg/save.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("lowest",lowest);
        map.put("average",average);
        map.put("highest",highest);
        map.put("averageRange",averageRange);
        map.put("normalRange",normalRange);
        map.put("rhythm",rhythm);
        map.put("rrLowest",rrLowest);
        map.put("rrAverage",rrAverage);
        map.put("rrHighest",rrHighest);
        map.put("rhythmRisk",rhythmRisk);
        // The key is rhythmNormalRange, which is longer than the field name rhythmNormalRang. Keep
        // the key as it is if the field is renamed.
        map.put("rhythmNormalRange",rhythmNormalRang);
        map.put("rrDesc",rrDesc);
        map.put("ecgImg",ecgImg);
        map.put("userName",userName);
        map.put("duration",duration);
        map.put("createTime","");
        return map;
    }
}
