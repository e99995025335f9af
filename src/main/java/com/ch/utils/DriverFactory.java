/*
 * Keeps one Chrome driver per thread so that parallel tests don't share a browser. getDriver
 * starts it on first use, and quitDriver ends it and clears the slot, so the next getDriver on
 * that thread starts a fresh browser.
 */
package com.ch.utils;

import java.io.File;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

public class DriverFactory {

	private static final ThreadLocal<WebDriver> DRIVER = new ThreadLocal<>();

	/**
	 * The current thread's browser, started on first use: headless Chromium at CHROME_BINARY_PATH
	 * through the chromedriver at CHROME_DRIVER_PATH.
	 */
	public static WebDriver getDriver() {
		if (DRIVER.get() == null) {
			ChromeOptions options = new ChromeOptions();
			options.setBinary(PropertyUtil.getConfigValue("CHROME_BINARY_PATH"));
			options.addArguments("--headless=new", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage",
					"--no-first-run", "--disable-background-networking", "--disable-component-update", "--disable-sync");
			ChromeDriverService service = new ChromeDriverService.Builder()
					.usingDriverExecutable(new File(PropertyUtil.getConfigValue("CHROME_DRIVER_PATH"))).build();
			DRIVER.set(new ChromeDriver(service, options));
		}
		return DRIVER.get();
	}

	public static void quitDriver() {
		WebDriver driver = DRIVER.get();
		if (driver != null) {
			driver.quit();
			// Clearing the entry matters on pooled threads; without it the quit driver would be
			// handed out again.
			DRIVER.remove();
		}
	}

}
