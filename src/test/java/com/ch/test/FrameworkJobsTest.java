/*
 * Before any check, runSampleSuite runs SampleSuite once and reads the HTML report from disk.
 * Exported reports are read back as JSON files from the folder handed to ReportServiceStub, and
 * mails are read from GreenMail. The first checks only inspect that output. The later checks call
 * ReportUploader, ReportGenerator, ExtentHtmlReportService and ExportService directly, adding
 * their own files and mails to the same servers.
 */
package com.ch.test;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.ch.config.ConfigProperties;
import com.ch.exception.PropertyNotFoundException;
import com.ch.export.service.ExportService;
import com.ch.model.EnvironmentInfo;
import com.ch.model.ExecutionReport;
import com.ch.model.Report;
import com.ch.model.TestReport;
import com.ch.report.generator.extent.ExtentHtmlReportService;
import com.ch.service.exception.ServiceException;
import com.ch.service.processor.ReportGenerator;
import com.ch.service.processor.ReportUploader;
import com.ch.status.TestStatus;
import com.ch.stubs.ReportServiceStub;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.testng.TestNG;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/**
 * Runs a test class as a user writes it under TestNG, against the report service stand-in and an
 * in-process GreenMail, then checks what each job left.
 */
public class FrameworkJobsTest {

	/**
	 * GreenMail on its test SMTP setup; the email checks read what it received.
	 */
	private final GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);
	private Path serviceFolder;
	private HttpServer service;
	private String html;

	@BeforeClass
	public void runSampleSuite() throws IOException {
		Path htmlFile = Paths.get("target/extent-report/report.html");
		// Deleting the old report ensures the HTML read below comes from this run.
		Files.deleteIfExists(htmlFile);
		serviceFolder = Files.createTempDirectory("report-service");
		// Started before TestNG so the exports made during the run reach it; the port is fixed at
		// 8089.
		service = ReportServiceStub.start(8089, serviceFolder);
		greenMail.start();
		TestNG testNG = new TestNG();
		testNG.setTestClasses(new Class[] { SampleSuite.class });
		testNG.setUseDefaultListeners(false);
		// Runs synchronously. SampleSuite's failures are expected and do not fail this class,
		// since the result is not checked.
		testNG.run();
		// If no HTML report was written this throws, and TestNG then skips every check in the
		// class.
		html = Files.readString(htmlFile);
	}

	/**
	 * alwaysRun, so the servers are stopped even after a failed setup.
	 */
	@AfterClass(alwaysRun = true)
	public void stopServers() {
		service.stop(0);
		greenMail.stop();
	}

	/**
	 * Parses the exported files of one kind in file-name order, keeping names that end in
	 * -kind.json, for example -test.json for kind test.
	 */
	private List<JsonObject> exported(String kind) throws IOException {
		try (Stream<Path> files = Files.list(serviceFolder)) {
			return files.sorted().filter(file -> file.toString().endsWith("-" + kind + ".json")).map(file -> {
				try {
					return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
				} catch (IOException e) {
					// Lambdas can't throw checked exceptions, so a read failure is rethrown
					// unchecked and still fails the check.
					throw new UncheckedIOException(e);
				}
			}).collect(Collectors.toList());
		}
	}

	/**
	 * Returns the first test report whose testName equals the name; reports without a testName are
	 * passed over, and no match throws NoSuchElementException.
	 */
	private JsonObject testReport(String testName) throws IOException {
		return exported("test").stream().filter(report -> report.has("testName")
				&& report.get("testName").getAsString().equals(testName)).findFirst().orElseThrow();
	}

	/**
	 * Returns the first received mail whose subject starts with the prefix, or fails the check
	 * with an AssertionError naming the prefix.
	 */
	private MimeMessage email(String subjectStart) throws Exception {
		for (MimeMessage message : greenMail.getReceivedMessages()) {
			if (message.getSubject().startsWith(subjectStart)) {
				return message;
			}
		}
		throw new AssertionError("no email " + subjectStart);
	}

	@Test
	public void suiteReportIsExportedWhenStartedAndWhenCompleted() throws IOException {
		List<JsonObject> executionReports = exported("execution");
		// In name order, the first execution file is taken as the report exported at suite start
		// and the second as the one exported at completion.
		JsonObject started = executionReports.get(0);
		JsonObject completed = executionReports.get(1);
		assertEquals(started.get("status").getAsString(), "STARTED");
		assertTrue(started.has("startDateTime"));
		assertEquals(started.get("subscriptionKey").getAsString(), "local");
		assertEquals(started.get("site").getAsString(), "local");
		assertEquals(started.getAsJsonObject("environmentInfo").get("suite").getAsString(), "regression");
		assertEquals(completed.get("executionId"), started.get("executionId"));
		assertEquals(completed.get("status").getAsString(), "COMPLETED");
		assertTrue(completed.has("endDateTime"));
	}

	@Test
	public void eachMethodReportHasItsResultAndAScreenshotOnFailOrSkip() throws IOException {
		String executionId = exported("execution").get(0).get("executionId").getAsString();
		assertEquals(testReport("passes").get("status").getAsString(), "PASS");
		assertEquals(testReport("passes").get("executionId").getAsString(), executionId);
		for (String name : new String[] { "fails", "skipped" }) {
			JsonObject report = testReport(name);
			assertEquals(report.get("status").getAsString(), name.equals("fails") ? "FAIL" : "SKIP");
			// Both the failed and the skipped method must carry a screenshot, recognised by Base64
			// text starting with iVBOR.
			assertTrue(report.getAsJsonObject("attachment").get("base64EncodedImg").getAsString().startsWith("iVBOR"));
		}
		assertTrue(testReport("fails").getAsJsonObject("exception").get("message").getAsString().contains("title mismatch"));
	}

	@Test
	public void customReportsTakeTheirFieldsAndTheGroupsRules() throws IOException {
		JsonObject fails = testReport("fails");
		// The fails method's groups Smoke, P2 and Checkout also yield its priority P2 and its
		// module Checkout, while the array itself is sent unchanged.
		assertEquals(fails.get("priority").getAsString(), "P2");
		assertEquals(fails.get("moduleName").getAsString(), "Checkout");
		assertEquals(fails.get("testGroups").toString(), "[\"Smoke\",\"P2\",\"Checkout\"]");
		assertEquals(fails.get("suiteName").getAsString(), "SampleSuite");
		// Gson leaves out null fields, so missing keys here mean passes has no groups and no
		// module.
		assertTrue(!testReport("passes").has("testGroups") && !testReport("passes").has("moduleName"));
		JsonObject custom = testReport("custom");
		assertEquals(custom.get("testId").getAsString(), "T-4");
		assertEquals(custom.get("suiteName").getAsString(), "Custom suite");
		assertEquals(custom.get("moduleName").getAsString(), "Billing");
		assertEquals(custom.get("priority").getAsString(), "P3");
		assertEquals(custom.getAsJsonObject("exception").get("message").getAsString(), "custom error");
		String executionId = custom.get("executionId").getAsString();
		// Counts every test file with the run's id: four methods must give exactly four reports,
		// so a blank or duplicate report raises the count.
		assertEquals(exported("test").stream().filter(report -> report.get("executionId").getAsString().equals(executionId)).count(), 4L,
				"one report per test method, none blank");
	}

	@Test
	public void stepsKeepTheirStatusExceptionAndScreenshot() throws IOException {
		JsonObject open = testReport("passes").getAsJsonArray("steps").get(0).getAsJsonObject();
		assertEquals(open.get("stepName").getAsString(), "open page");
		assertEquals(open.get("stepStatus").getAsString(), "PASS");
		assertTrue(open.getAsJsonObject("stepMedia").get("base64EncodedImg").getAsString().startsWith("iVBOR"));
		// The first step of fails carries a FAIL status and its own exception, separate from the
		// test's.
		JsonObject check = testReport("fails").getAsJsonArray("steps").get(0).getAsJsonObject();
		assertEquals(check.get("stepStatus").getAsString(), "FAIL");
		assertEquals(check.getAsJsonObject("stepException").get("message").getAsString(), "wrong title");
	}

	@Test
	public void htmlReportHoldsTestsStepsScreenshotsAndEnvironment() {
		// Substring checks for test names, a step name, a step exception, an embedded data-URI
		// screenshot and two environment values shown as system info.
		for (String text : new String[] { "passes", "fails", "skipped", "custom report", "open page", "wrong title",
				"data:image/png;base64,iVBOR", "regression", "chromium" }) {
			assertTrue(html.contains(text), text);
		}
	}

	@Test
	public void htmlReportIsEmailed() throws Exception {
		// Part 1 is the attachment because EmailUtility puts the HTML text first.
		MimeMultipart content = (MimeMultipart) email("Extent CaseReport at - ").getContent();
		assertEquals(content.getBodyPart(1).getFileName(), "report.html");
	}

	@Test
	public void uploaderCallsReachTheService() throws Exception {
		// Uses the id upload so that its files can be told apart from the sample run's files in
		// the shared folder.
		Report report = new Report();
		ExecutionReport executionReport = report.createExecutionReport("upload");
		TestReport testReport = new TestReport("upload");
		report.createTestReport(testReport);
		ReportUploader.processExecutionReport(executionReport);
		ReportUploader.processTestReport(testReport);
		ReportUploader.processBatchRequest(report);
		// The batch export nests the execution report, so its id is read from inside
		// executionReport.
		assertEquals(exported("batch").get(0).getAsJsonObject("executionReport").get("executionId").getAsString(), "upload");
		assertTrue(exported("test").stream().anyMatch(json -> json.get("executionId").getAsString().equals("upload")));
		assertTrue(exported("execution").stream().anyMatch(json -> json.get("executionId").getAsString().equals("upload")));
	}

	@Test
	public void summaryEmailNamesTheRunAndCountsEachStatus() throws Exception {
		Report report = new Report();
		ExecutionReport executionReport = report.createExecutionReport("summary");
		EnvironmentInfo info = new EnvironmentInfo();
		info.setEnvironment("staging");
		info.setSuite("smoke");
		info.setOs("linux");
		info.setBrowserName("chromium");
		executionReport.setEnvironmentInfo(info);
		executionReport.setEndDateTime(new Date());
		// PASS, PASS, FAIL and INFO give the counts PASS 2, FAIL 1, ERROR 0 and SKIP 0, with INFO
		// counted under OTHER as 1.
		for (TestStatus status : new TestStatus[] { TestStatus.PASS, TestStatus.PASS, TestStatus.FAIL, TestStatus.INFO }) {
			TestReport testReport = new TestReport("summary");
			testReport.setTestName(status.name());
			testReport.setStatus(status);
			report.createTestReport(testReport);
		}
		ReportGenerator.generateReport(report, null);
		// The subject joins environment, suite, os and browser with | after a fixed prefix.
		MimeMessage message = email("Test Execution Report - staging|smoke|linux|chromium|");
		String body = (String) ((MimeMultipart) message.getContent()).getBodyPart(0).getContent();
		// The environment staging is expected as Staging, capitalized in the body.
		for (String count : new String[] { "Environment</td><td>Staging", "PASS</td><td>2", "FAIL</td><td>1",
				"ERROR</td><td>0", "SKIP</td><td>0", "OTHER</td><td>1" }) {
			assertTrue(body.contains(count), count);
		}
	}

	@Test
	public void htmlReportNeedsItsPathSetting() {
		// With empty properties EXTENT_REPORT_PATH is missing, so generateReport throws before any
		// file is made.
		expectThrows(PropertyNotFoundException.class,
				() -> new ExtentHtmlReportService().generateReport(new Report(), new ConfigProperties(new Properties())));
	}

	@Test
	public void exportFailsWhenTheServiceDoesNotAnswer() throws IOException {
		int closedPort;
		// Port 0 asks the system for a free port. Closing the socket leaves nothing listening
		// there, so the export's connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Path properties = Files.createTempFile("services", ".properties");
		Files.writeString(properties, "REPORT_SERVICE_URL=http://localhost:" + closedPort + "/reports");
		ExportService exportService;
		try {
			exportService = new ExportService(properties.toString());
		} catch (ServiceException e) {
			throw new AssertionError(e);
		}
		// The refused connection is an IOException inside post, rethrown as ServiceException.
		expectThrows(ServiceException.class, () -> exportService.exportTestReport(new TestReport("none")));
		// A missing properties file makes the constructor throw ServiceException as well.
		expectThrows(ServiceException.class, () -> new ExportService("missing.properties"));
	}

}
