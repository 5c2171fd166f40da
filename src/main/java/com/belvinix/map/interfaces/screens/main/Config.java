package com.belvinix.map.interfaces.screens.main;

/**
 * Interface fields are implicitly public static final, so these are shared compile-time constants.
 */
public interface Config {

    // used to share GCM regId with application server - using php app server
    static final String APP_SERVER_URL = "http://192.168.1.17/gcm/gcm.php?shareRegId=1";
    // Google project id
    static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";

    static final String SCREEN_KEY = "screen";
    static final String MESSAGE_KEY = "message";
    static final String ID_KEY = "id";

}
