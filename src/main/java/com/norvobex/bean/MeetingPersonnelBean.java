/*
 * Meeting member reply: a result code and message, plus a MeetingPerson with the meeting id, the
 * host id and id strings for muted and unmuted members.
 */
package com.norvobex.bean;

public class MeetingPersonnelBean {
    private static final long serialVersionUID = 1L;
    public int result_code;
    public String result_msg;
    public MeetingPerson object;

    public static class MeetingPerson {
        public String mid = null;// 会议Id,
        public String idsAll = null;// 没有被禁言的id集合
        public String idsGag = null;// 禁言的id集合
        public String msg = null;// 客户端不用处理
        public String adminId = null;// adminId 主持人id
    }
}
