/*
 * Holds one list entry as three strings: an id, its text content and an image URL.
 */
package com.norvobex.bean.notify;

public class NotifyItemBean {
    /**
     * id : 868459
     * content : 服饰饰品
     * imgUrl : http://imgIp:10000/group1/M00/00/C2/wKgK2VnX3YaAPMQvAAMIJ9f02oU895.jpeg
     */

    public String id;
    public String content;
    public String imgUrl;
}
