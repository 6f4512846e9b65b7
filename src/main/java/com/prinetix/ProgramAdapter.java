/*
 * Lists ProgramInfo broadcasts with name, start time, duration, status label and image.
 * bindProgramView formats the start time in the zone fixed at construction and, when the program's
 * weekday is today, colours the time text by comparing now with today's start and end. It then
 * sets the duration and status texts, wires card clicks to clickListener, and reports each bind,
 * plus the last row, to bindListener.
 */
package com.prinetix;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.g_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder>{

    List<ProgramInfo> items;
    Context context;
    /**
     * Read once in the constructor, so a later change of the device zone is not picked up by this
     * adapter.
     */
    String timeZoneId = "";
    ItemClickListener clickListener;
    BindListener bindListener;

    interface BindListener {
        public void onItemBound(int position);
        public void onLastItemBound(int position);
    }
    interface ItemClickListener {
        public void onItemClick(int position);
    }

    public ProgramAdapter(List<ProgramInfo> items, Context context) {
        this.items = items;
        this.context = context;
        timeZoneId = TimeZone.getDefault().getID(); // the device's zone (its short name may be no zone id)
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createProgramViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder programViewHolder, int position) {
        bindProgramView(programViewHolder, position);
    }

    public void bindProgramView(ProgramViewHolder programViewHolder, final int position) {
        programViewHolder.nameText.setText("" + items.get(position).getLocalizedName());
        DateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        // Only hours and minutes of startTime in timeZoneId are shown; the formatter is built anew
        // on each bind.
        String time = format.format(new Date(items.get(position).startTime));
        if (items.get(position).startTime > 0) {
            Calendar cal = Calendar.getInstance();
            int day = cal.get(Calendar.DAY_OF_WEEK);
            programViewHolder.timeText.setVisibility(View.VISIBLE);
            programViewHolder.timeText.setText(" زمان پخش " + time);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so getDayOfWeek must
            // use the same numbering to match; on other days the colour is left as the reused
            // holder last had it.
            if (day == items.get(position).getDayOfWeek()) {
                // duration is in seconds and becomes milliseconds here, e.g. 1800 gives 1,800,000.
                long duration = 1000 * items.get(position).duration;
                Date programDate = new Date(items.get(position).startTime);
                Date startTime = new Date(System.currentTimeMillis());
                // Today's date gets the program's clock time in the default zone, so the
                // comparison ignores the program's own date.
                startTime.setHours(programDate.getHours());
                startTime.setMinutes(programDate.getMinutes());
                startTime.setSeconds(programDate.getSeconds());
                Date now = new Date(System.currentTimeMillis());
                // With start 20:00 and duration 1800: at 19:00 the time shows green, at 20:10 it
                // turns red and reads is_showing, and at 20:45 the time shows red.
                if (now.getTime() <= startTime.getTime() + duration) {
                    programViewHolder.timeText.setTextColor(Color.rgb(40, 166, 0));
                    if (now.getTime() >= startTime.getTime()) {
                        programViewHolder.timeText.setTextColor(Color.rgb(196, 27, 0));
                        programViewHolder.timeText.setText(context.getString(R.string.is_showing));
                    }
                }
                else {
                    programViewHolder.timeText.setTextColor(Color.rgb(196, 27, 0));
                }
            }
        }
        else {
            programViewHolder.timeText.setVisibility(View.GONE);
        }

        if (items.get(position).duration > 0) {
            programViewHolder.durationText.setVisibility(View.VISIBLE);
            programViewHolder.durationText.setText(" " + items.get(position).getDurationMinutes() + "' ");
        }
        else {
            programViewHolder.durationText.setVisibility(View.GONE);
        }

        // Made visible first so a holder hidden for status 0 shows again; a status other than 0, 1
        // or 2 keeps the reused holder's text and colour.
        programViewHolder.statusText.setVisibility(View.VISIBLE);
        if (items.get(position).broadcastStatus == 0) {
            programViewHolder.statusText.setVisibility(View.GONE);
        }
        else if (items.get(position).broadcastStatus == 1) {
            programViewHolder.statusText.setText(context.getString(R.string.live));
            programViewHolder.statusText.setTextColor(Color.rgb(40, 166, 0));
        }
        else if (items.get(position).broadcastStatus == 2) {
            programViewHolder.statusText.setTextColor(Color.rgb(196, 27, 0));
            programViewHolder.statusText.setText(context.getString(R.string.retry));
        }

        programViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads clickListener at click time and reports the position captured
                // at bind.
                if (clickListener != null)
                    clickListener.onItemClick(position);
            }
        });
        if (items.get(position).imagePath != null) {
            // imagePath is appended right after "uploade" with no separator, unlike the
            // "uploade/video/" path the film rows use.
            String url = ServerConfig.baseUrl + "uploade" + items.get(position).imagePath;
            g_2.b(context)
                    .a(url)
                    .a(0.5f)
                    .c()
                    .a(com.b.a.d.b.b_2.ALL)
                    .a(programViewHolder.imageView);
        }

        if (bindListener != null) {
            bindListener.onItemBound(position);
            // Fires only for index size - 1, after onItemBound, and never with a null
            // bindListener.
            if (items.size() - 1 == position) {
                bindListener.onLastItemBound(position);
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public ProgramViewHolder createProgramViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_program, viewGroup, false);
        ProgramViewHolder programViewHolder = new ProgramViewHolder(itemView);
        return programViewHolder;
    }

    /**
     * Uses the same row ids as the film rows, such as row_program_txtName, but is inflated from
     * row_program.
     */
    class ProgramViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText;
        public TextView statusText;
        public TextView durationText;
        public CardView cardView;
        public ImageView imageView;
        public ProgramViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.row_program_txtName);
            timeText = (TextView) v.findViewById(R.id.row_program_txtTime);
            statusText = (TextView) v.findViewById(R.id.row_program_txtStatus);
            durationText = (TextView) v.findViewById(R.id.row_program_txtLenghTime);
            cardView = (CardView) v.findViewById(R.id.fragment_main_row_cardView);
            imageView = (ImageView) v.findViewById(R.id.row_program_imageView);
        }
    }
}
