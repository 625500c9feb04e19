/*
 * Checks PositionMarker hit tests and moves, MarkerPositionController touch selection and hints,
 * and marker placement with and without a detected face, on a 480x800 screen. setUp builds a
 * WellcomeActivity, whose hint text the controller updates, and a controller for a 480 width. The
 * face case swaps in ShadowFaceDetectorWithFace so detection returns one face at coordinates the
 * test sets.
 */
package com.fs.face.switcher.swap.morph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.wrapper.Promo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Marker selection, moves and bounds, and placement by MarkerPositionController on a 480x800 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MarkerRulesTest {
	WellcomeActivity a;
	MarkerPositionController c;
	Bitmap dot = Bitmap.createBitmap(21, 21, Bitmap.Config.ARGB_8888);

	@Before
	public void setUp() {
		Promo.shownOnLoad = true;
		WellcomeActivity.resume = false;
		a = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
		c = new MarkerPositionController(a, 480, a);
	}

	static void assertAt(float x, float y, PositionMarker m) {
		assertEquals(x, m.getX(), 0.01f);
		assertEquals(y, m.getY(), 0.01f);
	}

	String hint() {
		return a.markerHintText.getText().toString();
	}

	@Test
	public void markerIsTouchedStrictlyWithinItsIntegerHalfSize() {
		PositionMarker m = new PositionMarker(dot, 50, 50); // 21 wide: half 10
		// Half size is 21 / 2 = 10 in integers, so the touch area is the open range 40..60 on each
		// axis: 40.5 and 59.5 are inside, 40 and 60 are not.
		assertTrue(m.isTouched(40.5f, 59.5f));
		assertFalse(m.isTouched(40, 50));
		assertFalse(m.isTouched(50, 60));
	}

	@Test
	public void movableMarkerUndoesStepsPastZeroAndClampsAtTheScreenSize() {
		PositionMarker m = new PositionMarker(dot, 3, 10);
		// An unmovable marker ignores moves.
		m.moveMarker(5, 5);
		assertAt(3, 10, m);
		m.setMovable(true);
		// x would go to -2, so only the x step is undone, leaving (3, 14).
		m.moveMarker(-5, 4);
		assertAt(3, 14, m);
		// Clamped to 480 by 800.
		m.moveMarker(1000, 1000);
		assertAt(480, 800, m);
		// y would fall below zero and is undone, while x goes to 380.
		m.moveMarker(-100, -900);
		assertAt(380, 800, m);
	}

	@Test
	public void touchSelectsTheFirstHitMarkerUntilUpAndNamesIt() {
		for (float[] p : new float[][] {{100, 100}, {105, 100}, {200, 300}, {200, 400}})
			c.addMarker(new PositionMarker(dot, p[0], p[1]));
		// Down at (300, 300) hits no marker, so the move changes nothing.
		c.onTouchDown(300, 300);
		c.onTouchMove(5, 5);
		assertAt(100, 100, c.getMarker(0));
		// Markers 0 and 1 both contain (103, 100); the lower index wins and only it moves.
		c.onTouchDown(103, 100); // both eyes are hit; the first is taken
		assertEquals("Set Eye", hint());
		c.onTouchMove(10, 20);
		assertAt(110, 120, c.getMarker(0));
		assertAt(105, 100, c.getMarker(1));
		// Up drops the selection and restores the general hint, so later moves do nothing.
		c.onTouchUp(0, 0);
		assertEquals("Set Markers and Press Done", hint());
		c.onTouchMove(10, 20);
		assertAt(110, 120, c.getMarker(0));
		c.onTouchDown(200, 300);
		assertEquals("Set Mouth", hint());
		c.onTouchDown(200, 400);
		assertEquals("Set chin", hint());
	}

	@Test
	public void withoutAFaceMarkersArePlacedByFractionsOfTheWidth() {
		// A blank 300x400 picture yields no face. Eyes land at 0.4 and 0.6 of the 300 width (120,
		// 180) at y 120, the mouth at x 150 less half its width at y 180, and the chin at y 210.
		assertTrue(c.setMarkers(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 1));
		assertEquals(0, c.get_No_of_face_detected());
		float half = c.getMarker(2).getWidth() / 2f;
		assertAt(120, 120, c.getMarker(0));
		assertAt(180, 120, c.getMarker(1));
		assertAt(150 - half, 180, c.getMarker(2));
		assertAt(150 - half, 210, c.getMarker(3));
	}

	@Test
	@Config(shadows = ShadowFaceDetectorWithFace.class)
	public void aDetectedFaceIsCroppedScaledToTheScreenWidthAndMarked() {
		Bitmap photo = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		int[] red = new int[100];
		Arrays.fill(red, Color.RED);
		// Each red 10x10 square sits at a crop's origin, so after the 2.4 scale it still covers
		// (10, 10).
		photo.setPixels(red, 0, 10, 250, 300, 10, 10); // at the top left of either crop
		photo.setPixels(red, 0, 10, 750, 700, 10, 10);
		// The scale target 720 comes from this width.
		WellcomeActivity.screenWidth = 720;
		ShadowFaceDetectorWithFace.eyesDist = 100;
		ShadowFaceDetectorWithFace.midX = 400;
		ShadowFaceDetectorWithFace.midY = 500;
		assertTrue(c.setMarkers(photo, 1));
		assertEquals(1, c.get_No_of_face_detected());
		// Crop x 250, y 300, 300x450, scaled by 720 / 300 = 2.4.
		assertEquals(720, WellcomeActivity.image1.getWidth());
		assertEquals(1080, WellcomeActivity.image1.getHeight());
		assertEquals(Color.RED, WellcomeActivity.image1.getPixel(10, 10));
		assertEquals(720, MarkerPositionControllerView.face.getWidth());
		assertAt(240, 480, c.getMarker(0));
		assertAt(480, 480, c.getMarker(1));
		assertAt(360, 720, c.getMarker(2));
		assertAt(360, 912, c.getMarker(3));
		ShadowFaceDetectorWithFace.midX = 900; // the crop is cut at the right and bottom edges
		ShadowFaceDetectorWithFace.midY = 900;
		// Argument 2 fills image2. The cut crop, 250x300 from (750, 700) to the photo's corner, is
		// scaled by the same 2.4, giving 600x720.
		c.setMarkers(photo, 2);
		assertEquals(600, WellcomeActivity.image2.getWidth());
		assertEquals(720, WellcomeActivity.image2.getHeight());
		assertEquals(Color.RED, WellcomeActivity.image2.getPixel(10, 10));
	}
}
