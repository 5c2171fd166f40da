package com.belvinix.framework.map.services.web;

import android.os.AsyncTask;

import com.belvinix.framework.map.services.data.DataManager;
import com.belvinix.framework.map.services.data.IService;
import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.util.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP call: a form-encoded POST of requestMap to JSON_HOST_ADDRESS + method, made off the
 * main thread. On the main thread it reports onStart, then onRecievedResponse with the status
 * code, onSuccess with the reply's JSONObject or onFailure, and onFinished. When the server can't
 * be reached it is handed to URLRequestService, which keeps it until the connection is back.
 */
public class URLRequest extends Request {
	private String method;
	private int statusCode;

	public URLRequest(IService service, String method) {
		super(service);
		this.method = method;
	}

	/**
	 * Builds and sends a request; params are key and value pairs, e.g. "offset", 0, "limit", 10.
	 */
	public static URLRequest send(IService service, String method,
			Object... params) {
		URLRequest request = new URLRequest(service, method);
		for (int i = 0; i < params.length; i += 2) {
			request.putDataForKey(params[i], String.valueOf(params[i + 1]));
		}
		DataManager.getDataManager().getUrlRequestService().add(request);
		return request;
	}

	public void start() {
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				onStart(null);
			}

			@Override
			protected Object doInBackground(Void... params) {
				try {
					return load();
				} catch (IOException e) {
					e.printStackTrace();
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof IOException) {
					DataManager.getDataManager().getUrlRequestService()
							.didDisconnect(URLRequest.this);
					return;
				}
				onRecievedResponse(statusCode);
				if (result != null) {
					onSuccess(result);
				} else {
					onFailure(null);
				}
				onFinished(null);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Returns the reply as a JSONObject, or null when the status is not 200 or the body is not a
	 * JSON object.
	 */
	private JSONObject load() throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<Object, Object> entry : requestMap.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8"))
					.append('=')
					.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(
				Constant.JSON_HOST_ADDRESS + method).openConnection();
		connection.setRequestMethod(Constant.POST_METHOD);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		statusCode = connection.getResponseCode();
		if (statusCode != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			return null;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream(), "UTF-8"));
		StringBuilder text = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			text.append(line).append('\n');
		}
		reader.close();
		connection.disconnect();
		try {
			return new JSONObject(text.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getStatusCode() {
		return statusCode;
	}
}
