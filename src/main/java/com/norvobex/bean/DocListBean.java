/*
 * Response envelope whose payload is a list of Doctors entries.
 */
package com.norvobex.bean;

import java.util.List;

public class DocListBean {

    public String code;
    public String message;
    public List<Doctors> data;

}
