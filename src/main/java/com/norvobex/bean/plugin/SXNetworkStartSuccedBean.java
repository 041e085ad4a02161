/*
 * Holds a response with a message, an integer result code and a nested version record. The version
 * class is inner, not static, so an instance of it can only be created through an enclosing
 * SXNetworkStartSuccedBean.
 */
package com.norvobex.bean.plugin;

public class SXNetworkStartSuccedBean {

    /**
     * result_msg : 已经是最新版本
     * version : {"id":"1","appname":"ycst","version":"1","device":"ios","statue":"0","version_xplain":"创建用户表，关联已经创建的关系表"}
     * result_code : -200
     */

    public String result_msg;
    public int result_code;
    public version version;

    public class version {
        public String id;
        public String appname;
        public String version;
        public String device;
        public String statue;
        public String identifier;
        public String url;
        public String version_xplain;
    }
}
