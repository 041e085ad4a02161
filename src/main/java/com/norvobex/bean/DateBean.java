/*
 * Response envelope with a String payload, built from JSON text by parse.
 */
package com.norvobex.bean;

import com.google.gson.Gson;

public class DateBean {

    public String code;
    public String message;
    public String data;

    /**
     * Makes a new Gson for each call and maps the keys code, message and data by field name.
     * Malformed JSON makes Gson throw, and null input gives null.
     */
    public static DateBean parse(String responseString) {


        DateBean healthBaseBean = new Gson().fromJson(responseString, DateBean.class);

        return healthBaseBean;
    }

}
