/*
 * Result of a group header image request, holding a result code, a message and the image URLs.
 */
package com.norvobex.bean;

public class GroupHeaderInfoBean {
    public GroupHeaderInfo object;

    /**
     * Starts at -1, so a bean that was never filled differs from a result of 0.
     */
    public int result_code = -1;
    public String result_msg = null;

    public static class GroupHeaderInfo {
        public String imageUrl;
        public String smallImageUrl;

    }
}
