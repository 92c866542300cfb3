/*
 * Takes one photo with the camera app into a cache file, decodes any barcode or QR code in it with
 * ZXing, and finishes at once. The decoded text is returned under the SCAN_RESULT extra with
 * RESULT_OK. A cancelled photo, or one with no readable code, returns RESULT_CANCELED after a
 * toast.
 */
package com.bravivan.konkamobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bravivan.konkaepp.R;
import com.bravivan.util.KonkaLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

/**
 * 扫描条码/二维码：用相机拍照，解码后以 SCAN_RESULT 返回结果文本
 */
public class CaptureActivity extends Activity {
	private static final int TAKE_PICTURE = 1;
	private File picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picture = new File(getExternalCacheDir(), "scan.jpg");
		// Removing the previous scan.jpg means a stale picture is never decoded if the camera
		// reports success without writing the file; decodeFile then yields null and the scan
		// counts as failed.
		picture.delete();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
		startActivityForResult(intent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String text = null;
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			text = decode(BitmapFactory.decodeFile(picture.getPath()));
		}
		if (text == null) {
			Toast.makeText(this, R.string.scancancelorfail, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
		}
		finish();
	}

	static String decode(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			// The ARGB pixels become luminance values, HybridBinarizer turns them black and white,
			// and MultiFormatReader tries each supported format; finding no code throws, which the
			// catch below turns into null.
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (Exception e) {
			KonkaLog.e("scan", String.valueOf(e));
			return null;
		}
	}
}
