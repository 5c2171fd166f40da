/*
 * A single shared RequestService. Its fetch ignores the request's type and data and always sends
 * the category list call, with the current language code as its only parameter.
 */
package com.belvinix.map.services.web;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.framework.map.services.web.LanguageService;
import com.belvinix.framework.map.services.web.URLRequest;
import com.belvinix.map.util.Constant;

/**
 * Sends the category requests: 101 all categories.
 */
public class CategoryService extends RequestService {
	private static CategoryService categoryService = new CategoryService();

	/**
	 * AppRun.servicesIdle checks currentRequest on this instance, so requests must go through it.
	 */
	public static CategoryService getCategoryService() {
		return categoryService;
	}

	@Override
	public void fetch(Request request) {
		// Only the language varies the call.
		URLRequest.send(this, Constant.CATEGORY_LIST_STRING, Constant.LAN_STRING,
				LanguageService.getCurrentLanguage().getValue());
	}
}
