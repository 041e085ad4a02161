package com.norvobex.bean;

/**
 * One entry of the second menu row: its label and the icon's drawable id.
 */
public class SharePopwindowsBean {
    public String title;
    public int image;

    /**
     * The label is read through getTitle; image has no getter and is read as the field.
     */
    public SharePopwindowsBean(String title, int image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }
}
