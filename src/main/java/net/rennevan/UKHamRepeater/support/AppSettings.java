/*
 * Process-wide settings reached through the static Shared instance; fixed constants sit beside
 * mutable session values such as TokenKey, AccountId and ApplicationId, which start empty or null
 * until assigned.
 */
package net.rennevan.UKHamRepeater.support;

import android.content.SharedPreferences;

public class AppSettings {

    public static final AppSettings Shared = new AppSettings();

    public final Integer MyAppVersionNumber = 1;
    public final String MyAppPlatform = "Android";
    public final String MyAppName = "UKHamRepeater";
    public final String AdsMessage = "We keep tis app free by showing ads. Can we continue displaying personalized ads for you? You can change your choice anytime in the app settings. If you accept personalized ads our partners will use a unique identifier on your device to help to tailor these ads.";

    /**
     * Used as the Retrofit base URL, so it must end in a slash for the relative endpoint paths to
     * append to it.
     */
    public String MyAppApiURl = "https://apps.example/api/";

    public String MyAppDeviceID;
    public String TokenKey = "";
    public Integer AccountId = null;
    public Integer ApplicationId = null;

    public final String facebookAdPlacementId = "YOUR_FACEBOOK_AD_PLACEMENT_ID";
    public final String SharedPrefName = "net.rennevan.UKHamRepeater";

    public SharedPreferences sharedPreferences;

    public AppSettings() {
    }
}
