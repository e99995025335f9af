package com.ch.model;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * An exception kept as text, so that it can be sent as JSON.
 */
public class ExceptionInfo {

	private final String message;
	private final String stackTrace;

	public ExceptionInfo(Throwable throwable) {
		this.message = throwable.getMessage();
		this.stackTrace = ExceptionUtils.getStackTrace(throwable);
	}

	public String getStackTrace() {
		return stackTrace;
	}

}
