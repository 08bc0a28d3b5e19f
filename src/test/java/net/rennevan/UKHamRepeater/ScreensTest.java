/*
 * Tests the other tabs of the bottom navigation. The filters list's switches reflect and save the
 * mode and band settings that decide which pins show. The settings screen's ads choice is stored
 * and sent to the server, and the support button opens an email intent. Tabs are switched by
 * clicking their navigation item and then settling.
 */
package net.rennevan.UKHamRepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import net.rennevan.UKHamRepeater.support.AppSettings;
import net.rennevan.UKHamRepeater.support.AppSettingsEnum;
import net.rennevan.UKHamRepeater.views.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreensTest extends AppTest {

    private static void tab(MainActivity activity, int id) {
        // Settling lets the navigation's fragment change finish before the new screen's views are
        // looked up.
        activity.findViewById(id).performClick();
        settle();
    }

    @Test
    public void filterSwitchesShowAndSaveTheirSettings() throws Exception {
        // DMR is off before launch, so both the first map and the DMR switch reflect it.
        AppSettings.Shared.sharedPreferences.edit().putBoolean(AppSettingsEnum.DMR.toString(), false).commit();
        MainActivity activity = launch(AppTest::quiet);
        // One pin fewer than the 7 the unfiltered data gives, since turning DMR off hides one.
        assertEquals(7 - 1, pins(activity).size());
        tab(activity, R.id.filtersFragment);

        ListView list = activity.findViewById(R.id.fragment_filters_listview);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row's first TextView is either a setting's Switch or a section heading;
            // headings are written with a leading "#".
            TextView row = find(adapter.getView(i, null, list), TextView.class, "");
            rows.add(row instanceof Switch ? row.getText() + (((Switch) row).isChecked() ? " on" : " off") : "# " + row.getText());
        }
        assertEquals(Arrays.asList("# Mode", "DStar on", "DV on", "DMR off", "AV on", "DM DMR on", "DM DSTAR on",
                "DM FUSION on", "DUAL MODE on", "# Band", "10M on", "6M on", "2M on", "70cm on", "23cm on"), rows);

        find(list, Switch.class, "DStar").performClick();
        // The click alone saves DStar as off, with no separate save step.
        assertFalse(AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.DStar.toString(), true));

        tab(activity, R.id.mapsFragment);
        // Back on the map with DMR and DStar both off, two pins fewer than unfiltered.
        assertEquals(7 - 2, pins(activity).size());
    }

    @Test
    public void settingsAdsChoiceIsStoredAndSent() throws Exception {
        MainActivity activity = launch(AppTest::quiet);
        tab(activity, R.id.settingsFragment);
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            boolean allow = button == DialogInterface.BUTTON_POSITIVE;
            // Clearing first means GoogleAdsSettingsSetup can be true only if this round's button
            // stored it.
            AppSettings.Shared.sharedPreferences.edit().clear().commit();
            activity.findViewById(R.id.settingGoogleButton).performClick();
            press(dialog("Personalized Ads Preferences"), button);
            assertTrue(AppSettings.Shared.sharedPreferences.getBoolean("GoogleAdsSettingsSetup", false));
            assertEquals(allow, AppSettings.Shared.sharedPreferences.getBoolean("displayPersonalizedAds", !allow));
            assertEquals("SetDisplayPersonalizedAds {\"AccountId\":1,\"ApplicationId\":1,\"DisplayPersonalizedAds\":" + allow + "}",
                    records("SetDisplayPersonalizedAds").get(allow ? 1 : 0));
        }
    }

    @Test
    public void supportOpensAnEmailWithTheIds() throws Exception {
        MainActivity activity = launch(AppTest::quiet);
        tab(activity, R.id.settingsFragment);
        activity.findViewById(R.id.settingsSupportButton).performClick();

        // The support button starts a chooser that wraps a send intent, rather than the send
        // intent itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send Support Email", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Support UK Ham Repeaters", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the presence of the build text is checked in the body, not the body's full layout.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Build:1/1"));
    }
}
