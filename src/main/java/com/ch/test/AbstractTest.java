/*
 * TestNG base for test classes that keeps one TestReport per thread in a static ThreadLocal, so
 * parallel methods each fill their own. beforeTest starts a blank report after beforeInvocation.
 * getResultAfterMethod maps the TestNG result to a status, plus a screenshot on failure or skip.
 * afterTest, which runs after afterInvocation, adds the thread's report to the shared Report and
 * exports it. Tests may fill details through createTestReport, populateTestReport and
 * populateSteps, all of which act on the current thread's report. This means beforeTest must
 * already have run on that thread.
 */
package com.ch.test;

import com.ch.export.service.ExportService;
import com.ch.model.ExceptionInfo;
import com.ch.model.MediaInfo;
import com.ch.model.StepInfo;
import com.ch.model.TestReport;
import com.ch.reports.FrameworkException;
import com.ch.service.exception.ServiceException;
import com.ch.status.TestStatus;
import com.ch.utils.DriverFactory;
import com.ch.utils.PropertyUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.testng.ITestResult;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public abstract class AbstractTest extends AbstractSuite {

    /**
     * Static, so one slot per thread is shared by all test instances. Each beforeTest replaces the
     * value.
     */
    private static ThreadLocal<TestReport> testReportThreadLocal = new ThreadLocal<>();

    public AbstractTest() {
    }

    public WebDriver getWebDriver() {
        return DriverFactory.getDriver();
    }

    public TestReport getTestReport() {
        return testReportThreadLocal.get();
    }

    @BeforeMethod(alwaysRun = true, dependsOnMethods = {"beforeInvocation"})
    public void beforeTest() {
        // The new report takes the suite's execution id and subscription key, and shares its
        // environment info object.
        TestReport testReport = new TestReport(executionReport.getExecutionId());
        testReport.setEnvironmentInfo(environmentInfo);
        testReport.setSubscriptionKey(executionReport.getSubscriptionKey());
        testReportThreadLocal.set(testReport);
    }

    @AfterMethod(alwaysRun = true, dependsOnMethods = {"afterInvocation"})
    public void afterTest() throws FrameworkException {
        try {
            TestReport testReport = getTestReport();
            System.out.println(" After Test  --> " + testReport.getTestName());
            System.out.println(" After Test  --> " + testReport.getStatus());
            // Adding the report to the shared Report is what puts it into the Extent report built
            // at suite end.
            report.createTestReport(testReport);
            processTestReport(testReport);
        } catch (ServiceException e) {
            throw new FrameworkException(e);
        }
    }


    /**
     * FAILURE and SKIP record the TestNG throwable and a base64 screenshot, while SUCCESS sets
     * PASS alone. Other result codes leave the status as it was. Any exception, including from
     * screenshot capture, is printed and swallowed so teardown continues.
     */
    @AfterMethod(alwaysRun = true)
    public void getResultAfterMethod(ITestResult result) {
        try {
            System.out.println("getResultAfterMethod" + result.getStatus());
            TestReport testReport = getTestReport();


            if (result.getStatus() == ITestResult.FAILURE) {
                System.out.println(result.getName() + " - Test Case Failed");
                testReport.setStatus(TestStatus.FAIL, result.getThrowable());
                testReport.setAttachment(new MediaInfo(takeScreenShot()));
            } else if (result.getStatus() == ITestResult.SKIP) {
                System.out.println(result.getName() + " - Test Case Skipped");
                testReport.setStatus(TestStatus.SKIP, result.getThrowable());
                testReport.setAttachment(new MediaInfo(takeScreenShot()));
            } else if (result.getStatus() == ITestResult.SUCCESS) {
                System.out.println(result.getName() + " - Test Case Passed");
                testReport.setStatus(TestStatus.PASS);
            }
        } catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
        }
    }


    public String takeScreenShot() {
        // The driver must implement TakesScreenshot, otherwise the cast throws ClassCastException.
        // The result is a base64 string.
        return ((TakesScreenshot) DriverFactory.getDriver()).getScreenshotAs(OutputType.BASE64);
    }

    public void createTestReport(String testId, String suiteName, String testName, String moduleName, String description,
                                 String priority, String grps[], TestStatus status, Exception e, String base64EncodedImg) throws FrameworkException {
        // The current report is closed and exported first, then a fresh one is started. This lets
        // one test method record several reports without losing the earlier one. The blank report
        // that beforeTest started, with no status yet, is filled in instead.
        if (getTestReport().getStatus() != null) {
            afterTest();
            beforeTest();
        }
        populateTestReport(testId, suiteName, testName, moduleName, description, priority, grps, status, e, base64EncodedImg);
    }

    public void createTestReport(Class<?> object, Method m, String testId, String description, TestStatus status, Exception e, String base64EncodedImg) throws FrameworkException {
        // The same close-and-restart rule as the string overload applies, but names are taken from
        // reflection.
        if (getTestReport().getStatus() != null) {
            afterTest();
            beforeTest();
        }
        populateTestReport(object, m, testId, description, status, e, base64EncodedImg);
    }

    public void populateTestReport(Class<?> object, Method m, String testId, String description, TestStatus status, Exception e, String base64EncodedImg) throws FrameworkException {
        String moduleName = null;
        String priority = null;
        String groupsArray[] = null;
        Test testAnnotation = m.getAnnotation(Test.class);
        ArrayList<String> groups = new ArrayList<>();
        TestReport testReport = getTestReport();

        for (int i = 0; i < testAnnotation.groups().length; i++) {
            groups.add(testAnnotation.groups()[i]);
            // P1, P2 and P3 match in any case and become the priority. Regression and Smoke are
            // skipped. Any other group becomes the module name, and a later one overwrites an
            // earlier one. Example: groups {"Smoke","P2","Checkout"} give priority "P2", module
            // "Checkout", and all three as groups.
            if (testAnnotation.groups()[i].equalsIgnoreCase("P1") || testAnnotation.groups()[i].equalsIgnoreCase("P2") || testAnnotation.groups()[i].equalsIgnoreCase("P3")) {
                priority = testAnnotation.groups()[i].trim();
            } else {
                if (testAnnotation.groups()[i].equalsIgnoreCase("Regression") || testAnnotation.groups()[i].equalsIgnoreCase("Smoke") )
                    continue;
                else {
                    moduleName = testAnnotation.groups()[i];
                }
            }
        }

        if (groups != null && !groups.isEmpty()) {
            // copyOf with String[].class turns the Object[] from toArray into a String[].
            groupsArray = Arrays.copyOf(groups.toArray(), groups.size(), String[].class);
            testReport.setTestGroups(groupsArray);
        }
        // With no groups, groupsArray stays null and the later call sets the report's groups to
        // null.
        populateTestReport(testId, object.getSimpleName(), m.getName(), moduleName, description, priority,
                groupsArray, status, e, base64EncodedImg);
    }

    public void populateTestReport(String testId, String suiteName, String testName, String moduleName, String description,
                                   String priority, String grps[], TestStatus status, Exception e, String base64EncodedImg) throws FrameworkException {
        TestReport testReport = getTestReport();
        testReport.setTestId(testId);
        testReport.setSuiteName(suiteName);
        testReport.setTestName(testName);
        testReport.setTestDescription(description);
        testReport.setPriority(priority);
        testReport.setModuleName(moduleName);
        testReport.setTestGroups(grps);
        // With an exception, the two-argument setStatus records it alongside the status.
        if (e != null) {
            testReport.setStatus(status, e);
        } else {
            testReport.setStatus(status);
        }

        // A null image adds no attachment. A MediaInfo failure is wrapped as FrameworkException.
        if (base64EncodedImg != null) {
            try {
                testReport.setAttachment(new MediaInfo(base64EncodedImg));
            } catch (Exception exception) {
                throw new FrameworkException(exception);
            }
        }

    }

    public void populateSteps(String stepName, TestStatus status, String base64EncodedImg) throws FrameworkException {
        // Delegates with a null exception, so no step exception is recorded.
        populateSteps(stepName, status, null, base64EncodedImg);
    }

    public void populateSteps(String stepName, TestStatus status, Exception e, String base64EncodedImg) throws FrameworkException {
        TestReport testReport = getTestReport();
        // The step is created on the current thread's report with the given status.
        StepInfo info = testReport.createStepInfo(stepName, status);
        if (e != null) {
            ExceptionInfo stepException = new ExceptionInfo(e);
            info.setStepException(stepException);
        }

        if (base64EncodedImg != null) {
            try {
                // The image goes both to the report attachment and to the step, as two separate
                // MediaInfo objects.
                testReport.setAttachment(new MediaInfo(base64EncodedImg));
                info.setStepMedia(new MediaInfo(base64EncodedImg));
            } catch (Exception exception) {
                throw new FrameworkException(exception);
            }
        }

    }


    private void processTestReport(TestReport testReport)
            throws ServiceException, FrameworkException {
        // The path comes from SERVICE_PROPERTY_PATH, read on each call.
        String filePath = PropertyUtil.getConfigValue("SERVICE_PROPERTY_PATH");
        ExportService reportService = new ExportService(filePath);
        reportService.exportTestReport(testReport);
    }

}
