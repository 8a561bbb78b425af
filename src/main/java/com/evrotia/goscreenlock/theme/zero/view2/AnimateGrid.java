/*
 * Makes a grid mesh whose vertices wobble around their rest positions over time. The constructor
 * scales the grid up by sWidthScale and sHeightScale and copies the resulting vertices as fixed
 * anchors. Each coordinate gets a random speed factor in [0.2, 1.0), and each vertex gets a random
 * phase in [0, 2π). animate rebuilds every vertex from its anchor on each call, so offsets never
 * build up.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

class AnimateGrid extends Grid {

	static float sSpeed = 0.001248f;
	static float sRangeX = 0.45f;
	static float sRangeY = 0.2f;
	static float sRangeZ = 1f;
	static float sDepth = 10;
	static float sWidthScale = 1.5f;
	static float sHeightScale = 1.5f;

	float[] mAnchors = new float[mVertices.length];

	float[] mSteps = new float[mVertices.length];
	float[] mTimes = new float[mVerticesCount];

	public AnimateGrid(float width, float height, int divX, int divY) {
		super(sWidthScale * width, sHeightScale * height, divX, divY);
		System.arraycopy(mVertices, 0, mAnchors, 0, mAnchors.length);
		for (int i = 0; i < mSteps.length; ++i) {
			mSteps[i] = (float) (Math.random() * 0.8 + 0.2);
		}
		for (int i = 0; i < mTimes.length; ++i) {
			mTimes[i] = (float) (Math.random() * Math.PI * 2);
		}
	}

	@Override
	public void animate(float now) {
		// The amplitude is a fraction of one cell: a width of 1000 with divX 10 gives 100 * 0.45 =
		// 45.
		float rangeX = mWidth / mDivX * sRangeX;
		float rangeY = mHeight / mDivY * sRangeY;
		int ptr = 0;
		// Vertices are stored as x, y, z triples, so ptr moves by 3 per vertex.
		for (int i = 0; i < mVerticesCount; ++i, ptr += 3) {
			float x = (float) Math.sin(mSteps[ptr] * now * sSpeed + mTimes[i]);
			float y = (float) Math.cos(mSteps[ptr + 1] * now * sSpeed + mTimes[i]);
			float z = (float) Math.sin(mSteps[ptr + 2] * now * sSpeed + mTimes[i]);
			mVertices[ptr] = x * rangeX + mAnchors[ptr];
			mVertices[ptr + 1] = y * rangeY + mAnchors[ptr + 1];
			// With the defaults, (z - 1) * 0.5 * 10 ranges from -10 to 0, so vertices only move
			// back from their anchors in depth, never forward.
			mVertices[ptr + 2] = (z * sRangeZ - 1.0f) * 0.5f * sDepth + mAnchors[ptr + 2];
		}
	}

}
