package com.fs.face.switcher.swap.morph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.FaceDetector;
import android.util.Log;

import java.util.ArrayList;

/**
 * Class for controlling markers on image.
 * 
 */
public class MarkerPositionController {
	/**
	 * Markers are kept in the order setMarkers adds them: 0 and 1 are the eyes, 2 the mouth and 3
	 * the chin. onTouchDown picks its preview bitmaps by this index.
	 */
	private ArrayList<PositionMarker> markers = new ArrayList<PositionMarker>();
	Context context;
	Bitmap mask, mask_boundry, marker, face;
	/**
	 * selectedMarkerValue is -1 while no marker is being dragged. Otherwise it is an index into
	 * markers.
	 */
	int selectedMarkerValue = -1, screenWidth;
	WellcomeActivity wellcomeActivity;
	// face detection variables

	float eye_distance;

	private int no_of_face_detected;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context
	 * @param screenWidth
	 *            the screen width
	 * @param mainActivity
	 *            the main activity
	 */
	MarkerPositionController(Context context, int screenWidth,
			WellcomeActivity mainActivity) {
		this.context = context;
		this.screenWidth = screenWidth;
		wellcomeActivity = mainActivity;
	}

	/**
	 * Method for adding a new marker.
	 * 
	 * @param marker
	 *            the marker object
	 */
	void addMarker(PositionMarker marker) {
		markers.add(marker);
	}

	/**
	 * Method for returning face count.
	 * 
	 * @return face count
	 */
	public int get_No_of_face_detected() {
		return no_of_face_detected;
	}

	/**
	 * Method for drawing all markers and preview image.
	 * 
	 * @param canvas
	 *            the canvas to draw
	 */
	void doDraw(Canvas canvas) {
		for (int i = 0; i < markers.size(); i++) {
			markers.get(i).doDraw(canvas);
		}
		// The preview is drawn last, so it lies over every marker.
		if (selectedMarkerValue != -1) {
			displayPreview(canvas);
		}
	}

	/**
	 * To get markers.
	 * 
	 * @return the arrayList of markers
	 */
	public ArrayList<PositionMarker> getMarkers() {
		return markers;
	}

	/**
	 * To set markers.
	 * 
	 * @param markers
	 *            arrayList of markers
	 */
	public void setMarkers(ArrayList<PositionMarker> markers) {
		this.markers = markers;
	}

	/**
	 * Returns marker at particular index.
	 * 
	 * @param index
	 *            the index
	 * @return the marker, or null if the index is out of range
	 */
	PositionMarker getMarker(int index) {
		// Only the upper bound is checked, so a negative index still reaches markers.get.
		if (index < markers.size())
			return markers.get(index);
		else
			return null;
	}

