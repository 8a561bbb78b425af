/*
 * Draws an animated lit mesh, either through a GLSurfaceView renderer or straight onto this view's
 * canvas, as chosen by the flag given at construction. On each frame, animateObjects advances a
 * scaled animation clock and moves the attractor point held in AnimateLight's static fields along
 * a sine and cosine path. It then steps the lights and the grid, and the grid draws itself with
 * those lights. onSizeChanged must run first: it sets the static geometry of AnimateLight and
 * AnimateGrid and creates the grid and lights, and the canvas path skips drawing until the grid
 * exists. The clock is elapsed real time minus time spent paused, scaled by mTimeFactor so callers
 * can ramp the motion up or down. A four-entry color set comes either from the theme setting or
 * from a shuffled order that advances every five seconds.
 */
package com.evrotia.goscreenlock.theme.zero.view2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.zero.util.LogUtil;
import com.evrotia.goscreenlock.theme.zero.weather.util.WeatherSettingUtil;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FlatSurfaceTestView extends FrameLayout {

    /**
     * Each TYPE value picks one group of four entries in COLORS. TYPE_RANDOM is negative and turns
     * on timed rotation through a shuffled order instead.
     */
    public static final int TYPE_RANDOM = -1;
    public static final int TYPE_ORANGE = 0;
    public static final int TYPE_BLUE = 1;
    public static final int TYPE_GREEN = 2;
    public static final int TYPE_PURPLE = 3;

    /**
     * One cached instance per rendering mode, which getInstance reuses for as long as the same
     * Context object is passed.
     */
    private static FlatSurfaceTestView s3DInstance;
    private static FlatSurfaceTestView s2DInstance;

    GLSurfaceView mSurfaceView;

    /**
     * With mTwoLight false, only mLight0 is created and mLight1 stays null. With mAttractorMoving
     * true, animateObjects drives the attractor along its path.
     */
    boolean mTwoLight = false;
    boolean mAttractorMoving = true;
    boolean mDebugDrawLight = false;
    boolean mLogFPS = false;
    boolean mUsingGL = true;
    static final boolean ANTIALIASING = true;
    boolean mHandleTouch = false;

    int mAnimatePeriod = 16;
    /**
     * mLastTime is the adjusted real time of the previous frame, and zero means the next frame
     * re-baselines. mLastNow is the accumulated, scaled animation clock.
     */
    long mLastTime;
    long mLastTimeForChangingColor;
    long mStartTime;
    float mLastNow;

    /**
     * mColorIndex selects the current four-color group. mShuffleCount counts shuffleColors calls,
     * so the order is reshuffled once every COLOR_COUNT advances.
     */
    int mColorIndex;
    int mShuffleCount;

    ArrayList<Integer> mShuffledIndices;
    Random mRandom;
    
    AnimateLight mLight0, mLight1;
    AnimateGrid mGrid;

    GLRender mRender;
    
    /**
     * Multiplies each real-time step before it is added to the animation clock: 0 freezes the
     * motion and 1 runs it at normal speed.
     */
    private float mTimeFactor = 1.0f;
    float mDensity = 2f;
    /**
     * Total milliseconds spent paused. It is subtracted from elapsedRealtime so the clock does not
     * jump forward after a resume.
     */
    private long mTimePaused = 0;
    private long mLastPauseTime;
    boolean mRunning = true;

    // Debug
    private static int mDebugColorIndex = -1;

    // Colors:
    private static int[] COLORS = new int[] { 
        0xc4632f, 0xffffff, 0xff9605, 0xa0751e, // orange
        0xc4632f, 0xffffff, 0x0059ff, 0x0297ff, // blue
        0xa24817, 0xffffff, 0x10f514, 0xbefc79, // green
        0xa24817, 0xffffff, 0x2705ff, 0xcc4bc6, // purple

    };
    /**
     * Four entries per set, so 16 entries give 4 sets, and set i occupies COLORS[i*4] through
     * COLORS[i*4+3].
     */
    static final int COLOR_COUNT = COLORS.length / 4;
    /**
     * Milliseconds between automatic color changes in rotation mode.
     */
    static final int COLOR_CHANGE_PERIOD = 5000;
    static int sMinAnimatePeriod = 16;
    static int sMaxAnimatePeriod = 60;
    static int sMaxAnimateFPS = 60;
    static int sMaxAnimateFPSBak = sMaxAnimateFPS;
    static int sMinAnimateFPS = 25;

    public FlatSurfaceTestView(Context context, boolean usingGL) {
        super(context);

        // Used later to turn the fade band's sizes in dp into pixels.
        mDensity = getResources().getDisplayMetrics().density;
        
        // pick the color set from the theme background setting
        String mThemeBgColor = WeatherSettingUtil.getZipThemeBg(getContext());
        // Any other theme value, null included, falls through to rotation. The index is static, so
        // each new instance overwrites it for all instances.
        if ("orange".equals(mThemeBgColor)) {
            mDebugColorIndex = TYPE_ORANGE;
        } else if ("blue".equals(mThemeBgColor)) {
            mDebugColorIndex = TYPE_BLUE;
        } else if ("green".equals(mThemeBgColor)) {
            mDebugColorIndex = TYPE_GREEN;
        } else if ("purple".equals(mThemeBgColor)) {
            mDebugColorIndex = TYPE_PURPLE;
        } else {
            mDebugColorIndex = TYPE_RANDOM;
        }
        mUsingGL = usingGL;
        if (mUsingGL) {
            // GL mode only; in canvas mode no child view is added and dispatchDraw paints the grid
            // itself.
            mSurfaceView = new GLSurfaceView(context);
            // RGBA 8888, no depth and no stencil buffer
            mSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
            
            mRender = new GLRender();
            mSurfaceView.setRenderer(mRender);
            
            // Translucent format together with the fully transparent clear color lets whatever is
            // behind this view show through.
            mSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            // Frames are drawn only on requestRender, which the overridden invalidate issues, so
            // each frame asks for the next one.
            mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            addView(mSurfaceView);
        }
    }
    
    /**
     * A different Context replaces the cached instance with a new view, and the old one's
     * animation state is dropped.
     */
    public static FlatSurfaceTestView getInstance(Context context, boolean usingGL) {
        if (usingGL) {
            if (null == s3DInstance || s3DInstance.getContext() != context) 
            {
                s3DInstance = new FlatSurfaceTestView(context, usingGL);
            }
            return s3DInstance;
        } else {
            if (null == s2DInstance || s2DInstance.getContext() != context) 
            {
                s2DInstance = new FlatSurfaceTestView(context, usingGL);
            }
            return s2DInstance;
        }
    }

    /**
     * The speed is a static field, so the change applies to every instance.
     */
    public void setMeshSpeed(float speed) {
        AnimateGrid.sSpeed = speed;
    }
    
    public void setLightSpeed(float speed) {
        AnimateLight.sSpeed = speed;
    }
    
    /**
     * Guarded by mRunning so repeated pauses neither reset the pause start nor pause the surface
     * twice.
     */
    public void pauseGL() {
        LogUtil.i("tell jordan", "pauseGL, mRunning? " + mRunning);
        if (mRunning) {
            mRunning = false;
            mLastPauseTime = SystemClock.elapsedRealtime();
            if (mSurfaceView != null) {
                mSurfaceView.onPause();
            }
        }
    }
    
    public void resumeGL() {
        LogUtil.i("tell jordan", "resumeGL, mRunning? " + mRunning);
        if (!mRunning) {
            mRunning = true;
            if (mSurfaceView != null) {
                // Adds the length of this pause to mTimePaused, and skips it while no pause start
                // is recorded.
                if(mLastPauseTime > 0) {
                    mTimePaused += SystemClock.elapsedRealtime() - mLastPauseTime;
                }
                mSurfaceView.onResume();
            }
        }
    }

    public static void setColor(int typeIndex) {
        mDebugColorIndex = typeIndex;
    }

    /**
     * Moves mColorIndex to the entry that follows it in the shuffled order, wrapping at the end.
     * For example, with order [2,0,3,1], index 3 becomes 1, and index 1 wraps to 2.
     */
    void shuffleColors() {
        if (mShuffledIndices == null) {
            mShuffledIndices = new ArrayList<Integer>(COLOR_COUNT);
            for (int i = 0; i < COLOR_COUNT; i++) {
                mShuffledIndices.add(i);
            }
            mRandom = new Random();
        }
        // Shuffle!
        if (mShuffleCount % COLOR_COUNT == 0) {
            // Reseeded from uptime each time, and shuffled only once per COLOR_COUNT calls, so a
            // full cycle runs before the order changes.
            mRandom.setSeed(SystemClock.uptimeMillis());
            Collections.shuffle(mShuffledIndices, mRandom);
        }
        mShuffleCount ++;

        for (int i = 0; i < COLOR_COUNT; i ++) {
            if (mShuffledIndices.get(i) == mColorIndex) {
                int nextIndex = (i + 1) % COLOR_COUNT;
                mColorIndex = mShuffledIndices.get(nextIndex);
                break;
            }
        }
    }

    public float getMeshSpeed() {
        return AnimateGrid.sSpeed;
    }

    public float getLightSpeed() {
        return AnimateLight.sSpeed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Grid divisions in portrait are 4 across and 6 down.
        int divX = 4;
        int divY = 6;

        // Depth values scale against a 640 px reference. For example, width 1080 gives zFactor
        // 1.6875, a light z offset of 168.75 and a grid depth of 16.875.
        float zFactor = w / 640.0f;
        // landscape: swap the divisions and scale by the height
        if (w > h) {
            divX = 6;
            divY = 4;
            zFactor = h / 640.0f;
        }

        // screen width 640, then z offset is 100, depth is 10
        AnimateLight.sZOffset = 100 * zFactor;
        AnimateGrid.sDepth = 10 * zFactor;
        AnimateLight.sAttractorZ = AnimateLight.sZOffset;
        // The half sizes are used because drawing coordinates put the origin at the view's centre.
        AnimateLight.sBoundsHalfWidth = (w) * 0.5f;
        AnimateLight.sBoundsHalfHeight = (h) * 0.5f;

        // Random frequencies: sStepX falls in [0.5,1) and sStepY is larger by [0.1,0.2), so the x
        // and y motions never share a frequency. sStepZ falls in [0.2,1) and sStepR in [0.5,1).
        AnimateLight.sStepX = (float)(0.5 + 0.5 * Math.random());
        AnimateLight.sStepY = AnimateLight.sStepX + (float)(0.1 + 0.1 * Math.random());
        AnimateLight.sStepZ = (float)(0.2 + 0.8 * Math.random());
        AnimateLight.sStepR = (float)(0.5 + 0.5 * Math.random());

        // Resetting mStartTime afterwards makes the next animateObjects call re-baseline every
        // time stamp.
        if (mAttractorMoving) {
            animateObjects();
            mStartTime = 0;
        }
        // The grid is created only once. Later size changes update only its bounds height.
        if (mGrid == null) {
            mGrid = new AnimateGrid(w, h, divX, divY);
        }
        
        // A fixed index is clamped into range, so 7 becomes 3 and 0 stays 0.
        if (mDebugColorIndex >= 0) {
            mColorIndex = Math.max(0, Math.min(mDebugColorIndex, COLOR_COUNT - 1));
        } else {
            shuffleColors();
        }

        mGrid.setBoundsHeight(h);

        // The lights are built once from the starting set. Later color changes reach them through
        // setDstMaterial.
        if (mLight0 == null) 
            mLight0 = new AnimateLight(COLORS[mColorIndex * 4 + 0],
                                       COLORS[mColorIndex * 4 + 1],
                                       COLORS[mColorIndex * 4 + 2],
                                       COLORS[mColorIndex * 4 + 3]);
        if (mTwoLight && mLight1 == null) 
            mLight1 = new AnimateLight(COLORS[mColorIndex * 4 + 0], 
                                       COLORS[mColorIndex * 4 + 1],
                                       COLORS[mColorIndex * 4 + 2],
                                       COLORS[mColorIndex * 4 + 3]);
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, which is the GL surface in GL mode. In canvas mode the grid is then
        // drawn with the origin at the centre and y pointing up, matching the GL orthographic
        // projection.
        canvas.save();
        super.dispatchDraw(canvas);
        canvas.restore();
        
        if (!mUsingGL && mGrid != null) {
            // animateObjects calls invalidate, so each canvas frame schedules the next while
            // mTimeFactor is above zero.
            animateObjects();
            canvas.save();
            canvas.translate(getWidth() * 0.5f, getHeight() * 0.5f);
            canvas.scale(1, -1);
            mGrid.draw(canvas, null, mLight0, mLight1);
            if (mDebugDrawLight) {
                mLight0.draw(canvas);
                if (mLight1 != null) mLight1.draw(canvas);
            }
            canvas.restore();
        }
    }
    
    @Override
    public void invalidate() {
        // In GL mode an invalidate becomes a render request, which keeps the GL frame loop going.
        if (!mUsingGL) {
            super.invalidate();
        } else {
            if (mSurfaceView != null) {
                mSurfaceView.requestRender();
            }
        }
    }
    
    private void animateObjects () {
        long time = SystemClock.elapsedRealtime() - mTimePaused;
        
        LogUtil.i("tell jordan","----> animateObjects, time: " + time);
        
        // Taken on the first frame, or after onSizeChanged clears mStartTime: every time stamp
        // starts from now.
        if (mStartTime <= 0) {
            mStartTime = time;
            mLastTime = time;
            mLastTimeForChangingColor = time;
        }

        // startChangingAnim zeroes mLastTime so the idle gap is not added to the clock on the next
        // frame.
        if (mLastTime <= 0) {
            mLastTime = time;
        }

        // Once the factor reaches zero, no further frame is requested and the loop stops until
        // something invalidates again.
        if (mTimeFactor > 0.f) {
            invalidate();
        }
        // Rotation runs only in random mode and with more than one set. The lights receive the new
        // colors as targets through setDstMaterial.
        if (COLOR_COUNT > 1 && mDebugColorIndex < 0 && time - mLastTimeForChangingColor > COLOR_CHANGE_PERIOD) {
            mLastTimeForChangingColor = time;
            shuffleColors();
            
            if (mLight0 != null) {
                mLight0.setDstMaterial(COLORS[mColorIndex * 4 + 0], 
                        COLORS[mColorIndex * 4 + 1],
                        COLORS[mColorIndex * 4 + 2],
                        COLORS[mColorIndex * 4 + 3]);
            }
            if (mLight1 != null) {
                mLight1.setDstMaterial(COLORS[mColorIndex * 4 + 0], 
                        COLORS[mColorIndex * 4 + 1],
                        COLORS[mColorIndex * 4 + 2],
                        COLORS[mColorIndex * 4 + 3]);
            }
        }

        // Adds the scaled real-time step. For example, 16 ms at a factor of 0.5 adds 8 to the
        // clock.
        float now = mLastNow + (time - mLastTime) * mTimeFactor;

        mLastTime = time;
        mLastNow = now;

        if (mAttractorMoving) {
            float x = (float)Math.sin(AnimateLight.sStepX * now * AnimateLight.sSpeed);
            float y = (float)Math.cos(AnimateLight.sStepY * now * AnimateLight.sSpeed);
            float r = (float)Math.sin(AnimateLight.sStepR * now * AnimateLight.sSpeed);

            // Maps the sine's range of -1 to 1 onto a radius scale of 0.5 to 1.25.
            r = 0.5f + 0.75f * (0.5f + 0.5f * r);

            // The attractor traces a Lissajous-like curve and can reach up to 25% beyond the half
            // bounds.
            AnimateLight.sAttractorX = AnimateLight.sBoundsHalfWidth * r * x;
            AnimateLight.sAttractorY = AnimateLight.sBoundsHalfHeight * r * y;
            AnimateLight.sAttractorZ = AnimateLight.sZOffset;
        }

        // The lights are stepped only once the grid exists, and the grid is created together with
        // mLight0 in onSizeChanged.
        if (mGrid != null) {
            mLight0.animate(now);
            if (mLight1 != null) mLight1.animate(now);
            mGrid.animate(now);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is off by default, and the event then goes to other handlers.
        if (!mHandleTouch) {
            return false;
        } else {
            if (mGrid != null) {
                // Touch height sets the fade: 0 at the top edge and 1 at the bottom.
                mGrid.mAlpha = event.getY() / getHeight();
                mGrid.setFadeAlpha(mGrid.mAlpha);
            }
            if (mAttractorMoving) {
                // Converts the touch point to centre-origin coordinates with y up, matching the
                // light space.
                float y = ((getHeight()) * 0.5f - event.getY());
                float x = (event.getX() - (getWidth()) * 0.5f);

                AnimateLight.sAttractorX = x;
                AnimateLight.sAttractorY = y;
                AnimateLight.sAttractorZ = AnimateLight.sZOffset;
            }
            
            invalidate();
            return true;
        }
    }

    public void setFadeAlpha(float alpha) {
        if (mGrid != null) {
            mGrid.setFadeAlpha(alpha);
            invalidate();
        }
    }

    /**
     * Adds to the current fade alpha; no clamping is done here.
     */
    public void offsetFadeAlpha(float alpha) {
        if (mGrid != null) {
            mGrid.setFadeAlpha(mGrid.getFadeAlpha() + alpha);
        }
    }

    /**
     * Animates the grid's fade alpha from its current value to 1. It only sets the value and
     * relies on the running frame loop to draw it.
     */
    public void fadeIn(int duration, Interpolator interpolator) {
        float curAlpha = mGrid.getFadeAlpha();
        float remain = 1.0f - curAlpha;
        if (remain < 0) {
            return;
        }
        ValueAnimator anim = ValueAnimator.ofFloat(mGrid.getFadeAlpha(), 1.f);
        anim.setDuration(duration);
        if (interpolator != null) {
            anim.setInterpolator(interpolator);
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mGrid != null) {
                    mGrid.setFadeAlpha((Float)animation.getAnimatedValue());
                }
            }
        });
        anim.start();
    }

    /**
     * Animates the grid's fade alpha down to 0 in the same way fadeIn raises it.
     */
    public void fadeOut(int duration, Interpolator interpolator) {
        float curAlpha = mGrid.getFadeAlpha();
        if (curAlpha < 0) {
            return;
        }
        ValueAnimator anim = ValueAnimator.ofFloat(mGrid.getFadeAlpha(), 0);
        anim.setDuration(duration);
        if (interpolator != null) {
            anim.setInterpolator(interpolator);
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mGrid != null) {
                    mGrid.setFadeAlpha((Float)animation.getAnimatedValue());
                }
            }
        });
        anim.start();
    }
    
    /**
     * Ramps mTimeFactor from 0 to 1, or sets it to 1 at once when duration is zero or less.
     * postInvalidate restarts the frame loop, which stops while the factor is zero.
     */
    public void startChangingAnim(int duration, Interpolator interpolator) {
        mLastTime = 0;
        if (duration <= 0) {
            mTimeFactor = 1.f;
            postInvalidate();
        } else {
            ValueAnimator anim = ValueAnimator.ofFloat(0, 1.f);
            anim.setDuration(duration);
            if (interpolator != null) {
                anim.setInterpolator(interpolator);
            }
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mTimeFactor = (Float)animation.getAnimatedValue();
                    invalidate();
                }
            });
            anim.start();
            postInvalidate();
        }
    }
    
    /**
     * Ramps mTimeFactor from 1 to 0. The frame loop keeps drawing until the factor reaches zero
     * and then stops requesting frames.
     */
    public void stopChangingAnim(int duration, Interpolator interpolator) {
        if (duration <= 0) {
            mTimeFactor = 0;
            postInvalidate();
        } else {
            ValueAnimator anim = ValueAnimator.ofFloat(1.f, 0);
            anim.setDuration(duration);
            if (interpolator != null) {
                anim.setInterpolator(interpolator);
            }
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mTimeFactor = (Float)animation.getAnimatedValue();
                }
            });
            anim.start();
            postInvalidate();
        }
    }
    
    /**
     * Turns on the scissor clear and the blended fade band drawn in onDrawFrame.
     */
    static boolean sFadeEdgeOnTouch = true;

    class GLRender implements GLSurfaceView.Renderer {

        int mWidth;
        int mHeight;

        public GLRender() {
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Stored sizes are kept at 1 or more. The viewport uses the raw values.
            mWidth = Math.max(width, 1);
            mHeight = Math.max(height, 1);

            gl.glViewport(0, 0, width, height);

            GLES10.glMatrixMode(GL10.GL_PROJECTION);
            GLES10.glLoadIdentity();
            // Orthographic pixel units with the origin at the centre and y up, the same space the
            // canvas path uses.
            gl.glOrthof(-width * 0.5f, width * 0.5f,
                    -height * 0.5f, height * 0.5f, 0, 1000);

            GLES10.glMatrixMode(GL10.GL_MODELVIEW);
            GLES10.glLoadIdentity();

            gl.glClearColor(0, 0, 0, 0);

            // The vertex and color arrays are enabled once here and stay on. The fade band below
            // draws from both.
            GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            GLES10.glEnableClientState(GL10.GL_COLOR_ARRAY);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            FlatSurfaceTestView.this.animateObjects();
            gl.glDisable(GLES10.GL_BLEND);
            gl.glDisable(GL10.GL_DEPTH_TEST);
            gl.glDisable(GL10.GL_DITHER);
            gl.glDisable(GL10.GL_SCISSOR_TEST);
            gl.glDisable(GL10.GL_CULL_FACE);
            
            // Turns the grid's centre-based fade line into a bottom-origin window row. For
            // example, half height 960 and line -200 give y = 760.
            float alphaLine = mGrid.mAlphaLine;
            int y = Math.round(mGrid.mBoundsHalfHeight + alphaLine);

            // Band sizes in pixels. At density 3, smaller is 90 and bigger is 180.
            int smaller = Math.round(30 * mDensity);
            int bigger = Math.round(60 * mDensity);
            // Clears the rows below y - bigger and then limits the grid's drawing to the rows
            // above them.
            if (y - bigger > 0 && sFadeEdgeOnTouch) {
                gl.glEnable(GL10.GL_SCISSOR_TEST);
                gl.glScissor(0, 0, mWidth, y - bigger);
                gl.glClear(GLES10.GL_COLOR_BUFFER_BIT);
                gl.glScissor(0, y - bigger, mWidth, mHeight);
            }

            if (mGrid != null) {
                mGrid.draw(null, gl, mLight0, mLight1);
            }

            // Blending with GL_ZERO and GL_SRC_ALPHA multiplies the existing pixels by the band's
            // alpha. Pixels are kept at the upper edge, alphaLine + smaller, and fade to zero at
            // the lower edge.
            if (y > 0 && sFadeEdgeOnTouch) {
                gl.glDisable(GL10.GL_SCISSOR_TEST);
                
                gl.glEnable(GLES10.GL_BLEND);
                gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_ALPHA);

                float lineP1 = alphaLine + smaller;
                float lineP2 = alphaLine - bigger - 1.f;
                float lineP3 = mWidth * -0.5f;
                float lineP4 = mWidth * 0.5f;

                // Reuses the grid's buffers after the grid has drawn, overwriting their first
                // entries. The strip order left-top, left-bottom, right-top, right-bottom forms
                // one rectangle.
                FloatBuffer vertex = mGrid.mVertexBuffer;
                vertex.put(lineP3);
                vertex.put(lineP1);
                vertex.put(lineP3);
                vertex.put(lineP2);
                vertex.put(lineP4);
                vertex.put(lineP1);
                vertex.put(lineP4);
                vertex.put(lineP2);

                vertex.position(0);

                // Each vertex's color is either all bits set or all zero, so alpha is full on the
                // upper vertices and zero on the lower ones.
                IntBuffer color = mGrid.mColorBuffer;

                // Colors: 
                color.put(0xff << 24 | 0xffffff);
                color.put(0x00000000);

                color.put(0xff << 24 | 0xffffff);
                color.put(0x00000000);

                color.position(0);

                gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            }
        }
    }
}
