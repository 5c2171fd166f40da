/*
 * Models a map place built from one JSON record. updateWithData stores English-keyed values in
 * fields and Vietnamese name, content, address and slogan in the inherited language data.
 * Categories are merged into the shared MapDataManager registry and only their ids are kept here.
 * Media entries are sorted into a photo list and two single images, and news entries are keyed by
 * type, from which listOf4Photos is derived. The language-aware getters return the plain field
 * when the current language equals Constant.DEFAULT_LANGUAGE, and otherwise the stored language
 * data or "" when it is absent. The two JSON writers serialize id, name, color and the ordered
 * coordinates for drawing the place on the map.
 */
package com.belvinix.map.model;

import com.belvinix.framework.map.data.LanguageDataObject;
import com.belvinix.framework.map.services.web.LanguageService;
import com.belvinix.framework.map.util.Constant.Language;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.Constant.CoordinateType;
import com.belvinix.map.util.Constant.NewsType;
import com.belvinix.map.util.Constant.PlaceStatus;
import com.belvinix.map.util.Constant.PlaceType;
import com.talretra.map.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Place extends LanguageDataObject {

	// serialized JSON Data ====================================================
	private String id;
	private String name;
	private String content;
	private String color;

	private String searchText;

	private int strokeWeight;
	private ArrayList<String> categoryList = new ArrayList<String>();

	/**
	 * Keys are the decimal string of each point's position in the "coordinates" array ("0", "1",
	 * ...). Both JSON writers rebuild the point order by counting from 0 up to size() and looking
	 * up each key.
	 */
	private Map<String, Coordinate> coordinateMap = new HashMap<String, Coordinate>();
	private Constant.CoordinateType coordinatesTypeEnum = Constant.CoordinateType.None;

	private String telephone;
	private String email;
	private String website;

	private String address;

	private ArrayList<Media> listOfPhoto = new ArrayList<Media>();
	private Media imageThumbnail;
	private Media imageBigDetail;
	/**
	 * Holds one News per NewsType, so a later entry of the same type replaces an earlier one.
	 */
	private Map<NewsType, News> listOfNews = new HashMap<NewsType, News>();

	/**
	 * hasPosition treats only the exact string "1" as true.
	 */
	private String userPosition;
	/**
	 * Kept as the raw string; getDistace appends the unit, so "2.5" is returned as "2.5 km".
	 */
	private String distace;

	private String slogan;

	private PlaceStatus placeStatus = PlaceStatus.None;
	/**
	 * Lists the news types that have at least one photo, in the fixed order Facilities, FloorPlan,
	 * ModelCondos, UnitTypes. updateWithData rebuilds it from listOfNews.
	 */
	private List<NewsType> listOf4Photos = new ArrayList();
	private PlaceType placeType = PlaceType.None;
	// JSON data ends here =====================================================

	// constractor
	public Place() {

	}

	public Place(JSONObject data) {
		this.updateWithData(data);
	}

	/**
	 * Parses one place record. Photos, news, the photo type list, categories, coordinates, both
	 * single images and the place type are reset first, so calling this again replaces them
	 * instead of adding to them.
	 */
	public void updateWithData(JSONObject data) {

		listOfPhoto.clear();
		categoryList.clear();
		coordinateMap.clear();
		listOfNews.clear();
		listOf4Photos.clear();
		imageThumbnail = null;
		imageBigDetail = null;
		placeType = PlaceType.None;

		// look up keyed values
		id = this.castToString("id", data, id);

		name = this.castToString(
				this.getLanguageString("name", Language.English), data, name);

		String nameViKey = this.getLanguageString("name", Language.Vietnamese);

		// The Vietnamese name is not kept in a field but stored as language data under "name".
		// getNameVn reads it back from there, and so does getNameLanguage when the current
		// language is not the default.
		String nameVi = this.castToString(nameViKey, data);

		this.setLanguageDataWithKey(nameVi, "name", Language.Vietnamese);

		content = this.castToString(
				this.getLanguageString("content", Language.English), data,
				content);

		this.setLanguageDataWithKey(this.castToString(
				this.getLanguageString("content", Language.Vietnamese), data),
				"content", Language.Vietnamese);

		color = this.castToString("color", data, color);
		strokeWeight = this.castToInt("stroke_weight", data, strokeWeight);

		// Each category is matched by id against the MapDataManager registry. An existing object
		// is updated in place; otherwise a new one is registered. Places that share a category
		// therefore share one Category object, and this place keeps only the id.
		if (!data.isNull("categories")) {
			try {
				JSONArray object = ((JSONArray) data.get("categories"));
				if (object != null && object.getClass() == JSONArray.class) {

					for (int i = 0; i < object.length(); i++) {

						// getString("id") throws JSONException when the id is missing. That
						// exception ends the whole loop through the catch below, so only the
						// categories already added are kept.
						JSONObject category = (JSONObject) object.get(i);
						if (category != null) {
							Category categoryObj = MapDataManager
									.getMapDataManager().getCategoryForId(
											category.getString("id"));
							if (categoryObj != null) {
								categoryObj.updateWithData(category);
							} else {
								categoryObj = new Category(category);
								MapDataManager.getMapDataManager().setCategory(
										categoryObj);
							}

							categoryList.add(categoryObj.getId());
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (!data.isNull("coordinates")) {

			try {
				JSONArray object = ((JSONArray) data.get("coordinates"));
				if (object != null && object.getClass() == JSONArray.class) {

					for (int i = 0; i < object.length(); i++) {

						JSONObject obj = (JSONObject) object.get(i);
						if (obj != null) {
							Coordinate cordinate = new Coordinate(obj);
							// The loop index is used as the key, which gives the ordering that
							// getJsonString and getJsonPolylineString walk.
							coordinateMap.put("" + i, cordinate);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (!data.isNull("place_medias")) {

			try {
				JSONArray object = ((JSONArray) data.get("place_medias"));
				if (object != null && object.getClass() == JSONArray.class) {

					for (int i = 0; i < object.length(); i++) {

						JSONObject obj = (JSONObject) object.get(i);
						if (obj != null) {
							Media media = new Media(obj);
							// Media whose type could not be resolved are skipped rather than
							// passed to the switch.
							if (media.getMediaType() == null)
								continue;

							// Image entries accumulate. A thumbnail or big-detail entry overwrites
							// the previous one, so the last of each kind wins. Any other type is
							// dropped.
							switch (media.getMediaType()) {
							case Image:
								listOfPhoto.add(media);
								break;
							case ImageThumbnail:
								imageThumbnail = media;
								break;
							case ImageBigDetail:
								imageBigDetail = media;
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

		if (!data.isNull("news")) {

			try {
				JSONArray object = ((JSONArray) data.get("news"));
				if (object != null && object.getClass() == JSONArray.class) {

					for (int i = 0; i < object.length(); i++) {

						JSONObject obj = (JSONObject) object.get(i);
						if (obj != null) {
							News news = new News(obj);

							// Keyed by news type. For example, two Facilities entries leave only
							// the second in the map.
							listOfNews.put(news.getNewsType(), news);

						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// Example: Facilities with 3 photos, FloorPlan with 0 and UnitTypes with 1, with no
		// ModelCondos, gives [Facilities, UnitTypes].
		if (listOfNews.size() > 0) {

			if (listOfNews.get(NewsType.Facilities) != null) {
				if (listOfNews.get(NewsType.Facilities).getListOfPhoto().size() > 0) {
					listOf4Photos.add(NewsType.Facilities);
				}
			}

			if (listOfNews.get(NewsType.FloorPlan) != null) {
				if (listOfNews.get(NewsType.FloorPlan).getListOfPhoto().size() > 0) {
					listOf4Photos.add(NewsType.FloorPlan);
				}
			}

			if (listOfNews.get(NewsType.ModelCondos) != null) {
				if (listOfNews.get(NewsType.ModelCondos).getListOfPhoto()
						.size() > 0) {
					listOf4Photos.add(NewsType.ModelCondos);
				}
			}

			if (listOfNews.get(NewsType.UnitTypes) != null) {
				if (listOfNews.get(NewsType.UnitTypes).getListOfPhoto().size() > 0) {
					listOf4Photos.add(NewsType.UnitTypes);
				}
			}
		}

		// The integer field is converted by calling getPlaceType on the current enum value, which
		// the reset above set to None. coordinatesTypeEnum and placeStatus below are converted the
		// same way but are not reset first.
		placeType = placeType.getPlaceType(this.castToInt("place_type_enum",
				data));
		coordinatesTypeEnum = coordinatesTypeEnum
				.getCoordinateType(this.castToInt("coordinates_type_enum",
						data));

		placeStatus = placeStatus.getPlaceStatus(this.castToInt(
				"place_status_enum", data));

		telephone = this.castToString("telephone", data, telephone);
		email = this.castToString("email", data, email);
		website = this.castToString("website", data, website);

		address = this.castToString(
				this.getLanguageString("address", Language.English), data,
				address);
		this.setLanguageDataWithKey(this.castToString(
				this.getLanguageString("address", Language.Vietnamese), data),
				"address", Language.Vietnamese);

		userPosition = this.castToString("user_position", data, userPosition);
		distace = this.castToString("distance", data, distace);

		slogan = this.castToString(
				this.getLanguageString("slogan", Language.English), data,
				slogan);
		this.setLanguageDataWithKey(this.castToString(
				this.getLanguageString("slogan", Language.Vietnamese), data),
				"slogan", Language.Vietnamese);
	}

	public String getName() {

		// Both parts are localized. For example, name "Sky Tower" with slogan "Live high" gives
		// "Sky Tower : Live high". A null or empty slogan gives the name alone.
		if (this.getSlogan() != null && this.getSlogan().length() > 0) {
			return this.getNameLanguage() + " : " + this.getSlogan();
		} else {
			return this.getNameLanguage();
		}
	}

	public String getTopTitle() {
		return this.getNameLanguage();
	}

	public String getSlogan() {

		// In the default language this returns the field, which can be null. In any other language
		// it returns the stored language data, or "" when none was parsed.
		return (LanguageService.getCurrentLanguage() == Constant.DEFAULT_LANGUAGE) ? slogan
				: this.getLanguageData("slogan") == null ? "" : this
						.getLanguageData("slogan").toString();
	}

	public String getContent() {
		return (LanguageService.getCurrentLanguage() == Constant.DEFAULT_LANGUAGE) ? content
				: this.getLanguageData("content") == null ? "" : this
						.getLanguageData("content").toString();
	}

	/**
	 * Reads the Vietnamese data whatever the current language is, returning "" when none was
	 * parsed.
	 */
	public String getNameVn() {
		return this.getLanguageVNData("name") == null ? "" : this
				.getLanguageVNData("name").toString();
	}

	public String getNameLanguage() {
		return (LanguageService.getCurrentLanguage() == Constant.DEFAULT_LANGUAGE) ? name
				: this.getLanguageData("name") == null ? "" : this
						.getLanguageData("name").toString();
	}

	public String getAddress() {
		return (LanguageService.getCurrentLanguage() == Constant.DEFAULT_LANGUAGE) ? address
				: this.getLanguageData("address") == null ? "" : this
						.getLanguageData("address").toString();
	}

	// getter - setter=========================================================

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStrokeWeight() {
		return strokeWeight;
	}

	public void setStrokeWeight(int strokeWeight) {
		this.strokeWeight = strokeWeight;
	}

	public ArrayList<String> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(ArrayList<String> categoryList) {
		this.categoryList = categoryList;
	}

	public CoordinateType getCoordinatesTypeEnum() {
		return coordinatesTypeEnum;
	}

	public void setCoordinatesTypeEnum(CoordinateType coordinatesTypeEnum) {
		this.coordinatesTypeEnum = coordinatesTypeEnum;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Map<String, Coordinate> getCoordinateMap() {
		return coordinateMap;
	}

	public void setCoordinateMap(Map<String, Coordinate> coordinateMap) {
		this.coordinateMap = coordinateMap;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean hasPosition() {
		return ("1".equals(userPosition)) ? true : false;
	}

	public String getDistace() {
		return distace + " km";
	}

	public void setDistace(String distace) {
		this.distace = distace;
	}

	public String getUserPosition() {
		return userPosition;
	}

	public void setUserPosition(String userPosition) {
		this.userPosition = userPosition;
	}

	@Override
	public String getDataId() {
		return id;
	}

	@Override
	public String getObjectKey() {
		// Prefixes the id so that places keep apart from other object kinds, e.g. id "12" gives
		// "place12".
		return "place" + getDataId();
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

	public List<NewsType> getListPhotos() {
		// Returns the same list object as getListOf4Photos.
		return listOf4Photos;
	}

	public Map<NewsType, News> getListOfNews() {
		return listOfNews;
	}

	public void setListOfNews(Map<NewsType, News> listOfNews) {
		this.listOfNews = listOfNews;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getStringByStatus() {

		String string = "";

		// Only OpenSale and Complete map to string resources, loaded through the main activity.
		// Every other status yields "".
		switch (placeStatus) {
		case OpenSale:
			string = MapDataManager.mainActivity()
					.getString(R.string.opensale);
			break;
		case Complete:
			string = MapDataManager.mainActivity().getString(R.string.completed);
			break;
		default:
			break;
		}

		return string;
	}

	public PlaceStatus getPlaceStatus() {
		return placeStatus;
	}

	public void setPlaceStatus(PlaceStatus placeStatus) {
		this.placeStatus = placeStatus;
	}

	public List<NewsType> getListOf4Photos() {
		return listOf4Photos;
	}

	public void setListOf4Photos(List<NewsType> listOf4Photos) {
		this.listOf4Photos = listOf4Photos;
	}

	public PlaceType getPlaceType() {
		return placeType;
	}

	public void setPlaceType(PlaceType placeType) {
		this.placeType = placeType;
	}

	public String getJsonString() {

		// Writes the localized name and a fixed "residence" icon. The coordinate array follows the
		// key order "0" to size()-1 of coordinateMap.
		JSONObject json = new JSONObject();
		try {
			json.put("id", this.id);
			json.put("cateIcon", "residence");
			json.put("name", getNameLanguage());
			json.put("color", this.color);
			json.put("coordinates_type_enum", this.coordinatesTypeEnum.getValue());

			JSONArray jsonArray = new JSONArray();

			// Relies on the keys being consecutive from "0". Each point is written as an object
			// holding only latitude and longitude.
			for (int i = 0; i < coordinateMap.size(); i++) {

				JSONObject obj = new JSONObject();

				obj.put("latitude", coordinateMap.get("" + i).getLatitude());
				obj.put("longitude", coordinateMap.get("" + i).getLongitude());

				jsonArray.put(obj);
			}

			json.put("coordinates", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException the method returns "" rather than a partial document.
			return "";
		}

		return json.toString();
	}

	/**
	 * Same layout as getJsonString, except the name is always the Vietnamese one from getNameVn.
	 */
	public String getJsonPolylineString() {

		JSONObject json = new JSONObject();
		try {
			json.put("id", this.id);
			json.put("cateIcon", "residence");
			json.put("name", getNameVn());
			json.put("color", this.color);
			json.put("coordinates_type_enum", this.coordinatesTypeEnum.getValue());

			JSONArray jsonArray = new JSONArray();

			for (int i = 0; i < coordinateMap.size(); i++) {

				JSONObject obj = new JSONObject();

				obj.put("latitude", coordinateMap.get("" + i).getLatitude());
				obj.put("longitude", coordinateMap.get("" + i).getLongitude());

				jsonArray.put(obj);
			}

			json.put("coordinates", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}

		return json.toString();
	}

}
