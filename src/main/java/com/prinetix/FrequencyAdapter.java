/*
 * Shows FrequencyInfo entries as rows of six text fields: name, frequency, FEC, symbol rate,
 * transmitter and polarization. onCreateViewHolder inflates row_frequence and the holder looks up
 * the six TextViews once; onBindViewHolder delegates to bindFrequencyView, which writes the values
 * and then notifies bindListener. It takes no Context and handles no clicks.
 */
package com.prinetix;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FrequencyAdapter extends RecyclerView.Adapter<FrequencyAdapter.FrequencyViewHolder>{

    /**
     * Kept by reference; its size is the row count, and an empty list produces no binds and so no
     * bind callbacks.
     */
    List<FrequencyInfo> items;
    BindListener bindListener ;

    interface BindListener {
        public void onItemBound(int position);
        public void onLastItemBound(int position);
    }

    public FrequencyAdapter(List<FrequencyInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FrequencyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createFrequencyViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(FrequencyViewHolder frequencyViewHolder, int position) {
        bindFrequencyView(frequencyViewHolder, position);
    }

    public void bindFrequencyView(FrequencyViewHolder frequencyViewHolder, final int position) {
        // Each value is converted with "" + value, so numbers print in their default Java form and
        // a null prints as null.
        frequencyViewHolder.nameText.setText("" + items.get(position).name);
        frequencyViewHolder.fecText.setText("" + items.get(position).fec);
        frequencyViewHolder.symbolRateText.setText("" + items.get(position).symbolRate);
        frequencyViewHolder.frequencyText.setText("" + items.get(position).frequency);
        frequencyViewHolder.transmitterText.setText("" + items.get(position).transmitter);
        frequencyViewHolder.polarizationText.setText("" + items.get(position).polarization);

        // With a null bindListener neither callback runs; otherwise onItemBound fires on every
        // bind, including rebinds of the same position after scrolling.
        if (bindListener != null) {
            bindListener.onItemBound(position);
            // For a list of 5 items only position 4 triggers onLastItemBound.
            if (items.size() - 1 == position) {
                bindListener.onLastItemBound(position);
            }
        }
    }

    public FrequencyViewHolder createFrequencyViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_frequence, viewGroup, false);
        FrequencyViewHolder frequencyViewHolder = new FrequencyViewHolder(itemView);
        return frequencyViewHolder;
    }

    class FrequencyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView frequencyText;
        public TextView fecText;
        public TextView symbolRateText;
        public TextView transmitterText;
        public TextView polarizationText;

        /**
         * Views are found once here so each bind only sets text.
         */
        public FrequencyViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.row_frequence_txtName);
            frequencyText = (TextView) v.findViewById(R.id.row_frequence_txtFrequence);
            fecText = (TextView) v.findViewById(R.id.row_frequence_txtFec);
            symbolRateText = (TextView) v.findViewById(R.id.row_frequence_txtSymbolRate);
            transmitterText = (TextView) v.findViewById(R.id.row_frequence_txtTransmitter);
            polarizationText = (TextView) v.findViewById(R.id.row_frequence_txtPolarization);
        }
    }
}
