/*
 * Thin wrapper that creates one FinalBitmap for a context and forwards each url and ImageView to
 * its display call.
 */
package com.bravivan.util;

import android.content.Context;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

/**
 * 异步加载网络图片到 ImageView（由 FinalBitmap 下载和缓存）
 */
public class ImageLoader {
	private FinalBitmap finalBitmap;

	public ImageLoader(Context context) {
		finalBitmap = FinalBitmap.create(context);
	}

	public void DisplayImage(String url, ImageView imageView) {
		finalBitmap.display(imageView, url);
	}
}
