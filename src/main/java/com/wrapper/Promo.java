/*
 * Wraps Facebook Audience Network and Google Mobile Ads calls for one Context: it builds banners,
 * native ads and interstitials, attaches them to containers the caller supplies, and switches to
 * the other network when one fails. The native ad, both interstitials and several flags are
 * static, so every Promo instance shares them and one instance can show what another loaded. Each
 * interstitial must be created by loadAdmobInterstitial or loadFBInterstitialAd before a listener
 * setter runs, since the setters dereference the static field. Native flows load into nativeAd,
 * then reloadAdContainer or inflateAd renders it into nativeAdContainer, and a click fetches a
 * replacement. Several methods cast context to Activity or FragmentActivity, so they need an
 * activity context.
 */
package com.wrapper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretra.icon.IconAd;
import com.ixretra.moreapp.ExitDialog;
import com.ixretra.moreapp.InterstitialAD;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class Promo 
{
	public static boolean removeAd;
	//Banner Colors
	public static final int THEME_COLOR = Color.parseColor("#21b11e");
	public static final int NATIVE_BG_COLOR = Color.TRANSPARENT;
	public static final int NATIVE_TITLE_COLOR = Color.parseColor("#ffffff");
	/**
	 * Applied to the social-context text in inflateAd.
	 */
	public static final int NATIVE_DISCRIPTION_COLOR = Color.parseColor("#BDBDBD");
	public static final int NATIVE_CTA_BUTTON_COLOR = THEME_COLOR;
	public static final int NATIVE_CTA_TEXT_COLOR = Color.parseColor("#ffffff");

	//Ids
	public static final String MOBAD_PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	
	/**
	 * Read by loadFBBannerAd, which builds a 50 dp high banner with it.
	 */
	public static final String FB_BANNERAD_ID = "YOUR_FB_BANNER_ID";
	/**
	 * Read by loadFBInterstitialAd, which builds a new interstitial with it on every call.
	 */
	public static final String FB_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_ID";

	/**
	 * Shared by every Facebook native path: the ads manager, both create methods and both refresh
	 * methods.
	 */
	public static final String FB_NATIVEAD_ID = "YOUR_FB_NATIVE_ID";

	/**
	 * Read by loadAdmobInterstitial on each call.
	 */
	public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

	/**
	 * Read only by loadAdmobBanner(ViewGroup, AdSize); the other banner methods take the ad unit
	 * as an argument or use whatever the layout sets.
	 */
	public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
	
	public static final String ADMOB_BANNER_IMAGE_ID = "YOUR_ADMOB_BANNER_ID";
	//Privacy Policy URL
	public static final String PRIVACY_POLICY = "http://privacy-policy.example/index.html";


	//----------------Settings END---------------------//
	Context context;

	
	AdView adView;

	/**
	 * Created and loaded once by loadMoreapp, and then kept for as long as the class stays loaded.
	 */
	public static InterstitialAD moreapp;




	/**
	 * Template that reloadAdContainer() passes to NativeAdView.render. It also picks the fallback
	 * banner height when a native ad fails: HEIGHT_300 or HEIGHT_400 gives 320x200, any other type
	 * gives 320x100.
	 */
	public NativeAdView.Type viewType = NativeAdView.Type.HEIGHT_300;
	/**
	 * reloadAdContainer() overwrites these colors each time it renders, so changes made beforehand
	 * are replaced.
	 */
	public NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes();
	/**
	 * reloadAdContainer() and createAndLoadFBCustomNativeAd use this container directly, so set it
	 * before calling them.
	 */
	public ViewGroup nativeAdContainer;
	/**
	 * Holds the banner made by the latest loadFBBanner call, so that onDestroy can destroy it.
	 */
	public com.facebook.ads.AdView fbAdView;

	public Promo(Context context)
	{
		this.context = context;
		// Registers a device hash with the Facebook SDK as a test device. Every construction
		// repeats the registration.
		AdSettings.addTestDevice("0c15b14309f3b52d3b462084c73eb12b");
	}

//--------------------------------------------------------------------------------------------------
	public static NativeAdsManager adsManager;

	
	/**
	 * Current Facebook native ad, shared by all instances. The create methods and the refresh
	 * callbacks replace it, and every render method reads it.
	 */
	public static NativeAd nativeAd;

	/**
	 * Replaced by a new, listener-less instance every time loadFBInterstitialAd runs.
	 */
	public static InterstitialAd fbInterstitialAd;
	
	/**
	 * Replaced by a new, listener-less instance every time loadAdmobInterstitial runs.
	 */
	public static  com.google.android.gms.ads.InterstitialAd interstitial;

	/**
	 * Set true when an AdMob load starts; each AdInterstitialListener callback sets it back to
	 * false.
	 */
	protected static boolean isLoadingInterstitial;
	protected static boolean fbInterstitialFailed;
	protected static boolean fbInterstitialShown;
	/**
	 * One-shot guard: both onAdLoaded listeners launch SplashScreen only while this is false and
	 * then set it, so the launch happens at most once while the class stays loaded.
	 */
	public static boolean shownOnLoad;
	/**
	 * Read only for logging in AdInterstitialListener.onAdLoaded.
	 */
	protected static boolean isVisible;
	
	
	
//--------------------------------------------------------------------------------------------------	
	boolean isDestroyed;

	/**
	 * Creates the shared manager on the first call only, so later calls ignore numOfAds. If the
	 * ads are not loaded yet, it starts a load and attaches the listener. If they are already
	 * loaded, it calls listener.onAdsLoaded() at once on the calling thread.
	 */
	public NativeAdsManager loadFBAdManager(int numOfAds, final NativeAdsManager.Listener listener)
	{
		 
		if(adsManager==null){//Create if not created
		  	 adsManager = new NativeAdsManager(context, FB_NATIVEAD_ID, numOfAds);
		  } 
		  if(!adsManager.isLoaded())//Not Loaded then load
		  {
			  adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
			  if(listener!=null) adsManager.setListener(listener);
		  }
		  else
		  {
			  if(listener!=null) listener.onAdsLoaded();
		  }  
		return adsManager;
	}
	
	
	/**
	 * The inflated root is cast to ViewGroup, and it must contain native_ad_media, or inflateAd
	 * returns early and leaves the view unfilled.
	 */
	public View getFBNativeView(Context context, NativeAd ad,int LayoutId)
	{
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(LayoutId, null, false);
		inflateAd(ad, view, context);
		return view;
	}
	
	/**
	 * Builds a banner for ADMOB_BANNER_ID, starts its load, and appends it to contentGroup with
	 * default layout params. loadFBBanner uses it as the fallback with SMART_BANNER.
	 */
	public PublisherAdView loadAdmobBanner(ViewGroup contentGroup,AdSize size)
	{
		PublisherAdView adView = new PublisherAdView(context);
		adView.setAdUnitId(ADMOB_BANNER_ID);
		adView.setAdSizes(size);
		if(adView!=null) adView.loadAd(new PublisherAdRequest.Builder().build());
		
		contentGroup.addView(adView);
		return adView;
	}

//--------------------------------------------------------------------------------------------------	
	public NativeExpressAdView loadAdmobBannerNative(ViewGroup contentGroup)
	{
		// Uses the admobview_native layout by default.
		return loadAdmobBannerNative(contentGroup, R.layout.admobview_native);
	}
//--------------------------------------------------------------------------------------------------	
	public NativeExpressAdView loadAdmobBannerNative(ViewGroup contentGroup, int layoutId)
	{
		View view = LayoutInflater.from(context).inflate(layoutId, null);
	    // The layout must contain a NativeExpressAdView with id adViewbanner. The method returns
	    // that view, not the inflated root.
	    NativeExpressAdView mNativeExpressAdView =(NativeExpressAdView) view.findViewById(R.id.adViewbanner);
		// The request marks one device hash as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("EC4AB444C2E76838748BF4B0202669D4").build();
	    mNativeExpressAdView.loadAd(adRequest);
	  // The inflated root is added with full width and content height.
	  contentGroup.addView(view,  new RelativeLayout.LayoutParams(
		                   RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT ));   
	    return mNativeExpressAdView;
	   }

//--------------------------------------------------------------------------------------------------	
	
	
	private boolean isAppOnForeground(Context context) {
		// Returns true only when a running process named after this package has
		// IMPORTANCE_FOREGROUND. A null process list counts as not in the foreground.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
					appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

//--------------------------------------------------------------------------------------------------	
	
	public PublisherAdView loadAdmobBanner(int width,int height)
	{
		// Width and height are in dp; for example, createAndLoadNativeAd's fallback passes 320 and
		// 200.
		AdSize adSize = new AdSize(width, height);
		// Looks up an existing view with id adViewbanner in the activity's view tree and sets no
		// ad unit ID, so it relies on the layout's own setting. It returns null, and loads
		// nothing, when no such view exists.
		PublisherAdView adView = (PublisherAdView)  ((Activity) context).findViewById(R.id.adViewbanner);
		if(adView!=null)
		{
			adView.setAdSizes(adSize);
			adView.loadAd(new PublisherAdRequest.Builder().build());
		}
		
		return adView;
	}

	
	public View loadAdmobBanner(int layout)
	{
		// The argument is a view id passed to findViewById in a FragmentActivity. The result is
		// null when no such view exists.
		final PublisherAdView adView = (PublisherAdView) ((FragmentActivity) context).findViewById(layout);
		
		if(adView!=null)
			adView.loadAd(new PublisherAdRequest.Builder().addTestDevice("6936CD558F28A4B9FB10AF7145B66E31").build());
		
		return adView;
	}

//--------------------------------------------------------------------------------------------------	
	public PublisherAdView loadPublisherAdMobBanner(ViewGroup contentGroup,String adBanner,int width,int height)
	{
		// Same as loadAdmobBanner(ViewGroup, AdSize), but the caller chooses the ad unit, and the
		// banner is added with full width and content height.
		PublisherAdView adView = new PublisherAdView(context);
		adView.setAdUnitId(adBanner);
		adView.setAdSizes(new AdSize(width, height));
		adView.loadAd(new PublisherAdRequest.Builder().build());
		contentGroup.addView(adView,  new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT ));
		return adView;
	}	
//--------------------------------------------------------------------------------------------------	
	
	public PublisherAdView loadPublisherAdMobBanner(String adBanner,AdSize size)
	{
		// Starts the load but attaches the view nowhere; the caller must add the returned view to
		// a layout.
		PublisherAdView adView = new PublisherAdView(context);
		adView.setAdUnitId(adBanner);
		adView.setAdSizes(size);
		adView.loadAd(new PublisherAdRequest.Builder().build());
		return adView;
	}	
	
//--------------------------------------------------------------------------------------------------	
	public PublisherAdView loadPublisherAdMobBanner(ViewGroup contentGroup,String adBanner,AdSize size)
	{
		// Takes an AdSize instead of a width and height; otherwise the same as the width/height
		// overload.
		PublisherAdView adView = new PublisherAdView(context);
		adView.setAdUnitId(adBanner);
		adView.setAdSizes(size);
		adView.loadAd(new PublisherAdRequest.Builder().build());

		contentGroup.addView(adView, new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT ));
		return adView;
	}	
