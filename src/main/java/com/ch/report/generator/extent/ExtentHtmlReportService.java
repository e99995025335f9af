package com.ch.report.generator.extent;

import com.aventstack.extentreports.ExtentReports;
import com.aventstack.extentreports.ExtentTest;
import com.aventstack.extentreports.MediaEntityBuilder;
import com.aventstack.extentreports.Status;
import com.aventstack.extentreports.model.Media;
import com.aventstack.extentreports.reporter.ExtentSparkReporter;
import com.ch.config.ConfigProperties;
import com.ch.exception.PropertyNotFoundException;
import com.ch.model.ExceptionInfo;
import com.ch.model.MediaInfo;
import com.ch.model.Report;
import com.ch.model.StepInfo;
import com.ch.model.TestReport;
import com.ch.reports.FrameworkException;
import com.ch.status.TestStatus;
import com.google.gson.Gson;

import java.io.File;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class ExtentHtmlReportService {

	/**
	 * Writes the report as one HTML file at the path of the setting EXTENT_REPORT_PATH: a test per
	 * test report, with its steps, and the environment info as system info. Extent needs a test
	 * name, so a report that was given none is shown as "Unnamed test".
	 */
	public File generateReport(Report report, ConfigProperties configProperties)
			throws PropertyNotFoundException, FrameworkException {
		File file = new File(configProperties.getProperty("EXTENT_REPORT_PATH"));
		ExtentReports extent = new ExtentReports();
		extent.attachReporter(new ExtentSparkReporter(file));
		for (TestReport testReport : report.getTestReports()) {
			ExtentTest test = extent.createTest(StringUtils.defaultIfEmpty(testReport.getTestName(), "Unnamed test"),
					testReport.getTestDescription());
			if (testReport.getTestGroups() != null) {
				test.assignCategory(testReport.getTestGroups());
			}
			for (StepInfo step : testReport.getSteps()) {
				log(test, step.getStepStatus(), step.getStepName(), step.getStepException(), step.getStepMedia());
			}
			log(test, testReport.getStatus(), "Test " + testReport.getStatus(), testReport.getException(),
					testReport.getAttachment());
		}
		new Gson().toJsonTree(report.getExecutionReport().getEnvironmentInfo()).getAsJsonObject().entrySet()
				.forEach(entry -> extent.setSystemInfo(entry.getKey(), entry.getValue().getAsString()));
		try {
			extent.flush();
		} catch (RuntimeException e) {
			throw new FrameworkException(e);
		}
		return file;
	}

	/** ERROR is shown as FAIL, and a report that has no status yet as INFO. */
	private static void log(ExtentTest test, TestStatus status, String details, ExceptionInfo exception, MediaInfo media) {
		if (exception != null) {
			details += "<pre>" + StringEscapeUtils.escapeHtml4(exception.getStackTrace()) + "</pre>";
		}
		Media screenshot = media == null ? null
				: MediaEntityBuilder.createScreenCaptureFromBase64String(media.getBase64EncodedImg()).build();
		Status extentStatus = status == null ? Status.INFO
				: status == TestStatus.ERROR ? Status.FAIL : Status.valueOf(status.name());
		test.log(extentStatus, details, screenshot);
	}

}
