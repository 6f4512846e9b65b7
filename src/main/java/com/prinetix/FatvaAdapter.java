/*
 * Shows a list of NewsItem titles as card rows in a RecyclerView. onCreateViewHolder inflates
 * row_fatva into a FatvaViewHolder and onBindViewHolder hands each position to bindFatvaView.
 * Binding fills the title, routes card clicks to clickListener, and reports each bound position to
 * bindListener, with an extra call for the last one.
 */
package com.prinetix;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class FatvaAdapter extends RecyclerView.Adapter<FatvaAdapter.FatvaViewHolder>{

    /**
     * Held by reference, so its size is the row count at each call; an empty list gives zero rows
     * and no bind calls.
     */
    List<NewsItem> items;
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

    public FatvaAdapter(List<NewsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FatvaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createFatvaViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(FatvaViewHolder fatvaViewHolder, int position) {
        bindFatvaView(fatvaViewHolder, position);
    }

    public void bindFatvaView(FatvaViewHolder fatvaViewHolder, final int position) {
        // Concatenating with "" turns a null title into the text null instead of throwing.
        fatvaViewHolder.nameText.setText("" + items.get(position).title );
        fatvaViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads clickListener when clicked, so a listener set later also
                // covers rows already bound; position is the index captured at bind time.
                if (clickListener != null)
                    clickListener.onItemClick(position);
            }
        });
        if (bindListener != null) {
            bindListener.onItemBound(position);
            // True only for index size - 1, so onLastItemBound follows onItemBound for the final
            // row.
            if (items.size() - 1 == position) {
                bindListener.onLastItemBound(position);
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public FatvaViewHolder createFatvaViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_fatva, viewGroup, false);
        FatvaViewHolder fatvaViewHolder = new FatvaViewHolder(itemView);
        return fatvaViewHolder;
    }

    class FatvaViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public CardView cardView;

        public FatvaViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.row_fatva_txtName);
            cardView = (CardView) v.findViewById(R.id.row_fatva_cardView);
        }
    }
}
