/*
 * Alpha helpers: getColor scales a color's alpha byte by a factor, clamped to 0..original, keeping
 * RGB; getAlphaInt maps 0..1 to 0..255.
 */
package com.evrotia.goscreenlock.theme.zero.view;

public class ColorUtil {
	
	static int getColor(int color, float alpha) {
		int tempAlpha = ((color & 0xff000000) >>> 24);
		int alphaInt = (int) (tempAlpha * alpha);
		alphaInt = Math.min(alphaInt, tempAlpha);
		alphaInt = Math.max(alphaInt, 0);
		return (alphaInt << 24) | (color & 0x00ffffff);
	}
	
	static int getAlphaInt(float alphaF){
		int alphaInt = (int) (255*alphaF);
		if (alphaInt < 255) {
			alphaInt = alphaInt > 0 ? alphaInt : 0;
		} else {
			alphaInt = 255;
		}
		return alphaInt;
	}

}
