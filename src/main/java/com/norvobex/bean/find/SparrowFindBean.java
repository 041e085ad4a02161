/*
 * Pairs an int bgId with a findName, both given by its one constructor.
 */
package com.norvobex.bean.find;

public class SparrowFindBean {
    public int bgId;
    public String findName;

    public SparrowFindBean(int bgId, String findName) {
        this.bgId = bgId;
        this.findName = findName;
    }
}
