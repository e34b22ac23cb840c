/*
 * Constants for the gallery web pages: the page addresses, the type= query fragments those
 * addresses carry, and integer message codes for picture uploads, info uploads and image fetches.
 */
package com.gardetia.hoperun.intelligenceportal.constants;

public class ConstGynj {

	public static final String GYNJ_HOME_WEB_URL ="http://www.portal.example/gallery/index.html?type=home";
	/**
	 * The mine and share addresses end in an open parameter, so callers append the user id or
	 * picture id.
	 */
	public static final String GYNJ_MINE_WEB_URL = "http://ids.portal.example:8081/gallery/myPhoto.jsp?type=mine&userId=";
	public static final String GYNJ_SEARCH_WEB_URL = "http://ids.portal.example:8081/gallery/searchResult.jsp?type=search";
	public static final String GYNJ_SHARE_PIC_URL = "http://ids.portal.example:8081/gallery/GalleryAppInterface?id=";

	/**
	 * Each fragment matches the type parameter embedded in the corresponding address above.
	 */
	public static final String TYPE_MINE = "type=mine";
	public static final String TYPE_HOME= "type=home";
	public static final String TYPE_LIST = "type=list";
	public static final String TYPE_JPG = "type=jpg";
	public static final String TYPE_SEARCH = "type=search";



	public static final int UPLOAD_GYNJ_PIC_SUCCESS = 1;
	public static final int UPLOAD_GYNJ_PIC_FAil = 2;
	public static final int UPLOAD_GYNJ_Info_SUCCESS = 3;
	public static final int UPLOAD_GYNJ_Info_FAIL = 4;
	public static final int GET_IMAGE_INFO_SUCCESS = 5;
	public static final int GET_IMAGE_INFO_FAIL = 6;
	public static final int GYNJ_PIC = 10;
	public static final int GYNJ_INFO = 11;
	public static final int GET_IMAGE = 12;


}
