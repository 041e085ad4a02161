/*
 * One advertisement entry, with its id, show time, type, image, content and link all kept as
 * strings.
 */
package com.norvobex.bean;

public class Advertisement {

    /**
     * id : 9f813953514b4a46a044573f145e715e
     * showTime : 5
     * type : 0
     * content :
     */

    public String id;
    public String showTime;
    public String type;
    public String imageUrl;
    public String content;
    public String link;


}
