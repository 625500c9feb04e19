/*
 * Robolectric shadow for FaceDetector whose findFaces always reports one face built from the
 * static fields, which tests set before detection runs.
 */
package com.fs.face.switcher.swap.morph;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A FaceDetector that finds one face: eye midpoint (midX, midY), eye distance eyesDist. */
@Implements(FaceDetector.class)
public class ShadowFaceDetectorWithFace {
	static float midX, midY, eyesDist;
	@RealObject
	FaceDetector detector;

	@Implementation
	protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
		// Face is created through reflection with the real detector as its enclosing instance, and
		// its fields are then set by name.
		FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class, ClassParameter.from(FaceDetector.class, detector));
		ReflectionHelpers.setField(face, "mConfidence", 0.9f);
		ReflectionHelpers.setField(face, "mMidPointX", midX);
		ReflectionHelpers.setField(face, "mMidPointY", midY);
		ReflectionHelpers.setField(face, "mEyesDist", eyesDist);
		// Only slot 0 is filled and the count 1 is returned, whatever the bitmap.
		faces[0] = face;
		return 1;
	}
}
