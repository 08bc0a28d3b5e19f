/*
 * Fetches the full repeater list as soon as it is constructed and, on success, both replaces the
 * Realm cache and publishes the list to the view model. The constructor builds a Retrofit client
 * on the AppSettings base URL, sends GetAllRepeaters with a bearer token and returns at once; all
 * later work happens in the enqueued callback.
 */
package net.rennevan.UKHamRepeater.networking;

import android.content.Context;
import android.util.Log;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.rennevan.UKHamRepeater.models.GenericAPIReturn;
import net.rennevan.UKHamRepeater.models.Repeater;
import net.rennevan.UKHamRepeater.models.RepeaterDB;
import net.rennevan.UKHamRepeater.support.AppSettings;
import net.rennevan.UKHamRepeater.support.RetroFitApi;
import net.rennevan.UKHamRepeater.viewmodel.MainViewModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetRepeaters {

    final Context mCTX;
    final Realm realm = Realm.getDefaultInstance();

    private MainViewModel vm;

    public GetRepeaters(Context context, MainViewModel vm) {
        // Realm has to be initialised before the callback asks for the default instance.
        Realm.init(context);
        mCTX = context;
        this.vm = vm;
        Retrofit retro = new Retrofit.Builder()
                .baseUrl(AppSettings.Shared.MyAppApiURl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetroFitApi retroFitApi = retro.create(RetroFitApi.class);
        // TokenKey is read once here, so a token set after construction does not affect this
        // request.
        Call<GenericAPIReturn<List<Repeater>>> theRequest = retroFitApi.GetAllRepeaters("Bearer " + AppSettings.Shared.TokenKey);

        theRequest.enqueue(new Callback<GenericAPIReturn<List<Repeater>>>() {
            @Override
            public void onResponse(Call<GenericAPIReturn<List<Repeater>>> call, Response<GenericAPIReturn<List<Repeater>>> response) {
                Log.i("onFailure", response.toString());
                // The success check runs first, so body() is only dereferenced on a 2xx response;
                // a missing Payload leaves both the cache and the view model untouched.
                if (response.isSuccessful() && response.body().Payload != null) {
                    Log.i("onFailure", "onResponse: " + response.body().toString());

                    List<RepeaterDB> RepeatersList = new ArrayList<>();
                    for (Repeater repeater : response.body().Payload) {
                        Log.i("onFailure", repeater.toString());

                        // save to cache
                        RepeaterDB addUK = new RepeaterDB();
                        // Every text field but WebURL is upper-cased with Locale.ROOT, so results
                        // do not depend on the device locale; each of those fields must be
                        // non-null.
                        addUK.setCallsign(repeater.Callsign.toUpperCase(Locale.ROOT) );
                        addUK.setBand(repeater.Band.toUpperCase(Locale.ROOT) );
                        addUK.setChannel(repeater.Channel.toUpperCase(Locale.ROOT) );
                        addUK.setLocation(repeater.Location.toUpperCase(Locale.ROOT) );
                        addUK.setMode(repeater.Mode.toUpperCase(Locale.ROOT) );
                        addUK.setLocator(repeater.Locator.toUpperCase(Locale.ROOT) );
                        addUK.setCTSSTone(repeater.CTSSTone.toUpperCase(Locale.ROOT) );
                        addUK.setLong((double) repeater.Long);
                        addUK.setLat((double) repeater.Lat);
                        addUK.setOutput(repeater.Output);
                        addUK.setInput(repeater.Input);
                        addUK.setLinkId(repeater.LinkId);
                        addUK.setWebURL(repeater.WebURL);

                        RepeatersList.add(addUK);
                    }

                    // Delete and insert share one transaction, so the cache is swapped whole, and
                    // an empty Payload clears it. insert leaves the list's objects unmanaged, so
                    // they stay readable after close.
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    realm.delete(RepeaterDB.class);
                    realm.insert(RepeatersList);
                    realm.commitTransaction();
                    realm.close();

                    vm.setRepeatersLiveData(RepeatersList);

                }
            }

            @Override
            public void onFailure(Call<GenericAPIReturn<List<Repeater>>> call, Throwable t) {
                // On failure only a log line is written; the cached repeaters stay as they were
                // and the view model gets nothing.
                Log.i("onFailure", t.getLocalizedMessage());
            }
        });
    }
}
