/*
 * Stores two settings in the "config" SharedPreferences file through one process-wide instance:
 * whether the guide was removed, and an unlock count.
 */
package com.evrotia.goscreenlock.theme.zero.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUtils {

    private SharedPreferences mSharedPreferences;

    private Context mContext;

    public static final String HASREMOVEGUIDE = "mHasRemoveGuide";

    public static final String UNLOCKEDCOUNT = "mUnlockedCount";

    private static SettingUtils sInstance;

    // 得到实例
    public static SettingUtils getInstance(Context context) {
        // The first call creates the instance, and later calls return it unchanged, so it keeps
        // the Context passed the first time.
        if (sInstance == null) {
            sInstance = new SettingUtils(context);
        }
        return sInstance;
    }

    private SettingUtils(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("config", Context.MODE_WORLD_READABLE);
    }

    // 是否去掉已经显示的引导
    public boolean getHasRemoveGuide() {
        return mSharedPreferences.getBoolean(HASREMOVEGUIDE, false);
    }

    public void setHasRemoveGuide(boolean hasremove) {
        SharedPreferences.Editor Editor = mSharedPreferences.edit();
        Editor.putBoolean(HASREMOVEGUIDE, hasremove);
        // commit writes synchronously, so the value is on disk once this returns.
        Editor.commit();
    }

    // 获得解锁次数
    public int getUnLockedCount() {
        // Returns 0 until a count has been saved.
        return mSharedPreferences.getInt(UNLOCKEDCOUNT, 0);
    }

    // 设置解锁次数
    public void setUnLockedCount(int unlockcount) {
        SharedPreferences.Editor Editor = mSharedPreferences.edit();
        Editor.putInt(UNLOCKEDCOUNT, unlockcount);
        Editor.commit();
    }

}
