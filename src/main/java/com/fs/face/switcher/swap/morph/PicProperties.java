/*
 * Holds the position, rotation and scale of one bitmap. onDraw draws the bitmap centred on
 * (centerX, centerY), and isTouch hit-tests a touch against the rotated, scaled box.
 * imagePositionXY drags the bitmap by the finger's movement. canvasWidth and canvasHeight are
 * captured only in onDraw, so both touch methods use the last drawn canvas size, which is zero
 * before the first draw. isTouch or setPreXY must record the drag start in prevX and prevY before
 * imagePositionXY runs.
 */
package com.fs.face.switcher.swap.morph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class PicProperties {
	private float angle = 0, scalefactor = 1;
	Bitmap imageBitmap;
	private float imageWidth, imageHeight;
	private float centerX, centerY;
	float prevX = 0, prevY = 0;
	float canvasWidth, canvasHeight;
	/**
	 * The centre given at construction, kept after drags change centerX and centerY.
	 */
	float mainCenterX, mainCenterY;

	public PicProperties(Bitmap imageBitmap, float centerX, float centerY) {
		this.imageBitmap = imageBitmap;
		this.centerX = centerX;
		this.centerY = centerY;
		this.mainCenterX = centerX;
		this.mainCenterY = centerY;
		imageWidth = imageBitmap.getWidth();
		imageHeight = imageBitmap.getHeight();
	}

	void onDraw(Canvas c) {
		canvasWidth = c.getWidth();
		canvasHeight = c.getHeight();
		c.save();
		// Rotating and scaling about the same centre keeps the bitmap centred wherever it is
		// turned or resized.
		c.rotate(angle, centerX, centerY);
		c.scale(scalefactor, scalefactor, centerX, centerY);
		float x = centerX - .5f * imageBitmap.getWidth();
		float y = centerY - .5f * imageBitmap.getHeight();
		if (imageBitmap != null)
			c.drawBitmap(imageBitmap, x, y, null);
		c.restore();
	}

	public boolean isTouch(float x, float y) {
		double minX = centerX
				- (imageBitmap.getWidth() * scalefactor / 2);
		double maxX = centerX
				+ (imageBitmap.getWidth() * scalefactor / 2);
		double minY = centerY
				- (imageBitmap.getHeight() * scalefactor / 2);
		double maxY = centerY
				+ (imageBitmap.getHeight() * scalefactor / 2);

		// rotate the touch point back into the image's unrotated frame
		double newX = this.centerX + (x - this.centerX)
				* Math.cos((-angle * Math.PI) / 180) - (y - this.centerY)
				* Math.sin((-angle * Math.PI) / 180);
		double newY = this.centerY + (x - this.centerX)
				* Math.sin((-angle * Math.PI) / 180) + (y - this.centerY)
				* Math.cos((-angle * Math.PI) / 180);
		// The extra y check uses the last canvas height, so before any onDraw only touches at y <=
		// 0 pass.
		if (minX <= newX && newX <= maxX && minY <= newY && newY <= maxY&& y<=canvasHeight) {
			// A hit becomes the starting point for the next imagePositionXY delta.
			prevX = x;
			prevY = y;
			return true;
		}
		return false;
	}

	void setPreXY(float x, float y) {
		prevX = x;
		prevY = y;
	}

	public Bitmap getImage() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
		imageWidth = imageBitmap.getWidth();
		imageHeight = imageBitmap.getHeight();
	}

	public void imagePositionXY(MotionEvent event) {
		float eventX = event.getX();
		float distanceX = prevX - eventX;
		float eventY = event.getY();
		float distanceY = prevY - eventY;
		centerX -= distanceX;
		centerY -= distanceY;
		// A move that would put the centre outside the canvas is undone on that axis; with width
		// 500 and centre 495, a 10-pixel move right goes back to 495.
		centerX = (0 < centerX && centerX < canvasWidth) ? centerX : centerX+ distanceX;
		centerY = (0 < centerY && centerY < canvasHeight) ? centerY : centerY+ distanceY;
		prevX = eventX;
		prevY = eventY;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getAngle() {
		return angle;
	}

	public float getScaleFactor() {
		return scalefactor;
	}

	public void setScaleFactor(float scalefactor) {
		this.scalefactor = scalefactor;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public void setWidth() {
		imageWidth = imageBitmap.getWidth();
	}

	public float getWidth() {
		return imageBitmap.getWidth();
	}

	public void setHeight() {
		imageHeight = imageBitmap.getHeight();
	}

	public float getHeight() {
		return imageBitmap.getHeight();
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}
}
