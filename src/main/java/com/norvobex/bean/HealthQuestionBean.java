/*
 * Response envelope with a code, a message and a QuestionData payload.
 */
package com.norvobex.bean;

public class HealthQuestionBean {
	public String code;
	public String message;
	public QuestionData data;
}
