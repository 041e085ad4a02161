/*
 * Holds fixed codes: byte values that tag message-reminder kinds and int values that select a
 * color.
 */
package com.zenbeza.hw.bledevice;

public class DeviceContans {
	/**
	 * The reminder codes run consecutively from 0x03 to 0x08.
	 */
	public final static byte QQ_MSG_REMIND_TYPE = 0x03;
	public final static byte WEIXIN_MSG_REMIND_TYPE = 0x04;
	public final static byte WHATSAPP_MSG_REMIND_TYPE = 0x05;
	public final static byte EMAIL_MSG_REMIND_TYPE = 0x06;
	public final static byte FACEBOOK_MSG_REMIND_TYPE = 0x07;
	public final static byte TWITTER_MSG_REMIND_TYPE = 0x08;
	
	/**
	 * The color codes run consecutively from 0x00 to 0x03.
	 */
	public final static int BLUECOLOR = 0x00;
	public final static int ORANGECOLOR = 0x01;
	public final static int GREENCOLOR = 0x02;
	public final static int REDCOLOR = 0x03;
}
