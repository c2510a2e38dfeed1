/*
 * Shows a list of Country objects in a RecyclerView, one row per country, with a label of the name
 * and, if enabled, the phone code. Tapping a row passes that row's Country to the listener given
 * to the constructor. The adapter keeps a reference to the caller's list rather than a copy, and
 * reads it on every bind and count.
 */
package com.garmelin.singsys.dow.view.dialog.country;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmelin.singsys.dow.data.model.Country;
import com.rcPatient.R;

import java.util.List;

public class CountriesAdapter extends RecyclerView.Adapter<CountriesAdapter.ViewHolder> {

    public List<Country> countries;
    private OnItemClickListener listener;
    private boolean showPhoneCode = true;

    public CountriesAdapter(Context context, List<Country> countries, OnItemClickListener listener, boolean showPhoneCode) {
        this.countries = countries;
        this.listener = listener;
        this.showPhoneCode = showPhoneCode;
    }

    @Override
    public CountriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Country country = countries.get(position);
        // With the phone code shown, a country named France with phone code 33 is labelled "France
        // (+33)".
        if (showPhoneCode)
            holder.countryNameText.setText(country.getName() + " (+" + country.getPhoneCode() + ")");
        else holder.countryNameText.setText(country.getName());

        // A new click handler is set on each bind. It replaces the old handler on a recycled row
        // and captures the Country bound at this position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClicked(country);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because the row count is taken directly from its size.
        return countries.size();
    }

    public void setItemSelected(String code) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private TextView countryNameText;

        ViewHolder(View itemView) {
            super(itemView);
            // The item_country layout must contain these IDs, and its rootView must be a
            // LinearLayout, or these casts fail.
            countryNameText = (TextView) itemView.findViewById(R.id.country_title);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
        }
    }
}
