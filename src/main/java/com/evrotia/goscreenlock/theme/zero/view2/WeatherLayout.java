/*
 * Horizontal row built in code showing temperature, unit, weather icon and a two-line city and
 * low-high range, with text sized by mScale and the row hidden until updateWeatherInfos fills it
 * from a Bundle. Each constructor sets mScale before init, because init reads it when sizing text.
 * The type constants are mapped to drawables by getWeatherIcon.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.zero.R;

/**
 * 天气布局：当前温度、单位、天气图标、城市名和最低/最高温度；收到天气数据之前不显示
 */
public class WeatherLayout extends LinearLayout {
	// 天气类型
	public static final int TYPE_UNKNOW = 1;
	public static final int TYPE_SUNNY = 2;
	public static final int TYPE_CLOUDY = 3;
	public static final int TYPE_OVERCAST = 4;
	public static final int TYPE_SNOWY = 5;
	public static final int TYPE_FOG = 6;
	public static final int TYPE_RAINY = 7;
	public static final int TYPE_THUNDERSTORM = 8;

	/**
	 * Multiplier on the dimension-based text sizes; 1 unless passed to the second constructor.
	 */
	private float mScale = 1.0f;
	private TextView mTempText;
	private TextView mDegreeText;
	private ImageView mIcon;
	private TextView mCityText;

	public WeatherLayout(Context context) {
		super(context);
		init(context);
	}

	public WeatherLayout(Context context, float scale) {
		super(context);
		// Must be set before init, which reads it for every text size.
		mScale = scale;
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		Resources res = getResources();
		int textColor = res.getColor(R.color.locker_default_text_color);
		// Degree and city text share this size. Example: a 20 px dimension with scale 1.5 gives 30
		// px.
		float smallSize = res.getDimensionPixelSize(R.dimen.locker_default_weather_city_text_size) * mScale;

		mTempText = new TextView(context);
		mTempText.setId(R.id.locker_default_weather_temp);
		// COMPLEX_UNIT_PX because the dimension is already in pixels; the default sp unit would
		// scale it again.
		mTempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimensionPixelSize(R.dimen.locker_default_weather_temp_text_size) * mScale);
		mTempText.setTextColor(textColor);
		addView(mTempText);

		mDegreeText = new TextView(context);
		mDegreeText.setId(R.id.locker_default_weather_degree);
		mDegreeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
		mDegreeText.setTextColor(textColor);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = res.getDimensionPixelSize(R.dimen.locker_default_weather_temp_degree_gap);
		addView(mDegreeText, params);

		mIcon = new ImageView(context);
		mIcon.setId(R.id.locker_default_weather_icon);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = res.getDimensionPixelSize(R.dimen.locker_default_weather_degree_weather_gap);
		// Margins come from dimensions without mScale, so only text sizes scale.
		params.topMargin = res.getDimensionPixelSize(R.dimen.locker_default_weather_icon_margin_top);
		addView(mIcon, params);

		mCityText = new TextView(context);
		mCityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
		mCityText.setTextColor(textColor);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = res.getDimensionPixelSize(R.dimen.locker_default_weather_city_gap);
		addView(mCityText, params);

		// Hidden until the first updateWeatherInfos call.
		setVisibility(View.GONE);
	}

	public void setTypeface(Typeface typeface) {
		mTempText.setTypeface(typeface);
		mDegreeText.setTypeface(typeface);
		mCityText.setTypeface(typeface);
	}

	/**
	 * bundle: cityname, type, curr, high, low, unit
	 */
	public void updateWeatherInfos(Bundle bundle) {
		// Reads cityname, type, curr, high, low and unit; missing string keys give null and
		// missing numbers 0.
		String unit = bundle.getString("unit");
		// Math.round rounds half up: 21.5 shows 22 and -0.5 shows 0.
		mTempText.setText(String.valueOf(Math.round(bundle.getFloat("curr"))));
		mDegreeText.setText(unit);
		mIcon.setImageResource(getWeatherIcon(bundle.getInt("type")));
		// Example: low 18.4, high 25.6 and unit C give the city name, then 18~26C on the next
		// line.
		mCityText.setText(bundle.getString("cityname") + "\n" + Math.round(bundle.getFloat("low"))
				+ "~" + Math.round(bundle.getFloat("high")) + unit);
		setVisibility(View.VISIBLE);
	}

	private int getWeatherIcon(int type) {
		switch (type) {
		case TYPE_UNKNOW:
			return R.drawable.notifier_weather_unknow;
		case TYPE_SUNNY:
			return R.drawable.notifier_weather_sunny;
		case TYPE_CLOUDY:
			return R.drawable.notifier_weather_cloudy;
		case TYPE_OVERCAST:
			return R.drawable.notifier_weather_overcast;
		case TYPE_SNOWY:
			return R.drawable.notifier_weather_snowy;
		case TYPE_FOG:
			return R.drawable.notifier_weather_fog;
		case TYPE_RAINY:
			return R.drawable.notifier_weather_rainy;
		case TYPE_THUNDERSTORM:
			return R.drawable.notifier_weather_thunderstorm;
		// Any type outside 1 to 8, including a missing type read as 0, gets notifier_weather_na.
		default:
			return R.drawable.notifier_weather_na;
		}
	}
}
