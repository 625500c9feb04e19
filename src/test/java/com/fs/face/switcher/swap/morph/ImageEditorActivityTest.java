/*
 * Opens ImageEditorActivity on a 200x100 picture whose left half is LEFT and right half RIGHT,
 * then checks each tool through the views a user touches. The tools are the effect buttons,
 * orientation, frame and sticker, text, draw, splash, crop, finger drags, and Done. press() finds
 * a tool button by turning the pager until that page's button exists. drag() maps picture
 * coordinates to screen coordinates from the view's PicProperties after one draw. Results are read
 * from view.getPicture(), renderImage(), or, after Done, EditPhotoView.origanalImage, which
 * FinalScreen reads next.
 */
package com.fs.face.switcher.swap.morph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The editor as MorphingActivity opens it, on a 200x100 picture: left half LEFT, right half RIGHT.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {
	static final int LEFT = Color.rgb(100, 150, 200), RIGHT = Color.rgb(100, 100, 100);
	/**
	 * Exact colours expected where the frame artwork and the default sticker are rendered.
	 */
	static final int FRAME = 0xFFD4A017, STAR = 0xFFFFD700;
	ImageEditorActivity activity;
	EditPhotoView view;

	@Before
	public void setUp() {
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// Fills with RIGHT, then paints x 0 to 100 with LEFT, so every x below 100 is LEFT.
		picture.eraseColor(RIGHT);
		Paint paint = new Paint();
		paint.setColor(LEFT);
		new Canvas(picture).drawRect(0, 0, 100, 100, paint);
		// The editor takes its starting picture from this static, as it does when opened from
		// MorphingActivity.
		MorphingActivity.finalImage = picture;
		activity = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
		view = activity.editView;
	}

	/** Clicks a tool button, turning the pager to the page that shows it. */
	void press(int id) {
		View button = activity.findViewById(id);
		// Tries at most pages 0 to 2, idling after each turn so that page's views exist; if no
		// page holds the id, button stays null and the click throws.
		for (int page = 0; button == null && page < 3; page++) {
			activity.pager.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idle();
			button = activity.findViewById(id);
		}
		button.performClick();
	}

	/** A finger drag from (x1, y1) to (x2, y2) in picture units, after the view is drawn once. */
	void drag(float x1, float y1, float x2, float y2) {
		// Drawing once gives picProperty the centre and scale used below to map the points.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		PicProperties p = view.picProperty;
		// Screen point = picture left or top plus picture units times scale; e.g. centre 240,
		// width 200 and scale 2 give left 40, so picture x 20 becomes screen x 80.
		float s = p.getScaleFactor(), left = p.getCenterX() - p.getWidth() / 2 * s, top = p.getCenterY() - p.getHeight() / 2 * s;
		// Down, one move and up at the end point make a single straight stroke or drag.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left + x1 * s, top + y1 * s, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, left + x2 * s, top + y2 * s, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, left + x2 * s, top + y2 * s, 0));
	}

	static void assertColour(int expected, int actual, int tolerance) {
		// Checks each 8-bit channel (shifts 0, 8, 16, 24 are blue, green, red, alpha) within the
		// tolerance; e.g. expected 0xFF787878 passes against 0xFF797878 with tolerance 1.
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(Integer.toHexString(actual), expected >>> shift & 0xFF, actual >>> shift & 0xFF, tolerance);
	}

	static Bitmap grey(int width, int height, int value) {
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.rgb(value, value, value));
		return image;
	}

	@Test
	public void effectButtonsStepTheWholePictureEachPress() {
		press(R.id.Brightness);
		// Pixel (150, 50) is in the RIGHT half, grey 100: two brightness presses give 120 then
		// 140, contrast 142, whiten 159, and sharpen leaves the uniform area unchanged.
		assertColour(Color.rgb(120, 120, 120), view.getPicture().getPixel(150, 50), 1);
		press(R.id.Brightness);
		assertColour(Color.rgb(140, 140, 140), view.getPicture().getPixel(150, 50), 1);
		press(R.id.contrast);
		assertColour(Color.rgb(142, 142, 142), view.getPicture().getPixel(150, 50), 1);
		press(R.id.whiten);
		assertColour(Color.rgb(159, 159, 159), view.getPicture().getPixel(150, 50), 1);
		press(R.id.sharpeness);
		assertColour(Color.rgb(159, 159, 159), view.getPicture().getPixel(150, 50), 1);
		press(R.id.light);
		// Light brightens near (120, 50) but leaves the far corner near 159, and none of the
		// effects changes the width.
		assertTrue(Color.red(view.getPicture().getPixel(120, 50)) > 175);
		assertColour(Color.rgb(159, 159, 159), view.getPicture().getPixel(199, 99), 2);
		assertEquals(200, view.getPicture().getWidth());
	}

	@Test
	public void orientationTurnsThePictureClockwise() {
		press(R.id.orientation);
		Bitmap picture = view.getPicture();
		// A clockwise turn makes 200x100 into 100x200 with the former left half on top.
		assertEquals(100, picture.getWidth());
		assertEquals(200, picture.getHeight());
		assertEquals(LEFT, picture.getPixel(50, 20));
		assertEquals(RIGHT, picture.getPixel(50, 180));
		// The pages that a recreated editor restores reach its own picture.
		activity = Robolectric.buildActivity(ImageEditorActivity.class).setup().recreate().get();
		view = activity.editView;
		press(R.id.orientation);
		assertEquals(100, view.getPicture().getWidth());
	}

	@Test
	public void frameLiesAlongTheEdgesAndStickerAtTheCentre() {
		press(R.id.frames);
		press(R.id.sticker);
		assertEquals(1, view.stickers.size());
		// The sticker starts at the picture centre, (100, 50) in picture units.
		assertEquals(100, view.stickers.get(0).getCoordX(), 0.01);
		assertEquals(50, view.stickers.get(0).getCoordY(), 0.01);
		Bitmap result = view.renderImage();
		// Frame pixels appear two pixels in from opposite corners, the star at the centre, and the
		// picture shows through at (40, 50).
		assertEquals(FRAME, result.getPixel(2, 2));
		assertEquals(FRAME, result.getPixel(197, 97));
		assertEquals(STAR, result.getPixel(100, 50));
		assertEquals(LEFT, result.getPixel(40, 50));
	}

	@Test
	public void textAddsAStickerUnlessEmpty() {
		press(R.id.text);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Hello");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, view.stickers.size());
		// The text "Hello" makes one sticker wider than tall; whitespace-only text adds none, so
		// the count stays 1.
		assertTrue(view.stickers.get(0).getStickerWidth() > view.stickers.get(0).getStickerHeight());
		press(R.id.text);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("  ");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, view.stickers.size());
	}

	@Test
	public void drawPaintsStrokesOntoThePicture() {
		press(R.id.draw);
		drag(20, 50, 180, 50);
		// While draw mode is on, the stroke is not yet in the picture; the second press leaves
		// draw mode for MOVE and puts the red stroke in, while (50, 20), off the stroke, stays
		// LEFT.
		assertEquals(LEFT, view.getPicture().getPixel(60, 50));
		press(R.id.draw);
		assertEquals(EditPhotoView.MOVE, view.mode);
		assertEquals(Color.RED, view.getPicture().getPixel(60, 50));
		assertEquals(LEFT, view.getPicture().getPixel(50, 20));
	}

	@Test
	public void splashGreysThePictureAndStrokesBringColourBack() {
		// This transparent pixel must come through the splash unchanged.
		view.getPicture().setPixel(150, 90, Color.TRANSPARENT);
		press(R.id.splash);
		int grey = view.getPicture().getPixel(50, 20);
		// LEFT greys to about 143.
		assertColour(Color.rgb(143, 143, 143), grey, 6);
		// A stroke over y 50 from x 20 to 80 brings back the original colour there once the second
		// press commits it, and (50, 20) keeps its grey.
		drag(20, 50, 80, 50);
		press(R.id.splash);
		assertColour(LEFT, view.getPicture().getPixel(50, 50), 2);
		assertEquals(grey, view.getPicture().getPixel(50, 20));
		assertEquals(Color.TRANSPARENT, view.getPicture().getPixel(150, 90));
	}

	@Test
	public void cropMakesTheDraggedRectangleThePicture() {
		press(R.id.crop);
		// Dragged from bottom-right to top-left, the crop is x 50..150, y 20..80. Crop x 10 is
		// original x 60 (LEFT), crop x 90 is original x 140 (RIGHT), and the mode returns to MOVE.
		drag(150, 80, 50, 20);
		Bitmap picture = view.getPicture();
		assertEquals(100, picture.getWidth(), 1);
		assertEquals(60, picture.getHeight(), 1);
		assertEquals(LEFT, picture.getPixel(10, 30));
		assertEquals(RIGHT, picture.getPixel(90, 30));
		assertEquals(EditPhotoView.MOVE, view.mode);
	}

	@Test
	public void fingerDragsTheStickerItTouchesElseThePicture() {
		press(R.id.sticker);
		ImageStickerProperty sticker = view.stickers.get(0);
		// Starting on the sticker moves it by the finger's delta, (30, 10), to (130, 60).
		drag(100, 50, 130, 60);
		assertEquals(130, sticker.getCoordX(), 0.01);
		assertEquals(60, sticker.getCoordY(), 0.01);
		// the next touch finds it where it now is
		drag(130, 60, 140, 60);
		assertEquals(140, sticker.getCoordX(), 0.01);
		// Picture point (140, 60) lies 40 and 10 units right of and below the centre (100, 50), so
		// this screen point is the sticker's new spot.
		assertTrue(sticker.isStickerTouch(view.picProperty.getCenterX() + 40 * view.picProperty.getScaleFactor(),
				view.picProperty.getCenterY() + 10 * view.picProperty.getScaleFactor()));
		float centreX = view.picProperty.getCenterX();
		// Starting at (10, 10), away from the sticker, pans the picture by 10 units times scale
		// while the sticker keeps its picture coordinates.
		drag(10, 10, 20, 10);
		assertEquals(centreX + 10 * view.picProperty.getScaleFactor(), view.picProperty.getCenterX(), 0.01);
		assertEquals(140, sticker.getCoordX(), 0.01);
	}

	@Test
	public void effectsOnKnownPixels() {
		Bitmap grey = ImageEffects.bitmapToGrayscale(MorphingActivity.finalImage);
		// Grayscale returns an RGB_565 bitmap of the same size.
		assertEquals(Bitmap.Config.RGB_565, grey.getConfig());
		assertEquals(200, grey.getWidth());
		assertEquals(100, grey.getHeight());
		assertColour(Color.rgb(143, 143, 143), grey.getPixel(50, 50), 6);
		// Contrast moves 100 down to 94 and 200 up to 214, brightness adds 20, and whiten turns
		// 100 into 123.
		assertColour(Color.rgb(94, 94, 94), ImageEffects.contrast(grey(2, 2, 100)).getPixel(1, 1), 1);
		assertColour(Color.rgb(214, 214, 214), ImageEffects.contrast(grey(2, 2, 200)).getPixel(1, 1), 1);
		assertColour(Color.rgb(120, 120, 120), ImageEffects.brightness(grey(2, 2, 100)).getPixel(1, 1), 1);
		assertColour(Color.rgb(123, 123, 123), ImageEffects.whiten(grey(2, 2, 100)).getPixel(1, 1), 1);
		Bitmap spot = grey(3, 3, 100);
		spot.setPixel(1, 1, Color.rgb(120, 120, 120));
		// On a 3x3 grey 100 with a 120 centre, sharpening raises the centre to 200 and lowers edge
		// neighbour (1, 0) to 80. Corner (0, 0), only diagonal to the centre, stays 100.
		Bitmap sharp = ImageEffects.sharpen(spot);
		assertEquals(Color.rgb(200, 200, 200), sharp.getPixel(1, 1));
		assertEquals(Color.rgb(80, 80, 80), sharp.getPixel(1, 0));
		assertEquals(Color.rgb(100, 100, 100), sharp.getPixel(0, 0));
		// Light brightens the centre of a 101x101 grey to about 149 and leaves the corner at 100.
		Bitmap lit = ImageEffects.light(grey(101, 101, 100));
		assertColour(Color.rgb(149, 149, 149), lit.getPixel(50, 50), 3);
		assertColour(Color.rgb(100, 100, 100), lit.getPixel(0, 0), 1);
	}

	@Test
	public void doneRendersTheEditsAtPictureSizeAndOpensFinalScreen() {
		press(R.id.frames);
		press(R.id.draw);
		drag(20, 50, 180, 50);
		// Done is pressed while draw mode is still on, yet the stroke must be in the result.
		press(R.id.editorDone);
		Bitmap result = EditPhotoView.origanalImage;
		// The result keeps the picture's own 200x100 size with stroke, frame and untouched RIGHT
		// pixels in place, and the editor opens FinalScreen and finishes.
		assertEquals(200, result.getWidth());
		assertEquals(100, result.getHeight());
		assertEquals(Color.RED, result.getPixel(100, 50));
		assertEquals(FRAME, result.getPixel(2, 2));
		assertEquals(RIGHT, result.getPixel(150, 20));
		assertEquals(FinalScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
