package com.zenbeza.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.zenbeza.BraceletTestBase;
import com.zenbeza.charge.shenzhentong.CardInfo;
import com.zenbeza.charge.shenzhentong.CardPOR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The transit card in the bracelet: balance read and a top-up attempt. */
@RunWith(RobolectricTestRunner.class)
public class TransitCardTest extends BraceletTestBase {

	@Test
	public void readsBalanceAndCardNumber() {
		scanAndBind();
		Result r = await(new Result() {
			{
				sdk.readCardBalance(this);
			}
		});
		assertNull(r.failed);
		CardInfo info = (CardInfo) r.finished;
		assertEquals(12345, info.balance);
		assertEquals("3120345678901234", info.appSerial);
		assertEquals("0001000003E8000000000220190412103000000000", info.lastRecord);
	}

	@Test
	public void topUpWithoutTheIssuerIsRefused() {
		scanAndBind();
		Result open = await(new Result() {
			{
				sdk.openChannel(this);
			}
		});
		// The channel has to be open (finished 1) before any APDU is sent.
		assertEquals(1, open.finished);
		// initialize-for-load then credit-for-load, as a top-up server would hand them over
		final String[] apdus = { "00A40000021001", "805000020B0100002710112233445566", "805200000B2019041210300011223344" };
		Result r = await(new Result() {
			{
				sdk.chargeCard(apdus, this);
			}
		});
		// A refused top-up still ends in onFinish with a CardPOR, not in onFailed.
		assertTrue(r.finished instanceof CardPOR);
		// the card refused the credit: its balance stays, each APDU reached it
		assertEquals(12345, device.card.balance);
		// Sending does not stop early: all three APDUs reached the card, the last one included.
		assertEquals(3, device.card.apdus.size());
		assertEquals("805200000B2019041210300011223344", device.card.apdus.get(2));
	}
}
