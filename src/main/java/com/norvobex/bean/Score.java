package com.norvobex.bean;

import java.io.Serializable;

/**
 * describe : 分的二级对象list
 */

public class Score implements Serializable {
    /**
     * "id": 1,
     */
    public String id;
    /**
     * "type": "D",
     */
    public String type;
    /**
     * "isEnable": 1,
     */
    public String isEnable;
    /**
     * "sType": "C",
     */
    public String sType;
    /**
     * "sName": "步数",
     */
    public String sName;
    /**
     * "sFraction": 70,
     */
    public String sFraction;
    /**
     * "sDesc": "步数达到30000"
     */
    public String sDesc;
    /**
     * The example data shows "1" here.
     */
    public String dataType;
}
