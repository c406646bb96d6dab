/*
 * Checked exception with message and cause constructors that can also report whether the device
 * currently lacks a network connection.
 */
package com.obvodex.android.library.exceptions;

import com.obvodex.android.library.helpers.network.HSNNetwork;

public class PathUrlException extends Exception {
	private static final long serialVersionUID = -2523523523506377707L;

	public PathUrlException(String message) {
		super(message);
	}

	public PathUrlException(Throwable cause) {
		super(cause);
	}

	public PathUrlException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Checks the network when called, not when the exception was thrown.
	 */
	public boolean getIsNetworkError() {
		return !HSNNetwork.hasNetwork();
	}
}
