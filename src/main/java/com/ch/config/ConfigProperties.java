/*
 * Wraps a Properties object so that a missing setting fails loudly: getProperty throws
 * PropertyNotFoundException naming the key instead of returning null.
 */
package com.ch.config;

import com.ch.exception.PropertyNotFoundException;

import java.util.Properties;

public class ConfigProperties {

	private final Properties properties;

	public ConfigProperties(Properties properties) {
		this.properties = properties;
	}

	public String getProperty(String key) throws PropertyNotFoundException {
		String value = properties.getProperty(key);
		if (value == null) {
			throw new PropertyNotFoundException(key);
		}
		return value;
	}

}
