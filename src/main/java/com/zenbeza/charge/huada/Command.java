/*
 * Holds the fixed byte commands that the huada tasks send. The arrays are shared public statics,
 * so writing into one changes it for every later send.
 */
package com.zenbeza.charge.huada;

public class Command {
	public static final byte[] ENABLE_NFC_CMD = new byte[]{
		90,
		24,
		0,
		32
	};
	
	public static final byte[] DISENABLE_NFC_CMD = new byte[]{
		90,
		24,
		0,
		33
	};
	
	/**
	 * 23 bytes long, which BleChooseMFTask splits into two packets.
	 */
	public static final byte[] CHOOSEMFCMDARRAY = new byte[]{
									90,25,00,19,00,-92,04,00,14,53,80,65,89,46,83,89,83,46,68,68,70,48,49
	};
	
	public static final byte[] CHOOSEADFCMDARRAY = new byte[]{
		0x5A,
		0x19,
		0x0,
		0xC,
		0x0,
		(byte) 0xA4,
		0x4,
		0x0,
		0x7,
		0x50,
		0x41,
		0x59,
		0x2E,
		0x53,
		0x5A,
		0x54,
	};
	
	
	public static final byte[] SHOWBALANCECMDARRAY = new byte[]{
									0x5A,0x19,00,
									0x05,    //LC 
															(byte) 0x80,0x5C,00,2,04
	};
	
	public static final byte[] TRANSACITON_DETAIL_CMD = new byte[]{
		0x5A,0x19,00,
		0x05,  
												    (byte) 0x00,(byte) 0xB2,0x01,(byte) 0xC4,00
	};
	
}
