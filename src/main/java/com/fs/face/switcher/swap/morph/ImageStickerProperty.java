/*
 * Tracks one sticker bitmap placed on a picture described by PicProperties: its centre
 * (coordX/coordY), its left/top offset (facex/facey), size, scale, accumulated rotation and index.
 * Touch handling has an order: isStickerTouch must hit first, because it records the starting
 * point. After that, positionXchange and positionYchange move the centre by screen deltas divided
 * by the picture's scale factor.
 */
package com.fs.face.switcher.swap.morph;

import android.graphics.Bitmap;
import android.view.MotionEvent;

public class ImageStickerProperty {
	private float angle = 0;
	private float coordX, coordY;
	Bitmap image;
	EditPhotoView editorPhotoView;
	private float stickerWidth, stickerHeight;
	private float faceScale = 1.0f;
	private float sPrevx, sPrevy;
	private int index;
	private float eye_distance;
	private float facex, facey;
	float differenceX = 0.0f, differenceY = 0.0f;
	PicProperties picProperty;
	
	

	public ImageStickerProperty(Bitmap image, EditPhotoView editorPhotoView,PicProperties picProperty){
		this.image = image;
		this.editorPhotoView = editorPhotoView;
	
		this.stickerWidth = image.getWidth();
		this.stickerHeight = image.getHeight();
		this.picProperty=picProperty;
		// picProperty must be assigned before initalise, which reads its sizes.
		initalise();
	}
	void initalise() 
	{
		// The sticker starts centred on the picture. facex is then the distance from the image
		// centre to the sticker's left edge; when the picture width equals the image width, that
		// works out to stickerWidth / 2.
		coordX = 0.5f* picProperty.getWidth();
		coordY = 0.5f * picProperty.getHeight();
		facex = picProperty.getImage().getWidth() * 0.5f - (coordX - 0.5f * stickerWidth);
		facey = picProperty.getImage().getHeight() * 0.5f- (coordY - 0.5f * stickerHeight);
	}

	public Boolean isStickerTouch(float sPrevx, float sPrevy) {
    	
		// Screen-space hit box. For example, with centerX 500, scale factor 2 and facex 50, the
		// left edge is 400; with stickerWidth 100 and faceScale 1, the right edge is 600.
		float stickerX = picProperty.getCenterX() - facex * picProperty.getScaleFactor();
		float stickerY = picProperty
				.getCenterY() - facey * picProperty.getScaleFactor();
		float right = stickerX + stickerWidth * faceScale * picProperty.getScaleFactor();
		float bottom = stickerY + stickerHeight * faceScale * picProperty.getScaleFactor();

		if (sPrevx >= stickerX && sPrevx <= right && sPrevy >= stickerY
				&& sPrevy <= bottom) {
			
			// Records the touch point as the start of a drag, used by positionXchange and
			// positionYchange.
			this.sPrevx = sPrevx;
			this.sPrevy = sPrevy;
			return true;
		} else {
			
			return false;
		}
	}

	void setStickerScale(float scale) {
		
		faceScale = scale;

	}

	public float getStickerScale() {
		return faceScale;
	}

	public void setStickerHeight(float h) {
		stickerHeight = h;

	}

	public void setStickerWidth(float w) {
		stickerWidth = w;

	}

	public float getStickerWidth() {
		return stickerWidth;
	}

	public float getStickerHeight() {
		return stickerHeight;
	}

	public void setStickerX(float faceX) {
		facex = faceX;

	}

	public void setStickerY(float faceY) {
		facey = faceY;

	}
	public void setDiffx(float x)
	{
		differenceX = x;
	}
	public void setDiffy(float y)
	{
		differenceY = y;
	}

	public void positionXchange(MotionEvent motionevent) {
		float x = motionevent.getX();
		float deltaMoveX = (sPrevx - x);
		// The screen delta is divided by the scale factor to get picture units. Moving from x 300
		// to 320 at scale 2 gives delta -20, so coordX grows by 10.
		coordX -= (deltaMoveX / picProperty.getScaleFactor());
		// undo the move if it would leave the picture bounds
		coordX = (coordX < (picProperty.getWidth())) && (coordX > 0) ? coordX : (coordX + deltaMoveX / picProperty.getScaleFactor());
		sPrevx = x;
		
	}

	public void positionYchange(MotionEvent motionevent) {
		float y = motionevent.getY();
		float deltaMoveY = (sPrevy - y);
		coordY -= (deltaMoveY / picProperty.getScaleFactor());
		// undo the move if it would leave the picture bounds
		coordY = (coordY < (picProperty.getHeight())) && (coordY > 0) ? coordY : (coordY + deltaMoveY / picProperty.getScaleFactor()); 
		sPrevy = y;
		
	}

	public float getCoordX() {
		return coordX;
	}
	public void setEye_distance(float eye_distance) {
		this.eye_distance = eye_distance;
	}
	public float getEye_distance() {
		return eye_distance;
	}
	public float getCoordY() {
		return coordY;
	}

	public void setCoordX(float coordX) {
		this.coordX = coordX;
	}

	public void setCoordY(float coordY) {
		this.coordY = coordY;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public Bitmap getImage() {
		return image;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		// Adds to the current angle instead of replacing it, so callers pass the rotation change,
		// not an absolute angle.
		this.angle += angle;
		
	}

	void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	
}
