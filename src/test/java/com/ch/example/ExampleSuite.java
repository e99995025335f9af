/*
 * Shows how a test class uses AbstractTest: each method first registers its test report, then
 * drives the browser and records steps. titleIsShown passes with a screenshot on its first step,
 * and headingIsWelcome fails its assertion.
 */
package com.ch.example;

import com.ch.reports.FrameworkException;
import com.ch.status.TestStatus;
import com.ch.test.AbstractTest;

import java.lang.reflect.Method;

import org.openqa.selenium.By;
import org.testng.Assert;
import org.testng.annotations.Test;

/**
 * The framework's example: one method passes, one fails on purpose. Run it with the README's
 * command while the report service stand-in and GreenMail are running.
 */
public class ExampleSuite extends AbstractTest {

	/**
	 * A data: URL, so the browser renders the page inline without any server.
	 */
	private static final String PAGE = "data:text/html,<title>Example</title><h1>Hello</h1>";

	@Test(groups = { "Smoke", "P1", "Home" })
	public void titleIsShown(Method method) throws FrameworkException {
		populateTestReport(getClass(), method, "EX-1", "The page shows its title", TestStatus.INFO, null, null);
		getWebDriver().get(PAGE);
		populateSteps("Open the page", TestStatus.PASS, takeScreenShot());
		Assert.assertEquals(getWebDriver().getTitle(), "Example");
		populateSteps("Check the title", TestStatus.PASS, null);
	}

	@Test(groups = { "Regression", "P2", "Home" })
	public void headingIsWelcome(Method method) throws FrameworkException {
		populateTestReport(getClass(), method, "EX-2", "Fails on purpose: the heading is Hello", TestStatus.INFO, null, null);
		getWebDriver().get(PAGE);
		populateSteps("Open the page", TestStatus.PASS, null);
		// The heading reads Hello, so this assertion throws and no step is recorded after it.
		Assert.assertEquals(getWebDriver().findElement(By.tagName("h1")).getText(), "Welcome");
	}

}
