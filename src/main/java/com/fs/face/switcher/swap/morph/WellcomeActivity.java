/*
 * Runs the start screen where two face photos are chosen, marked and previewed before the morphing
 * screen opens. Two default face bitmaps are loaded and scaled to the screen. setFrameImage turns
 * each into a masked, framed thumbnail tilted by plus or minus 20 degrees. A gallery or camera
 * pick replaces one face and opens a marker editor; Done copies two marker points per face into
 * static eye coordinates. The faces, their coordinates, `index` and `button` are shared state, so
 * a pick must be handled in onActivityResult before Done reads its markers.
 */
package com.fs.face.switcher.swap.morph;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.ads.NativeAdView;
import com.wrapper.PromoActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The face bitmaps, screen size and eye coordinates are static, so they outlive any one instance
 * of this activity and are shared with every other instance.
 */
public class WellcomeActivity extends PromoActivity{

	private static final long GET_DATA_INTERVAL = 1000L;
	/**
	 * Eye data for face 1: the first marker (eye1x, eye1y), the second marker (eye12x, eye12y) and
	 * their horizontal distance eyed1. The second line holds the same for face 2.
	 */
	static float eye1x, eye1y, eye12x, eye12y, eyed1;
	static float eye2x, eye2y, eye22x, eye22y, eyed2;
	/**
	 * Current face bitmaps, already scaled to at most the screen width and 80% of the screen
	 * height. swapeImages exchanges them.
	 */
	static Bitmap image1, image2;
	/**
	 * Placeholder sizes, overwritten from the display in onCreate before any coordinate or bitmap
	 * is derived from them.
	 */
	static int screenHeight=800;
	static int screenWidth=480;
	float angel1, angel2;
	/**
	 * When true, onResume rebuilds every value from the default images. initialiseValue sets it
	 * back to false.
	 */
	static boolean resume=false;
	/**
	 * Decides which tap hint the next blink shows.
	 */
	boolean blinkState=true;
	CelebImageSelect celebImageSelect;
	/**
	 * Output Uri for the camera shot, kept in a field because it is needed again when the result
	 * comes back.
	 */
	Uri mImageUri;
	Handler hand;
	ImageButton rotate;
	Bitmap frameImage1;
	Bitmap frameImage2;

	/**
	 * Request code that lets onRequestPermissionsResult recognise its own request.
	 */
	public static final int MULTIPLE_PERMISSION_REQUEST = 43;
	private String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views must be looked up before setFrameImages and initalizeValue run, because both
		// set bitmaps and layout params on backImage and frontImage.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellcome_activity);
		
		// The screen size must be read before initalizeValue, because every coordinate and scale
		// there is a fraction of it.
		image1=BitmapFactory.decodeResource(getResources(), R.drawable.switcher_face1);
		image2=BitmapFactory.decodeResource(getResources(), R.drawable.switcher_face2);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		Log.i("heig", "height is "+screenHeight+" width "+ screenWidth);
		
       click_hand1=(ImageView)findViewById(R.id.click_instruction_image_one);
         click_hand2=(ImageView)findViewById(R.id.click_instruction_image_two);
         rotate=(ImageButton)findViewById(R.id.rotate);
        rotate.setOnClickListener(clickListener);
        hand=new Handler();
        // Starts the hint blinking; the runnable reposts itself every second, so it is started
        // only once here and removed in onDestroy.
        hand.postDelayed(run, 1000);

		// The marker editor is built once and reused; it is attached to markerVeiw only while a
		// face is being marked.
		markerScreenView=new MarkerPositionControllerView(this, this);
		markerVeiw=(RelativeLayout) findViewById(R.id.markerImage);
		done=(ImageButton)findViewById(R.id.Done);	
		flip=(ImageButton)findViewById(R.id.flip);
        mainScreenFlipLayout=(LinearLayout)findViewById(R.id.mainScreenFlipLayout);
		mainScreenImageButtonLayout=(RelativeLayout)findViewById(R.id.mainScreenImageButton);
		banner = (ImageView) findViewById(R.id.banner);
		arrowUp = (ImageView) findViewById(R.id.arrowup);
		arrowDown = (ImageView) findViewById(R.id.arrowdown);				
		backImage = (ImageView) findViewById(R.id.pic1);		
		frontImage = (ImageView) findViewById(R.id.pic2);		
		markerHintText = (TextView) findViewById(R.id.markerHint);
		startButton = (ImageButton) findViewById(R.id.start);
		
		backImage.setOnClickListener(clickListener);
		frontImage.setOnClickListener(clickListener);
		startButton.setOnClickListener(clickListener);
		done.setOnClickListener(clickListener);
		flip.setOnClickListener(clickListener);
		arrowUp.setOnClickListener(clickListener);
		arrowDown.setOnClickListener(clickListener);
		celebImageSelect = new CelebImageSelect(this);	

