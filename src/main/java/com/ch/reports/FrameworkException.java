package com.ch.reports;

/**
 * Checked wrapper for mail, file and Extent failures that keeps the cause.
 */
public class FrameworkException extends Exception {

	public FrameworkException(Throwable cause) {
		super(cause);
	}

}
