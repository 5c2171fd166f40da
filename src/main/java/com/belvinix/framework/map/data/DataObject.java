/*
 * Base model for paged server data: holds fetched items and a server-reported total, reads JSON
 * fields with fallbacks, and drives "fetch more" paging. Paging state lives in a Request that
 * RequestService looks up by simple class name, request type and getDataId, so one request is
 * reused across calls. fetchMoreData advances that request's offset and re-adds it, and
 * getMoreObjects then returns the items from that offset on.
 */
package com.belvinix.framework.map.data;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.framework.map.util.Constant;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DataObject {
	/**
	 * LIMIT is the page size fetchMoreData asks for, and OFFSET is the step it adds to the offset.
	 */
	public final static int LIMIT = 10;
	public final static int OFFSET = 10;

	/**
	 * Server-reported item count; 0 disables every fetch-more check.
	 */
	public int total;
	public ArrayList<Object> listOfData;

	public DataObject() {
		super();
		listOfData = new ArrayList<Object>();
	}

	/**
	 * Returns the value as text, e.g. 12 gives "12"; a missing key or JSON null gives null.
	 */
	public String castToString(String key, JSONObject data) {
		Object object = null;
		try {
			if (!data.isNull(key)) {
				object = data.get(key);
				return object + "";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String castToString(String key, JSONObject data,
			String tempString) {
		Object object = null;
		try {
			if (!data.isNull(key)) {
				object = data.get(key);
				return object + "";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tempString;
	}

	/**
	 * Parses the value's text, so 5 and "5" both give 5; text such as 3.5 throws
	 * NumberFormatException to the caller, since only JSONException is caught.
	 */
	public int castToInt(String key, JSONObject data, int deffalt) {
		Object object = null;
		try {
			if (!data.isNull(key)) {
				object = data.get(key);
				return Integer.parseInt(object + "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deffalt;
	}

	public int castToInt(String key, JSONObject data) {
		Object object = null;
		try {
			if (!data.isNull(key)) {
				object = data.get(key);
				return Integer.parseInt(object + "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public float castToFloat(String key, JSONObject data, float deffalt) {
		Object object = null;
		try {
			if (!data.isNull(key)) {
				object = data.get(key);
				return Float.parseFloat(object + "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deffalt;
	}

	/**
	 * "title" gives "title_en" or "title_vn"; any other language gives null.
	 */
	public String getLanguageString(String key, Constant.Language language) {
		switch (language) {
		case English:

			return key + "_en";

		case Vietnamese:

			return key + "_vn";

		default:
			return null;
		}

	}

	/**
	 * Checks without changing anything: registered offset 10 and total 25 give next offset 20,
	 * which is below 25, so true; offset 20 gives 30, so false. If no request is registered, it
	 * returns false.
	 */
	public boolean canFetchMoreData(int requestType) {
		RequestService requestService = getServiceForRequestType(requestType);
		Request reuseRequest = requestService.requestWithClassName(this
				.getClass().getSimpleName(), requestType,
				this.getDataId());
		if (reuseRequest != null) {
			int offset = reuseRequest.getOffset() + DataObject.OFFSET;
			if (total != 0 && offset < total) {

				return true;
			}

		}
		return false;
	}

	/**
	 * Called by Request's background task before the selector method runs, so it runs off the UI
	 * thread.
	 */
	public void setData(Object object, Request request) {

	}

	public void onFailure(Request request) {

	}

	public String getDataId() {

		return "";
	}

	public RequestService getServiceForRequestType(int requestType) {
		return RequestService.getRequestService();
	}

	public ArrayList<Object> getListOfData() {
		return listOfData;
	}

	public void setListOfData(ArrayList<Object> listOfData) {
		this.listOfData = listOfData;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public Boolean isFetchMoreData(int requestType) {
		RequestService requestService = getServiceForRequestType(requestType);
		Request reusedRequest = requestService.requestWithClassName(getClass()
				.getSimpleName(), requestType, getDataId());
		if (reusedRequest != null) {
			return reusedRequest.isFetchMoreData();
		} else {
			return false;
		}
	}

	/**
	 * With a fetch-more pending and its offset inside the list, returns only the tail: 15 items
	 * with offset 10 yield items 10 to 14. Otherwise it returns the whole list.
	 */
	public ArrayList<Object> getMoreObjects(int requestType) {
		RequestService requestService = getServiceForRequestType(requestType);
		Request reusedRequest = requestService.requestWithClassName(getClass()
				.getSimpleName(), requestType, getDataId());
		if (reusedRequest != null && reusedRequest.isFetchMoreData() && reusedRequest.getOffset() > 0
				&& reusedRequest.getOffset() < listOfData.size()) {
			ArrayList<Object> objectList = new ArrayList<Object>(listOfData);
			ArrayList<Object> filterList = new ArrayList<Object>();
			for (int loop = reusedRequest.getOffset(); loop < objectList.size(); loop++) {
				Object object = objectList.get(loop);
				filterList.add(object);
			}
			return getObjects(filterList, requestType);
		} else {
			return getObjects(listOfData, requestType);
		}

	}

	public ArrayList<Object> getObjects(ArrayList<Object> objectlist,
			int requestType) {
		return objectlist;
	}

	public String getObjectKey() {
		return "";
	}

	/**
	 * From offset 0 the next offset is 10, and from 10 it is 20, each asking for LIMIT items; with
	 * total 25, offset 30 is never sent. Returns true while a fetch-more is pending, even one
	 * started earlier.
	 */
	public boolean fetchMoreData(int requestType) {
		RequestService requestService = getServiceForRequestType(requestType);
		Request reuseRequest = requestService.requestWithClassName(this
				.getClass().getSimpleName(), requestType,
				this.getDataId());
		if (reuseRequest != null && !reuseRequest.isFetchMoreData()) {
			int offset = 0, limit = 0;
			if (reuseRequest.getOffset() == 0) {
				offset = DataObject.OFFSET;
				limit = DataObject.LIMIT;
			} else {
				offset = reuseRequest.getOffset() + DataObject.OFFSET;
				limit = DataObject.LIMIT;
			}

			// The flag is set before add because RequestService.requestWithRequest resets offset
			// and limit to 0 for a request without it.
			if (total != 0 && offset < total) {
				reuseRequest.setFetchMoreData(true);
				reuseRequest.setOffset(offset);
				reuseRequest.setLimit(limit);
				requestService.add(reuseRequest);
			}

		}

		return reuseRequest != null && reuseRequest.isFetchMoreData();

	}
}
