package com.ch.test;

import com.ch.config.RunConfig;
import com.ch.utils.DriverFactory;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeSuite;

/**
 * Sets up the run configuration once a suite, and a browser around each test method.
 */
public abstract class AbstractTestSetup {

	protected static RunConfig runConfig;

	@BeforeSuite(alwaysRun = true)
	public void setUpRunConfig() {
		runConfig = new RunConfig();
	}

	@BeforeMethod(alwaysRun = true)
	public void beforeInvocation() {
		DriverFactory.getDriver();
	}

	@AfterMethod(alwaysRun = true)
	public void afterInvocation() {
		DriverFactory.quitDriver();
	}

}
