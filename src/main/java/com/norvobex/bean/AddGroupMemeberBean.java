/*
 * Holds a server reply with a result code, a message and one group object.
 */
package com.norvobex.bean;

public class AddGroupMemeberBean {

    public static class Group {
        public String verCode;
        public String imagePath;
        public String usercount;
    }

    public Group object;

    public int result_code;

    public String result_msg;
}