//--------------------------------------------------------------------------------------------------
	
	public void loadMoreapp()
	{
		// Runs only once, so the shared instance stays bound to the context of the first Promo
		// that called this.
		if(moreapp==null)
		{
			moreapp = new InterstitialAD(context);
			moreapp.load();
		}
	}
//--------------------------------------------------------------------------------------------------	
	public void loadIconad(int parentContentView)
	{
		// Finds the ImageView by id in the activity and passes it to a new IconAd; the IconAd
		// reference is not kept.
		new IconAd(context, MOBAD_PUBLISHER_ID,(ImageView) ((Activity)context).findViewById(parentContentView));
	}
	/**
	 * For each signing certificate, hashes its bytes with MessageDigest "SHA" and Base64-encodes
	 * the digest with flags 0 (DEFAULT, which adds a trailing newline). It then prints the result
	 * to stdout and to the log. Any failure is only logged.
	 */
	public void getAppKeyHash() {
		Log.e("check"," getAppKeyHash()");
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = new String(Base64.encode(md.digest(), 0));
				System.out.println("HASH  "+ keyHash);
				Log.e("check","HASH  "+ keyHash);
			}

		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("name not found", e1.toString());
		}

		catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}

	}
//--------------------------------------------------------------------------------------------------	
	public void loadAdmobInterstitial()
	{

		Log.d("test", "loadAdmobInterstitial()");
		// Each call drops the previous interstitial; the new one has no listener until a
		// set...Listener method runs again.
		interstitial=new com.google.android.gms.ads.InterstitialAd(context);
		interstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("EC4AB444C2E76838748BF4B0202669D4").build();
		interstitial.loadAd(adRequest);
		isLoadingInterstitial = true;
	}
