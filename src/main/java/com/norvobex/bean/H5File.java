/*
 * Describes one file by id, URL, URL description, type, app UUID and a fileUrlMD5 string.
 */
package com.norvobex.bean;

public class H5File {

    public int id;
    public String fileUrl;
    public String urlDescribe;
    public int type;
    public String appUUID;
    public String fileUrlMD5;
}
