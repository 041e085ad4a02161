package com.norvobex.bean;

import java.io.Serializable;

/**
 * One H5 light app as the server lists it (and as the app keeps it in Intent extras and in the
 * cached app list): where its zip or page is, how it is opened (ctype 1 = phone H5) and its badge.
 */
public class ExplorationAppsBean implements Serializable {
    /**
     * Fixed so beans kept in extras and the cached list still read back after the class changes
     * compatibly.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public String logo;
    public String url;
    public String htmlFile;
    public String filemd5;
    public String appUUID;
    public String security;
    public int ctype;
    public int type;
    public String isRead;
    public String newsNum;
    public boolean isShowNum;
    /**
     * Download progress of the zip, in percent; set locally, not sent by the server.
     */
    public int progress;
}
