/*
 * Wraps a list of SearchDiesease entries with a code and a message string.
 */
package com.norvobex.bean;

import java.util.List;

public class SearchDieseaseBean {
    public String code;
    public String message;
    public List<SearchDiesease> data;
}
