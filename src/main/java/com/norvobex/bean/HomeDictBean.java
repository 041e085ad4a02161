/*
 * Response envelope with a code, a message and a HomeDict list.
 */
package com.norvobex.bean;

import java.util.List;

public class HomeDictBean {
    public String code;
    public String message;
    public List<HomeDict> data;
}
