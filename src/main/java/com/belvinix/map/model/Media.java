/*
 * Holds one media item read from a JSON object: an id, a url and a type decoded from an integer.
 */
package com.belvinix.map.model;

import com.belvinix.framework.map.data.DataObject;
import com.belvinix.map.util.Constant;

import org.json.JSONObject;

public class Media extends DataObject {
    private String id;
    private String url;
    private Constant.MediaType mediaType = Constant.MediaType.None;

    public Media() {
    }

    public Media(JSONObject data) {
        updateWithData(data);
    }

    public void updateWithData(JSONObject data) {
        id = castToString("id", data, id);
        url = castToString("url", data, url);
        // getMeDiaType is called on the current type and maps the integer "media_type_enum" to a
        // MediaType. Event treats a null result as unusable and skips that item.
        mediaType = mediaType.getMeDiaType(castToInt("media_type_enum", data));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Constant.MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(Constant.MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
