package com.norvobex.bean.plugin;

/**
 * The plugins' name for HealthCordovaResCode, which holds the fields and the JSON form.
 */
public class CordovaResCode extends HealthCordovaResCode {
}
