package com.ch.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the report service, which can't be had here. It stores the body of each report
 * posted to it as a JSON file in a folder, named by arrival order and the last path segment
 * (execution, test or batch), and logs a line.
 * Run: java stubs/com/ch/stubs/ReportServiceStub.java [port, 8089] [folder, target/report-service]
 */
public class ReportServiceStub {

	public static HttpServer start(int port, Path folder) throws IOException {
		Files.createDirectories(folder);
		AtomicInteger count = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = exchange.getRequestBody().readAllBytes();
			Path file = folder.resolve(String.format("%04d-%s.json", count.incrementAndGet(),
					path.substring(path.lastIndexOf('/') + 1)));
			Files.write(file, body);
			System.out.println("report service: " + exchange.getRequestMethod() + " " + path + " -> " + file);
			exchange.sendResponseHeaders(201, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				Paths.get(args.length > 1 ? args[1] : "target/report-service"));
	}

}
