/*
 * Shows a list of PrayerTime entries in a RecyclerView, one row per entry. onCreateViewHolder
 * inflates row_fragment_time and caches its three views in a PrayTimeViewHolder. onBindViewHolder
 * fills the name and time from the entry and picks the icon purely from the row's position, so the
 * list order must match the fixed sequence the switch assumes.
 */
package com.prinetix;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class PrayTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Kept by reference, not copied, so the row count and the bound values read the caller's list
     * as it is at each call.
     */
    List<PrayerTime> items;
    Context context;


    public PrayTimeAdapter(List<PrayerTime> items, Context context){
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createPrayTimeViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever returns a PrayTimeViewHolder; adding
        // another view type would need a type check here.
        bindPrayTime((PrayTimeViewHolder) viewHolder, i);
    }



    public void bindPrayTime(PrayTimeViewHolder viewHolder, int position){

        // Concatenating with an empty string turns a null name or time into the text "null"
        // instead of throwing.
        viewHolder.nameText.setText("" + items.get(position).name);

        viewHolder.timeText.setText("" + items.get(position).time);

        // Icons follow position, not the entry: positions 5 and 6 share the same drawable, and any
        // position from 7 up sets no icon, so a recycled row keeps the icon it last showed.
        switch (position){
            case 0:
                viewHolder.iconView.setImageResource(R.drawable.fajr);
                break;

            case 1:
                viewHolder.iconView.setImageResource(R.drawable.tolu);
                break;

            case 2:
                viewHolder.iconView.setImageResource(R.drawable.zohr);
                break;

            case 3:
                viewHolder.iconView.setImageResource(R.drawable.asr);
                break;

            case 4:
                viewHolder.iconView.setImageResource(R.drawable.maqreb);
                break;

            case 5:
                viewHolder.iconView.setImageResource(R.drawable.asha);
                break;

            case 6:
                viewHolder.iconView.setImageResource(R.drawable.asha);
                break;
        }
    }


    public PrayTimeViewHolder createPrayTimeViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_fragment_time, viewGroup, false);
        PrayTimeViewHolder viewHolder = new PrayTimeViewHolder(v);
        return viewHolder;
    }



    class PrayTimeViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView timeText;
        public ImageView iconView;

        public PrayTimeViewHolder(View itemView){
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.row_fragmet_time_txtName);
            timeText = (TextView) itemView.findViewById(R.id.row_fragmet_time_txtTime);
            iconView = (ImageView) itemView.findViewById(R.id.row_fragmet_time_imageView);

        }
    }
}
