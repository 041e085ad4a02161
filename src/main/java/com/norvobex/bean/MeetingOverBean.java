/*
 * Reply to ending a meeting, holding a result code, a message and a MeetingOver object. In that
 * object, Gson fills start_time and end_time from the startTime and endTime keys. mid is filled by
 * its own name.
 */
package com.norvobex.bean;

import com.google.gson.annotations.SerializedName;

public class MeetingOverBean {

    /**
     * result_code : 1
     * object : {"startTime":1464663296000,"endTime":1464663296000,"mid":""}
     * result_msg : ok
     */

    public int result_code;
    public MeetingOver object;
    public String result_msg;

    public static class MeetingOver {
        /**
         * startTime : 1464663296000
         * endTime : 1464663296000
         * mid :
         */
        @SerializedName("startTime")
        public long start_time;
        @SerializedName("endTime")
        public long end_time;
        public String mid;
    }
}
