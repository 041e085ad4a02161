package com.zenbeza.bracelet.bean;

/**
 * A temperature reading pushed by the bracelet during a measurement.
 * New layout (5a 0d 00 04): bytes 4-5 the value in tenths of a degree (signed), byte 6 the
 * type (1 body, 0 environment), byte 7 1 on the last reading of a measurement.
 * Old layout (six-series bracelets, any frame): bytes 4-5 the value in tenths of a degree;
 * frames shorter than 6 bytes carry no reading (valid false, value 0).
 */
public class TemperatureBean {
	public byte[] primaryByteArray;
	public float temperatureValue;
	public int temperatureType = 1;
	public boolean isEnd;
	public boolean valid;

	public TemperatureBean(byte[] rx, int newParse) {
		primaryByteArray = rx;
		// Needs at least 8 bytes. A shorter frame leaves valid false, value 0 and type 1.
		if (rx != null && rx.length > 7) {
			// Bytes 4-5 are read high byte first and cast to short to keep the sign. For example,
			// ff 9c gives -100, which is -10.0 degrees.
			temperatureValue = (short) (((rx[4] & 0xff) << 8) | (rx[5] & 0xff)) / 10f;
			temperatureType = rx[6] & 0xff;
			isEnd = rx[7] != 0;
			valid = true;
		}
	}

	public TemperatureBean(byte[] rx) {
		primaryByteArray = rx;
		// Needs at least 6 bytes. The old layout carries no type or end flag, so type stays 1 and
		// isEnd false.
		if (rx != null && rx.length > 5) {
			temperatureValue = (short) (((rx[4] & 0xff) << 8) | (rx[5] & 0xff)) / 10f;
			valid = true;
		}
	}

	@Override
	public String toString() {
		return "TemperatureBean [temperatureValue=" + temperatureValue + ", type=" + temperatureType + ", isEnd=" + isEnd + "]";
	}
}
