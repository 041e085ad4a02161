package com.norvobex.bean.plugin;

/**
 * Request options; the sample above shows the expected JSON, headers included.
 */
public class SXNetworkStartBean {

//{
//    "isUseStaticParams":false, //是否使用固定参数
//        "isShowLoading":true,
//        "method":1, //return 0-get方式的请求 1-post方式的请求
//        "cancelTag":"aa",
//
//        "requestparams":{
//    "type":"ios",
//            "device":"ycst",
//            "version":"2.0.1"
//},
//    //设置header
//        "headers":{
//    "accesstoken":"1111",
//            "Content-Type":"application/json"
//    }
//}

    public boolean isUseStaticParams;
    public boolean isShowLoading;
    public String url;
    /**
     * 0 means GET and 1 means POST, as the sample above states.
     */
    public int method;
    public String cancelTag;
    /**
     * Created up front so it is never null unless the parser sets it to null.
     */
    public requestParams requestparams = new requestParams();

    public class requestParams{
        public String type;
        public String device;
        public String version;
    }


}
