/*
 * Wraps a ServiceData payload with a code and a message string.
 */
package com.norvobex.bean;

public class ServiceBean {
    public String code;
    public ServiceData data;
    public String message;
}
