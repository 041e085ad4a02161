/*
 * List response of cards, built from a JSON string by parse.
 */
package com.norvobex.bean.cardlist;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CardListBean {

    public String resultCode;
    public String message;
    public ArrayList<CardBean> data;

    public static CardListBean parse(String json) {
        // Null or empty input returns null; malformed JSON makes Gson throw JsonSyntaxException.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, CardListBean.class);
    }

}
