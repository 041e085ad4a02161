/*
 * Response envelope whose payload is a list of DiseaseSearch groups.
 */
package com.norvobex.bean;

import java.util.List;

public class DiseaseSearchBean {
    public String code;
    public String message;
    public List<DiseaseSearch> data;

}
