/*
 * Static helpers hand an execution report, a single test report, or a whole Report to a new
 * ExportService built from a service properties path. That path defaults to ch-services.properties
 * under CONFIG_HOME. If that file does not exist when the class is initialised, the static block
 * replaces it once with the SERVICE_PROPERTY_PATH config value.
 */
package com.ch.service.processor;

import com.ch.constants.FileConstants;
import com.ch.export.service.ExportService;
import com.ch.model.ExecutionReport;
import com.ch.model.Report;
import com.ch.model.TestReport;
import com.ch.reports.FrameworkException;
import com.ch.service.exception.ServiceException;
import com.ch.utils.PropertyUtil;

import java.io.File;
import java.nio.file.Paths;

public class ReportUploader {

	private static String filePath = FileConstants.CONFIG_HOME + "ch-services.properties";

	static {
		File configFile = Paths.get(filePath).toFile();
		if (!configFile.exists()) {
			filePath = PropertyUtil.getConfigValue("SERVICE_PROPERTY_PATH");
		}
	}

	public static void processExecutionReport(ExecutionReport executionReport)
			throws ServiceException, FrameworkException {
		// Every call builds its own ExportService from the path chosen at class load.
		ExportService reportService = new ExportService(filePath);
		reportService.exportExecutionReport(executionReport);
	}

	public static void processTestReport(TestReport testReport) throws ServiceException, FrameworkException {
		ExportService reportService = new ExportService(filePath);
		reportService.exportTestReport(testReport);
	}

	public static void processBatchRequest(Report report) throws ServiceException, FrameworkException {
		ExportService reportService = new ExportService(filePath);
		reportService.exportReport(report);
	}

}