	/**
	 * Selects the touched marker and loads the bitmaps for its preview.
	 * 
	 * @param touchX
	 * @param touchY
	 */
	void onTouchDown(float touchX, float touchY) {
		for (int i = 0; i < markers.size(); i++) {
			if (markers.get(i).isTouched(touchX, touchY)) {
				markers.get(i).setMovable(true);
				selectedMarkerValue = i;
				wellcomeActivity.setMarkerTitle(i);

				// Indices below 2 are the eyes, 2 is the mouth and anything higher is the chin.
				if (i < 2) {
					mask = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.switcher_mask_eye);
					mask_boundry = BitmapFactory.decodeResource(
							context.getResources(),
							R.drawable.switcher_preview_eyeboundry);
					marker = BitmapFactory.decodeResource(
							context.getResources(),
							R.drawable.switcher_markers_eye);
				} else {

					mask = BitmapFactory.decodeResource(
							context.getResources(),
							R.drawable.switcher_mask_mouth);
					mask_boundry = BitmapFactory
							.decodeResource(
									context.getResources(),
									R.drawable.switcher_preview_mouthboundry);

					if (selectedMarkerValue == 2)
						marker = BitmapFactory.decodeResource(
								context.getResources(),
								R.drawable.switcher_markers_mouth);
					else
						marker = BitmapFactory.decodeResource(
								context.getResources(),
								R.drawable.switcher_markers_chin);

				}
				// Only the first touched marker in list order is selected.
				return;
			}
		}
	}

	/**
	 * Method for clearing all markers.
	 */
	void clearMarker() {
		markers.clear();
	}

	/**
	 * This method changes marker position on drag move
	 * 
	 * @param touchX
	 * @param touchY
	 */
	void onTouchMove(float touchX, float touchY) {
		// The view passes the finger movement since the previous event, so moveMarker receives a
		// delta rather than a position.
		if (selectedMarkerValue != -1)
			markers.get(selectedMarkerValue).moveMarker(touchX, touchY);

	}

	void onTouchUp(float touchX, float touchY) {
		if (selectedMarkerValue != -1)
			markers.get(selectedMarkerValue).setMovable(false);
		wellcomeActivity.setMarkerTitle(-1);
		selectedMarkerValue = -1;
		// With these bitmaps dropped, displayPreview draws nothing until the next touch down.
		mask = null;
		mask_boundry = null;
		marker = null;
	}

	/**
	 * Method for setting markers on the Image right eye, left eye, mouth, chin
	 * and also scale the image. Face detection runs on a gray copy of the
	 * bitmap.
	 * 
	 * @param bitmap
	 *            the image bitmap
	 * @param index
	 *            the image index
	 * @return true if markers were placed
	 */
	boolean setMarkers(Bitmap bitmap, int index) {
		face = bitmap;
		Bitmap grayImage = null;
		// index must be 1 or 2. For any other value grayImage stays null.
		if (index == 1) {
			grayImage = ImageEffects.bitmapToGrayscale(scaleBitmap(bitmap, 1f));
		} else if (index == 2) {
			grayImage = ImageEffects.bitmapToGrayscale(scaleBitmap(bitmap, 1f));
		}

		// The detector is built for at most one face, so only faces[0] is ever filled.
		FaceDetector.Face[] faces = new FaceDetector.Face[1];
		FaceDetector faceDetector = new FaceDetector(grayImage.getWidth(),
				grayImage.getHeight(), 1);
		int face_count = faceDetector.findFaces(grayImage, faces);
		System.gc(); // Release extra memory after face detection

		no_of_face_detected = face_count;

		if (face_count > 0) {
			FaceDetector.Face face = faces[0];
			PointF eyes_midpoint = new PointF();

			int x, y;
			face.getMidPoint(eyes_midpoint);
			eye_distance = face.eyesDistance();
			setEye_distance(eye_distance);

			float fx = eyes_midpoint.x;
			float fy = eyes_midpoint.y;

			// Crop window around the face, clamped to the image: 3 eye distances wide and 4.5
			// high, starting 1.5 to the left of the eye midpoint and 2 above it. With eye distance
			// 100 and midpoint (400, 500) this gives x 250, y 300, width 300, height 450.
			x = (int) ((fx - 1.5 * eye_distance) > 0 ? (fx - 1.5 * eye_distance)
					: 0);
			y = (int) ((fy - 2 * eye_distance) > 0 ? (fy - 2 * eye_distance)
					: 0);
			int width = (int) ((int) (x + 3 * eye_distance) > bitmap.getWidth() ? (bitmap
					.getWidth() - x)
					: (3 * eye_distance));
			int height = (int) ((int) (y + 4.5 * eye_distance) > bitmap.getHeight() ? (bitmap
					.getHeight() - y)
					: 4.5 * eye_distance);
			Log.d("MarkerController", "face x " + x + " y " + y + " width  "
					+ width + " height " + height);

			// Scales the crop so that its width of 3 eye distances fills the screen. A screen 720
			// wide with eye distance 100 gives 2.4. This uses the static screen width, not the
			// field.
			float desired_scale = WellcomeActivity.screenWidth
					/ (3 * eye_distance);
			Matrix matrix = new Matrix();
			matrix.setScale(desired_scale, desired_scale);

			clearMarker();
			if (index == 1) {
				WellcomeActivity.image1 = Bitmap.createBitmap(bitmap, x, y,
						width, height, matrix, true);

				// The view's shared face becomes a copy of the cropped image, so the marker
				// coordinates below are relative to the crop.
				MarkerPositionControllerView.face = Bitmap
						.createBitmap(WellcomeActivity.image1);

			} else if (index == 2) {

				WellcomeActivity.image2 = Bitmap.createBitmap(bitmap, x, y,
						width, height, matrix, true);

				MarkerPositionControllerView.face = Bitmap
						.createBitmap(WellcomeActivity.image2);

			}
			setScale(desired_scale);
			Bitmap eye = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.switcher_markers_eye);

			// Marker positions are crop coordinates times the scale. In the example the offset is
			// (150, 200) and the scale 2.4, so the eyes land at (240, 480) and (480, 480). The
			// mouth sits one eye distance lower at (360, 720) and the chin 1.8 lower at (360,
			// 912).
			addMarker(new PositionMarker(eye, ((fx - x) - (eye_distance / 2))
					* desired_scale, (fy - y) * desired_scale));
			addMarker(new PositionMarker(eye, ((fx - x) + (eye_distance / 2))
					* desired_scale, (fy - y) * desired_scale));
			Bitmap mouth = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.switcher_markers_mouth);
			addMarker(new PositionMarker(mouth,
					((fx - x)) * desired_scale,
					((fy - y) + eye_distance) * desired_scale));
			Bitmap chin = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.switcher_markers_chin);

			addMarker(new PositionMarker(chin,
					((fx - x)) * desired_scale,
					((fy - y) + 1.8f * eye_distance) * desired_scale));

			return true;
		} else if (face_count == 0) {

			// With no face found, markers are placed by fractions of the image width, on both
			// axes. For a width of 1000 the eyes go at (400, 400) and (600, 400), the mouth at y
			// 600 and the chin at y 700. Mouth and chin are centred horizontally by their own
			// width.
			clearMarker();
			Bitmap eye1 = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.switcher_markers_eye);

			addMarker(new PositionMarker(eye1, grayImage.getWidth() * 0.5f
					- grayImage.getWidth() * 0.1f, grayImage.getWidth() * 0.5f
					- grayImage.getWidth() * 0.1f));
			addMarker(new PositionMarker(eye1, grayImage.getWidth() * 0.5f
					+ grayImage.getWidth() * 0.1f, grayImage.getWidth() * 0.5f
					- grayImage.getWidth() * 0.1f));
			Bitmap mouth1 = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.switcher_markers_mouth);
			addMarker(new PositionMarker(mouth1, grayImage.getWidth() * 0.5f
					- mouth1.getWidth() * 0.5f,
					grayImage.getWidth() * 0.5f + grayImage.getWidth() * 0.1f));
			Bitmap chin1 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.switcher_markers_chin);
			addMarker(new PositionMarker(chin1, grayImage.getWidth() * 0.5f
					- chin1.getWidth() * 0.5f,
					grayImage.getWidth() * 0.5f + 2 * (grayImage.getWidth() * 0.1f)));
			System.gc();

			return true;
		}

		else {

			return false;
		}
	}

	private float scale = 1;

	public float getEye_distance() {
		return eye_distance;
	}

	private void setEye_distance(float eye_distance) {
		this.eye_distance = eye_distance;
	}

	public float getScale() {
		return scale;
	}

	private void setScale(float scale) {
		this.scale = scale;
	}

	private Bitmap scaleBitmap(Bitmap bitmap, float scale) {

		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Method for creating and controlling all states of preview.
	 * 
	 * @param canvas
	 *            the canvas to draw
	 */
	void displayPreview(Canvas canvas) {
		// Nothing is drawn unless a marker is selected and onTouchDown has loaded its bitmaps.
		if (selectedMarkerValue != -1 && mask != null && mask_boundry != null) {
			// x and y are the marker position. The finished preview is drawn centred on x, with
			// its bottom edge half a marker height above y.
			float x = markers.get(selectedMarkerValue).getX();
			float y = markers.get(selectedMarkerValue).getY();
			// put mask at desired position
			Bitmap previewer = Bitmap.createBitmap(mask.getWidth(),
					mask.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas2 = new Canvas(previewer);
			Paint mask_paint = new Paint();
			mask_paint.setAntiAlias(true);
			canvas2.drawBitmap(mask, 0, 0, mask_paint);
			// keep only the face pixels that fall inside the mask
			mask_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// Top-left corner of a mask-sized window of the face centred on the marker, clamped at
			// 0.
			int x1 = (int) ((x - mask.getWidth() / 2f) > 0 ? (x - mask
					.getWidth() / 2f) : 0);
			int y1 = (int) ((y - mask.getHeight() / 2f) > 0 ? (y - mask
					.getHeight() / 2f) : 0);
			// width and height formula which prevents preview to fall out of
			// image
			int width = x1 + mask.getWidth() > MarkerPositionControllerView.face
					.getWidth() ? (MarkerPositionControllerView.face.getWidth() - x1)
					: mask.getWidth();
			int height = y1 + mask.getHeight() > MarkerPositionControllerView.face
					.getHeight() ? (MarkerPositionControllerView.face
					.getHeight() - y1) : mask.getHeight();
			if (height < 0) {
				Log.d("check", "height " + height);
			}
			if (width > 0 && height > 0) {
				// When the window is clamped on the left, only the part inside the face is cut (x
				// plus half the mask wide). It is drawn shifted right by the clamped amount. For a
				// mask 200 wide and a marker at x 60, the cut is 160 wide and is drawn at 40. A window
				// clamped at the top is drawn shifted down the same way.
				if (x - mask.getWidth() / 2f > 0)
					canvas2.drawBitmap(Bitmap.createBitmap(
							MarkerPositionControllerView.face, x1, y1, width,
							height), 0, Math.max(0, mask.getHeight() / 2f - y), mask_paint);
				else
					canvas2.drawBitmap(
							Bitmap.createBitmap(
									MarkerPositionControllerView.face, x1, y1,
									(int) (x + mask.getWidth() / 2f), height),
							(int) (mask.getWidth() / 2f - x), Math.max(0, mask.getHeight() / 2f - y), mask_paint);
			}
			canvas2.drawBitmap(mask_boundry, 0, 0, null);

			// put marker at center
			canvas2.drawBitmap(marker,
					(mask_boundry.getWidth() - marker.getWidth()) / 2f,
					(mask_boundry.getHeight() - marker.getHeight()) / 2f, null);
			// draw on canvas
			canvas.drawBitmap(previewer, markers.get(selectedMarkerValue)
					.getX() - mask.getWidth() / 2f, markers.get(
					selectedMarkerValue).getY()
					- mask.getHeight() - markers.get(selectedMarkerValue).getHeight() / 2, null);
			System.gc();
		}

	}

}
