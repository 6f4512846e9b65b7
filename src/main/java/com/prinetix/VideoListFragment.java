package com.prinetix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the panel's film list. Tapping a row plays the file if it is already in savePath, and
 * otherwise downloads it.
 */
public class VideoListFragment extends android.support.v4.a.h {

    List<ProgramInfo> filmList;
    private FilmAdapter adapter;
    private RecyclerView filmRecyclerView;
    SwipeRefreshLayout refreshLayout;
    String savePath;

    public void stopRefresh() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        filmList = new ArrayList<>();
        // The download target and the existence check in onDownloadClick share this folder, so
        // both must keep using savePath.
        savePath = Environment.getExternalStorageDirectory().getPath() + "/prineTix/";
        filmRecyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_video_list_recyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_video_list_swipeRefreshLayout);
        adapter = new FilmAdapter(filmList, d());
        filmRecyclerView.setLayoutManager(new LinearLayoutManager(d()));
        filmRecyclerView.setItemAnimator(new android.support.v7.widget.ai());
        filmRecyclerView.setAdapter(adapter);

        adapter.setDownloadListener(new FilmAdapter.DownloadListener() {
            @Override
            public void onDownloadClick(int position) {
                // A file in savePath named after the item's fileName counts as downloaded. Its
                // size or completeness is not checked.
                File file = new File(savePath, filmList.get(position).fileName);
                if (file.exists()) {
                    Intent intent = new Intent(d(), VideoActivity.class);
                    intent.putExtra("videoPath", file.getPath());
                    VideoListFragment.this.a(intent);
                } else if (((MainActivity) d()).checkStoragePermission()) {
                    downloadFilm(filmList.get(position));
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.b_2() {
            @Override
            public void a() {
                loadFilms();
            }
        });

        loadFilms();

        return rootView;
    }

    private void downloadFilm(final ProgramInfo item) {
        new File(savePath).mkdirs();
        // The item's state is set before the task starts, so its row shows progress from 0.
        item.downloading = true;
        item.downloadProgress = 0;
        adapter.c();
        // The address is baseUrl + "uploade/video/" + fileName. For fileName "a.mp4" that gives
        // baseUrl + "uploade/video/a.mp4".
        DownloadTask downloadTask = new DownloadTask(item.id, ServerConfig.baseUrl + "uploade/video/" + item.fileName, savePath);
        downloadTask.setProgressListener(new DownloadTask.ProgressListener() {
            @Override
            public void onProgress(float progress, int id) {
                // Progress is written to the captured item, not looked up by position.
                item.downloadProgress = progress;
                adapter.c();
            }
        });
        downloadTask.setCompletionListener(new DownloadTask.CompletionListener() {
            @Override
            public void onComplete(int id) {
                item.downloading = false;
                adapter.c();
            }
        });
        downloadTask.setFailureListener(new DownloadTask.FailureListener() {
            @Override
            public void onFailure(int id) {
                item.downloading = false;
                adapter.c();
                // The fragment may no longer be attached when the task fails, so the toast is
                // skipped when d() is null.
                if (d() != null)
                    Toast.makeText(c(), VideoListFragment.this.a(R.string.download_failed), Toast.LENGTH_LONG).show();
            }
        });
        downloadTask.execute();
    }

    private void loadFilms() {
        // setRefreshing is posted to the layout's queue rather than called directly.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        Map<String, String> parameters = new HashMap<String, String>();
        // The key alone selects the film list; its value is empty.
        parameters.put("getFilms", "");

        // 0 = GET
        com.a.a.a.i filmRequest = new com.a.a.a.i(0,
                ServerConfig.loadHostUrl(d()) + ServerConfig.mainPhpPage + new UrlBuilder().buildQuery(parameters),
                new com.a.a.o.b_2<String>() {
                    @Override
                    public void a(String response) {
                        stopRefresh();
                        // The list is cleared before parsing. If a later item fails, the items
                        // read before it stay in the list.
                        filmList.clear();
                        try {
                            // Every film needs id, name, name_ae, file, image and duration. A
                            // missing field throws JSONException and shows net_problem.
                            JSONArray array = new JSONObject(response).getJSONArray("Films");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject film = array.getJSONObject(i);
                                ProgramInfo item = new ProgramInfo(d());
                                item.id = film.getInt("id");
                                item.name = film.getString("name");
                                item.nameAe = film.getString("name_ae");
                                item.fileName = film.getString("file");
                                item.imagePath = film.getString("image");
                                item.duration = film.getLong("duration");
                                filmList.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (d() != null)
                                Toast.makeText(c(), VideoListFragment.this.a(R.string.net_problem), Toast.LENGTH_LONG).show();
                        }
                        // This runs after both a full parse and a failed one.
                        adapter.c();
                    }
                }, new com.a.a.o.a_2() {
            @Override
            public void a(com.a.a.t volleyError) {
                stopRefresh();
                if (d() != null)
                    Toast.makeText(c(), VideoListFragment.this.a(R.string.net_problem), Toast.LENGTH_LONG).show();
            }
        });
        filmRequest.a(ServerConfig.retryPolicy);
        filmRequest.a("ویدیو");
        com.a.a.a.j.a(d()).a(filmRequest);
    }
}
