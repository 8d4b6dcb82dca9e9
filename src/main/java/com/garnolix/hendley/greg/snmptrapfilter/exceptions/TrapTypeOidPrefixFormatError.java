/*
 * Checked exception that holds only a message, a cause, or both, and must be declared or caught
 * because it extends Exception rather than RuntimeException.
 */
package com.garnolix.hendley.greg.snmptrapfilter.exceptions;

public class TrapTypeOidPrefixFormatError extends Exception {

	private static final long serialVersionUID = 1L;
	public TrapTypeOidPrefixFormatError() {
		super();
	}
	public TrapTypeOidPrefixFormatError(String message) {
		super(message);
	}

    public TrapTypeOidPrefixFormatError(Throwable cause) {
        super(cause);
    }
	
    public TrapTypeOidPrefixFormatError(String message, Throwable cause) {
        super(message, cause);
    }
	
    /**
     * The two flags go to Throwable: false for enableSuppression drops suppressed exceptions, and
     * false for writableStackTrace leaves the stack trace empty.
     */
    public TrapTypeOidPrefixFormatError(String message, Throwable cause,
                       boolean enableSuppression,
                       boolean writableStackTrace) {
	super(message, cause, enableSuppression, writableStackTrace);
    }

}
