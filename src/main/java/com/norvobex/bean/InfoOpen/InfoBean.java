package com.norvobex.bean.InfoOpen;

public class InfoBean {

    /**
     * Kept as a String, so callers compare against "0" or "1" rather than numbers.
     */
    public String infoIsOpen;  //信息开关，0：关  1:开
}
