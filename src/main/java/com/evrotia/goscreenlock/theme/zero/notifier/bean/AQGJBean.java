package com.evrotia.goscreenlock.theme.zero.notifier.bean;

/**
 * 
 * <br>功能简述:
 * （安全工具） 提醒消息
 */
public class AQGJBean extends InfoBaseBean {
	/**
	 * 功能描述: 标题内容
	 */
	private String mTitle;
	/**
	 * 功能描述:内容 
	 */
	private String mContent;
	
	/**
	 * 是否是一周试用期的用户 
	 */
	private boolean mIsOneWeek = false;
	
	public void setIsOneWeek(boolean isOneWeek) {
		this.mIsOneWeek = isOneWeek;
	}
	
	public boolean isOneWeek() {
		return mIsOneWeek;
	}
	/**
	 * <br>功能简述: get Title
	 * @return
	 */
	public String getmTitle() {
		return mTitle;
	}
	/**
	 * <br>功能简述: set Title
	 * @param mTitle
	 */
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	/**
	 * <br>功能简述: get Content
	 * @return
	 */
	public String getmContent() {
		return mContent;
	}
	/**
	 * <br>功能简述: set Content
	 * @param mContent
	 */
	public void setmContent(String mContent) {
		this.mContent = mContent;
	}
	/**
	 * Two beans match when title and content agree under compareStr, so null and an empty string
	 * count as equal; the other fields, including the one-week flag, are ignored.
	 */
	@Override
	public boolean compare(InfoBaseBean baseBean) {
		boolean bResult = false;
		// Any other subclass, or null, never matches.
		if (baseBean != null && baseBean instanceof AQGJBean) {
			AQGJBean aqgjBean = (AQGJBean) baseBean;
			if (compareStr(mTitle, aqgjBean.getmTitle()) && compareStr(mContent, aqgjBean.getmContent())) {
				bResult = true;
			}
		}
		return bResult;
	}
}
