/*
 * Holds one ranking row's fullName, userId and fraction as strings.
 */
package com.norvobex.bean.rankListbean;

public  class RankListBean {
    /**
     * fraction : 18
     */

    public String fullName;
    public String userId;
    public String fraction;
}
