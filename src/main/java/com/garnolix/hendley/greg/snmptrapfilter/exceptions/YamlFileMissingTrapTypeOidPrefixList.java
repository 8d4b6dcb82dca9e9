/*
 * Checked exception that holds an optional message and cause, and adds no fields or behavior of
 * its own beyond what Exception provides, so callers must declare or catch it.
 */
package com.garnolix.hendley.greg.snmptrapfilter.exceptions;

public class YamlFileMissingTrapTypeOidPrefixList extends Exception {

	private static final long serialVersionUID = 1L;
	public YamlFileMissingTrapTypeOidPrefixList() {
		super();
	}
	public YamlFileMissingTrapTypeOidPrefixList(String message) {
		super(message);
	}

    public YamlFileMissingTrapTypeOidPrefixList(Throwable cause) {
        super(cause);
    }
	
    public YamlFileMissingTrapTypeOidPrefixList(String message, Throwable cause) {
        super(message, cause);
    }
	
    /**
     * Throwable uses these flags directly: false for enableSuppression ignores addSuppressed, and
     * false for writableStackTrace never fills in a stack trace.
     */
    public YamlFileMissingTrapTypeOidPrefixList(String message, Throwable cause,
                       boolean enableSuppression,
                       boolean writableStackTrace) {
	super(message, cause, enableSuppression, writableStackTrace);
    }

}
