/*
 * Builds each row of the filter list as either an on/off switch tied to a stored preference or a
 * plain heading label. getView reads the row's Filters_ListData by position and picks the layout
 * from its row type. A switch row reads its checked state from
 * AppSettings.Shared.sharedPreferences under the row's internal value name and writes it back
 * there when toggled. Any other row type shows only the heading text.
 */
package net.rennevan.UKHamRepeater.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.rennevan.UKHamRepeater.R;
import net.rennevan.UKHamRepeater.models.Filters_ListData;
import net.rennevan.UKHamRepeater.support.AppSettings;

public class  Fragment_filters_customAdaptor extends ArrayAdapter<Filters_ListData> {
    Context mCtx;
    int resource;
    /**
     * The same list handed to the superclass; getView reads rows from it by position, so it must
     * hold at least as many items as the adapter reports.
     */
    List<Filters_ListData> Filters;

    public Fragment_filters_customAdaptor(Context mCtx, int resource, List<Filters_ListData> objects) {
        super(mCtx,resource,objects);
        this.mCtx = mCtx;
        this.resource = resource;
        Filters = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(mCtx);

        final Filters_ListData data = Filters.get(position);

        View view = layoutInflater.inflate(R.layout.fragment_filters_filters, null);

        // Row type 0 is a switch row; every other value, not just 1, falls through to the heading
        // branch.
        if (data.getRowType() == 0) {
            view = layoutInflater.inflate(R.layout.fragment_filters_filters, null);
            final Switch onOffSwitch = view.findViewById(R.id.Fragment_Filters_Switch_name);

            onOffSwitch.setText(data.getHeadingName());
            onOffSwitch.setTextOff("Off");
            onOffSwitch.setTextOn("On");
            // A key never written before reads as false, so a new filter starts switched off.
            onOffSwitch.setChecked(AppSettings.Shared.sharedPreferences.getBoolean(data.getInternalValueName(), false));
            // The listener is attached after setChecked, so setting the stored state above does
            // not write it straight back.
            onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Saves only while the switch is on screen; a change made while the row is
                    // hidden is not stored. apply() writes in the background and does not report
                    // failure.
                    if (onOffSwitch.isShown()) {
                        AppSettings.Shared.sharedPreferences.edit().putBoolean(data.getInternalValueName(), b).apply();
                    }
                }
            });

        } else {
            //Heading row, have to inflate a different view
            view = layoutInflater.inflate(R.layout.fragment_filters_filters_heading, null);
            TextView textView = view.findViewById(R.id.Fragment_Filters_Heading);
            textView.setText(data.getHeadingName());
        }

        return view;
    }
}
