/*
 * Holds a card number and balance, plus an optional application serial and last record. Each
 * constructor sets more fields and leaves the rest null, and toString prints all four fields.
 */
package com.zenbeza.charge.shenzhentong;

public class CardInfo {
	public String cardNo;
	public long balance;
	public String appSerial;
	public String lastRecord;
	
	public CardInfo(String cardNo,long balance){
		this.cardNo=cardNo;
		this.balance=balance;
	}
	public CardInfo(String cardNo,long balance,String appSerial){
		this.cardNo=cardNo;
		this.balance=balance;
		this.appSerial=appSerial;
	}
	public CardInfo(String cardNo,long balance,String appSerial,String lastRecord){
		this.cardNo=cardNo;
		this.balance=balance;
		this.appSerial=appSerial;
		this.lastRecord=lastRecord;
	}
	@Override
	public String toString() {
		return "CardInfo [cardNo=" + cardNo + ", balance=" + balance
				+ ", appSerial=" + appSerial + ", lastRecord=" + lastRecord
				+ "]";
	}
	
}
