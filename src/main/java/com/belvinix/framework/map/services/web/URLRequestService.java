package com.belvinix.framework.map.services.web;

import com.belvinix.framework.map.services.data.DataManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs URLRequests. While the server can't be reached, DataManager is in offline mode: the
 * requests are kept and the connection is tested on DataManager's timer every few seconds. When
 * the test succeeds, DataManager.connectionDidSuccess calls resumeAfterDisConnection, which sends
 * what was kept.
 */
public class URLRequestService {
	private static final long TEST_CONNECTION_PERIOD = 3000;
	private ArrayList<URLRequest> keptRequests = new ArrayList<URLRequest>();

	public void add(URLRequest request) {
		if (DataManager.getDataManager().offlineMode) {
			keptRequests.add(request);
		} else {
			request.start();
		}
	}

	/**
	 * Keeps a request the server did not answer and, on the first one, goes offline and starts
	 * testing the connection.
	 */
	public void didDisconnect(URLRequest request) {
		keptRequests.add(request);
		final DataManager dataManager = DataManager.getDataManager();
		if (!dataManager.offlineMode) {
			dataManager.offlineMode = true;
			dataManager.timer = new Timer(true);
			dataManager.timer.schedule(new TimerTask() {
				@Override
				public void run() {
					dataManager.testConnection();
				}
			}, TEST_CONNECTION_PERIOD, TEST_CONNECTION_PERIOD);
		}
	}

	public void resumeAfterDisConnection() {
		ArrayList<URLRequest> requests = new ArrayList<URLRequest>(keptRequests);
		keptRequests.clear();
		for (URLRequest request : requests) {
			add(request);
		}
	}
}
