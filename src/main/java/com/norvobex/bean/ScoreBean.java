/*
 * Serializable group of Score entries under a name and a type. childs starts as an empty list, so
 * it is non-null until replaced.
 */
package com.norvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScoreBean implements Serializable {

    /**
     * name : 健康自评
     * type : S
     * childs : [{"id":"1","stype":"S","isEnable":"1","sType":"C","sName":"血压","sFraction":"95","sDesc":"血压血压","dataType":"1"}]
     */

    public String name;
    public String type;
    public List<Score> childs = new ArrayList<>();

}
