/*
 * Lists ProgramInfo films with a name, duration, image and a download control that becomes a play
 * control once the film's file exists on external storage. bindFilmView first chooses between the
 * download button and the DonutProgress from the downloading flag, then lets the file check
 * override that choice. Clicks on the button go to downloadListener with the row position,
 * whatever state the button shows.
 */
package com.prinetix;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.g_2;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.File;
import java.util.List;

public class FilmAdapter extends RecyclerView.Adapter<FilmAdapter.FilmViewHolder>{

    List<ProgramInfo> items;
    Context context;

    DownloadListener downloadListener;

    interface DownloadListener {
        public void onDownloadClick (int position);
    }

    public FilmAdapter(List<ProgramInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FilmViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createFilmViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(FilmViewHolder filmViewHolder, int position) {
        bindFilmView(filmViewHolder, position);
    }

    public void bindFilmView(FilmViewHolder filmViewHolder, final int position) {
        // While downloading, the progress ring replaces the button; the file check below can still
        // make the button visible again, so a downloading row whose file already exists shows
        // both.
        if (items.get(position).downloading)
        {
            filmViewHolder.downloadButton.setVisibility(View.GONE);
            filmViewHolder.progressView.setVisibility(View.VISIBLE);
        }
        else {
            filmViewHolder.downloadButton.setVisibility(View.VISIBLE);
            filmViewHolder.progressView.setVisibility(View.GONE);
        }

        // The file is looked up as <external storage>/prineTix/<fileName> on every bind, so a
        // finished download switches the row to play the next time it is rebound.
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/prineTix/",items.get(position).fileName);
        if (file.exists()) {
            filmViewHolder.downloadButton.setVisibility(View.VISIBLE);
            filmViewHolder.downloadButton.setImageResource(R.drawable.ic_av_play_circle_fill);
            filmViewHolder.downloadText.setText(R.string.play);
        }
        else {
            filmViewHolder.downloadButton.setImageResource(R.drawable.ic_file_file_download);
            filmViewHolder.downloadText.setText(R.string.download);
        }
        // The label copies the button's final visibility, so it is hidden exactly when the button
        // is.
        filmViewHolder.downloadText.setVisibility(filmViewHolder.downloadButton.getVisibility());

        filmViewHolder.nameText.setText("" + items.get(position).getLocalizedName());
        // The cast drops any fraction, so a downloadProgress of 42.9 shows as 42.
        filmViewHolder.progressView.setProgress((int) items.get(position).downloadProgress);

        // A zero or negative duration hides the text; otherwise it reads like " 12' " when
        // getDurationMinutes returns 12.
        if (items.get(position).duration > 0) {
            filmViewHolder.durationText.setVisibility(View.VISIBLE);
            filmViewHolder.durationText.setText(" " + items.get(position).getDurationMinutes() + "' ");
        }
        else {
            filmViewHolder.durationText.setVisibility(View.GONE);
        }

        filmViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null)
                    downloadListener.onDownloadClick(position);
            }
        } );
        // A null imagePath makes no request and leaves the imageView as the reused holder last had
        // it; otherwise the URL is baseUrl plus "uploade/video/" plus imagePath, passed down the
        // g_2 chain together with imageView.
        if (items.get(position).imagePath != null) {
            String url = ServerConfig.baseUrl + "uploade/video/" + items.get(position).imagePath;
            g_2.b(context)
                    .a(url)
                    .a(0.5f)
                    .c()
                    .a(com.b.a.d.b.b_2.ALL)
                    .a(filmViewHolder.imageView);
        }
    }

    public  void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public FilmViewHolder createFilmViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_films, viewGroup, false);
        FilmViewHolder filmViewHolder = new FilmViewHolder(itemView);
        return filmViewHolder;
    }

    class FilmViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView durationText;
        public CardView cardView;
        public ImageView imageView;
        public DonutProgress progressView;
        public ImageView downloadButton;
        public TextView downloadText;
        public FilmViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.row_program_txtName);
            durationText = (TextView) v.findViewById(R.id.row_program_txtLenghTime);
            cardView = (CardView) v.findViewById(R.id.fragment_main_row_cardView);
            imageView = (ImageView) v.findViewById(R.id.row_program_imageView);
            progressView = (DonutProgress) v.findViewById(R.id.row_program_circle_progress);
            downloadButton = (ImageView) v.findViewById(R.id.row_program_btnDownload);
            downloadText = (TextView) v.findViewById(R.id.row_program_txtDownload);
        }
    }
}
