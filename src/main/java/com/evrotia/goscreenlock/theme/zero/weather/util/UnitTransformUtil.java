/*
 * Converts float temperatures between Fahrenheit and Celsius.
 */
package com.evrotia.goscreenlock.theme.zero.weather.util;

import java.math.BigDecimal;

/**
 * 温度单位换算
 */
public class UnitTransformUtil {

	/**
	 * 华氏度转摄氏度，保留digits位小数(四舍五入)，如50°F得10.0°C
	 */
	public static float getTempValueInCelsius(float fahrenheit, int digits) {
		float celsius = (fahrenheit - 32) * 5 / 9f;
		// For example, 70°F gives 21.111111, which with digits 1 becomes 21.1.
		return new BigDecimal(Float.toString(celsius)).setScale(digits, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 摄氏度转华氏度
	 */
	public static float getFDegree(float celsius) {
		return celsius * 9 / 5f + 32;
	}
}