//--------------------------------------------------------------------------------------------------	
	public void setAdmobInterstitialListenerWithDefaultAd()
	{
		Log.d("test", "setAdmobInterstitialListenerWithDefaultAd");
		// Both overrides only call super, so AdInterstitialListener's behavior applies: show the
		// ad once it loads while the app is in the foreground.
		interstitial.setAdListener(new AdInterstitialListener() {

							@Override
							public void onAdFailedToLoad(int errorCode) {
								super.onAdFailedToLoad(errorCode);
							}

							@Override
							public void onAdOpened()
							{
								super.onAdOpened();

							}

						}
				);
	}

//--------------------------------------------------------------------------------------------------	
	protected void onDestroy()
	{
		// Destroys only the banner from the latest loadFBBanner call.
		isDestroyed=true;
		if(fbAdView !=null) fbAdView.destroy();
	}
//--------------------------------------------------------------------------------------------------	
	public void setAdmobInterstitialListener(final boolean loadAlways)
	{
		Log.d("test", "setAdmobInterstitialListener()");
		interstitial.setAdListener(new AdInterstitialListener(){
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The base call clears isLoadingInterstitial before any fallback runs.
				super.onAdFailedToLoad(errorCode);
				// Fall back to a Facebook interstitial when AdMob fails
				if(fbInterstitialAd!=null&&fbInterstitialAd.isAdLoaded())
				{
					fbInterstitialAd.show();
					// Starts the next Facebook interstitial, which replaces the one just shown and
					// has no listener.
					loadFBInterstitialAd();
				}
			}
			@Override
			public void onAdOpened()
			{
				super.onAdOpened();

			}
			});
	}

	public void setAdmobInterstitialListener()
	{
		Log.d("test", "setAdmobInterstitialListener()");
		// A plain AdListener, not AdInterstitialListener, so a load neither shows the interstitial
		// nor clears isLoadingInterstitial. It only launches SplashScreen once, and only while the
		// app is in the foreground.
		interstitial.setAdListener(new com.google.android.gms.ads.AdListener()
		{
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				if (!shownOnLoad&&isAppOnForeground(context)) {
					Intent intent = new Intent(context, SplashScreen.class);
					context.startActivity(intent);
					shownOnLoad = true;

				}

			}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
					}

			@Override
			public void onAdOpened()
			{
				super.onAdOpened();

				}
			

		});
	}

	protected com.facebook.ads.AdView loadFBBannerAd(ViewGroup contentGroup)
	 {
		
		// Starts the load before the view is attached; loadFBBanner sets the listener only after
		// this returns.
		com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, FB_BANNERAD_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		adView.loadAd();
		contentGroup.addView(adView);
		return adView;
	 }

	protected void refreshFBNativeAd(final boolean reloadOnSuccess) 
	{
		 
		// Loads a separate ad, so nativeAd keeps showing until the new one arrives. On an error
		// nothing changes.
		NativeAd refreshedAd=new NativeAd(context, FB_NATIVEAD_ID);
		refreshedAd.setAdListener(new AdListener()
		{
			@Override
			public void onError(Ad ad, AdError error)
			{
			}			
			@Override
			public void onLoggingImpression(Ad ad) {
				
			}
			
			@Override
			public void onAdLoaded(Ad ad)
			{
				// Here ad is refreshedAd, which becomes the shared nativeAd; re-rendering happens
				// only when reloadOnSuccess is true.
				if(ad!=null)
					nativeAd = (NativeAd) ad;
				if(reloadOnSuccess) reloadAdContainer();
			}
			
			@Override
			public void onAdClicked(Ad ad) 
			{
				// A click on the refreshed ad starts another refresh, so each click fetches a
				// fresh replacement.
				refreshFBNativeAd(true);
			}
			
		});
		refreshedAd.loadAd();
	}
	
	protected void createAndLoadNativeAd()
	{
		
		// An already loaded ad is rendered right away and the method returns; it attaches no new
		// listener and starts no new load.
		if(nativeAd==null||!nativeAd.isAdLoaded())

		{
			nativeAd=new NativeAd(context, FB_NATIVEAD_ID);
		}
		else
		{
			reloadAdContainer();
			return;
		}
		
		nativeAd.setAdListener(new AdListener()
		{		
			@Override
			public void onLoggingImpression(Ad ad) {
				
			}
			
			@Override
			public void onError(Ad ad, AdError error)
			{
				// Replace the failed native ad with an AdMob banner
				if(nativeAdContainer!=null)
				{
					nativeAdContainer.removeAllViews();
				}
				// Without a container there is nowhere to put the fallback banner.
				else return;
				// The inflated layout is added to the container first, so that
				// loadAdmobBanner(int, int) can then find adViewbanner in the activity's view
				// tree.
				View rootView = ((FragmentActivity)context).getLayoutInflater().inflate(R.layout.admobview, null);
				nativeAdContainer.addView(rootView);
				switch(viewType)
				{
				    case HEIGHT_300:
				    case HEIGHT_400:
				    	 loadAdmobBanner(320, 200);
				    	 break;
				    default: loadAdmobBanner(320, 100);
				    
				}
			}
			
			@Override
			public void onAdLoaded(Ad ad)
			{
				// Renders only if the loaded ad is still the one held in nativeAd, since a refresh
				// may have replaced it while this ad loaded.
				if(nativeAd!=null&& nativeAd==ad)
				{
					reloadAdContainer();
				}
			}
			
			@Override
			public void onAdClicked(Ad ad) 
			{
				// A click loads a replacement and re-renders it once it arrives.
				refreshFBNativeAd(true);
			}
		});		
		nativeAd.loadAd();
	}
	
	void reloadAdContainer()
	{
		// Does nothing unless the shared ad is loaded.
		if(nativeAd==null||!nativeAd.isAdLoaded()) return;
		
		/* Render the Native Ad */nativeAdContainer.removeAllViews();
				
				adViewAttributes.setBackgroundColor(Color.DKGRAY);
				adViewAttributes.setTitleTextColor(Color.WHITE);
				adViewAttributes.setDescriptionTextColor(Color.WHITE);
				adViewAttributes.setButtonBorderColor(Color.RED);
				adViewAttributes.setButtonTextColor(Color.WHITE);
				adViewAttributes.setButtonColor(THEME_COLOR);
		        View adView = NativeAdView.render(context,nativeAd,viewType,adViewAttributes);
		        AdChoicesView adChoicesView=new AdChoicesView(context, nativeAd, true);
		        nativeAdContainer.addView(adView);
				// The id is set so that the label below can use ALIGN_BOTTOM against the ad. That
				// rule, and the other RelativeLayout params, take effect only when the container
				// is a RelativeLayout.
				adView.setId(201);
				// "Sponsored" label aligned to the bottom of the rendered ad
				Button suggestText = new Button(context);	
				// 2 dp in pixels. At density 3.0 that is 6 px.
				int dp2 = (int) (2 * context.getResources().getDisplayMetrics().density);
		        suggestText.setPadding(dp2,0,dp2,0);
				suggestText.setText("Sponsored");
				suggestText.setBackgroundColor(Color.TRANSPARENT);
				suggestText.setTextColor(Color.GRAY);
				suggestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				suggestText.setClickable(false);
				suggestText.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams labelParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				labelParams.addRule(RelativeLayout.ALIGN_BOTTOM,201);
				labelParams.setMargins(dp2, dp2, dp2, dp2);
				suggestText.setLayoutParams(labelParams);		
				nativeAdContainer.addView(suggestText);
				// This AdChoicesView is added last and has no rules, so in a RelativeLayout it
				// sits at the top-left, over the ad.
				AdChoicesView	adChoicesView2 =  new AdChoicesView(context, nativeAd, true);
				adChoicesView2.setLayoutParams(new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT ));
				nativeAdContainer.addView(adChoicesView2);
				nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
	}
	
	
	protected void reloadAdContainer(ViewGroup viewContainer,NativeAdViewAttributes adAttributes,NativeAdView.Type viewType)
	{
		// Same as reloadAdContainer() but draws into the given container with the caller's
		// attributes; the viewType parameter hides the field.
		if(nativeAd==null||!nativeAd.isAdLoaded()) return;

		/* Render the Native Ad */viewContainer.removeAllViews();
		        View adView = NativeAdView.render(context,nativeAd,viewType,adAttributes); 
		        adView.setId(1010);
		        // Inserted at index 0 so that the label added afterwards draws on top of it.
		        viewContainer.addView(adView,0);
		        
		        viewContainer.setBackgroundColor(Color.TRANSPARENT);
		        TextView suggestText = new TextView(context );
		        // The cast truncates, so at density 1.5 this is 4 px (4.5 rounded down), and at
		        // density 2.0 it is 6 px.
		        int dp3 = (int) (3 * context.getResources().getDisplayMetrics().density);
		        suggestText.setPadding(dp3,0,dp3,0);
				suggestText.setText("Sponsored");
				suggestText.setTextColor(Color.GRAY);
				// The label has no rules, so in a RelativeLayout it sits at the container's
				// top-left.
				suggestText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));		
				viewContainer.addView(suggestText);
	}
	
	
