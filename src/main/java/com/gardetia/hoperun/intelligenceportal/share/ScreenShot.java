/*
 * Captures the current window's decor view from its drawing cache and crops the bitmap so it never
 * exceeds the default display's size. The two overloads that take views first paint black
 * rectangles over the given views' on-screen areas on the cached bitmap. They then also drop the
 * rows above the visible display frame's top and save the result through FileOperator under a
 * fixed file name, creating the fixed directory first. Each method enables and builds the drawing
 * cache before reading it, and destroys it only after the cropped bitmap has been created from it.
 */
package com.gardetia.hoperun.intelligenceportal.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.gardetia.hoperun.intelligenceportal.utils.FileOperator;

import java.io.File;

public class ScreenShot {

	/**
	 * The directory is created if absent before each save; the file name below is what
	 * writeIntofile receives and what the share upload later reads by the same FileOperator name.
	 */
	static String screenShotDir = FileOperator.fileScreenShot;
	static String screenShotFile = FileOperator.fileScreenShotName;
	// 获取当前屏幕截图
	public static Bitmap takeScreenShot(Activity activity) {
		// 获取当前View屏幕
		View view = activity.getWindow().getDecorView();
		// The cache must be enabled and built before getDrawingCache, otherwise there is nothing
		// to read.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);//设置画笔颜色
		paint.setAntiAlias(true);	//设置抗锯齿

		// The display size is the upper bound for the crop; with a 1080x2340 cache and a 1080x2220
		// display, the crop keeps 1080x2220 from the top-left corner.
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		if(bitmapWidth > width) {
			bitmapWidth = width;
		}
		if(bitmapHeight > height) {
			bitmapHeight = height;
		}
		//裁剪为不超过屏幕尺寸的区域
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight);
		// 释放资源
		view.destroyDrawingCache();
		// The returned bitmap is only the clamped region created from the cache.
		return bitmap;
	}

	// 获取当前屏幕截图，将views所在区域涂黑并保存到文件
	public static Bitmap takeScreenShot(Activity activity, View[] views) {
		// 获取当前View屏幕
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		//在bitmap上绘制黑块
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);//设置画笔颜色
		paint.setAntiAlias(true);	//设置抗锯齿

		// Screen coordinates are used directly as bitmap coordinates, which places each rectangle
		// over its view when the decor view starts at the screen origin.
		for(int i = 0; i < views.length; i++) {
			int[] location1 = new int[2];
			views[i].getLocationOnScreen(location1);
	        canvas.drawRect(location1[0], location1[1], location1[0] + views[i].getWidth(), location1[1] + views[i].getHeight(), paint);
		}

		//获取系统顶部的"屏顶高度"(状态栏的高度)
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame's top is treated as the status bar height; with bitmapHeight 2220 and top
		// 63, the crop keeps 2157 rows starting at y=63.
		int statusBarHeight = frame.top;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The clamping is done before the status-bar rows are subtracted, so the final height is
		// the clamped height minus frame.top.
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		if(bitmapWidth > width) {
			bitmapWidth = width;
		}
		if(bitmapHeight > height) {
			bitmapHeight = height;
		}
		//去掉状态栏部分，宽高不超过屏幕尺寸
		bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmapWidth, bitmapHeight - statusBarHeight);
		// 释放资源
		view.destroyDrawingCache();
		//目录不存在时创建
		File mfile = new File(screenShotDir);
		if(!mfile.exists()) {
			mfile.mkdirs();
		}
		//写入截图文件
		FileOperator.getInstance().writeIntofile(activity,bitmap, screenShotFile);
		return bitmap;
	}

	/**
	 * 截取屏幕并保存到文件：tvShareTop中各视图从其顶部到截图底部的区域涂黑，
	 * tvShareDown[0]下方、tvShareDown[1]横向范围内的区域涂黑
	 * @param activity
	 * @param tvShareTop
	 * @param tvShareDown
	 * @return 去掉状态栏后的截图
     */
	public static Bitmap takeScreenShotDown(Activity activity, View[] tvShareTop, View[] tvShareDown) {
		// 获取当前View屏幕
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		//在bitmap上绘制黑块
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);//设置画笔颜色
		paint.setAntiAlias(true);	//设置抗锯齿

		for(int i = 0; i < tvShareTop.length; i++) {
			int[] location1 = new int[2];
			tvShareTop[i].getLocationOnScreen(location1);
			// The bottom edge is the bitmap height, not the view's height, so each view's column
			// is blacked from the view's top down to the bottom of the capture.
			canvas.drawRect(location1[0], location1[1], location1[0] + tvShareTop[i].getWidth(), bitmap.getHeight(), paint);
		}


		int[] location1 = new int[2];
		int[] location2 = new int[2];
		// At least two views are required here: the first supplies the vertical start and the
		// second the horizontal span, e.g. first at y=400 with height 100 and second at x=0 with
		// width 1080 give the rectangle (0, 500, 1080, bitmap height).
		tvShareDown[0].getLocationOnScreen(location1);
		tvShareDown[1].getLocationOnScreen(location2);
		canvas.drawRect(location2[0], location1[1] + tvShareDown[0].getHeight(), location2[0] + tvShareDown[1].getWidth(), bitmap.getHeight(), paint);

		//获取系统顶部的"屏顶高度"(状态栏的高度)
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		if(bitmapWidth > width) {
			bitmapWidth = width;
		}
		if(bitmapHeight > height) {
			bitmapHeight = height;
		}
		//去掉状态栏部分，宽高不超过屏幕尺寸
		bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmapWidth, bitmapHeight - statusBarHeight);
		// 释放资源
		view.destroyDrawingCache();
		//目录不存在时创建
		File mfile = new File(screenShotDir);
		if(!mfile.exists()) {
			mfile.mkdirs();
		}
		//写入截图文件
		FileOperator.getInstance().writeIntofile(activity,bitmap, screenShotFile);
		// The file has been written before this returns, so a caller can start an upload right
		// after.
		return bitmap;
	}
}
