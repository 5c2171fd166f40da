package com.talretra.map;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Runs stubs/server/server.py (the replacement of the web service) once per JVM on a free port
 * and points the app at it through the system property server.host, unless that is already set.
 * The process is kept in the system properties, which every Robolectric sandbox shares.
 */
public class TestServer {
	private static final String PROCESS_KEY = "stub.server.process";

	/** The server's base URL, e.g. http://127.0.0.1:40123; starts the server on first use. */
	public static String host() {
		Properties properties = System.getProperties();
		synchronized (properties) {
			if (System.getProperty("server.host") == null) {
				int port = start(0);
				System.setProperty("server.host", "http://127.0.0.1:" + port);
			}
			return System.getProperty("server.host");
		}
	}

	public static void stop() {
		Properties properties = System.getProperties();
		synchronized (properties) {
			Process process = (Process) properties.remove(PROCESS_KEY);
			if (process != null) {
				process.destroy();
				try {
					process.waitFor();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/** Stops the server and starts it again on the same port. */
	public static void restart() {
		int port = URI.create(host()).getPort();
		synchronized (System.getProperties()) {
			stop();
			start(port);
		}
	}

	/** What was posted to send_contact and push_notification: {"send_contact": [{...}], ...}. */
	public static JSONObject received() throws Exception {
		InputStream in = new URL(host() + "/_received").openStream();
		try {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
	}

	private static int start(int port) {
		try {
			new File("target").mkdirs();
			ProcessBuilder builder = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port));
			builder.redirectError(ProcessBuilder.Redirect.appendTo(new File("target/stub-server.log")));
			final Process process = builder.start();
			String line = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
			if (line == null || !line.startsWith("PORT ")) {
				process.destroy();
				throw new IllegalStateException("stub server did not start, see target/stub-server.log");
			}
			System.getProperties().put(PROCESS_KEY, process);
			Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
				@Override
				public void run() {
					process.destroy();
				}
			}));
			return Integer.parseInt(line.substring(5).trim());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
