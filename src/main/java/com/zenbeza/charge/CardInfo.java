/*
 * Pairs a card number with its balance text; the constructor sets both public string fields.
 */
package com.zenbeza.charge;

public class CardInfo {

	public CardInfo(String cardno,String balance) {
		this.cardNo = cardno;
		this.balance = balance;
	}
	public String cardNo;
	public String balance;
	

	@Override
	public String toString() {
		return "CardInfo [cardNo=" + cardNo + ", balance=" + balance + "]";
	}
	

}
