/*
 * Shows the finished edited photo, which is taken from the static EditPhotoView.origanalImage, and
 * offers save, share, retry and a "more apps" ad button. Save and share both write the bitmap
 * once, as a PNG named by the creation time, into a folder on external storage. They share the
 * saved flag and file_name, so share reuses a file that save already wrote. A static counter
 * spreads interstitial ads over results: an ad shows on opening when the count is even and on
 * leaving when it is odd. Leaving by retry or back always sets WellcomeActivity.resume before
 * finishing.
 */
package com.fs.face.switcher.swap.morph;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdSize;
import com.wrapper.PromoActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FinalScreen extends PromoActivity implements View.OnClickListener {
	ImageView finalImage;
	/**
	 * The path ends in a slash, so file_name is concatenated onto it directly when the file is
	 * written and scanned.
	 */
	final String local_storage_path = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/face switch/";
	boolean showFatify = true;
	int resultCountValue;
	String file_name;
	/**
	 * Set only when saveBitmapToSDCard succeeds; afterwards save and share skip writing and reuse
	 * the same file.
	 */
	boolean saved;
	private SensorManager mSensorManager;
	/**
	 * Static, so it counts onCreate calls across every FinalScreen in the process. For the first
	 * result the count is 1: no ad on open, an ad on retry. For the second the count is 2: an ad
	 * on open, none on retry.
	 */
	static int resultcount;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder(); 
         StrictMode.setVmPolicy(builder.build());
		resultcount++;
		setContentView(R.layout.final_screen_activity);

		loadIconad(R.id.iconad);


		
		
		// Fixed once per screen, so repeated saves and shares all point at one file.
		file_name = System.currentTimeMillis() + ".png";

		finalImage = (ImageView) findViewById(R.id.fatimage);
		Bitmap image = EditPhotoView.origanalImage==null ? null : Bitmap.createBitmap(EditPhotoView.origanalImage);
		// With no edited image there is nothing to show, so the screen closes before any ad or
		// button setup runs.
		if(image==null){
			finish();
			return;
		}
		finalImage.setImageBitmap(image);
		
		
		loadAdmobBanner(R.id.adViewbanner);
		loadMoreapp();

		initialise();

		 nativeAdContainer=(ViewGroup) findViewById(R.id.adcontainer);
		 viewType=NativeAdView.Type.HEIGHT_300;
		 loadAdmobBanner(nativeAdContainer, AdSize.MEDIUM_RECTANGLE);
		 
		 if(resultcount%2==0){
			 
			 // After an ad is shown another is requested, so one is ready for the next time; AdMob
			 // is tried before Facebook here.
			 if(interstitial!=null&&interstitial.isLoaded()){
				 interstitial.show();
				 loadAdmobInterstitial();
			 }
			 else if(fbInterstitialAd!=null&&fbInterstitialAd.isAdLoaded()){
				 fbInterstitialAd.show();
				 loadFBInterstitialAd();
				
			 }
		 }
		
	}


	void initialise() {
		
		int h = getWindowManager().getDefaultDisplay().getHeight();
		
		
		ImageButton save = (ImageButton) findViewById(R.id.save);
		ImageButton share = (ImageButton) findViewById(R.id.share);
		ImageButton tryAgain = (ImageButton) findViewById(R.id.retry);
		ImageButton moreapp = (ImageButton) findViewById(R.id.moreapp);

		
		// Buttons are capped at 4.647% of the display height; on a 1920 px display that is
		// (int)89.2 = 89 px.
		int height = (int) (h * 0.04647f);
		save.setMaxHeight(height);
		share.setMaxHeight(height);
		tryAgain.setMaxHeight(height);
		moreapp.setMaxHeight(height);
		
	
		share.setOnClickListener(this);
		save.setOnClickListener(this);
		tryAgain.setOnClickListener(this);
		moreapp.setOnClickListener(this);
		// Persistent counter in the "rate" prefs, separate from the static resultcount. commit()
		// writes synchronously, so the read on the next line already sees the incremented value.
		SharedPreferences settings = getSharedPreferences("rate", 0);
		SharedPreferences.Editor editor = settings.edit();
		int cc = settings.getInt("resultcount", 0);
		cc++;
		editor.putInt("resultcount", cc); // value to store
		editor.commit();
		resultCountValue = settings.getInt("resultcount", 0);
		
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Writes the file only on the first call. Every call after a successful write rescans the file
	 * and shows the toast again.
	 */
	void save(){
		// save image to file for futher saving to user gallery
	
		if(!saved)
			saved = saveBitmapToSDCard(EditPhotoView.origanalImage);
		
		if (saved) {
			scanNewImageAdded();
			Toast.makeText(FinalScreen.this,
					"Image Saved to SD Card in face Switch Folder",
					Toast.LENGTH_LONG).show();
		} 
	
	}
	
	/**
	 * Writes a timestamp-named PNG into the app-private "faceSwitch" directory. It returns true
	 * once the stream closes without an exception, whatever compress returns, and false on any
	 * exception.
	 */
	public boolean saveToInternalSorage(Bitmap finalBitmap) {

		boolean ret_val = false;

		ContextWrapper cw = new ContextWrapper(getApplicationContext());
		File directory = cw.getDir("faceSwitch", Context.MODE_PRIVATE);
		File myPath = new File(directory, System.currentTimeMillis() + ".png");

		try {

			// Compress the bitmap and save in png format
			FileOutputStream stream = new FileOutputStream(myPath);
			
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			 
			stream.close();
			ret_val = true;

		} catch (Exception e) {
			e.printStackTrace();
			ret_val = false;
		}

		return ret_val;
	}

	
	/**
	 * Back behaves exactly like the retry button, including the possible ad.
	 */
	@Override
	public void onBackPressed() {
		
		tryAgain();
	}

	

	/**
	 * The "rate" boolean sits in the same prefs file as the result counter and defaults to false.
	 */
	boolean isRated(){
    	SharedPreferences r=getSharedPreferences("rate", 0);
    	return r.getBoolean("rate", false);
    }
    
    void rated(boolean r){
		
		SharedPreferences.Editor editor = getSharedPreferences("rate", 0).edit();
        editor.putBoolean("rate", r); // value to store
        editor.commit();
	}
    
    /**
     * The dialog can't be cancelled, and every button finishes the activity. Only "Rate 5 Star"
     * and "Need Work" store rated(true); "Cancel" leaves the flag unchanged.
     */
    void showRateOption(){
    	WellcomeActivity.resume=true;
		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
		// Setting Dialog Title
		alert.setIcon(R.drawable.icon);
		alert.setTitle("Rate This App");
		alert.setMessage("If you like the application please rate us 5 Star in the market")
       .setCancelable(false)
       .setNegativeButton("Rate 5 Star", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
        	   Uri uri = Uri.parse(String.format("market://details?id=%s",getPackageName()));
	              Intent goToMarket = 
	                      new Intent(Intent.ACTION_VIEW).setData(uri);
	              startActivity(goToMarket);
	              dialog.cancel();
	              finish();
	              rated(true);
           }
       })
       .setNeutralButton("Need Work",  new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
        	   dialog.cancel();
               Toast.makeText(FinalScreen.this, "Thanks for your Feedback", Toast.LENGTH_SHORT).show();
               finish();
               rated(true);
           }
       })
       .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
           }
       });
		AlertDialog alertDialog = alert.create();
		alertDialog.show();

	}
	/**
	 * Returns the result of compress when external storage is mounted, and false on any exception
	 * while opening or writing. When storage is not mounted it shows a toast and returns false.
	 * The folder is created if absent, and try-with-resources closes the stream on every path.
	 */
	boolean saveBitmapToSDCard(Bitmap image) {
		boolean result=false;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			File path = new File(local_storage_path);
			if (!path.exists())
				path.mkdirs();

			try (FileOutputStream stream = new FileOutputStream(
						local_storage_path + file_name)) {

				result=image.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		} else {
			Toast.makeText(FinalScreen.this, "Please insert SD Card",
					Toast.LENGTH_LONG).show();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.share:
			share();

			break;
		case R.id.retry:
			tryAgain();
			break;
		case R.id.save:
				save();
			break;
		case R.id.moreapp:
			// Shows whichever ad is loaded, checking the moreapp ad first; unlike onCreate and
			// tryAgain, no replacement ad is requested here.
			if(moreapp!=null&&moreapp.isAdLoaded())
				moreapp.show();
			else if(fbInterstitialAd!=null&&fbInterstitialAd.isAdLoaded()){
				fbInterstitialAd.show();
				
			}
			break;
		}

	}

	void tryAgain(){
		// Odd counts show an ad on the way out, trying Facebook before AdMob, the reverse of
		// onCreate. Every branch finishes the activity whether or not an ad was shown.
		if(resultcount%2==1){
		
			if(fbInterstitialAd!=null&&fbInterstitialAd.isAdLoaded()){
				fbInterstitialAd.show();
				WellcomeActivity.resume=true;
				loadFBInterstitialAd();
				finish();
			}
			else if(interstitial!=null&&interstitial.isLoaded()){
				interstitial.show();
				WellcomeActivity.resume=true;
				// Logs the stored rating flag only; it doesn't change the flow.
				Log.d("check", "is rated "+isRated());
				loadAdmobInterstitial();
				finish();
			}
			else {
				WellcomeActivity.resume=true;
				finish();
			}
		}else {
			WellcomeActivity.resume=true;
				finish();
		}
	}
	/**
	 * Needs the file on external storage first. If it can't be written, the user gets a toast and
	 * no share sheet opens.
	 */
	void share() {
		
		if(!saved)
			saved = saveBitmapToSDCard(EditPhotoView.origanalImage);
		
		if (!saved) {
			Toast.makeText(
					FinalScreen.this,
					"Could not save to temporary location...\nPlease insert SD card",
					Toast.LENGTH_SHORT).show();
			return;
		}else 
			scanNewImageAdded();
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// Same path as the write in saveBitmapToSDCard: local_storage_path plus file_name.
		Uri screenshotUri = Uri.fromFile(new File(local_storage_path,file_name));
		shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Swapped Face");
		shareIntent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(shareIntent, "Choose"));

	}

   

    /**
     * The anonymous client creates a connection bound to itself, and its initializer block
     * connects that connection. The field initializer runs first because it comes first in the
     * text, so con is already set when connect is called. Once connected it scans the PNG, and it
     * disconnects when the scan completes.
     */
    private void scanNewImageAdded(){
		new MediaScannerConnection.MediaScannerConnectionClient(){
	   MediaScannerConnection con=new MediaScannerConnection(getApplicationContext(), this);
	    {
	    	con.connect();
	    }
		@Override
		public void onMediaScannerConnected() {
			
			con.scanFile(local_storage_path+file_name, "image/png");
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			con.disconnect();
			
		}
   };}

}
