/*
 * A plain data holder with one getter and setter per field. It is Serializable, so a whole room
 * can be passed as an intent extra.
 */
package com.norvobex.activity.live;

import java.io.Serializable;

/** A live broadcast as the live lists hand it to the player: room, anchor doctor and stream. */
public class LiveRoom implements Serializable {
    /**
     * Every field is a String, ids and status included, and stays null until its setter is called.
     */
    private String id;
    private String anchorId;
    private String name;
    private String avatar;
    private String doctorDepart;
    private String doctorChatId;
    private String status;
    private String httpUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDoctorDepart() {
        return doctorDepart;
    }

    public void setDoctorDepart(String doctorDepart) {
        this.doctorDepart = doctorDepart;
    }

    public String getDoctorChatId() {
        return doctorChatId;
    }

    public void setDoctorChatId(String doctorChatId) {
        this.doctorChatId = doctorChatId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }
}
