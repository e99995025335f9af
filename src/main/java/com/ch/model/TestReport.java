/*
 * Result of one test method, tied to its run by execution id. It holds identity and grouping
 * fields, a status with an optional exception and screenshot, and the steps added in order through
 * createStepInfo. Gson sends it as JSON to the report service, and ExtentHtmlReportService renders
 * its steps and then its final status.
 */
package com.ch.model;

import com.ch.status.TestStatus;

import java.util.ArrayList;
import java.util.List;

public class TestReport {

	private final String executionId;
	private String subscriptionKey;
	private String testId;
	private String suiteName;
	private String testName;
	private String moduleName;
	private String testDescription;
	private String priority;
	private String[] testGroups;
	private TestStatus status;
	private ExceptionInfo exception;
	private MediaInfo attachment;
	private EnvironmentInfo environmentInfo;
	/**
	 * Keeps insertion order, which is the order the HTML report logs the steps in; unlike Report's
	 * list it is a plain ArrayList.
	 */
	private final List<StepInfo> steps = new ArrayList<>();

	public TestReport(String executionId) {
		this.executionId = executionId;
	}

	/**
	 * Returns the step already in the list, so an exception or screenshot set on it afterwards
	 * still shows in the report.
	 */
	public StepInfo createStepInfo(String stepName, TestStatus stepStatus) {
		StepInfo stepInfo = new StepInfo(stepName, stepStatus);
		steps.add(stepInfo);
		return stepInfo;
	}

	public List<StepInfo> getSteps() {
		return steps;
	}

	public void setSubscriptionKey(String subscriptionKey) {
		this.subscriptionKey = subscriptionKey;
	}

	public void setTestId(String testId) {
		this.testId = testId;
	}

	public void setSuiteName(String suiteName) {
		this.suiteName = suiteName;
	}

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getTestDescription() {
		return testDescription;
	}

	public void setTestDescription(String testDescription) {
		this.testDescription = testDescription;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String[] getTestGroups() {
		return testGroups;
	}

	public void setTestGroups(String[] testGroups) {
		this.testGroups = testGroups;
	}

	public TestStatus getStatus() {
		return status;
	}

	/**
	 * Leaves any exception already set in place, unlike the two-argument form, which replaces it.
	 */
	public void setStatus(TestStatus status) {
		this.status = status;
	}

	/** A null throwable, as TestNG gives for some skips, leaves no exception info. */
	public void setStatus(TestStatus status, Throwable throwable) {
		this.status = status;
		// A non-null throwable replaces any earlier exception info with its message and its stack
		// trace as text.
		this.exception = throwable == null ? null : new ExceptionInfo(throwable);
	}

	public ExceptionInfo getException() {
		return exception;
	}

	public MediaInfo getAttachment() {
		return attachment;
	}

	public void setAttachment(MediaInfo attachment) {
		this.attachment = attachment;
	}

	public void setEnvironmentInfo(EnvironmentInfo environmentInfo) {
		this.environmentInfo = environmentInfo;
	}

}
