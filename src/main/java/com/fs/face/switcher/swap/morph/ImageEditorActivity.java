/*
 * Hosts the photo editor around one EditPhotoView. onCreate hands the finished face swap to the
 * view through a static field, builds the view and the pager, and wires the done button. The
 * public clickListner turns each tool id into a single EditPhotoView call. Each effect button
 * reads the current picture, runs one ImageEffects step on it and sets the result back, which also
 * refits it to the view.
 */
package com.fs.face.switcher.swap.morph;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.wrapper.PromoActivity;

/**
 * Edits MorphingActivity.finalImage in an EditPhotoView with the tools of the pager's three pages;
 * done puts the result in EditPhotoView.origanalImage and opens FinalScreen.
 */
public class ImageEditorActivity extends PromoActivity {
	RelativeLayout rlayout;
	EditPhotoView editView;
	ViewPager pager;
	ImageButton done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);
		// Must come before the view is built, because the EditPhotoView constructor reads
		// origanalImage into its PicProperties.
		EditPhotoView.origanalImage = MorphingActivity.finalImage;
		editView = new EditPhotoView(this);
		rlayout = (RelativeLayout) findViewById(R.id.editorImageView);
		// Once it is added, the view gets a size, and its onSizeChanged fits the picture to it.
		rlayout.addView(editView);
		pager = (ViewPager) findViewById(R.id.editorPager);
		pager.setAdapter(new FragmentActivityPageAdapter(getSupportFragmentManager(), this));
		done = (ImageButton) findViewById(R.id.editorDone);
		done.setOnClickListener(clickListner);
	}

	public View.OnClickListener clickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.draw:
				// Pressing the tool of the mode in progress turns that mode off again and lays its
				// strokes into the picture.
				editView.toggleMode(EditPhotoView.DRAW);
				break;
			case R.id.splash:
				editView.toggleMode(EditPhotoView.SPLASH);
				break;
			case R.id.crop:
				editView.toggleMode(EditPhotoView.CROP);
				break;
			case R.id.frames:
				editView.setFrame(BitmapFactory.decodeResource(getResources(), R.drawable.editor_frame));
				break;
			case R.id.sticker:
				// Each press adds another sticker at the picture's centre; earlier stickers stay.
				editView.addSticker(BitmapFactory.decodeResource(getResources(), R.drawable.editor_sticker));
				break;
			case R.id.text:
				askText();
				break;
			case R.id.orientation:
				editView.turnClockwise();
				break;
			case R.id.contrast:
				// strokes in progress are laid into the picture before the effect
				editView.endMode();
				editView.setPicture(ImageEffects.contrast(editView.getPicture()));
				break;
			case R.id.Brightness:
				// endMode must run before getPicture is read, or pending strokes would be left out
				// of the picture the effect starts from. Leaving splash this way keeps the grey
				// picture with its painted strokes.
				editView.endMode();
				editView.setPicture(ImageEffects.brightness(editView.getPicture()));
				break;
			case R.id.sharpeness:
				editView.endMode();
				editView.setPicture(ImageEffects.sharpen(editView.getPicture()));
				break;
			case R.id.whiten:
				editView.endMode();
				editView.setPicture(ImageEffects.whiten(editView.getPicture()));
				break;
			case R.id.light:
				editView.endMode();
				editView.setPicture(ImageEffects.light(editView.getPicture()));
				break;
			case R.id.editorDone:
				// Rendered at the picture's own size, not the view's, with the frame and stickers
				// laid into it.
				EditPhotoView.origanalImage = editView.renderImage();
				startActivity(new Intent(ImageEditorActivity.this, FinalScreen.class));
				// finish removes this screen, so going back from FinalScreen does not return to
				// it.
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Asks for a line of text and adds it as a sticker; empty text adds nothing.
	 */
	void askText() {
		final EditText input = new EditText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add text")
			.setView(input)
			.setPositiveButton("Add", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
				// Trimmed, so text made only of spaces counts as empty.
				String text = input.getText().toString().trim();
				if (text.length() > 0)
					editView.addSticker(textImage(text));
			    }
			})
			.setNegativeButton("Cancel", null);
		builder.create().show();
	}

	/**
	 * The text in white with a dark shadow on a transparent bitmap just large enough for it.
	 */
	static Bitmap textImage(String text) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(48);
		paint.setColor(Color.WHITE);
		paint.setShadowLayer(3, 2, 2, Color.BLACK);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Width and height each get 4 px of margin on every side. The baseline at 4 - ascent
		// (ascent is negative) puts the top of the tallest glyph 4 px down: with an ascent of -44
		// and a descent of 12, the bitmap is 64 px high and the baseline is at 48.
		Bitmap image = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 8,
				(int) Math.ceil(metrics.descent - metrics.ascent) + 8, Bitmap.Config.ARGB_8888);
		new Canvas(image).drawText(text, 4, 4 - metrics.ascent, paint);
		return image;
	}
}
