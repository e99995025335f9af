/*
 * Plain holder of the run's environment settings, sent inside execution and test reports. Gson
 * serializes the fields directly, so a field with only a setter still reaches the JSON and a field
 * left null is left out of it. ExtentHtmlReportService turns the same field names into the HTML
 * report's system info.
 */
package com.ch.model;

public class EnvironmentInfo {

	/**
	 * Field names are the JSON keys and the HTML system-info labels, so renaming a field changes
	 * what the report service and the HTML report show.
	 */
	private String os;
	private String browserName;
	private String suite;
	private String environment;
	private String formFactor;
	private String deviceName;
	private String group;
	private String autReleaseVersion;
	private String osVersion;
	private String siteShortName;
	private String siteURL;
	private String tcReleaseVersion;
	private String browserVersion;
	private String integration;

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getBrowserName() {
		return browserName;
	}

	public void setBrowserName(String browserName) {
		this.browserName = browserName;
	}

	public String getSuite() {
		return suite;
	}

	public void setSuite(String suite) {
		this.suite = suite;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	/**
	 * Form factor through integration have setters only; they are read back just through
	 * serialization.
	 */
	public void setFormFactor(String formFactor) {
		this.formFactor = formFactor;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setAutReleaseVersion(String autReleaseVersion) {
		this.autReleaseVersion = autReleaseVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setSiteShortName(String siteShortName) {
		this.siteShortName = siteShortName;
	}

	public void setSiteURL(String siteURL) {
		this.siteURL = siteURL;
	}

	public void setTcReleaseVersion(String tcReleaseVersion) {
		this.tcReleaseVersion = tcReleaseVersion;
	}

	public void setBrowserVersion(String browserVersion) {
		this.browserVersion = browserVersion;
	}

	public void setIntegration(String integration) {
		this.integration = integration;
	}

}
