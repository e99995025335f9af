/*
 * Checked exception for a missing setting; its message names the key.
 */
package com.ch.exception;

public class PropertyNotFoundException extends Exception {

	public PropertyNotFoundException(String key) {
		super("Property not found: " + key);
	}

}
