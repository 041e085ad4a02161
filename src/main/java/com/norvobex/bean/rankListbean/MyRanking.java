/*
 * Holds today's and yesterday's ranking positions as strings.
 */
package com.norvobex.bean.rankListbean;

public class MyRanking {
    /**
     * todayRanking : 6
     * yesterdayRanking : 7
     */

    public String todayRanking;
    public String yesterdayRanking;
}
