/*
 * Reads the card balance by running SHOWBALANCECMDARRAY through the BleHuadaTask sequence. The
 * reply is parsed into a decimal string, and both the finish and the failure message carry
 * whatever that string holds.
 */
package com.zenbeza.charge.huada;

import android.content.Context;

import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.hw.bleservice.util.Helper;

public class BleShowBalanceTask extends BleHuadaTask{

	private String balance;
	
	public BleShowBalanceTask(Context context, BleCallBack bleCallback) {
		super(context, bleCallback);
	}

	@Override
	protected byte[] geOperateCmd() {
		return Command.SHOWBALANCECMDARRAY;
	}
	
	@Override
	protected int parseOperateResponse(byte[] byteArray) {
		int result;
		String resp = Helper.bytesToNoSpaceHexString(byteArray);
		if(!resp.endsWith("9000")){
			result = -99;
		}else{
			//余额
			byte[] balanceBytesArrayReverse = new byte[4];
			for(int i = 0 ;i < balanceBytesArrayReverse.length;i++){
				balanceBytesArrayReverse[i] = byteArray[i+4];
			}
			// Drops four header bytes and the two trailing status bytes. For example, hex 000004D2
			// is 1234, which becomes "12.34".
			String balanceHex = resp.substring(8, resp.length() - 4) ;
			long temp = Long.parseLong(balanceHex,16);
			
			int yuanLong = (int) (temp/100);
			int jiaoLong = (int) (temp%100/10);
			int fenlong = (int) (temp%10);
			balance = yuanLong+"."+jiaoLong+fenlong;
			result =0 ;
		}
		return result;
	}

	@Override
	protected void sendSuccessMsg() {
		sendOnFinishMessage(balance);
	}

	@Override
	protected void sendFialMsg() {
		sendOnFialedMessage(balance);
	}
}
