/*
 * Groups shared enums and callback interfaces for the lock views, and holds no behavior of its
 * own. The trailing comment on each enum constant gives its meaning. Implementers of these
 * interfaces receive touch, hit, animation-end, charging-change and dialog events from the views
 * that use them.
 */
package com.evrotia.goscreenlock.theme.zero.view;

public class UseLockInterfase {

	public static enum DiffKinds {
		mOthers, // 其他情况
		mBigCenter, // 大的开屏特效
		mJumps, // 镂空猴子跳的开屏特效
		mLights, // 灯泡亮灭的开屏特效
		mChargingJumps, // 充电镂空猴子跳的开屏特效
		mChargingCenter, // 充电特效
	}

	public static enum CmKinds {
		mWord, // 字
		mBottom, // 底端
		mMask // 蒙板
	}

	public static enum Derection {
		mStatic, // 静止
		mTop, // 上
		mLeft, // 左
		mRight, // 右
		mBottom, // 下
		mCharging, // 正在充电
		mChargingHitWater, // 冲完电开始变换动作
	}

	// 充电闪光后的切换接口
	public interface IChargingStateChange {
		void goChargingChange(boolean needVibrator);
	}

	public interface ITouchCallBack {
		void touchAction(boolean cmd);
	}

	public interface AdsorptionListener {
		void eat(float mDistancCMx, float mDistancCMy);

		void spit();
	}

	// 点击动画结束需返回接口
	public interface CMUIListener {
		void animationOver();

		void animationMaskOver();
	}

	public interface HitListener {
		/**
		 * The direction passed here is one of the Derection constants listed above.
		 */
		void hit(Derection derection);// 触发

		float getCenterX();// 得出输入点的X

		float getCenterY();// 得出输入点的Y

		void cmFinish();
	}
	
	public interface CmDialogListener {

		/**
		 * These integer codes are the values passed to show to pick a dialog kind.
		 */
		public static final int TYPE_CM = 0;
		// 360
		public static final int TYPE_360 = 1;
		// 果酱
		public static final int TYPE_GJ = 2;
		// 天气通
		public static final int TYPE_TIANQITONG = 3;
		
		public void show(int type);
	}
}
