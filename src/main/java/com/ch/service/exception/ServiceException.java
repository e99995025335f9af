package com.ch.service.exception;

/**
 * Checked exception for report service failures, with a message and an optional cause.
 */
public class ServiceException extends Exception {

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

}
