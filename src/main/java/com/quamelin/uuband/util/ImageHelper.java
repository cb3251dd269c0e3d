/*
 * Decodes images from files or streams with memory-saving options, shrinking large images by a
 * sampling factor and retrying once after an OutOfMemoryError.
 */
package com.quamelin.uuband.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ImageHelper {
	private static final int MIN_SLIDE_LENGTH = 1024;

	/**
	 * Null options get defaults: RGB_565 with purgeable, shareable input.
	 */
	public static Bitmap getDecodeBitmap(InputStream is, BitmapFactory.Options o){
		if (o == null){
			o = new BitmapFactory.Options();
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			o.inPurgeable = true;
			o.inInputShareable = true;
		}
		return BitmapFactory.decodeStream(is, null, o);

	}

	public static Bitmap loadBitmapFromLocal(String path){
		Bitmap bitmap = null;
		if ((path == null) || (path.length() == 0)) return bitmap;
		InputStream inputStream = null;

		try{
			inputStream = new FileInputStream(new File(path));
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// Bounds-only pass by path, leaving the open stream unread for the real decode.
			BitmapFactory.decodeFile(path, o);
			int width = o.outWidth;
			int height = o.outHeight;

			o.inPurgeable = true;
			o.inInputShareable = true;
			o.inDither = false;
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			o.inSampleSize = 1;

			// downsample images larger than 1024 on either side
			if ((width != 0) && (height != 0) && ((width > 1024) || (height > 1024))){
				// Example: 4096x4096 gives (4+4)/2 = 4; 3000x2000 gives (2+1)/2 = 1, so no
				// downsampling.
				o.inSampleSize = ((width / 1024 + height / 1024) / 2);
			}
			o.inJustDecodeBounds = false;
			try{
				bitmap = getDecodeBitmap(inputStream, o);
			} catch (OutOfMemoryError innerException){
				Runtime.getRuntime().gc();
				inputStream.close();
				// The failed decode consumed the stream, so a new one is opened; a second
				// OutOfMemoryError is an Error, not an Exception, and leaves the method.
				inputStream = new FileInputStream(new File(path));
				bitmap = getDecodeBitmap(inputStream, o);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception ignored) {
			}
		}

		return bitmap;
	}
}
