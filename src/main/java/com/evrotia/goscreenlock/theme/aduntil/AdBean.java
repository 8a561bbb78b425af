/*
 * Holds one advertisement entry: a slot flag, a numeric id, text and URL fields for the advertised
 * app, and both a local image path and a decoded Bitmap. It has only getters and setters with no
 * checks, so each field stays 0 or null until set. No code here reads the KEY_ constants.
 */
package com.evrotia.goscreenlock.theme.aduntil;

import android.graphics.Bitmap;

public class AdBean {

	public static final String KEY_POSFLAG = "posflag";
	public static final String KEY_MAP_ID = "mapid";
	public static final String KEY_ICONURL = "icon";
	public static final String KEY_APPNAME = "name";
	public static final String KEY_RECOMMEND_MSG= "remdmsg";
	public static final String KEY_PKG = "pkgname";
	public static final String KEY_DOWNLOAD_URL = "downurl";
	
	/**
	 * AdManager.getAdBean compares this with the requested type, so a bean is found only when its
	 * flag equals a slot code such as AdManager.PHONE_MODEL.
	 */
	private int mFlag;
	private int mMapId;
	private String mIconUrl;// icon
	private String mAppName;// appName
	private String mRecommendMsg;// 推荐消息
	private String mPkgname;// 包名
	private String mDownloadUrl;// 地址
	/**
	 * The image path and mBitmap are set separately; setting one neither fills nor clears the
	 * other.
	 */
	private String mAdBitmapFilePath;//广告位图片地址
	private Bitmap mBitmap;

	public int getmFlag() {
		return mFlag;
	}

	public void setmFlag(int mFlag) {
		this.mFlag = mFlag;
	}
	
	

	public String getmAdBitmapFilePath() {
		return mAdBitmapFilePath;
	}

	public void setmAdBitmapFilePath(String mAdBitmapFilePath) {
		this.mAdBitmapFilePath = mAdBitmapFilePath;
	}

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public int getmMapId() {
		return mMapId;
	}

	public void setmMapId(int mMapId) {
		this.mMapId = mMapId;
	}

	public String getmIconUrl() {
		return mIconUrl;
	}

	public void setmIconUrl(String mIconUrl) {
		this.mIconUrl = mIconUrl;
	}

	public String getmAppName() {
		return mAppName;
	}

	public void setmAppName(String mAppName) {
		this.mAppName = mAppName;
	}

	public String getmRecommendMsg() {
		return mRecommendMsg;
	}

	public void setmRecommendMsg(String mRecommendMsg) {
		this.mRecommendMsg = mRecommendMsg;
	}

	public String getmPkgname() {
		return mPkgname;
	}

	public void setmPkgname(String mPkgname) {
		this.mPkgname = mPkgname;
	}

	public String getmDownloadUrl() {
		return mDownloadUrl;
	}

	public void setmDownloadUrl(String mDownloadUrl) {
		this.mDownloadUrl = mDownloadUrl;
	}

}