//--------------------------------------------------------------------------------------------------
	 
	class AdInterstitialListener extends com.google.android.gms.ads.AdListener
	{
		@Override
		public void onAdLoaded() {
			// isVisible only affects the log output here; whether the ad is shown depends on the
			// load state and the foreground check.
			super.onAdLoaded();
				Log.d("check", "onAdLoaded show "+isVisible);
				if(!isVisible)
			{
				Log.d("check", "activity not in foreground");
			}
			Log.d("check", "App in foreground "+isAppOnForeground(context));

			if(interstitial.isLoaded()&&isAppOnForeground(context))
			{
				interstitial.show();

				// Starts the next load. The replacement interstitial has no listener, so it will
				// not show itself when it loads.
				loadAdmobInterstitial();
				
			}
			// Cleared whether or not the ad was shown.
			isLoadingInterstitial=false;

		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			isLoadingInterstitial=false;
		}

		@Override
		public void onAdOpened()
		{
			super.onAdOpened();
			isLoadingInterstitial=false;

		}
		}
	
	
	
	
	public void loadFBInterstitialAd()
	{
		// The new instance has no listener until setFBIntersttialListener runs again.
		fbInterstitialAd = new InterstitialAd(context, FB_INTERSTITIAL_ID);
		fbInterstitialAd.loadAd();
	}
