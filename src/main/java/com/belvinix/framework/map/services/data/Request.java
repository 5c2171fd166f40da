/*
 * One unit of queued server work plus the routing of its result. A key-value map carries the data
 * object under "DATA_OBJECT" and the callback method name under "NotificationSelector". A list
 * holds the observers that receive results, and limit, offset and the fetch-more flag hold paging
 * state. Each lifecycle event is forwarded to the optional IService; on success, a background task
 * feeds the response to the data object and then calls the selector method by reflection on it
 * and, on the UI thread, on each observer. Under the same gate, failure calls dataDidFail(Request)
 * on observers directly.
 */
package com.belvinix.framework.map.services.data;

import android.os.AsyncTask;
import android.util.Log;

import com.belvinix.framework.map.data.DataObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class Request extends Observable implements IRequest {
	public IService service;
	public Map<Object, Object> requestMap;
	public ArrayList<Object> observerArray;
	/**
	 * fetchMoreData marks a pending next-page load; DataObject.fetchMoreData sets it and
	 * onPostExecute clears it.
	 */
	public boolean success, fetchMoreData;
	public int requestType;
	public int limit;
	public int offset;
	private String message;

	public Request() {
		super();
		this.service = null;
		this.requestMap = new HashMap<Object, Object>();
		this.observerArray = new ArrayList<Object>();
		this.fetchMoreData = false;
	}

	public Request(IService service) {
		super();
		this.service = service;
		this.requestMap = new HashMap<Object, Object>();
		this.observerArray = new ArrayList<Object>();
		this.fetchMoreData = false;
	}

	/**
	 * Copies only the service; the map, the observers and the paging state start empty.
	 */
	public Request(Request request) {
		super();
		this.service = request.service;
		this.requestMap = new HashMap<Object, Object>();
		this.observerArray = new ArrayList<Object>();
		this.fetchMoreData = false;
	}

	/**
	 * Stores the data object under "DATA_OBJECT", the key RequestService uses to find and merge
	 * repeats of this request.
	 */
	public Request(DataObject dObject) {
		super();
		this.service = null;
		this.requestMap = new HashMap<Object, Object>();
		this.observerArray = new ArrayList<Object>();
		this.fetchMoreData = false;
		this.requestMap.put("DATA_OBJECT", dObject);
	}

	public void prepare() {

	}

	public Map<Object, Object> getRequestMap() {
		return requestMap;
	}

	public Object getDataForKey(Object object) {
		return this.requestMap.get(object);
	}

	public void putDataForKey(Object object, Object tag) {
		this.requestMap.put(object, tag);
	}

	@Override
	public void onSuccess(Object object) {

		if (this.service != null) {
			this.service.onSuccess(this, object);
		}

		DataObject data = (DataObject) this.requestMap.get("DATA_OBJECT");
		// Results reach the data object and observers only when both a data object and a non-zero
		// request type are set; otherwise only the service hears of the success.
		if (data != null && this.requestType != 0) {
			RequestTask requestTask = new RequestTask();
			requestTask.execute(object, this);
		}
	}

	private class RequestTask extends
			AsyncTask<Object, Integer, Request> {

		/**
		 * async task with request json object
		 */
		@Override
		protected Request doInBackground(Object... params) {
			Object objectJson = params[0];
			Request request = (Request) params[1];
			// Reads the outer request's fields; params[1] is this same request, since onSuccess
			// passes this.
			DataObject data = (DataObject) requestMap.get("DATA_OBJECT");
			if (data != null && requestType != 0) {

				// setData runs before the selector method, which receives a list of the response
				// and the request.
				data.setData(objectJson, request);
				String tempMethod = (String) request
						.getDataForKey("NotificationSelector");
				Log.d("Data Method", tempMethod);

				try {
					// The data object needs a public method with the selector name that takes one
					// ArrayList; otherwise the exception is printed and no data-side callback
					// happens.
					Method method = data.getClass().getMethod(tempMethod,
							ArrayList.class);

					ArrayList<Object> tempArray = new ArrayList<Object>();
					tempArray.add(objectJson);
					tempArray.add(request);
					method.invoke(data, tempArray);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

			}

			return request;

		}

		/**
		 * this function for show the result on the UI
		 */
		@Override
		protected void onPostExecute(Request request) {
			String tempMethod = (String) request
					.getDataForKey("NotificationSelector");
			Log.d("UI Method", tempMethod);

			Method method;
			try {
				// Iterates a copy so that observers added or removed during a callback do not
				// disturb the loop; each observer needs a public selector method that takes a
				// Request.
				ArrayList<Object> temObjectArray = new ArrayList<Object>(
						request.getObserverArray());
				for (Object viewController : temObjectArray) {
					method = viewController.getClass().getMethod(tempMethod,
							Request.class);
					method.invoke(viewController, request);

				}
				// Clearing the flag lets DataObject.fetchMoreData start the next page; this is
				// reached only if every observer call succeeds.
				if (request.isFetchMoreData()) {
					request.setFetchMoreData(false);
				}

			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onFailure(Object object) {
		if (this.service != null) {
			this.service.onFailure(this, object);
		}
		DataObject data = (DataObject) this.requestMap.get("DATA_OBJECT");
		// Same gate as onSuccess, but observers are called at once on the current thread and the
		// data object is not told.
		if (data != null && requestType != 0) {
			try {
				String tempMethod = "dataDidFail";
				Log.d("Method", tempMethod);

				for (Object viewController : new ArrayList<Object>(observerArray)) {
					Method method = viewController.getClass().getMethod(
							tempMethod, Request.class);
					method.invoke(viewController, this);

				}

				// Any message is emptied after the observers have read it.
				if (message != null && message.length() > 0) {
					message = "";
				}

			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onStart(Object object) {
		if (this.service != null) {
			this.service.onStart(this, object);
		}
	}

	@Override
	public void onRecievedResponse(Object object) {

		if (this.service != null) {
			this.service.onRecievedResponse(this, object);
		}
	}

	@Override
	public void onFinished(Object object) {
		if (this.service != null) {
			this.service.onFinished(this, object);
		}
	}

	@Override
	public void onCancelled(Object object) {
		if (this.service != null) {
			this.service.onCancelled(this, object);
		}
	}

	public void setData(Object object, Object tag) {
		this.requestMap.put(tag, object);
	}

	/**
	 * Adds the observer only once, compared by equals, but always overwrites the shared selector,
	 * so all observers of a request get the last method name given.
	 */
	public void addObserverWithObject(Object object, String functionName) {
		if (!this.observerArray.contains(object)) {
			this.observerArray.add(object);
		}

		this.setData(functionName, "NotificationSelector");
	}

	public void removeObserverWithObject(Object object) {
		if (this.observerArray.contains(object)) {
			this.observerArray.remove(object);
		}
	}

	/**
	 * "srv" and "items" give "srv/items".
	 */
	public static String getModule(String server, String api) {
		return server + "/" + api;
	}

	// ----------------------------------------------------------------------//
	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public IService getService() {
		return service;
	}

	public void setService(IService service) {
		this.service = service;
	}

	public void setRequestMap(Map<Object, Object> requestMap) {
		this.requestMap = requestMap;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public Object getDataObject() {
		return getDataForKey("DATA_OBJECT");
	}

	public ArrayList<Object> getObserverArray() {
		return observerArray;
	}

	public void setObserverArray(ArrayList<Object> observerArray) {
		this.observerArray = observerArray;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isFetchMoreData() {
		return fetchMoreData;
	}

	public void setFetchMoreData(boolean fetchMoreData) {
		this.fetchMoreData = fetchMoreData;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Appends without a duplicate check and sets the shared selector.
	 */
	public void addObserver(Object ob, String selector, int requestType,
			Object object) {
		this.observerArray.add(ob);
		this.setData(selector, "NotificationSelector");
	}

	// ----------------------------------------------------------------------//
	// checks whether the array holds an object of the same class.
	private boolean compareArray(ArrayList<Object> array, Object object) {
		boolean exist = false;
		String className = "";
		for (int i = 0; i < array.size(); i++) {
			Object arrayObject = array.get(i);
			className = arrayObject.getClass().getSimpleName();
			if (className.equals(object.getClass().getSimpleName())) {
				exist = true;
				break;

			}
		}
		return exist;
	}
	// ----------------------------------------------------------------------//

}
