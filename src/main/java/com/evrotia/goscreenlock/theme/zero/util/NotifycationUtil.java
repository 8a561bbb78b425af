/*
 * Turns a notification Bundle into a typed notification bean and broadcasts open, remove and
 * remove-all events for notifications. createInfoBean reads the integer under INFO_TYPE_KEY and
 * picks the bean class, then copies the other keyed values into it. It also gives the bean an icon
 * from the shared BitmapManager: a bundled drawable, the posting app's icon, or an image file. The
 * key constants are the contract between whatever code fills the Bundle and this reader, so a key
 * renamed on one side only reads back as null or 0. The send methods carry only the action and,
 * when needed, the long id.
 */
package com.evrotia.goscreenlock.theme.zero.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.zero.R;
import com.evrotia.goscreenlock.theme.zero.notifier.InfoTypes;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.AppInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.BigMessageInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.InfoBaseBean;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.PhoneInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.ScheduleInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.bean.SmsInfo;
import com.evrotia.goscreenlock.theme.zero.notifier.tool.BitmapManager;

import java.util.ArrayList;

/**
 * 通知接收器公用类
 */
public class NotifycationUtil {

    /**
     * Action broadcast by sendOpened, with the notification id as a long extra under INFO_ID_KEY.
     */
    public static final String NOTIFYCATION_OPENED = "com.evrotia.goscreenlock.notifycation.NOTIFYCATION_OPENED";

    /**
     * Action broadcast by sendRemove, also carrying the id under INFO_ID_KEY.
     */
    public static final String NOTIFYCATION_REMOVE = "com.evrotia.goscreenlock.notifycation.NOTIFYCATION_REMOVE";

    /**
     * Action broadcast by sendRemoveALL, which carries no extras.
     */
    public static final String NOTIFYCATION_REMOVE_ALL = "com.evrotia.goscreenlock.notifycation.NOTIFYCATION_REMOVE_ALL";

    public static final String GUIDE_ACTION = "com.evrotia.goscreenlock.notifier.for_select_apps";

    // notipad 内容
    public static final String INFO_TYPE_KEY = "DRAG_TYPE_KEY";

    /**
     * Serves as a Bundle key in createInfoBean and as the intent extra key in the broadcasts, so
     * receivers read the id with this same name.
     */
    public static final String INFO_ID_KEY = "INFO_ID_KEY";

    public static final String PKG_KEY = "PKG_KEY";

    public static final String CONTENT_KEY = "CONTENT_KEY";

    public static final String TITLE_KEY = "TITLE_KEY";

    public static final String COUNT_KEY = "COUNT_KEY";

    public static final String INFO_DATA2 = "INFO_DATA2";

    public static final String INFO_NUMBER = "INFO_NUMBER";

    public static final String INFO_MID_KEY = "INFO_MID_KEY";

    /**
     * Copied as an int into phone and SMS beans only.
     */
    public static final String INFO_DISPLAYTYPE = "INFO_DISPLAYTYPE";

    public static final String BIGMESSAGETYPE_KEY = "INFO_BIGMESSAGETYPE_KEY";

    public static final String INFO_BUNDLE_KEY = "INFO_BUNDLE_KEY";

    public static final String INFO_OPERATE_KEY = "INFO_OPERATE_KEY";

    public static final long TIME_GAP = 10000000;

    public static final String LABEL_KEY = "LABEL_KEY";

    // 日历地点
    public static final String INFO_PLACE = "INFO_PLACE";

    // 日历事件开始时间
    public static final String INFO_SCHEDULE_EVENTBEGIN = "INFO_SCHEDULE_EVENTBEGIN";

    // 日历事件结束时间
    public static final String INFO_SCHEDULE_EVENTEND = "INFO_SCHEDULE_EVENTEND";

    // 该日历是否设置了提醒
    public static final String INFO_SCHEDULE_HASALARM = "INFO_SCHEDULE_HASALARM";

    // 日历事件提醒时间
    public static final String INFO_SCHEDULE_REMINDERSTIME = "INFO_SCHEDULE_REMINDERSTIME";

    // 日历事件提醒时间
    public static final String INFO_SCHEDULE_REMINDERSTIMELIST = "INFO_SCHEDULE_REMINDERSTIMELIST";

    // 日历事件id
    public static final String INFO_SCHEDULE_EVENTID = "INFO_SCHEDULE_EVENTID";

    // 日历开始时间
    public static final String INFO_SCHEDULE_EVENTBEGINSTR = "INFO_SCHEDULE_EVENTBEGINSTR";

