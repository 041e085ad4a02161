/*
 * Holds a response with code and message strings and a list of NotifyItemBean entries.
 */
package com.norvobex.bean.notify;

import java.util.ArrayList;

public class NotifyBean {

    /**
     * code : 0
     * message : sussesful request
     */

    public String code;
    public String message;
    public ArrayList<NotifyItemBean> data;

}
