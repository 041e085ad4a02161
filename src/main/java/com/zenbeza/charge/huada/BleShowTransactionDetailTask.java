/*
 * Reads one transaction record with TRANSACITON_DETAIL_CMD through the BleHuadaTask sequence.
 * parseOperateResponse accepts every reply by passing it to parseChooseFileTaskData. The
 * long-package data that ends in 9000 is then cut into a TransactionDetailBean.
 */
package com.zenbeza.charge.huada;

import android.content.Context;

import com.zenbeza.bracelet.bletask.BleCallBack;
import com.zenbeza.hw.bleservice.util.Helper;

public class BleShowTransactionDetailTask extends BleHuadaTask{

	private TransactionDetailBean transactionDetailBean;

	public BleShowTransactionDetailTask(Context context, BleCallBack bleCallback) {
		super(context, bleCallback);
	}
	
	@Override
	protected byte[] geOperateCmd() {
		return Command.TRANSACITON_DETAIL_CMD;
	}
	
	@Override
	protected int parseOperateResponse(byte[] byteArray) {
		return parseChooseFileTaskData(byteArray);
	}
	
	@Override
	protected void paraseReceiceLongPackData(byte[] byteArray) {
		// Fixed hex offsets, in bytes: 2 number, 3 overdraft, 4 amount, 1 type, 6 terminal, 4
		// date, 3 time. At least 23 bytes (46 characters) are needed, or substring throws.
		String result = Helper.bytesToNoSpaceHexString(byteArray);
		transactionDetailBean = new TransactionDetailBean();
		transactionDetailBean.transactionNumber = result.substring(0, 4);
		// Parsed as hex, like the amount field.
		transactionDetailBean.overdraftFacility = Long.parseLong(result.substring(4, 10), 16);
		long temp = Long.parseLong(result.substring(10, 18),16);
		int yuanLong = (int) (temp/100);
		int jiaoLong = (int) (temp%100/10);
		int fenlong = (int) (temp%10);
		transactionDetailBean.amount = yuanLong+"."+jiaoLong+fenlong;
		transactionDetailBean.transactionType = result.substring(18, 20);
		transactionDetailBean.terminalNumber = result.substring(20, 32);
		transactionDetailBean.date = result.substring(32, 40);
		transactionDetailBean.time = result.substring(40, 46);
	}
	
	@Override
	protected void sendSuccessMsg() {
		sendOnFinishMessage(transactionDetailBean);
	}
	
	@Override
	protected void sendFialMsg() {
		// transactionDetailBean is still null here unless a long package was parsed earlier.
		sendOnFialedMessage(transactionDetailBean);
	}
}
