/*
 * Reply to removing meeting members: a result code and message, plus an object with the meeting id
 * and the succeeded and failed ids as strings.
 */
package com.norvobex.bean;

public class MeetingDeleMembersBean {


    /**
     * result_code : 1
     * object : {"idsFaild":"","idsSuccess":"581dfef1e0251f05e7d58ea6","mid":"5773abc020275f1ab7003713"}
     * result_msg : ok
     */

    public int result_code;
    public MeetingDelMember object;
    public String result_msg;

    public static class MeetingDelMember {
        public String idsFaild;
        public String idsSuccess;
        public String mid;
    }
}
