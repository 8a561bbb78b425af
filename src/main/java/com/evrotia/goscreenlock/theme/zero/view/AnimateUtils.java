/*
 * Position-over-time curves for animations: each function maps an elapsed currTime within
 * totalTime to a position between startS and endS, or around startS by extra. Most return startS
 * before time zero and endS once time runs out. avccele2 and accele2 instead return endS for
 * negative time, and the extra-based curves return startS outside their span. The basic curves are
 * constant speed, acceleration from rest, deceleration to rest, and an accelerate-then-brake ease.
 * The rest split the time span and chain these, giving each piece its own local clock that starts
 * at zero. totalTime should be large enough that its halves or fifths are nonzero, because those
 * values become divisors.
 */
package com.evrotia.goscreenlock.theme.zero.view;

public class AnimateUtils {

	/**
	 * Accelerates from rest over the first half and brakes to rest over the second, covering half
	 * the distance in each. a = (endS - startS) / halfTime², so a·halfTime²/2 is exactly half the
	 * distance. Example: 0 to 100 over 200 gives halfTime 100 and a 0.01, which yields 12.5 at
	 * t=50, 50 at t=100 and 87.5 at t=150.
	 */
	public static float dropToDrop(float startS, float endS, long totalTime,
			long currTime) {// 下降到下降
		float currS = startS;
		if (currTime >= 0) {
			long halfTime = totalTime >> 1;
			float accele = (endS - startS) / (halfTime * halfTime); // 加速度一半时间内的加速度
			float maxV = accele * halfTime; // 一半时间时的速度(最大速度)
			if (currTime <= totalTime) {
				float ret = 0;
				if (currTime <= totalTime >> 1) {
					ret = currTime * accele * (currTime / 2f);
				} else {
					long t = totalTime >> 1;
					ret += t * accele * t / 2;
					// The second half starts at the peak speed maxV and loses it at the same rate,
					// mirroring the first half.
					ret += ((currTime - t) * maxV - (currTime - t) * accele
							* ((currTime - t) / 2f));
				}
				currS = startS + ret;
			} else { // 已经超过动画时间了
				currS = endS;
			}
		}
		return currS;
	}

	/**
	 * Same curve as dropToDrop for int times; halfTime stays long, so halfTime² is computed in
	 * long arithmetic.
	 */
	public static float dropToDrop2(float startS, float endS, int totalTime,
			int currTime) {// 下降到下降

		float currS = startS;
		if (currTime >= 0) {
			long halfTime = totalTime >> 1;
			float accele = (endS - startS) / (halfTime * halfTime); // 加速度一半时间内的加速度
			float maxV = accele * halfTime; // 一半时间时的速度(最大速度)
			if (currTime <= totalTime) {
				float ret = 0;
				if (currTime <= totalTime >> 1) {
					ret = currTime * accele * (currTime / 2f);
				} else {
					int t = totalTime >> 1;
					ret += t * accele * t / 2;
					ret += ((currTime - t) * maxV - (currTime - t) * accele
							* ((currTime - t) / 2f));
				}
				currS = startS + ret;
			} else { // 已经超过动画时间了
				currS = endS;
			}
		}
		return currS;
	}

	/**
	 * Starts at speed maxV = 2·distance/totalTime and slows evenly to zero at totalTime, so it
	 * covers exactly endS - startS. Example: 0 to 100 over 100 gives a 0.02, a starting speed of
	 * 2, and 75 at t=50.
	 */
	public static float deccele(float startS, float endS, long totalTime,
			long currTime) {// 减速运动
		float currS = startS;
		if (currTime >= 0) {
			float accele = (endS - startS) * 2 / (totalTime * totalTime); // 加速度
			float maxV = accele * totalTime; // 初速度
			if (currTime <= totalTime) {
				currS = startS + currTime * maxV - currTime * accele
						* (currTime / 2f);
			} else {
				currS = endS;
			}
		}
		return currS;
	}

	public static float avccele(float startS, float endS, long totalTime,
			long currTime) { // 匀速
		float currS = startS;
		if (currTime >= 0) {
			float v = (endS - startS) / totalTime; // 速度
			if (currTime <= totalTime) {
				currS = startS + currTime * v;
			} else {
				currS = endS;
			}
		}
		return currS;
	}

