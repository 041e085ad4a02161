/*
 * Shared base for services, holding an optional loading view that subclasses can hand to
 * view-based tasks.
 */
package com.norvobex.net.service;

import com.norvobex.view.IssLoadingView;

public class BaseService {
    /**
     * 圆形等待框
     **/
    protected IssLoadingView loadingView;

    public void setLoadingView(IssLoadingView loadingView) {
        this.loadingView = loadingView;
    }

}
