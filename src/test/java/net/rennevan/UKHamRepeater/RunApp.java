/*
 * Runs the app as a user would, starting from SplashScreen against the API at the URL given by a
 * system property. It denies location permission, then follows the intent the splash starts into
 * MainActivity. It prints the title, the tabs, each showing dialog with its visible buttons, the
 * camera, each pin with the repeaters cached at its position, and any banner. It asserts nothing;
 * the printed lines are its result.
 */
package net.rennevan.UKHamRepeater;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.realm.Realm;

import net.rennevan.UKHamRepeater.models.RepeaterDB;
import net.rennevan.UKHamRepeater.support.AppSettings;
import net.rennevan.UKHamRepeater.views.MainActivity;
import net.rennevan.UKHamRepeater.views.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's run command, not a test: starts the app from SplashScreen against the API at
 * -Dapi.url (default http://127.0.0.1:8080/) and prints what the screen shows.
 */
public class RunApp extends AppTest {

    @Test
    public void run() {
        // No server is started here, so api stays null; stopApi then does nothing, and records
        // must not be called.
        AppSettings.Shared.MyAppApiURl = System.getProperty("api.url", "http://127.0.0.1:8080/");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Prints the request code the splash itself used for its permission request.
        System.out.println("SplashScreen asks for location, request code " + shadowOf(splash).getLastRequestedPermission().requestCode + ": denied");
        // The permission result is delivered by hand, as a denial, since no user is there to
        // answer.
        splash.onRequestPermissionsResult(44, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // MainActivity is built from the exact intent the splash started, so anything the splash
        // put on it reaches the activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        settle();

        System.out.println("Title: " + activity.getTitle());
        Menu tabs = ((BottomNavigationView) activity.findViewById(R.id.bottomNavBar)).getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            System.out.println("Tab: " + tabs.getItem(i).getTitle() + (tabs.getItem(i).isChecked() ? " (selected)" : ""));
        }
        for (AlertDialog dialog : dialogs()) {
            StringBuilder buttons = new StringBuilder();
            // Buttons are listed as positive, negative, then neutral; missing or hidden ones are
            // left out.
            for (int id : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(id);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    buttons.append(" [").append(button.getText()).append("]");
                }
            }
            System.out.println("Dialog \"" + title(dialog) + "\": " + message(dialog) + buttons);
        }
        // Turning newlines into semicolons keeps the camera text on one output line.
        System.out.println(camera(activity).replace('\n', ';'));
        for (View pin : pins(activity)) {
            LatLng position = ((Marker) pin.getTag()).position;
            StringBuilder callsigns = new StringBuilder();
            // Querying by exact coordinates lists every cached repeater at this pin, so a shared
            // site prints several callsigns.
            for (RepeaterDB repeater : Realm.getDefaultInstance().where(RepeaterDB.class)
                    .equalTo("Lat", position.latitude).equalTo("Long", position.longitude).findAll()) {
                callsigns.append(' ').append(repeater.Callsign).append(" (").append(repeater.Mode).append(' ').append(repeater.Band).append(')');
            }
            System.out.println("Pin at " + position.latitude + ", " + position.longitude + ":" + callsigns);
        }
        for (int container : new int[]{R.id.ad_view_container, R.id.banner_container_facebook}) {
            // A container may hold no TextView, in which case find gives null and nothing is
            // printed.
            TextView banner = find(activity.findViewById(container), TextView.class, "");
            if (banner != null) {
                System.out.println("Banner: " + banner.getText());
            }
        }
    }
}
