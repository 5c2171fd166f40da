/*
 * Data object whose language-specific reads and writes are handed to the shared LanguageService,
 * which receives this object, the key and, for writes, the language.
 */
package com.belvinix.framework.map.data;

import com.belvinix.framework.map.services.web.LanguageService;
import com.belvinix.framework.map.util.Constant;

public class LanguageDataObject extends DataObject {

	public Object getLanguageData(String key) {

		return LanguageService.getLanguageService().getLanguageData(this, key);
	}

	public Object getLanguageVNData(String key) {

		return LanguageService.getLanguageService()
				.getLanguageVNData(this, key);
	}

	public void setLanguageDataWithKey(Object object, String key,
			Constant.Language language) {
		LanguageService.getLanguageService().setLanguageDataWithKey(object,
				this, key, language);
	}

}
