/*
 * Checked exception that carries an optional message and cause, so methods throwing it must
 * declare it and callers must catch or rethrow it.
 */
package com.garnolix.hendley.greg.snmptrapfilter.exceptions;

public class TrapTypeOidFormatError extends Exception {

	private static final long serialVersionUID = 1L;
	public TrapTypeOidFormatError() {
		super();
	}
	public TrapTypeOidFormatError(String message) {
		super(message);
	}

    public TrapTypeOidFormatError(Throwable cause) {
        super(cause);
    }
	
    public TrapTypeOidFormatError(String message, Throwable cause) {
        super(message, cause);
    }
	
    /**
     * Passing false for enableSuppression turns addSuppressed into a no-op, and passing false for
     * writableStackTrace skips capturing the stack trace.
     */
    public TrapTypeOidFormatError(String message, Throwable cause,
                       boolean enableSuppression,
                       boolean writableStackTrace) {
	super(message, cause, enableSuppression, writableStackTrace);
    }

}
