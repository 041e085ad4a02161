/*
 * Returns one top-level key of a JSON object string as a string. It gives "" for an empty field or
 * source, a "[]" source, a missing key, or text that fails to parse.
 */
package com.calnenex.osdk.upload.result;

import com.calnenex.osdk.transport.FieldReader;
import com.calnenex.osdk.util.Validator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 字段获取器
 */
public final class JsonFieldReader implements FieldReader {

    @Override
    public final String getField(String field, String source) {
        if(Validator.isEmpty(field) || Validator.isEmpty(source) || "[]".equals(source)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(source);
            if(jsonObject.has(field)) {
                return jsonObject.getString(field);
            }
        } catch (JSONException e) {
            // Parse errors are printed and fall through to the "" result.
            e.printStackTrace();
        }
        return "";
    }
}
