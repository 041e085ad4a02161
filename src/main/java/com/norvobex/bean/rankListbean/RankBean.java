package com.norvobex.bean.rankListbean;

/**
 * Wrapper for the ranking response, with my ranking and the list in data.
 */
public class RankBean {

    /**
     * code : 0
     * message : sussesful request
     */

    public String code;
    public String message;
    public RankData data;


}
