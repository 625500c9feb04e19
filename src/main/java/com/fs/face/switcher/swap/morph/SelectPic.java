/*
 * Decodes an image from a content Uri, downsampled to roughly a requested size to limit memory
 * use. The first pass reads only the bounds, a sample factor is computed from them, and a second
 * pass decodes the pixels from a newly opened stream.
 */
package com.fs.face.switcher.swap.morph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SelectPic {

    /**
     * Uses the smaller of the two rounded ratios so neither side drops far below the request; a
     * 4000x3000 image for 1000x1000 gives min(3, 4) = 3.
     */
    public static int calculateInSampleSize(
	    BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than the request on either side keep a factor of 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(
    	Context context,Uri path1, int reqWidth, int reqHeight) {
        // First decode only the bounds
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(path1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        BitmapFactory.decodeStream(in,null,options);
        // Calculating in sample size
        options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);
        // Decoding bitmap with in sample size
        options.inJustDecodeBounds = false;
		// The stream is closed and opened again because the bounds pass has already read it.
		try {
			if (in != null) in.close();
			in = context.getContentResolver().openInputStream(path1);
		} catch (IOException e) {
			e.printStackTrace();
		}
        // BitmapFactory returns null if the data cannot be decoded, and that null is passed
        // straight to the caller.
        Bitmap bitmap = BitmapFactory.decodeStream(in,null,options);
		try {
			if (in != null) in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return bitmap;
    }
}
