package com.ch.constants;

import java.io.File;

public final class FileConstants {

	/** The folder that holds config.properties and ch-services.properties, relative to the working folder. */
	public static final String CONFIG_HOME = "config" + File.separator;

	private FileConstants() {
	}

}
