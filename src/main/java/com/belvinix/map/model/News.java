/*
 * Holds a news item read from a JSON object: an id, a type decoded from an integer, a title and
 * its photos. Each updateWithData call clears the photo list first, so a reparse replaces the
 * photos instead of appending to them.
 */
package com.belvinix.map.model;

import com.belvinix.framework.map.data.LanguageDataObject;
import com.belvinix.map.util.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News  extends LanguageDataObject {
    private String id;
    private Constant.NewsType newsType = Constant.NewsType.None;
    private String title;
    private ArrayList<Media> listOfPhoto = new ArrayList<>();

    public News() {
    }

    public News(JSONObject data) {
        updateWithData(data);
    }

    public void updateWithData(JSONObject data) {
        listOfPhoto.clear();
        id = castToString("id", data, id);
        newsType = newsType.getNewsType(castToInt("news_type_enum", data));
        // Unlike the name fields in the other models, the title is read from the plain "title" key
        // with no Vietnamese variant, and getTitle returns that one field in every language.
        title = castToString("title", data, title);
        if (!data.isNull("news_medias")) {
            try {
                // optJSONArray gives null when the value is not an array, and the check below then
                // skips it. Every media entry is kept whatever its type, unlike Event, which sorts
                // its media by type.
                JSONArray pictureArray = data.optJSONArray("news_medias");
                if (pictureArray != null && pictureArray.getClass() == JSONArray.class) {
                    for (int i = 0; i < pictureArray.length(); i ++) {
                        JSONObject placeMediaData = (JSONObject) pictureArray.get(i);
                        if (placeMediaData != null) {
                            Media picture = new Media(placeMediaData);
                            listOfPhoto.add(picture);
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Constant.NewsType getNewsType() {
        return newsType;
    }

    public void setNewsType(Constant.NewsType newsType) {
        this.newsType = newsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Media> getListOfPhoto() {
        // Returns the live list, which updateWithData clears on each parse.
        return listOfPhoto;
    }

    public void setListOfPhoto(ArrayList<Media> listOfPhoto) {
        this.listOfPhoto = listOfPhoto;
    }
}
