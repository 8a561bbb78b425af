/*
 * Builds a flat rectangular mesh centred on the origin, cut into divX by divY cells of two
 * triangles each, and draws it shaded by point lights, either as Canvas paths or as one GL
 * triangle list. The constructor fills the vertex positions and the triangle index table once.
 * draw walks every triangle, works out its centroid, normal and lit colour, may fade it against a
 * horizontal line, and then emits it. setFadeAlpha scales that line by the half height stored by
 * setBoundsHeight, so the bounds are set first.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.opengl.GLES10;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

class Grid
{
	private static final int SIZE_OF_FLOAT = 4;
	private static final int SIZE_OF_INT = 4;

	static final float INV3 = 0.333333333333f;
	static final int   POS_COMP = 3;
	static final int INDEX_COMP = 3;

	Path mPath = new Path();
	Paint mPaint = new Paint();

	FloatBuffer mVertexBuffer;
	IntBuffer   mColorBuffer;

	float[] mVertices;
	int[]   mTriangleIndices;

	float mWidth;
	float mHeight;
	int   mDivX;
	int   mDivY;
	int   mVerticesCount;
	int   mTriangleCount;

	volatile float mAlphaLine;
	float mAlpha;
	float mBoundsHalfHeight;

	public Grid(float width, float height, int divX, int divY)
	{
		mWidth = width;
		mHeight = height;
		mDivX = divX;
		mDivY = divY;

		// Example: divX 2 and divY 1 give 3 * 2 = 6 vertices and 2 * 1 * 2 = 4 triangles.
		mVerticesCount = (mDivX + 1) * (mDivY + 1);
		mVertices = new float[mVerticesCount * POS_COMP];
		
		mTriangleCount = mDivX * mDivY * 2;
		mTriangleIndices = new int[mTriangleCount * INDEX_COMP];
		
		mAlphaLine = -mHeight * 0.5f - 1.0f;
		
		float stepX = mWidth / mDivX;
		float stepY = mHeight / mDivY;
		float hw = mWidth * 0.5f;
		float hh = mHeight * 0.5f;
		
		// Rows run from the top edge (y = hh) downward, each filled left to right; width 2 with
		// divX 2 gives x = -1, 0, 1. z stays 0, so the mesh is flat.
		for (int i = 0, p = 0; i <= mDivY; i ++) {
			float y = hh - i * stepY;
			for (int j = 0; j <= mDivX; j ++) {
				float x = j * stepX - hw;
				mVertices[p ++] = x;
				mVertices[p ++] = y;
				mVertices[p ++] = 0.0f;
			}
		}
		
		// v is the top-left vertex of the current cell; the extra v++ after each row skips the
		// row's last vertex, which starts no cell. With divX 2 the first cells yield (0, 3, 1),
		// (1, 3, 4), (1, 4, 2) and (2, 4, 5), each wound so its normal points along +z when width
		// and height are positive.
		for (int i = 0, t = 0, v = 0; i < mDivY; i ++, v ++) {
			for (int j = 0; j < mDivX; j ++, t += 2, v ++) {
				mTriangleIndices[t * INDEX_COMP]       = v;
				mTriangleIndices[t * INDEX_COMP + 1]   = v + (mDivX + 1); // Next row
				mTriangleIndices[t * INDEX_COMP + 2]   = v + 1;           // Next col

				mTriangleIndices[t * INDEX_COMP + 3]   = v + 1;           // Next col
				mTriangleIndices[t * INDEX_COMP + 4]   = v + (mDivX + 1); // Next row
				mTriangleIndices[t * INDEX_COMP + 5]   = v + (mDivX + 1) + 1; // Next col + Next row
			}			
		}
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(1.5f);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setDither(false);		
	}

	public void setFadeAlpha(float alpha)
	{
		mAlpha = alpha;
		// Alpha 0 puts the line at the top bound, 0.5 at y = 0 and 1 at the bottom bound; half
		// height 100 with alpha 0.25 gives y = 50.
		mAlphaLine = mBoundsHalfHeight * (1.0f - 2 * alpha);
	}

	public float getFadeAlpha()
	{
		return mAlpha;
	}

	public void setBoundsHeight(float height)
	{
		mBoundsHalfHeight = height * 0.5f;
		mAlphaLine = -mBoundsHalfHeight;
	}

	static final int RBMask =  0x00FF00FF;
	/**
	 * Scales each colour channel by alpha / 255 with rounding, handling red and blue together in
	 * separate 16-bit lanes and keeping alpha as it is. A channel of 255 at alpha 128 goes to
	 * 32641, then 32768, then 128; at alpha 255 it stays 255.
	 */
	static int premultiplyColor(int color)
	{
		final int alpha = color >>> 24;
		int rb = (color & RBMask) * alpha + 0x00010001;
		int g  = ((color & 0x0000FF00) * alpha + 0x00000100);
		rb += (rb >>> 8) & RBMask;
		g += g >>> 8;
		return (alpha << 24) | (rb >>> 8) & RBMask | ((g >>> 8) & 0xFF00);
	}
	
	public void animate(float now)
	{
		
	}
	
	public void draw(Canvas canvas, GL10 gl, Light... lights)
	{
		float alphaLine = mAlphaLine;
		
		final boolean usingGL = gl != null;
		if (usingGL) {
			if (mVertexBuffer == null) {
				ByteBuffer vbb = ByteBuffer.allocateDirect(mTriangleCount * 3 * 2 * SIZE_OF_FLOAT);
				vbb.order(ByteOrder.nativeOrder());
				mVertexBuffer = vbb.asFloatBuffer();
			}			
			if (mColorBuffer == null) {
				ByteBuffer cbb = ByteBuffer.allocateDirect(mTriangleCount * 3 * SIZE_OF_INT);
				cbb.order(ByteOrder.nativeOrder());
				mColorBuffer = cbb.asIntBuffer();
			}
			((Buffer) mVertexBuffer).position(0);
			((Buffer) mColorBuffer).position(0);
		}

		// Fading runs only while the line is above the lower bound; at fade alpha 1, or right
		// after setBoundsHeight, triangles keep full alpha.
		final boolean textured = alphaLine > -mBoundsHalfHeight;
		
		for (int i = 0; i < mTriangleCount; i ++) {
			float x, y, z, xx, xy, xz, yx, yy, yz, nx, ny, nz, invDist;
			
			// Compute centroid
			final int id0 = mTriangleIndices[i * 3] * 3;
			final int id1 = mTriangleIndices[i * 3 + 1] * 3;
			final int id2 = mTriangleIndices[i * 3 + 2] * 3;
			
			x = (mVertices[id0] + mVertices[id1] + mVertices[id2]) * INV3;
			y = (mVertices[id0 + 1] + mVertices[id1 + 1] + mVertices[id2 + 1]) * INV3;
			z = (mVertices[id0 + 2] + mVertices[id1 + 2] + mVertices[id2 + 2]) * INV3;

			// Compute normal vector		
			xx = mVertices[id1] - mVertices[id0];
			xy = mVertices[id1 + 1] - mVertices[id0 + 1];
			xz = mVertices[id1 + 2] - mVertices[id0 + 2];
			yx = mVertices[id2] - mVertices[id0];
			yy = mVertices[id2 + 1] - mVertices[id0 + 1];
			yz = mVertices[id2 + 2] - mVertices[id0 + 2];
			nx = xy * yz - xz * yy;
			ny = xz * yx - xx * yz;
			nz = xx * yy - xy * yx;
			invDist = (float) (1.0 / Math.sqrt(nx * nx + ny * ny + nz * nz));
			nx *= invDist;
			ny *= invDist;
			nz *= invDist;

			float r = 0.0f, g = 0.0f, b = 0.0f;
			
			// Compute illumination
			for (int j = 0; j < lights.length; j ++) {
				final Light light = lights[j];
				if (light == null) continue;
				xx = light.mX - x;
				xy = light.mY - y;
				xz = light.mZ - z;
				// Normalize direction vector D
				invDist = (float) (1.0 / Math.sqrt(xx * xx + xy * xy + xz * xz));
				xx *= invDist;
				xy *= invDist;
				xz *= invDist;
				// Compute dot product with N
				final float vdn = Math.max(nx * xx + ny * xy + nz * xz, 0.0f);

				r += light.mAmbientR + light.mDiffuseR * vdn;
				g += light.mAmbientG + light.mDiffuseG * vdn;
				b += light.mAmbientB + light.mDiffuseB * vdn;
			}
			
			// Sums above 1 clip at 255: ambient 0.2 plus diffuse 0.6 at cosine 0.5 gives 0.5, so
			// 127.5, rounded to 128.
			final int tr = Math.round(Math.min(255.0f * r, 255.0f));
			final int tg = Math.round(Math.min(255.0f * g, 255.0f));
			final int tb = Math.round(Math.min(255.0f * b, 255.0f));
			// GL swaps red and blue so that the int, stored in little-endian native order, reads
			// as bytes R, G, B, A for glColorPointer.
			int c = usingGL ? Color.rgb(tb, tg, tr) : Color.rgb(tr, tg, tb);
			int c0 = c, c1 = c, c2 = c;
			
			if (textured) {
				
				float mw = Math.max(Math.max(mVertices[id0 + 1], mVertices[id1 + 1]), mVertices[id2 + 1]);
				float nw = Math.min(Math.min(mVertices[id0 + 1], mVertices[id1 + 1]), mVertices[id2 + 1]);
				mw = Math.min(mw, mBoundsHalfHeight);
				nw = Math.max(nw, -mBoundsHalfHeight);
				
				// Both branches make a triangle fully transparent once the line is above it and
				// fully opaque once the line is below it; this branch gives each corner its own
				// alpha for GL to interpolate.
				if(usingGL&&!FlatSurfaceTestView.sFadeEdgeOnTouch){
					final int TRANSLUCENCY = 1;
					int alpha;
					alpha = Math.round((alphaLine - Math.max(nw, Math.min(mVertices[id0 + 1], mw))) * 255.0f /
						Math.max(mw - mVertices[id0 + 1], 1.0f));
					alpha = Math.max(0, Math.min((255 - alpha) * TRANSLUCENCY, 255));
					c0 = (alpha << 24) | (c & 0x00FFFFFF);
	
					alpha = Math.round((alphaLine - Math.max(nw, Math.min(mVertices[id1 + 1], mw))) * 255.0f /
						Math.max(mw - mVertices[id1 + 1], 1.0f));
					alpha = Math.max(0, Math.min((255 - alpha) * TRANSLUCENCY, 255));
					c1 = (alpha << 24) | (c & 0x00FFFFFF);
	
					alpha = Math.round((alphaLine - Math.max(nw, Math.min(mVertices[id2 + 1], mw))) * 255.0f /
						Math.max(mw - mVertices[id2 + 1], 1.0f));
					alpha = Math.max(0, Math.min((255 - alpha) * TRANSLUCENCY, 255));
					c2 = (alpha << 24) | (c & 0x00FFFFFF);
				}else{
					// Alpha is the share of the triangle's height below the line: a triangle
					// spanning y = -10 to 10 with the line at 0 gives 10 / 20 * 255 = 127.5, so
					// 128.
					int alpha = Math.round((mw - alphaLine) / (mw - nw) * 255.0f);
					alpha=Math.max(0, Math.min(alpha, 255));
					c=c&0x00FFFFFF|alpha<<24;
					c0 = c1 = c2 = c;
				}
			}

			// Corners are written per triangle without z, three per triangle, so the buffers are
			// sized by triangle count and drawn without indices.
			if (usingGL) {
				mVertexBuffer.put(mVertices[id0]);
				mVertexBuffer.put(mVertices[id0 + 1]);				
				mVertexBuffer.put(mVertices[id1]);
				mVertexBuffer.put(mVertices[id1 + 1]);
				mVertexBuffer.put(mVertices[id2]);
				mVertexBuffer.put(mVertices[id2 + 1]);
				// In GL mode only c0..c2 are uploaded; each takes c's alpha when one colour serves
				// the whole triangle.
				mColorBuffer.put(premultiplyColor(c0));
				mColorBuffer.put(premultiplyColor(c1));
				mColorBuffer.put(premultiplyColor(c2));
			} else {
				mPaint.setColor(c);
				mPath.reset();
				mPath.moveTo(mVertices[id0], mVertices[id0 + 1]);
				mPath.lineTo(mVertices[id1], mVertices[id1 + 1]);
				mPath.lineTo(mVertices[id2], mVertices[id2 + 1]);
				mPath.close();
				canvas.drawPath(mPath, mPaint);
			}
		}

		if (usingGL) {
			((Buffer) mVertexBuffer).position(0);
			((Buffer) mColorBuffer).position(0);
			GLES10.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertexBuffer);
			gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, mColorBuffer);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, mTriangleCount * 3);
		}
	}
}
