/*
 * Shows repeaters from the activity-scoped MainViewModel as pins on a Google Map and lets the user
 * inspect, search and recentre them. onViewCreated wires the view model, floating button and
 * location client, then asks the child map for its GoogleMap. All map-dependent setup waits for
 * onMapReady: marker clicks, the search dialog and the LiveData observer that redraws pins. Every
 * emission clears the map and re-adds one pin per repeater that passes the mode filter in
 * SetupMapItem and the band filter in FilterByBand. Each pin carries its LatLng as a tag, and a
 * click uses it to look the repeater up again in Realm.
 */
package net.rennevan.UKHamRepeater.views;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;
import java.util.Objects;

import net.rennevan.UKHamRepeater.R;
import net.rennevan.UKHamRepeater.dialog.MultiClubBottomDialog;
import net.rennevan.UKHamRepeater.models.GenericAPIReturn;
import net.rennevan.UKHamRepeater.models.LinkDetailsReturn;
import net.rennevan.UKHamRepeater.models.LoadLinkItem;
import net.rennevan.UKHamRepeater.models.RepeaterDB;
import net.rennevan.UKHamRepeater.support.AppSettings;
import net.rennevan.UKHamRepeater.support.AppSettingsEnum;
import net.rennevan.UKHamRepeater.support.RetroFitApi;
import net.rennevan.UKHamRepeater.viewmodel.MainViewModel;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Map page uses Google Maps and applys the pins for frequency locations uses the viewModel to
 * communicate repeator data for use in the map.
 */
public class MapsFragment extends Fragment {
    private static final String TAG = "MapsFragment";


    /**
     * Fused location client created in onViewCreated; getCurrentLocation reads the last known fix
     * from it.
     */
    FusedLocationProviderClient client;
    /**
     * Child map fragment from the layout. getCurrentLocation goes through it rather than gmap
     * because it can run before onMapReady.
     */
    SupportMapFragment mapFragment;
    /**
     * Assigned in onViewCreated, but its click listener is only set inside onMapReady, so the
     * button does nothing until the map is ready.
     */
    FloatingActionButton fab;
    /**
     * Set in onMapReady. SetupMapItem and the LiveData observer draw on it, which is why the
     * observer is only registered after this is assigned.
     */
    private GoogleMap gmap;
    /**
     * Obtained with requireActivity() as owner, so it is shared with other fragments of the same
     * activity rather than created per fragment.
     */
    MainViewModel viewModel;

