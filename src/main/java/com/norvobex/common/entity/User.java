package com.norvobex.common.entity;

/**
 * The signed-in user of the circle screens (Weibo-style entity set).
 */
public class User {
    /**
     * Field names follow the entity set's snake_case keys.
     */
    public String id;
    public String screen_name;
    public String profile_image_url;
}
