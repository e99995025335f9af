package com.ch.status;

/**
 * Run states sent in execution reports, first STARTED, then COMPLETED.
 */
public enum ExecutionStatus {
	STARTED, COMPLETED
}
