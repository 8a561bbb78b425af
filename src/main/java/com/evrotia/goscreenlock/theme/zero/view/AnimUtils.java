/*
 * Returns one easing step for a horizontal offset by closing fator/1.4 of the gap to the target: 0
 * toward 100 with fator 0.7 gives 50.
 */
package com.evrotia.goscreenlock.theme.zero.view;

public class AnimUtils {

	public static int tranXValue(int nextTranX, int maxTranX, int curTranX,
			float fator) {
		if (nextTranX > 0 && maxTranX > nextTranX) {
			nextTranX = maxTranX;
		}
		int tempX = curTranX;
		int disTranX = nextTranX;
		if (Math.abs(disTranX) != Math.abs(curTranX) + 1) {
			tempX = (int) (curTranX + (disTranX - curTranX) / (1.4f / fator));
		}
		return tempX;
	}
}
