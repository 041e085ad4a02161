/*
 * Builds a userRelationship/create_relationships.do request from a user name, relationship, full
 * name, identity card number, phone and an optional id. One class serves both the case with an id
 * and the case without one.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class HealthAddFamilyRequest extends Request {

    private String userName;
    private String relationship;
    private String fullname;
    private String idCard;
    private String phone;
    private String id;

    public HealthAddFamilyRequest(String userName, String relationship, String fullname, String idCard, String phone, String id) {
        this.userName = userName;
        this.relationship = relationship;
        this.fullname = fullname;
        this.idCard = idCard;
        this.phone = phone;
        this.id = id;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("userRelationship/create_relationships.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        // These five values are put unconditionally, even when null or empty.
        map.put("userName", userName);
        map.put("relationship", relationship);
        map.put("fullname", fullname);
        map.put("idCard", idCard);
        map.put("phone", phone);
        // id is added only when it is neither null nor empty: an id of "" or null gives a map of
        // five keys, and an id of "12" gives six.
        if (!(id == null || id.equals(""))) {
            map.put("id", id);
        }
        return map;
    }

}
