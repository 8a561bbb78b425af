/*
 * Holds one point light's colour terms premultiplied by a mesh's material colours, for
 * per-triangle shading in Grid. Each term is the product of the two channels scaled to 0..1: red
 * 255 with red 128 gives about 0.502.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class Light
{
		Paint sPaint = new Paint();
	
		static final float INV255 = 1.0f / 255.0f;

		float mX, mY, mZ;

		float mAmbientR;
		float mAmbientG;
		float mAmbientB;

		float mDiffuseR;
		float mDiffuseG;
		float mDiffuseB;

		public Light(int meshAmbient, int meshDiffuse, int ambient, int diffuse)
		{
			mAmbientR = Color.red(ambient)   * Color.red(meshAmbient)   * INV255 * INV255;
			mAmbientG = Color.green(ambient) * Color.green(meshAmbient) * INV255 * INV255;
			mAmbientB = Color.blue(ambient)  * Color.blue(meshAmbient)  * INV255 * INV255;
			mDiffuseR = Color.red(diffuse)   * Color.red(meshDiffuse)   * INV255 * INV255;
			mDiffuseG = Color.green(diffuse) * Color.green(meshDiffuse) * INV255 * INV255;
			mDiffuseB = Color.blue(diffuse)  * Color.blue(meshDiffuse)  * INV255 * INV255;
		}
		
		
		public void animate(float now)
		{
			
		}
		
		public void draw(Canvas canvas)
		{
			// Marks the light's x, y position as a translucent black circle of radius 30.
			sPaint.setColor(0x4F << 24);
			canvas.drawCircle(mX, mY, 30.0f, sPaint);
		}		
};
