/*
 * Wraps question detail data with a string code and a message.
 */
package com.norvobex.bean;

public class BaseQuestionBean {
    public String code;
    public QuestionDetailData data;
    public String message;
}
