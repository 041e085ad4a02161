/*
 * Message list response parsed from a JSON string by parse.
 */
package com.norvobex.bean.mymessage;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 查看我的消息列表 json解析
 */
public class MyMessageList implements Serializable {

    public String message;

    public String code;

    public List<MyMessage> data;

    public static MyMessageList parse(String json){
        Gson gson = new Gson();
        // Builds a new Gson per call and hands it the string as is; malformed input throws
        // JsonSyntaxException.
        return gson.fromJson(json, MyMessageList.class);
    }
}