    // 日历结束时间
    public static final String INFO_SCHEDULE_EVENTENDSTR = "INFO_SCHEDULE_EVENTENDSTR";

    public static final String NOTIFYCATION_MONITOR = "notifycation_monitor";

    public static final String INFO_ICON_PATH = "info_icon_path";

    /**
     * Holds the PendingIntent stored on app-type beans.
     */
    public static final String PENNDING_KEY = "PENNDING_KEY";

    /**
     * Returns null for any type value that no case handles, so callers must check for null. The
     * Bundle itself must not be null. Missing keys do not fail: Bundle returns null for strings, 0
     * for ints and longs, and false for booleans. Each branch sets the id and type on the bean
     * first, then copies the type-specific fields and an icon.
     */
    public static InfoBaseBean createInfoBean(Bundle temp, Context mContext) {
        InfoBaseBean bean = null;
        // A Bundle with no type entry reads as 0 here.
        int type = temp.getInt(NotifycationUtil.INFO_TYPE_KEY);
        temp.getInt(NotifycationUtil.INFO_OPERATE_KEY);
        switch (type) {
            case InfoTypes.PHONE_TYPE:
                PhoneInfo phoneinfo = new PhoneInfo();
                bean = phoneinfo;
                // A missing id becomes 0, and that 0 is the value the broadcasts would later
                // carry.
                bean.setId(temp.getLong(INFO_ID_KEY));
                bean.setType(InfoTypes.PHONE_TYPE);
                phoneinfo.setmName(temp.getString(TITLE_KEY));
                phoneinfo.setmData2(temp.getString(INFO_DATA2));
                phoneinfo.setmNumber(temp.getString(INFO_NUMBER));
                phoneinfo.setmDisplayType(temp.getInt(INFO_DISPLAYTYPE));
                phoneinfo.setmCount(temp.getInt(COUNT_KEY));
                // The phone icon is a fixed drawable, fetched through the shared BitmapManager.
                phoneinfo.setmIcon(BitmapManager.getInstance().getBitmapByResid(mContext.getResources(),
                        R.drawable.notifier_icon_phone));
                break;
            case InfoTypes.SMS_TYPE:
                SmsInfo smsinfo = new SmsInfo();
                bean = smsinfo;
                bean.setId(temp.getLong(INFO_ID_KEY));
                bean.setType(InfoTypes.SMS_TYPE);
                smsinfo.setmName(temp.getString(TITLE_KEY));
                smsinfo.setmContent(temp.getString(CONTENT_KEY));
                smsinfo.setmData2(temp.getString(INFO_DATA2));
                smsinfo.setmNumber(temp.getString(INFO_NUMBER));
                smsinfo.setmDisplayType(temp.getInt(INFO_DISPLAYTYPE));
                smsinfo.setmCount(temp.getInt(COUNT_KEY));
                smsinfo.setmIcon(BitmapManager.getInstance().getBitmapByResid(mContext.getResources(),
                        R.drawable.notifier_icon_sms));
                break;
            case InfoTypes.SCHEDULE_TYPE:
                ScheduleInfo mScheduleInfo = new ScheduleInfo();
                bean = mScheduleInfo;
                bean.setId(temp.getLong(INFO_ID_KEY));
                bean.setType(InfoTypes.SCHEDULE_TYPE);
                mScheduleInfo.setmTitle(temp.getString(TITLE_KEY));
                mScheduleInfo.setmPlace(temp.getString(INFO_PLACE));
                mScheduleInfo.setmEventBegin(temp.getLong(INFO_SCHEDULE_EVENTBEGIN));
                mScheduleInfo.setmEventEnd(temp.getLong(INFO_SCHEDULE_EVENTEND));
				mScheduleInfo.setmRemindersTime(temp.getLong(INFO_SCHEDULE_REMINDERSTIME));
                mScheduleInfo.setmHasAlarm(temp.getBoolean(INFO_SCHEDULE_HASALARM));
                mScheduleInfo.setmEventId(temp.getLong(INFO_SCHEDULE_EVENTID));
                // The cast is unchecked: a missing key gives null, and a stored value that is not
                // an ArrayList throws ClassCastException.
                mScheduleInfo.setmRemindersTimeList((ArrayList<Long>) temp
                        .getSerializable(INFO_SCHEDULE_REMINDERSTIMELIST));
                mScheduleInfo.setmEventBeginStr(temp.getString(INFO_SCHEDULE_EVENTBEGINSTR));
                mScheduleInfo.setmEventEndStr(temp.getString(INFO_SCHEDULE_EVENTENDSTR));
                mScheduleInfo.setmIcon(BitmapManager.getInstance().getBitmapByResid(mContext.getResources(),
                        R.drawable.notifier_icon_schedule));
                break;
            case InfoTypes.APP_TYPE:
                AppInfo appInfo = new AppInfo();
                bean = appInfo;
				bean.setId(temp.getLong(INFO_ID_KEY));
				// This is null if the sender stored no PendingIntent, and the null is passed on to
				// setmIntent unchanged.
				PendingIntent intent = temp.getParcelable(PENNDING_KEY);
                appInfo.setType(InfoTypes.APP_TYPE);
                Bitmap icon = null;
				// A null package, the lock screen's own package or the guide package skips the app
				// icon lookup and uses the SMS drawable.
				String pkg = temp.getString(PKG_KEY);
                // 锁屏自身及引导包使用默认图标
                if (pkg == null || pkg.equals("com.evrotia.goscreenlock")
                        || pkg.equals("com.android.locker.guide.0815")) {
                    icon = BitmapManager.getInstance().getBitmapByResid(mContext.getResources(),
                            R.drawable.notifier_icon_sms);
                } else {
					icon = BitmapManager.getInstance().getBitmapFromApp(mContext, temp.getString(PKG_KEY));
                }
                // Covers the case where getBitmapFromApp returns null, so the bean always gets an
                // icon.
                if (icon == null) {
                    icon = BitmapManager.getInstance().getBitmapByResid(mContext.getResources(),
                            R.drawable.notifier_icon_sms);
                }
                appInfo.setmIcon(icon);
                appInfo.setmTitle(temp.getString(TITLE_KEY));
                appInfo.setmContent(temp.getString(CONTENT_KEY));
                // Reads the same PKG_KEY value that was checked above, so a null package is stored
                // as null.
                appInfo.setmPackageName(temp.getString(PKG_KEY));
                appInfo.setLabel(temp.getString(LABEL_KEY));
                appInfo.setmIntent(intent);
                break;
            // Both message-center types share one bean class and differ only in the type and
            // BigMessageType set below.
            case InfoTypes.MESSAGE_CENTER_TYPE_BASE:
            case InfoTypes.MESSAGE_CENTER_TYPE_IMAGE: {
                BigMessageInfo bi = new BigMessageInfo();
                bean = bi;
                bean.setId(temp.getLong(INFO_ID_KEY));
				// The icon comes from a file path rather than a resource, and whatever
				// getBitmapByFilePath returns, possibly null, is stored as is.
				bi.setmIcon(BitmapManager.getInstance().getBitmapByFilePath(temp.getString(INFO_ICON_PATH)));
                bi.setmTitle(temp.getString(TITLE_KEY));
                bi.setmContentInfo(temp.getString(CONTENT_KEY));
                bi.setmId(temp.getString(INFO_MID_KEY));
                // Only these two type values reach this block, so exactly one branch runs.
                if (type == InfoTypes.MESSAGE_CENTER_TYPE_BASE) {
                    bi.setmBigMessageType(BigMessageInfo.BigMessageType.Base);
                    bean.setType(InfoTypes.MESSAGE_CENTER_TYPE_BASE);

                } else if (type == InfoTypes.MESSAGE_CENTER_TYPE_IMAGE) {
                    bi.setmBigMessageType(BigMessageInfo.BigMessageType.Image);
                    bean.setType(InfoTypes.MESSAGE_CENTER_TYPE_IMAGE);
                }

                break;
            }
            default:
                bean = null;
                break;
        }
        return bean;
    }

    /**
     * Tells receivers that the notification with this id was opened; delivery depends on who
     * registers for the action.
     */
    public static void sendOpened(Context context, long id) {
        Intent intent = new Intent(NOTIFYCATION_OPENED);
        intent.putExtra(INFO_ID_KEY, id);
        context.sendBroadcast(intent);
    }

    /**
     * Asks receivers to drop the single notification with this id.
     */
    public static void sendRemove(Context context, long id) {
        Intent intnet = new Intent(NOTIFYCATION_REMOVE);
        intnet.putExtra(INFO_ID_KEY, id);
        context.sendBroadcast(intnet);
    }

    /**
     * Asks receivers to clear every notification; no id is sent.
     */
    public static void sendRemoveALL(Context context) {
        Intent intnet = new Intent(NOTIFYCATION_REMOVE_ALL);
        context.sendBroadcast(intnet);
    }

}
