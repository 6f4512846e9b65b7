/*
 * Binds ProgramInfo entries to small card rows showing a name, a broadcast time, a length, a
 * status label and an image. Each bind formats the start time as HH:mm in the zone captured at
 * construction. When the program's weekday equals today's, the time is coloured against today's
 * clock to mark upcoming, running or finished programs. Card taps go to a ProgramClickListener set
 * through setOnItemClickListener, which receives the position the row was bound with.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ProgramIntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ProgramClickListener listener;
    List<ProgramInfo> programs;
    Context context;
    String timeZoneId = "";

    /**
     * Callback for card taps; position is the adapter position at bind time.
     */
    interface ProgramClickListener {
        void onItemClick(int position);
    }


    public ProgramIntroAdapter(List<ProgramInfo> programs, Context context){
        this.programs = programs;
        this.context = context;


        timeZoneId = TimeZone.getDefault().getID(); // the device's zone (its short name may be no zone id)
    }


    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createProgramViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindProgram((ProgramViewHolder) viewHolder, i);
    }



    public void bindProgram(final ProgramViewHolder viewHolder, final int position){
        viewHolder.nameText.setText("" + programs.get(position).getLocalizedName());

        // startTime is read as epoch milliseconds. The HH:mm text is computed even for a startTime
        // of 0, but it is only shown when startTime is positive.
        SimpleDateFormat format =new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone(timeZoneId));

        String time = format.format(new Date(programs.get(position).startTime));
        if(programs.get(position).startTime > 0) {


            // Uses Calendar.DAY_OF_WEEK numbering, 1 = Sunday to 7 = Saturday, which getDayOfWeek
            // must match for the colouring below to run.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);


            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.timeText.setText(" زمان پخش "+ time);


            if( day == programs.get(position).getDayOfWeek()) {
                // duration is in seconds; multiplying by 1000 gives the milliseconds to add to the
                // start instant.
                long duration = programs.get(position).duration * 1000;
                Date programDate = new Date(programs.get(position).startTime);

                // Today's date with the program's hour, minute and second copied in, all in the
                // device's default zone, so only the time of day from startTime counts.
                Date startTime = new Date(System.currentTimeMillis());
                startTime.setHours(programDate.getHours());
                startTime.setMinutes(programDate.getMinutes());
                startTime.setSeconds(programDate.getSeconds());

                Date now = new Date(System.currentTimeMillis());

                // Example: a start of 20:00 and a duration of 1800 s give a window from 20:00 to
                // 20:30. At 19:50 the time turns green; at 20:10 it turns red and the is_showing
                // text replaces the time; at 20:40 it turns red and the time is kept.
                if(now.getTime() <= startTime.getTime() + duration){
                    viewHolder.timeText.setTextColor(Color.rgb(40, 166, 0));
                if(now.getTime() >= startTime.getTime()){
                        viewHolder.timeText.setTextColor(Color.rgb(196, 27, 0));
                        viewHolder.timeText.setText(context.getString(R.string.is_showing));
                    }
                }
                else {
                    viewHolder.timeText.setTextColor(Color.rgb(196, 27, 0));
                }
            }

        }else {
            viewHolder.timeText.setVisibility(View.GONE);
        }
        // Length is shown only for a positive duration, as the value from getDurationMinutes
        // wrapped in spaces and a prime mark.
        if(programs.get(position).duration>0) {
            viewHolder.lengthText.setVisibility(View.VISIBLE);
            viewHolder.lengthText.setText(" " + programs.get(position).getDurationMinutes() + "' ");
        }else
            viewHolder.lengthText.setVisibility(View.GONE);

        // Made visible first so that a row recycled from a status-0 item shows again. Status 0
        // hides it, 1 shows live in green and 2 shows retry in red. Any other value leaves the
        // view visible with its previous text and colour.
        viewHolder.statusText.setVisibility(View.VISIBLE);
        if(programs.get(position).broadcastStatus == 0)
            viewHolder.statusText.setVisibility(View.GONE);
        else if(programs.get(position).broadcastStatus == 1) {
            viewHolder.statusText.setText(context.getString(R.string.live));
            viewHolder.statusText.setTextColor(Color.rgb(40, 166, 0));
        }
        else if(programs.get(position).broadcastStatus == 2) {
            viewHolder.statusText.setTextColor(Color.rgb(196, 27, 0));
            viewHolder.statusText.setText(context.getString(R.string.retry));
        }

        // A new listener is attached on every bind and captures this bind's position. listener is
        // read at click time, so it can be set after rows are bound.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });

        if(programs.get(position).imagePath != null){
            // The URL is baseUrl, then the fixed uploade segment, then imagePath with no separator
            // added; a null imagePath skips loading altogether.
            String imageUrl=ServerConfig.baseUrl+"uploade"+programs.get(position).imagePath;
            g_2.b(context)
                    .a(imageUrl)
                    .a(0.5f)
                    .c()
                    .a(com.b.a.d.b.b_2.ALL)
                    .a(viewHolder.imageView);
        }

    }

    /**
     * Replaces any earlier listener; passing null makes card taps do nothing.
     */
    public void setOnItemClickListener(ProgramClickListener listener){
        this.listener = listener;
    }

    public ProgramViewHolder createProgramViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_program_small, viewGroup, false);
        ProgramViewHolder viewHolder = new ProgramViewHolder(v);
        return viewHolder;
    }



    class ProgramViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView timeText;
        public TextView statusText;
        public TextView lengthText;
        public CardView cardView;
        public ImageView imageView;

        public ProgramViewHolder(View itemView){
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.row_program_txtName);
            timeText = (TextView) itemView.findViewById(R.id.row_program_txtTime);
            statusText = (TextView) itemView.findViewById(R.id.row_program_txtStatus);
            lengthText = (TextView) itemView.findViewById(R.id.row_program_txtLenghTime);
            cardView = (CardView) itemView.findViewById(R.id.fragment_main_row_cardView);
            imageView = (ImageView) itemView.findViewById(R.id.row_program_imageView);
        }
    }
}
