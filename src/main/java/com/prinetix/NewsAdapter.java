/*
 * Shows NewsItem entries as cards with title, date text and image. RecyclerView creates
 * NewsViewHolder rows from row_news and binds them through bindNewsView, which fills the texts,
 * routes card clicks to clickListener by position, starts the image chain with the stored Context,
 * and then notifies bindListener, with an extra callback for the final index.
 */
package com.prinetix;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.g_2;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder>{

    List<NewsItem> items;
    /**
     * Only used as the argument to g_2.b when binding the image.
     */
    Context context;
    ItemClickListener clickListener;
    BindListener bindListener;

    interface BindListener {
        public void onItemBound(int position);
        public void onLastItemBound(int position);
    }
    interface ItemClickListener {
        public void onItemClick(int position);
    }

    public NewsAdapter(List<NewsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createNewsViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder newsViewHolder, int position) {
        bindNewsView(newsViewHolder, position);
    }

    public void bindNewsView(NewsViewHolder newsViewHolder, final int position) {
        newsViewHolder.nameText.setText("" + items.get(position).title );
        // getDateText supplies the displayed time string as is; a null result shows as the text
        // null.
        newsViewHolder.timeText.setText("" + items.get(position).getDateText());
        newsViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onItemClick(position);
            }
        });
        // Issued for every row, even when imageUrl is null, with the holder's imageView passed to
        // the last call.
        g_2.b(context)
                .a(items.get(position).imageUrl)
                .a()
                .a(newsViewHolder.imageView);
        if (bindListener != null) {
            bindListener.onItemBound(position);
            // Runs after onItemBound and only for index size - 1; with an empty list it never
            // runs.
            if (items.size() - 1 == position) {
                bindListener.onLastItemBound(position);
            }
        }
    }

    /**
     * Replacing the listener affects rows already bound, since their click handlers read this
     * field at click time.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public NewsViewHolder createNewsViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_news, viewGroup, false);
        NewsViewHolder newsViewHolder = new NewsViewHolder(itemView);
        return newsViewHolder;
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText;
        public CardView cardView;
        public ImageView imageView;

        public NewsViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.row_news_txtName);
            timeText = (TextView) v.findViewById(R.id.row_news_txtTime);
            cardView = (CardView) v.findViewById(R.id.row_news_cardView);
            imageView = (ImageView) v.findViewById(R.id.row_news_imageView);
        }
    }
}
