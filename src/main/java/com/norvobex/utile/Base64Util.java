/*
 * Encodes and decodes Base64 text with Android's Base64 in DEFAULT mode, using the platform
 * default charset for bytes.
 */
package com.norvobex.utile;

public class Base64Util {

	/*
     * 	Description：设置BASE64
     */
    public static String setBase64(String content) throws Exception {
    	byte[] encode20 = android.util.Base64.encode(content.getBytes(), android.util.Base64.DEFAULT);
        return new String(encode20);
    }
	
    /*
     * 	Description：对与base64进行解码
     */
    public static String getBase64(String base64Content) throws Exception {
    	// The text u003d is turned into '=' before decoding; for example, YQu003du003d becomes
    	// YQ==, which decodes to a.
    	if(base64Content.contains("u003d")||base64Content.contains("\\u003d")){
    		base64Content=base64Content.replace("u003d", "=").replace("\\u003d","=");
    	}
        byte[] result = android.util.Base64.decode(base64Content, android.util.Base64.DEFAULT);
        String res=new String(result);
        return res;
    }
}
