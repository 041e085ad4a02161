/*
 * Holds one transaction record filled by BleShowTransactionDetailTask. Number, type, terminal,
 * date and time keep raw hex slices, and amount is formatted text. overdraftFacility comes from
 * six hex digits, at most 16777215, which a float holds exactly.
 */
package com.zenbeza.charge.huada;

/**
 * 将零散的交易详情 数据转换为一个bean
 */
public class TransactionDetailBean {
	//1 交易编号
	public String transactionNumber;
	//2 透支限额
	public float overdraftFacility;
	//3 交易金额
	public String amount;
	//4 交易类型
	public String transactionType;
	//5 交易终端
	public String terminalNumber;
	//6 日期
	public String date;
	//7 时间
	public String time;

	@Override
	public String toString() {
		return "TransactionDetailBean [transactionNumber=" + transactionNumber
				+ ", overdraftFacility=" + overdraftFacility + ", amount="
				+ amount + ", transactionType=" + transactionType
				+ ", terminalNumber=" + terminalNumber + ", date=" + date
				+ ", time=" + time + "]";
	}
	
}
