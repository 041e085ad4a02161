package com.norvobex.common.entity;

/**
 * A favourited status.
 */
public class Favorite {
    /**
     * The favourited post itself.
     */
    public Status status;
}
