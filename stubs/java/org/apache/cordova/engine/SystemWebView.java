// Stand-in for Apache Cordova Android (org.apache.cordova:framework; the served versions are AndroidX
// and lack the patched members the app calls), Activity-based, with no JavaScript engine:
// the WebView of the system engine, with the patched setViewGroup the app calls.
package org.apache.cordova.engine;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SystemWebView extends WebView {
    private SystemWebViewClient viewClient;
    private SystemWebChromeClient chromeClient;
    private SwipeRefreshLayout viewGroup;

    public SystemWebView(Context context) {
        this(context, null);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pull-to-refresh layout around this view. The host blocks its parents from taking touches
     * while the page scrolls; when the page is at its top the layout may take them again, so a
     * pull down refreshes.
     */
    public void setViewGroup(SwipeRefreshLayout viewGroup) {
        this.viewGroup = viewGroup;
    }

    public SwipeRefreshLayout getViewGroup() {
        return viewGroup;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (viewGroup != null && getScrollY() == 0 && viewGroup.getParent() != null) {
            viewGroup.getParent().requestDisallowInterceptTouchEvent(false);
            requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // A client of another type stores null here, where Cordova's cast would throw.
        viewClient = client instanceof SystemWebViewClient ? (SystemWebViewClient) client : null;
        super.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client instanceof SystemWebChromeClient ? (SystemWebChromeClient) client : null;
        super.setWebChromeClient(client);
    }

    public SystemWebViewClient getCordovaWebViewClient() {
        return viewClient;
    }

    public SystemWebChromeClient getCordovaChromeClient() {
        return chromeClient;
    }
}
