/*
 * Combines the caller's own ranking with a list of ranking entries.
 */
package com.norvobex.bean.rankListbean;

import java.util.ArrayList;

public class RankData {
    /**
     * myRanking : {"todayRanking":6,"yesterdayRanking":7}
     */

    public MyRanking myRanking;
    public ArrayList<RankListBean> rankingList;

}
