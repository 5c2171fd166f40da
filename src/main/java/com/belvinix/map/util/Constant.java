/*
 * Holds app-wide settings, string keys, HTTP and date-format strings, and numeric enums shared
 * across the map app. DEBUG, PIN, IS_PHONE and LANGUAGE are plain mutable statics, so any code can
 * reassign them at runtime and every reader sees the change; everything else is final. Most enums
 * pair each constant with an int through getValue, and several add a lookup method that turns such
 * an int back into a constant.
 */
package com.belvinix.map.util;

@SuppressWarnings("unused")
public class Constant {
    public static boolean DEBUG = false;
    public static String PIN = "3251";
    public static boolean IS_PHONE = false;
    /**
     * LANGUAGE is a string that starts as "en", while DEFAULT_LANGUAGE below is a fixed framework
     * enum constant; reassigning LANGUAGE leaves DEFAULT_LANGUAGE unchanged.
     */
    public static String LANGUAGE = "en";
    /**
     * Fully qualified because the framework class has the same simple name, Constant, so importing
     * it would clash with this class.
     */
    public static final com.belvinix.framework.map.util.Constant.Language DEFAULT_LANGUAGE = com.belvinix.framework.map.util.Constant.Language.English;

    /**
     * Keys are matched by their text, not their field, so PLACE_VALUE_STRING and PLACE_STRING
     * below both hold "place" and match the same key.
     */
    public static final String MESSAGE_STRING = "message";
    public static final String STATUS_STRING = "status";
    public static final String TOTAL_COUNT_STRING = "total";
    public static final String CATEGORY_VALUE_STRING = "categories";
    public static final String PLACE_VALUE_STRING = "place";
    public static final String EVENT_MEDIA_VALUE_STRING = "event_medias";
    public static final String PLACE_MEDIA_VALUE_STRING = "place_medias";
    public static final String NEWS_MEDIA_VALUE_STRING = "news_medias";
    public static final String COORDINATE_VALUE_STRING = "coordinates";
    public static final String SLOGAN_STRING = "slogan";
    public static final String EMAIL_STRING = "email";
    public static final String TELEPHONE_STRING = "telephone";
    public static final String ID_STRING = "id";
    public static final String TYPE_STRING = "type";
    public static final String NAME_STRING = "name";
    public static final String ADDRESS_STRING = "address";
    public static final String DESCRIPTION_STRING = "description";
    public static final String TITLE_STRING = "title";
    public static final String LATITUDE_STRING = "latitude";
    public static final String LONGITUDE_STRING = "longitude";
    public static final String CATEGORY_STRING = "category";
    public static final String EVENT_STRING = "event";
    public static final String NEWS_STRING = "news";
    public static final String PLACE_STRING = "place";
    public static final String PROJECT_STRING = "project";
    public static final String ICON_PATH_STRING = "icon_path";
    public static final String COLOR_STRING = "color";
    public static final String COUNT_STRING = "count";
    public static final String EVENT_TYPE_STRING = "event_status_enum";
    public static final String COORDINATE_ENUM_STRING = "coordinates_type_enum";
    public static final String MEDIA_TYPE_ENUM_STRING = "media_type_enum";
    public static final String PLACE_TYPE_STRING = "place_status_enum";
    public static final String PLACE_TYPE_ENUM_STRING = "place_type_enum";
    public static final String NEWS_TYPE_ENUM_STRING = "news_type_enum";
    public static final String CONTENT_STRING = "content";
    public static final String URL_STRING = "url";
    public static final String LAST_UPDATE_STRING = "last_update";
    public static final String WEBSITE_STRING = "website";
    public static final String WHEEL_STRING = "wheel";
    public static final String STROKE_STRING = "stroke_weight";
    public static final String EVENT_ID_STRING = "event_id";
    public static final String PROJECT_ID_STRING = "project_id";

    /**
     * "lng" and "lat" differ from the "latitude" and "longitude" keys above, so the two pairs are
     * not interchangeable when keys are compared.
     */
    public static final String LNGT_STRING = "lng";
    public static final String LAT_STRING = "lat";
    public static final String DISTANCE_STRING = "distance";

    /**
     * HTTP method names, upper case as HTTP method tokens require.
     */
    public static final String POST_METHOD_STRING = "POST";
    public static final String GET_METHOD_STRING = "GET";

    public static final String LAN_STRING = "Language";
    /**
     * A charset name accepted by Java's Charset and URL encoding methods.
     */
    public static final String UTF8_STRING = "UTF-8";

    /**
     * Service names; the numeric codes in URLServiceConstant are a separate set and are not
     * derived from these strings.
     */
    public static final String SLIDE_SHOW_IMAGE_STRING = "get_image_slides";
    public static final String CATEGORY_LIST_STRING = "get_list_category";

