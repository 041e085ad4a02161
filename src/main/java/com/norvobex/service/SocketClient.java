/*
 * Holds shared constants: the server address and port copied from ConsUtil, and the string action
 * names used for response and connection-state broadcasts.
 */
package com.norvobex.service;

import com.norvobex.utile.ConsUtil;

public class SocketClient {
	/**
	 * Fixed when this class initialises, so later ConsUtil changes are not picked up.
	 */
	public static final String LOGIN_IP =  ConsUtil.socketIP;
	
	public static final int PORT =  ConsUtil.socketPort;

	public static final String RESPONSE_BROAD = "com.norvobex.response";
	
	public static final String SERVICE_DESTORY_BROAD = "com.norvobex.imservice.service.destory";

	public static final String SOCKET_EXCEPTION_BROAD= "com.norvobex.socket.exception";
	
	public static final String NO_CONNECT_BROAD = "com.norvobex.no.connect";

	public static final String RESPONSE_PARSE_CONTACT = "com.norvobex.parse_contact";
	
	public static final String RESPONSE_CHECK_USER = "com.norvobex.check_user";
}
