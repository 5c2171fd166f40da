/*
 * Shared constants: the default language, the two language suffixes, server URLs, HTTP method
 * names and the JSON keys and intent keys used across the app.
 */
package com.belvinix.framework.map.util;

public class Constant {
	public static final Language DEFAULT_LANGUAGE = Language.English;
	public static final String ENGLISH_SUFFIX = "_en";
	public static final String VIETNAMESE_SUFFIX = "_vn";
	/**
	 * Each language carries a fixed integer, English 0 and Vietnamese 1, which getValue returns.
	 */
	public enum Language{
		English(0),
		Vietnamese(1);
		
		private final int value;
		
		private Language(int value){
			this.value = value;
		}	
		
		public int getValue(){
			return this.value;
		}
	}
	
	/**
	 * Read once, when the class loads, from the server.host system property; a built-in default is
	 * used when the property is unset.
	 */
	public static final String SERVER_HOST = System.getProperty("server.host", "http://203.0.113.10:8080");
	public static final String WEB_HOST = SERVER_HOST + "/MapPMHServer/app/mapv2/index.html";
	public static final String FILE_HOST_ADDRESS = SERVER_HOST+ "/MapPMHServer";
	/**
	 * Built from the hosts above, so this is SERVER_HOST followed by /MapPMHServer/ws/api/ and it
	 * follows any server.host override.
	 */
	public static final String JSON_HOST_ADDRESS = FILE_HOST_ADDRESS + "/ws/api/";
	
	public static final String HOST_IMAGES = "/pmh/images/";
	public static final String GET_METHOD = "GET";
	public static final String POST_METHOD = "POST";
	
	public static final String NOTIFICATION_SELECTOR_VARIABLE = "NotificationSelector";
	
	//Key
	public static final String JSON_STATUS_VARIABLE = "status";
	/**
	 * A response counts as successful when its "status" key holds this value.
	 */
	public static final String JSON_STATUS_SUCCESS_VALUE = "success";
	public static final String JSON_RESULT_VARIABLE = "results";
	public static final String IMAGE_VIEW_OBJECT = "IMAGE_VIEW_OBJECT";
	public static final String DATA_OBJECT = "DATA_OBJECT";
}
