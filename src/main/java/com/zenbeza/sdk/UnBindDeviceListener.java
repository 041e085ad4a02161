/*
 * Result callbacks for unbinding a device: completion, or failure with a code.
 */
package com.zenbeza.sdk;

public interface UnBindDeviceListener {
    public void onComplete();
    public void onFail(String failCode);
}
