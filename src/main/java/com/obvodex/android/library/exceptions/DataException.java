package com.obvodex.android.library.exceptions;

/**
 * Checked exception for data that arrived but could not be parsed or used.
 */
public class DataException extends Exception {
	/**
	 * Fixed, so that serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = 6419053820817402518L;

	public DataException(String message) {
		super(message);
	}

	public DataException(Throwable cause) {
		super(cause);
	}
}
