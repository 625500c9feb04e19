/*
 * Drives the app through Robolectric on a 480x800 mdpi screen. setUp resets the statics that the
 * screens share and tests would otherwise leak into each other, then starts the launcher. Helpers
 * build two-colour bitmaps, save them as files with an optional EXIF orientation, fake touches and
 * strokes, and feed gallery or camera results back to the activity. The launcher tests pick, drag,
 * flip, turn and swap faces. morph() then sets known faces and eyes directly for the switch-screen
 * tests. Colours are compared per channel with a tolerance of 40, so scaling and JPEG loss still
 * pass.
 */
package com.fs.face.switcher.swap.morph;

import static com.fs.face.switcher.swap.morph.WellcomeActivity.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wrapper.Promo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** Jobs 1 to 6 from the launcher screen of a 480x800 screen, then the rules of the switch screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class FaceSwitchJobsTest {
	/**
	 * Opaque colours; assertColour compares only their red, green and blue bytes.
	 */
	static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN;
	ActivityController<WellcomeActivity> main;
	WellcomeActivity a;

	@Before
	public void setUp() {
		Promo.shownOnLoad = true; // no splash screen among the started activities
		// resume is WellcomeActivity's static flag. The back test expects it false here, set by
		// proceeding from the switch screen and cleared when the launcher resumes.
		resume = false;
		MorphingActivity.brushsize = 15;
		// Statics outlive each test in the same process, so every one is reset before the launcher
		// is built.
		MorphingActivity.finalImage = null;
		MarkerPositionControllerView.face = null;
		// setup() runs create, start and resume; idle() then runs whatever those posted to the
		// main looper.
		main = Robolectric.buildActivity(WellcomeActivity.class).setup();
		a = main.get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Column x is i % w. Columns below w / 2 get left and the rest get right, so a picture 240
	 * wide splits at column 120.
	 */
	static Bitmap halves(int w, int h, int left, int right) {
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = i % w < w / 2 ? left : right;
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/** A PNG, or with an EXIF orientation other than 0 a JPEG carrying it. */
	static File save(Bitmap b, File f, int exifOrientation) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			// PNG is lossless. JPEG is used only when an orientation must be carried, since the
			// EXIF tag is written into the file afterwards.
			b.compress(exifOrientation == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		}
		// The stream is closed by now, so ExifInterface rewrites a complete file.
		if (exifOrientation != 0) {
			ExifInterface exif = new ExifInterface(f.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
			exif.saveAttributes();
		}
		return f;
	}

	/**
	 * Checks blue, green and red (shifts 0, 8 and 16) but not alpha, each within 40. 0xFFFF0000
	 * against 0xFFE01010 passes, as 255 - 224 = 31 and 16 is under 40.
	 */
	static void assertColour(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals(Integer.toHexString(actual), expected >> shift & 0xFF, actual >> shift & 0xFF, 40);
	}

	static int centre(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/**
	 * Throws ClassCastException unless the ImageView holds a BitmapDrawable.
	 */
	static Bitmap frame(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	static Bitmap shot(View v) {
		// The canvas matches the 480x800 screen set by the qualifiers.
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	static void touch(View v, int action, float x, float y) {
		// Calls onTouchEvent directly, skipping dispatch and touch listeners; down time, event
		// time and meta state are all 0.
		v.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void stroke(View v, float x1, float y1, float x2, float y2) {
		// One move and an up at the end point make a straight stroke from the first point to the
		// second.
		touch(v, MotionEvent.ACTION_DOWN, x1, y1);
		touch(v, MotionEvent.ACTION_MOVE, x2, y2);
		touch(v, MotionEvent.ACTION_UP, x2, y2);
	}

	static float[] eyes() {
		// Face 1's five values come first, then face 2's: two eye points and a fifth value, which
		// morph() sets to the distance between the eyes.
		return new float[] {eye1x, eye1y, eye12x, eye12y, eyed1,
				eye2x, eye2y, eye22x, eye22y, eyed2};
	}

	IntentForResult choose(ImageView face, int button) {
		// Tapping a face opens the chooser dialog; the activity that the chosen button starts for
		// a result is returned with its request code.
		face.performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	IntentForResult pick(ImageView face, Bitmap picture) throws Exception {
		IntentForResult pick = choose(face, R.id.picfromgallery);
		// The picture is saved as a PNG in the app's files and handed back as RESULT_OK with its
		// file URI, as a gallery would.
		File f = save(picture, new File(a.getFilesDir(), "picked.png"), 0);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		return pick;
	}

	@Test
	public void startScreenShowsTiltedFramedFacesBlinksHintsAndAsksForStorage() {
		Bitmap frame1 = frame(a.backImage);
		// Turning the 288x336 frame makes its bounding box larger than the frame, and the corner
		// outside the turned frame stays transparent.
		assertTrue(frame1.getWidth() > 288 && frame1.getHeight() > 336); // the 288x336 frame, turned
		assertEquals(0, Color.alpha(frame1.getPixel(0, 0)));
		assertColour(centre(BitmapFactory.decodeResource(a.getResources(), R.drawable.switcher_face1)), centre(frame1));
		assertColour(centre(BitmapFactory.decodeResource(a.getResources(), R.drawable.switcher_face2)), centre(frame(a.frontImage)));
		for (int second = 1; second <= 2; second++) {
			// Each second the two hands trade visibility: after one second hand 1 is hidden and
			// hand 2 shown, and after two seconds the reverse.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(second % 2 == 1 ? View.INVISIBLE : View.VISIBLE, a.click_hand1.getVisibility());
			assertEquals(second % 2 == 1 ? View.VISIBLE : View.INVISIBLE, a.click_hand2.getVisibility());
		}
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
		Spanned policy = (Spanned) ((TextView) a.findViewById(R.id.privacy_policy)).getText();
		assertEquals(1, policy.getSpans(0, policy.length(), URLSpan.class).length);
		// Destroying the launcher must also remove its pending blink callback.
		main.pause().stop().destroy();
		assertFalse(a.hand.hasCallbacks(a.run)); // the blinking ends with the screen
	}

	@Test
	public void galleryPictureBecomesFaceOneWithFourMarkersAndANewFrame() throws Exception {
		IntentForResult pick = pick(a.backImage, halves(240, 320, GREEN, GREEN));
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, pick.requestCode);
		// The 240x320 picture is doubled to 480x640, keeping its 3:4 shape.
		assertEquals(480, image1.getWidth()); // fitted to 480x640
		assertEquals(640, image1.getHeight());
		assertEquals(View.VISIBLE, a.markerVeiw.getVisibility());
		assertSame(a.markerScreenView, a.markerVeiw.getChildAt(0));
		assertEquals(4, a.markerScreenView.getMarkerController().getMarkers().size());
		assertColour(GREEN, centre(frame(a.backImage)));
	}

	@Test
	public void cameraShotIsReadFromItsOutputFileAndTurnedByExif() throws Exception {
		IntentForResult shot = choose(a.frontImage, R.id.picFromCamera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// Request code 2 belongs to face 2's camera shot, as code 1 belonged to face 1's gallery
		// pick.
		assertEquals(2, shot.requestCode);
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap before = image2; // a file that is no picture leaves face 2 as it was
		// Three bytes that decode to no picture.
		java.nio.file.Files.write(new File(output.getPath()).toPath(), new byte[] {1, 2, 3});
		shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
		assertSame(before, image2);
		assertEquals(View.VISIBLE, a.frontImage.getVisibility());
		// A 200x100 shot, red on the left and blue on the right, tagged as turned 90 degrees, is
		// read upright as 100x200 with red on top, then scaled by 3.2 to 320x640.
		save(halves(200, 100, RED, BLUE), new File(output.getPath()), ExifInterface.ORIENTATION_ROTATE_90);
		shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
		Bitmap face2 = image2; // 100x200 upright, fitted to 320x640
		assertEquals(320, face2.getWidth());
		assertEquals(640, face2.getHeight());
		assertColour(RED, face2.getPixel(160, 20));
		assertColour(BLUE, face2.getPixel(160, 620));
	}

	@Test
	public void draggedEyeMarkerIsStoredForItsFaceOnDone() throws Exception {
		pick(a.backImage, halves(240, 320, GREEN, GREEN));
		MarkerPositionControllerView view = a.markerScreenView;
		// Pressing on the first eye marker grabs it, and the hint changes while it is held.
		touch(view, MotionEvent.ACTION_DOWN, 192, 192); // no face found: eyes at (192, 192) and (288, 192)
		assertEquals("Set Eye", a.markerHintText.getText().toString());
		touch(view, MotionEvent.ACTION_MOVE, 222, 212);
		Bitmap dragging = shot(view);
		touch(view, MotionEvent.ACTION_UP, 222, 212);
		assertEquals("Set Markers and Press Done", a.markerHintText.getText().toString());
		assertFalse(dragging.sameAs(shot(view))); // the preview shows only while dragging
		a.done.performClick();
		// The fifth value, 66, is 288 - 222: the horizontal gap between the moved eye and the
		// other eye.
		assertArrayEquals(new float[] {222, 212, 288, 192, 66}, Arrays.copyOf(eyes(), 5), 0.01f);
		// Face 2's eye keeps the value that the back test also expects after a reset.
		assertEquals(800 * 0.18937f, eye2x, 0.01f);
		assertEquals(View.INVISIBLE, a.markerVeiw.getVisibility());
		assertEquals(0, a.markerVeiw.getChildCount());
		assertEquals(View.VISIBLE, a.backImage.getVisibility());
	}

	@Test
	public void flipMirrorsAndRotateTurnsTheFaceAndPlacesTheMarkersAgain() throws Exception {
		pick(a.backImage, halves(240, 320, RED, BLUE));
		a.flip.performClick();
		// Flipped left to right, the blue right half is now on the left.
		assertColour(BLUE, image1.getPixel(10, 320));
		Bitmap frame = frame(a.backImage); // shown again by Done; (-50, -18) from its centre is (-53, 0) before the 20 degree tilt
		assertColour(BLUE, frame.getPixel(frame.getWidth() / 2 - 50, frame.getHeight() / 2 - 18));
		a.rotate.performClick();
		Bitmap face = image1;
		// Turning swaps width and height, so 480x640 becomes 640x480.
		assertEquals(640, face.getWidth());
		assertEquals(480, face.getHeight());
		assertColour(BLUE, face.getPixel(320, 10)); // turned clockwise: the left side on top
		PositionMarker eye = a.markerScreenView.getMarkerController().getMarker(0);
		assertEquals(256, eye.getX(), 0.01f); // placed by the new width, 640
		a.done.performClick();
		assertEquals(256, eye1y, 0.01f);
	}

	@Test
	public void arrowsSwapTheFacesTheirFramesAndTheirEyes() {
		Bitmap face1 = image1, face2 = image2;
		int frame1 = centre(frame(a.backImage)), frame2 = centre(frame(a.frontImage));
		float[] eyes = eyes();
		// The up arrow swaps the faces, their frames and both sets of five eye values; the down
		// arrow swaps them back.
		a.arrowUp.performClick();
		assertSame(face2, image1);
		assertSame(face1, image2);
		assertEquals(frame2, centre(frame(a.backImage)));
		assertEquals(frame1, centre(frame(a.frontImage)));
		float[] swapped = eyes();
		assertArrayEquals(Arrays.copyOfRange(eyes, 5, 10), Arrays.copyOfRange(swapped, 0, 5), 0);
		assertArrayEquals(Arrays.copyOfRange(eyes, 0, 5), Arrays.copyOfRange(swapped, 5, 10), 0);
		a.arrowDown.performClick();
		assertSame(face1, image1);
		assertArrayEquals(eyes, eyes(), 0);
	}

	@Test
	public void startOpensTheSwitchScreenAndDoneHandsTheResultToTheEditor() {
		int face1 = centre(BitmapFactory.decodeResource(a.getResources(), R.drawable.switcher_face1));
		a.startButton.performClick();
		Intent start = shadowOf(a).getNextStartedActivity();
		assertEquals(MorphingActivity.class.getName(), start.getComponent().getClassName());
		MorphingActivity m = Robolectric.buildActivity(MorphingActivity.class, start).setup().get();
		idle();
		m.seekbar.setProgress(50);
		// A horizontal stroke from x 140 to 340 at y 320 passes through the checked pixel (240,
		// 320).
		stroke(m.morphView, 140, 320, 340, 320);
		m.done.performClick();
		assertColour(face1, MorphingActivity.finalImage.getPixel(240, 320)); // face 2 wiped there
		assertEquals(ImageEditorActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		assertTrue(m.isFinishing());
		// Done also clears the launcher's image1.
		assertNull(image1);
	}

	@Test
	public void backAsksFirstAndProceedResetsTheMainScreen() {
		// A value that the reset must overwrite.
		eye1x = 1;
		a.startButton.performClick();
		MorphingActivity m = Robolectric.buildActivity(MorphingActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The launcher is paused, as it would be under the switch screen, so main.resume() below
		// runs its onResume.
		main.pause();
		m.onBackPressed();
		// Back only opens the confirm dialog; the screen stays until the positive button is
		// pressed.
		assertFalse(m.isFinishing());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(m.isFinishing());
		// Proceeding sets resume; the launcher's next resume resets eye1x and clears the flag.
		assertTrue(resume);
		main.resume();
		assertEquals(800 * 0.18937f, eye1x, 0.01f);
		assertFalse(resume);
	}

	/** Face 1: red 100x100, eyes (10, 10) and (30, 10). Face 2: blue 200x200 on its side, eyes (100, 100) and (100, 140). */
	MorphingActivity morph() {
		// Set directly before the switch screen is built, which reads these statics.
		image1 = halves(100, 100, RED, RED);
		image2 = halves(200, 200, BLUE, BLUE);
		// Face 1's eyes are 20 apart horizontally and face 2's are 40 apart vertically, so face 1
		// is doubled and turned 90 degrees to fit.
		eye1x = 10; eye1y = 10; eye12x = 30; eye12y = 10; eyed1 = 20;
		eye2x = 100; eye2y = 100; eye22x = 100; eye22y = 140; eyed2 = 40;
		MorphingActivity m = Robolectric.buildActivity(MorphingActivity.class).setup().get();
		m.seekbar.setProgress(50);
		return m;
	}

	@Test
	public void faceOneIsScaledAndTurnedOntoFaceTwosEyesBeneathIt() {
		MorphingActivity m = morph();
		// A seekbar progress of 50 leaves brushsize at 50 as well.
		assertEquals(50, MorphingActivity.brushsize);
		stroke(m.morphView, 0, 150, 200, 150);
		Bitmap shot = shot(m.morphView);
		// Doubled and turned 90 degrees about (100, 100), face 1 covers x 0 to 120, y 80 to 200.
		assertColour(RED, shot.getPixel(10, 150));
		// Right of face 1 and under the stroke, face 2 is wiped and nothing covers it, so the
		// pixel is nearly transparent.
		assertTrue(Color.alpha(shot.getPixel(160, 150)) < 40);
		// Away from the stroke, at y 20, face 2 stays.
		assertColour(BLUE, shot.getPixel(160, 20));
		int edge = shot.getPixel(40, 168); // the 50 px brush wipes most of face 2 18 px off the line
		assertTrue(Integer.toHexString(edge), Color.red(edge) > Color.blue(edge));
	}

	@Test
	public void undoDropsTheLastStrokeResetAllAndSwitchSwapsTheFacesBeneathTheStrokes() {
		MorphingActivity m = morph();
		Bitmap blue = image2;
		stroke(m.morphView, 0, 150, 200, 150);
		stroke(m.morphView, 0, 100, 200, 100);
		// Undo drops the second stroke at y 100, so face 2 shows there again, while the first
		// stroke's wipe at y 150 stays.
		m.undo.performClick();
		Bitmap shot = shot(m.morphView);
		assertColour(RED, shot.getPixel(40, 150));
		assertColour(BLUE, shot.getPixel(40, 100));
		// Reset drops every stroke.
		m.reset.performClick();
		assertColour(BLUE, shot(m.morphView).getPixel(40, 150));
		stroke(m.morphView, 0, 50, 200, 50);
		// Switch swaps the pictures and their eyes, and keeps the stroke at y 50.
		m.switchbutton.performClick();
		assertSame(blue, image1);
		// Face 1's eyes are now face 2's old ones, and face 2's are face 1's.
		assertEquals(100, eye1x, 0);
		assertEquals(10, eye2x, 0);
		shot = shot(m.morphView); // face 2 is now red; face 1, halved, covers x 0 to 60, y 0 to 60
		assertColour(BLUE, shot.getPixel(30, 50));
		assertColour(RED, shot.getPixel(30, 90));
	}
}
