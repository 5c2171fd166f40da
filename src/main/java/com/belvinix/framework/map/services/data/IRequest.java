package com.belvinix.framework.map.services.data;

/**
 * 
 * IRequest is the interface, when call Request NetWork (use url request ) =>
 * async call these function
 */
public interface IRequest {
	/**
	 * Request forwards these calls to its IService and adds itself as the first argument.
	 */
	void onFinished(Object object);

	void onCancelled(Object object);

	void onRecievedResponse(Object object);

	void onSuccess(Object object);

	void onFailure(Object object);

	void onStart(Object object);
}
