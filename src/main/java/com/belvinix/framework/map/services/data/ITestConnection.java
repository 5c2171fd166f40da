/*
 * Receives the outcome of a connection test; DataManager implements it.
 */
package com.belvinix.framework.map.services.data;

public interface ITestConnection {
	public void connectionDidSuccess();

	public void connectionDidFail();
}