		// The frames are drawn from the unscaled resources here and drawn again each time a face
		// changes.
		setFrameImages();
		initalizeValue();

//		 Ads Setup
		{
			loadAdmobInterstitial();
			setAdmobInterstitialListener();

			loadIconad(R.id.iconad);

			loadFBInterstitialAd();
			setFBIntersttialListener();

			nativeAdContainer = (ViewGroup) findViewById(R.id.adcontainer);


			viewType = NativeAdView.Type.HEIGHT_120;

			// A native ad is requested only when the layout has a container for it. viewType is
			// set first so the ad uses that size.
			if(nativeAdContainer != null) {
				createAndLoadNativeAd(new AdListener() {
					@Override
					public void onLoaded(boolean b) {
						// Once the native ad has loaded, the static banner image is hidden.
						if(b) {
							findViewById(R.id.banner).setVisibility(View.INVISIBLE);
						}
					}
				});
			}
		}
		
		// The permission request runs after the screen is set up, so the dialog appears over the
		// built layout.
		requestMultiplePermissions();
		// PrivacyPollicy link
		{
			TextView tv=(TextView)findViewById(R.id.privacy_policy);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			// On Android N and later, the flag-taking fromHtml is used; older versions use the
			// single-argument form. LinkMovementMethod makes the anchor open when tapped in both
			// cases.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				tv.setText(Html.fromHtml("<i><a href='http://www.policy-site.example/app/index.html'> Privacy Policy </a></i>",Html.FROM_HTML_MODE_COMPACT));
			}else {
				tv.setClickable(true);
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				String text = "<i><a href='http://www.policy-site.example/app/index.html'> Privacy Policy </a></i>";
				tv.setText(Html.fromHtml(text));
			}
		}

	}

	private void requestMultiplePermissions() {
		// Before Android M, permissions are granted at install, so nothing is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> remainingPermissions = new ArrayList<>();
			for (String permission : permissions) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					remainingPermissions.add(permission);
				}
			}

			// Only the permissions still missing are requested, so a request with nothing in it is
			// never sent.
			if (remainingPermissions.size() > 0) {
				requestPermissions(remainingPermissions.toArray(new String[remainingPermissions.size()]),
						MULTIPLE_PERMISSION_REQUEST);
			}
		}
	}

	/**
	 * Returns true only when every entry in permissions is granted; an empty array would give
	 * true.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private boolean arePermissionsEnabled() {
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Reacts only to the first denied permission. If the system says a rationale should be shown,
	 * a dialog explains the need and offers to ask again; otherwise nothing happens.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == MULTIPLE_PERMISSION_REQUEST) {
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							&& shouldShowRequestPermissionRationale(permissions[i])) {
						new AlertDialog.Builder(this).setMessage("Please Grant WRITE_EXTERNAL_STORAGE permission to use all features of the app")
								.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
											// Asks again only for permissions still missing, so
											// granted ones are not requested a second time.
											requestMultiplePermissions();
										}
									}
								}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

								dialogInterface.dismiss();
							}
						}).create().show();
					}
					// Stops at the first denial, so at most one dialog appears per result.
					break;
				}
			}
		}
	}
	/**
	 * Blinks the tap hints: each run shows one hand, hides the other and flips blinkState. For
	 * example, true shows hand 2 and false shows hand 1.
	 */
	Runnable run=new Runnable() {

		@Override
		public void run() {
			if(blinkState){

				click_hand1.setVisibility(View.INVISIBLE);
				click_hand2.setVisibility(View.VISIBLE);
				blinkState=false;
			}
			else{
				click_hand1.setVisibility(View.VISIBLE);
				click_hand2.setVisibility(View.INVISIBLE);
				blinkState=true;
			}
			// Reposts itself, so the blink loop runs until onDestroy removes it.
			hand.postDelayed(this, 1000);
		}
	};
	ImageView backImage, frontImage, button, arrowDown, arrowUp;
	ImageView click_hand1, click_hand2;
	ImageButton startButton;
	MarkerPositionControllerView markerScreenView;
	MarkerPositionController markerController;
	RelativeLayout markerVeiw, mainScreenImageButtonLayout;
	ImageView banner;
	LinearLayout mainScreenFlipLayout;
	TextView markerHintText;
	ImageButton flip;
	ImageButton done;
	/**
	 * Request codes for the two image sources; onActivityResult branches on them.
	 */
	final int PICK_FROM_CAMERA=2;
	final int PICK_FROM_GALLERY=1;
	/**
	 * The face whose markers are being edited: 0 before any pick, then 1 or 2. getMarker, flip and
	 * rotate all act on it.
	 */
	int index=0;
	/**
	 * Sets the default eye markers for the bundled faces as fractions of screen height, x values
	 * included. For an 800 px height, eye1x is about 151.5, eye12x is 256 and eyed1 is about
	 * 104.5.
	 */
	public void initalizeValue()
	{
		eye1x=screenHeight*0.18937f;
		eye1y=screenHeight*0.33750f;
		eye12x=screenHeight*0.32f;
		eye12y=screenHeight*0.33625f;
		eyed1=screenHeight*0.13062f;
		
		eye2x=screenHeight*0.18937f;
		eye2y=screenHeight*0.33625f;
		eye22x=screenHeight*0.31875f;
		eye22y=screenHeight*0.33812f;
		eyed2=screenHeight*0.12937f;
		
		Log.i("hei", "corrdiante are eye1x "+eye1x+" eye1y "+eye1y+" eye12x "+eye12x+" eye12y "+eye12y);
		resizeBitmap(1);
		resizeBitmap(2);
		
		// Places the two thumbnails so they overlap. On a 480x800 screen, frontImage gets left
		// 144, top 100 and right -96; backImage gets left -57 (the -57.6 is cut toward zero) and
		// top 100.
		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins((int)(screenWidth*0.300f), (int)(screenHeight*0.125f), (int)(screenWidth*-0.2f), 0);
	    frontImage.setLayoutParams(params);
	    
	    LayoutParams params2=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.setMargins((int)(-1*screenWidth*0.12f), (int)(screenHeight*0.125f), 0, 0);
	    backImage.setLayoutParams(params2);
	}
	
	/**
	 * Scales the chosen face to fit both the screen width and 80% of its height. On a 480x800
	 * screen, a 960x960 bitmap gets min(0.5, 0.667) = 0.5, so it becomes 480x480.
	 */
	void resizeBitmap(int index)
	{
		switch(index)
		{
			case 1:float ratio=Math.min(screenWidth*1.0f/image1.getWidth(), screenHeight*0.8f/image1.getHeight());
					Matrix matrix=new Matrix();
					matrix.setScale(ratio, ratio);
					image1=Bitmap.createBitmap(image1, 0, 0, image1.getWidth(),image1.getHeight(),matrix,true);
					break;
			
			case 2:ratio=Math.min(screenWidth*1.0f/image2.getWidth(), screenHeight*0.8f/image2.getHeight());
					matrix=new Matrix();
					matrix.setScale(ratio, ratio);
					image2=Bitmap.createBitmap(image2, 0, 0, image2.getWidth(),image2.getHeight(),matrix,true);
					break;
		}
		// Asks the runtime to collect the bitmap that was just replaced.
		System.gc();
	}
	
	/**
	 * Rebuilds everything from the bundled images as in onCreate, for use from onResume. It also
	 * clears the resume flag so the reset happens only once per request.
	 */
	void initialiseValue()
	{
		 image1=BitmapFactory.decodeResource(getResources(), R.drawable.switcher_face1);
		 image2=BitmapFactory.decodeResource(getResources(), R.drawable.switcher_face2);
		 screenWidth=getWindowManager().getDefaultDisplay().getWidth();
		 screenHeight=getWindowManager().getDefaultDisplay().getHeight();
		
		 eye1x=screenHeight*0.18937f;
		 eye1y=screenHeight*0.33750f;
		 eye12x=screenHeight*0.32f;
		 eye12y=screenHeight*0.33625f;
		 eyed1=screenHeight*0.13062f;
		
		 eye2x=screenHeight*0.18937f;
		 eye2y=screenHeight*0.33625f;
		 eye22x=screenHeight*0.31875f;
		 eye22y=screenHeight*0.33812f;
		 eyed2=screenHeight*0.12937f;
		 
		 resizeBitmap(1);
	     resizeBitmap(2);
	     resume=false;
	     
	     setFrameImages();
	}
	/**
	 * Redraws both thumbnails; each one is skipped while its face bitmap is null.
	 */
	void setFrameImages()
	{
		setFrameImage(1);
		setFrameImage(2);
	}
	/**
	 * Redraws a thumbnail after marker editing, but only when the editor reports a non-zero angle.
	 * Indices other than 1 and 2 do nothing.
	 */
	public void rotateImage(int index)
	{
		switch(index)
		{
		    case 1:
					if(markerScreenView.getAngle()==0)//do nothing
						break;
				 	setFrameImage(1);
					break;

			case 2: if(markerScreenView.getAngle()==0)//do nothing
						break;

					setFrameImage(2);
					break;
		}
	}
	/**
	 * Exchanges face 1 and face 2 together with their frames and eye data, so each marker set
	 * stays with its own face.
	 */
	public void swapeImages()
	{
		float temp1y, temp12x, temp12y, temp1x, tempd1;
		temp1x=eye1x;
		temp1y=eye1y;
		temp12x=eye12x;
		temp12y=eye12y;
		tempd1=eyed1;
		
		Bitmap tempB=image1;
		image1=image2;
		image2=tempB;
		// tempBM holds frame 1 while frameImage1 is overwritten.
		Bitmap tempBM=Bitmap.createBitmap(frameImage1);
		frameImage1=Bitmap.createBitmap(frameImage2);
		frameImage2=Bitmap.createBitmap(tempBM);
		
		((ImageView)findViewById(R.id.pic1)).setImageBitmap(frameImage1);
		((ImageView)findViewById(R.id.pic2)).setImageBitmap(frameImage2);
		
		// The eye values are saved in the temp locals before this point, so the exchange does not
		// overwrite them.
		eye1x=eye2x;
		eye1y=eye2y;
		eye12x=eye22x;
		eye12y=eye22y;
		eyed1=eyed2;
		
		eye2x=temp1x;
		eye2y=temp1y;
		eye22x=temp12x;
		eye22y=temp12y;
		eyed2=tempd1;
		System.gc();
	}
	
	/**
	 * Copies the edited markers into the eye data for the face in index: marker 0 gives the first
	 * point and marker 1 the second. For markers at x 150 and 256, eyed is 106. When index is 0,
	 * nothing changes.
	 */
	void getMarker()
	{
		if(index==1)
		{
			if(markerController.get_No_of_face_detected()!=0)
			{
				eye1x=markerController.getMarker(0).getX();
				eye1y=markerController.getMarker(0).getY();
				eye12x=markerController.getMarker(1).getX();
				eye12y=markerController.getMarker(1).getY();
				eyed1=eye12x-eye1x;
			}
			else
			{
				eye1x=markerController.getMarker(0).getX();
				eye1y=markerController.getMarker(0).getY();
				eye12x=markerController.getMarker(1).getX();
				eye12y=markerController.getMarker(1).getY();
				eyed1=eye12x-eye1x;
			}
		}
		else if(index==2)
		{
			if(markerController.get_No_of_face_detected()!=0)
			{
				eye2x=markerController.getMarker(0).getX();
				eye2y=markerController.getMarker(0).getY();
				eye22x=markerController.getMarker(1).getX();
				eye22y=markerController.getMarker(1).getY();
				eyed2=eye22x-eye2x;
			}
			else
			{
				eye2x=markerController.getMarker(0).getX();
				eye2y=markerController.getMarker(0).getY();
				eye22x=markerController.getMarker(1).getX();
				eye22y=markerController.getMarker(1).getY();
				eyed2=eye22x-eye2x;
			}
		}
		System.gc();
	}
