/*
 * Callbacks for a binding flow: click-to-bind prompt, failure code, completion.
 */
package com.zenbeza.sdk;

public interface BindDeviceListener {
    public void onClickToBind();
    public void onFail(String failCode);
    public void onComplete();
}
