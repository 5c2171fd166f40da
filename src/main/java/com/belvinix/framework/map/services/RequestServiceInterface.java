/*
 * Declares two no-argument methods, printA and printB, for implementers.
 */
package com.belvinix.framework.map.services;

public interface RequestServiceInterface {
	void printA();

	void printB();
}
