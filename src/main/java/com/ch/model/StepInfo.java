/*
 * One step of a test: a name and a status fixed at construction, and an optional exception and
 * screenshot. These stay null, and so absent from the JSON, unless set.
 */
package com.ch.model;

import com.ch.status.TestStatus;

public class StepInfo {

	private final String stepName;
	private final TestStatus stepStatus;
	private ExceptionInfo stepException;
	private MediaInfo stepMedia;

	public StepInfo(String stepName, TestStatus stepStatus) {
		this.stepName = stepName;
		this.stepStatus = stepStatus;
	}

	public String getStepName() {
		return stepName;
	}

	public TestStatus getStepStatus() {
		return stepStatus;
	}

	public ExceptionInfo getStepException() {
		return stepException;
	}

	public void setStepException(ExceptionInfo stepException) {
		this.stepException = stepException;
	}

	public MediaInfo getStepMedia() {
		return stepMedia;
	}

	public void setStepMedia(MediaInfo stepMedia) {
		this.stepMedia = stepMedia;
	}

}
