/*
 * Holds a user profile as thirteen public strings covering identity, avatar URLs, phone numbers,
 * email, signature, employee number and organization details.
 */
package com.norvobex.bean.plugin;

public class SXGetUserInfoBean {
    public String userId;
    public String headImgUrl;
    public String largeHeadImgUrl;
    public String name;
    public String sex;
    public String mobilePhone;
    public String telphone;
    public String email;
    public String sign;
    public String employeeNum;
    public String company;
    public String department;
    public String post;

    @Override
    public String toString() {
        // Lists every field inside braces with single-quoted values, so a null field prints as
        // 'null'. The keys are unquoted and the values use single quotes, so the text is not valid
        // JSON.
        return "{" +
                "userId='" + userId + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", largeHeadImgUrl='" + largeHeadImgUrl + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", telphone='" + telphone + '\'' +
                ", email='" + email + '\'' +
                ", sign='" + sign + '\'' +
                ", employeeNum='" + employeeNum + '\'' +
                ", company='" + company + '\'' +
                ", department='" + department + '\'' +
                ", post='" + post + '\'' +
                '}';
    }
}
