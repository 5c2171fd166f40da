/*
 * Holds a map category read from a JSON object: id, sort order, English name and description kept
 * in fields, Vietnamese name and description kept as language data, and an icon name. The name and
 * description getters choose between field and language data by the current app language, and the
 * icon getters turn the icon name into drawable resource ids through the main activity.
 */
package com.belvinix.map.model;

import com.belvinix.framework.map.data.LanguageDataObject;
import com.belvinix.framework.map.services.web.LanguageService;
import com.belvinix.framework.map.util.Constant;
import com.belvinix.map.services.data.MapDataManager;

import org.json.JSONObject;

public class Category extends LanguageDataObject {
    private String id;
    private int order;
    private String name;
    private String description;
    private String iconPath;

    public Category() {
    }

    public Category(JSONObject data) {
        updateWithData(data);
    }

    /**
     * Each value is read from data, with the field's current value passed as the third argument
     * where one is given. The Vietnamese texts go through setLanguageDataWithKey rather than into
     * fields, so getName and getDescription read them from there.
     */
    public void updateWithData(JSONObject data) {
        id = castToString("id", data, id);
        order = castToInt("order", data, order);
        name = castToString(getLanguageString("name", Constant.Language.English), data, name);
        setLanguageDataWithKey(castToString(getLanguageString("name", Constant.Language.Vietnamese), data),"name", Constant.Language.Vietnamese);
        description = castToString(getLanguageString("description", Constant.Language.English), data, description);
        setLanguageDataWithKey(castToString(getLanguageString("description", Constant.Language.Vietnamese), data),"description", Constant.Language.Vietnamese);
        iconPath = castToString("icon_path", data, iconPath);
    }

    @Override
    public String getDataId() {
        return id;
    }

    @Override
    public String getObjectKey() {
        // For example, an id of "12" gives the key "category12".
        return "category" + getDataId();
    }

    public String getName() {
        // Outside the default language a category without Vietnamese "name" data gives "".
        return (LanguageService.getCurrentLanguage() == com.belvinix.map.util.Constant.DEFAULT_LANGUAGE) ? name : ((getLanguageData("name") == null) ? "" : getLanguageData("name").toString());
    }
    /**
     * Follows the same rule as getName for the description: the field in the default language,
     * otherwise the "description" language data or an empty string.
     */
    public String getDescription() {
        return (LanguageService.getCurrentLanguage() == com.belvinix.map.util.Constant.DEFAULT_LANGUAGE) ? description : ((getLanguageData("description") == null) ? "" : getLanguageData("description").toString());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getIconImage() {
        // Looks up the icon name unchanged among drawables; Android's getIdentifier gives 0 when
        // no such resource exists.
        return MapDataManager.mainActivity().getResources().getIdentifier(iconPath, "drawable", MapDataManager.mainActivity().getPackageName());
    }

    public int getPinIconImage() {
        // An iconPath of "Food" looks up "pin_food". iconPath must be set, since toLowerCase is
        // called on it.
        return MapDataManager.mainActivity().getResources().getIdentifier("pin_" + iconPath.toLowerCase(), "drawable", MapDataManager.mainActivity().getPackageName());
    }

    public int getPinIconImageSelected() {
        // Uses the same lookup as the pin icon with "_on" appended, so "Food" gives "pin_food_on".
        return MapDataManager.mainActivity().getResources().getIdentifier("pin_" + iconPath.toLowerCase() + "_on", "drawable", MapDataManager.mainActivity().getPackageName());
    }

    public void getPinName() {
    }
}