    /**
     * Filter just incase user has filtered using the siteSettings.
     */
    private RepeaterDB FilterByBand(RepeaterDB repeater) {
        //Site Settings Repeators Filter
        Boolean Band10m = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.Band10M.toString(), true);
        // Each band setting defaults to true, so a band the user never toggled is shown.
        Boolean Band6M = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.Band6M.toString(), true);
        Boolean Band2M = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.Band2M.toString(), true);
        Boolean Band70CM = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.Band70cm.toString(), true);
        Boolean Band23CM = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.Band23cm.toString(), true);

        // Band strings are matched exactly and case-sensitively; for example band "2M" with Band2M
        // true returns the repeater, while "2m" or any unlisted band falls through to null.
        if(repeater.getBand().equals("10M") && Band10m)
            return repeater;

        if(repeater.getBand().equals("23CM") && Band23CM)
            return repeater;

        if(repeater.getBand().equals("2M") && Band2M)
            return repeater;

        if(repeater.getBand().equals("6M") && Band6M)
            return repeater;

        if(repeater.getBand().equals("70CM") && Band70CM)
            return repeater;

        // Null means filtered out; SetupMapItem adds no marker in that case.
        return null;
    }
    public MapsFragment() {
        // Required empty public constructor
    }
    /**
     * Holds all setup that needs the GoogleMap; passed to getMapAsync in onViewCreated.
     */
    private final OnMapReadyCallback callback = new OnMapReadyCallback() {

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Retrofit client built once per map-ready; only the "More Information" button of the
            // marker dialog uses it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppSettings.Shared.MyAppApiURl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            final RetroFitApi retroFitApi = retrofit.create(RetroFitApi.class);
            gmap = googleMap;
            Log.i(TAG, "onMapReady: Map Readt to run");
            googleMap.setOnInfoWindowClickListener(marker -> {
            });
            // The tag is the same LatLng that SetupMapItem set, built from getLat/getLong. So the
            // exact-equality query below finds every repeater stored at that position, including
            // several that share one spot.
            googleMap.setOnMarkerClickListener(marker -> {
                Realm realm = Realm.getDefaultInstance();
                //Got location tag when added.
                LatLng locationTag = (LatLng)marker.getTag();
                RealmResults<RepeaterDB> repeaters = realm.where(RepeaterDB.class).equalTo("Long",locationTag.longitude).equalTo("Lat",locationTag.latitude).findAll();

                // Exactly one match gets a simple alert. Zero or several matches go to the bottom
                // sheet instead.
                if(repeaters != null && repeaters.size() == 1){
                    AlertDialog resultsDialog = new AlertDialog.Builder(MapsFragment.this.requireContext()).create();
                    resultsDialog.setTitle(repeaters.get(0).getCallsign());
                    // The message shows the repeater's Input as RX and its Output as TX, followed
                    // by its CTCSS trigger tone.
                    resultsDialog.setMessage("QTH: " + repeaters.get(0).getLocation() + " \n" +
                            "Frequency: RX:" + repeaters.get(0).getInput() + "MHz TX:" + repeaters.get(0).getOutput() + "MHz \n Trigger: " + repeaters.get(0).getCTSSTone());

                    resultsDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
                            (dialogInterface, i) -> dialogInterface.dismiss());

                    // Read now, as the Realm is closed before the button is pressed.
                    int linkId = repeaters.get(0).getLinkId();

                    resultsDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "More Information",
                            (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                // The request carries the account and application ids, the
                                // repeater's link id and the country code of the activity's
                                // current locale.
                                LoadLinkItem loadLinkItem = new LoadLinkItem(AppSettings.Shared.AccountId,
                                        AppSettings.Shared.ApplicationId,linkId,
                                        MapsFragment.this.getActivity().getResources().getConfiguration().locale.getCountry());

                                // The token is sent as a Bearer Authorization header. The call
                                // runs asynchronously and is only started when the neutral button
                                // is pressed.
                                Call<GenericAPIReturn<LinkDetailsReturn>> linkUrl = retroFitApi.GetLinkURL(
                                        "Bearer " + AppSettings.Shared.TokenKey,
                                        loadLinkItem);
                                //Fetch the repeater link and open it in a browser.
                                linkUrl.enqueue(new Callback<GenericAPIReturn<LinkDetailsReturn>>() {
                                    @Override
                                    public void onResponse(@NotNull Call<GenericAPIReturn<LinkDetailsReturn>> call,
                                                           @NotNull Response<GenericAPIReturn<LinkDetailsReturn>> response) {
                                        // Only a successful response with a Payload opens the
                                        // browser, and only while this fragment is still attached.
                                        // Any other response does nothing, and onFailure below is
                                        // empty as well.
                                        if(getActivity() != null && response.isSuccessful() && response.body().Payload != null){
                                            Intent allLinksIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().Payload.linkURL));
                                            startActivity(allLinksIntent);
                                        }
                                    }

                                    @Override
                                    public void onFailure(@NotNull Call<GenericAPIReturn<LinkDetailsReturn>> call,
                                                          @NotNull Throwable t) {
                                    }
                                });
                            });

                    resultsDialog.show();
                }else{
                    // Receives the live RealmResults and the activity; shown synchronously with
                    // showNow.
                    MultiClubBottomDialog fragment = new MultiClubBottomDialog(repeaters,getActivity());
                    fragment.showNow(getParentFragmentManager(), "bottomSheetMockExam");
                }
                // Every Realm.getDefaultInstance() here is paired with a close once the dialog or
                // sheet has been set up.
                realm.close();

                // Returning false keeps the Maps SDK default marker-click behaviour in addition to
                // the dialog.
                return false;
            });
            //This floting button displays a callsign search and a reset map button.
            fab.setOnClickListener(view ->{
                AlertDialog.Builder builder = new AlertDialog.Builder(MapsFragment.this.requireContext());
                builder.setTitle("Search Repeater Callsign");

                final EditText input = new EditText(MapsFragment.this.requireContext());
                // Specify the type of input expected
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

                builder.setView(input);

                // Set up the buttons
                builder.setPositiveButton("Search", (dialog, which) -> {
                    //Search realm for the callsign.
                    Realm realm = Realm.getDefaultInstance();

                    // Exact callsign match; findFirst returns null when nothing matches, which
                    // leads to the toast.
                    RepeaterDB repeater = realm.where(RepeaterDB.class).equalTo("Callsign",input.getText().toString().trim().toUpperCase()).findFirst();
                    if(repeater != null){
                        // Zoom 12 centres closely on the found repeater.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(repeater.getLat(),repeater.getLong()),12));
                    }else{
                        Toast.makeText(MapsFragment.this.requireContext(),"No Repeater found",Toast.LENGTH_LONG).show();
                    }
                    realm.close();
                });

                // Recentres on the user's last known location when permission is held. Otherwise
                // it uses a fixed point at zoom 5, which differs from the fallback used on first
                // load.
                builder.setNeutralButton("Reset Map", (dialog, which) -> {
                    dialog.cancel();
                    if(ActivityCompat.checkSelfPermission(MapsFragment.this.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        getCurrentLocation();
                    }else{
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5001530,-0.1262362),5));
                    }
                });

                builder.show();
            });

            //Repeater data comes from the ViewModel.
            viewModel.getRepeatersLiveData().observe(getViewLifecycleOwner(), repeaters -> {
                gmap.clear();
                for(RepeaterDB repeaterDB : repeaters){
                    SetupMapItem(repeaterDB);
                }
            });

            // setMyLocationEnabled requires the location permission to be granted, hence the check
            // before enabling the blue dot.
            if(ActivityCompat.checkSelfPermission(MapsFragment.this.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }else{
                // Without permission the first view is a fixed point at zoom 5.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55.4776,-3.5545),5));
            }
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maps, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity scope means this returns the same MainViewModel instance that the hosting
        // activity and its other fragments see.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        // If the layout has no map fragment under this id, onMapReady never runs and no pins,
        // search or marker clicks are set up.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(callback);
        }
        fab = view.findViewById(R.id.fab);

        client = LocationServices.getFusedLocationProviderClient(requireContext());
        // Centres on the user at load only when permission is already granted. Otherwise
        // onRequestPermissionsResult may call getCurrentLocation later.
        if(ActivityCompat.checkSelfPermission(MapsFragment.this.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation();
        }
    }

    /**
     * A repeater gets a pin only if both its mode here and its band in FilterByBand are enabled. Modes
     * compare by exact string, so at most one block below matches and an unknown mode adds
     * nothing. Settings are re-read for every repeater.
     */
    private void SetupMapItem(RepeaterDB item){
        // Mode settings default to true, like the band settings, so unset modes are shown.
        Boolean DSTAR = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.DStar.toString(), true);
        Boolean DV = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.DV.toString(), true);
        Boolean DMR = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.DMR.toString(), true);
        Boolean AV = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.AV.toString(), true);
        Boolean DMDMR = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.DMDMR.toString(), true);
        Boolean DMDSTAR = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.DMDSTAR.toString(), true);
        Boolean DMFUSION = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.DMFUSION.toString(), true);
        Boolean DUALMODE = AppSettings.Shared.sharedPreferences.getBoolean(AppSettingsEnum.DUALMODE.toString(), true);

        // Example: mode "DMR" with band "2M" and both settings on passes here and in FilterByBand,
        // giving one marker at the repeater's lat/long.
        if( item.getMode().equals("DSTAR") && DSTAR){
            RepeaterDB repeater = FilterByBand(item);
            Log.i(TAG, "onMapReady data item: " + item.toString());
            if(repeater != null){
                LatLng location = new LatLng(repeater.getLat(),repeater.getLong());
                Marker marker = gmap.addMarker(new MarkerOptions().position(location));
                // The tag is what the marker-click listener reads back. requireNonNull throws if
                // addMarker returned null instead of leaving an untagged marker.
                Objects.requireNonNull(marker).setTag(location);
            }
        }

        if( item.getMode().equals("DV") && DV){
            RepeaterDB repeater = FilterByBand(item);
            Log.i(TAG, "onMapReady data item: " + item.toString());
            if(repeater != null){
                LatLng location = new LatLng(repeater.getLat(),repeater.getLong());
                Marker marker = gmap.addMarker(new MarkerOptions().position(location));
                Objects.requireNonNull(marker).setTag(location);
            }
        }

        if( item.getMode().equals("DMR") && DMR){
            RepeaterDB repeater = FilterByBand(item);
            Log.i(TAG, "onMapReady data item: " + item.toString());
            if(repeater != null){
                LatLng location = new LatLng(repeater.getLat(),repeater.getLong());
                Marker marker = gmap.addMarker(new MarkerOptions().position(location));
                Objects.requireNonNull(marker).setTag(location);
            }
        }

        if( item.getMode().equals("AV") && AV){
            RepeaterDB repeater = FilterByBand(item);
            Log.i(TAG, "onMapReady data item: " + item.toString());
            if(repeater != null){
                LatLng location = new LatLng(repeater.getLat(),repeater.getLong());
                Marker marker = gmap.addMarker(new MarkerOptions().position(location));
                Objects.requireNonNull(marker).setTag(location);
            }
        }

        if( item.getMode().equals("DMDMR") && DMDMR){
            RepeaterDB repeater = FilterByBand(item);
            Log.i(TAG, "onMapReady data item: " + item.toString());
            if(repeater != null){
                LatLng location = new LatLng(repeater.getLat(),repeater.getLong());
                Marker marker = gmap.addMarker(new MarkerOptions().position(location));
                Objects.requireNonNull(marker).setTag(location);
            }
        }

        if( item.getMode().equals("DMDSTAR") && DMDSTAR){
            RepeaterDB repeater = FilterByBand(item);
            Log.i(TAG, "onMapReady data item: " + item.toString());
            if(repeater != null){
                LatLng location = new LatLng(repeater.getLat(),repeater.getLong());
                Marker marker = gmap.addMarker(new MarkerOptions().position(location));
                Objects.requireNonNull(marker).setTag(location);
            }
        }

        if( item.getMode().equals("DMFUSION") && DMFUSION){
            RepeaterDB repeater = FilterByBand(item);
            Log.i(TAG, "onMapReady data item: " + item.toString());
            if(repeater != null){
                LatLng location = new LatLng(repeater.getLat(),repeater.getLong());
                Marker marker = gmap.addMarker(new MarkerOptions().position(location));
                Objects.requireNonNull(marker).setTag(location);
            }
        }

        if( item.getMode().equals("DUALMODE") && DUALMODE){
            RepeaterDB repeater = FilterByBand(item);
            Log.i(TAG, "onMapReady data item: " + item.toString());
            if(repeater != null){
                LatLng location = new LatLng(repeater.getLat(),repeater.getLong());
                Marker marker = gmap.addMarker(new MarkerOptions().position(location));
                Objects.requireNonNull(marker).setTag(location);
            }
        }
    }
    /*
      Get current location based on lat and long if the user has accepted to use their location
      then centralize their location on load of the page.
     */
    private void getCurrentLocation() {
        // getLastLocation returns a cached fix that may be null, for example when no fix has been
        // obtained yet; the camera is then left where it is.
        Task<Location> task = client.getLastLocation();
        task.addOnSuccessListener(location -> {
            if(location != null){
                // Goes through getMapAsync so the camera move waits for the map, since this can
                // run from onViewCreated before onMapReady. Zoom 9 shows the surrounding area.
                mapFragment.getMapAsync(googleMap ->
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),location.getLongitude()),9)));
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult: " + requestCode);
        Log.i(TAG, "onRequestPermissionsResult: " + Arrays.toString(permissions));
        Log.i(TAG, "onRequestPermissionsResult: " + Arrays.toString(grantResults));
        // 44 is the same request code that SplashScreen uses for its location permission request.
        // Only the first grant result is checked.
        if(requestCode == 44){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                getCurrentLocation();
            }
        }
    }
}
