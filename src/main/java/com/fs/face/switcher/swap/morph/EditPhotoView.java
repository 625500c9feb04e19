package com.fs.face.switcher.swap.morph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the picture being edited, fitted to the view, with its strokes, frame and stickers on top.
 * Strokes, frame and stickers are kept in picture units (0 to the picture's width and height), so
 * they are drawn the same on screen and in the rendered result.
 */
public class EditPhotoView extends View {
	static Bitmap origanalImage;
	static final int MOVE = 0, DRAW = 1, SPLASH = 2, CROP = 3;
	static final float BRUSH_SIZE = 20;
	int mode = MOVE;
	PicProperties picProperty;
	ArrayList<ImageStickerProperty> stickers = new ArrayList<ImageStickerProperty>();
	ArrayList<PathMaker> paths = new ArrayList<PathMaker>();
	Bitmap frame;
	/** The colour picture that splash strokes bring back; set only in splash mode. */
	Bitmap colourImage;
	ImageStickerProperty touchedSticker;
	boolean pictureTouched;
	Path path;
	/** The crop rectangle in view units while the finger drags it. */
	RectF cropRect;
	float startX, startY;
	Paint cropPaint = new Paint();

	public EditPhotoView(Context context) {
		super(context);
		picProperty = new PicProperties(origanalImage, 0, 0);
		cropPaint.setStyle(Paint.Style.STROKE);
		cropPaint.setStrokeWidth(3);
		cropPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitPicture();
	}

	/**
	 * Centres the picture in the view at the largest scale that shows all of it.
	 */
	void fitPicture() {
		picProperty.setScaleFactor(Math.min(getWidth() / picProperty.getWidth(), getHeight() / picProperty.getHeight()));
		picProperty.setCenterX(getWidth() / 2f);
		picProperty.setCenterY(getHeight() / 2f);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		picProperty.onDraw(canvas);
		canvas.save();
		canvas.translate(picProperty.getCenterX(), picProperty.getCenterY());
		canvas.scale(picProperty.getScaleFactor(), picProperty.getScaleFactor());
		canvas.translate(-picProperty.getWidth() / 2, -picProperty.getHeight() / 2);
		drawLayers(canvas);
		canvas.restore();
		if (cropRect != null)
			canvas.drawRect(cropRect, cropPaint);
	}

	/**
	 * Strokes, then the frame along the picture's edges, then the stickers, in picture units.
	 */
	void drawLayers(Canvas canvas) {
		for (int i = 0; i < paths.size(); i++)
			canvas.drawPath(paths.get(i).getPath(), paths.get(i).getPaint());
		if (frame != null)
			canvas.drawBitmap(frame, null, new RectF(0, 0, picProperty.getWidth(), picProperty.getHeight()), null);
		for (int i = 0; i < stickers.size(); i++) {
			ImageStickerProperty sticker = stickers.get(i);
			canvas.drawBitmap(sticker.getImage(), sticker.getCoordX() - sticker.getStickerWidth() / 2,
					sticker.getCoordY() - sticker.getStickerHeight() / 2, null);
		}
	}

	/**
	 * The picture with its strokes, frame and stickers, at the picture's size.
	 */
	Bitmap renderImage() {
		Bitmap result = Bitmap.createBitmap((int) picProperty.getWidth(), (int) picProperty.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(picProperty.getImage(), 0, 0, null);
		drawLayers(canvas);
		return result;
	}

	Bitmap getPicture() {
		return picProperty.getImage();
	}

	/**
	 * Ends the mode in progress, then shows the new picture fitted to the view.
	 */
	void setPicture(Bitmap picture) {
		endMode();
		picProperty.setImageBitmap(picture);
		fitPicture();
	}

	void setFrame(Bitmap frame) {
		this.frame = frame;
		invalidate();
	}

	/**
	 * Adds a sticker at the picture's centre.
	 */
	void addSticker(Bitmap image) {
		stickers.add(new ImageStickerProperty(image, this, picProperty));
		invalidate();
	}

	/**
	 * Puts the sticker's centre at (x, y) in picture units and keeps its offset from the picture
	 * centre, which isStickerTouch reads, in step.
	 */
	void placeSticker(ImageStickerProperty sticker, float x, float y) {
		sticker.setCoordX(x);
		sticker.setCoordY(y);
		sticker.setStickerX(picProperty.getWidth() / 2 - (x - sticker.getStickerWidth() / 2));
		sticker.setStickerY(picProperty.getHeight() / 2 - (y - sticker.getStickerHeight() / 2));
	}

	/**
	 * Switches draw, splash or crop on, or off when it is the mode in progress. Splash turns the
	 * picture grey; its strokes paint the colour picture back.
	 */
	void toggleMode(int newMode) {
		int oldMode = mode;
		endMode();
		if (oldMode == newMode)
			return;
		mode = newMode;
		if (mode == SPLASH) {
			colourImage = picProperty.getImage();
			picProperty.setImageBitmap(ImageEffects.grey(colourImage, Bitmap.Config.ARGB_8888));
		}
	}

	/**
	 * Lays the strokes into the picture and returns to moving the picture and its stickers.
	 */
	void endMode() {
		if (!paths.isEmpty()) {
			Bitmap picture = picProperty.getImage().copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(picture);
			for (int i = 0; i < paths.size(); i++)
				canvas.drawPath(paths.get(i).getPath(), paths.get(i).getPaint());
			paths.clear();
			picProperty.setImageBitmap(picture);
		}
		colourImage = null;
		cropRect = null;
		mode = MOVE;
		invalidate();
	}

	/**
	 * Turns the picture 90 degrees clockwise; a sticker keeps its place on the picture, upright.
	 */
	void turnClockwise() {
		endMode();
		Bitmap picture = picProperty.getImage();
		float height = picture.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		setPicture(Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true));
		for (int i = 0; i < stickers.size(); i++) {
			ImageStickerProperty sticker = stickers.get(i);
			placeSticker(sticker, height - sticker.getCoordY(), sticker.getCoordX());
		}
	}

	/**
	 * The part of the picture under rect (view units) becomes the picture. Stickers move with it;
	 * those whose centre falls outside are dropped. A crop ends crop mode.
	 */
	void cropPicture(RectF rect) {
		int left = (int) Math.max(toPictureX(rect.left), 0);
		int top = (int) Math.max(toPictureY(rect.top), 0);
		int right = (int) Math.min(toPictureX(rect.right), picProperty.getWidth());
		int bottom = (int) Math.min(toPictureY(rect.bottom), picProperty.getHeight());
		if (right - left < 1 || bottom - top < 1) {
			cropRect = null;
			invalidate();
			return;
		}
		setPicture(Bitmap.createBitmap(picProperty.getImage(), left, top, right - left, bottom - top));
		for (int i = stickers.size() - 1; i >= 0; i--) {
			ImageStickerProperty sticker = stickers.get(i);
			float x = sticker.getCoordX() - left, y = sticker.getCoordY() - top;
			if (x > 0 && x < right - left && y > 0 && y < bottom - top)
				placeSticker(sticker, x, y);
			else
				stickers.remove(i);
		}
	}

	float toPictureX(float x) {
		return (x - picProperty.getCenterX()) / picProperty.getScaleFactor() + picProperty.getWidth() / 2;
	}

	float toPictureY(float y) {
		return (y - picProperty.getCenterY()) / picProperty.getScaleFactor() + picProperty.getHeight() / 2;
	}

	/**
	 * A new stroke: red lines in draw mode, the colour picture in splash mode; BRUSH_SIZE wide on
	 * screen.
	 */
	PathMaker newStroke(float x, float y) {
		path = new Path();
		path.moveTo(toPictureX(x), toPictureY(y));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(BRUSH_SIZE / picProperty.getScaleFactor());
		if (mode == SPLASH)
			paint.setShader(new BitmapShader(colourImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		else
			paint.setColor(Color.RED);
		return new PathMaker(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mode == DRAW || mode == SPLASH) {
				paths.add(newStroke(x, y));
			} else if (mode == CROP) {
				startX = x;
				startY = y;
				cropRect = new RectF(x, y, x, y);
			} else {
				// the top sticker under the finger, else the picture
				touchedSticker = null;
				for (int i = stickers.size() - 1; i >= 0 && touchedSticker == null; i--)
					if (stickers.get(i).isStickerTouch(x, y))
						touchedSticker = stickers.get(i);
				pictureTouched = touchedSticker == null && picProperty.isTouch(x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if ((mode == DRAW || mode == SPLASH) && path != null) {
				path.lineTo(toPictureX(x), toPictureY(y));
			} else if (mode == CROP && cropRect != null) {
				cropRect.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
				if (event.getAction() == MotionEvent.ACTION_UP)
					cropPicture(cropRect);
			} else if (touchedSticker != null) {
				touchedSticker.positionXchange(event);
				touchedSticker.positionYchange(event);
				placeSticker(touchedSticker, touchedSticker.getCoordX(), touchedSticker.getCoordY());
			} else if (pictureTouched) {
				picProperty.imagePositionXY(event);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchedSticker = null;
				pictureTouched = false;
				path = null;
			}
			break;
		}
		invalidate();
		return true;
	}
}
