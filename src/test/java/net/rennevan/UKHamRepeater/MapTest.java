/*
 * Exercises the map screen. The Realm cache is filled from the API, and its repeaters are drawn as
 * pins filtered by the mode and band settings. A tapped pin opens a dialog or a bottom sheet, each
 * with a website link. Callsign search moves the camera, and reset goes either to a fixed point or
 * to the device's location. Pins are found by their Marker tag and matched to cached repeaters by
 * latitude and longitude, and the camera is read from the text the map view shows.
 */
package net.rennevan.UKHamRepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.model.Marker;

import io.realm.Realm;

import net.rennevan.UKHamRepeater.dialog.MultiClubBottomDialog;
import net.rennevan.UKHamRepeater.models.RepeaterDB;
import net.rennevan.UKHamRepeater.networking.GetRepeaters;
import net.rennevan.UKHamRepeater.support.AppSettings;
import net.rennevan.UKHamRepeater.support.AppSettingsEnum;
import net.rennevan.UKHamRepeater.viewmodel.MainViewModel;
import net.rennevan.UKHamRepeater.views.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

public class MapTest extends AppTest {

    private static List<RepeaterDB> cache() {
        // Reads the default Realm, which is the cache the app writes fetched repeaters into.
        return Realm.getDefaultInstance().where(RepeaterDB.class).findAll();
    }

    private static RepeaterDB cached(String callsign) {
        return Realm.getDefaultInstance().where(RepeaterDB.class).equalTo("Callsign", callsign).findFirst();
    }

