/*
 * Integer request codes grouped in hundreds by area: 1xx categories, 2xx slide show, 3xx projects,
 * 4xx events, 5xx place search, 6xx contact and push sending. All the values differ, so they can
 * serve as switch cases.
 */
package com.belvinix.map.util;

public class URLServiceConstant {

    public static final int CATEGORY_ALL = 101;
    public static final int SLIDE_SHOW = 201;
    public static final int PROJECT_HOME = 301;
    public static final int PROJECT_DETAIL = 302;
    public static final int PROJECT_RESIDENT = 303;
    public static final int EVENT_HOME = 401;
    public static final int EVENT_DETAIL = 402;
    public static final int PLACE_SEARCH = 501;
    public static final int PLACE_SEARCH_CATEGORY = 502;
    public static final int PLACE_SEARCH_MAP = 503;
    public static final int CONTACT_SEND = 601;
    public static final int GCM_SEND = 602;

}