	/**
	 * Same straight line as avccele, except that a negative currTime yields endS instead of
	 * startS.
	 */
	public static float avccele2(float startS, float endS, long totalTime,
			long currTime) { // 匀速运动
		float currS = endS;
		if (currTime >= 0) {
			float v = (endS - startS) / totalTime; // 速度
			if (currTime <= totalTime) {
				currS = startS + currTime * v;
			} else {
				currS = endS;
			}
		}
		return currS;
	}

	/**
	 * Moves out by extra while slowing, then returns to startS at constant speed, with each leg
	 * taking half of totalTime; past totalTime it falls back to startS.
	 */
	public static float deavccele(float startS, float extra, long totalTime,
			long currTime) { // 先减速度后匀速运动
		float currS = startS;
		if (currTime <= totalTime >> 1) {
			currS = deccele(startS, startS + extra, totalTime >> 1, currTime);
		} else if (currTime <= totalTime) {
			currS = avccele(startS + extra, startS, totalTime >> 1, currTime
					- (totalTime >> 1));
		}
		return currS;
	}

	public static float cmavccele(float startS, float endS, long totalTime,
			long currTime) {// 复合运动
		float currS = startS; // 加速运动和减速运动的复合体
		if (currTime >= 0) {
			// Splits the time in proportion to startS against startS + endS, so both phases meet
			// at speeds of the same size, 2·(startS + endS)/totalTime apart from rounding.
			// Example: startS 30, endS 70 and totalTime 1000 give t 300 and t2 700, with speed 0.2
			// on both sides.
			int t = (int) (totalTime / (startS + endS) * startS + 0.5f);
			int t2 = (int) totalTime - t;
			if (currTime <= t) {
				// The first phase runs from startS to 0 and the second from 0 to endS, so the
				// curve passes through zero at time t.
				currS = accele(startS, 0f, t, currTime);
			} else if (currTime <= totalTime) {
				currS = deccele(0f, endS, t2, currTime - t);
			} else {
				currS = endS;
			}
		}
		return currS;
	}

	/**
	 * Starts at rest with a = 2·distance/totalTime²; 0 to 100 over 100 gives 25 at t=50.
	 */
	public static float accele(float startS, float endS, long totalTime,
			long currTime) {// 加速运动
		float currS = startS;
		if (currTime >= 0) {
			if (currTime > totalTime) {
				currS = endS;
			} else {
				float accele = (endS - startS) * 2 / (totalTime * totalTime); // 加速度
				currS = startS + currTime * accele * (currTime / 2f);
			}
		}
		return currS;
	}

	/**
	 * Same as accele, but any time outside 0..totalTime yields endS.
	 */
	public static float accele2(float startS, float endS, long totalTime,
			long currTime) {// 加速运动
		float currS = endS;
		if (currTime >= 0 && currTime <= totalTime) {
			float accele = (endS - startS) * 2 / (totalTime * totalTime); // 加速度
			currS = startS + currTime * accele * (currTime / 2f);
		}
		return currS;
	}

	/**
	 * Uses five equal slots: one decelerating swing out to startS + extra, then eased swings to
	 * -extra/2, extra/4, -extra/8 and finally back to startS, each half as wide as the last and on
	 * the other side. With extra 40 the turning points sit at +40, -20, +10, -5 and 0 relative to
	 * startS.
	 */
	public static float shake(float startS, float extra, long totalTime,
			long currTime) {
		float[] dis = new float[5];
		dis[0] = extra;
		dis[1] = -extra / 2;
		dis[2] = extra / 4;
		dis[3] = -extra / 8;
		dis[4] = 0;
		float currS = startS;
		if (currTime >= 0 && currTime <= totalTime) {
			// Integer division can leave a remainder, so times at or beyond 5·thisTotalTime but
			// within totalTime match no branch and return startS.
			long thisTotalTime = totalTime / 5;
			if (currTime < thisTotalTime) {
				currS = deccele(startS, startS + dis[0], thisTotalTime,
						currTime);
			} else if (currTime < 2 * thisTotalTime) {
				currS = dropToDrop(startS + dis[0], startS + dis[1],
						thisTotalTime, currTime - thisTotalTime);
			} else if (currTime < 3 * thisTotalTime) {
				currS = dropToDrop(startS + dis[1], startS + dis[2],
						thisTotalTime, currTime - 2 * thisTotalTime);
			} else if (currTime < 4 * thisTotalTime) {
				currS = dropToDrop(startS + dis[2], startS + dis[3],
						thisTotalTime, currTime - 3 * thisTotalTime);
			} else if (currTime < 5 * thisTotalTime) {
				currS = dropToDrop(startS + dis[3], startS + dis[4],
						thisTotalTime, currTime - 4 * thisTotalTime);
			}
		}
		return currS;
	}

