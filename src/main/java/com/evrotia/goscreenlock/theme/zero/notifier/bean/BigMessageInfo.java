/*
 * Describes a large message entry with an id, a display style (Base or Image), a title and content
 * text. compare treats two entries as the same when their styles are the same enum constant and
 * title and content match under compareStr, where null and empty count as equal. The id is not
 * part of that comparison.
 */
package com.evrotia.goscreenlock.theme.zero.notifier.bean;

/**
 * 
 * <br>类描述:  大消息显示类型
 */
public class BigMessageInfo extends InfoBaseBean {
	/**
	 * @说明 Id
	 */
	private String mId;
	/**
	 * @说明 显示类型
	 */
	private BigMessageType mBigMessageType;
	/**
	 * @说明 标题信息
	 */
	private String mTitle;
	/**
	 * @说明 内容信息
	 */
	private String mContentInfo;
	
	// 显示大图的样式
	public static enum BigMessageType {
		/**
		 * 基本样式
		 */
		Base,
		/**
		 * 显示图片
		 */
		Image
	}
	
	public String getmId() {
		return mId;
	}
	public void setmId(String mId) {
		this.mId = mId;
	}
	public BigMessageType getmBigMessageType() {
		return mBigMessageType;
	}
	public void setmBigMessageType(BigMessageType mBigMessageType) {
		this.mBigMessageType = mBigMessageType;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public String getmContentInfo() {
		return mContentInfo;
	}
	public void setmContentInfo(String mContentInfo) {
		this.mContentInfo = mContentInfo;
	}
	
	@Override
	public boolean compare(InfoBaseBean baseBean) {
		boolean bResult = false;
		if (baseBean != null && baseBean instanceof BigMessageInfo) {
			BigMessageInfo bigMessageInfo = (BigMessageInfo) baseBean;
			// Two entries whose style was never set are both null and pass this check.
			if (mBigMessageType == bigMessageInfo.getmBigMessageType()
					&& compareStr(mTitle, bigMessageInfo.getmTitle())
					&& compareStr(mContentInfo, bigMessageInfo.getmContentInfo())) {
				bResult = true;
			}
		}
		return bResult;
	}
}
