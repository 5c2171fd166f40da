/*
 * Holds a token and builds a GCM_SEND request for it, registering sender with the callback name
 * "gcmSendDidFetch". The local gcmSendDidFetch ignores its parameters.
 */
package com.belvinix.map.model;

import com.belvinix.framework.map.data.DataObject;
import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.util.URLServiceConstant;

import java.util.ArrayList;

public class GCM extends DataObject {

    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public GCM() {
    }

    public GCM(String token) {
        this.token = token;
    }

    public Request sendRegId(Object sender) {
        Request request = new Request(this);
        request.setRequestType(URLServiceConstant.GCM_SEND);
        request.addObserverWithObject(sender, "gcmSendDidFetch");
        return request;
    }

    public void gcmSendDidFetch(ArrayList<Object> params) {
    }
}
