/*
 * List of Diesease entries paired with one buwei string.
 */
package com.norvobex.bean;

import java.util.List;

public class DiseaseList {
    public List<Diesease> dieseases;
    public String buwei;
}
