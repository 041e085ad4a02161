/*
 * Carries a result back to a web page, with resCode defaulting to "0" and resMsg to "OK". toString
 * serializes only those two fields into a JSON object string. The isOK flag and the two params
 * fields are never part of that output.
 */
package com.norvobex.bean.plugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class HealthCordovaResCode {

	//[0-成功，-1-失败]
	public String resCode = "0";
	public String resMsg = "OK";
	public boolean isOK;
    public String paramsJsonStr;
    public Map<String, Object> paramsDic;

    /**
     * The JSON the page receives: {"resCode":…,"resMsg":…}.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("resCode", resCode);
            json.put("resMsg", resMsg);
        } catch (JSONException e) {
            // A failed put is only printed, and the JSON holding whatever was added is still
            // returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
