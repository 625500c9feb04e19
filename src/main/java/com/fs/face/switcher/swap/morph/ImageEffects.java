package com.fs.face.switcher.swap.morph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Picture effects. Each one is a single step on the whole picture and returns a new bitmap.
 */
public class ImageEffects {

	/**
	 * Grey copy of the same size in RGB_565, the only format android.media.FaceDetector takes.
	 * Transparent pixels come out black.
	 */
	public static Bitmap bitmapToGrayscale(Bitmap image) {
		return grey(image, Bitmap.Config.RGB_565);
	}

	/**
	 * Grey copy of the same size in the given config; ARGB_8888 keeps each pixel's alpha.
	 */
	static Bitmap grey(Bitmap image, Bitmap.Config config) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		return filtered(image, matrix, config);
	}

	/**
	 * Spreads the colours 20% away from the middle grey (128): 100 becomes 94, 200 becomes 214.
	 */
	public static Bitmap contrast(Bitmap image) {
		return scaleColours(image, 1.2f, 128 * (1 - 1.2f));
	}

	/**
	 * Adds 20 to red, green and blue: 100 becomes 120.
	 */
	public static Bitmap brightness(Bitmap image) {
		return scaleColours(image, 1f, 20);
	}

	/**
	 * Moves the colours 15% of the way to white: 100 becomes 123.
	 */
	public static Bitmap whiten(Bitmap image) {
		return scaleColours(image, 0.85f, 255 * 0.15f);
	}

	/**
	 * Each of red, green and blue becomes colour * scale + add; alpha stays.
	 */
	static Bitmap scaleColours(Bitmap image, float scale, float add) {
		ColorMatrix matrix = new ColorMatrix(new float[] {
				scale, 0, 0, 0, add,
				0, scale, 0, 0, add,
				0, 0, scale, 0, add,
				0, 0, 0, 1, 0 });
		return filtered(image, matrix, Bitmap.Config.ARGB_8888);
	}

	/**
	 * A new bitmap of the given config holding the picture drawn through the colour matrix.
	 */
	static Bitmap filtered(Bitmap image, ColorMatrix matrix, Bitmap.Config config) {
		Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), config);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(image, 0, 0, paint);
		return result;
	}

	/**
	 * 3x3 sharpen: five times the pixel less its four neighbours (edge pixels repeat past the
	 * border). A flat area stays as it is; alpha stays.
	 */
	public static Bitmap sharpen(Bitmap image) {
		int width = image.getWidth(), height = image.getHeight();
		int[] pixels = new int[width * height];
		int[] result = new int[width * height];
		image.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int centre = pixels[y * width + x];
				int left = pixels[y * width + Math.max(x - 1, 0)];
				int right = pixels[y * width + Math.min(x + 1, width - 1)];
				int up = pixels[Math.max(y - 1, 0) * width + x];
				int down = pixels[Math.min(y + 1, height - 1) * width + x];
				int colour = centre & 0xFF000000;
				for (int shift = 0; shift <= 16; shift += 8) {
					int value = 5 * (centre >> shift & 0xFF) - (left >> shift & 0xFF) - (right >> shift & 0xFF)
							- (up >> shift & 0xFF) - (down >> shift & 0xFF);
					colour |= Math.min(Math.max(value, 0), 255) << shift;
				}
				result[y * width + x] = colour;
			}
		}
		return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Soft light from the centre: a white glow, about a third strong at the centre and fading to
	 * nothing at the corners, laid over the picture (transparent pixels stay transparent).
	 */
	public static Bitmap light(Bitmap image) {
		Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
		float centreX = image.getWidth() / 2f, centreY = image.getHeight() / 2f;
		Paint paint = new Paint();
		paint.setShader(new RadialGradient(centreX, centreY, (float) Math.hypot(centreX, centreY),
				0x50FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		new Canvas(result).drawRect(0, 0, image.getWidth(), image.getHeight(), paint);
		return result;
	}
}
