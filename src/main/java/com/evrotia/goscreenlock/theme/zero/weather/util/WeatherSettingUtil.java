/*
 * Reads and writes weather settings kept behind WeatherSettingProvider, using the Context's
 * ContentResolver, with each setting in its own column chosen by a fixed index into
 * WeatherSettingProvider.COLUMNS. Each getter queries the whole URI, reads one column from the
 * first row, converts it, and closes the cursor in a finally block. Each setter puts only its own
 * column or columns into a ContentValues and hands it to insert. Numbers travel as decimal
 * strings, so the numeric getters parse what the setters wrote. Getters catch any exception and
 * fall back to a default chosen per method.
 */
package com.evrotia.goscreenlock.theme.zero.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class WeatherSettingUtil {

	
	/**
	 * 获取温度单位
	 * @param aContext
	 */
	public static int getTemperateScale(Context aContext) {
	    
        // The query passes no projection or selection, so every column of the provider's result
        // comes back, and only the first row is read.
        Cursor cursor = aContext.getContentResolver().query(WeatherSettingProvider.CONTENT_URI, null, null, null, null);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                String lScale = cursor.getString(cursor.getColumnIndex(WeatherSettingProvider.COLUMNS[0]));
                // The stored text is what setTemperateScale wrote, so "1" parses to 1; a missing
                // or non-numeric value throws, and the catch below absorbs it.
                return Integer.parseInt(lScale);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
	    
	    
		// Reached when the cursor is null or any step above threw, so 0 is the fallback scale.
		return 0;
	}

	/**
	 * 设置温度单位
	 * @param aContext
	 */
    public static void setTemperateScale(Context aContext, int anScale) {
        
        ContentValues lContentValues = new ContentValues();
        // Concatenating with "" stores the int as text, so 1 becomes "1", matching the parse in
        // the getter.
        lContentValues.put(WeatherSettingProvider.COLUMNS[0], "" + anScale);
        // Only this one column is sent; how it combines with the other stored columns is decided
        // by the provider's insert.
        aContext.getContentResolver().insert(WeatherSettingProvider.CONTENT_URI, lContentValues);
    }
	
    /**
     * 获取定位的方式
     * @param aContext
     */
    public static int getLocationWay(Context aContext) {
        // 1 is returned when there is no cursor, no first row, or the stored text cannot be
        // parsed.
        int lnLocationWay = 1;
        Cursor cursor = aContext.getContentResolver().query(WeatherSettingProvider.CONTENT_URI, null, null, null, null);
        try {
            // Checking moveToFirst sends an empty result straight to the default without reading
            // any column.
            if (cursor != null && cursor.moveToFirst()) {
                String lLocalWay = cursor.getString(cursor.getColumnIndex(WeatherSettingProvider.COLUMNS[1]));
                lnLocationWay = Integer.parseInt(lLocalWay);
            } 
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lnLocationWay;
    }

    /**
     * 设置定位的方式
     * @param aContext
     */
    public static void setLocationWay(Context aContext, int anLocationWay) {
        
        ContentValues lContentValues = new ContentValues();
        lContentValues.put(WeatherSettingProvider.COLUMNS[1], "" + anLocationWay);
        aContext.getContentResolver().insert(WeatherSettingProvider.CONTENT_URI, lContentValues);
    }
    
    /**
     * 获取定位最后时间
     * @param aContext
     */
    public static long getLocationLastTime(Context aContext) {
        // 1 is returned whenever the query, the read or Long.parseLong fails.
        long lnLocationLastTime = 1;
        Cursor cursor = aContext.getContentResolver().query(WeatherSettingProvider.CONTENT_URI, null, null, null, null);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                String lLocalLastTime = cursor.getString(cursor.getColumnIndex(WeatherSettingProvider.COLUMNS[2]));
                // Parsed as a long, so values beyond the int range survive the round trip with
                // setLocationLastTime.
                lnLocationLastTime = Long.parseLong(lLocalLastTime);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lnLocationLastTime;
    }

    /**
     * 设置定位最后时间
     * @param aContext
     */
    public static void setLocationLastTime(Context aContext, long anLocationLastTime) {
        
        ContentValues lContentValues = new ContentValues();
        // Stored as decimal text; the getter turns it back into a number with Long.parseLong.
        lContentValues.put(WeatherSettingProvider.COLUMNS[2], "" + anLocationLastTime);
        aContext.getContentResolver().insert(WeatherSettingProvider.CONTENT_URI, lContentValues);
    }
    
    /**
     * 获取选择的城市，没有城市id时返回null
     * @param aContext
     */
    public static CityBean getCity(Context aContext) {
        
        // Created before the query, so the id check below decides the result whether or not the
        // read succeeded.
        CityBean lCityBean = new CityBean();
        
        Cursor cursor = aContext.getContentResolver().query(WeatherSettingProvider.CONTENT_URI, null, null, null, null);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                // Columns 3 to 7 hold the id, name, country, state and time zone, in the same
                // order that setCity writes them.
                lCityBean.setCityId(cursor.getString(cursor.getColumnIndex(WeatherSettingProvider.COLUMNS[3])));
                lCityBean.setCityName(cursor.getString(cursor.getColumnIndex(WeatherSettingProvider.COLUMNS[4])));
                lCityBean.setCountryName(cursor.getString(cursor.getColumnIndex(WeatherSettingProvider.COLUMNS[5])));
                lCityBean.setStateName(cursor.getString(cursor.getColumnIndex(WeatherSettingProvider.COLUMNS[6])));
                lCityBean.setTimeZone(cursor.getString(cursor.getColumnIndex(WeatherSettingProvider.COLUMNS[7])));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        // A null id counts as no selected city, and so does a blank one: "  " trims to length 0,
        // so the method returns null.
        if (lCityBean.getCityId() == null || lCityBean.getCityId().trim().length() <= 0) {
            lCityBean = null;
        }
        
        return lCityBean;
    }

    /**
     * aCityBean must not be null, because its getters are called directly. All five city columns
     * go in one insert, mirroring the read order in getCity.
     */
    public static void setCity(Context aContext, CityBean aCityBean) {
        
        ContentValues lContentValues = new ContentValues();
        lContentValues.put(WeatherSettingProvider.COLUMNS[3], aCityBean.getCityId());
        lContentValues.put(WeatherSettingProvider.COLUMNS[4], aCityBean.getCityName());
        lContentValues.put(WeatherSettingProvider.COLUMNS[5], aCityBean.getCountryName());
        lContentValues.put(WeatherSettingProvider.COLUMNS[6], aCityBean.getStateName());
        lContentValues.put(WeatherSettingProvider.COLUMNS[7], aCityBean.getTimeZone());
        
        
        aContext.getContentResolver().insert(WeatherSettingProvider.CONTENT_URI, lContentValues);
    }

    /**
     * 设置是否选择自动
     * @param aContext
     * @param anIsAuto
     */
    public static void setIsManToAuto(Context aContext, int anIsAuto) {
        
        ContentValues lContentValues = new ContentValues();
        // Stored as text like the other int settings, so 0 becomes "0" and getIsManToAuto parses
        // it back to 0.
        lContentValues.put(WeatherSettingProvider.COLUMNS[8], "" + anIsAuto);
        aContext.getContentResolver().insert(WeatherSettingProvider.CONTENT_URI, lContentValues);
    }
    
    
    
    /**
     * 获取是否自动
     * @param aContext
     */
    public static int getIsManToAuto(Context aContext) {

        // 1 is returned when nothing can be read or parsed.
        int lnIsAuto = 1;
        Cursor cursor = aContext.getContentResolver().query(WeatherSettingProvider.CONTENT_URI, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String lIsAuto = cursor.getString(cursor.getColumnIndex(WeatherSettingProvider.COLUMNS[8]));
                lnIsAuto = Integer.parseInt(lIsAuto);
            } 
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lnIsAuto;
    }
    
    
    /**
     * 重置城市
     * @param aContext
     */
    public static void resetCity(Context aContext) {
        
        ContentValues lContentValues = new ContentValues();
        // A blank id and name make getCity return null afterwards, provided the provider keeps
        // these values. The country, state and time zone columns are left untouched.
        lContentValues.put(WeatherSettingProvider.COLUMNS[3], "");
        lContentValues.put(WeatherSettingProvider.COLUMNS[4], "");
     
        aContext.getContentResolver().insert(WeatherSettingProvider.CONTENT_URI, lContentValues);
    }
    
    /**
     * 设置tqt城市code
     * @param aContext
     */
    public static void setTqtCitycode(Context aContext, String astrCiycode) {
        
        ContentValues lContentValues = new ContentValues();
        lContentValues.put(WeatherSettingProvider.COLUMNS[9], astrCiycode);
        aContext.getContentResolver().insert(WeatherSettingProvider.CONTENT_URI, lContentValues);
    }

    /**
     * 获取tqt城市code
     * @param aContext
     */
    public static String getTqtCitycode(Context aContext) {
        
        // Stays null when there is no cursor, no row, or the read throws.
        String lLocalWay = null;
        
        Cursor cursor = aContext.getContentResolver().query(WeatherSettingProvider.CONTENT_URI, null, null, null, null);
        try {
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    // Returning from inside try still runs the finally block, so the cursor is
                    // closed on this path as well.
                    return lLocalWay;
                }
                // The value is returned as a raw string with no conversion, so no parse failure
                // can occur here.
                lLocalWay = cursor.getString(cursor.getColumnIndex(WeatherSettingProvider.COLUMNS[9]));
                
            }
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lLocalWay;
    }    
    
    /**
     * 设置主题包背景
     * @param aContext
     */
    public static void setZipThemeBg(Context aContext, String astrColor) {
        
        ContentValues lContentValues = new ContentValues();
        // The argument is stored exactly as given, with no format check, and getZipThemeBg returns
        // the same string.
        lContentValues.put(WeatherSettingProvider.COLUMNS[10], astrColor);
        aContext.getContentResolver().insert(WeatherSettingProvider.CONTENT_URI, lContentValues);
    }

    /**
     * 获取主题包背景
     * @param aContext
     */
    public static String getZipThemeBg(Context aContext) {
        
        // Stays null when there is no cursor, no row, or the read throws.
        String strColor = null;
        
        Cursor cursor = aContext.getContentResolver().query(WeatherSettingProvider.CONTENT_URI, null, null, null, null);
        try {
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    // As in getTqtCitycode, the finally block still closes the cursor on this
                    // early return.
                    return strColor;
                }
                strColor = cursor.getString(cursor.getColumnIndex(WeatherSettingProvider.COLUMNS[10]));
                
            }
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Unlike the numeric getters, there is no non-null default, so callers must handle a null
        // result.
        return strColor;
    }               
}
