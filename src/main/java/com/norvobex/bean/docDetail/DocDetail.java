/*
 * Response envelope whose data wraps the Doctor in a DoctorBean.
 */
package com.norvobex.bean.docDetail;

/**
 * DE 医生信息接口
 *
 */
public class DocDetail {

    public String code;

    public DoctorBean data;
    public String message;


}
