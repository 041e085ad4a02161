package com.zenbeza.charge.shenzhentong;

/**
 * Proof of result of an APDU list run on the card: the last APDU, its status word, how many
 * APDUs were answered, and every reply joined with ';' followed by the last status word.
 */
public class CardPOR {
	private String lastApduSW;
	private String lastApdu;
	/**
	 * The APDU count is kept as text as given; nothing here checks it against the replies.
	 */
	private String APDUSum;
	private String lastData;

	public void setLastApduSW(String lastApduSW) {
		this.lastApduSW = lastApduSW;
	}

	public String getLastApdu() {
		return lastApdu;
	}

	public void setLastApdu(String lastApdu) {
		this.lastApdu = lastApdu;
	}

	public void setAPDUSum(String APDUSum) {
		this.APDUSum = APDUSum;
	}

	public String getLastData() {
		return lastData;
	}

	public void setLastData(String lastData) {
		this.lastData = lastData;
	}

	@Override
	public String toString() {
		// Fields never set print as "null".
		return "CardPOR [lastApduSW=" + lastApduSW + ", lastApdu=" + lastApdu + ", APDUSum=" + APDUSum + ", lastData=" + lastData + "]";
	}
}
