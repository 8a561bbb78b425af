/*
 * Holds the integer codes that identify where the lock-screen background comes from, plus the
 * fixed file paths and file URIs where background images are kept in the app's private data
 * directory.
 */
package com.evrotia.goscreenlock.theme.zero.notifier.tool;

import android.net.Uri;

public class LockBgType {

	/**
	 * The five codes run from 0 to 4 and are plain ints, so a stored value outside that range has
	 * no matching constant here.
	 */
	public static final int BG_DEFAULT = 0; //默认背景
	public static final int BG_LAUNCHER = 1; //主屏背景
	public static final int BG_CUSTOM = 2; //自定义背景
	public static final int BG_GOLOCK = 3; //GO锁屏默认随机背景
	public static final int BG_CUSTOM_RANDOM = 4; //个人随机背景
	public static final String CUSTOMBG_PATH = "/data/data/com.evrotia.goscreenlock/custombg.png";
	public static final String GOLOCKERBG_PATH = "data/data/com.evrotia.goscreenlock/golockbg.png";
	public static final String GOLOCKER_DEFAULT_BG_PATH = "data/data/com.evrotia.goscreenlock/golock_default_bg215.png";
	public static final String GOLOCKER_GAUSS_BG_PATH = "data/data/com.evrotia.goscreenlock/golock_gause_bg.png";
	public static final String CUSTOM_GAUSS_BG_PATH = "/data/data/com.evrotia.goscreenlock/custom_gause_bg.png";
	public static final String CUSTOM_RANDOM_BG_URI = "file:///data/data/com.evrotia.goscreenlock/custom_random/bg_in_list/";
	public static final String CUSTOM_RANDOM_BG_DIR = "/data/data/com.evrotia.goscreenlock/custom_random/bg_in_list/";
	
	/**
	 * Each Uri is built once at class load by putting a file scheme in front of the matching path
	 * constant, so changing a path also changes its Uri. The random-list directory has only a URI
	 * string, with no Uri object.
	 */
	public static final Uri CUSTOMBG_URI = Uri.parse("file://" + CUSTOMBG_PATH);
	public static final Uri GOLOCKERBG_URI = Uri.parse("file:///" + GOLOCKERBG_PATH);
	public static final Uri CUSTOM_GAUSS_BG_URI = Uri.parse("file:///" + CUSTOM_GAUSS_BG_PATH);
	public static final Uri GOLOCKER_GAUSS_BG_URI = Uri.parse("file:///" + GOLOCKER_GAUSS_BG_PATH);
	public static final Uri GOLOCKER_DEFAULT_BG_URI = Uri.parse("file:///" + GOLOCKER_DEFAULT_BG_PATH);
}
