/*
 * Has the same shape as DiseaseList: Diesease entries plus a buwei string.
 */
package com.norvobex.bean;

import java.util.List;

public class DiseaseSearch {
    public List<Diesease> dieseases;
    public String buwei;

}
