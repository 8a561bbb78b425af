/*
 * Moves a light and eases its colors each frame. The colors approach a target material, and the
 * position either snaps to a shared attractor or is pulled toward it by a gravity-like force with
 * damping. The attractor, bounds and tuning values are static, so they are shared by every
 * instance. A new light starts at the attractor with a random mass, and each animate call advances
 * one step.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

import android.graphics.Color;

class AnimateLight extends Light {

	static boolean sDebugAttractor = true;

	static float sZOffset = 100f;

	static float sAttractorX;
	static float sAttractorY;
	static float sAttractorZ;
	static float sGravity = 1200f;
	static float sDampening = 0.95f;
	static float sMinLimit = 10f;
	static float sMaxLimit = Float.MAX_VALUE;
	static float sMinDistance = 20f; // ^2
	static float sMaxDistance = 20f * 20f; // ^2

	static float sBoundsHalfWidth;
	static float sBoundsHalfHeight;

	static float sStepX;
	static float sStepY;
	static float sStepZ;
	static float sStepR;

	static float sSpeed = 0.001288f;

	float mDstAmbientR;
	float mDstAmbientG;
	float mDstAmbientB;
	float mDstDiffuseR;
	float mDstDiffuseG;
	float mDstDiffuseB;

	boolean mAutoPilot = false;

	float mVelocityX;
	float mVelocityY;
	float mVelocityZ;
	float mStepX;
	float mStepY;
	float mStepZ;
	float mMass;

	/**
	 * Mass is random in [0.5, 1.0), so lights under the same pull move at different rates.
	 */
	public AnimateLight(int meshAmbient, int meshDiffuse, int ambient, int diffuse) {
		super(meshAmbient, meshDiffuse, ambient, diffuse);
		setDstMaterial(meshAmbient, meshDiffuse, ambient, diffuse);
		mStepX = (float) (Math.random() * 0.8 + 0.2);
		mStepY = (float) (Math.random() * 0.8 + 0.2);
		mStepZ = (float) (Math.random() * 0.8 + 0.2);
		mMass = (float) (Math.random() * 0.5 + 0.5);
		mX = sAttractorX;
		mY = sAttractorY;
		mZ = sAttractorZ;
	}

	/**
	 * Each target channel is the product of the light and mesh channels, with each channel scaled
	 * to 0..1: red 255 with mesh red 128 gives about 0.502.
	 */
	public void setDstMaterial(int meshAmbient, int meshDiffuse, int ambient, int diffuse) {
		mDstAmbientR = Color.red(ambient) * Color.red(meshAmbient) * 0.00392156862745098f * 0.00392156862745098f;
		mDstAmbientG = Color.green(ambient) * Color.green(meshAmbient) * 0.00392156862745098f * 0.00392156862745098f;
		mDstAmbientB = Color.blue(ambient) * Color.blue(meshAmbient) * 0.00392156862745098f * 0.00392156862745098f;
		mDstDiffuseR = Color.red(diffuse) * Color.red(meshDiffuse) * 0.00392156862745098f * 0.00392156862745098f;
		mDstDiffuseG = Color.green(diffuse)
				* Color.green(meshDiffuse) * 0.00392156862745098f * 0.00392156862745098f;
		mDstDiffuseB = Color.blue(diffuse) * Color.blue(meshDiffuse) * 0.00392156862745098f * 0.00392156862745098f;
	}

	@Override
	public void animate(float now) {
		// Each call closes 10% of the remaining color gap: from 0 toward 1, the value goes 0.1,
		// then 0.19, then 0.271.
		final float t = 0.1f;
		mAmbientR += (mDstAmbientR - mAmbientR) * t;
		mAmbientG += (mDstAmbientG - mAmbientG) * t;
		mAmbientB += (mDstAmbientB - mAmbientB) * t;
		mDiffuseR += (mDstDiffuseR - mDiffuseR) * t;
		mDiffuseG += (mDstDiffuseG - mDiffuseG) * t;
		mDiffuseB += (mDstDiffuseB - mDiffuseB) * t;
		// Depth is reset to sZOffset every frame, before either branch runs.
		mZ = sZOffset;
		// sDebugAttractor is true by default, which pins the light to the attractor in x and y.
		if (sDebugAttractor) {
			mX = sAttractorX;
			mY = sAttractorY;
		} else {
			float dx = sAttractorX - mX;
			float dy = sAttractorY - mY;
			float dz = sAttractorZ - mZ;

			float distSquare = dx * dx + dy * dy + dz * dz;
			// The squared distance is clamped to [20, 400]: a distance of 3 gives 9, raised to 20,
			// and a distance of 100 gives 10000, cut to 400.
			distSquare = Math.max(sMinDistance, Math.min(distSquare, sMaxDistance));

			float force = sGravity * mMass / distSquare;

			float tempS = (float) Math.sqrt(distSquare);
			// Dividing by the distance turns dx, dy and dz into a unit direction times gravity *
			// mass / distSquare.
			force /= tempS;

			// Damping by 0.95 each frame keeps the velocity from growing without bound.
			mVelocityX = (mVelocityX + dx * force) * sDampening;
			mVelocityY = (mVelocityY + dy * force) * sDampening;
			mVelocityZ = (mVelocityZ + dz * force) * sDampening;

			float velocity = (float) Math.sqrt(mVelocityX * mVelocityX + mVelocityY * mVelocityY
					+ mVelocityZ * mVelocityZ);
			float velocity2 = Math.max(sMinLimit, Math.min(velocity, sMaxLimit));
			// A speed below sMinLimit is scaled up to it; a speed of 4 gets a factor of 2.5 and
			// becomes 10. The 1e-6 guard avoids dividing by a speed near zero.
			if (velocity != velocity2 && Math.abs(velocity) > 1e-6) {
				force = velocity2 / velocity;
				mVelocityX *= force;
				mVelocityY *= force;
				mVelocityZ *= force;
			}

			mX += mVelocityX;
			mY += mVelocityY;
			mZ += mVelocityZ;
		}
	}
}
