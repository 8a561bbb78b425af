package com.evrotia.goscreenlock.theme.zero.notifier.bean;

import java.util.List;

public class ScheduleInfo extends InfoBaseBean {
	/**
	 * @项目 标题
	 */
	private String			mTitle;
	/**
	 * @说明  位置信息
	 */
	private String 			mPlace;
	/**
	 * 日程ID 
	 */
	private long 			mEventId;
	/**
	 * 是否设有闹钟 
	 */
	private boolean			mHasAlarm;
	/**
	 * @说明 提醒 时间
	 */
	private long 			mRemindersTime;
	/**
	 * @说明 一个日程多个。提醒时间 
	 */
	private List<Long>		mRemindersTimeList;
	/**
	 * @说明  开始 时间
	 */
	private long 			mEventBegin;
	/**
	 * @说明 结束时间 
	 */
	private long 			mEventEnd;
	
	private String			mEventBeginStr;
	
	private String			mEventEndStr;
	
	
	/**
	 * @return the mEventBeginStr
	 */
	public String getmEventBeginStr() {
		return mEventBeginStr;
	}
	/**
	 * @param mEventBeginStr the mEventBeginStr to set
	 */
	public void setmEventBeginStr(String mEventBeginStr) {
		this.mEventBeginStr = mEventBeginStr;
	}
	/**
	 * @return the mEventEndStr
	 */
	public String getmEventEndStr() {
		return mEventEndStr;
	}
	/**
	 * @param mEventEndStr the mEventEndStr to set
	 */
	public void setmEventEndStr(String mEventEndStr) {
		this.mEventEndStr = mEventEndStr;
	}
	/**
	 * @return the mRemindersTimeList
	 */
	public List<Long> getmRemindersTimeList() {
		return mRemindersTimeList;
	}
	/**
	 * @param mRemindersTimeList the mRemindersTimeList to set
	 */
	public void setmRemindersTimeList(List<Long> mRemindersTimeList) {
		this.mRemindersTimeList = mRemindersTimeList;
	}
	/**
	 * get Reminders time
	 * @return
	 */
	public long getmRemindersTime() {
		return mRemindersTime;
	}
	/**
	 * set Reminders time
	 * @param mRemindersTime
	 */
	public void setmRemindersTime(long mRemindersTime) {
		this.mRemindersTime = mRemindersTime;
	}
	/**
	 * get EventId
	 * @return
	 */
	public long getmEventId() {
		return mEventId;
	}
	/**
	 * set EventId
	 * @param mEventId
	 */
	public void setmEventId(long mEventId) {
		this.mEventId = mEventId;
	}
	/**
	 * @return the mHasAlarm
	 */
	public boolean ismHasAlarm() {
		return mHasAlarm;
	}
	/**
	 * @param mHasAlarm the mHasAlarm to set
	 */
	public void setmHasAlarm(boolean mHasAlarm) {
		this.mHasAlarm = mHasAlarm;
	}
	/**
	 * get Place
	 * @return
	 */
	public String getmPlace() {
		return mPlace;
	}
	/**
	 * set Place
	 * @param mPlace
	 */
	public void setmPlace(String mPlace) {
		this.mPlace = mPlace;
	}
	/**
	 * get EventBegin
	 * @return
	 */
	public long getmEventBegin() {
		return mEventBegin;
	}
	/**
	 * set EventBegin
	 * @param mEventBegin
	 */
	public void setmEventBegin(long mEventBegin) {
		this.mEventBegin = mEventBegin;
	}
	/**
	 * get EventEnd
	 * @return
	 */
	public long getmEventEnd() {
		return mEventEnd;
	}
	/**
	 * @param mEventEnd the mEventEnd to set
	 */
	public void setmEventEnd(long mEventEnd) {
		this.mEventEnd = mEventEnd;
	}
	/**
	 * @说明 获取标题
	 * @return
	 */
	public String getmTitle() {
		return mTitle;
	}
	/**
	 * @说明  设置标题
	 * @param mTitle
	 */
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	/**
	 * Two schedule beans match when title and place agree with null treated as empty, and the
	 * begin and end times are exactly equal.
	 */
	@Override
	public boolean compare(InfoBaseBean baseBean) {
		boolean bResult = false;
		if (baseBean != null && baseBean instanceof ScheduleInfo) {
			ScheduleInfo scheduleInfo = (ScheduleInfo) baseBean;
			// The event id, alarm flag and reminder times are not part of the comparison, so the
			// same event with changed reminders still matches.
			if (compareStr(mTitle, scheduleInfo.getmTitle())
					&& compareStr(mPlace, scheduleInfo.getmPlace())
					&& mEventBegin == scheduleInfo.getmEventBegin()
					&& mEventEnd == scheduleInfo.getmEventEnd()) {
				bResult = true;
			}
		}
		return bResult;
	}
	
}
