/*
 * Holds one app notification entry for display: title, text, package, pending intent, label,
 * count, notification id and tag. compare flags a duplicate when title, text and package match
 * under compareStr and the other entry's show time is under three seconds after this one's;
 * isMerge groups entries from the same package, adding a notification id match when
 * Machine.s_IS_SDK_ABOVE_18 is set; getStrType returns the package name.
 */
package com.evrotia.goscreenlock.theme.zero.notifier.bean;

import android.app.PendingIntent;

import com.evrotia.goscreenlock.theme.zero.util.Machine;

public class AppInfo extends InfoBaseBean {
	/**
	 * 是否单个消息 
	 */
	private boolean mIsSingle = false; 
	/**
	 * 标题
	 */
	private String mTitle;
	/**
	 * 内容
	 */
	private String mContent;
	/**
	 * ApkId 包名
	 */
	private String mPackageName;
	/**
	 * 通知的PendingIntent
	 */
	private PendingIntent mIntent;
	/**
	 * Label标签
	 */
	private String mLabel;

	/**
	 * 消息数目
	 */
	private int mCount;
	/**
	 * notification id 
	 */
	private int mNotificationId = -1;
	/**
	 * Stored and returned as given; compare and isMerge never read it.
	 */
	private String mNotificationTag;
	/**
	 * 是否 能取消通知栏消息
	 */
	private boolean mCanRemoveStausBar = false;
	
	public String getmNotificationTag() {
		return mNotificationTag;
	}
	public void setmNotificationTag(String mNotificationTag) {
		this.mNotificationTag = mNotificationTag;
	}
	public int getmNotificationId() {
		return mNotificationId;
	}

	public void setmNotificationId(int mNotificationId) {
		this.mNotificationId = mNotificationId;
	}

	public boolean isSingle() {
		return mIsSingle;
	}
	/** 
	 * 设置是否是单个消息 
	 * @param b
	 */
	public void setmIsSingle(boolean b) {
		mIsSingle = b;
	}

	/**
	 * get Title
	 * @return
	 */
	public String getmTitle() {
		return mTitle;
	}
	/**
	 * set Title
	 * @param mTitle
	 */
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	/**
	 * get Content
	 * @return
	 */
	public String getmContent() {
		return mContent;
	}
	/**
	 * set Content
	 * @param mContent
	 */
	public void setmContent(String mContent) {
		this.mContent = mContent;
	}
	/**
	 * 获取Intent
	 * @return
	 */
	public PendingIntent getmIntent() {
		return mIntent;
	}
	/**
	 * 设置Intent
	 * @param mIntent
	 */
	public void setmIntent(PendingIntent mIntent) {
		this.mIntent = mIntent;
	}
	/**
	 * get Count
	 * @return
	 */
	public int getmCount() {
		return mCount;
	}
	/**
	 * set Count
	 * @param mCount
	 */
	public void setmCount(int mCount) {
		this.mCount = mCount;
	}
	/**
	 * get PackageName
	 * @return
	 */
	public String getmPackageName() {
		return mPackageName;
	}
	/**
	 * set PackageName
	 * @param mPackageName
	 */
	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}
	
	public boolean ismCanRemoveStausBar() {
		return mCanRemoveStausBar;
	}
	public void setmCanRemoveStausBar(boolean mCanRemoveStausBar) {
		this.mCanRemoveStausBar = mCanRemoveStausBar;
	}
	
	@Override
	public boolean compare(InfoBaseBean baseBean) {
		boolean bResult = false;
		if (baseBean != null && baseBean instanceof AppInfo) {
			AppInfo appInfo = (AppInfo) baseBean;
			// compareStr treats null and empty strings as equal, so a null title matches an empty
			// one. The time test is one-sided: with this entry at 10000 ms, another at 12500 gives
			// 2500 and passes, another at 14000 gives 4000 and fails, and another at 5000 gives
			// -5000 and passes.
			if (compareStr(mTitle, appInfo.getmTitle())
					&& compareStr(mContent, appInfo.getmContent())
					&& compareStr(mPackageName, appInfo.getmPackageName())
					&& baseBean.getmShowTime() - mShowTime < 3 * 1000) {
				bResult = true;
			}
		}
		return bResult;
	}
	
	@Override
	public String toString() {
		// The title and content are labelled mTicketText and mContentText in this text, not by
		// their field names.
		String strMsg = "mPackageName" + " : " + mPackageName
				+ " | " + "mTicketText" + " : " + mTitle
				+ " | " + "mContentText" + " : " + mContent
				+ " | " + "mEventTime" + " : " + mShowTime;
		return strMsg;
	}
	
	@Override
	public boolean isMerge(InfoBaseBean infoBaseBean) {
		boolean bResult = false;
		if (infoBaseBean != null && infoBaseBean instanceof AppInfo) {
			AppInfo smsInfo = (AppInfo) infoBaseBean;
			// Above SDK 18 the notification id and the package have to match.
			if (Machine.s_IS_SDK_ABOVE_18) {
				// Both ids start at -1, so two entries whose ids were never set match here on
				// package alone.
				if (smsInfo.mNotificationId == this.mNotificationId
						&& compareStr(mPackageName, smsInfo.getmPackageName())) {
					bResult = true;
				}
			} else {
				// Below that SDK level any two entries from the same package merge, whatever their
				// ids.
				if (compareStr(mPackageName, smsInfo.getmPackageName())) {
					bResult = true;
				}
			}
		}
		return bResult;
	}
	
	@Override
	public String getStrType() {
		// Returns the package name rather than the numeric type the base class uses, so entries
		// group by app.
		return mPackageName;
	}
	
	public void setLabel(String label) {
	    mLabel = label;
	}
	
	public String getLabel() {
	    return mLabel;
	}
}
