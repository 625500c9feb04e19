/*
 * Overlays two face photos so that the user can erase parts of face 2 to reveal face 1 beneath it.
 * setOriginalImage reads the shared face and eye data from WellcomeActivity. It scales face 1 so
 * its eye distance matches face 2's, and works out the rotation and offset that put face 1's first
 * eye on face 2's. onDraw renders that transformed face once into temperaryImage. On every frame
 * it then rebuilds transparentLayer from face 2 and punches each stored stroke out of it. Touch
 * events add strokes, and undo, reset and switchImage change what the next draw shows.
 */
package com.fs.face.switcher.swap.morph;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public class Morphing extends View {

    /**
     * Face 1 scaled by eyed2/eyed1, so its pixels and its scaled eye coordinates match face 2's
     * eye spacing.
     */
    private Bitmap orignalImage;
    private Bitmap backgroundImage;
    /**
     * Display-sized overlay, wiped and rebuilt from backgroundImage on each draw, then cut by the
     * strokes.
     */
    private Bitmap transparentLayer;
    /**
     * One entry per stroke in the order drawn; onUndo drops the last and onReset drops all.
     */
    private ArrayList<PathMaker> paths = new ArrayList<PathMaker>();
    /**
     * True means temperaryImage must be re-rendered on the next onDraw; it starts true and
     * switchImage sets it again.
     */
    boolean switchstate = true;

    /**
     * Minimum finger movement in pixels, on either axis, before the current stroke is extended.
     */
    float TOUCH_TOLERANCE = 4;
    private float mX, mY;

    Canvas auxCanvas;
    Canvas mCanvas = new Canvas();

    private Path mPath;
    Paint basePaint = new Paint();
    Paint touchPaint;
    Paint transPainter = new Paint();

    Canvas transparentCanvas;
    Bitmap temperaryImage;
    float X,Y;
    float ratioX,ratioY;
    float pointx,pointy;
    float angle = 0;
    Activity activity;
    
    /**
     * setOriginalImage loads the bitmaps and computes angle and offset; initialise then allocates
     * the overlay that onDraw paints into.
     */
    public Morphing(Activity ctx) {
	super(ctx);
	activity= ctx;
	setOriginalImage();
	initialise();
    }

    void initialise() {
	transparentLayer = Bitmap.createBitmap(
		activity.getWindowManager().getDefaultDisplay().getWidth(),
		activity.getWindowManager().getDefaultDisplay().getHeight(),
		Bitmap.Config.ARGB_8888);

	transparentCanvas = new Canvas(transparentLayer);
	// CLEAR makes any shape drawn with transPainter reset pixels to fully transparent; onDraw uses
	// it to wipe temperaryImage.
	transPainter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas c) {
	super.onDraw(c);		
	c.save();
	// Nothing is drawn once clearAll has dropped the bitmaps.
	if(backgroundImage == null || orignalImage == null || temperaryImage == null)
	{
	    return;
	}
	if (transparentCanvas != null) {
	    // Rebuilding from the untouched background each frame is what lets undo and reset bring
	    // erased areas back, since strokes destroy overlay pixels.
	    transparentCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	    transparentCanvas.drawBitmap(backgroundImage, 0, 0, null);
	}
	for (int i = 0; i < paths.size(); i++) {
	    // Each stroke paint is transparent with SRC_OUT, so it clears overlay pixels under the
	    // stroke, softened at the edges by its blur mask.
	    transparentCanvas.drawPath(paths.get(i).getPath(), paths.get(i).getPaint());
	}

	if (switchstate) {
	    // temperaryImage persists between switches, so it is wiped fully before the newly
	    // transformed face is drawn.
	    Canvas auxCanvas = new Canvas(temperaryImage);
	    auxCanvas.drawRect(0, 0, backgroundImage.getWidth(),
		    backgroundImage.getHeight(), transPainter);
	    auxCanvas.save();
	    // Turns about face 1's scaled first eye, which pointx and pointy put on face 2's first eye.
	    auxCanvas.rotate(angle, WellcomeActivity.eye2x, WellcomeActivity.eye2y);
	    auxCanvas.drawBitmap(orignalImage, pointx, pointy, null);
	    auxCanvas.restore();
	    // Later frames reuse the cached face instead of rotating and drawing it again on every
	    // touch.
	    switchstate = false;
	}
	// Face 1 goes underneath and the cut overlay on top, so it shows only where strokes erased
	// face 2.
	c.drawBitmap(temperaryImage, 0, 0, null);
	c.drawBitmap(transparentLayer, 0, 0, null);
	c.restore();
    }
    /**
     * Angle in degrees, from -180 to 180, of the line from (x2,y2) to (x1,y1); for example (10,10)
     * against (0,0) gives 45.
     */
    private float rotationAngle(float x1, float x2, float y1, float y2) {
	return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }
    void setOriginalImage() {
	if (WellcomeActivity.image1 != null) {
	    // Float division: eyed2 100 and eyed1 50 give 2, doubling face 1; an eyed1 of zero yields
	    // Infinity or NaN instead of throwing.
	    float ratiof=WellcomeActivity.eyed2/WellcomeActivity.eyed1;
	    float eyeangle1x=WellcomeActivity.eye1x*ratiof,eyeangle1y=WellcomeActivity.eye1y*ratiof,eyeangle12x=WellcomeActivity.eye12x*ratiof,eyeangle12y=WellcomeActivity.eye12y*ratiof;
	    float angle1 = rotationAngle(eyeangle1x, eyeangle12x, eyeangle1y, eyeangle12y);
	    float angle2 = rotationAngle(WellcomeActivity.eye2x, WellcomeActivity.eye22x, WellcomeActivity.eye2y, WellcomeActivity.eye22y);
	    // The difference between the two eye-line angles; if face 1's line is at 10 and face 2's
	    // at 30, face 1 is turned 20 degrees.
	    angle=angle2- angle1;
	    // Offset that lands scaled eye 1 on face 2's eye; eye2x 200 and a scaled eye1x of 80 draw
	    // the bitmap at x 120.
	    pointx = WellcomeActivity.eye2x - eyeangle1x;
	    pointy = WellcomeActivity.eye2y - eyeangle1y;
	    
	    Matrix m=new Matrix();
	    m.setScale(ratiof, ratiof);
	    if(orignalImage!=null)
	    {
	    orignalImage=null;
	    System.gc();
	    }
	    orignalImage=Bitmap.createBitmap(WellcomeActivity.image1,0, 0, WellcomeActivity.image1.getWidth(), WellcomeActivity.image1.getHeight(),m,true);
	    System.gc();
	} else {
	    // With no face 1 a bundled drawable is used, and angle and pointx keep their earlier
	    // values, which start at zero.
	    orignalImage = BitmapFactory.decodeResource(getResources(), R.drawable.switcher_face1);
	    Toast.makeText(getContext(), "image Null", Toast.LENGTH_SHORT).show();
	}
	
	if (WellcomeActivity.image2 != null) {
	    backgroundImage = WellcomeActivity.image2;
	    System.gc();
	} else {
	    backgroundImage = BitmapFactory.decodeResource(getResources(), R.drawable.switcher_face2);
	    Toast.makeText(getContext(), "image Null", Toast.LENGTH_SHORT).show();
	}
	
	if (temperaryImage != null) {
	    temperaryImage = null;
	    System.gc();
	}
	
	// Sized to the background rather than to the display, so the rotated face is cropped to face
	// 2's bounds.
	temperaryImage = Bitmap.createBitmap(backgroundImage.getWidth(), backgroundImage.getHeight(), Bitmap.Config.ARGB_8888);
	invalidate();
	System.gc();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN:
	    X = event.getX();
	    Y = event.getY();
	    touch_start(X, Y);
	    invalidate();
	    return true;
	case MotionEvent.ACTION_MOVE:
	    invalidate();
	    X = event.getX();
	    Y = event.getY();
	    touch_move(X, Y);
	    break;
	case MotionEvent.ACTION_UP:
	    touch_up();
	    break;
	}

	return super.onTouchEvent(event);
    }

    private void touch_up() {
	mPath.lineTo(mX, mY);
	mCanvas.drawPath(mPath, basePaint);
    }

    private void touch_start(float x, float y) {
	// A fresh Path and Paint per stroke means the brush size is read once per stroke, and later
	// seekbar changes leave old strokes alone.
	mPath = new Path();
	Paint mp = new Paint();
	mp.setStrokeWidth(MorphingActivity.brushsize);
	mp.setAntiAlias(true);
	mp.setDither(true);
	mp.setStyle(Paint.Style.STROKE);
	mp.setStrokeJoin(Paint.Join.ROUND);
	mp.setStrokeCap(Paint.Cap.ROUND);
	mp.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
	mp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
	mp.setColor(Color.TRANSPARENT);
	paths.add(new PathMaker(mPath, mp));
	mPath.reset();
	mPath.moveTo(x, y);
	mX = x;
	mY = y;
    }

    private void touch_move(float x, float y) {
	float dx = Math.abs(x - mX);
	float dy = Math.abs(y - mY);
	// A move of 3 pixels on both axes is ignored, and a move of 4 on either axis extends the
	// stroke.
	if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
	    // The previous point is the control point and the midpoint the end, which smooths the
	    // line; moving from (0,0) to (10,0) ends the curve at (5,0).
	    mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
	    mX = x;
	    mY = y;
	}
    }

    public void onReset() {
	paths.clear();
	invalidate();
    }

    /**
     * Swaps both images and all eye data between slots 1 and 2, then rebuilds the aligned face;
     * existing strokes are kept.
     */
    public void switchImage() {
	float tmp_eye1x = WellcomeActivity.eye1x;
	float tmp_eye1y = WellcomeActivity.eye1y;

	float tmp_eye1x2 = WellcomeActivity.eye12x;		
	float tmp_eye1y2 = WellcomeActivity.eye12y;
		
	float tmp_eye1d=WellcomeActivity.eyed1;
	
	Bitmap tmp = WellcomeActivity.image1;
	WellcomeActivity.image1 = WellcomeActivity.image2;
	WellcomeActivity.image2 = tmp;
	switchstate = true;

	WellcomeActivity.eye1x = WellcomeActivity.eye2x;
	WellcomeActivity.eye1y = WellcomeActivity.eye2y;
	WellcomeActivity.eye12x = WellcomeActivity.eye22x;
	WellcomeActivity.eye12y = WellcomeActivity.eye22y;
	WellcomeActivity.eyed1 = WellcomeActivity.eyed2;

	WellcomeActivity.eye2x =tmp_eye1x;
	WellcomeActivity.eye2y = tmp_eye1y;
	WellcomeActivity.eye22x = tmp_eye1x2;
	WellcomeActivity.eye22y = tmp_eye1y2;
	WellcomeActivity.eyed2 = tmp_eye1d;

	System.gc();
	setOriginalImage();
    }

    public void onUndo() {
	if (paths.size() > 0) {
	    paths.remove(paths.size() - 1);
	    invalidate();
	}

    }

    /**
     * After this, onDraw returns early and the size getters throw NullPointerException.
     */
    public void clearAll() {
	transparentLayer = null;
	backgroundImage=null;
	orignalImage=null;
	temperaryImage=null;
	System.gc();
    }

    public int getBackgroundWidth() {
	return backgroundImage.getWidth();
    }

    public int getBackgroundHeight() {
	return backgroundImage.getHeight();
    }
}