/**
  * This returns the angle of rotation in degrees.
  */
	private float getRotationAngle(float x1, float x2, float y1, float y2) {
		// The arguments are x1, x2, y1, y2, not two points in order. atan2 gives -180 to 180
		// degrees. For example, x1=0, x2=10 with equal y gives 180.
		float angleInRadians = (float)Math.atan2(y1 - y2, x1 - x2);
		// convert to degrees
		return (float) Math.toDegrees(angleInRadians);
	}
	/**
	 * Routes every button. Both arrows swap the faces, and Done leaves the marker editor.
	 */
	OnClickListener clickListener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				// Passing the tapped view tells onActivityResult which face the picked image
				// replaces.
				case R.id.pic1: imageSelectDialog(backImage);
					        	break;
				case R.id.pic2: imageSelectDialog(frontImage);
								break;
				case R.id.start://start the morphing activity 
								Intent intent=new Intent(WellcomeActivity.this, MorphingActivity.class);
								startActivity(intent);
								break;
				// After a flip, the thumbnail of the edited face is drawn again so it matches.
				case R.id.flip:markerScreenView.flipImage(index);
								setFrameImage(index);
								break;
				case R.id.arrowup:
				case R.id.arrowdown:swapeImages(); 
								break;
				// Restores the main screen and reads the edited markers. The controller must be
				// fetched before getMarker, which reads from it.
				case R.id.Done:{// set the marker data and make the view appear as it was before;
								mainScreenFlipLayout.setVisibility(View.INVISIBLE);
								markerVeiw.setVisibility(View.INVISIBLE);
								markerHintText.setVisibility(View.INVISIBLE);
								backImage.setVisibility(View.VISIBLE);
								frontImage.setVisibility(View.VISIBLE);
								banner.setVisibility(View.VISIBLE);				
								rotateImage(markerScreenView.getSelectedImageIndex());
								mainScreenImageButtonLayout.setVisibility(View.VISIBLE);
								startButton.setVisibility(View.VISIBLE);
								// Detaching the editor lets onActivityResult add it again for the
								// next pick; a view that still has a parent cannot be added a
								// second time.
								markerVeiw.removeAllViews();
								markerController=markerScreenView.getMarkerController();//assign the value of modified marker to this controller
								getMarker();
								break;
				}
				
				// Rotates the face being edited. The thumbnail is redrawn only when Done runs
				// rotateImage.
				case R.id.rotate:
					markerScreenView.rotateImage(index);
					break;
			}
		}
	};
	
	/**
	 * Shows a title-less, transparent dialog offering gallery or camera. It can be cancelled by
	 * back or by touching outside, and it closes after either choice.
	 */
	public void imageSelectDialog(ImageView v)//open the dialog box to select the image from the camera or from gallery
	{
		// Remembers which thumbnail opened the dialog; onActivityResult compares against it.
		this.button=v;
		final Dialog d=new Dialog(this);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		d.setContentView(R.layout.new_image_select_option_dialog);
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(true);
		
		ImageButton galleryButton=(ImageButton)d.findViewById(R.id.picfromgallery);
		ImageButton cameraButton=(ImageButton)d.findViewById(R.id.picFromCamera);
		
		galleryButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CelebImageSelect is expected to start the pick with this request code, so the
				// result arrives in onActivityResult.
				celebImageSelect.chooseFromGallery(PICK_FROM_GALLERY);
				d.dismiss();
			}
		});
		
		cameraButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				takeImageFromCamera();
				d.dismiss();
			}
		});
		
		d.show();
	}
	
	/**
	 * Starts the camera with a file Uri as output. If the file cannot be created, the camera is
	 * not launched and nothing changes.
	 */
	void takeImageFromCamera()//function to take the image from the camera
	{
		Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File path;
		try
		{
	        path= createTemporaryFile("picture", ".jpg");
		} catch (Exception e) {
		         return;
		}
		// Only the Uri is kept; the empty placeholder file is deleted so the camera writes to that
		// path itself.
		mImageUri=Uri.fromFile(path);
		path.delete();
		
		intent.putExtra( MediaStore.EXTRA_OUTPUT, mImageUri );
		
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}
	
   /**
    * Creates a uniquely named empty file in a hidden .temp folder on external storage.
    * createTempFile inserts generated characters between prefix and suffix. The folder is created
    * if missing, and failures surface as an exception.
    */
   private File createTemporaryFile(String part, String ext) throws Exception
   {
          File tempDir= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
          if(!tempDir.exists())
          {
            tempDir.mkdir();
          }
          return File.createTempFile(part, ext, tempDir);
   }
   /**
    * Both sources scale the new image like resizeBitmap, store it as face 1 or 2, and switch to
    * the marker editor for that face. A cancelled pick or an undecodable image returns early and
    * leaves the current faces as they are.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   switch(requestCode)
	   {
	   // The target face is chosen by which ImageView opened the dialog: backImage sets face 1 and
	   // anything else face 2.
	   case PICK_FROM_GALLERY:if((resultCode == Activity.RESULT_OK)&&(data!=null))
		    	{
		    		// Some pickers return RESULT_OK without data, so both data and its Uri are
		    		// checked.
		    		Uri selectedImage=data.getData();
		    		if(null==selectedImage)
		    			return;
		    		
		    		Bitmap temp=getPhoto(selectedImage);
		    		if(button==backImage)
		    		{
		    			if(temp==null)
		    				return;
		    			
		    			// Same fit rule as resizeBitmap: for a 1080x720 photo on 480x800,
		    			// min(0.444, 0.889) gives 0.444, so the result is 480x320.
		    			float ratio=Math.min(screenWidth*1.0f/temp.getWidth(), screenHeight*0.8f/temp.getHeight());
		    			Matrix matrix=new Matrix();
						matrix.setScale(ratio, ratio);//resize the Bitmap accordingly
		    			if(image1!=null)
		    			{
		    				image1=null;
		    				System.gc();
		    			}
		    			image1=Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),temp.getHeight(),matrix,true);
		    			
		    			//set the marker on the image to modify the markers.
		    			backImage.setVisibility(View.INVISIBLE);
		    			frontImage.setVisibility(View.INVISIBLE);
		    			markerHintText.setVisibility(View.VISIBLE);
		    			banner.setVisibility(View.INVISIBLE);
		    			startButton.setVisibility(View.INVISIBLE);
		    			markerVeiw.setVisibility(View.VISIBLE);
		    			mainScreenFlipLayout.setVisibility(View.VISIBLE);
		    			mainScreenImageButtonLayout.setVisibility(View.INVISIBLE);
		    			// index must be set before the editor receives it, and before getMarker
		    			// later runs for this face.
		    			index=1;
		    			markerScreenView.setImage(index);
		    			markerScreenView.setSelectedImageIndex(index);
		    			// The editor is added here and removed again in the Done handler.
		    			markerVeiw.addView(markerScreenView);
		    			setFrameImage(1);
		    			
		    			System.gc();
		    		}
		    		else//set the 2nd image
		    		{
		    			if(temp==null)
		    				return;
		    			
		    			float ratio=Math.min(screenWidth*1.0f/temp.getWidth(), screenHeight*0.8f/temp.getHeight());
		    			Matrix matrix=new Matrix();
						matrix.setScale(ratio, ratio);//resize the Bitmap accordingly
						if(image2!=null)
		    			{
		    				image2=null;
		    				System.gc();
		    			}
		    			
		    			image2=Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),temp.getHeight(),matrix,true);
		    			
		    			///set the marker here so that modify the marker on this image.
		    			backImage.setVisibility(View.INVISIBLE);
		    			frontImage.setVisibility(View.INVISIBLE);
		    			markerHintText.setVisibility(View.VISIBLE);
		    			banner.setVisibility(View.INVISIBLE);
		    			startButton.setVisibility(View.INVISIBLE);
		    			markerVeiw.setVisibility(View.VISIBLE);
		    			mainScreenFlipLayout.setVisibility(View.VISIBLE);
		    			mainScreenImageButtonLayout.setVisibility(View.INVISIBLE);
		    			index=2;
		    			markerScreenView.setImage(index);
		    			markerScreenView.setSelectedImageIndex(index);
		    			markerVeiw.addView(markerScreenView);
		    			setFrameImage(2);
		    			System.gc();
		    		}	    		
		    	}
		   break;
		   
	   // The result data is not checked first, because with EXTRA_OUTPUT the camera may return
	   // none.
	   case PICK_FROM_CAMERA:if(resultCode==Activity.RESULT_OK)
				{
					Bitmap temp;
					// Falls back to the result's Uri only when no output Uri was prepared.
					if(mImageUri==null)
					{
						if(data!=null)
							mImageUri=data.getData();
						
						if(mImageUri==null)
							return;
					}
					temp=getPhoto(mImageUri);
					if(temp==null)
						return;
					if(button==backImage)
		    		{
		    			float ratio=Math.min(screenWidth*1.0f/temp.getWidth(), screenHeight*0.8f/temp.getHeight());
		    			Matrix matrix=new Matrix();
						matrix.setScale(ratio, ratio);//resize the Bitmap accordingly
						if(image1!=null)
		    			{
		    				image1=null;
		    				System.gc();
		    			}
		    			
		    			image1=Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),temp.getHeight(),matrix,true);
		    			
		    			//set the marker on the image so that it is changed.
		    			backImage.setVisibility(View.INVISIBLE);
		    			markerHintText.setVisibility(View.VISIBLE);
		    			frontImage.setVisibility(View.INVISIBLE);
		    			banner.setVisibility(View.INVISIBLE);
		    			startButton.setVisibility(View.INVISIBLE);
		    			markerVeiw.setVisibility(View.VISIBLE);
		    			mainScreenFlipLayout.setVisibility(View.VISIBLE);
		    			mainScreenImageButtonLayout.setVisibility(View.INVISIBLE);
		    			index=1;
		    			markerScreenView.setImage(index);
		    			markerScreenView.setSelectedImageIndex(index);
		    			markerVeiw.addView(markerScreenView);
		    			setFrameImage(1);
		    			System.gc();
		    		}
		    		else//set the 2nd image
		    		{
		    			float ratio=Math.min(screenWidth*1.0f/temp.getWidth(), screenHeight*0.8f/temp.getHeight());
		    			Matrix matrix=new Matrix();
						matrix.setScale(ratio, ratio);//resize the Bitmap accordingly
						if(image2!=null)
		    			{
		    				image2=null;
		    				System.gc();
		    			}
		    			
		    			image2=Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),temp.getHeight(),matrix,true);
		    			///set the marker here so that modify the marker on this image.
		    			backImage.setVisibility(View.INVISIBLE);
		    			frontImage.setVisibility(View.INVISIBLE);
		    			markerHintText.setVisibility(View.VISIBLE);
		    			startButton.setVisibility(View.INVISIBLE);
		    			banner.setVisibility(View.INVISIBLE);
		    			markerVeiw.setVisibility(View.VISIBLE);
		    			mainScreenFlipLayout.setVisibility(View.VISIBLE);
		    			mainScreenImageButtonLayout.setVisibility(View.INVISIBLE);
		    			index=2;
		    			markerScreenView.setImage(index);
		    			markerScreenView.setSelectedImageIndex(index);
		    			markerVeiw.addView(markerScreenView);
		    			setFrameImage(2);
		    			System.gc();
		    		}	    		
				}
		   		break;
	   }
	}
	
	  /**
	   * Builds the tilted thumbnail on a canvas 60% by 70% of the screen width, for example
	   * 288x336 at 480 px. The face is scaled to the canvas height, masked, framed, centred and
	   * rotated +20 degrees (face 1) or -20 degrees (face 2). The null checks skip drawing, but
	   * temp is still recycled.
	   */
	  void setFrameImage(int index)
	  {
		  // A zero width would ask createBitmap for an empty bitmap, which throws.
		  if(screenWidth==0)
			  return;
		  Bitmap temp;
		  temp=Bitmap.createBitmap((int)(screenWidth*0.6f), (int)(screenWidth*0.7f), Config.ARGB_8888);
		  Paint p=new Paint();
	      // CLEAR mode turns every pixel the rect covers fully transparent.
	      p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	      switch(index)
	      {
		      case 1:if(image1==null)
		    	  			break;

					    Canvas c=new Canvas(temp);
					    c.drawRect(0, 0, temp.getWidth(),temp.getHeight(), p);

/* using the width as reference transformation */
						float ratio=screenWidth*0.7f/image1.getHeight();
						Log.i("ratio", "rattioy is "+ratio+"screen width "+screenWidth+" 70% of width is "+(screenWidth*0.7f));
						// The scale sets the face height to the canvas height. A 480x480 face on a
						// 480 px screen gets 0.7, becoming 336x336 drawn at (-24, 0). A centred
						// face wider than the canvas is cropped at the sides.
						c.drawBitmap(getFace(Bitmap.createScaledBitmap(image1, (int)(image1.getWidth()*ratio), (int)(image1.getHeight()*ratio), true), ratio),temp.getWidth()*0.5f-image1.getWidth()*ratio*0.5f,temp.getHeight()*0.5f-image1.getHeight()*ratio*0.5f, null);
					    Bitmap border=BitmapFactory.decodeResource(getResources(),R.drawable.switcher_imageframe);
					    
					    // The frame is stretched to exactly the scaled face size, so it lines up
					    // with the masked face drawn at the same offset.
					    border=Bitmap.createScaledBitmap(border, (int)(image1.getWidth()*ratio), (int)(image1.getHeight()*ratio), true);
					    
						c.drawBitmap(border,temp.getWidth()*0.5f-image1.getWidth()*ratio*0.5f,temp.getHeight()*0.5f-image1.getHeight()*ratio*0.5f, null);
						Matrix m=new Matrix();
						// Rotation enlarges the bitmap to fit the tilted corners, so frameImage1
						// is larger than the canvas.
						m.setRotate(20);
						frameImage1=Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),m,true);
					    backImage.setImageBitmap(frameImage1);
					    break;

				 case 2:if(image2==null)
						break;

					 	c=new Canvas(temp);
					 	c.drawRect(0, 0, temp.getWidth(),temp.getHeight(), p);
					     
					 	ratio=screenWidth*0.7f/image2.getHeight();

						c.drawBitmap(getFace(Bitmap.createScaledBitmap(image2, (int)(image2.getWidth()*ratio), (int)(image2.getHeight()*ratio), true), ratio),temp.getWidth()*0.5f-image2.getWidth()*ratio*0.5f,temp.getHeight()*0.5f-image2.getHeight()*ratio*0.5f, null);
					 
					 	border=BitmapFactory.decodeResource(getResources(),R.drawable.switcher_imageframe);
						border=Bitmap.createScaledBitmap(border, (int)(image2.getWidth()*ratio), (int)(image2.getHeight()*ratio), true);
						c.drawBitmap(border,temp.getWidth()*0.5f-image2.getWidth()*ratio*0.5f,temp.getHeight()*0.5f-image2.getHeight()*ratio*0.5f, null);
						m=new Matrix();
						// The opposite tilt makes the two thumbnails lean away from each other.
						m.setRotate(-20);
						frameImage2=Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(),m,true);
						frontImage.setImageBitmap(frameImage2);
						break;

		      }
		      // The rotated frames are new bitmaps, so the work canvas can be recycled.
		      if(temp!=null)
		    	  temp.recycle();

			  System.gc();
	  }
	  /**
	   * Keeps the pixels of b only where the mask is opaque: the mask is drawn first, then b with
	   * SRC_IN. The result has b's size.
	   */
	  Bitmap getFace(Bitmap b, float ratio)
	  {
		  Matrix m=new Matrix();
		  m.setScale(ratio, ratio);
		  
		  Bitmap mask=BitmapFactory.decodeResource(getResources(),R.drawable.switcher_demo_frame);
		   Log.i("ratio", "before mask width "+mask.getWidth()+" h "+mask.getHeight());

		  // The ratio scaling is followed by a resize to b's exact size, so it does not change the
		  // final mask size.
		  mask=Bitmap.createBitmap(mask, 0, 0, mask.getWidth(), mask.getHeight(),m,true);
		   Log.i("ratio", "after mask width "+mask.getWidth()+" h "+mask.getHeight());
		  
		  Bitmap maskedPic=Bitmap.createBitmap(b.getWidth(), b.getHeight(), Config.ARGB_8888);

		  Canvas c=new Canvas(maskedPic);
		  mask=Bitmap.createScaledBitmap(mask, b.getWidth(), b.getHeight(), true);
		  c.drawBitmap(mask, 0, 0, null);

		  Paint p=new Paint();
		  p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		  c.drawBitmap(b, 0, 0, p);

		  return maskedPic;
	  }
	/**
	 * Stops the blink loop, which would otherwise keep reposting itself.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hand.removeCallbacks(run);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reinitialises only when the static flag asks for it; otherwise the faces and markers the
		// user set are kept.
		if(resume)
			initialiseValue();
	}

	/**
	 * Reads whether the rate dialog has already been answered; false when never stored.
	 */
	boolean isRated(){
		return getSharedPreferences("rate", MODE_WORLD_WRITEABLE).getBoolean("rate", false);
	}
	/**
	 * commit writes the flag synchronously before returning.
	 */
	void rated(boolean flag){
			SharedPreferences.Editor edit=getSharedPreferences("rate",MODE_WORLD_WRITEABLE).edit();
			edit.putBoolean("rate", flag);
			edit.commit();
	}
	/**
	 * The buttons sit in fixed slots: "Rate 5 Star" is the negative one, "Need Work" the neutral
	 * one and "Cancel" the positive one. Only the first two record the rated flag.
	 */
	void showRateOption() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("Rate This App");
		// setCancelable(false) means the back key cannot close the dialog; one of the buttons must
		// be pressed.
		builder.setMessage("If you like the application please rate us 5 Star in the market")
		       .setCancelable(false)
		       .setNegativeButton("Rate 5 Star",  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Opens the store page for this package through the market scheme, then
						// closes this activity.
						Uri uri = Uri.parse(String.format("market://details?id=%s", getPackageName()));
						Intent i = new Intent(Intent.ACTION_VIEW).setData(uri);
						startActivity(i);
						dialog.cancel();
						finish();
						rated(true);
				}
				})
			     .setNeutralButton("Need Work", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Counts as answered, so isRated returns true afterwards.
						dialog.cancel();
						rated(true);
					}
				})
		       .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		           // Closes the dialog without storing anything, so isRated stays as it was.
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		
		alert.show();
	}
	  /**
	   * Maps the EXIF rotate tags to degrees. Every other value, including normal, undefined and
	   * the flip tags, gives 0.
	   */
	  private float exifOrientationToDegrees(int exifOrientation)
	  {        
	   if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) 
	    { 
	      return 90; 
	   } 
	    else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) 
	    {  
	      return 180; 
	   } 
	    else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) 
	    {  return 270; 
	    }            
	   return 0;    
	 }
