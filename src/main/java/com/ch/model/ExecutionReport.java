/*
 * Holds the status, times, subscription key, site and environment of one run, keyed by the
 * execution id fixed at construction and serialized by Gson for the report service.
 */
package com.ch.model;

import com.ch.status.ExecutionStatus;

import java.util.Date;

public class ExecutionReport {

	/**
	 * Final, so every export of this object carries the same id.
	 */
	private final String executionId;
	/**
	 * STARTED or COMPLETED; it stays null until set, and Gson then omits it.
	 */
	private ExecutionStatus status;
	private Date startDateTime;
	private Date endDateTime;
	private String subscriptionKey;
	private String site;
	private EnvironmentInfo environmentInfo;

	public ExecutionReport(String executionId) {
		this.executionId = executionId;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setStatus(ExecutionStatus status) {
		this.status = status;
	}

	public void setStartDateTime(Date startDateTime) {
		this.startDateTime = startDateTime;
	}

	public Date getEndDateTime() {
		return endDateTime;
	}

	public void setEndDateTime(Date endDateTime) {
		this.endDateTime = endDateTime;
	}

	public String getSubscriptionKey() {
		return subscriptionKey;
	}

	public void setSubscriptionKey(String subscriptionKey) {
		this.subscriptionKey = subscriptionKey;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public EnvironmentInfo getEnvironmentInfo() {
		return environmentInfo;
	}

	public void setEnvironmentInfo(EnvironmentInfo environmentInfo) {
		this.environmentInfo = environmentInfo;
	}

}
