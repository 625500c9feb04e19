/*
 * Full-screen display of the Facebook native ad kept in static FBNativeFullAd.nativeAd; the
 * activity closes at once if that ad is missing or not loaded. onCreate frees the ad from earlier
 * views and adds an AdChoices view. It then fills titles, texts, icon and media through inflateAd,
 * and finally registers the banner, media and call-to-action views for clicks. In portrait the
 * media view is sized to the cover image's aspect ratio. In landscape a ViewFlipper advances on a
 * countdown timer, which onDestroy cancels.
 */
package com.ixretra.fbcustomnative;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.Arrays;

public class FBNativeFullAdActivity extends Activity {

	Animation animFlipInForeward;
	Animation animFlipOutForeward;
	Animation animFlipInBackward;
	Animation animFlipOutBackward;
	/**
	 * Public and mutable; read only when the timer is created, so a change affects later timers
	 * only.
	 */
	public static long AD_SPIN_INTERVAL = 3500;
	public static final String TAG="GWFBFull";
	private RelativeLayout fbBannerLayout;
	private MediaView fbNativeMedia;
	private Button nativeAdCallToAction;
	private RelativeLayout fbCustomNativeView;
	/**
	 * Captured in onCreate before inflateAd runs, which uses it to choose between media sizing and
	 * the flipper.
	 */
	private boolean isPortrait;
	private AdChoicesView adChoicesView;
	private CountDownTimer spinTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (FBNativeFullAd.nativeAd == null || !FBNativeFullAd.nativeAd.isAdLoaded()) {
			finish();
			return;
		}
		setContentView(R.layout.fb_natvead_full);
		
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
			isPortrait = true;
		else
			isPortrait = false;
		
		fbCustomNativeView = (RelativeLayout) findViewById(R.id.fb_parent);	
		NativeAd nativeAd = FBNativeFullAd.nativeAd;
		// Releases any earlier view registration of this shared ad, so the registration at the end
		// of onCreate is the one in effect.
		nativeAd.unregisterView();
		adChoicesView = new AdChoicesView(FBNativeFullAdActivity.this, nativeAd, true);
		// Passes ARGB 0x88000000, a translucent black.
		FBNativeBannerAd.customView(adChoicesView, Color.parseColor("#88000000"));
		fbCustomNativeView.addView(adChoicesView);		
		inflateAd(FBNativeFullAd.nativeAd, fbCustomNativeView, FBNativeFullAdActivity.this);
		
		// Register the banner, media and CTA button to listen for clicks.
		FBNativeFullAd.nativeAd.registerViewForInteraction(fbCustomNativeView,
				Arrays.asList(fbBannerLayout,fbNativeMedia, nativeAdCallToAction));
	}

	public void inflateAd(NativeAd nativeAd, View adView, Context context) {
		// A layout without the call-to-action view gets no content, and the view fields stay
		// unset.
		if(adView.findViewById(R.id.native_ad_call_to_action)==null){
		
			log("custom native view not found");
			return;
		}
				
		
		log("inflateAd");

		fbBannerLayout = (RelativeLayout) adView
				.findViewById(R.id.fb_parent_banner);
		ImageView adIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
		TextView adTitle = (TextView) adView.findViewById(R.id.native_ad_title);
		TextView adSocialContext = (TextView) adView
				.findViewById(R.id.native_ad_short);
		TextView adBody = (TextView) adView.findViewById(R.id.native_ad_body);
		fbNativeMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
		// Makes MediaView autoplay animation.
		 fbNativeMedia.setAutoplay(true);

		nativeAdCallToAction = (Button) adView
				.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		adTitle.setText(nativeAd.getAdTitle());
		adSocialContext.setText(nativeAd.getAdSocialContext());
		
		TextView adSubtitle=(TextView) adView.findViewById(R.id.native_ad_subtitle);
		// The subtitle and icon views are optional in the layout, so each is filled only when
		// present.
		if(adSubtitle!=null){
			adSubtitle.setText(nativeAd.getAdSubtitle());
		}
		
		adBody.setText(nativeAd.getAdBody());

		// Download and display the ad icon.
		if (adIcon != null)
			NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);

		if(isPortrait){
			DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
			NativeAd.Image bannerImage=nativeAd.getAdCoverImage();
			int bannerWidth=bannerImage.getWidth(),bannerHeight=bannerImage.getHeight(); 
			// Before the first layout pass a view reports width 0, so the display width is used
			// instead.
			int mediaWidth=adView.getWidth()>0?adView.getWidth():metrics.widthPixels;
			log("bannerWidth "+bannerWidth+" bannerHeight "+bannerHeight);
			log("adView w "+adView.getWidth()+" h "+adView.getHeight());
			log("mediaWidth "+mediaWidth);
			// Keeps the cover's aspect ratio. A 1200x628 cover at width 1080 gives (1080/1200)*628
			// = 565. On a 1920 px tall display the cap is 640, so 565 stays.
			int mediaHeight=(int) (((double)mediaWidth/(double)bannerWidth)*bannerHeight);
			mediaHeight=Math.min(mediaHeight, metrics.heightPixels/3);
			log("mediaHeight "+mediaHeight);
			RelativeLayout.LayoutParams mediaParams=new RelativeLayout.LayoutParams(mediaWidth, mediaHeight);
			fbNativeMedia.setLayoutParams(mediaParams);
		}
		else{
			// Looks up the flipper on the activity, not on adView, so the landscape layout must
			// contain R.id.flipper.
			loadAndSetAnimation(this, (ViewFlipper)findViewById(R.id.flipper));
		}
		// Download and display the cover image.
		fbNativeMedia.setNativeAd(nativeAd);
		log("setNativeAd");
		
		Button close = (Button) adView.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log("close");
				finish();
				
			}
		});
	}
	
	void loadAndSetAnimation(Context context, final ViewFlipper flipper) {
		animFlipInForeward = AnimationUtils.loadAnimation(context,
				R.anim.flipin);
		animFlipOutForeward = AnimationUtils.loadAnimation(context,
				R.anim.flipout);
		animFlipInBackward = AnimationUtils.loadAnimation(context,
				R.anim.flipin_reverse);
		animFlipOutBackward = AnimationUtils.loadAnimation(context,
				R.anim.flipout_reverse);

		// Runs for 1,200,000 ms (20 minutes), ticking every AD_SPIN_INTERVAL ms, until onDestroy
		// cancels it. With the default 3500 that is about 342 flips, each one moving forward.
		spinTimer = new CountDownTimer(1200000, AD_SPIN_INTERVAL) {

			@Override
			public void onTick(long millisUntilFinished) {
				swipeLeft(flipper);
			}

			@Override
			public void onFinish() {
			}
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// In portrait no timer is ever created, hence the null check.
		if (spinTimer != null)
			spinTimer.cancel();
	}

	private void swipeLeft(ViewFlipper flipper) {

		// Sets the forward animation pair before every flip. showNext wraps from the last child
		// back to the first, so the rotation never stops on its own.
		flipper.setInAnimation(animFlipInForeward);
		flipper.setOutAnimation(animFlipOutForeward);
		flipper.showNext();
	}
	
	private void log(String msg) {
		// Output goes to the error log under TAG, and only when FBNativeBannerAd.showLogs is on.
		if (FBNativeBannerAd.showLogs)
			Log.e(TAG, msg);
	}
}
