package com.norvobex.activity.activity_II;

/**
 * The screens' name for utile.WxShareAndLoginUtils, which holds the WeChat share and login.
 */
public class WxShareAndLoginUtils extends com.norvobex.utile.WxShareAndLoginUtils {
}
