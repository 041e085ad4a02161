package com.norvobex.common.entity;

/**
 * A friends group of the circle timeline.
 */
public class Group {
    /**
     * id and name as the server sends them.
     */
    public String id;
    public String name;
}
