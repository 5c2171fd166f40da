/*
 * Receives each lifecycle event a Request forwards, together with the request itself and the event
 * payload; RequestService implements it to run its queue.
 */
package com.belvinix.framework.map.services.data;

public interface IService {
	void onFinished(Request request, Object object);

	void onCancelled(Request request, Object object);

	void onRecievedResponse(Request request, Object object);

	void onSuccess(Request request, Object object);

	void onFailure(Request request, Object object);

	void onStart(Request request, Object object);
}
