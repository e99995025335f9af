/*
 * Collects one run's reports: a single execution report, replaced on each createExecutionReport
 * call, and a shared list of test reports.
 */
package com.ch.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A run's execution report and the test reports of its methods.
 */
public class Report {

	private ExecutionReport executionReport;
	/**
	 * A synchronized wrapper, so parallel test threads can add at once; iterating over it still
	 * needs the caller to lock.
	 */
	private final List<TestReport> testReports = Collections.synchronizedList(new ArrayList<>());

	public ExecutionReport createExecutionReport(String executionId) {
		executionReport = new ExecutionReport(executionId);
		return executionReport;
	}

	public void createTestReport(TestReport testReport) {
		testReports.add(testReport);
	}

	public ExecutionReport getExecutionReport() {
		return executionReport;
	}

	public List<TestReport> getTestReports() {
		return testReports;
	}

}
