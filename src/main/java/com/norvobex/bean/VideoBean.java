/*
 * Serializable record of one video post with its author, counts and review details; every field
 * except doctor and isshow is a String, so values such as browseNumber or count must be parsed
 * before numeric use.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    public String id;
    public String userId;
    /**
     * With no import naming another class, Doctor here resolves in com.norvobex.bean, not the
     * homebean Doctor.
     */
    public Doctor doctor;
    public String title;
    public String sendTime;
    public String phone;
    public String content;
    public String userName;
    public String userLogo;
    public String imgs;
    public String type;
    public String isDel;
    public String createTime;
    public String isEvaluate;
    public String browseNumber;
    public String questionId;
    public String dytype;
    public String dtype;
    public String fullname;
    public String sex;

    public String videoAddress;
    public String describe;
    public String comment;
    public String collect;
    public String isCollect;
    public String isFollow;

    public String count;//视频次数
    public String proportion;//话筒的比例分数
    public String appointDoctor;//点评的医生姓名
    public String commentDate;//点评的时间
    public String dynamicId;
    public String dynamic_id;
    public String video_address;
    public String create_date;
    /**
     * Stays true when the object is built through the no-argument constructor and the key is
     * absent.
     */
    public boolean isshow = true;
}
