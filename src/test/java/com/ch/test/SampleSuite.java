/*
 * Four TestNG methods that each end differently: a pass with a screenshot, an asserted failure, a
 * skip, and a report built by hand with error status.
 */
package com.ch.test;

import com.ch.reports.FrameworkException;
import com.ch.status.TestStatus;

import java.lang.reflect.Method;

import org.testng.Assert;
import org.testng.SkipException;
import org.testng.annotations.Test;

/**
 * A test class as a user writes it, which FrameworkJobsTest runs under TestNG. Its name keeps
 * Surefire from running it on its own.
 */
public class SampleSuite extends AbstractTest {

	@Test
	public void passes(Method method) throws FrameworkException {
		populateTestReport(getClass(), method, "T-1", "passes", TestStatus.INFO, null, null);
		// A data URL loads an inline page, so no server is needed.
		getWebDriver().get("data:text/html,<title>Sample</title>");
		populateSteps("open page", TestStatus.PASS, takeScreenShot());
	}

	@Test(groups = { "Smoke", "P2", "Checkout" })
	public void fails(Method method) throws FrameworkException {
		populateTestReport(getClass(), method, "T-2", "fails", TestStatus.INFO, null, null);
		// The failing step is recorded before Assert.fail, so TestNG also marks the method failed.
		populateSteps("check title", TestStatus.FAIL, new IllegalStateException("wrong title"), null);
		Assert.fail("title mismatch");
	}

	@Test
	public void skipped(Method method) throws FrameworkException {
		populateTestReport(getClass(), method, "T-3", "skipped", TestStatus.INFO, null, null);
		// TestNG reports this method as skipped.
		throw new SkipException("not ready");
	}

	@Test
	public void custom() throws FrameworkException {
		// With no Method to pass, every report field is given explicitly.
		createTestReport("T-4", "Custom suite", "custom", "Billing", "custom report", "P3",
				new String[] { "Billing" }, TestStatus.ERROR, new Exception("custom error"), null);
	}

}
