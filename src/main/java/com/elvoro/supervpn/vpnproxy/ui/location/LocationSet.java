/*
 * Screen for picking a location: a search box over a RecyclerView of locations, with a native ad
 * above. onCreate logs an analytics event, shows an interstitial, and takes the list from
 * SessionCredentials.currentLocations when it is non-empty, otherwise from getApiProfile. It also
 * always starts gitUpdate, which reads a remote JSON config, stores hosts in preferences and then
 * calls getApiProfile with the config's location host. Each change to the static svSearchVideo
 * text is passed to the adapter's filter, and the adapter finishes this activity when a row is
 * chosen.
 */
package com.elvoro.supervpn.vpnproxy.ui.location;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.modal.APIService;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.elvoro.supervpn.vpnproxy.modal.application;
import com.elvoro.supervpn.vpnproxy.modal.retrofitCommon;
import com.elvoro.supervpn.vpnproxy.ui.home.SplashStartBtnActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ads.InterstitialHelper;
import app.session.SessionCredentials;
import h.c.b.c.NetworkCheck;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LocationSet extends AppCompatActivity
{
	public LocationAdapter locationAdapter;
	public SetLocalPreferences customPreferences;
	public Button btnRefersh;
	/**
	 * Static so LocationAdapter can clear it on a row click; it refers to the view of the most
	 * recently created instance of this screen.
	 */
	public static EditText svSearchVideo;
	/**
	 * Loading and error indicator: shown while a request runs, on failure and on a null body, and
	 * hidden once locations arrive.
	 */
	public LottieAnimationView pr;
	public LinearLayout liear_back;
	public RelativeLayout relativeLayout;
	public FrameLayout frameLayout;
	/**
	 * Placeholder shown until a native ad loads, then hidden.
	 */
	private FrameLayout lytTemp;
	private NativeAd nativeAdSmall;
	private LinearLayout adViewSmall;
	/**
	 * Google ad currently on screen; it is destroyed when a newer one replaces it.
	 */
	private UnifiedNativeAd unifiedSmallNativeAds;
	private NativeAdLayout nativeSmallAdLayout;
	public FrameLayout fram, del;
	public RecyclerView recyclerViewLocation;

	/**
	 * Fetches locations from the host in codeBase, but only if NetworkCheck reports a connection;
	 * otherwise it just shows a toast. Retrofit delivers these callbacks on the main thread on
	 * Android, so they touch views directly. A non-empty list hides the refresh button and
	 * indicator, shows the search box and installs a new adapter. A null body, an exception while
	 * installing, or a network failure leaves the indicator visible.
	 */
	private void getApiProfile(Context context, String codeBase) {
		if (NetworkCheck.isConnected(context)) {
			APIService mApiService = retrofitCommon.getAPIService(codeBase);
			Call<LocationMain> postCall = mApiService.getLocation("IND2");


			postCall.enqueue(new Callback<LocationMain>() {
				@Override
				public void onResponse(Call<LocationMain> call, Response<LocationMain> response) {

					Log.e("TAG", "onResponse: " + response);

					// If response.isSuccessful() is false, nothing on screen changes.
					if (response.isSuccessful())
					{
						if (response.body() == null)
						{
							pr.setVisibility(View.VISIBLE);
						}
						else
						{
							try
							{

								// A null or empty list changes nothing on screen, so pr keeps
								// whatever visibility it had.
								if (response.body().getData() != null && !response.body().getData().isEmpty())
								{

									btnRefersh.setVisibility(View.GONE);
									pr.setVisibility(View.GONE);
									svSearchVideo.setVisibility(View.VISIBLE);
									List<LocationItem> locationSets = response.body().getData();
									Log.e("locationSets", "locationSets" + locationSets.size());
									// A fresh adapter replaces any earlier one, so text already
									// typed in the search box is not reapplied until it changes
									// again.
									locationAdapter = new LocationAdapter(LocationSet.this, locationSets);
									recyclerViewLocation.setAdapter(locationAdapter);



								}

							}
							catch (Exception e)
							{
								pr.setVisibility(View.VISIBLE);
							}
						}

					}

				}

				@Override
				public void onFailure(Call<LocationMain> call, Throwable t) {

					pr.setVisibility(View.VISIBLE);
				}
			});
		} else {
			Toast.makeText(context, "please connect to internet", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches a JSON config from the config host. It stores the "gitawsgate" and "firebaseawsgate"
	 * values in preferences, then loads locations from the "locationawsgate" value. BODY-level
	 * logging writes full request and response bodies to the log.
	 */
	private void gitUpdate() {
		try {
			HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
			loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
			Retrofit.Builder builder = new Retrofit.Builder();

			// The host comes from SessionCredentials and gets an https scheme. If building the
			// client fails, the outer catch only prints the error, and no request is made.
			String baseUrl = SessionCredentials.baseUrl ;

			builder.baseUrl("https://" + baseUrl);

			OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
			clientBuilder.addInterceptor(loggingInterceptor);
			OkHttpClient client = clientBuilder.build();
			builder.client(client);
			Retrofit retrofit = builder.build();
			APIService apiService = retrofit.create(APIService.class);

			String server = "/sample-owner/sample-config/master/configdata/indialocation.json";

			apiService.getMainBase(server).enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

					// Any failure reading the body leaves string1 empty, so the config step is
					// skipped. This includes the null body that Retrofit gives for an error
					// response.
					String string1 = "";

					try {
						string1 = new String(response.body().bytes());
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					if (!string1.trim().isEmpty()) {
						try {



							JSONObject jsonObj = new JSONObject(string1);

							// All three keys are read before anything is stored. getString throws
							// if a key is missing, so in that case nothing is saved and no
							// location request is made.
							String codeBase = jsonObj.getString("gitawsgate");
                            String baseUrl = jsonObj.getString("firebaseawsgate");
                            String locationHost = jsonObj.getString("locationawsgate");
							Log.e("codeBase--", codeBase + "");
							SetLocalPreferences setLocalPreferences = new SetLocalPreferences(LocationSet.this) ;
							setLocalPreferences.setGitBaseUrl(codeBase);
							setLocalPreferences.setGitEnable(true);
                            setLocalPreferences.setBaseUrl(baseUrl);




                            // Locations come from the config's location host, not from the base
                            // URL just stored for flag images.
                            getApiProfile(LocationSet.this , locationHost);
										
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
				}
			});

		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Requests a Google native ad with the unit id held by SplashStartBtnActivity. It is called
	 * from onCreate when connected, and as the fallback when the Facebook ad fails. A failure is
	 * only logged, so the placeholder stays.
	 */
	private void loadSmallGoogleNativeAds() {
		AdLoader.Builder builder = new AdLoader.Builder(this, SplashStartBtnActivity.resultNativeAdUnitId);

		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {


					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

						fram.setBackgroundColor(getResources().getColor(R.color.def));
						// The previous ad is destroyed before its reference is overwritten, to
						// release it.
						if (unifiedSmallNativeAds != null) {
							unifiedSmallNativeAds.destroy();
						}

						unifiedSmallNativeAds = unifiedNativeAd;
						lytTemp.setVisibility(View.GONE);
						frameLayout.setVisibility(View.VISIBLE);
						UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
								.inflate(R.layout.ads_native_top_gl, null);
						populateUnifiedSmallNativeAdView(unifiedNativeAd, adView);
						// Clearing first keeps exactly one ad view in the frame.
						frameLayout.removeAllViews();
						frameLayout.addView(adView);

					}
				});


		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("KKKKKKKKKKKKKK", "Maa Fragment faild  native ad load");
			}
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());


	}

	/**
	 * Loads a Facebook native ad into nativeSmallAdLayout, and falls back to the Google loader on
	 * any error.
	 */
	private void loadSmallNativeFbAds() {

		nativeAdSmall = new NativeAd(this,
				"CAROUSEL_IMG_SQUARE_APP_INSTALL#YOUR_PLACEMENT_ID--");
		nativeAdSmall.setAdListener(new NativeAdListener() {
			@Override
			public void onMediaDownloaded(Ad ad) {


			}

			@Override
			public void onAdLoaded(Ad ad) {
				Log.e("KKKKKKKKKKKKKK", "Downlode Fragment native ad Req");
				// The container is shown and the placeholder hidden before the identity check, so
				// even a callback for a replaced ad reveals the container.
				nativeSmallAdLayout.setVisibility(View.VISIBLE);
				lytTemp.setVisibility(View.GONE);

				// Only the ad this activity currently holds is inflated.
				if (nativeAdSmall == null || nativeAdSmall != ad) {
					return;
				}
				// Inflate Native Ad into Container
				smallInflateAd(nativeAdSmall);
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				loadSmallGoogleNativeAds();

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});

		nativeAdSmall.loadAd();
	}


	/**
	 * Assigns each asset view its role, then fills it. A missing body or call to action is made
	 * INVISIBLE, so it keeps its space; a missing icon is GONE, so it collapses. The view is tied
	 * to the ad only after every asset view is set.
	 */
	private void populateUnifiedSmallNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));


		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		if (nativeAd.getBody() == null) {
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}

		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) (adView.getCallToActionView())).setText(nativeAd.getCallToAction());
		}


		adView.setNativeAd(nativeAd);
	}

	/**
	 * Inflates the Facebook layout without attaching it, then adds it to nativeSmallAdLayout. It
	 * places the ad choices view at index 0 of a cleared container, hides the media view, and
	 * registers the title and the call-to-action button as the clickable views.
	 */
	private void smallInflateAd(NativeAd nativeAd) {


		// Add the Ad view into the ad container.
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflate the Ad view.
		adViewSmall = (LinearLayout) inflater.inflate(R.layout.ads_native_top_fb, nativeSmallAdLayout, false);
		nativeSmallAdLayout.addView(adViewSmall);

		// Add the AdOptionsView
		LinearLayout adChoicesContainer = adViewSmall.findViewById(R.id.ad_choices_container);
		AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeSmallAdLayout);
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adOptionsView, 0);

		// Create native UI using the ad metadata.
		AdIconView nativeAdIcon = adViewSmall.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = adViewSmall.findViewById(R.id.native_ad_title);
		TextView nativeAdBody = adViewSmall.findViewById(R.id.native_ad_body);
		TextView sponsoredLabel = adViewSmall.findViewById(R.id.native_ad_sponsored_label);
		Button nativeAdCallToAction = adViewSmall.findViewById(R.id.native_ad_call_to_action);
		MediaView nativeAdMedia = adViewSmall.findViewById(R.id.native_ad_media);
		nativeAdMedia.setVisibility(View.GONE);

		// Set the Text.
		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdBody.setText(nativeAd.getAdBodyText());
		sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
		nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


		// Create a list of clickable views
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		// Register the Title and CTA button to listen for clicks.
		nativeAd.registerViewForInteraction(adViewSmall, nativeAdMedia, nativeAdIcon, clickableViews);


	}


	/**
	 * True only when there is an active network that is both available and connected. A missing
	 * network or a thrown exception gives false.
	 */
	public boolean isConnected()
	{

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean isConnected = false;
		try
		{
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			isConnected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
		}

		catch (Exception ex)
		{
			Log.e("Connectivity Exception", ex.getMessage());
		}


		return isConnected;
	}

	@Override
	public void onBackPressed()
	{
		// The base call finishes the activity. Clearing the text afterwards still fires the
		// TextWatcher, so the filter runs with empty text and the shared currentLocations goes
		// back to the adapter's full list.
		super.onBackPressed();

		svSearchVideo.clearFocus();
		svSearchVideo.getText().clear();

	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		Window win = getWindow();

		win.setFlags(WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING, WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING);

		// setStatusBarColor exists only from Lollipop on, so older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{

			Window window = getWindow();

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatus));

		}

		setContentView(R.layout.activity_location);


		// Logs stack entries 2 to 4 at debug level; the screen is not affected.
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();

		for(int i=2; i<5;i++)
			Log.d(">>>>>>>>>>>....thread..", i+" : "+trace[i].toString());


		String screen="oncreate_sarwer_location_act";

		Log.d(">>>>---", screen);

		Bundle bundle1 =new Bundle();


		// Sends an analytics event named by screen with an empty bundle, so
		// application.mFirebaseAnalytics must be set up before this activity starts.
		application.mFirebaseAnalytics.logEvent(screen,bundle1);


		InterstitialHelper.showInterstitialAd(this, "serv_locatiAct");

		lytTemp = findViewById(R.id.lytTemp);

		nativeSmallAdLayout = findViewById(R.id.native_ad_container);
		frameLayout = findViewById(R.id.fl_adplaceholder);
		relativeLayout = findViewById(R.id.ad_bottom);
		fram = findViewById(R.id.fram);

		// The ad is requested only when a network is up at creation time.
		if (isConnected())
		{
			loadSmallGoogleNativeAds();
		}
		else
		{
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();

		}

		btnRefersh = findViewById(R.id.btnRefresh);
		pr = findViewById(R.id.pr);
		svSearchVideo = findViewById(R.id.svSearchVideo);
		// Runs on every create, even when a cached list was shown, so a successful config fetch
		// can replace that list with a freshly fetched one.
		gitUpdate();

		svSearchVideo.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int before, int count)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{

				Log.d(">>>>---", "locationAdapter - onTextChanged ");

				// Locations may not have arrived yet; text typed before the adapter exists is not
				// filtered until the next change.
				if (null != locationAdapter)
				locationAdapter.getFilter().filter(charSequence);
			}

			@Override
			public void afterTextChanged(Editable editable)
			{

			}
		});

		// Network state at creation decides the first visibility of the refresh button and search
		// box; a successful getApiProfile later hides the button and shows the search box.
		if (isConnected())
		{
			btnRefersh.setVisibility(View.GONE);
		}
		else
		{
			btnRefersh.setVisibility(View.VISIBLE);

		}

		customPreferences = new SetLocalPreferences(this);

		if (isConnected())
		{
			svSearchVideo.setVisibility(View.VISIBLE);
		}
		else
		{

			svSearchVideo.setVisibility(View.GONE);
		}
		btnRefersh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Refresh reruns the whole chain, config then locations, and shows the indicator
				// until a result arrives.
				if (isConnected()) {
					gitUpdate();
					pr.setVisibility(View.VISIBLE);
					btnRefersh.setVisibility(View.GONE);
				} else {
					Toast.makeText(LocationSet.this, "No Internet Connection !!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		recyclerViewLocation = findViewById(R.id.recyview_location);
		liear_back = findViewById(R.id.liear_back);
		liear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// LinearLayout.VERTICAL has the same value as RecyclerView's vertical orientation, so the
		// list scrolls vertically.
		recyclerViewLocation.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));


		// A non-empty cached list is shown at once. Otherwise locations are fetched from the
		// stored base URL, the value gitUpdate saves from "firebaseawsgate", while gitUpdate
		// itself later fetches from "locationawsgate".
		if(SessionCredentials.currentLocations!=null && SessionCredentials.currentLocations.size()>0){
			locationAdapter = new LocationAdapter(this, SessionCredentials.currentLocations);
			recyclerViewLocation.setAdapter(locationAdapter);

		}else{
			getApiProfile(LocationSet.this, customPreferences.getBaseUrl());
			pr.setVisibility(View.VISIBLE);
		}



	}



}
