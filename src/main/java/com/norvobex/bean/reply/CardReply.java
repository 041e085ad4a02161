/*
 * Wraps a reply-list response and parses it from JSON text with Gson. parse returns null for null
 * or empty input and does not call Gson in that case.
 */
package com.norvobex.bean.reply;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class CardReply implements Serializable{
    public CardReplyBean data;
    public String message;
    public String resultCode;

    public static CardReply parse(String result){
        if (TextUtils.isEmpty(result)){
            return null;
        }
        return new Gson().fromJson(result, CardReply.class);
    }
}
