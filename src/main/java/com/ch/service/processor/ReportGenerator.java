/*
 * When the IS_EXTENT_REPORT_ENABLED config value is exactly "true", generateReport builds an
 * Extent HTML report file from a Report. When IS_EMAIL_ENABLED is also "true" and a file comes
 * back, it mails that file with an HTML summary body and a subject, both built from the execution
 * report's environment info. The body lists environment fields, per-status test counts gathered by
 * testStatusDistribution, and the execution end time. Both flags are read once, when the class is
 * initialised. Report and email failures of the two declared exception types are logged, not
 * rethrown, so callers never see them.
 */
package com.ch.service.processor;

import com.ch.config.ConfigProperties;
import com.ch.email.EmailUtility;
import com.ch.exception.PropertyNotFoundException;
import com.ch.model.EnvironmentInfo;
import com.ch.model.Report;
import com.ch.model.TestReport;
import com.ch.report.generator.extent.ExtentHtmlReportService;
import com.ch.reports.FrameworkException;
import com.ch.utils.PropertyUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is used to generate extent report.
 *
 */

public class ReportGenerator {
    private static final Logger LOGGER = Logger.getLogger(ReportGenerator.class.getName());
    /**
     * Public and non-final, so other code can overwrite it after class initialisation. The match
     * on "true" is case-sensitive, so "TRUE" leaves the report off.
     */
    public static String isExtentReportEnabled = PropertyUtil.getConfigValue("IS_EXTENT_REPORT_ENABLED");
    private static String isEmailEnabled = PropertyUtil.getConfigValue("IS_EMAIL_ENABLED");

    public static void generateReport(final Report report, String[] reportGenerators) {
        LOGGER.entering(ReportGenerator.class.getName(), "generateReport");

        if (!(reportGenerators == null || reportGenerators.length <= 0)) {

        }

        generateExtentReport(report);
        LOGGER.exiting(ReportGenerator.class.getName(), "generateExtentReport");
    }

    private static void generateExtentReport(final Report report) {
        LOGGER.entering(ReportGenerator.class.getName(), "generateExtentReport");
        // A null or empty flag fails isNotEmpty before equals is reached, so a missing property
        // simply skips report generation.
        if (StringUtils.isNotEmpty(isExtentReportEnabled) && isExtentReportEnabled.equals("true")) {
            ConfigProperties configProperties = new ConfigProperties(PropertyUtil.getAllProperties());
            try {
                ExtentHtmlReportService htmlReportService = new ExtentHtmlReportService();
                File file = htmlReportService.generateReport(report, configProperties);
                // Body and subject are built even when email is off. Each is null when the
                // execution report or its environment info is absent, and that null is passed on
                // to sendEmail unchanged.
                String body = extentEmailBody(report);
                String subject = extentEmailSubject(report);
                // Mail goes out only when generateReport returned a file.
                if (StringUtils.isNotEmpty(isEmailEnabled) && isEmailEnabled.equals("true") && file != null) {
                    sendEmail(file, body, subject);
                }
            } catch (PropertyNotFoundException | FrameworkException e) {
                LOGGER.log(Level.SEVERE, "unable to generate extent report ", e);
            }
        }
        LOGGER.exiting(ReportGenerator.class.getName(), "generateExtentReport");
    }

    private static void sendEmail(File file, String body, String subject) throws PropertyNotFoundException, FrameworkException {
        LOGGER.fine("Preparing email for extent report..");
        if (file != null) {
            EmailUtility.sendFile(subject, body,file);
            LOGGER.info(" Email sent with attached extent report");
        }
    }

    /**
     * A null or empty value adds no row, so missing environment fields vanish from the table. The
     * key and value are inserted into the HTML as given.
     */
    private static void appendInfo(StringBuilder builder, String key, String value) {
        if (StringUtils.isNotEmpty(value)) {
            builder.append("<tr><td style=\"color: #2e6c80;\">");
            builder.append(key);
            builder.append("</td><td>");
            builder.append(value);
            builder.append("</td></tr>");
        }
    }

