/*
 * Bottom sheet that offers up to five repeaters as buttons labelled with their callsigns. Tapping
 * one looks that callsign up in the default Realm and shows an alert with location, receive and
 * transmit frequencies and tone. The alert's "More Information" button asks the API for the link
 * URL of the repeater's link id and opens it with an ACTION_VIEW intent. onCreateView must run
 * before any click, since it builds retroFitApi and stores mainView, which the later steps use.
 * The fetched URL passes through the static URLLink field to LoadLink.
 */
package net.rennevan.UKHamRepeater.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import net.rennevan.UKHamRepeater.R;
import net.rennevan.UKHamRepeater.models.GenericAPIReturn;
import net.rennevan.UKHamRepeater.models.LinkDetailsReturn;
import net.rennevan.UKHamRepeater.models.LoadLinkItem;
import net.rennevan.UKHamRepeater.models.RepeaterDB;
import net.rennevan.UKHamRepeater.support.AppSettings;
import net.rennevan.UKHamRepeater.support.RetroFitApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MultiClubBottomDialog extends BottomSheetDialogFragment {
    Activity activity;
    RealmResults<RepeaterDB> list;

    private RetroFitApi retroFitApi;
    /**
     * Static, so the last fetched URL is shared by every instance of the sheet and outlives it;
     * LoadLink reads it.
     */
    private static String URLLink = "";
    /**
     * Kept so LoadLink can still reach a Context when the network reply arrives after the sheet
     * has been dismissed.
     */
    View mainView;
    public String CallSignReturned;

    public MultiClubBottomDialog(RealmResults<RepeaterDB> list, Activity a) {
        this.list = list;
        this.activity = a;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.multiclubs_bottom_nav, container, false);

        // Built on each onCreateView from the base URL in AppSettings; Gson turns the JSON replies
        // into the model classes.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppSettings.Shared.MyAppApiURl)
                .addConverterFactory(GsonConverterFactory.create()).build();
        retroFitApi = retrofit.create(RetroFitApi.class);

        Button button1 = view.findViewById(R.id.button1);
        Button button2 = view.findViewById(R.id.button2);
        Button button3 = view.findViewById(R.id.button3);
        Button button4 = view.findViewById(R.id.button4);
        Button button5 = view.findViewById(R.id.button5);

        // Hides the buttons beyond the list size; for example, 3 results hide button4 and button5.
        // An empty list, or one with more than five results, matches no branch and leaves all five
        // buttons visible.
        if (list.size() == 1) {
            button2.setVisibility(View.GONE);
            button3.setVisibility(View.GONE);
            button4.setVisibility(View.GONE);
            button5.setVisibility(View.GONE);
        } else if(list.size() == 2){
            button3.setVisibility(View.GONE);
            button4.setVisibility(View.GONE);
            button5.setVisibility(View.GONE);
        }else if(list.size() == 3){
            button4.setVisibility(View.GONE);
            button5.setVisibility(View.GONE);
        }else if(list.size() == 4){
            button5.setVisibility(View.GONE);
        } else if (list.size() == 5) {

        }

        // Maps the nth result to the nth button; results after the fifth get no button.
        int Counter = 0;

        for (RepeaterDB repeater : list) {
            if (Counter == 0) {
                // The tag carries the callsign so the click handler can read it back without the
                // list.
                button1.setTag(repeater.getCallsign());
                button1.setText(repeater.getCallsign());
            }if (Counter == 1) {
                button2.setTag(repeater.getCallsign());
                button2.setText(repeater.getCallsign());
            }
            if (Counter == 2) {
                button3.setTag(repeater.getCallsign());
                button3.setText(repeater.getCallsign());
            }
            if (Counter == 3) {
                button4.setTag(repeater.getCallsign());
                button4.setText(repeater.getCallsign());
            }
            if (Counter == 4) {
                button5.setTag(repeater.getCallsign());
                button5.setText(repeater.getCallsign());
            }
            Counter++;
        }

        // Each of the five handlers works the same way: it shows details for the callsign in its
        // tag, then closes the sheet. Details come first, while the fragment is still attached.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadInformationBox(view.getTag().toString());

                dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadInformationBox(view.getTag().toString());

                dismiss();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadInformationBox(view.getTag().toString());

                dismiss();
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadInformationBox(view.getTag().toString());

                dismiss();
            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadInformationBox(view.getTag().toString());

                dismiss();
            }
        });

        mainView = view;

        return view;
    }

    /**
     * Looks up the first repeater whose Callsign field equals the given text. If there is none,
     * nothing is shown, and the Realm is closed either way.
     */
    private void LoadInformationBox(String callsign) {
        Realm realm = Realm.getDefaultInstance();

        RepeaterDB repeater = realm.where(RepeaterDB.class).equalTo("Callsign", callsign).findFirst();

        if (repeater != null) {
            // requireContext succeeds here because the click handlers call this before dismiss().
            AlertDialog alertDialog = new AlertDialog.Builder(requireContext()).create();
            alertDialog.setTitle(repeater.getCallsign());
            // Input is shown as RX and Output as TX; for example, input 145.0 and output 145.6
            // give "RX:145.0MHz TX:145.6MHz".
            alertDialog.setMessage("QTH: " + repeater.getLocation() + " \n" + "Frequency: " +
                    "RX:" + repeater.getInput() + "MHz TX:" + repeater.getOutput() + "MHz \n" + " Trigger: " +
                    repeater.getCTSSTone());

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                    (dialog, which) -> dialog.dismiss());

            // Read now, as the Realm is closed before the button is pressed.
            int linkId = repeater.getLinkId();

            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "More Information",
                    (dialog, which) -> {

                        dialog.dismiss();

                        // Sends the stored account and application ids with the repeater's link id
                        // and an empty country.
                        LoadLinkItem send = new LoadLinkItem(AppSettings.Shared.AccountId, AppSettings.Shared.ApplicationId,
                                linkId, "");

                        Call<GenericAPIReturn<LinkDetailsReturn>> dataCall = retroFitApi.GetLinkURL("Bearer "+ AppSettings.Shared.TokenKey, send);
                        // enqueue runs the request off the main thread, and Retrofit delivers the
                        // callbacks on the Android main thread, so starting an activity from them
                        // is allowed.
                        dataCall.enqueue(new Callback<GenericAPIReturn<LinkDetailsReturn>>() {
                            @Override
                            public void onResponse(@NonNull Call<GenericAPIReturn<LinkDetailsReturn>> call,
                                                   @NonNull Response<GenericAPIReturn<LinkDetailsReturn>> response) {

                                // The link opens only for a successful HTTP status with a non-null
                                // payload; any other reply, or a failure, does nothing.
                                if (response.isSuccessful()) {
                                    if (response.body().Payload != null) {
                                        // Stored before LoadLink is called, because LoadLink reads
                                        // the static field rather than taking a parameter.
                                        URLLink = response.body().Payload.linkURL;

                                        Log.i("Link", response.body().Payload.linkURL);

                                        LoadLink();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<GenericAPIReturn<LinkDetailsReturn>> call, Throwable t) {
                            }
                        });

                        // Closes the sheet at once, before the reply arrives; this is why LoadLink
                        // uses mainView's context instead of the fragment's.
                        dismiss();

                    });

            alertDialog.show();
        }
        // Runs whether or not a repeater was found, so every Realm instance opened here is closed.
        realm.close();
    }

    /**
     * Opens URLLink in whatever app handles ACTION_VIEW for it; an empty URL is only logged.
     */
    private void LoadLink() {
        if (!URLLink.isEmpty()) {
            Log.i("Link", URLLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLLink));
            mainView.getContext().startActivity(intent);
        }
        else {
            Log.i("Link NULL", URLLink);
        }
    }
}
