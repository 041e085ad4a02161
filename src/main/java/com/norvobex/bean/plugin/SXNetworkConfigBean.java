package com.norvobex.bean.plugin;

/**
 * Network config; the sample above notes that staticParams is not used unless a request asks for
 * it.
 */
public class SXNetworkConfigBean {

//{
//    //staticParams参数未请求， 将不会被使用
//        "staticParams":{
//    "sysType":"type", //ios或android
//            "sysVer":"1.0.0",
//            "devicemModel":"iphone6" //设备型号，目前仅ios使用
//},
//    "isValidatesSecureCertificate":true, //默认为true是否开启校验ssl证书，请注意：如果开启，ssl证书必须信任，如果不开启则表示忽略证书认证
//    "startTime":20, //默认为0时间戳，单位为毫秒，用于计算接口返回的时间
//    "timeoutInterval":20000 //默认20000请求超时时间，单位为秒
//}

    public staticParams staticParams = new staticParams();

    public class staticParams{
        public String sysType;
        public String sysVer;
        public String devicemModel;
    }

    /**
     * Defaults to true; when set to false, certificate checking is turned off.
     */
    public boolean isValidatesSecureCertificate = true;

    /**
     * The sample gives 20000 as the default and names seconds as the unit.
     */
    public int timeoutInterval;
}
