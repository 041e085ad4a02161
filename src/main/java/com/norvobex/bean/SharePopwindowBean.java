package com.norvobex.bean;

/**
 * One entry of the share row: title is the share target code (1-4), url the icon's drawable id.
 */
public class SharePopwindowBean {
    public int title;
    public int url;

    /**
     * Both arguments are unboxed, so passing null throws NullPointerException.
     */
    public SharePopwindowBean(Integer title, Integer url) {
        this.title = title;
        this.url = url;
    }

    public int getTitle() {
        return title;
    }
}
