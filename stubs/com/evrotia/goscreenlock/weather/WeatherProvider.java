package com.evrotia.goscreenlock.weather;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the host lock-screen app's weather database, which its weather service fills and
 * the theme reads (weather.util.DataBaseHandler) through this provider.
 *
 * content://com.evrotia.goscreenlock.weather/currentweather, table "currentweather", one row per
 * current-weather record the service stored (the newest has the largest buildtime):
 *   _id INTEGER PRIMARY KEY, cityid TEXT, cityname TEXT, weathertype INTEGER (1 unknown,
 *   2 sunny, 3 cloudy, 4 overcast, 5 snowy, 6 fog, 7 rainy, 8 thunderstorm),
 *   currtemp REAL, hightemp REAL, lowtemp REAL (all in degrees Fahrenheit),
 *   buildtime INTEGER (ms since the epoch).
 * Register it in a test with Robolectric.setupContentProvider(WeatherProvider.class, AUTHORITY).
 */
public class WeatherProvider extends ContentProvider {
	public static final String AUTHORITY = "com.evrotia.goscreenlock.weather";
	public static final String TABLE = "currentweather";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mHelper = new SQLiteOpenHelper(getContext(), "weather.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " cityid TEXT, cityname TEXT, weathertype INTEGER, currtemp REAL,"
						+ " hightemp REAL, lowtemp REAL, buildtime INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
		return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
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

}
