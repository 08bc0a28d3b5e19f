/*
 * Covers what MainActivity does at launch once it talks to the API. The login stores account,
 * application, token and ad flags in AppSettings and fetches repeaters. Server data can trigger
 * fatal-error and upgrade dialogs, and the user-message, GDPR and first-run ads dialogs send
 * requests with the user's answers. Uncaught exceptions are reported to the server and then passed
 * on. Each test shapes the server data through the launch edit, then reads dialog titles and the
 * request records.
 */
package net.rennevan.UKHamRepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.lifecycle.ViewModelProvider;

import net.rennevan.UKHamRepeater.support.AppSettings;
import net.rennevan.UKHamRepeater.viewmodel.MainViewModel;
import net.rennevan.UKHamRepeater.views.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginTest extends AppTest {

    @Test
    public void loginKeepsCredentialsAndAdFlagsAndFetchesRepeaters() throws Exception {
        MainActivity activity = launch(data -> {
            quiet(data);
            data.addProperty("newAccountsSeeAds", false);
        });
        // With the shipped data the login yields account 1 and application 1, the same ids the
        // later request bodies carry.
        assertEquals(1, (int) AppSettings.Shared.AccountId);
        assertEquals(1, (int) AppSettings.Shared.ApplicationId);
        assertFalse(AppSettings.Shared.TokenKey.isEmpty());
        // The default of true makes this fail if login never wrote the key, so passing means
        // newAccountsSeeAds false was stored as displayAds false.
        assertFalse(AppSettings.Shared.sharedPreferences.getBoolean("displayAds", true));
        // Likewise the default of false means this passes only if login stored personalized ads as
        // true.
        assertTrue(AppSettings.Shared.sharedPreferences.getBoolean("displayPersonalizedAds", false));
        // All 8 repeaters in the shipped data reach the view model.
        assertEquals(8, new ViewModelProvider(activity).get(MainViewModel.class).getRepeatersLiveData().getValue().size());
        // With quiet data no dialog of any kind is showing.
        assertEquals(Collections.emptyList(), titles());
    }

    @Test
    public void unknownApplicationShowsTheFatalError() throws Exception {
        // quiet is not applied, yet the mismatched name stops the app before it logs in, so no
        // login request is recorded.
        launch(data -> application(data).addProperty("name", "Other"));
        assertEquals(Collections.singletonList("Error Message"), titles());
        assertTrue(records("login").isEmpty());
    }

    @Test
    public void networkFailureShowsNothing() throws Exception {
        // The server is started only to set the URL and is then stopped, so every request goes to
        // a closed port.
        startApi(AppTest::quiet);
        api.stop();
        // Resetting the id first stops a value left by an earlier test from satisfying the final
        // check.
        AppSettings.Shared.AccountId = null;
        launch();
        assertEquals(Collections.emptyList(), titles());
        assertEquals(null, AppSettings.Shared.AccountId);
    }

    @Test
    public void inactiveApplicationShowsTheFatalError() throws Exception {
        launch(data -> {
            quiet(data);
            application(data).addProperty("active", false);
        });
        assertEquals(Collections.singletonList("Error Message"), titles());
    }

    @Test
    public void newerVersionAsksForAnUpgrade() throws Exception {
        launch(data -> {
            quiet(data);
            // Version 2 is above the app's own version, which the error report below shows as 1,
            // so an upgrade is asked for.
            application(data).addProperty("currentVersionNo", 2);
        });
        assertEquals(Collections.singletonList("Upgrade"), titles());
    }

    @Test
    public void userMessageOkMarksItRead() throws Exception {
        launch(data -> {
            quiet(data);
            data.addProperty("newAccountMessage", "Net tonight at 8");
        });
        assertEquals("Net tonight at 8", message(dialog("User Message")));
        press(dialog("User Message"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("MarkDeviceMessageAsRead {\"AccountId\":1,\"ApplicationId\":1}"),
                records("MarkDeviceMessageAsRead"));

        // Relaunching against the same server shows nothing, since the message was marked read.
        launch();
        assertEquals(Collections.emptyList(), titles());
    }

    @Test
    public void gdprAnswerIsSentOnceForEachAccount() throws Exception {
        // Only the ads-choice flag is set, so the user message and the GDPR message stay in the
        // data and both dialogs appear.
        startApi(data -> AppSettings.Shared.sharedPreferences.edit().putBoolean("GoogleAdsSettingsSetup", true).commit());
        int account = 0;
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            account++;
            // The test expects each new device id to log in as the next account, 1 and then 2, and
            // the loop counter tracks that.
            AppSettings.Shared.MyAppDeviceID = "device" + account;
            launch();
            press(dialog("User Message"), DialogInterface.BUTTON_POSITIVE);
            assertTrue(message(dialog("GDPR")).startsWith("We store your device id"));
            press(dialog("GDPR"), button);
            // Status is true for the positive button and false for the negative one; index
            // account-1 picks this round's record.
            assertEquals("SetGDPRStatus {\"MessageId\":1,\"AccountId\":" + account + ",\"ApplicationId\":1,\"Status\":"
                    + (button == DialogInterface.BUTTON_POSITIVE) + "}", records("SetGDPRStatus").get(account - 1));

            // The same device relaunched gets no GDPR question, so the answer is sent only once
            // for each account.
            launch();
            assertEquals(Collections.emptyList(), titles());
        }
    }

    @Test
    public void firstRunAdsChoiceIsStoredSentAndNotAskedAgain() throws Exception {
        startApi(data -> {
            data.addProperty("newAccountMessage", "None");
            application(data).remove("gdprMessage");
        });
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            boolean allow = button == DialogInterface.BUTTON_POSITIVE;
            // Clearing every preference each round removes the stored choice, so the first-run
            // dialog comes back.
            AppSettings.Shared.sharedPreferences.edit().clear().commit();
            launch();
            press(dialog("Personalized Ads Preferences"), button);
            assertTrue(AppSettings.Shared.sharedPreferences.getBoolean("GoogleAdsSettingsSetup", false));
            // A default of !allow makes the check fail if no value was stored.
            assertEquals(allow, AppSettings.Shared.sharedPreferences.getBoolean("displayPersonalizedAds", !allow));
            // The positive round runs first, so its record sits at index 0 and the negative
            // round's at index 1.
            assertEquals("SetDisplayPersonalizedAds {\"AccountId\":1,\"ApplicationId\":1,\"DisplayPersonalizedAds\":" + allow + "}",
                    records("SetDisplayPersonalizedAds").get(allow ? 0 : 1));

            launch();
            assertEquals(Collections.emptyList(), titles());
        }
    }

    @Test
    public void uncaughtExceptionIsReportedThenPassedOn() throws Exception {
        launch(AppTest::quiet);
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        // The recording handler is installed first, and onCreate runs again afterwards; the test
        // expects the app's handler to wrap it, report the error, and then pass the exception on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        RuntimeEnvironment.getApplication().onCreate();
        IllegalStateException boom = new IllegalStateException("boom");
        // Calling whatever handler is now the default, rather than throwing, keeps the test thread
        // alive.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        settle();
        assertEquals(Collections.singletonList(boom), passedOn);
        String report = records("DeviceErrorReporting").get(0);
        // The report is expected to open with the exception's class and message, followed by its
        // stack frames.
        assertTrue(report, report.startsWith("DeviceErrorReporting {\"StackTrace\":\"java.lang.IllegalStateException: boom\\n\\tat "));
        assertTrue(report, report.endsWith(",\"ApplicationId\":1,\"AccountId\":1,\"LocalMessage\":\"boom\",\"ApplicationVersion\":1,\"PackageName\":\"UKHamRepeater\"}"));
    }
}
