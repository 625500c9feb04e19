/*
 * A marker bitmap centred on (x, y) that can be hit-tested and dragged within the screen bounds
 * stored on WellcomeActivity. Dragging takes effect only after setMovable(true).
 */
package com.fs.face.switcher.swap.morph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class PositionMarker {

    float x, y;
    Bitmap marker;
    boolean isMarkerMovable;

    PositionMarker(Bitmap marker, float x, float y) {
	this.marker = marker;
	this.x = x;
	this.y = y;
    }

    void doDraw(Canvas c) {
	c.save();
	c.rotate(0, x, y);
	Paint p = new Paint();
	p.setAntiAlias(true);
	c.drawBitmap(marker, x - (marker.getWidth() / 2.0F), y - (marker.getHeight() / 2.0F), null);
	c.restore();

    }

    /**
     * The inequalities are strict and the half sizes use integer division, so a 25-pixel-wide
     * marker reaches 12 pixels on each side of x.
     */
    boolean isTouched(float x, float y) {
	return   x > this.x - (marker.getWidth() / 2)
		&& x < this.x + (marker.getWidth() / 2)
		&& y > this.y - (marker.getHeight() / 2)
		&& y < this.y + (marker.getHeight() / 2);
    }

    public Bitmap getMarker() {
	return marker;
    }

    public void setMarker(Bitmap marker) {
	this.marker = marker;
    }

    public float getX() {
	return x;
    }

    public void setX(float x) {
	this.x = x;
    }

    public float getY() {
	return y;
    }

    public void setY(float y) {
	this.y = y;
    }

    public void setMovable(boolean x) {
	this.isMarkerMovable = x;
    }

    /**
     * With the flag false the call changes nothing.
     */
    void moveMarker(float distanceX, float distanceY) {
	if (!isMarkerMovable)
	    return;
	x += distanceX;
	y += distanceY;
	// Going below zero undoes that axis's step, so x 5 with a delta of -10 stays at 5; going past
	// the screen edge clamps to it.
	if(x<0)
	    x-=distanceX;
	if(x>WellcomeActivity.screenWidth)
	    x=WellcomeActivity.screenWidth;
	if(y<0)
	    y-=distanceY;
	if(y>WellcomeActivity.screenHeight)
	    y=WellcomeActivity.screenHeight;
	
    }

    int getWidth() {
	return marker.getWidth();
    }

    int getHeight() {
	return marker.getHeight();
    }

    boolean isMovable() {
	return isMarkerMovable;
    }
}
