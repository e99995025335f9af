package com.ch.status;

/**
 * Results of tests and steps; the HTML report shows ERROR as FAIL.
 */
public enum TestStatus {
	PASS, FAIL, ERROR, SKIP, INFO
}
