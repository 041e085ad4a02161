/*
 * Response envelope carrying a code, a message and a list of Haolei entries.
 */
package com.norvobex.bean;

import java.util.List;

public class HaoleiBean {
    public String code;
    public String message;
    public List<Haolei> data;
}
