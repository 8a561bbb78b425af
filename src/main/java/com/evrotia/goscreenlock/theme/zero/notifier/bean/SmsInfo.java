package com.evrotia.goscreenlock.theme.zero.notifier.bean;

/**
 * 
 * <br>类描述: 未读短信信息
 */
public class SmsInfo extends InfoBaseBean {
	/**
	 * 联系人名字
	 */
	private String mName;
	/**
	 * 短信内容
	 */
	private String mContent;
	/**
	 * 电话号码
	 */
	private String mNumber;
	/**
	 * 多条短信时显示在数目后的文字
	 */
	private String mData2;
	/**
	 * 显示类型 1、2 回复该号码, 3 打开短信程序
	 */
	private int mDisplayType;
	/**
	 * 未读短信数目
	 */
	private int mCount;

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmNumber() {
		return mNumber;
	}

	public void setmNumber(String mNumber) {
		this.mNumber = mNumber;
	}

	public String getmData2() {
		return mData2;
	}

	public void setmData2(String mData2) {
		this.mData2 = mData2;
	}

	public int getmDisplayType() {
		return mDisplayType;
	}

	public void setmDisplayType(int mDisplayType) {
		this.mDisplayType = mDisplayType;
	}

	public int getmCount() {
		return mCount;
	}

	public void setmCount(int mCount) {
		this.mCount = mCount;
	}

	/**
	 * The same sender, name, content and count is the same message; a new message changes the
	 * content or the count, so it is not dropped as a duplicate.
	 */
	@Override
	public boolean compare(InfoBaseBean baseBean) {
		boolean bResult = false;
		// Null or any other type is never equal.
		if (baseBean != null && baseBean instanceof SmsInfo) {
			SmsInfo smsInfo = (SmsInfo) baseBean;
			// Content is part of the match, so a changed text with the same count counts as a new
			// message.
			if (compareStr(mNumber, smsInfo.getmNumber())
					&& compareStr(mName, smsInfo.getmName())
					&& compareStr(mContent, smsInfo.getmContent())
					&& mCount == smsInfo.getmCount()) {
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * Messages from the same number share one row.
	 */
	@Override
	public boolean isMerge(InfoBaseBean infoBaseBean) {
		boolean bResult = false;
		if (infoBaseBean != null && infoBaseBean instanceof SmsInfo) {
			// A null number becomes the text "null" in the key, so messages with no number all
			// merge into one row.
			bResult = getStrType().equals(infoBaseBean.getStrType());
		}
		return bResult;
	}

	/**
	 * Type plus number, the same key InfoManager builds when the screen is off, e.g. "15550100".
	 */
	@Override
	public String getStrType() {
		return getType() + "" + mNumber;
	}
}
