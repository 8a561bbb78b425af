package com.evrotia.goscreenlock.theme.zero.notifier.bean;

import android.graphics.Bitmap;

/**
 * 
 * <br>类描述:所有类型类型基类
 */
public abstract class InfoBaseBean {
	/**
	 * @说明  特殊消息类型
	 */
	public static final int TYPE_NORMAL = 1; 
	public static final int TYPE_LEFT = 2;
	public static final int TYPE_RIGHT = 3;
	public static final int TYPE_TOP = 4;	

	/**
	 * @说明 消息动画旋转
	 */
	protected long mStartRotateTime;
	
	protected long mEndTime;
	/**
	 * @说明 是否是没有用图标
	 */
	protected boolean mDefaultIcon = true;
	/**
	 * @说明 是否是最新消息
	 */
	protected boolean mNew = false;
	/**
	 * @说明 图标是否在前
	 */
	protected boolean mIsFront = true;
	/**
	 * @说明  是否正在旋转
	 */
	protected boolean mIsRotating = false;
	/**
	 * @说明 是否在拖动
	 */
	protected boolean mIsDragging = false;
	/**
	 * @说明 是否是自动消失
	 */
	protected boolean mIsAutoMiss = false;
	/*
	 * @说明  显示时间
	 */
	protected long mShowTime;
	/**
	 * @说明 消息类型
	 */
	protected int mType;
	/**
	 * @说明 icon
	 */
	protected Bitmap mIcon;
	/**
	 * @说明 消息类型 Normal Left Right
	 */
	protected int mSpecialType = TYPE_NORMAL;
	
	protected long mId = -1;
	
	
	/**
	 * Only the left and right types need an arrow; normal and top do not.
	 */
	public boolean isNeedDrawArrow(){
		// The non-short-circuit | works the same as || here, since both sides are plain
		// comparisons.
		return (mSpecialType == TYPE_LEFT | mSpecialType == TYPE_RIGHT)? true: false; 
	}

	/**
	 * <br>功能简述: 比较方法接口，具体实现有子类重写
	 * @param baseBean
	 * @return
	 */
	public abstract boolean compare(InfoBaseBean baseBean);
	
	public void setId(long id){
		this.mId = id;
	}
	
	public long getId(){
		return mId;
	}
	
	public int getmSpecialType() {
		return mSpecialType;
	}

	public void setmSpecialType(int specialType) {
		this.mSpecialType = specialType;
	}

	public long getmStartRotateTime() {
		return mStartRotateTime;
	}

	public void setmStartRotateTime(long mStartRotateTime) {
		this.mStartRotateTime = mStartRotateTime;
	}

	/**
	 * get the dismiss time
	 * @return
	 */
	public long getmEndTime() {
		return mEndTime;
	}

	/**
	 * set the dismiss time
	 * @param mEndTime
	 */
	public void setmEndTime(long mEndTime) {
		this.mEndTime = mEndTime;
	}

	public boolean ismDefaultIcon() {
		return mDefaultIcon;
	}

	public void setmDefaultIcon(boolean mDefaultIcon) {
		this.mDefaultIcon = mDefaultIcon;
	}

	/**
	 * @说明 是否是在拖动
	 */
	public boolean ismIsDragging() {
		return mIsDragging;
	}

	/**
	 * @说明 设置正是否在拖动
	 */
	public void setmIsDragging(boolean mIsDragging) {
		this.mIsDragging = mIsDragging;
	}

	/**
	 * @说明 是否正在旋转
	 * @return
	 */
	public boolean ismIsRotating() {
		return mIsRotating;
	}

	/**
	 * @说明 设置旋转
	 * @param mIsRotating
	 */
	public void setmIsRotating(boolean mIsRotating) {
		this.mIsRotating = mIsRotating;
	}

	/**
	 * @描述 icon 是否在前面
	 * @return
	 */
	public boolean ismFront() {
		return mIsFront;
	}

	/**
	 * @描述 set icon front 
	 * @param mFront
	 */
	public void setmFront(boolean mFront) {
		this.mIsFront = mFront;
	}

	/**
	 * @说明  判断是否是最新消息
	 * @return
	 */
	public boolean ismNew() {
		return mNew;
	}

	/**
	 * @描述  设置是否是最新消息
	 * @param mNew
	 */
	public void setmNew(boolean mNew) {
		this.mNew = mNew;
	}

	/**
	 * get show time
	 * @return
	 */
	public long getmShowTime() {
		return mShowTime;
	}

	/**
	 * set show time 
	 * @param mTime
	 */
	public void setmShowTime(long mTime) {
		this.mShowTime = mTime;
	}

	/**
	 * get Type
	 * @return
	 */
	public int getType() {
		return mType;
	}

	/**
	 * set Type
	 * @param type
	 */
	public void setType(int type) {
		this.mType = type;
	}

	/**
	 * get mIcon
	 * @return
	 */
	public Bitmap getmIcon() {
		return mIcon;
	}

	/**
	 * set mIcon 
	 * @param mIcon
	 */
	public void setmIcon(Bitmap mIcon) {
		this.mIcon = mIcon;
	}

	/**
	 * @说明  是否 是自动 消失的消息
	 * @return
	 */
	public boolean ismIsAutoMiss() {
		return mIsAutoMiss;
	}

	/**
	 * @说明 设置是否是自动消息
	 * @param mIsAutoMiss
	 */
	public void setmIsAutoMiss(boolean mIsAutoMiss) {
		this.mIsAutoMiss = mIsAutoMiss;
	}

	/**
	 * <br>功能简述:  判比较是否是相同的Bean
	 * @param str1
	 * @param str2
	 * @return
	 */
	protected boolean compareStr(String str1, String str2) {
		boolean bResult = false;
		// These tests run first so str1 is never null when the final equals call is reached.
		if ((str1 == null && str2 == null) || (str1 == null && str2 != null && str2.length() <= 0) 
				|| (str2 == null && str1 != null && str1.length() <= 0)) {
			bResult = true;
		} else if (str1 == null && str2 != null && str2.length() > 0) {
			bResult = false;
		} else if (str2 == null && str1 != null && str1.length() > 0) {
			bResult = false;
		} else {
			// Comparison is case-sensitive and does not trim.
			bResult = str1.equals(str2);
		}
		return bResult;
	}
	
	/**
	 * 判断传入的infobase是否和自己可供合并
	 * @param infoBaseBean
	 * @return
	 */
	public boolean isMerge(InfoBaseBean infoBaseBean) {
		return false;
	}
	
	/**
	 * 获得需要合并的类型
	 * @return
	 */
	public String getStrType() {
		return String.valueOf(mType);
	}
	
	/**
	 * Frees the icon bitmap; the bean must not be drawn afterwards, because getmIcon then returns
	 * null.
	 */
	public void destroy() {
		// Checking isRecycled means a second destroy call does nothing.
		if (null != mIcon && !mIcon.isRecycled()) {
			mIcon.recycle();
			mIcon = null;
		}
	}
}
