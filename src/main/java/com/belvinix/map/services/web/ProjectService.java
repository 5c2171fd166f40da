package com.belvinix.map.services.web;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.framework.map.services.data.RequestService;
import com.belvinix.framework.map.services.web.URLRequest;
import com.belvinix.map.data.ProjectData;
import com.belvinix.map.model.Contact;
import com.belvinix.map.model.GCM;
import com.belvinix.map.model.Project;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.URLServiceConstant;

/**
 * Sends the project requests: 301 home projects, 302 project detail, 303 resident projects for
 * the map, and also 601 contact and 602 push token.
 */
public class ProjectService extends RequestService {
	/**
	 * The os_type_ordinal sent with the push token.
	 */
	private static final int OS_TYPE_ANDROID = 1;
	private static ProjectService projectService = new ProjectService();

	public static ProjectService getProjectService() {
		return projectService;
	}

	@Override
	public void fetch(Request request) {
		switch (request.getRequestType()) {
		case URLServiceConstant.PROJECT_HOME:
			// The home projects are cached for the next home screen.
			MapDataManager.getMapDataManager().setProjectData(
					(ProjectData) request.getDataObject());
			// falls through: the home list and the map's resident projects use the same search
		case URLServiceConstant.PROJECT_RESIDENT:
			URLRequest.send(this, Constant.SEARCH_PROJECT_STRING,
					Constant.OFFSET_STRING, request.getOffset(),
					Constant.LIMIT_STRING, request.getLimit());
			break;
		case URLServiceConstant.PROJECT_DETAIL:
			URLRequest.send(this, Constant.GET_DETAIL_PROJECT_STRING,
					Constant.ID_STRING, ((Project) request.getDataObject()).getId());
			break;
		case URLServiceConstant.CONTACT_SEND:
			Contact contact = (Contact) request.getDataObject();
			URLRequest.send(this, Constant.SEND_CONTACT_STRING,
					Constant.CONTENT_STRING, contact.getContent(),
					Constant.EMAIL_STRING, contact.getEmail(),
					Constant.TELEPHONE_STRING, contact.getPhone(),
					Constant.TYPE_STRING, contact.getContactType().getValue());
			break;
		case URLServiceConstant.GCM_SEND:
			URLRequest.send(this, Constant.SEND_GCM_STRING,
					Constant.GCM_SHARE_STRING, ((GCM) request.getDataObject()).getToken(),
					Constant.GCM_OS_STRING, OS_TYPE_ANDROID);
			break;
		}
	}
}
