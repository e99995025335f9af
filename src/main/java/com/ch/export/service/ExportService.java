/*
 * Posts report objects as Gson JSON to three endpoints under a base URL that the constructor reads
 * once from a properties file: /execution, /test and /batch. Each call builds a fresh HTTP client
 * and request and waits up to 30 seconds. A non-2xx answer, an I/O failure or an interruption
 * becomes a ServiceException.
 */
package com.ch.export.service;

import com.ch.model.ExecutionReport;
import com.ch.model.Report;
import com.ch.model.TestReport;
import com.ch.service.exception.ServiceException;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;

/**
 * Sends reports as JSON over HTTP to the report service whose base URL is REPORT_SERVICE_URL in the
 * given properties file.
 */
public class ExportService {

	private static final Gson GSON = new Gson();

	/**
	 * The value of REPORT_SERVICE_URL; endpoint paths are appended as plain text, so a base ending
	 * in /reports gives .../reports/test.
	 */
	private final String serviceUrl;

	public ExportService(String propertiesPath) throws ServiceException {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(Paths.get(propertiesPath))) {
			properties.load(reader);
		} catch (IOException e) {
			throw new ServiceException("Unable to read report service properties " + propertiesPath, e);
		}
		serviceUrl = properties.getProperty("REPORT_SERVICE_URL");
	}

	public void exportExecutionReport(ExecutionReport executionReport) throws ServiceException {
		post("/execution", executionReport);
	}

	public void exportTestReport(TestReport testReport) throws ServiceException {
		post("/test", testReport);
	}

	public void exportReport(Report report) throws ServiceException {
		post("/batch", report);
	}

	private void post(String path, Object body) throws ServiceException {
		HttpRequest request = HttpRequest.newBuilder(URI.create(serviceUrl + path)).timeout(Duration.ofSeconds(30))
				.header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body))).build();
		try {
			HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
			// Integer division keeps only the status class: 201 / 100 is 2 and passes, while 404 /
			// 100 is 4 and throws.
			if (response.statusCode() / 100 != 2) {
				throw new ServiceException("Report service answered " + response.statusCode() + " for " + request.uri(), null);
			}
		} catch (IOException | InterruptedException e) {
			throw new ServiceException("Unable to send report to " + request.uri(), e);
		}
	}

}
