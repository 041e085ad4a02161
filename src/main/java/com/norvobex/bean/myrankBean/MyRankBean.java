/*
 * Response envelope with a list of MyRankGetBean entries as data.
 */
package com.norvobex.bean.myrankBean;

import java.util.List;

public class MyRankBean {

    public String code;

    public String message;

    public List<MyRankGetBean> data;
}