    /**
     * Taps the pin at the cached repeater's site.
     */
    private static void tap(MainActivity activity, String callsign) {
        RepeaterDB repeater = cached(callsign);
        for (View pin : pins(activity)) {
            Marker marker = (Marker) pin.getTag();
            // The test expects marker positions to equal the cached coordinates exactly; a pin
            // shared by two repeaters matches either callsign.
            if (marker.position.latitude == repeater.Lat && marker.position.longitude == repeater.Long) {
                pin.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no pin for " + callsign);
    }

    private static String nextBrowsed(MainActivity activity) {
        // getNextStartedActivity gives null when nothing was started, so this expects a browse;
        // callers that expect none use assertNull instead.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void fetchReplacesTheCacheUpperCasedAndAFailedFetchKeepsIt() throws Exception {
        // A record inserted before launch shows whether a successful fetch replaces the cache or
        // merges into it.
        RepeaterDB stale = new RepeaterDB();
        stale.Callsign = "GB3OLD";
        Realm realm = Realm.getDefaultInstance();
        realm.insert(Collections.singletonList(stale));
        MainActivity activity = launch(AppTest::quiet);

        // 8 repeaters but 7 pins, since one site holds two, as the shared-site test shows.
        assertEquals(8, cache().size());
        assertNull(cached("GB3OLD"));
        RepeaterDB swindon = cached("GB3WH");
        // Stored text is expected in upper case, for example SWINDON and IO91CM.
        assertEquals("SWINDON", swindon.Location);
        assertEquals("IO91CM", swindon.Locator);
        assertEquals("2M", swindon.Band);
        assertEquals(7, pins(activity).size());

        // With the server stopped, a fresh GetRepeaters fails, and both the cache and the pins
        // must stay as they were.
        api.stop();
        new GetRepeaters(activity, new ViewModelProvider(activity).get(MainViewModel.class));
        settle();
        assertEquals(8, cache().size());
        assertEquals(7, pins(activity).size());
    }

    @Test
    public void pinsFollowModeAndBandSettings() throws Exception {
        // AV and 70cm are switched off before launch, so the very first draw is already filtered.
        AppSettings.Shared.sharedPreferences.edit().putBoolean(AppSettingsEnum.AV.toString(), false)
                .putBoolean(AppSettingsEnum.Band70cm.toString(), false).commit();
        MainActivity activity = launch(data -> {
            quiet(data);
            data.getAsJsonArray("repeaters").get(6).getAsJsonObject().addProperty("mode", "FM");
            data.getAsJsonArray("repeaters").get(2).getAsJsonObject().addProperty("band", "23cm");
        });
        // Left: GB7ED (DSTAR moved to 23CM); gone: every AV, every 70CM, and the FM one.
        List<View> pins = pins(activity);
        assertEquals(1, pins.size());
        // A delta of 0 demands the exact latitude of GB7ED's cached record.
        assertEquals(cached("GB7ED").Lat, ((Marker) pins.get(0).getTag()).position.latitude, 0);

        // Emptying the live data removes every pin, so pins follow the view model's list rather
        // than the cache.
        new ViewModelProvider(activity).get(MainViewModel.class).setRepeatersLiveData(Collections.emptyList());
        settle();
        assertEquals(0, pins(activity).size());
    }

    @Test
    public void oneRepeaterPinShowsItsDetailsAndLink() throws Exception {
        MainActivity activity = launch(AppTest::quiet);
        tap(activity, "GB3WH");
        // The dialog is titled with the callsign, and its message joins location, receive and
        // transmit frequencies, and trigger.
        assertEquals("QTH: SWINDON \nFrequency: RX:145.0875MHz TX:145.6875MHz \n Trigger: 118.8", message(dialog("GB3WH")));
        press(dialog("GB3WH"), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("https://repeaters.example/gb3wh", nextBrowsed(activity));

        // With LinkId 99 no link comes back, so pressing the link button starts nothing.
        cached("GB3WH").LinkId = 99;
        tap(activity, "GB3WH");
        press(dialog("GB3WH"), DialogInterface.BUTTON_NEUTRAL);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The user leaves the map before the link comes: the server waits until the app is gone.
        cached("GB3WH").LinkId = 1;
        tap(activity, "GB3WH");
        synchronized (api) {
            press(dialog("GB3WH"), DialogInterface.BUTTON_NEUTRAL);
            controller.pause().stop().destroy();
        }
        // Settling after the teardown lets the held-back reply arrive; it must start nothing for
        // the destroyed activity.
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sharedSitePinOpensTheSheetWithOneButtonEach() throws Exception {
        MainActivity activity = launch(AppTest::quiet);
        tap(activity, "GB7MN");
        // The sheet is looked up by its tag in the fragment manager of the screen the bottom
        // navigation shows.
        MultiClubBottomDialog sheet = (MultiClubBottomDialog) screen(activity).getParentFragmentManager().findFragmentByTag("bottomSheetMockExam");
        View view = sheet.getView();
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        assertEquals("GB3MN", ((android.widget.Button) view.findViewById(buttons[0])).getText().toString());
        assertEquals("GB7MN", ((android.widget.Button) view.findViewById(buttons[1])).getText().toString());
        // This site holds two repeaters, so buttons 1 and 2 are visible and buttons 3 to 5 are
        // GONE.
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, view.findViewById(buttons[i]).getVisibility());
        }

        // The second button opens the dialog for GB7MN, the same dialog a single-repeater pin
        // gives.
        view.findViewById(R.id.button2).performClick();
        settle();
        assertTrue(message(dialog("GB7MN")).startsWith("QTH: MANCHESTER \nFrequency: RX:430.65MHz TX:439.65MHz"));
        press(dialog("GB7MN"), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("https://repeaters.example/gb7mn", nextBrowsed(activity));
    }

    private static void search(MainActivity activity, String text, int button) {
        activity.findViewById(R.id.fab).performClick();
        settle();
        // The empty prefix picks the first EditText in the search dialog.
        find(dialog("Search Repeater Callsign").getWindow().getDecorView(), EditText.class, "").setText(text);
        press(dialog("Search Repeater Callsign"), button);
    }

    @Test
    public void searchMovesToTheCallsignAndResetGoesToAFixedPointWithoutPermission() throws Exception {
        MainActivity activity = launch(AppTest::quiet);
        // Without location permission, the first camera sits at a fixed point at zoom 5.
        assertEquals("Camera 55.4776000, -3.5545000 zoom 5", camera(activity));

        // Surrounding spaces and lower case still find GB7ED, and the camera moves there at zoom
        // 12.
        search(activity, "  gb7ed ", DialogInterface.BUTTON_POSITIVE);
        // The camera text prints seven decimals, so the expected text formats the cached
        // coordinates the same way.
        assertEquals("Camera " + String.format("%.7f, %.7f", cached("GB7ED").Lat, cached("GB7ED").Long) + " zoom 12", camera(activity));

        search(activity, "GB0XX", DialogInterface.BUTTON_POSITIVE);
        assertEquals("No Repeater found", ShadowToast.getTextOfLatestToast());

        // Without permission, reset goes to a different fixed point from the start, also at zoom
        // 5.
        search(activity, "", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Camera 51.5001530, -0.1262362 zoom 5", camera(activity));
    }

    @Test
    public void withPermissionTheMapShowsAndCentresOnTheDevice() throws Exception {
        // The permission and the last known GPS location are set before launch so that the first
        // camera can use them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.2053);
        location.setLongitude(0.1218);
        location.setTime(1000);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MainActivity activity = launch(AppTest::quiet);
        assertEquals("Camera 52.2053000, 0.1218000 zoom 9\nMy location shown", camera(activity));

        search(activity, "GB7ED", DialogInterface.BUTTON_POSITIVE);
        // After a search, reset returns to the device's location at zoom 9 instead of a fixed
        // point.
        search(activity, "", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Camera 52.2053000, 0.1218000 zoom 9\nMy location shown", camera(activity));
    }
}
