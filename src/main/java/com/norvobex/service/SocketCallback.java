/*
 * Receives packets and connection-state events from the socket reader and connection thread.
 */
package com.norvobex.service;

import com.norvobex.protocol.Packet;

public interface SocketCallback {
	public void onReceiveData(Packet packet) ;
	
	public void onSocketConnected();
	
	public void onSocketDisconnect();
	
	public void onSocketException(Exception e);
}