    public static final String GET_DETAIL_PROJECT_STRING = "get_project_detail";

    public static final String GET_DETAIL_EVENT_STRING = "get_event_detail";
    public static final String SEARCH_EVENT_STRING = "search_event";

    public static final String SEARCH_PROJECT_STRING = "search_project";

    public static final String SEND_CONTACT_STRING = "send_contact";

    public static final String SEND_GCM_STRING = "push_notification";

    public static final String SEARCH_PLACE_STRING = "search_place";

    public static final String SEARCH_PLACE_CATEGORY_STRING = "search_place_with_category";

    public static final String OFFSET_STRING = "offset";
    public static final String LIMIT_STRING = "limit";
    public static final String TEXT_SEARCH_STRING = "text_search";
    public static final String CATEGORY_SEARCH_STRING = "cat_id";
    public static final String ORDER_STRING = "order";
    public static final String TIME_START_STRING = "time_start";
    public static final String TIME_END_STRING = "time_end";
    public static final String USER_POSITION_STRING = "user_position";
    public static final String GCM_SHARE_STRING = "share_reg_id";
    public static final String GCM_OS_STRING = "os_type_ordinal";

    /**
     * These keys are mixed case, unlike the lower-case keys above, so String.equals comparisons
     * must match case exactly.
     */
    public static final String NOTIFICATION_STRING = "Notification";
    public static final String NOTIFICATION_ID_STRING = "Notification_Id";
    public static final String NOTIFICATION_MESSAGE_STRING = "Notification_Message";
    public static final String NOTIFICATION_SCREEN_STRING = "Notification_Screen";

    /**
     * Declared as Object although it holds a String, so it fits parameters typed Object; equals
     * compares it by the text "IMAGE_VIEW_OBJECT".
     */
    public static final Object IMAGE_VIEW_OBJECT = "IMAGE_VIEW_OBJECT";

    /**
     * Patterns in java.text.SimpleDateFormat syntax: MM is month and mm is minutes, and HH is the
     * 24-hour clock, so the server form has hours 00 to 23 and no seconds, while the display form
     * orders day, month and year with dashes.
     */
    public static final String DATE_FORMAT = "dd-MM-yyyy";
    public static final String DATE_SERVER_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Has both a leading and a trailing slash, so a file name can be appended directly and a host
     * without a trailing slash can be prepended.
     */
    public static final String HOST_IMAGES = "/pmh/images/";

    public static final int NOTIFICATION_ID = 1;

    public static class Config{
        /**
         * A final compile-time constant, so code guarded by it is known false at compile time and
         * can be dropped; changing it needs a rebuild.
         */
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * Has no int-to-constant lookup; each value is its ordinal minus one, so None is -1 and Event
     * is 1.
     */
    public enum HomeType {
        None(-1), Project(0), Event(1);

        private final int value;

        private HomeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Screen values run from -1 for NoScreenType to 11 for PlaceMap without gaps, each one less
     * than the ordinal; store or compare getValue, not ordinal(), since the two differ by one.
     */
    public enum ScreenType {
        NoScreenType(-1), MainScreen(0), MapScreen(1), CategoryScreen(2), ProjectScreen(3), AboutScreen(
                4), AllCategoryScreen(5), PlaceScreen(6), ImageScreen(7), ContactScreen(8), EventScreen(
                9), WebScreen(10), PlaceMap(11);

        private final int value;

        private ScreenType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CoordinateType {
        None(-1), Point(0), Polyline(1), Polygon(2);

        private final int value;

        private CoordinateType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An instance method, so it must be called on some constant, e.g.
         * CoordinateType.None.getCoordinateType(2) returns Polygon; the receiver does not affect
         * the result. Any int outside -1 to 2 matches no case and returns null, so callers must
         * check before use.
         */
        public CoordinateType getCoordinateType(int value) {
            CoordinateType type = null;
            switch (value) {
                case -1: {
                    type = CoordinateType.None;
                    break;
                }
                case 0: {
                    type = CoordinateType.Point;
                    break;
                }
                case 1: {
                    type = CoordinateType.Polyline;
                    break;
                }
                case 2: {
                    type = CoordinateType.Polygon;
                    break;
                }
            }
            return type;
        }
    }

    public enum EventStatus {
        None(-1), Delete(0), Draft(1), Public(2), OnGoing(3), Featured(4);

        private final int value;

