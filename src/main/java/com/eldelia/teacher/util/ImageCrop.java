/*
 * Shrinks a picture file in two steps, a cheap power-of-two subsample while decoding and then an
 * exact scale to the limit, and writes the result as a JPEG.
 */
package com.eldelia.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCrop {

	/**
	 * 图片缩放: decodes srcPath, scales it so its longer side is at most maxSide and writes it to
	 * destPath as a JPEG. src and dest may be the same file, since the picture is read in full
	 * first.
	 * @return true when the JPEG was written
	 */
	public static boolean Crop(Context context, String srcPath, String destPath, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int side = Math.max(options.outWidth, options.outHeight);
		// The bounds-only decode leaves width and height non-positive when the file is not a
		// readable picture.
		if (side <= 0) {
			return false;
		}
		// Decode at the largest power-of-two step that stays at or above maxSide.
		int sample = 1;
		// Example with side 3000 and maxSide 1000: 3000/2 = 1500 >= 1000 gives sample 2, then
		// 3000/4 = 750 stops the loop, so it decodes about 1500 and the next step scales that to
		// 1000.
		while (side / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		// Fresh options are needed, since reusing the old ones would keep inJustDecodeBounds set
		// and return no bitmap.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(srcPath, options);
		if (bm == null) {
			return false;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		int longer = Math.max(width, height);
		if (longer > maxSide) {
			Bitmap scaled = Bitmap.createScaledBitmap(bm, Math.max(1, width * maxSide / longer),
					Math.max(1, height * maxSide / longer), true);
			// createScaledBitmap may return the same object; recycling it then would free the
			// result.
			if (scaled != bm) {
				bm.recycle();
			}
			bm = scaled;
		}
		FileOutputStream os = null;
		try {
			os = new FileOutputStream(destPath);
			return bm.compress(Bitmap.CompressFormat.JPEG, 85, os);
		} catch (IOException e) {
			return false;
		} finally {
			bm.recycle();
			try {
				if (os != null)
					os.close();
			} catch (IOException e) {
			}
		}
	}
}
