/*
 * Mutable global endpoint strings shared by request code; SchoolIP stays empty until code assigns
 * it.
 */
package com.eldelia.teacher.app;

public class ServerIP {

	/**
	 * the chosen school's endpoint
	 */
	public static String SchoolIP = "";

	/**
	 * the central info endpoint (version, school list, public info)
	 */
	public static String InfoIP = "http://apk.example/SerAPK/SchInfo.aspx";
}
