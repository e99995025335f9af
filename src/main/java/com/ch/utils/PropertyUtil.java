/*
 * Loads config/config.properties once, when the class is first used, and serves the settings to
 * the rest of the program by key or as a whole.
 */
package com.ch.utils;

import com.ch.constants.FileConstants;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The settings of CONFIG_HOME's config.properties, loaded once.
 */
public class PropertyUtil {

	private static final Properties PROPERTIES = new Properties();

	static {
		try (Reader reader = Files.newBufferedReader(Paths.get(FileConstants.CONFIG_HOME + "config.properties"))) {
			PROPERTIES.load(reader);
		} catch (IOException e) {
			// A missing or unreadable file fails class initialization, so the first caller gets an
			// error and later callers fail as well.
			throw new UncheckedIOException(e);
		}
	}

	/** Returns null when the setting is missing. */
	public static String getConfigValue(String key) {
		return PROPERTIES.getProperty(key);
	}

	public static Properties getAllProperties() {
		return PROPERTIES;
	}

}
