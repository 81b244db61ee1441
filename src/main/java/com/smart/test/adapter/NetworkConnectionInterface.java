/*
 * Declares a callback that reports whether a network connection is present.
 */
package com.smart.test.adapter;

public interface NetworkConnectionInterface {
	public void networkNotify(boolean isConnected);
}