//--------------------------------------------------------------------------------------------------	
	
	void showPrivacyPolicy(String privacyPolicy)
	{
		  // Opens the URL with ACTION_VIEW; for example, callers can pass PRIVACY_POLICY.
		  Uri uri = Uri.parse(privacyPolicy);
		  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		  context.startActivity(intent);
	}
	void showExitDialog()
	{
	       // Needs a FragmentActivity context; the dialog is added under the tag "dialog".
	       new ExitDialog().show(((FragmentActivity)context).getSupportFragmentManager(), "dialog");
	}
//--------------------------------------------------------------------------------------------------	
    
	public void setFBIntersttialListener()
	{
		// Requires loadFBInterstitialAd to have run first. onAdLoaded launches SplashScreen once
		// instead of showing the ad.
		fbInterstitialAd.setAdListener(new InterstitialAdListener()
		{
		 
		@Override
			public void onAdLoaded(Ad ad) {
			if (!shownOnLoad&&isAppOnForeground(context)) {
				Intent intent = new Intent(context, SplashScreen.class);
				context.startActivity(intent);
				fbInterstitialShown=true;	
				shownOnLoad = true;

			}
		
			}				
		
				@Override
				public void onError(Ad ad, AdError error) {
					// Only records the failure; nothing in this class reads the flag.
					fbInterstitialFailed=true;		 
				}		 
				@Override
				public void onAdClicked(Ad ad) 
				{
					loadFBInterstitialAd();		 
				}
				
				@Override
				public void onLoggingImpression(Ad ad) {
					
				}
				
				@Override
				public void onInterstitialDisplayed(Ad ad) {
				}		 
				@Override
				public void onInterstitialDismissed(Ad ad) 
				{
					// Dismissal, like a click, starts loading a replacement, which does not get
					// this listener.
					loadFBInterstitialAd();
				}
		 });		
	}
	
	
	
	
	//--------------------------------------------------------------------------------------------------	
	
	void loadFBBanner(int bannerViewLayoutId)
	{
		// Looks up the container by id in a FragmentActivity and clears it before adding the new
		// banner.
		final ViewGroup bannerContainer = (ViewGroup) ((FragmentActivity)context).findViewById(bannerViewLayoutId);
		bannerContainer.removeAllViews();
		
		// Also stored in fbAdView, so that onDestroy can destroy it.
		com.facebook.ads.AdView fbBannerAd = fbAdView = loadFBBannerAd(bannerContainer);
		fbBannerAd.setAdListener(new AdListener()
						{
							@Override
							public void onLoggingImpression(Ad ad)
							{
								
							}
							
							@Override
							public void onError(Ad ad, AdError error)
							{
								// Fall back to an AdMob banner
								bannerContainer.removeAllViews();
								// bannerContainer is final so that this callback can reuse it.
								loadAdmobBanner(bannerContainer, AdSize.SMART_BANNER);
							}
							
							@Override
							public void onAdLoaded(Ad ad) {
								
							}
							
							@Override
							public void onAdClicked(Ad ad) {
								
							}
						});
	}
	
	
	//--------------------------------------------------------------------------------------------------
	protected void createAndLoadFBCustomNativeAd(final boolean reloadOnSuccess)
	{
		// On the first call, inflates fb_natvead into nativeAdContainer and keeps it hidden until
		// inflateAd makes it visible.
		if(fbCustomNativeView==null)
		{
			fbCustomNativeView = (RelativeLayout) LayoutInflater.from(context).inflate(
					R.layout.fb_natvead, nativeAdContainer, false);
			nativeAdContainer.addView(fbCustomNativeView);
			fbCustomNativeView.setVisibility(View.GONE);
		}
		
		// When a loaded ad exists and no reload is asked for, it is rebound in place: the old
		// binding is removed, then the ad is inflated again.
		if(!reloadOnSuccess&&nativeAd!=null&&nativeAd.isAdLoaded())
		{
			nativeAd.unregisterView();
			// The cached field makes sure only one AdChoicesView is ever added to
			// fbCustomNativeView. The cast works because addView gave the child RelativeLayout
			// params.
			if(adChoicesView == null)
			{
				adChoicesView = new AdChoicesView(context, nativeAd, true);
				fbCustomNativeView.addView(adChoicesView);
				((RelativeLayout.LayoutParams) adChoicesView.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
			}	
			inflateAd(nativeAd, fbCustomNativeView, context);
		}
		else
		{
			nativeAd=new NativeAd(context, FB_NATIVEAD_ID);
		}
		
		// The listener goes onto whichever ad this method is using, whether reused or new.
		nativeAd.setAdListener(new AdListener()
		{
			
			@Override
			public void onLoggingImpression(Ad ad)
			{
				
			}	
			
			@Override
			public void onError(Ad ad, AdError error)
			{
				// The external listener is notified before the fallback runs.
				if(fbNativeCustomAdListener!=null) fbNativeCustomAdListener.onError(ad, error);
				
				if(nativeAdContainer!=null)
				{
					nativeAdContainer.removeAllViews();
				}
				// Falls back to the native express banner inside the same container.
				loadAdmobBannerNative(nativeAdContainer);
			}
			
			@Override
			public void onAdLoaded(Ad ad)
			{
				if(fbNativeCustomAdListener!=null) fbNativeCustomAdListener.onAdLoaded(ad);
				
				if(nativeAd!=null&& nativeAd==ad)
				{
	
					nativeAd.unregisterView();
					if(adChoicesView == null)
					{
						adChoicesView = new AdChoicesView(context, nativeAd, true);
						fbCustomNativeView.addView(adChoicesView);
						((RelativeLayout.LayoutParams) adChoicesView.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
					}	
					inflateAd(nativeAd, fbCustomNativeView, context);
					
					// Returning false lets touches continue to the normal click handling.
					nativeAd.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) 
						{
							return false;
						}
		            });
				}
			}
			
			@Override
			public void onAdClicked(Ad ad) 
			{
				if(fbNativeCustomAdListener!=null) fbNativeCustomAdListener.onAdClicked(ad);
				
				// refreshFBCustomNativeAd(true) calls back here with false once the new ad loads,
				// so it is rebound without being loaded again.
				refreshFBCustomNativeAd(true);
			}
		});		
		
		// Loads only a newly created ad; a reused, already loaded ad was bound above and is not
		// fetched again.
		if(reloadOnSuccess||nativeAd==null||!nativeAd.isAdLoaded())
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
		
	}
	
	 /**
	  * Binding needs R.id.native_ad_media in adUnit. Without it the method returns before showing
	  * the custom view or registering clicks. adUnit must be a ViewGroup; each call adds an
	  * AdChoicesView to it, except to fbCustomNativeView, which keeps the one its callers add.
	  */
	 public void inflateAd(NativeAd nativeAd, View adUnit, Context context)
	 {
	        // Create native UI using the ad metadata.
			List<View> clickableViews = new ArrayList<>();
			if(adUnit.findViewById(R.id.native_ad_media)==null)
			{
				Log.e("check", "custom native view not found");
				return;
			}
			// Makes the custom view visible even when adUnit is a different view.
			if(fbCustomNativeView!=null) fbCustomNativeView.setVisibility(View.VISIBLE);
			
			// Every view except the media view is optional; a missing one is skipped and left out
			// of the clickable list.
			ImageView nativeAdIcon = (ImageView) adUnit.findViewById(R.id.native_ad_icon);
			TextView nativeAdTitle = (TextView) adUnit.findViewById(R.id.native_ad_title);
			TextView nativeAdBody = (TextView) adUnit.findViewById(R.id.native_ad_body);
			FBMediaView nativeAdMedia = (FBMediaView) adUnit.findViewById(R.id.native_ad_media);
			TextView nativeAdSocialContext = (TextView) adUnit.findViewById(R.id.native_ad_social_context);
			Button nativeAdCallToAction = (Button) adUnit.findViewById(R.id.native_ad_call_to_action);

			AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
			if(adUnit!=fbCustomNativeView) ((ViewGroup)adUnit).addView(adChoicesView);


			if (nativeAdSocialContext != null) 
			{
				nativeAdSocialContext.setTextColor(NATIVE_DISCRIPTION_COLOR);
				nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
				clickableViews.add(nativeAdSocialContext);
			}
				if (nativeAdCallToAction != null) 
				{
					nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
					nativeAdCallToAction.setVisibility(View.VISIBLE);
					clickableViews.add(nativeAdCallToAction);
				}
				if (nativeAdTitle != null)
				{
					nativeAdTitle.setText(nativeAd.getAdTitle());
					clickableViews.add(nativeAdTitle);
				}
				if (nativeAdBody != null) {
					nativeAdBody.setText(nativeAd.getAdBody());
					clickableViews.add(nativeAdBody);
				}
				if (nativeAdIcon != null) {
					NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
					clickableViews.add(nativeAdIcon);
				}
				if (nativeAdMedia != null) {
					nativeAdMedia.setAutoplay(true);
					// The cover image's width and height are passed to the media view as its
					// aspect ratio.
					NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
					nativeAdMedia.setmAspectRatioWidth(adCoverImage.getWidth());
					nativeAdMedia.setmAspectRatioHeight(adCoverImage.getHeight());
					Log.d("check","Native Ad Banner Size "+adCoverImage.getWidth()+" , "+adCoverImage.getHeight());
					nativeAdMedia.setNativeAd(nativeAd);
					clickableViews.add(nativeAdMedia);
				}

				// Only the views collected above respond to clicks on the ad.
				nativeAd.registerViewForInteraction(adUnit, clickableViews);

	    }
	 
	 /**
	  * Optional outside observer of the custom native ad. It is told about errors, loads and
	  * clicks before the internal handling runs.
	  */
	 public AdListener fbNativeCustomAdListener;
		/**
		 * Inflated once by createAndLoadFBCustomNativeAd and reused after that.
		 */
		RelativeLayout fbCustomNativeView;
		/**
		 * Cached so that createAndLoadFBCustomNativeAd adds at most one AdChoicesView.
		 */
		AdChoicesView adChoicesView;

		protected void refreshFBCustomNativeAd(final boolean reloadOnSuccess) 
		{
			 
			// Loads a separate ad; errors are ignored, so the current ad stays in place.
			NativeAd refreshedAd=new NativeAd(context, FB_NATIVEAD_ID);
			refreshedAd.setAdListener(new AdListener()
			{

				
				@Override
				public void onLoggingImpression(Ad ad) {
					
				}			
				
				@Override
				public void onAdLoaded(Ad ad)
				{
					if(ad!=null)
						nativeAd = (NativeAd) ad;
					if(reloadOnSuccess) 
					{
						// Passing false makes the create method bind the new ad without loading it
						// again.
						createAndLoadFBCustomNativeAd(false);
					}
				}
				
				@Override
				public void onAdClicked(Ad ad) 
				{
				}

				@Override
				public void onError(Ad ad, AdError error) {
					
				}
				
			});
			refreshedAd.loadAd();
		}
	 
//--------------------------------------------------------------------------------------------------		
	 
	 public void showAdmobInterstitial()
	 {
		 // Prefers AdMob and falls back to Facebook. After showing, it starts loading a
		 // replacement for the network used. If neither ad is loaded, nothing happens.
		 if(interstitial!=null&&interstitial.isLoaded())
		 {
			interstitial.show();
			loadAdmobInterstitial();
		 }
		 else if(fbInterstitialAd!=null&&fbInterstitialAd.isAdLoaded())
		 {
			    fbInterstitialAd.show();
				loadFBInterstitialAd();
		 }
		
	 }
	 
	 public void showFBInterstitial()
	 {
		 // The same as showAdmobInterstitial, but Facebook is tried first.
		 if(fbInterstitialAd!=null&&fbInterstitialAd.isAdLoaded())
		 {
			    fbInterstitialAd.show();
				loadFBInterstitialAd();
		 }
		 else if(interstitial!=null&&interstitial.isLoaded())
		 {
			    interstitial.show();
				loadAdmobInterstitial();
		 }
		
	 }
	 
	 }