        private EventStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Same pattern: maps -1 to 4 by value, e.g. 3 gives OnGoing; any other int returns null.
         */
        public EventStatus getEventStatus(int value) {
            EventStatus type = null;
            switch (value) {
                case -1: {
                    type = None;
                    break;
                }
                case 0: {
                    type = Delete;
                    break;
                }
                case 1: {
                    type = Draft;
                    break;
                }
                case 2: {
                    type = Public;
                    break;
                }
                case 3: {
                    type = OnGoing;
                    break;
                }
                case 4: {
                    type = Featured;
                    break;
                }
            }
            return type;
        }
    }

    public enum MediaType {
        None(-1), Image(0), ImageThumbnail(1), Movie(2), ImageBig(3), ImageBigDetail(4);

        private final int value;

        private MediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps -1 to 4 by value, e.g. 1 gives ImageThumbnail and 4 gives ImageBigDetail; other
         * ints return null.
         */
        public MediaType getMeDiaType(int value) {
            MediaType type = null;
            switch (value) {
                case -1: {
                    type = None;
                    break;
                }
                case 0: {
                    type = Image;
                    break;
                }
                case 1: {
                    type = ImageThumbnail;
                    break;
                }
                case 2: {
                    type = Movie;
                    break;
                }
                case 3: {
                    type = ImageBig;
                    break;
                }
                case 4: {
                    type = ImageBigDetail;
                    break;
                }
            }
            return type;
        }
    }

    /**
     * Shares names with EventStatus but not numbers: Public is 1 here and 2 there, and Draft is 2
     * here and 1 there, so the values of the two enums cannot be swapped.
     */
    public enum PlaceStatus {
        None(-1), Delete(0), Public(1), Draft(2), OpenSale(3), Complete(4);

        private final int value;

        private PlaceStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps -1 to 4, e.g. 3 gives OpenSale; other ints return null.
         */
        public PlaceStatus getPlaceStatus(int value) {
            PlaceStatus type = null;
            switch (value) {
                case -1: {
                    type = None;
                    break;
                }
                case 0: {
                    type = Delete;
                    break;
                }
                case 1: {
                    type = Public;
                    break;
                }
                case 2: {
                    type = Draft;
                    break;
                }
                case 3: {
                    type = OpenSale;
                    break;
                }
                case 4: {
                    type = Complete;
                    break;
                }
            }
            return type;
        }
    }

    /**
     * PlaceType.Event is 2 while HomeType.Event is 1, so numbers from these two enums are not
     * interchangeable even where names match.
     */
    public enum PlaceType {
        None(-1), Project(0), Location(1), Event(2), Road(3);

        private final int value;

        private PlaceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps -1 to 3, e.g. 1 gives Location; 4 or above, or below -1, returns null.
         */
        public PlaceType getPlaceType(int value) {
            PlaceType type = null;
            switch (value) {
                case -1: {
                    type = None;
                    break;
                }
                case 0: {
                    type = Project;
                    break;
                }
                case 1: {
                    type = Location;
                    break;
                }
                case 2: {
                    type = Event;
                    break;
                }
                case 3: {
                    type = Road;
                    break;
                }
            }
            return type;
        }
    }

    public enum NewsType {
        None(-1), Introdution(0), Facilities(1), FloorPlan(2), ModelCondos(3), UnitTypes(4), Movie(5);

        private int value;

        private NewsType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps -1 to 5, e.g. 5 gives Movie; MediaType.Movie is 2, so the two Movie constants do
         * not share a number.
         */
        public NewsType getNewsType(int value) {
            NewsType type = null;
            switch (value) {
                case -1: {
                    type = None;
                    break;
                }
                case 0: {
                    type = Introdution;
                    break;
                }
                case 1: {
                    type = Facilities;
                    break;
                }
                case 2: {
                    type = FloorPlan;
                    break;
                }
                case 3: {
                    type = ModelCondos;
                    break;
                }
                case 4: {
                    type = UnitTypes;
                    break;
                }
                case 5: {
                    type = Movie;
                    break;
                }
            }
            return type;
        }
    }

    public enum ContactType {
        None(-1), Request(0), Email(1), Feedback(2), Bug(3);

        private final int value;

        private ContactType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps -1 to 3, e.g. 2 gives Feedback; other ints return null.
         */
        public ContactType getContactType(int value) {
            ContactType type = null;
            switch (value) {
                case -1: {
                    type = ContactType.None;
                    break;
                }
                case 0: {
                    type = ContactType.Request;
                    break;
                }
                case 1: {
                    type = ContactType.Email;
                    break;
                }
                case 2: {
                    type = ContactType.Feedback;
                    break;
                }
                case 3: {
                    type = ContactType.Bug;
                    break;
                }
            }
            return type;
        }
    }

    /**
     * Has no None constant and no lookup method; values start at 0 and equal the ordinals, so Text
     * is 0 and Category is 1.
     */
    public enum SearchType {
        Text(0), Category(1);

        private final int value;

        private SearchType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


}