    /**
     * Generate the body of email.
     */
    private static String extentEmailBody(final Report report) {
        // Returns null here, and the caller then mails a null body.
        if (report.getExecutionReport() == null || report.getExecutionReport().getEnvironmentInfo() == null)
            return null;

        EnvironmentInfo info = report.getExecutionReport().getEnvironmentInfo();
        StringBuilder emailBody = new StringBuilder("<h2 style=\"color: #2e6c80;\">Test Summary:</h2>");
        emailBody.append("<table><tbody>");
        // capitalize changes only the first character, so "windows" becomes "Windows".
        appendInfo(emailBody, "Environment", capitalize(info.getEnvironment()));
        appendInfo(emailBody, "Suite", capitalize(info.getSuite()));
        appendInfo(emailBody, "OS", capitalize(info.getOs()));
        appendInfo(emailBody, "Browser", capitalize(info.getBrowserName()));

        // Pattern gives month abbreviation, day, year, 12-hour time with an AM/PM marker, and the
        // time zone. A new formatter is built on each call.
        DateFormat df = new SimpleDateFormat("MMM dd yyyy hh:mm:ss a z");
        // Expects the execution report's end time to have been set before this runs.
        String formattedEndDateTime = df.format(report.getExecutionReport().getEndDateTime());

        // The map always holds the five status keys, so every status gets a row. A count of zero
        // still shows, since "0" is not empty.
        final Map<String, Integer> testStatusMap = testStatusDistribution(report.getTestReports());
        if (!testStatusMap.isEmpty()) {
            testStatusMap.forEach((k, v) -> {
                appendInfo(emailBody, k, v.toString());
            });
        }

        // The timestamp row is placed after the status counts.
        appendInfo(emailBody, "DateTime", formattedEndDateTime);
        emailBody.append("</tbody></table>");
        return emailBody.toString();
    }

    /**
     * Upper-cases only the first character using the default locale and leaves the rest as it is,
     * so "chrome" gives "Chrome". Null or empty input comes back unchanged.
     */
    public static String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Generate the subject of email.
     */
    private static String extentEmailSubject(Report report) {
        if (report.getExecutionReport() == null || report.getExecutionReport().getEnvironmentInfo() == null)
            return null;

        EnvironmentInfo info = report.getExecutionReport().getEnvironmentInfo();
        StringBuilder subject = new StringBuilder("Test Execution Report - ");
        // Fields are appended raw, and a null field appears as the text "null". Example: "Test
        // Execution Report - qa|smoke|windows|chrome|" followed by the time.
        subject.append(info.getEnvironment()).append("|");
        subject.append(info.getSuite()).append("|");
        subject.append(info.getOs()).append("|");
        subject.append(info.getBrowserName()).append("|");

        DateFormat df = new SimpleDateFormat("MMM dd yyyy hh:mm:ss a z");
        // The subject uses the current time, while the body uses the execution end time.
        String formattedNow = df.format(new Date());
        subject.append(formattedNow);
        return subject.toString();
    }

    /**
     * We count each TestReport status and save in Map in order to display in
     * Email body.
     */
    private static Map<String, Integer> testStatusDistribution(List<TestReport> testReports) {

        // LinkedHashMap keeps insertion order, which fixes the email row order as PASS, FAIL,
        // ERROR, SKIP, OTHER.
        Map<String, Integer> countMap = new LinkedHashMap<>();
        countMap.put("PASS", 0);
        countMap.put("FAIL", 0);
        countMap.put("ERROR", 0);
        countMap.put("SKIP", 0);
        countMap.put("OTHER", 0);

        // A null or empty list yields all five counts at zero.
        if (testReports == null || testReports.isEmpty())
            return countMap;

        int pass = 0, fail = 0, error = 0, skip = 0, other = 0;

        for (TestReport testReport : testReports) {

            // Each report needs a non-null status, because a switch on a null enum throws
            // NullPointerException. Any status other than the four named cases is counted as
            // OTHER.
            switch (testReport.getStatus()) {
            case PASS:
                pass++;
                break;

            case FAIL:
                fail++;
                break;

            case ERROR:
                error++;
                break;

            case SKIP:
                skip++;
                break;

            default:
                other++;
            }
        }
        // Re-putting existing keys keeps their position. For example, statuses PASS, PASS, FAIL
        // give PASS=2, FAIL=1 and zero for the rest.
        countMap.put("PASS", pass);
        countMap.put("FAIL", fail);
        countMap.put("ERROR", error);
        countMap.put("SKIP", skip);
        countMap.put("OTHER", other);
        return countMap;

    }

}
