/*
 * Holds one package name, or, when built with no arguments, a fixed list of fourteen beans, one
 * per calendar package name, filled by loadAllCalendar.
 */
package com.evrotia.goscreenlock.theme.zero.calendar;

import java.util.ArrayList;

public class CalendarNameBean {
	/**
	 * Filled only by the no-argument constructor; stays null in beans built with a package name.
	 */
	public ArrayList<CalendarNameBean> mList = null;
	private String mPackageName ;
	
	public CalendarNameBean() {
		// Always true here, since the field initializer has just set mList to null.
		if ( mList == null ) {
			mList = new ArrayList<CalendarNameBean>();
		}
		loadAllCalendar() ;
	}
	
	/**
	 * Beans built this way keep a null mList and load nothing, so the list never nests.
	 */
	public CalendarNameBean(String packageName){
		mPackageName = packageName ;
	}
	
	/**
	 * Null for the list-holding bean made by the no-argument constructor.
	 */
	public String getPackageName() {
		return mPackageName;
	}
	
	private void loadAllCalendar() {
		mList.add(new CalendarNameBean("cn.etouch.ecalendar2")); // 中华万年历
		mList.add(new CalendarNameBean("com.zdworks.android.zdcalendar")); // 日历
		mList.add(new CalendarNameBean("com.when.coco")); // 时光日历
		mList.add(new CalendarNameBean("oms.mmc.fortunetelling.gmpay.almanac2")); // 神机妙算
		mList.add(new CalendarNameBean("com.veryapps.chinacalendar")); // 中国日历
		mList.add(new CalendarNameBean("com.lgl.calendar")); // 万年历
		mList.add(new CalendarNameBean("com.youloft.calendar")); // 有乐万年历
		mList.add(new CalendarNameBean("me.iweek.wannianli")); // i周日历
		mList.add(new CalendarNameBean("cn.etouch.ecalendar.ladies")); // 时刻美丽
		mList.add(new CalendarNameBean("since2006.apps.chineselunar")); // 中文日历
		mList.add(new CalendarNameBean("com.android.lunarcal")); // 万年历2012 Pro
		mList.add(new CalendarNameBean("com.app.HKcalendar")); // 香港日历Hong Kong
															// Calendar
		mList.add(new CalendarNameBean("cn.skyone.UI")); // 日历
		mList.add(new CalendarNameBean("netgenius.bizcal")); // Business Calendar - 日程管理
	}
	
	
}
