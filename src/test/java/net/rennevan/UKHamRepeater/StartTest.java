/*
 * Robolectric tests of app start-up: the splash activity's location-permission request and its
 * hand-off to the main activity, the main activity's title and bottom tabs switching the shown
 * fragment, and the default settings in shared preferences. The splash tests build SplashScreen
 * through Robolectric and read the started intent and the permission request from its shadow. The
 * helpers launch, screen and settle are inherited from AppTest.
 */
package net.rennevan.UKHamRepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.rennevan.UKHamRepeater.support.AppSettingsEnum;
import net.rennevan.UKHamRepeater.views.FiltersFragment;
import net.rennevan.UKHamRepeater.views.MainActivity;
import net.rennevan.UKHamRepeater.views.MapsFragment;
import net.rennevan.UKHamRepeater.views.SettingsFragment;
import net.rennevan.UKHamRepeater.views.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTest {

    /**
     * Passes only if the splash has started MainActivity and is also finishing.
     */
    private void assertOpensMain(SplashScreen splash) {
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAsksForLocationAndOpensMainEitherWay() {
        // Runs the whole flow once for a grant and once for a denial, each on a fresh
        // SplashScreen, since main must open whatever the user answers.
        for (int answer : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            // The result below is sent back with this same request code, 44.
            assertEquals(44, request.requestCode);
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
            // Until an answer arrives the splash must stay open.
            assertFalse(splash.isFinishing());

            // Hands the answer to the splash directly, as the system does after the permission
            // dialog.
            splash.onRequestPermissionsResult(44, request.requestedPermissions, new int[]{answer});
            assertOpensMain(splash);
        }
    }

    @Test
    public void splashWithPermissionOpensMainAtOnce() {
        // Granting the permission before the activity is built means the splash must skip the
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(null, shadowOf(splash).getLastRequestedPermission());
        assertOpensMain(splash);
    }

    @Test
    public void mainShowsTitleAndTabs() throws Exception {
        MainActivity activity = launch(data -> { });
        assertEquals("UK Ham Repeater Map", activity.getTitle().toString());
        BottomNavigationView tabs = activity.findViewById(R.id.bottomNavBar);
        Menu menu = tabs.getMenu();
        assertEquals("Map", menu.getItem(0).getTitle().toString());
        // The first tab, Map, is the one shown at launch.
        assertTrue(screen(activity) instanceof MapsFragment);

        activity.findViewById(R.id.filtersFragment).performClick();
        settle();
        assertTrue(screen(activity) instanceof FiltersFragment);
        activity.findViewById(R.id.settingsFragment).performClick();
        settle();
        assertTrue(screen(activity) instanceof SettingsFragment);
    }

    @Test
    public void defaultsFillOnlyWhatIsUnset() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("net.rennevan.UKHamRepeater", Context.MODE_PRIVATE);
        // The fallbacks 0 and false make a missing key fail: GoogleAdSettings must hold the int 2
        // and every other setting must be true.
        for (AppSettingsEnum setting : AppSettingsEnum.values()) {
            if (setting == AppSettingsEnum.GoogleAdSettings) {
                assertEquals(2, preferences.getInt(setting.toString(), 0));
            } else {
                assertTrue(setting.toString(), preferences.getBoolean(setting.toString(), false));
            }
        }

        // Sets DMR to false, then runs a second BaseApplication start over the same preferences;
        // DMR staying false shows that defaults fill only keys that are absent.
        preferences.edit().putBoolean(AppSettingsEnum.DMR.toString(), false).commit();
        new BaseApplication() {
            {
                // attachBaseContext is protected, so the anonymous subclass's initializer calls it
                // to give the new instance a context before onCreate.
                attachBaseContext(RuntimeEnvironment.getApplication());
            }
        }.onCreate();
        assertFalse(preferences.getBoolean(AppSettingsEnum.DMR.toString(), true));
    }
}
