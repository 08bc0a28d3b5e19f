/*
 * Shows a list of repeater filter rows. onCreateView inflates the layout, then onViewCreated finds
 * the ListView, fills it with a fixed set of mode and band rows through a custom adapter, and
 * attaches an item click listener. SetupFilters relies on the list field being assigned first, so
 * it must run after the view lookup.
 */
package net.rennevan.UKHamRepeater.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.rennevan.UKHamRepeater.R;
import net.rennevan.UKHamRepeater.adaptors.Fragment_filters_customAdaptor;
import net.rennevan.UKHamRepeater.models.Filters_ListData;
import net.rennevan.UKHamRepeater.support.AppSettingsEnum;

public class FiltersFragment extends Fragment {
    /**
     * Rebuilt as a new list on each SetupFilters call and handed to the adapter, which the
     * ListView then uses for its rows.
     */
    List<Filters_ListData> Filters;
    View view;
    ListView list;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filters, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored so the inflated view stays reachable outside this callback.
        this.view = view;

        list = view.findViewById(R.id.fragment_filters_listview);
        // SetupFilters calls list.setAdapter, so list must be looked up first; otherwise that call
        // would throw a NullPointerException.
        SetupFilters();
        setupOnClickListers();
    }

    private void setupOnClickListers(){
        list.setOnItemClickListener((parent, view, position, id) -> {

        });
    }

    public void SetupFilters () {
        Filters = new ArrayList<>();
        // The Mode and Band rows differ from the rest by a nonzero first argument and an empty
        // setting key. Every other row passes 0 and the toString of an AppSettingsEnum constant.
        Filters.add(new Filters_ListData(2,1,"Mode",""));
        Filters.add(new Filters_ListData(0,2,"DStar",AppSettingsEnum.DStar.toString()));
        Filters.add(new Filters_ListData(0,4,"DV",AppSettingsEnum.DV.toString()));
        Filters.add(new Filters_ListData(0,5,"DMR",AppSettingsEnum.DMR.toString()));
        Filters.add(new Filters_ListData(0,8,"AV",AppSettingsEnum.AV.toString()));
        Filters.add(new Filters_ListData(0,9,"DM DMR",AppSettingsEnum.DMDMR.toString()));
        Filters.add(new Filters_ListData(0,10,"DM DSTAR",AppSettingsEnum.DMDSTAR.toString()));
        Filters.add(new Filters_ListData(0,11,"DM FUSION",AppSettingsEnum.DMFUSION.toString()));
        Filters.add(new Filters_ListData(0,12,"DUAL MODE",AppSettingsEnum.DUALMODE.toString()));
        Filters.add(new Filters_ListData(1,1,"Band",""));
        Filters.add(new Filters_ListData(0,2,"10M",AppSettingsEnum.Band10M.toString()));
        Filters.add(new Filters_ListData(0,3,"6M",AppSettingsEnum.Band6M.toString()));
        Filters.add(new Filters_ListData(0,4,"2M",AppSettingsEnum.Band2M.toString()));
        Filters.add(new Filters_ListData(0,4,"70cm",AppSettingsEnum.Band70cm.toString()));
        Filters.add(new Filters_ListData(0,4,"23cm",AppSettingsEnum.Band23cm.toString()));

        // getContext is non-null here because this runs from onViewCreated, while the fragment is
        // attached. Each row is inflated from fragment_filters_filters.
        Fragment_filters_customAdaptor adaptor = new Fragment_filters_customAdaptor(this.getContext(), R.layout.fragment_filters_filters, Filters);
        list.setAdapter(adaptor);
    }
}
