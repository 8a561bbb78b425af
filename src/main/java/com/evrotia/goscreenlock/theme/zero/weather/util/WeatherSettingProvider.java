/*
 * Content provider keeping the weather settings in one row (_id 1) of text columns in a local
 * SQLite table. query ignores its uri, projection and selection, and returns every COLUMNS value.
 * insert works as an upsert that changes only the given columns. update and delete change nothing
 * and return 0. The table is built from COLUMNS when the database is first created, and onUpgrade
 * is empty, so an existing database keeps the columns it was created with.
 */
package com.evrotia.goscreenlock.theme.zero.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 天气设置，只保存一行；锁屏主程序的天气服务也读取这里
 */
public class WeatherSettingProvider extends ContentProvider {

	public static final String AUTHORITY = "com.evrotia.goscreenlock.theme.zero.weathersetting";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/setting");

	/** 列顺序即 WeatherSettingUtil 使用的下标 */
	public static final String[] COLUMNS = { "temperature_scale", // 0 温度单位
			"location_way", // 1 定位方式
			"location_last_time", // 2 最后定位时间
			"city_id", // 3
			"city_name", // 4
			"country_name", // 5
			"state_name", // 6
			"time_zone", // 7
			"is_man_to_auto", // 8 手动转自动
			"tqt_city_code", // 9
			"theme_bg" // 10 背景颜色
	};

	private static final String DB_NAME = "weather_setting.db";
	private static final String TABLE = "setting";
	private static final String ROW_ID = "_id";

	/**
	 * Created in onCreate; the database itself opens on the first query or insert.
	 */
	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new DbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Before the first insert this returns an empty cursor, not null.
		return mHelper.getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null);
	}

	/**
	 * 只改写给出的列，其余列保持不变；第一次时建立该行
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// update returns the number of rows changed; 0 means row 1 does not exist yet.
		if (db.update(TABLE, values, ROW_ID + "=?", new String[] { "1" }) == 0) {
			// Copying keeps the caller's values free of the added _id.
			ContentValues row = new ContentValues(values);
			// Fixing _id to 1 keeps the table at one row; every later insert hits the update
			// branch.
			row.put(ROW_ID, 1);
			db.insert(TABLE, null, row);
		}
		// The same URI is returned whether the row was updated or inserted.
		return CONTENT_URI;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Yields CREATE TABLE setting (_id INTEGER PRIMARY KEY, temperature_scale TEXT, …,
			// theme_bg TEXT), keeping the column order of COLUMNS.
			StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (" + ROW_ID
					+ " INTEGER PRIMARY KEY");
			for (String column : COLUMNS) {
				sql.append(", ").append(column).append(" TEXT");
			}
			db.execSQL(sql.append(")").toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
