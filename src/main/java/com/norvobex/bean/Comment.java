/*
 * Serializable comment record with the author's profile fields. The field comment has the same
 * type, so one Comment can hold another. This class puts no limit on how deep that nesting goes,
 * and it keeps count as a String.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class Comment implements Serializable {

    public String commentId;
    public String content;
    public String createDate;
    public String questionId;
    public Comment comment;
    public String dynamicId;
    public String userLogo;
    public String userName;
    public String userId;
    public String type;
    public String imgs;

    public String positionalTitles;
    public String phone;
    public String hospitalName;
    public String nuber;
    public String count;
    public String sex;

}
