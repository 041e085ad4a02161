/*
 * Avatar upload reply: a result code and message, plus small and full image URLs.
 */
package com.norvobex.bean;

public class AvatarBean {

    /**
     * result_code : 1
     * result_msg : 成功
     */

    public Avatar object;
    public int result_code;
    public String result_msg;

    public static class Avatar {

        public String smallImageUrl;
        public String imageUrl;
    }
}
