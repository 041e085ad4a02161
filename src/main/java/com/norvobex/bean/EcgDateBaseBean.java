/*
 * Response envelope whose payload is a HealthEcgBean, built from JSON text by parse.
 */
package com.norvobex.bean;

import com.google.gson.Gson;

public class EcgDateBaseBean {

    public String code;
    public String message;
    public HealthEcgBean data;

    /**
     * Makes a new Gson for each call and maps code, message and data by field name. Malformed JSON
     * makes Gson throw.
     */
    public static EcgDateBaseBean parse(String responseString) {


        EcgDateBaseBean healthBaseBean = new Gson().fromJson(responseString, EcgDateBaseBean.class);

        return healthBaseBean;
    }

}
