/*
 * Decodes an image file scaled down by a power of two so that it stays near 480 by 800.
 */
package com.bravivan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PictureUtil {
	static final int MAX_WIDTH = 480;
	static final int MAX_HEIGHT = 800;

	/**
	 * 按 480*800 缩小读取图片
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		// inSampleSize doubles while halving again would still reach 480 wide or 800 high: a 1920
		// by 1080 image stops at 4 and decodes as 480 by 270.
		while (options.outWidth / (inSampleSize * 2) >= MAX_WIDTH
				|| options.outHeight / (inSampleSize * 2) >= MAX_HEIGHT) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
