package com.prinetix;

import android.content.Context;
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
import java.util.Locale;
import java.util.TimeZone;

public class NewsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    interface NewsClickListener {
        void onItemClick(int position);
    }
    interface NewsBindListener {
        void onItemBound(int position);
        void onLastItemBound(int position);
    }

    NewsClickListener clickListener;
    NewsBindListener actionListener;
    List<NewsItem> items;
    Context context;
    String timeZoneId = "";


    public NewsAdapter2(List<NewsItem> items, Context context){
        this.items = items;
        this.context = context;

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = cal.getTime();
        DateFormat date = new SimpleDateFormat("z");
        timeZoneId = date.format(currentLocalTime);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createNewsViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindNews((NewsViewHolder) viewHolder, i);
    }



    public void bindNews(final NewsViewHolder viewholder, final int position){
        final NewsViewHolder viewHolder = viewholder;
        viewHolder.nameText.setText("" + items.get(position).title);

        viewHolder.timeText.setText("" + items.get(position).getDateText());


        viewHolder.cardView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(clickListener != null){
                    clickListener.onItemClick(position);
                }
            }
        });


        switch (items.get(position).mode){
            case 0:
                viewHolder.modeIcon.setImageResource(R.drawable.ic_message_large);
                break;
            case 1:
                viewHolder.modeIcon.setImageResource(R.drawable.ic_image_large);
                break;
            case 2:
                viewHolder.modeIcon.setImageResource(R.drawable.ic_videocam_large);
                break;
            case 3:
                viewHolder.modeIcon.setImageResource(R.drawable.ic_headset_large);
                break;
        }

        g_2.b(context)
                .a(items.get(position).imageUrl)
                .a(viewHolder.thumbView);

        if(actionListener != null){
            actionListener.onItemBound(position);

            if(items.size()-1 == position)
                actionListener.onLastItemBound(position);
        }

    }

    public void setOnItemClickListener(NewsClickListener listener){
        this.clickListener = listener;
    }


    public NewsViewHolder createNewsViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_upload_news, viewGroup, false);
        NewsViewHolder viewHolder = new NewsViewHolder(v);
        return viewHolder;
    }



    class NewsViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView timeText;
        public GridViewItem cardView;
        public ImageView thumbView;
        public ImageView modeIcon;

        public NewsViewHolder(View itemView){
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.row_news_txtName);
            timeText = (TextView) itemView.findViewById(R.id.row_news_txtTime);
            cardView = (GridViewItem) itemView.findViewById(R.id.row_news_cardView);
            thumbView = (ImageView) itemView.findViewById(R.id.row_news_imageView);
            modeIcon= (ImageView) itemView.findViewById(R.id.row_news_imageMode);

        }
    }
}
