/*
 * Contract for a loading indicator: start and finish bracket the work, and getDesc returns a
 * description string.
 */
package com.norvobex.net.Listener;

public interface LoadingInterface {

	public abstract void start();

	public abstract void finish();

	public abstract String getDesc();
}
