package com.belvinix.framework.map.services.web;

/**
 * File service held by DataManager; nothing uses a member of it.
 */
public class FileService {
}
