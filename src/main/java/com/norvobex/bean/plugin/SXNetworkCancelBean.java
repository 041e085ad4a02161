/*
 * Holds a single cancelTag string for a cancel request.
 */
package com.norvobex.bean.plugin;

public class SXNetworkCancelBean {
    public String cancelTag;
}
