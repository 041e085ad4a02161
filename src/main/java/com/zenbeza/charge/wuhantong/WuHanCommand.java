/*
 * Holds hex APDU strings grouped into one array per operation, each meant to be sent in order as
 * one task. The int codes are what BleTianyuTask's doWork switches on to decide how much of the
 * last response to keep.
 */
package com.zenbeza.charge.wuhantong;

public class WuHanCommand {
	//获取刻录号指令
	public static final String GET_ENGRAVED_NO_CMD1 = "00A40000023F00";
	public static final String GET_ENGRAVED_NO_CMD2 = "00B08A0020";
	//获取逻辑卡卡号指令
	public static final String GET_LUOJICARD_NO_CMD1 = "00A40000021001";
	public static final String GET_LUOJICARD_NO_CMD2 = "0020000003123456";
	public static final String GET_LUOJICARD_NO_CMD3 = "00B095001F";
	//获取物理卡号指令
	public static final String GET_PHYSICS_NO_CMD1 = "00A4040000";
	public static final String GET_PHYSICS_NO_CMD2 = "80CA004400";
	//获取余额指令
	public static final String GET_CARD_BALANCE_CMD1 = "00A40000021001";
	public static final String GET_CARD_BALANCE_CMD2 = "0020000003123456";
	public static final String GET_CARD_BALANCE_CMD3 = "805C000204";
	
	/**
	 * Passed as cmdcode; each code selects a different substring of the hex response.
	 */
	public static final int READ_ENGRAVED_NO_CODE = 0x01;
	public static final int READ_LUOJICARD_NO_CODE = 0x02;
	public static final int READ_PHYSICS_NO_CODE = 0x03;
	public static final int READ_CARD_BALANCE_CODE = 0x04;
	public static final String[] GET_ENGRAVED_NO_CMDS = {GET_ENGRAVED_NO_CMD1,GET_ENGRAVED_NO_CMD2};
	/**
	 * The logical card number and balance groups share their first two APDUs and differ only in
	 * the last one.
	 */
	public static final String[] GET_LUOJICARD_NO_CMDS = {GET_LUOJICARD_NO_CMD1,GET_LUOJICARD_NO_CMD2,GET_LUOJICARD_NO_CMD3};
	public static final String[] GET_PHYSICS_NO_CMDS = {GET_PHYSICS_NO_CMD1,GET_PHYSICS_NO_CMD2};
	public static final String[] GET_CARD_BALANCE_CMDS = {GET_CARD_BALANCE_CMD1,GET_CARD_BALANCE_CMD2,GET_CARD_BALANCE_CMD3};
	
}
