/*
 * Packet for a group's mute state, holding the group id, user id, mute state, an all-admins flag
 * and admin ids in orders 1 to 5.
 */
package com.norvobex.bean;

import com.norvobex.protocol.annotation.PacketElement;

/**
 * 群组禁言状态
 */
public class GagStateBean {
    /**
     * 群组id
     */
    @PacketElement(order = 1)
    public String groupId;

    /**
     * userId takes order 2, between groupId and gagState.
     */
    @PacketElement(order = 2)
    public String userId;
    /**
     * 群禁言状态
     */
    @PacketElement(order = 3)
    public String gagState;

    /**
     * 是否都是管理员才开启
     */
    @PacketElement(order = 4)
    public String isAll;

    /**
     * 群组管理员userId
     */
    @PacketElement(order = 5)
    public String adminIds;


}
