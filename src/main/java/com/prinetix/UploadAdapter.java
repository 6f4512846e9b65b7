/*
 * Shows NewsItem entries as grid cells with a title, date text, a mode icon and a thumbnail. Taps
 * on a cell go to an UploadClickListener. Each bind can also notify an UploadBindListener, which
 * additionally learns when the final position is bound.
 */
package com.prinetix;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.g_2;

import java.util.List;

public class UploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    interface UploadClickListener {
        void onItemClick(int position);
    }
    /**
     * When a bind listener is set, onItemBound fires on every bind, and onLastItemBound fires in
     * addition when the bound position is the last index.
     */
    interface UploadBindListener {
        void onItemBound(int position);
        void onLastItemBound(int position);
    }

    UploadClickListener clickListener;
    UploadBindListener bindListener;
    /**
     * Held by reference; getItemCount and the last-item check read its current size at each call.
     */
    List<NewsItem> items;
    Context context;


    public UploadAdapter(List<NewsItem> items, Context context){
        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createUploadViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindUpload((UploadViewHolder) viewHolder, i);
    }



    public void bindUpload(final UploadViewHolder viewHolder, final int position){
        viewHolder.nameText.setText("" + items.get(position).title);

        viewHolder.timeText.setText("" + items.get(position).getDateText());


        // A new listener per bind captures this bind's position; clickListener is looked up when
        // the tap happens, not when binding.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(clickListener != null){
                    clickListener.onItemClick(position);
                }
            }
        });


        // Modes 0 to 3 pick the message, image, video and audio icons. Any other value sets none,
        // so a recycled cell keeps its earlier icon.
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

        // imageUrl is passed through as is on every bind.
        g_2.b(context)
                .a(items.get(position).imageUrl)
                .a(viewHolder.thumbView);

        if(bindListener != null){
            bindListener.onItemBound(position);

            // Example: with 20 items, binding position 19 calls onItemBound(19) and then
            // onLastItemBound(19). Scrolling away and back fires both again, since nothing records
            // that they already fired.
            if(items.size()-1 == position)
                bindListener.onLastItemBound(position);
        }

    }

    public void setOnItemClickListener(UploadClickListener listener){
        this.clickListener = listener;
    }


    public UploadViewHolder createUploadViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_upload_news, viewGroup, false);
        UploadViewHolder viewHolder = new UploadViewHolder(v);
        return viewHolder;
    }



    class UploadViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView timeText;
        public GridViewItem cardView;
        public ImageView thumbView;
        public ImageView modeIcon;

        public UploadViewHolder(View itemView){
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.row_news_txtName);
            timeText = (TextView) itemView.findViewById(R.id.row_news_txtTime);
            cardView = (GridViewItem) itemView.findViewById(R.id.row_news_cardView);
            thumbView = (ImageView) itemView.findViewById(R.id.row_news_imageView);
            modeIcon= (ImageView) itemView.findViewById(R.id.row_news_imageMode);

        }
    }
}
