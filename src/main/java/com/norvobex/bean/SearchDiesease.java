package com.norvobex.bean;

/**
 * describe : 扫码之后用来服务搜索的科室
 */

public class SearchDiesease {
    /**
     * departmentName : 皮肤科
     * departmentId : TE1324585690jnf
     * departmentNumber : 9
     */
    public String departmentName;
    public String departmentId;
    /**
     * The department count is a string, for example "9".
     */
    public String departmentNumber;
}
