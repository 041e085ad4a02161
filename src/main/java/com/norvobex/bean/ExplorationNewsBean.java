package com.norvobex.bean;

/**
 * One banner or news item (the same shape as LoopView): type 0 opens url as an article,
 * otherwise jumpUrl with params.
 */
public class ExplorationNewsBean {
    public int id;
    public String title;
    public String imagePath;
    public String url;
    public int type;
    public String jumpUrl;
    public String params;
    /**
     * Kept as the server's string; nothing here parses it.
     */
    public String createTime;
}
