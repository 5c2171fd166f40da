/*
 * Runs one Request at a time and queues the rest, keeping a registry of requests keyed by data
 * object class, request type and data id so that a repeat merges into the registered request. add
 * makes a request current and hands it to fetch, or queues it. onSuccess and onFailure clear
 * currentRequest and call next to start the queued one. A success response must be a JSONObject
 * without an "error" key; anything else takes the request's failure path.
 */
package com.belvinix.framework.map.services.data;

import android.util.Log;

import com.belvinix.framework.map.data.DataObject;
import com.belvinix.framework.map.services.web.URLRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestService extends QueueService implements IService {
	/**
	 * Registry keyed as class_type_id; entries are added in requestWithRequest.
	 */
	Map<String, Request> requestMap;
	public Request currentRequest;

	public RequestService() {
		super();
		requestMap = new HashMap<String, Request>();
	}

	/**
	 * Returns true when the request becomes current, and sends it with fetch. Returns false when
	 * it is queued or already pending.
	 */
	public Boolean add(Request request) {
		// while another request is running, queue this one
		if (currentRequest != null) {
			request = requestWithRequest(request);
			// Checks the merged request, so a repeat of the in-flight request only gains observers
			// and is not queued again.
			if (!this.queue.contains(request) && request != currentRequest) {
				enqueue(request);
			}
			return false;
		}
		currentRequest = requestWithRequest(request);
		fetch(currentRequest);
		return true;
	}

	public void next() {
		// get objects from queue
		if (queue.size() > 0) {
			Request request = (Request) dequeue();
			Log.d("QueueSize", queue.size() + "");
			add(request);
			Log.d("AddSize", queue.size() + "");
		}
	}

	/**
	 * Does nothing here; completion must arrive through onSuccess or onFailure, or currentRequest
	 * stays set and the queue stalls.
	 */
	public void fetch(Request request) {

	}

	/**
	 * Tells the current request it was cancelled but neither clears currentRequest nor starts the
	 * next request.
	 */
	public void cancel() {
		if (currentRequest != null) {
			currentRequest.onCancelled(null);
		}
	}

	public void fetchGeneralData() {
		onFailure(null, null);
	}

	/**
	 * Calls the inherited clear, then fails the in-flight request, if any, and clears it.
	 */
	public void clearAllRequests() {
		clear();
		onFailure(null, null);
	}

	/**
	 * Expects [response, request]: {"error":1,"message":"x"} sets message "x" and fails,
	 * {"items":[]} succeeds, and a response that is not exactly a JSONObject fails.
	 */
	public void onSuccessProgress(List<Object> arrray) {

		Object object = arrray.get(0);
		Request request = (Request) arrray.get(1);
		if (object.getClass() == JSONObject.class) {
			JSONObject data = (JSONObject) object;
			if (!data.isNull("error")) {
				if (!data.isNull("message")) {
					try {
						String message = data.getString("message");
						if (message != null && message.length() > 0) {
							request.setMessage(message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				request.onFailure(null);
			} else {
				request.onSuccess(object);
			}

		} else {

			request.onFailure(null);
		}

	}

	@Override
	public void onFinished(Request request, Object object) {

	}

	@Override
	public void onCancelled(Request request, Object object) {

	}

	@Override
	public void onRecievedResponse(Request request, Object object) {
		Log.d("Respone", "Respone");
		if (request.getClass() == URLRequest.class) {
			// check the type of request.
			URLRequest urlRequest = (URLRequest) request;
			if (urlRequest.getStatusCode() != 200) {
				urlRequest.getStatusCode();
			}
		}
	}

	@Override
	public void onSuccess(Request request, Object object) {
		// Processes with currentRequest rather than the argument; a null object skips processing
		// but still clears the request and advances the queue.
		if (currentRequest != null) {
			if (object != null) {
				List<Object> listObject = new ArrayList<Object>();
				listObject.add(object);
				listObject.add(currentRequest);
				onSuccessProgress(listObject);
			}
			currentRequest = null;
		}
		
		next();
	}

	@Override
	public void onFailure(Request request, Object object) {
		if (currentRequest != null) {
			if (request != null) {
				// Copies the reporting request's message onto the current one before its observers
				// are called.
				currentRequest.setMessage(request.getMessage());
			}
			currentRequest.onFailure(object);

			currentRequest = null;
		}
		
		
		next();
	}

	@Override
	public void onStart(Request request, Object object) {

	}

	public Request requestWithClassName(String className, int requestType,
			String dataId) {
		// Class "Item", type 2 and id "7" give "Item_2_7"; an empty id gives "Item_2_".
		String key = className + "_" + requestType + "_" + dataId;
		Request request = requestMap.get(key);
		return request;
	}

	// ----------------------------------------------------------------------//
	// returns the first object in the array of the same class, or null.
	private Object compareArray(ArrayList<Object> array, Object object) {
		Object sameClassObject = null;
		String className = "";
		for (int i = 0; i < array.size(); i++) {
			Object tempObject = array.get(i);
			className = tempObject.getClass().getSimpleName();
			if (className.equals(object.getClass().getSimpleName())) {
				sameClassObject = tempObject;
				break;
			}
		}
		return sameClassObject;
	}

	// ----------------------------------------------------------------------//
	// return the request when it was add in queue.
	public Request requestWithRequest(Request request) {

		DataObject dataObject = (DataObject) request.getDataObject();
		if (dataObject == null) {
			// Requests without a data object bypass the registry and are never merged.
			return request;
		}
		Request reuseRequest = requestWithClassName(dataObject.getClass()
				.getSimpleName(), request.getRequestType(),
				dataObject.getDataId());
		// A repeat is merged into the registered request. Observers with the same simple class
		// name are replaced by the new instance, others are appended, the registered selector
		// is kept and the repeat's data object is the one sent.
		if (reuseRequest != null) {
			reuseRequest.putDataForKey("DATA_OBJECT", dataObject);

			ArrayList<Object> objectArray = new ArrayList<Object>(request
					.getObserverArray());
			String selectorString = (String) reuseRequest
					.getDataForKey("NotificationSelector");
			ArrayList<Object> appendArray = new ArrayList<Object>(
					reuseRequest.getObserverArray());
			for (Object object : objectArray) {
				Object sameClassObserver = this.compareArray(appendArray, object);
				if (sameClassObserver != null) {
					int index = reuseRequest.getObserverArray().indexOf(sameClassObserver);
					if (index > -1) {
						// Removing and re-adding moves the replacement to the end of the observer
						// list.
						reuseRequest.getObserverArray().remove(index);
						reuseRequest.addObserver(object, selectorString,
								reuseRequest.getRequestType(), null);
					}
				} else {
					reuseRequest.addObserver(object, selectorString,
							reuseRequest.getRequestType(), null);
				}

			}
			// A plain repeat restarts paging at 0. DataObject.fetchMoreData re-adds the registered
			// request itself, so there request and reuseRequest are one object, and its set flag
			// keeps the new offset.
			if (!request.isFetchMoreData()) {
				reuseRequest.setOffset(0);
				reuseRequest.setLimit(0);
			}
			request = reuseRequest;

		} else {
			String key = dataObject.getClass().getSimpleName() + "_"
					+ request.getRequestType() + "_" + dataObject.getDataId();
			requestMap.put(key, request);
		}
		return request;
	}

	public static RequestService getRequestService() {
		return null;
	}

}
