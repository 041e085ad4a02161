package com.norvobex.bean;

/**
 * Older exploration reply: message is "success" when object holds the app list.
 */
public class ExplorationBean {
    /**
     * Check for "success" before using object; otherwise object can be null.
     */
    public String message;
    public ExplorationDeatilBean object;
}
