/*
 * Single callback delivering the current step count as an int.
 */
package com.zenbeza.sdk;

public interface StepObserver {
    public void stepCountChange(int stepCount);
}
