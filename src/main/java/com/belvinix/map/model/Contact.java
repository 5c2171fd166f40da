/*
 * Holds one contact-form message and its reply. The setters fill the form fields, and sendContact
 * wraps this object in a CONTACT_SEND Request. ProjectService reads the content, email, phone and
 * contact type from that request. The contact type must be set before the request is fetched,
 * because ProjectService calls getValue on it.
 */
package com.belvinix.map.model;

import com.belvinix.framework.map.data.DataObject;
import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.URLServiceConstant;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A message from the contact form. sendContact builds the 601 request; the reply's status ("OK"
 * on success) and message (the error code) are read into getStatus and getMessage.
 */
public class Contact extends DataObject {
	private String content;
	private String email;
	private String phone;
	private Constant.ContactType contactType;

	private String status;
	private String message;

	public Request sendContact(Object observer) {
		Request request = new Request(this);
		request.setRequestType(URLServiceConstant.CONTACT_SEND);
		// The callback is passed by name as a string, so it must stay equal to a method name; it
		// matches contactSendDidFetch below.
		request.addObserverWithObject(observer, "contactSendDidFetch");
		return request;
	}

	public void contactSendDidFetch(ArrayList<Object> dataArray) {
		// Only the first element is read, as a JSONObject; an empty list throws before status or
		// message change.
		JSONObject data = (JSONObject) dataArray.get(0);
		// Each reply overwrites both fields, so the getters show the result of the latest send.
		status = castToString(Constant.STATUS_STRING, data, "");
		message = castToString(Constant.MESSAGE_STRING, data, "");
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Constant.ContactType getContactType() {
		return contactType;
	}

	public void setContactType(Constant.ContactType contactType) {
		this.contactType = contactType;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
