/*
 * One ranking entry: name, depict, code and fraction, all strings.
 */
package com.norvobex.bean.myrankBean;

public class MyRankGetBean {

    public String name;

    public String depict;

    public String code;  //1是优胜

    public String fraction;
}
