package com.evrotia.goscreenlock.theme.zero.notifier.bean;

/**
 * 
 * <br>类描述: 未接来电信息
 */
public class PhoneInfo extends InfoBaseBean {
	/**
	 * 联系人名字
	 */
	private String mName;
	/**
	 * 电话号码
	 */
	private String mNumber;
	/**
	 * 多个未接来电时显示在数目后的文字
	 */
	private String mData2;
	/**
	 * 显示类型
	 */
	private int mDisplayType;
	/**
	 * 未接来电数目
	 */
	private int mCount;

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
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

	/**
	 * Has no getter here. The value is stored for other code to use.
	 */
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
	 * The same caller with the same name and the same count is the same notice; a new call raises
	 * the count, so it is not dropped as a duplicate.
	 */
	@Override
	public boolean compare(InfoBaseBean baseBean) {
		// Null or any other type is never equal.
		boolean bResult = false;
		if (baseBean != null && baseBean instanceof PhoneInfo) {
			PhoneInfo phoneInfo = (PhoneInfo) baseBean;
			if (compareStr(mNumber, phoneInfo.getmNumber())
					&& compareStr(mName, phoneInfo.getmName())
					&& mCount == phoneInfo.getmCount()) {
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * Calls from the same number share one row.
	 */
	@Override
	public boolean isMerge(InfoBaseBean infoBaseBean) {
		boolean bResult = false;
		if (infoBaseBean != null && infoBaseBean instanceof PhoneInfo) {
			// A null number becomes the text "null" in the key, so calls with no number all merge
			// into one row.
			bResult = getStrType().equals(infoBaseBean.getStrType());
		}
		return bResult;
	}

	/**
	 * Type plus number, the same key InfoManager builds when the screen is off, e.g. "05550100".
	 */
	@Override
	public String getStrType() {
		return getType() + "" + mNumber;
	}
}
