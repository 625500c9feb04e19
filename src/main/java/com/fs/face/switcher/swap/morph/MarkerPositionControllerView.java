/*
 * Paints the shared face bitmap and passes drawing and touch events to a MarkerPositionController
 * that it creates. Flip, rotate and setImage each build a new bitmap from WellcomeActivity.image1
 * or image2, copy it into face, and call setMarkers so the controller runs face detection again
 * and places new markers. When a face is found, setMarkers also replaces the stored image and face
 * with a scaled crop. Touch down passes absolute coordinates, while move and up pass the change
 * since the previous event.
 */
package com.fs.face.switcher.swap.morph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

// Draw face and call its various methods
public class MarkerPositionControllerView extends View {
	MarkerPositionController markerPositionController;
	float initX, initY;
	Canvas canvas;
	WellcomeActivity main;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context
	 * @param main
	 *            the main activity
	 */
	public MarkerPositionControllerView(Context context, WellcomeActivity main) {
		super(context);
		this.main = main;
		markerPositionController = new MarkerPositionController(context,
				WellcomeActivity.screenWidth, main);

	}

	/**
	 * Static, so the controller can reassign it to the cropped image and read it when cutting the
	 * preview.
	 */
	static Bitmap face;

	float scale = 1f, angle = 0;
	int selectedImageIndex;

	@Override
	protected void onDraw(Canvas canvas) {
		this.canvas = canvas;
		// Nothing is drawn until an image has been set.
		if (face == null)
			return;

		super.onDraw(canvas);
		canvas.drawBitmap(face, 0, 0, null);
		// Markers are drawn after the face so they sit on top of it, and the controller adds the
		// magnified preview while a marker is selected.
		markerPositionController.doDraw(canvas);
	}

	/**
	 * This method flips image
	 * 
	 * @param index
	 */
	void flipImage(int index) {
		Matrix matrix = new Matrix();
		// A negative x scale mirrors the image left to right.
		matrix.preScale(-1.0f, 1.0f);
		switch (index) {
		case 1:

			WellcomeActivity.image1 = Bitmap.createBitmap(
					WellcomeActivity.image1, 0, 0,
					WellcomeActivity.image1.getWidth(),
					WellcomeActivity.image1.getHeight(), matrix, true);
			// The old copy is recycled to free its pixel memory before the new copy is made.
			if (face != null) {
				face.recycle();
				face = null;
			}
			face = Bitmap.createBitmap(WellcomeActivity.image1);
			System.gc();
			// If a face is found, this replaces image1 with the cropped, scaled face.
			markerPositionController.setMarkers(face, 1);
			invalidate();
			break;
		case 2:

			WellcomeActivity.image2 = Bitmap.createBitmap(
					WellcomeActivity.image2, 0, 0,
					WellcomeActivity.image2.getWidth(),
					WellcomeActivity.image2.getHeight(), matrix, true);
			if (face != null) {
				face.recycle();
				face = null;
			}
			face = Bitmap.createBitmap(WellcomeActivity.image2);
			System.gc();
			markerPositionController.setMarkers(face, 2);
			invalidate();
			break;
		default:
			break;
		}
	}

	public void rotateImage(int index) {
		// Each call turns the image a further 90 degrees clockwise about its center. createBitmap
		// sizes the result to the rotated bounds, so width and height swap.
		angle = 90;
		Matrix matrix = new Matrix();
		switch (index) {
		case 1:
			if (angle == 0)
				break;

			matrix.setRotate(angle, WellcomeActivity.image1.getWidth() * 0.5f,
					WellcomeActivity.image1.getHeight() * 0.5f);
			WellcomeActivity.image1 = Bitmap.createBitmap(
					WellcomeActivity.image1, 0, 0,
					WellcomeActivity.image1.getWidth(),
					WellcomeActivity.image1.getHeight(), matrix, true);

			face = Bitmap.createBitmap(WellcomeActivity.image1);
			System.gc();
			markerPositionController.setMarkers(face, 1);
			break;
		case 2:
			if (angle == 0)
				break;

			matrix.setRotate(angle, WellcomeActivity.image2.getWidth() * 0.5f,
					WellcomeActivity.image2.getHeight() * 0.5f);
			WellcomeActivity.image2 = Bitmap.createBitmap(
					WellcomeActivity.image2, 0, 0,
					WellcomeActivity.image2.getWidth(),
					WellcomeActivity.image2.getHeight(), matrix, true);
			face = Bitmap.createBitmap(WellcomeActivity.image2);
			System.gc();
			markerPositionController.setMarkers(face, 2);
			break;
		default:
			break;
		}
		invalidate();
	}

	public float getAngle() {
		return angle;
	}

	/**
	 * Method for setting selected image as current image.
	 * 
	 * @param index
	 *            index
	 */
	void setImage(int index) {
		// A null image returns without touching face or markers, and any index other than 1 or 2
		// does nothing.
		switch (index) {
		case 1:
			if (WellcomeActivity.image1 != null) {
				face = Bitmap.createBitmap(WellcomeActivity.image1);
				markerPositionController.setMarkers(face, index);
			} else
				return;
			break;
		case 2:
			if (WellcomeActivity.image2 != null) {
				face = Bitmap.createBitmap(WellcomeActivity.image2);
				markerPositionController.setMarkers(face, index);
			} else
				return;
			break;
		default:
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true for ACTION_DOWN lets this view receive the following move and up
			// events.
			markerPositionController.onTouchDown(me.getX(), me.getY());
			initX = me.getX();
			initY = me.getY();
			return true;
		case MotionEvent.ACTION_UP:
			markerPositionController.onTouchUp(me.getX() - initX, me.getY()
					- initY);
			initX = me.getX();
			initY = me.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:

			// The offset is taken from the previous event. A finger moving from (100,200) to
			// (105,190) calls onTouchMove(5,-10), and then initX and initY become 105 and 190.
			markerPositionController.onTouchMove(me.getX() - initX, me.getY()
					- initY);
			initX = me.getX();
			initY = me.getY();
			invalidate();

			break;
		default:
			break;
		}
		return super.onTouchEvent(me);
	}

	/**
	 * @param selectedImageIndex
	 *            the selected image index
	 */
	public void setSelectedImageIndex(int selectedImageIndex) {
		this.selectedImageIndex = selectedImageIndex;
	}

	public int getSelectedImageIndex() {
		return selectedImageIndex;
	}

	MarkerPositionController getMarkerController() {
		return markerPositionController;
	}
}
