/*
 * Models an event parsed from a JSON reply: names and content as English fields plus Vietnamese
 * language data, contact details, start and end times, a status and its media. Parsing also
 * registers the event's place in MapDataManager's shared cache and keeps only the place id here.
 * fetchEventDetail builds a detail request that registers sender for "eventDetailDidFetch", and
 * eventDetailDidFetch reparses the whole object with updateWithData. The language-aware getters
 * pick either the field or the language data by the current app language, and getStringByStatus
 * turns the status into a localized label.
 */
package com.belvinix.map.model;

import com.belvinix.framework.map.data.LanguageDataObject;
import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.web.LanguageService;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.URLServiceConstant;
import com.talretra.map.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event extends LanguageDataObject {
    private String id;
    /**
     * Holds place ids, not Place objects; resolve them through MapDataManager.
     */
    private ArrayList<String> placeList = new ArrayList<>();
    private String name;
    private String content;
    private int order;
    private String telephone;
    private String website;
    private String email;
    private String timeStart;
    private String timeEnd;
    private ArrayList<Media> listOfPhoto = new ArrayList<>();
    private Media imageThumbnail;
    private Media imageBigDetail;
    private Constant.EventStatus eventStatus = Constant.EventStatus.None;
    private String searchText;

    public Event() {
    }

    public Event(JSONObject data) {
        updateWithData(data);
    }

    /**
     * Media, places and status are reset first so a refresh through eventDetailDidFetch replaces
     * them instead of mixing with the previous reply.
     */
    public void updateWithData(JSONObject data) {
        listOfPhoto.clear();
        placeList.clear();
        imageThumbnail = null;
        imageBigDetail = null;
        eventStatus = Constant.EventStatus.None;

        id = castToString("id", data, id);
        name = castToString(getLanguageString("name", com.belvinix.framework.map.util.Constant.Language.English), data, name);
        setLanguageDataWithKey(castToString(getLanguageString("name", com.belvinix.framework.map.util.Constant.Language.Vietnamese), data),"name", com.belvinix.framework.map.util.Constant.Language.Vietnamese);
        // Only a single "place" object is read, so after parsing the list holds at most one id.
        if (!data.isNull("place")) {
            try {
                JSONObject placeObject = (JSONObject) data.get("place");
                if (placeObject != null) {
                    // Reuse the cached place if known, otherwise register a new one
                    Place place = MapDataManager.getMapDataManager().getPlaceForId(placeObject.getString("id"));
                    if (place != null) {
                        // Updating the cached instance in place means every holder of that same
                        // Place object sees this reply's values.
                        place.updateWithData(placeObject);
                    } else {
                        place = new Place(placeObject);
                        MapDataManager.getMapDataManager().setPlace(place);
                    }
                    placeList.add(place.getId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        order = castToInt("order", data, order);
        telephone = castToString("telephone", data, telephone);
        website = castToString("website", data, website);
        email = castToString("email", data, email);
        content = castToString(getLanguageString("content", com.belvinix.framework.map.util.Constant.Language.English), data, content);
        setLanguageDataWithKey(castToString(getLanguageString("content", com.belvinix.framework.map.util.Constant.Language.Vietnamese), data),"content", com.belvinix.framework.map.util.Constant.Language.Vietnamese);
        // The raw time_start string is passed through CommonUtil.modifyDateLayout, so the field
        // holds whatever that method returns rather than the JSON text itself.
        timeStart= CommonUtil.modifyDateLayout(castToString("time_start", data, timeStart));
        timeEnd= CommonUtil.modifyDateLayout(castToString("time_end", data, timeEnd));
        // getEventStatus is called on the value just reset to None and maps the integer
        // "event_status_enum" to a status; no current value is passed as a fallback here.
        eventStatus = eventStatus.getEventStatus(castToInt("event_status_enum", data));
        if (!data.isNull("event_medias")) {
            try {
                JSONArray eventMediaArray = (JSONArray) data.get("event_medias");
                // The getClass comparison accepts only a plain JSONArray, not a subclass of it.
                if (eventMediaArray != null && eventMediaArray.getClass() == JSONArray.class) {
                    for (int i = 0; i < eventMediaArray.length(); i ++) {
                        JSONObject placeMediaData = (JSONObject) eventMediaArray.get(i);
                        if (placeMediaData != null) {
                            Media eventMedia = new Media(placeMediaData);
                            // Items whose type lookup gave null are skipped before the switch,
                            // because switching on a null enum throws a NullPointerException.
                            if (eventMedia.getMediaType() == null)
                                continue;
                            // Each Image is appended to the photo list. For ImageThumbnail and
                            // ImageBigDetail the last such entry in the array wins, and any other
                            // type is dropped. For example, the types Image, ImageThumbnail,
                            // Image, ImageThumbnail leave two photos and the second thumbnail.
                            switch (eventMedia.getMediaType()) {
                                case Image:
                                    listOfPhoto.add(eventMedia);
                                    break;
                                case ImageThumbnail:
                                    imageThumbnail = eventMedia;
                                    break;
                                case ImageBigDetail:
                                    imageBigDetail = eventMedia;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getDataId() {
        return id;
    }

    @Override
    public String getObjectKey() {
        // For example, an id of "5" gives "event5".
        return "event" + getDataId();
    }

    /**
     * In the default language this returns the English content field; otherwise it returns the
     * "content" language data, or an empty string when there is none.
     */
    public String getContent() {
        return (LanguageService.getCurrentLanguage() == Constant.DEFAULT_LANGUAGE) ? content : ((getLanguageData("content") == null) ? "" : getLanguageData("content").toString());
    }
    /**
     * Makes the same choice as getContent, applied to the name.
     */
    public String getName() {
        return (LanguageService.getCurrentLanguage() == Constant.DEFAULT_LANGUAGE) ? name : ((getLanguageData("name") == null) ? "" : getLanguageData("name").toString());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live list, so changes made by the caller alter this event.
     */
    public ArrayList<String> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(ArrayList<String> placeList) {
        this.placeList = placeList;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Builds a request of type EVENT_DETAIL that targets this event and registers sender with the
     * callback name "eventDetailDidFetch". The request is handed back to the caller.
     */
    public Request fetchEventDetail(Object sender) {
        Request request = new Request(this);
        request.setRequestType(URLServiceConstant.EVENT_DETAIL);
        request.addObserverWithObject(sender, "eventDetailDidFetch");
        return request;
    }

    /**
     * params must hold the detail JSONObject at index 0; any other object there makes the cast
     * throw ClassCastException.
     */
    public void eventDetailDidFetch(ArrayList<Object> params) {
        JSONObject jsonObject = (JSONObject)params.get(0);
        updateWithData(jsonObject);
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }


    public ArrayList<Media> getListOfPhoto() {
        return listOfPhoto;
    }

    public void setListOfPhoto(ArrayList<Media> listOfPhoto) {
        this.listOfPhoto = listOfPhoto;
    }

    public Media getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(Media imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    public Media getImageBigDetail() {
        return imageBigDetail;
    }

    public void setImageBigDetail(Media imageBigDetail) {
        this.imageBigDetail = imageBigDetail;
    }

    /**
     * Only OnGoing and Featured have a label, read from the main activity's string resources.
     * Every other status, including None, gives an empty string.
     */
    public String getStringByStatus() {
        String stringByStatus = "";
        switch (eventStatus) {
            case OnGoing:
                stringByStatus =  MapDataManager.mainActivity().getString(R.string.ongoing);
                break;
            case Featured:
                stringByStatus =  MapDataManager.mainActivity().getString(R.string.featured);
                break;
            default:
                break;
        }
        return stringByStatus;
    }

    public Constant.EventStatus getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(Constant.EventStatus eventStatus) {
        this.eventStatus = eventStatus;
    }
}
