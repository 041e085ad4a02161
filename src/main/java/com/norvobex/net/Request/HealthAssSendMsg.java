/*
 * Builds the request for one message sent to an external chat endpoint. The constructor stores the
 * user id and message text, and getParameter nests them as JSON strings inside a flat string map.
 */
package com.norvobex.net.Request;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 与小助手对话信息发送
 */

public class HealthAssSendMsg extends Request{
    private String reqType;
    private String perception; //发送的内容
    private String userInfo; //用户信息
    private String userId; //用户Id
    private String sendChat; //发送内容

    public HealthAssSendMsg(String userId, String sendChat) {
        this.userId = userId;
        this.sendChat = sendChat;
}

    @Override
    public String url() {
        return "https://openapi.tuling123.com/openapi/api/v2";
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Gson g = new Gson();
        Map<String, String> map = new HashMap<>();

        Map<String, String> val1 = new HashMap<>();
        val1.put("text", sendChat);

        // Each nested object is serialized on its own, so the values of inputText, perception and
        // userInfo are JSON text rather than objects. For example, sendChat "hi" becomes inputText
        // {"text":"hi"}, then perception {"inputText":"{\"text\":\"hi\"}"} with the inner quotes
        // escaped.
        String tt = g.toJson( val1 );


        Map<String, String> val2 = new HashMap<>();

        Map<String, String> val3 = new HashMap<>();
        val3.put("url", "图片地址");

        val2.put("inputText", tt);


        Map<String, String> val = new HashMap<>();
        val.put("apiKey", "YOUR_TULING_API_KEY");
        val.put("userId", userId);

        String perception = g.toJson( val2 );
        String userInfo = g.toJson( val );

        // reqType is put as the string "0" because the map holds only strings.
        map.put("reqType", "0");
        map.put("perception", perception);
        map.put("userInfo", userInfo);

        String jsonData = g.toJson(map);
        return map;
    }
}
