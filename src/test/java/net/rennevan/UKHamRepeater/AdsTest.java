/*
 * Checks the banner ads in MainActivity. Each test launches the app against the in-process API
 * server with edited data, then reads the banner views and the impression and click records the
 * server kept. When the primary banner cannot load because there is no active network, the
 * fallback container shows one instead. Server data can also switch ads off entirely, leaving both
 * containers empty and hidden.
 */
package net.rennevan.UKHamRepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.rennevan.UKHamRepeater.views.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class AdsTest extends AppTest {
    /**
     * The constant stops just before the personalized flag's value and closing brace, so each test
     * appends "true}" or "false}" for the flag it expects.
     */
    private static final String GOOGLE = "{\"AdNetwork\":\"Google\",\"AdType\":\"Banner\",\"Country\":\"US\",\"Application\":1,\"Account\":1,\"Personalized\":";
    private static final String FACEBOOK = "{\"AdNetwork\":\"Facebook\",\"AdType\":\"Banner\",\"Country\":\"US\",\"Application\":1,\"Account\":1,\"Personalized\":true}";

    private static TextView banner(MainActivity activity, int container) {
        // The empty prefix matches any text, so this gives the first TextView under the container
        // in depth-first order, or null when the container holds none.
        return find(activity.findViewById(container), TextView.class, "");
    }

    @Test
    public void googleBannerReportsItsImpressionAndClick() throws Exception {
        MainActivity activity = launch(AppTest::quiet);
        TextView banner = banner(activity, R.id.ad_view_container);
        assertEquals("Google ad", banner.getText().toString());
        assertEquals(Collections.singletonList("AdNetworkImpression " + GOOGLE + "true}"), records("AdNetworkImpression"));

        banner.performClick();
        // Settling lets the click's request reach the server before its records are read.
        settle();
        assertEquals(Collections.singletonList("AdNetworkClick " + GOOGLE + "true}"), records("AdNetworkClick"));
    }

    @Test
    public void declinedPersonalizedAdsAreRequestedAndReportedAsSuch() throws Exception {
        launch(data -> {
            data.addProperty("newAccountMessage", "None");
            AppTest.application(data).remove("gdprMessage");
        });
        // Declining the first-run dialog stores the non-personalized choice, and the relaunch
        // below is what draws a banner under it.
        press(dialog("Personalized Ads Preferences"), DialogInterface.BUTTON_NEGATIVE);

        MainActivity activity = launch();
        assertEquals("Google ad (non-personalized)", banner(activity, R.id.ad_view_container).getText().toString());
        // Index 1 skips the impression already recorded by the first launch, so only the
        // relaunch's impression is checked.
        assertEquals("AdNetworkImpression " + GOOGLE + "false}", records("AdNetworkImpression").get(1));
    }

    @Test
    public void googleFailureFallsBackToFacebook() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the primary banner cannot load, and the test expects the fallback
        // network to take its place.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = launch(AppTest::quiet);
        // Null here means the primary container holds no TextView at all, not merely one with
        // empty text.
        assertEquals(null, banner(activity, R.id.ad_view_container));
        TextView banner = banner(activity, R.id.banner_container_facebook);
        assertEquals("Facebook ad", banner.getText().toString());
        assertEquals(Collections.singletonList("AdNetworkImpression " + FACEBOOK), records("AdNetworkImpression"));

        banner.performClick();
        settle();
        assertEquals(Collections.singletonList("AdNetworkClick " + FACEBOOK), records("AdNetworkClick"));
    }

    @Test
    public void noAdsWhenTheServerSaysSo() throws Exception {
        MainActivity activity = launch(data -> {
            quiet(data);
            data.addProperty("newAccountsSeeAds", false);
        });
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container_facebook).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildCount());
        // The bare "AdNetwork" prefix catches impressions and clicks alike, so no ad request of
        // any kind was made.
        assertTrue(records("AdNetwork").isEmpty());
    }
}
