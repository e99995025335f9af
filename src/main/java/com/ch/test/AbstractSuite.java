/*
 * TestNG base class that tracks one suite run in static state shared by every subclass and
 * instance. Before the suite, it creates the Report and ExecutionReport, marks them STARTED, fills
 * the shared EnvironmentInfo from runConfig and exports the execution report. After the suite, it
 * sets the end time, marks the run COMPLETED, refreshes environment info, optionally builds and
 * mails an Extent report, then exports again. beforeSuite needs setUpRunConfig to have run first,
 * so that runConfig is ready.
 */
package com.ch.test;

import com.ch.config.ConfigProperties;
import com.ch.email.EmailUtility;
import com.ch.exception.PropertyNotFoundException;
import com.ch.export.service.ExportService;
import com.ch.model.EnvironmentInfo;
import com.ch.model.ExecutionReport;
import com.ch.model.Report;
import com.ch.report.generator.extent.ExtentHtmlReportService;
import com.ch.reports.FrameworkException;
import com.ch.service.exception.ServiceException;
import com.ch.status.ExecutionStatus;
import com.ch.utils.DateUtil;
import com.ch.utils.PropertyUtil;

import java.io.File;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.testng.annotations.AfterSuite;
import org.testng.annotations.BeforeSuite;

public abstract class AbstractSuite extends AbstractTestSetup {

	private static final Logger LOGGER = Logger.getLogger(AbstractSuite.class.getName());

	/**
	 * Static, so every test class in the run shares one execution report, environment info and
	 * Report.
	 */
	protected static ExecutionReport executionReport;
	/**
	 * The same EnvironmentInfo instance is attached to the execution report and to each test
	 * report, so filling it in place updates all of them.
	 */
	protected static EnvironmentInfo environmentInfo = new EnvironmentInfo();
	protected static Report report = null;

	/**
	 * Static but assigned in the constructor, so each new instance rereads both flags from config.
	 */
	private static String isExtentReportEnabled = null;
	private static String isEmailEnabled = null;

	public AbstractSuite() {
		isExtentReportEnabled = PropertyUtil.getConfigValue("IS_EXTENT_REPORT_ENABLED");
		isEmailEnabled = PropertyUtil.getConfigValue("IS_EMAIL_ENABLED");
	}

	@BeforeSuite(alwaysRun = true, dependsOnMethods = { "setUpRunConfig" })
	public void beforeSuite() throws Exception {
		LOGGER.info("Before Suite gets called!!");
		report = new Report();
		executionReport = report.createExecutionReport(runConfig.getExecutionId());
		executionReport.setStatus(ExecutionStatus.STARTED);
		executionReport.setStartDateTime(new Date());

		executionReport.setSubscriptionKey(runConfig.getSubscriptionKey());
		executionReport.setSite(runConfig.getSiteName());
		// The environment info is attached while still empty. It is filled on the next line, which
		// works because the same object is shared.
		executionReport.setEnvironmentInfo(environmentInfo);
		try {
			populateEnvironmentInfo();
			processExecutionReport(executionReport);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in AbstractSuite.beforeSuite", e);
			// Any failure during setup or the first export ends the whole JVM with status 1.
			System.exit(1);
		}
	}

	@AfterSuite(alwaysRun = true)
	public void afterSuite() throws FrameworkException {
		LOGGER.info("After Suite gets called!!");
		// The end time must be set here, because the exported report carries it.
		executionReport.setEndDateTime(new Date());
		executionReport.setStatus(ExecutionStatus.COMPLETED);
		executionReport.setSubscriptionKey(runConfig.getSubscriptionKey());
		populateEnvironmentInfo();
		// Extent and email errors are logged inside this call, so the export below still runs when
		// the report fails.
		generateExtentReport(report, runConfig.getSuite());
		try {
			processExecutionReport(executionReport);
		} catch (ServiceException e) {
			// ServiceException is wrapped so the hook only declares FrameworkException.
			throw new FrameworkException(e);
		}
	}

	private static void processExecutionReport(ExecutionReport executionReport)
			throws ServiceException, FrameworkException {
		// The path is read from SERVICE_PROPERTY_PATH on every call and has no file-based default.
		String filePath = PropertyUtil.getConfigValue("SERVICE_PROPERTY_PATH");
		ExportService reportService = new ExportService(filePath);
		reportService.exportExecutionReport(executionReport);
	}

	private static void generateExtentReport(final Report report, final String suiteName) {
		LOGGER.entering(AbstractSuite.class.getName(), "generateExtentReport");
		if (StringUtils.isNotEmpty(isExtentReportEnabled) && isExtentReportEnabled.equals("true")) {
			ConfigProperties configProperties = new ConfigProperties(PropertyUtil.getAllProperties());
			try {
				ExtentHtmlReportService htmlReportService = new ExtentHtmlReportService();
				File file = htmlReportService.generateReport(report, configProperties);
				// Only a produced file is mailed, and only when the email flag is exactly "true".
				if (StringUtils.isNotEmpty(isEmailEnabled) && isEmailEnabled.equals("true") && file != null) {
					sendEmail(file);
				}
			} catch (PropertyNotFoundException | FrameworkException e) {
				LOGGER.log(Level.SEVERE, "unable to generate extent report ", e);
			}
		}
		LOGGER.exiting(AbstractSuite.class.getName(), "generateExtentReport");
	}

	private static void sendEmail(File file) throws PropertyNotFoundException, FrameworkException {
		LOGGER.fine("Preparing email for extent report..");
		// The subject and body are fixed text plus the reporting time, with no test counts.
		String subject = "Extent CaseReport at - " + DateUtil.getReportingTime();
		String body = "Please find attached extent report for the test executed.";
		if (file != null) {
			EmailUtility.sendFile(subject, body, file);
			LOGGER.info(" Email sent with attached extent report");
		}
	}

	/**
	 * Overwrites fourteen environment fields from runConfig on each call, so the last call wins.
	 */
	private static void populateEnvironmentInfo() {
		environmentInfo.setOs(runConfig.getOs());
		environmentInfo.setBrowserName(runConfig.getBrowser());
		environmentInfo.setSuite(runConfig.getSuite());
		environmentInfo.setEnvironment(runConfig.getEnvironment());
		environmentInfo.setFormFactor(runConfig.getFormFactor());
		environmentInfo.setDeviceName(runConfig.getDevice());
		environmentInfo.setGroup(runConfig.getGroup());
		environmentInfo.setAutReleaseVersion(runConfig.getAutVersion());
		environmentInfo.setOsVersion(runConfig.getOsVersion());
		environmentInfo.setSiteShortName(runConfig.getSiteName());
		environmentInfo.setSiteURL(runConfig.getAutURL());
		environmentInfo.setTcReleaseVersion(runConfig.getTcVersion());
		environmentInfo.setBrowserVersion(runConfig.getBrowserVersion());
		environmentInfo.setIntegration(runConfig.getIntegration());
	}

}