	/**
	 * Same bounce, except that the first swing takes deccTime and the four eased swings share the
	 * remaining time equally.
	 */
	public static float shake(float startS, float extra, long totalTime,
			long currTime, int deccTime) {
		float[] dis = new float[5];
		dis[0] = extra;
		dis[1] = -extra / 2;
		dis[2] = extra / 4;
		dis[3] = -extra / 8;
		dis[4] = 0;
		float currS = startS;
		if (currTime >= 0 && currTime <= totalTime) {
			long thisTotalTime = (totalTime - deccTime) / 4;
			if (currTime < deccTime) {
				thisTotalTime = deccTime;
				currS = deccele(startS, startS + dis[0], thisTotalTime,
						currTime);
			} else if (currTime - deccTime < thisTotalTime) {
				currS = dropToDrop(startS + dis[0], startS + dis[1],
						thisTotalTime, currTime - deccTime);
			} else if (currTime - deccTime < 2 * thisTotalTime) {
				currS = dropToDrop(startS + dis[1], startS + dis[2],
						thisTotalTime, currTime - thisTotalTime - deccTime);
			} else if (currTime - deccTime < 3 * thisTotalTime) {
				currS = dropToDrop(startS + dis[2], startS + dis[3],
						thisTotalTime, currTime - 2 * thisTotalTime - deccTime);
			} else if (currTime - deccTime < 4 * thisTotalTime) {
				currS = dropToDrop(startS + dis[3], startS + dis[4],
						thisTotalTime, currTime - 3 * thisTotalTime - deccTime);
			}
		}
		return currS;
	}

	public static float accedShake(float startS, float endS, long accTime,
			int deccTime, long currTime, long totalTime) { // 加速加震动
		float currS = startS;
		if (currTime >= 0) {
			if (currTime <= accTime) {
				currS = accele(startS, endS, accTime, currTime);
			} else if (currTime > accTime) {
				// The shake amplitude is deccTime·(endS - startS)/(4·accTime), which makes the
				// first swing start at a quarter of the speed reached at the end of acceleration.
				// Example: 0 to 400 with accTime 200 and deccTime 100 gives an amplitude of 50.
				currS = shake(endS, ((endS - startS) / accTime / 2) * deccTime
						/ 2, totalTime - accTime, currTime - accTime, deccTime);
			} else {
				currS = endS;
			}
		}
		return currS;
	}

	/**
	 * Triangle wave: straight lines down to startS - extra in the first quarter, up to startS +
	 * extra over the middle half, and back to startS in the last quarter.
	 */
	public static float accedLikeSin(float startS, float extra, long totalTime,
			long currTime) { // 分段匀速模拟正弦函数的运动
		float currS = startS;
		if (currTime >= 0 && currTime <= totalTime) {
			if (currTime < totalTime >> 2) {
				currS = avccele(startS, startS - extra, totalTime >> 2,
						currTime);
			} else if (currTime < (totalTime >> 2) * 3) {
				currS = avccele(startS - extra, startS + extra, totalTime >> 1,
						currTime - (totalTime >> 2));
			} else {
				currS = avccele(startS + extra, startS, totalTime >> 2,
						currTime - (totalTime >> 2) * 3);
			}
		}
		return currS;
	}

	/**
	 * Rises by extra while slowing to rest at mid-time, then falls back with the mirror
	 * acceleration, so the path is a symmetric arc.
	 */
	public static float avJumpLikeSin(float startS, float extra,
			long totalTime, long currTime) { // 减速跳起再加速返回原位
		float currS = startS;
		if (currTime >= 0 && currTime <= totalTime) {
			if (currTime < totalTime >> 1) {
				currS = deccele(startS, startS + extra, totalTime >> 1,
						currTime);
			} else {
				currS = accele(startS + extra, startS, totalTime >> 1, currTime
						- (totalTime >> 1));
			}
		}
		return currS;
	}
}
