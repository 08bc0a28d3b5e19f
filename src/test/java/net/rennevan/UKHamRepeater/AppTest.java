/*
 * Base class for the app's Robolectric tests. Each test starts an ApiServer on a free port over
 * its own copy of the JSON data, points AppSettings at it, launches MainActivity, and then
 * inspects dialogs, views and the server's request records. startApi, or launch with an edit, must
 * run before the plain launch and before records, since both depend on the URL and the api field
 * it sets. settle follows every action so the app's background requests can finish, and stopApi
 * closes the server after each test. The static helpers walk view trees depth-first to find map
 * pins, text views and dialog contents.
 */
package net.rennevan.UKHamRepeater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.rennevan.UKHamRepeater.support.AppSettings;
import net.rennevan.UKHamRepeater.views.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import apiserver.ApiServer;

/**
 * Runs the app under Robolectric against the API stand-in started in-process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Null until startApi runs, which is why stopApi checks it; records needs it set.
     */
    protected ApiServer api;
    /**
     * Holds the most recent launch, so tests can drive that activity through pause, stop and
     * destroy.
     */
    protected ActivityController<MainActivity> controller;

    /**
     * Starts the API stand-in on its shipped data, changed by edit, and points the app at it.
     */
    protected void startApi(Consumer<JsonObject> edit) throws Exception {
        // The shipped file is read afresh on every call, so one test's edits never carry into
        // another.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        // The edited copy goes to a temporary file removed when the JVM exits, leaving the shipped
        // file as it was.
        File file = File.createTempFile("api-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Port 0 asks for any free port, and the URL then uses whichever port getPort reports.
        api = new ApiServer(0, file.getPath());
        AppSettings.Shared.MyAppApiURl = "http://127.0.0.1:" + api.getPort() + "/";
    }

    public static JsonObject application(JsonObject data) {
        // The tests treat the first entry of the applications array as the app's own record; its
        // edits change what the login sees.
        return data.getAsJsonArray("applications").get(0).getAsJsonObject();
    }

    /**
     * Data with no pending message, no GDPR message and the first-run ads choice already made.
     */
    public static void quiet(JsonObject data) {
        data.addProperty("newAccountMessage", "None");
        application(data).remove("gdprMessage");
        // The flag goes straight into shared preferences rather than the server data; commit
        // writes synchronously, so it is stored before the activity reads it.
        AppSettings.Shared.sharedPreferences.edit().putBoolean("GoogleAdsSettingsSetup", true).commit();
    }

    protected MainActivity launch(Consumer<JsonObject> edit) throws Exception {
        startApi(edit);
        return launch();
    }

    protected MainActivity launch() {
        // setup takes the activity through create, start and resume; settle then lets the startup
        // requests and their callbacks complete.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /**
     * The fragment that the bottom navigation shows.
     */
    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @After
    public void stopApi() {
        if (api != null) {
            api.stop();
        }
    }

    /**
     * Runs the main looper while the app's requests come and go.
     */
    public static void settle() {
        // Forty rounds of idling, each followed by a 25 ms sleep, give background threads about
        // one second to answer and post to the main looper; a slower reply would be missed by the
        // assertions that follow.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static List<AlertDialog> dialogs() {
        List<AlertDialog> shown = new ArrayList<>();
        // getShownDialogs can include dialogs that have since closed, so isShowing keeps only
        // those still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                shown.add((AlertDialog) dialog);
            }
        }
        return shown;
    }

    public static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static List<String> titles() {
        return dialogs().stream().map(AppTest::title).collect(Collectors.toList());
    }

    public static AlertDialog dialog(String title) {
        // Throws AssertionError when no showing dialog has this title, so the test fails at the
        // lookup itself.
        return dialogs().stream().filter(d -> title(d).equals(title)).findFirst().orElseThrow(AssertionError::new);
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Settling after the click lets whatever request the button sends reach the server.
        settle();
    }

    /**
     * The map's pins: the views that the map stand-in draws for its markers.
     */
    public static List<View> pins(Activity activity) {
        return pins(activity.getWindow().getDecorView());
    }

    private static List<View> pins(View root) {
        List<View> pins = new ArrayList<>();
        // Pin views carry their Marker as the tag; the whole tree is searched, nested pins
        // included.
        if (root.getTag() instanceof Marker) {
            pins.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                pins.addAll(pins(((ViewGroup) root).getChildAt(i)));
            }
        }
        return pins;
    }

    /**
     * The first view under root of the given type whose text starts with prefix.
     */
    public static <T extends TextView> T find(View root, Class<T> type, String prefix) {
        // The root is checked before its children, and null comes back when nothing matches; the
        // banner checks rely on that null.
        if (type.isInstance(root) && ((TextView) root).getText().toString().startsWith(prefix)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * What the map stand-in shows of its camera.
     */
    public static String camera(Activity activity) {
        // The camera view's text begins with "Camera "; if it were absent, find would return null
        // and this line would throw.
        return find(activity.getWindow().getDecorView(), TextView.class, "Camera ").getText().toString();
    }

    protected List<String> records(String prefix) {
        // The list's monitor is held while matching entries are copied, so the result is a
        // snapshot of them in arrival order.
        synchronized (api.records) {
            return api.records.stream().filter(r -> r.startsWith(prefix)).collect(Collectors.toList());
        }
    }
}
