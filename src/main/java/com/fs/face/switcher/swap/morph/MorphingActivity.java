/*
 * Hosts the Morphing view inside the startImageView layout and routes the switch, reset, undo,
 * brush and done buttons to it. A seekbar writes the static brushsize, which Morphing reads when
 * each stroke starts. Done renders the layout into the static finalImage, crops and scales it,
 * opens ImageEditorActivity and releases the face bitmaps. Back asks for confirmation before
 * discarding the work.
 */
package com.fs.face.switcher.swap.morph;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.wrapper.PromoActivity;

public class MorphingActivity extends PromoActivity {
	RelativeLayout rlayout;
	ImageButton reset, switchbutton, undo, done, brush;
	SeekBar seekbar;
	/**
	 * Static so that ImageEditorActivity can pick up the result after this activity finishes.
	 */
	static Bitmap finalImage;
	Morphing morphView;
	static int brushsize = 15;
	ImageView iview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morphing_activity);
		initialise();
		seekbar.setOnSeekBarChangeListener(seekbarListener);
		// Set after the listener is attached so a progress change updates brushsize.
		seekbar.setProgress(15);

		loadIconad(R.id.iconad);
	}

	SeekBar.OnSeekBarChangeListener seekbarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
			// The seekbar is hidden as soon as the user lets go; the brush button shows it again.
			seekbar.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
			// A progress of 0 gives a stroke width of 0, which Paint draws as a one-pixel
			// hairline.
			brushsize = progress;
		}
	};

	View.OnClickListener clickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.startSwitch:
				morphView.switchImage();
				break;
			case R.id.startReset:
				morphView.onReset();
				break;
			case R.id.startUndo:
				morphView.onUndo();
				break;
			case R.id.startBrush:
				seekbar.setVisibility(View.VISIBLE);
				break;
			case R.id.startDone:
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.startImageView);
				// Snapshot of the whole layout, including whatever the Morphing view currently
				// shows.
				finalImage = Bitmap.createBitmap(rl.getWidth(), rl.getHeight(), Bitmap.Config.ARGB_8888);
				rl.draw(new Canvas(finalImage));
				// Crop to the smaller of the background and layout sizes, so the snapshot keeps
				// only the face area from the top-left.
				float width = Math.min(morphView.getBackgroundWidth(), rl.getWidth());
				float height = Math.min(morphView.getBackgroundHeight(), rl.getHeight());
				// Fits the crop into the full screen width and 80% of the height; for a 720x1280
				// screen and a 600x800 crop this gives min(1.2, 1.28) = 1.2.
				float ratio = Math.min(WellcomeActivity.screenWidth * 1F / width, WellcomeActivity.screenHeight * .8F / height);
				Matrix m = new Matrix();
				m.setScale(ratio, ratio);
				finalImage = Bitmap.createBitmap(finalImage, 0, 0, (int) width, (int) height,m,true);
				Intent intent = new Intent(MorphingActivity.this, ImageEditorActivity.class);
				startActivity(intent);
				// Runs after the next activity has been started; finalImage stays held by its
				// static field.
				morphView.clearAll();
				WellcomeActivity.image1=null;
				WellcomeActivity.image2=null;
				System.gc();
				finish();
				break;

			default:
				break;
			}
		}
	};

	void initialise() {
		// Morphing reads WellcomeActivity's images in its constructor, so they must be set before
		// this activity starts.
		morphView = new Morphing(this);
		rlayout = (RelativeLayout) findViewById(R.id.startImageView);
		rlayout.addView(morphView);
		reset = (ImageButton) findViewById(R.id.startReset);
		switchbutton = (ImageButton) findViewById(R.id.startSwitch);
		seekbar = (SeekBar) findViewById(R.id.startBrushSeek);
		undo = (ImageButton) findViewById(R.id.startUndo);
		done = (ImageButton) findViewById(R.id.startDone);
		brush = (ImageButton) findViewById(R.id.startBrush);
		reset.setOnClickListener(clickListner);
		switchbutton.setOnClickListener(clickListner);
		undo.setOnClickListener(clickListner);
		done.setOnClickListener(clickListner);
		brush.setOnClickListener(clickListner);
	    
	}
	@Override
	public void onBackPressed() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Message");
		builder.setMessage("On going back,all the work done by you will delete.")
			.setCancelable(false)
			.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
				MorphingActivity.finalImage=null;
				WellcomeActivity.resume=true;
				morphView.clearAll();
				System.gc();
				dialog.cancel();			
				finish();
			    }
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			    }
			});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
