/*
 * Serves the run's settings by key from PropertyUtil, looked up in the loaded config.properties on
 * each call, together with an execution id fixed when the object is built. Unlike
 * ConfigProperties, a missing setting comes back as null, not as an exception.
 */
package com.ch.config;

import com.ch.utils.PropertyUtil;

import java.util.UUID;

/**
 * The run's configuration: a new execution id, and the settings of config.properties.
 */
public class RunConfig {

	/**
	 * A random UUID made once per instance, so reports share one id only when they use the same
	 * RunConfig; AbstractTestSetup makes a new one at each suite start.
	 */
	private final String executionId = UUID.randomUUID().toString();

	public String getExecutionId() {
		return executionId;
	}

	public String getSubscriptionKey() {
		return PropertyUtil.getConfigValue("SUBSCRIPTION_KEY");
	}

	public String getSiteName() {
		return PropertyUtil.getConfigValue("SITE_NAME");
	}

	public String getSuite() {
		return PropertyUtil.getConfigValue("SUITE");
	}

	public String getOs() {
		return PropertyUtil.getConfigValue("OS");
	}

	public String getOsVersion() {
		return PropertyUtil.getConfigValue("OS_VERSION");
	}

	public String getBrowser() {
		return PropertyUtil.getConfigValue("BROWSER");
	}

	public String getBrowserVersion() {
		return PropertyUtil.getConfigValue("BROWSER_VERSION");
	}

	public String getEnvironment() {
		return PropertyUtil.getConfigValue("ENVIRONMENT");
	}

	public String getFormFactor() {
		return PropertyUtil.getConfigValue("FORM_FACTOR");
	}

	public String getDevice() {
		return PropertyUtil.getConfigValue("DEVICE");
	}

	public String getGroup() {
		return PropertyUtil.getConfigValue("GROUP");
	}

	public String getAutVersion() {
		return PropertyUtil.getConfigValue("AUT_VERSION");
	}

	public String getAutURL() {
		return PropertyUtil.getConfigValue("AUT_URL");
	}

	public String getTcVersion() {
		return PropertyUtil.getConfigValue("TC_VERSION");
	}

	public String getIntegration() {
		return PropertyUtil.getConfigValue("INTEGRATION");
	}

}
