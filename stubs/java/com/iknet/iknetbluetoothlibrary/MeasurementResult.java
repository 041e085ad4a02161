/*
 * Stand-in for the blood-pressure meter SDK com.iknet.iknetbluetoothlibrary (a vendor library
 * that no registry serves): only the members the app calls, written from those callers.
 */
package com.iknet.iknetbluetoothlibrary;

/**
 * One blood-pressure reading: systolic and diastolic pressure in mmHg, pulse in beats per minute.
 */
public class MeasurementResult {

    private final int checkShrink;
    private final int checkDiastole;
    private final int checkHeartRate;

    public MeasurementResult(int checkShrink, int checkDiastole, int checkHeartRate) {
        this.checkShrink = checkShrink;
        this.checkDiastole = checkDiastole;
        this.checkHeartRate = checkHeartRate;
    }

    /** Systolic pressure, mmHg. */
    public int getCheckShrink() {
        return checkShrink;
    }

    /** Diastolic pressure, mmHg. */
    public int getCheckDiastole() {
        return checkDiastole;
    }

    public int getCheckHeartRate() {
        return checkHeartRate;
    }
}