//	Returns the rotation angle of the image in degrees.
	public float rotationForImage(Context context, Uri uri) {
	    // Content URIs read the media store orientation column; file URIs read EXIF, defaulting to
	    // 1 (normal), which maps to 0. A null or empty cursor, an unreadable file or any other scheme
	    // also gives 0.
	    if (uri.getScheme().equals("content")) {
	        String[] projection = { Images.ImageColumns.ORIENTATION };
	        Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
	        // The cursor is closed in finally, so it is closed even when the column value is
	        // returned.
	        if (c != null) try {
	            if (c.moveToFirst()) {
	                return c.getInt(0);
	            }
	        } finally {
	            c.close();
	        }
	    } else if (uri.getScheme().equals("file")) {
	        try {
	            ExifInterface exif = new ExifInterface(uri.getPath());
	            return exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
	        } catch (IOException e) {
	            return 0;
	        }
	    }
	    return 0;
	}
	/**
	 * Loads an image sized to the screen and turned upright. The first stream is read only for the
	 * dimensions and is then reopened. Returns null if the Uri cannot be opened; the decoded
	 * result may also be null.
	 */
	Bitmap getPhoto(Uri selectedImage)
	{
		// These locals take the current display size and hide the static fields for this method.
		int screenWidth=getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight=getWindowManager().getDefaultDisplay().getHeight();
		InputStream stream=null;
		try {
			stream = getContentResolver().openInputStream(selectedImage);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
		
		 // only the bounds are decoded here, for scaling
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixels are
        // allocated.
        o.inJustDecodeBounds = true;

		  BitmapFactory.decodeStream(stream, null, o);
		  /***** get image actual dimension ********/

		  int originalWidth = o.outWidth;
		  // These are raw file dimensions, before the EXIF or media-store rotation is applied.
		  int originalHeight = o.outHeight;
		  int scaledWidth=0, scaledHeight=0;
		  /***** get the image rotation ********/
		  int rotation=(int)rotationForImage(WellcomeActivity.this, selectedImage);

		  // The bounds decode used up the stream, so it is closed and opened again.
		  try {
			 stream.close();
			 stream=getContentResolver().openInputStream(selectedImage);
		  } catch (IOException e) {
			e.printStackTrace();
		  }
		  /***** get image final dimension *********/
		  float ratio=1.0f;
		  // Unrotated portrait images are capped at 90% of the screen height, others at the screen
		  // width. On 480x800, a 3000x4000 photo gets 720/4000 = 0.18, becoming 540x720; a
		  // 4000x3000 photo gets 0.12, becoming 480x360.
		  if(rotation==0){
			  if(originalWidth<originalHeight){//portrait image: the scaled bitmap must not exceed 90% of the screen height
			    	if(originalHeight>screenHeight*0.90f)
			    		ratio=screenHeight*0.90f/(originalHeight*1.0f);
			    }else
			    {
		    		if(originalWidth>screenWidth)
		    			ratio=screenWidth/(originalWidth*1.0f);
			     }
		     }else
		    {
			    // A rotated image swaps its axes once turned upright, so here a wider-than-tall
			    // file is treated as portrait.
			    if(originalWidth>originalHeight){

		    		if(originalHeight>screenHeight*0.90f)
		    			ratio=screenHeight*0.90f/(originalHeight*1.0f);
		    	}else{
		    		if(originalWidth>screenWidth)
		    			ratio=screenWidth/(originalWidth*1.0f);
		    	}
		   }
		  // A ratio of 1 leaves images that already fit at their own size.
		  scaledWidth=(int)(originalWidth*ratio);
		  scaledHeight=(int)(originalHeight*ratio);
		  // The decode takes the Uri, not the reopened stream, and uses the computed size as its
		  // target.
		  Bitmap detect=SelectPic.decodeSampledBitmapFromResource(this, selectedImage, scaledWidth, scaledHeight);
		  
		  // The rotation is applied after decoding, so width and height swap for 90 and 270.
		  if(rotation!=0)//rotate the image back to its actual orientation
			  detect=rotate(detect, rotation);

		if(stream!=null)//close the stream
		{
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return detect;
	}
	
	/**
	 * Rotates about the centre and recycles the input when a new bitmap is made. An angle of 0 or
	 * a null input is returned unchanged.
	 */
	public Bitmap rotate(Bitmap in, int angle) 
	{     
	    if(angle!=0 && in!=null)
	    {
		    Matrix mat = new Matrix();     
		    mat.setRotate(angle, in.getWidth()/2.0f, in.getHeight()/2.0f);     
		    try {      
		    	Bitmap out= Bitmap.createBitmap(in, 0, 0, in.getWidth(), in.getHeight(), mat, true);
			    // Recycles the source only when createBitmap gave back a different object, so the
			    // returned bitmap is never one that was recycled.
			    if(in!=out)
			     {       
			    	 in.recycle();      
			    	 in=out;
			     }    
		     } catch (OutOfMemoryError e) {       
		    	 // When memory runs out, the unrotated input is returned instead.
		    	 e.printStackTrace();     
		     }    
	    }
	     return in; 
	}
	/**
	 * Sets the editor hint for a marker step. Steps 0 and 1 both ask for the eye, and -1 gives the
	 * closing prompt. Any other value leaves the text unchanged.
	 */
	public void setMarkerTitle(int index)
	{
		String s;
		
		switch(index)
		{
		case -1:s="Set Markers and Press Done";
				markerHintText.setText(s);
				break;
		case 0:
		case 1:s="Set Eye";
				markerHintText.setText(s);
				break;
		case 2:s="Set Mouth";
				markerHintText.setText(s);
				break;
		case 3:s="Set chin";
				markerHintText.setText(s);
				break;
		}
	}
}
