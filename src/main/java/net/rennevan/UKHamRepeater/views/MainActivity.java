/*
 * Runs the app's main screen: it wires the bottom navigation bar to the navigation host, builds a
 * Retrofit client and logs the device in to the backend. The login response drives everything
 * else. Its token, application id and account id go into the shared AppSettings, and each later
 * authenticated call sends the token as a Bearer header. Its flags decide which start-up dialogs
 * appear and whether banners are shown. The displayAds and displayPersonalizedAds preferences
 * written from that response are read again by setupGoogleAdMobAds and setupFacebookAds. A failed
 * Google banner load falls back to a Facebook Audience Network banner, and both networks report
 * impressions and clicks through LogAdNetworkImpression and LogAdClick.
 */
package net.rennevan.UKHamRepeater.views;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Locale;
import java.util.Objects;

import net.rennevan.UKHamRepeater.R;
import net.rennevan.UKHamRepeater.models.AdNetworkClick;
import net.rennevan.UKHamRepeater.models.DeviceAuthenticated;
import net.rennevan.UKHamRepeater.models.DeviceCredentials;
import net.rennevan.UKHamRepeater.models.DeviceGDPRMessage;
import net.rennevan.UKHamRepeater.models.DeviceUpdateGDPR;
import net.rennevan.UKHamRepeater.models.GenericAPIReturn;
import net.rennevan.UKHamRepeater.models.GenericAccountAndApplication;
import net.rennevan.UKHamRepeater.models.GenericCompleted;
import net.rennevan.UKHamRepeater.models.SetDisplayPersonalizedAds;
import net.rennevan.UKHamRepeater.networking.GetRepeaters;
import net.rennevan.UKHamRepeater.support.AppSettings;
import net.rennevan.UKHamRepeater.support.RetroFitApi;
import net.rennevan.UKHamRepeater.viewmodel.MainViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the ad views as fields so disregardAds and onDestroy can release whichever banners were
 * created; either may still be null when those run.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Activity-scoped view model that is handed to GetRepeaters after login, so the repeater list
     * loads into state this activity owns.
     */
    MainViewModel mainViewModel;
    NavController navController;
    /**
     * Assigned in onCreate before the login request, and every backend call in this class goes
     * through it.
     */
    private RetroFitApi retroFitApi;
    Handler customHandler;

    /**
     * Container for the AdMob banner; setupGoogleAdMobAds adds a fresh AdView to it, and login or
     * disregardAds hide it when ads are off.
     */
    private FrameLayout adContainerView;
    /**
     * Container for the Facebook banner, filled only by setupFacebookAds after a Google load
     * failure.
     */
    LinearLayout adContainerFacebook;
    /**
     * Created only in setupFacebookAds, so it stays null unless the Google banner has failed at
     * least once.
     */
    private AdView facebookAdView;
    private com.google.android.gms.ads.AdView googleAdView;

    /**
     * Runs setup in a fixed order: the layout must be inflated before the nav controller and ad
     * containers can be found, and the Retrofit client must exist before the login request that
     * drives the rest of start-up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //setup view model
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);

        // The nav host must be in activity_main; the bottom bar then switches destinations through
        // this controller.
        navController = Navigation.findNavController(this,R.id.navHostFragment);
        BottomNavigationView bottomFragment = findViewById(R.id.bottomNavBar);
        NavigationUI.setupWithNavController(bottomFragment,navController);

        // requireNonNull throws at once if the theme provides no action bar, so the second call on
        // the next line cannot meet a null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        setTitle("UK Ham Repeater Map");

        //setup api call
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppSettings.Shared.MyAppApiURl).
                addConverterFactory(GsonConverterFactory.create()).build();

        // Retrofit turns the RetroFitApi interface into a working client, with Gson converting
        // request and response bodies.
        retroFitApi = retrofit.create(RetroFitApi.class);

        // Both containers are looked up here, before the login callback can arrive, because that
        // callback and the ad setup methods read them.
        adContainerFacebook = findViewById(R.id.banner_container_facebook);
        adContainerView = findViewById(R.id.ad_view_container);

        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);

        // The empty callback ignores the initialization status; banners are only requested later,
        // from setupGoogleAdMobAds after login succeeds.
        MobileAds.initialize(this, initializationStatus -> {});

        // login
        //-------------------------------------
        String device_id = AppSettings.Shared.MyAppDeviceID;
        String auth_key = "";
        String os_type = AppSettings.Shared.MyAppPlatform;
        String app_name = AppSettings.Shared.MyAppName;
        int app_version_no = AppSettings.Shared.MyAppVersionNumber;
        // Region is the country part of the current configuration locale, for example GB for
        // en_GB; a locale with no country gives an empty string.
        String region = getResources().getConfiguration().locale.getCountry();

        DeviceCredentials credentials = new DeviceCredentials(device_id,auth_key,os_type,app_name,app_version_no,region);

        // Retrofit runs the request off the main thread and delivers these callbacks on the
        // Android main thread, which is why the dialogs below can be built and shown directly.
        retroFitApi.LoginDevice(credentials).enqueue(new Callback<GenericAPIReturn<DeviceAuthenticated>>() {
            @Override
            public void onResponse(Call<GenericAPIReturn<DeviceAuthenticated>> call, Response<GenericAPIReturn<DeviceAuthenticated>> response) {
                // isSuccessful covers only 2xx statuses; any other status, including 401, goes to
                // the else branch further down.
                if(response.isSuccessful()){
                    Log.i("Testing", "Working");
                    Log.i("Testing", "onResponse: " + response.body().toString());
                    // The token and the two ids are stored first because every later request in
                    // this callback, and the ad logging methods, read them from AppSettings.
                    GenericAPIReturn<DeviceAuthenticated> gapir = response.body();

                    //save credentials
                    AppSettings.Shared.TokenKey = gapir.Payload.getToken();
                    AppSettings.Shared.ApplicationId = gapir.Payload.getApplicationId();
                    AppSettings.Shared.AccountId = gapir.Payload.getAccountId();

                    Log.i("Testing", "onResponse: " + gapir.toString());

                    //pull in a list of repeaters
                    GetRepeaters getRepeaters = new GetRepeaters(getApplicationContext(),mainViewModel);

                    //Display Ads
                    AppSettings.Shared.sharedPreferences.edit().putBoolean("displayPersonalizedAds",gapir.Payload.getDisplayPersonalizedAds()).apply();
                    // Both flags are written before setupGoogleAdMobAds runs at the end of this
                    // callback, so the first banner request follows the server's values; reads
                    // elsewhere default to true when the key was never written.
                    AppSettings.Shared.sharedPreferences.edit().putBoolean("displayAds",gapir.Payload.getDisplayAds()).apply();

                    // Only changes visibility when ads are on; the banner itself is created later
                    // by setupGoogleAdMobAds.
                    if(gapir.Payload.getDisplayAds())
                    {
                        if(adContainerView != null)
                        {
                            adContainerView.setVisibility(View.VISIBLE);
                        }

                        // At this point facebookAdView has not been created in a new activity, so
                        // this check normally skips the call.
                        if(facebookAdView != null)
                        {
                            facebookAdView.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        if(adContainerView != null)
                        {
                            adContainerView.setVisibility(View.GONE);
                        }

                        if(facebookAdView != null)
                        {
                            facebookAdView.setVisibility(View.GONE);
                        }

                        // Also destroys any created banner views and hides the Facebook container,
                        // which the lines above leave untouched.
                        disregardAds();
                    }

                    //Display messages to the user
                    if(! gapir.Payload.getAccountMessage().toUpperCase(Locale.ROOT).trim().equals("NONE")){
                        // Reached when the account message, upper-cased and trimmed, is anything
                        // but NONE; for example " none " becomes NONE and shows nothing, while
                        // "Welcome" opens this dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("User Message");
                        builder.setMessage(gapir.Payload.getAccountMessage());
                        builder.setCancelable(true);
                        builder.setPositiveButton("Ok", (dialog, which) -> {

                            // Pressing Ok tells the backend the message was read for this account
                            // and application; the dialog is dismissed whether that call succeeds
                            // or fails.
                            retroFitApi.MarkDeviceMessageAsRead("Bearer "+ AppSettings.Shared.TokenKey,
                                    new GenericAccountAndApplication(AppSettings.Shared.AccountId,AppSettings.Shared.ApplicationId))
                                    .enqueue(new Callback<GenericAPIReturn<GenericCompleted>>() {
                                        @Override
                                        public void onResponse(Call<GenericAPIReturn<GenericCompleted>> call, Response<GenericAPIReturn<GenericCompleted>> response) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onFailure(Call<GenericAPIReturn<GenericCompleted>> call, Throwable t) {
                                            dialog.dismiss();
                                        }
                                    });
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                    // Shown when either the account or the application is reported inactive. These
                    // dialogs do not wait for one another, so several can be stacked on screen at
                    // once.
                    if(!gapir.Payload.getAccountActive() || !gapir.Payload.getApplicationActive()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Error Message");
                        builder.setMessage("Ops... Something has gone wrong. Unable to authenticate with the Api. Please restart app and try again");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Ok", (dialog, which) -> {finish();System.exit(0);});

                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                    //for updating play store
                    if(gapir.Payload.getCurrentVersionNo() > AppSettings.Shared.MyAppVersionNumber){
                        // Compares the server's current version number with the local one; for
                        // example server 5 and app 4 shows this prompt, while equal numbers show
                        // nothing.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Upgrade");
                        builder.setMessage("Please visit your app store. we have published a updated version of this app");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());

                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                    //Determine if a GDPR form is required and then get from the backend and launch
                    if(gapir.Payload.getGDPRRequired()){
                        // The GDPR text is fetched only when the login payload asks for it, using
                        // the token and application id stored above.
                        retroFitApi.GetCurrentDeviceGDPRMessage("Bearer " + AppSettings.Shared.TokenKey,AppSettings.Shared.ApplicationId)
                                .enqueue(new Callback<GenericAPIReturn<DeviceGDPRMessage>>() {
                                    @Override
                                    public void onResponse(Call<GenericAPIReturn<DeviceGDPRMessage>> call, Response<GenericAPIReturn<DeviceGDPRMessage>> response) {
                                        if(response.isSuccessful()){
                                            // This gapir shadows the outer login result, so inside
                                            // this callback it holds the GDPR message and its
                                            // MessageId.
                                            GenericAPIReturn<DeviceGDPRMessage> gapir = response.body();

                                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                            builder.setTitle("GDPR");
                                            builder.setMessage(gapir.Payload.Message);
                                            builder.setCancelable(true);
                                            // Accept sends true together with the MessageId that
                                            // was shown, tying the recorded consent to that exact
                                            // text.
                                            builder.setPositiveButton("Accept", (dialog, which) -> {
                                                retroFitApi.SetGDPRStatus("Bearer " + AppSettings.Shared.TokenKey,
                                                        new DeviceUpdateGDPR(gapir.Payload.MessageId,AppSettings.Shared.AccountId,AppSettings.Shared.ApplicationId,true))
                                                        .enqueue(new Callback<GenericAPIReturn<GenericCompleted>>() {
                                                            @Override
                                                            public void onResponse(Call<GenericAPIReturn<GenericCompleted>> call, Response<GenericAPIReturn<GenericCompleted>> response) {
                                                                if(response.isSuccessful()){
                                                                    dialog.dismiss();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<GenericAPIReturn<GenericCompleted>> call, Throwable t) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                            });
                                            // Reject sends the same request with false, so the
                                            // backend records a refusal for this message rather
                                            // than no answer.
                                            builder.setNegativeButton("Reject", (dialog, which) -> {
                                                retroFitApi.SetGDPRStatus("Bearer " + AppSettings.Shared.TokenKey,
                                                        new DeviceUpdateGDPR(gapir.Payload.MessageId,AppSettings.Shared.AccountId,AppSettings.Shared.ApplicationId,false))
                                                        .enqueue(new Callback<GenericAPIReturn<GenericCompleted>>() {
                                                            @Override
                                                            public void onResponse(Call<GenericAPIReturn<GenericCompleted>> call, Response<GenericAPIReturn<GenericCompleted>> response) {
                                                                if(response.isSuccessful()){
                                                                    dialog.dismiss();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<GenericAPIReturn<GenericCompleted>> call, Throwable t) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                            });

                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }
                                    }

                                    // A failed fetch is ignored, so no GDPR dialog appears on this
                                    // launch.
                                    @Override
                                    public void onFailure(Call<GenericAPIReturn<DeviceGDPRMessage>> call, Throwable t) {

                                    }
                                });
                    }

                    //Google personal ads settings
                    if (! AppSettings.Shared.sharedPreferences.getBoolean("GoogleAdsSettingsSetup",false))
                    {
                        // Asked only until the user has chosen once, because both buttons persist
                        // GoogleAdsSettingsSetup. show does not block, so setupGoogleAdMobAds
                        // below runs with the server's flag and the choice takes effect on the
                        // next banner request.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Personalized Ads Preferences");
                        builder.setMessage(AppSettings.Shared.AdsMessage);
                        builder.setCancelable(true);
                        builder.setPositiveButton("Allow Personalized Ads", (dialog, which) -> {
                            // The choice is saved locally first, so the next banner setup sees it
                            // even if the server call below fails.
                            AppSettings.Shared.sharedPreferences.edit().putBoolean("GoogleAdsSettingsSetup",true).apply();
                            AppSettings.Shared.sharedPreferences.edit().putBoolean("displayPersonalizedAds",true).apply();

                            // The same choice is reported to the backend for this account and
                            // application; the dialog is dismissed on success or failure.
                            retroFitApi.SetDisplayPersonalizedAds("Bearer "+ AppSettings.Shared.TokenKey, new SetDisplayPersonalizedAds(AppSettings.Shared.AccountId,AppSettings.Shared.ApplicationId,true))
                                    .enqueue(new Callback<GenericAPIReturn<GenericCompleted>>() {
                                        @Override
                                        public void onResponse(Call<GenericAPIReturn<GenericCompleted>> call, Response<GenericAPIReturn<GenericCompleted>> response) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onFailure(Call<GenericAPIReturn<GenericCompleted>> call, Throwable t) {
                                            dialog.dismiss();
                                        }
                                    });
                        });
                        builder.setNegativeButton("No, see ads that are less relevant", (dialog, which) -> {
                            // Declining also marks the prompt as done, so the user is not asked
                            // again, and stores false so later requests carry the non-personalized
                            // flag.
                            AppSettings.Shared.sharedPreferences.edit().putBoolean("GoogleAdsSettingsSetup",true).apply();
                            AppSettings.Shared.sharedPreferences.edit().putBoolean("displayPersonalizedAds",false).apply();

                            retroFitApi.SetDisplayPersonalizedAds("Bearer "+ AppSettings.Shared.TokenKey, new SetDisplayPersonalizedAds(AppSettings.Shared.AccountId,AppSettings.Shared.ApplicationId,false))
                                    .enqueue(new Callback<GenericAPIReturn<GenericCompleted>>() {
                                        @Override
                                        public void onResponse(Call<GenericAPIReturn<GenericCompleted>> call, Response<GenericAPIReturn<GenericCompleted>> response) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onFailure(Call<GenericAPIReturn<GenericCompleted>> call, Throwable t) {
                                            dialog.dismiss();
                                        }
                                    });
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                    //setup advertising
                    setupGoogleAdMobAds();

                }else{
                    // Only a 401 is treated as an authentication failure and shown to the user;
                    // other non-2xx codes are just logged.
                    if(response.code() == 401){
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Error Message");
                        builder.setMessage("Ops... Something has gone wrong. Unable to authenticate with the Api. Please restart app and try again");
                        builder.setCancelable(true);
                        builder.setPositiveButton("Ok", (dialog, which) -> {finish();System.exit(0);});

                        AlertDialog alert = builder.create();
                        alert.show();
                    }else {
                        Log.i("TestingFailed", "onResponse: " + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<GenericAPIReturn<DeviceAuthenticated>> call, Throwable t) {
                // A network or parsing failure is only logged, so no repeaters are loaded and no
                // ads are set up on this launch.
                Log.i(TAG, "onFailure: "+ t.getLocalizedMessage());
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Delegates Up handling to the navigation graph, then lets the base class apply its
        // default handling as well.
        navController.navigateUp();
        return super.onSupportNavigateUp();
    }


    // All adverts

    private void disregardAds()
    {
        // Releases whichever banner views exist, then hides both containers. Invalidating the root
        // content view asks it to redraw without the ad space.
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }

        if(googleAdView != null)
        {
            googleAdView.destroy();
        }

        // Both containers are hidden even when no banner was ever created, so the space stays
        // collapsed.
        adContainerFacebook.setVisibility(View.GONE);
        adContainerView.setVisibility(View.GONE);
        getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
    }

    /**
     * The ad views are destroyed before super.onDestroy so the ad SDKs release their resources
     * while the activity still exists.
     */
    @Override
    protected void onDestroy() {
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }

        if(googleAdView != null)
        {
            googleAdView.destroy();
        }
        super.onDestroy();
    }

    /*Google*/

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // The width is converted from pixels to density-independent pixels and truncated; for
        // example 1080 px at density 2.625 gives 411.43, which becomes 411 dp. The anchored
        // adaptive size for the current orientation is then computed from that width.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Creates a new AdMob banner inside adContainerView, then loads either a personalized or a
     * non-personalized request. A load failure hands over to setupFacebookAds.
     */
    private void setupGoogleAdMobAds(){

        // Defaults to true when the flag was never saved, so ads are attempted unless the server
        // or an earlier session turned them off.
        if(AppSettings.Shared.sharedPreferences.getBoolean("displayAds",true)){
            googleAdView = new com.google.android.gms.ads.AdView(this);
            // The ad unit id comes from a string resource, and the view is added to its container
            // before any request is made.
            googleAdView.setAdUnitId(getString(R.string.google_ad_mob_id));
            adContainerView.addView(googleAdView);

            // When personalized ads are off, the request carries the npa extra set to 1, which
            // AdMob reads as a request for non-personalized ads.
            if(!AppSettings.Shared.sharedPreferences.getBoolean("displayPersonalizedAds",true)){
                // Use an extras bundle to pass the GDPR consent parameter to AdMob.
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                com.google.android.gms.ads.AdRequest adRequestNonPersonal =
                        new com.google.android.gms.ads.AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build();

                // The ad size is set before loadAd in both branches because AdMob needs a size and
                // unit id before it can load.
                AdSize adSize = getAdSize();
                googleAdView.setAdSize(adSize);
                googleAdView.loadAd(adRequestNonPersonal);
            }
            else {
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

                AdSize adSize = getAdSize();
                googleAdView.setAdSize(adSize);
                googleAdView.loadAd(adRequest);
            }

            // On a failed load the displayAds flag is read again, so a Facebook fallback is tried
            // only if ads are still enabled at that moment.
            googleAdView.setAdListener(new com.google.android.gms.ads.AdListener(){
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    Log.i(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                    if(AppSettings.Shared.sharedPreferences.getBoolean("displayAds",true))
                    {
                        setupFacebookAds();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A successful load counts as an impression for Google, tagged with the
                    // network name the backend records.
                    LogAdNetworkImpression("Google");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    LogAdClick("Google");
                }
            });
        }
        else {
            adContainerView.setVisibility(View.GONE);
            adContainerFacebook.setVisibility(View.GONE);
        }
    }

    /*Facebook*/

    AdListener FacebookListener = new AdListener() {

        // Load errors and successful loads are ignored, so a failed Facebook banner leaves its
        // container empty and no further fallback is tried.
        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Ad loaded callback
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Clicks are reported with the same body shape as Google clicks, differing only in the
            // network name.
            LogAdClick("Facebook");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Impressions are reported when the SDK logs one, not when the ad loads.
            LogAdNetworkImpression("Facebook");
        }
    };

    private void setupFacebookAds() {
        // Re-checks displayAds because this runs later, from the Google failure callback.
        if(AppSettings.Shared.sharedPreferences.getBoolean("displayAds",true)){
            // Clearing the container first means repeated Google failures replace the Facebook
            // banner instead of adding another one each time.
            adContainerFacebook.removeAllViews();
            facebookAdView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adContainerFacebook.addView(facebookAdView);

            // The listener is attached through the load config, so clicks and impressions from
            // this banner reach LogAdClick and LogAdNetworkImpression.
            facebookAdView.loadAd(facebookAdView.buildLoadAdConfig().withAdListener(FacebookListener).build());
        }
        else {
            // With ads off, both containers are hidden here as well, so no empty banner space
            // remains.
            adContainerView.setVisibility(View.GONE);
            adContainerFacebook.setVisibility(View.GONE);
        }
    }

    /**
     * Reports a shown banner. adNetwork is the network name, and the personalized flag and
     * country are read at the moment of the call. The server result is ignored.
     */
    public void LogAdNetworkImpression(String adNetwork){
        Boolean displayPersonalizedAds = AppSettings.Shared.sharedPreferences.getBoolean("displayPersonalizedAds",true);
        // The request body reuses the AdNetworkClick model with the ad type fixed to Banner, and
        // is sent with the stored Bearer token and ids.
        retroFitApi.AdNetworkImpression("Bearer "+ AppSettings.Shared.TokenKey,
                new AdNetworkClick(adNetwork,"Banner",AppSettings.Shared.ApplicationId,displayPersonalizedAds,getResources().getConfiguration().locale.getCountry(),AppSettings.Shared.AccountId))
                .enqueue(new Callback<GenericAPIReturn<GenericCompleted>>() {
                    @Override
                    public void onResponse(Call<GenericAPIReturn<GenericCompleted>> call, Response<GenericAPIReturn<GenericCompleted>> response) {

                    }

                    @Override
                    public void onFailure(Call<GenericAPIReturn<GenericCompleted>> call, Throwable t) {

                    }
                });
    }

    /**
     * Mirrors LogAdNetworkImpression but calls the click endpoint. It reads the personalized flag
     * and country at call time, defaults the flag to true when unset, and ignores the result.
     */
    public void LogAdClick(String adNetwork){
        Boolean displayPersonalizedAds = AppSettings.Shared.sharedPreferences.getBoolean("displayPersonalizedAds",true);
        retroFitApi.AdNetworkClick("Bearer "+ AppSettings.Shared.TokenKey,
                new AdNetworkClick(adNetwork,"Banner",AppSettings.Shared.ApplicationId,displayPersonalizedAds,getResources().getConfiguration().locale.getCountry(),AppSettings.Shared.AccountId))
                .enqueue(new Callback<GenericAPIReturn<GenericCompleted>>() {
                    @Override
                    public void onResponse(Call<GenericAPIReturn<GenericCompleted>> call, Response<GenericAPIReturn<GenericCompleted>> response) {

                    }

                    @Override
                    public void onFailure(Call<GenericAPIReturn<GenericCompleted>> call, Throwable t) {

                    }
                });
    }
}
