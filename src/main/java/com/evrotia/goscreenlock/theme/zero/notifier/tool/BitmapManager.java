/*
 * Process-wide singleton that caches decoded resource bitmaps by id and decodes app icons and file
 * images fresh on each call. Cache reads and the recycle-all pass synchronize on the instance, so
 * they do not interleave; a cached bitmap found recycled is decoded again and replaces its entry.
 */
package com.evrotia.goscreenlock.theme.zero.notifier.tool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.HashMap;

/**
 * 图片管理: 资源图片按id缓存, 调用者可以回收拿到的图片, 已回收的不会再给出, 下次重新解码。
 * 应用图标和文件图片每次新建, 归调用者所有。
 */
public class BitmapManager {
	private static BitmapManager sInstance;

	private HashMap<Integer, Bitmap> mResBitmaps = new HashMap<Integer, Bitmap>();

	private BitmapManager() {
	}

	public static synchronized BitmapManager getInstance() {
		if (sInstance == null) {
			sInstance = new BitmapManager();
		}
		return sInstance;
	}

	/**
	 * 解码资源图片, 也会在线程池里调用, 所以加锁
	 * @param res
	 * @param resId
	 * @return
	 */
	public synchronized Bitmap getBitmapByResid(Resources res, int resId) {
		Bitmap bitmap = mResBitmaps.get(resId);
		// Rechecks isRecycled because a caller may recycle a bitmap that is still in the map.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(res, resId);
			// A failed decode returns null and is not cached, so the next call tries again.
			if (bitmap != null) {
				mResBitmaps.put(resId, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * 应用图标, 没有安装时返回null
	 * @param context
	 * @param packageName
	 * @return
	 */
	public Bitmap getBitmapFromApp(Context context, String packageName) {
		Drawable drawable = Tool.getBitmapFromApp(context, packageName);
		if (drawable == null) {
			return null;
		}
		return Tool.drawableToBitmap(drawable);
	}

	/**
	 * 文件图片, 路径为null或文件不存在时返回null
	 * @param path
	 * @return
	 */
	public Bitmap getBitmapByFilePath(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 回收缓存的资源图片
	 */
	public synchronized void recyleAllBitmap() {
		for (Bitmap bitmap : mResBitmaps.values()) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// Clearing after recycling leaves no recycled entries, so the next getBitmapByResid
		// decodes afresh.
		mResBitmaps.clear();
	}
}
