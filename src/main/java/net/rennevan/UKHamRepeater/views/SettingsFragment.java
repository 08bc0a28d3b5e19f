/*
 * Backs the settings screen with two actions. One is a dialog that records the personalized-ads
 * choice locally and reports it to the app's API. The other opens an email chooser for support. A
 * single Retrofit API instance is built in onViewCreated and shared by both ads buttons.
 */
package net.rennevan.UKHamRepeater.views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import net.rennevan.UKHamRepeater.R;
import net.rennevan.UKHamRepeater.models.GenericAPIReturn;
import net.rennevan.UKHamRepeater.models.GenericCompleted;
import net.rennevan.UKHamRepeater.models.SetDisplayPersonalizedAds;
import net.rennevan.UKHamRepeater.support.AppSettings;
import net.rennevan.UKHamRepeater.support.RetroFitApi;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Settings page allows user to choose whether to display personalized ads and to contact support.
 */
public class SettingsFragment extends Fragment {


    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built per view creation; both dialog buttons below capture this instance.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppSettings.Shared.MyAppApiURl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final RetroFitApi retroFitApi = retrofit.create(RetroFitApi.class);

        view.findViewById(R.id.settingGoogleButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelable, so dismissing the dialog without choosing leaves the stored
                // preferences unchanged and sends nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsFragment.this.requireContext());
                builder.setTitle("Personalized Ads Preferences");
                builder.setMessage(AppSettings.Shared.AdsMessage);
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Allow Personalized Ads",
                        (dialog, id) -> {
                            // Marks that the choice has been made, while the next key stores the
                            // choice itself. Each uses its own editor and asynchronous apply.
                            AppSettings.Shared.sharedPreferences.edit().putBoolean("GoogleAdsSettingsSetup",true).apply();
                            AppSettings.Shared.sharedPreferences.edit().putBoolean("displayPersonalizedAds",true).apply();

                            // The server is told the same true value that was just stored locally.
                            // The local value is already saved before the request is sent.
                            Call<GenericAPIReturn<GenericCompleted>> DisplayAdsCall = retroFitApi.SetDisplayPersonalizedAds(
                                    "Bearer " + AppSettings.Shared.TokenKey,
                                    new SetDisplayPersonalizedAds(AppSettings.Shared.AccountId,
                                            AppSettings.Shared.ApplicationId, true));

                            DisplayAdsCall.enqueue(new Callback<GenericAPIReturn<GenericCompleted>>() {
                                @Override
                                public void onResponse(@NotNull Call<GenericAPIReturn<GenericCompleted>> call, @NotNull Response<GenericAPIReturn<GenericCompleted>> response) {
                                    // The dialog is dismissed whatever the response status, so a
                                    // server-side error is not reported to the user.
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFailure(@NotNull Call<GenericAPIReturn<GenericCompleted>> call, @NotNull Throwable t) {
                                    // Network failure also only dismisses the dialog; the local
                                    // preference stays as written.
                                    dialog.dismiss();
                                }
                            });

                        });

                builder.setNegativeButton(
                        "No, see ads that are less relevant",
                        (dialog, id) -> {
                            // Same two keys as the positive button, with the choice stored as
                            // false.
                            AppSettings.Shared.sharedPreferences.edit().putBoolean("GoogleAdsSettingsSetup",true).apply();
                            AppSettings.Shared.sharedPreferences.edit().putBoolean("displayPersonalizedAds",false).apply();
                            Call<GenericAPIReturn<GenericCompleted>> DisplayAdsCall = retroFitApi.SetDisplayPersonalizedAds(
                                    "Bearer " + AppSettings.Shared.TokenKey,
                                    new SetDisplayPersonalizedAds(AppSettings.Shared.AccountId,
                                            AppSettings.Shared.ApplicationId, false));

                            DisplayAdsCall.enqueue(new Callback<GenericAPIReturn<GenericCompleted>>() {
                                @Override
                                public void onResponse(@NotNull Call<GenericAPIReturn<GenericCompleted>> call, @NotNull Response<GenericAPIReturn<GenericCompleted>> response) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFailure(@NotNull Call<GenericAPIReturn<GenericCompleted>> call, @NotNull Throwable t) {
                                    dialog.dismiss();
                                }
                            });

                        });


                // The dialog is built fresh on each click, so it always shows the current
                // AdsMessage.
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        view.findViewById(R.id.settingsSupportButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //In app support link.
                Log.i("Send email", "");
                String[] TO = {"support@mail.example"};
                // The CC extra is a one-element array holding an empty string.
                String[] CC = {""};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                emailIntent.putExtra(Intent.EXTRA_CC, CC);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support UK Ham Repeaters");
                // The body starts with the application and account ids between marker lines, so
                // support can identify the install.
                emailIntent.putExtra(Intent.EXTRA_TEXT, "+++++++++++ Debug Info +++++++++\n Build:" + AppSettings.Shared.ApplicationId + "/"
                        + AppSettings.Shared.AccountId +
                        "\n+++++++++++ Debug Info +++++++++\n\n");

                // createChooser lets the user pick any app that handles ACTION_SEND with
                // text/plain. If none can be started, ActivityNotFoundException is caught and a
                // toast is shown instead.
                try {
                    requireContext().startActivity(Intent.createChooser(emailIntent, "Send Support Email"));
                    Log.i("Finished sending email.", "");
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SettingsFragment.this.requireContext(),
                            "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
