/*
 * Response envelope whose payload is a single DiseaseList.
 */
package com.norvobex.bean;

public class DiseaseListBean {
    public String code;
    public String message;
    public DiseaseList data;
}
