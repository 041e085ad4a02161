package com.norvobex.bean;

import java.io.Serializable;

/**
 * 我的已回复
 */

public class AlreadyReplyBean implements Serializable {
    /**
     * "imgs": null,
     *         "questionId": "23255e84c96446528670b6bcdbb8cf98",
     *         "isEvaluate": "0",
     *         "content": "询问的内容",
     *         "userId": "17",
     *         "appointDoctor": "36",
     *         "count": null,
     *         "readCount": null,
     *         "createTime": "2017-11-02 00:00:17"
     */
    public String imgs;
    /**
     * userName, userLogo and doctor are not in the sample above, so they may be absent and left
     * null.
     */
    public String userName;
    public String userLogo;
    public String questionId;
    public Doctor doctor;
    public String isEvaluate;
    public String content;
    public String userId;
    public String appointDoctor;
    /**
     * count and readCount can arrive as JSON null, so they are Strings rather than ints.
     */
    public String count;
    public String readCount;
    public String createTime;

}
