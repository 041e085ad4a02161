/*
 * Disease entry keyed by diseaseName, unlike Diesease, which uses name.
 */
package com.norvobex.bean;

public class Diseases {

    public String diseaseName;
    public String id;

}
