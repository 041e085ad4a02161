/*
 * Builds outgoing wire bytes. Each method makes a Packet from an operation and header values, sets
 * a body if one is given (a String converted with ByteUtils.toBytes, or raw bytes), and serializes
 * it with PacketUtils.packages. On UnsupportedEncodingException the stack trace is printed and
 * null is returned.
 */
package com.norvobex.protocol;

import java.io.UnsupportedEncodingException;

public class ProtocolControlor {

	public static byte[] packet2Bytes(int operation, String body, Object...objects){
		Packet packet = new Packet(operation, objects);
		byte[] messageBytes = null;
		try {
			if(body!=null)
			packet.setBody(ByteUtils.toBytes(body));
			 messageBytes = PacketUtils.packages(packet);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return messageBytes;   
	}
	
	public static byte[] packet2Bytes(int operation, byte[] body, Object...objects){
		Packet packet = new Packet(operation, objects);
		byte[] messageBytes = null;
		try {
			if(body!=null)
			packet.setBody(body);
			 messageBytes = PacketUtils.packages(packet);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return messageBytes;   
	}
	
	public static byte[] packet2BytesNoBody(int operation, Object...objects){
		Packet packet = new Packet(operation, objects);
		byte[] messageBytes = null;
		try {
			 messageBytes = PacketUtils.packages(packet);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return messageBytes;   
	}
}
