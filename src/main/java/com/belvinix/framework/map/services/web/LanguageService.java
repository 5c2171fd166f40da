package com.belvinix.framework.map.services.web;

import com.belvinix.framework.map.data.LanguageDataObject;
import com.belvinix.framework.map.services.data.DataManager;
import com.belvinix.framework.map.util.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the current language and the Vietnamese texts of the models, keyed by the object's key
 * (getObjectKey) and the field key, e.g. "place12" and "name". English texts stay in the models'
 * own fields.
 */
public class LanguageService {
	private Constant.Language language = Constant.DEFAULT_LANGUAGE;
	private Map<String, Object> vnDataMap = new HashMap<String, Object>();

	public static LanguageService getLanguageService() {
		return DataManager.getDataManager().getLanguageService();
	}

	public static Constant.Language getCurrentLanguage() {
		return getLanguageService().language;
	}

	public void setLanguage(Constant.Language language) {
		this.language = language;
	}

	/**
	 * The stored value while the current language is Vietnamese, otherwise null.
	 */
	public Object getLanguageData(LanguageDataObject object, String key) {
		if (language == Constant.Language.Vietnamese) {
			return getLanguageVNData(object, key);
		}
		return null;
	}

	public Object getLanguageVNData(LanguageDataObject object, String key) {
		return vnDataMap.get(object.getObjectKey() + "_" + key);
	}

	/**
	 * Only Vietnamese values are kept; the value may be null.
	 */
	public void setLanguageDataWithKey(Object value, LanguageDataObject object,
			String key, Constant.Language language) {
		if (language == Constant.Language.Vietnamese) {
			vnDataMap.put(object.getObjectKey() + "_" + key, value);
		}
	}
}
