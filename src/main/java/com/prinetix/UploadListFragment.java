/*
 * Loads a list of uploads from the server, shows them in a two-column grid, and opens each one
 * according to its mode. loadUploads builds a URL from loadHostUrl, mainPhpPage and a query
 * carrying getReport and mode, and sends it through the com.a.a request classes. The success
 * listener parses the JSON "list" array into NewsItem objects, refills items and calls
 * adapter.c(). The pull-to-refresh gesture and view creation both call loadUploads. The p and r
 * overrides, also reached through disableRefresh, act on the last request when one exists.
 */
package com.prinetix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadListFragment extends android.support.v4.a.h {

    /**
     * This is the list passed to UploadAdapter; the response handler clears and refills it in
     * place.
     */
    List<NewsItem> items;

    private RecyclerView recyclerView;
    private UploadAdapter adapter;

    /**
     * Sent as the "mode" query parameter of every load and starts at 0.
     */
    int mode = 0;

    SwipeRefreshLayout swipeRefresh;

    /**
     * swipeRefresh is set only in view creation, so before that this does nothing, including the
     * call to p().
     */
    public void disableRefresh() {
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(false);
            p();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        items = new ArrayList<>();
        recyclerView = (RecyclerView) v.findViewById(R.id.fragment_news_recyclerView);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.fragment_news_swipeRefreshLayout);


        adapter = new UploadAdapter(items, d());
        LinearLayoutManager layoutManager = new LinearLayoutManager(d());
        recyclerView.setLayoutManager(layoutManager);
        // The linear manager set just above is replaced, so the list always ends up as a grid of 2
        // columns.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(d(), 2);


        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setItemAnimator(new android.support.v7.widget.ai());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new UploadAdapter.UploadClickListener() {
            @Override
            public void onItemClick(final int position) {

                // Every click shows the item's mode number as a toast before it is opened.
                Toast.makeText(c(), "" + items.get(position).mode, Toast.LENGTH_SHORT).show();

                // Mode 0 passes the raw fileName as the "url" extra to activity_webview, with no
                // host prefix. Mode 1 previews hostUrl + "/uploade/upload/" + fileName, and modes
                // 2 and 3 both open VideoActivity with that same URL form. Any other mode does
                // nothing.
                switch (items.get(position).mode) {
                    case 0:
                        Intent webViewActivity = new Intent(d(), activity_webview.class);
                        webViewActivity.putExtra("url", items.get(position).fileName);
                        webViewActivity.putExtra("description", items.get(position).description);
                        webViewActivity.putExtra("title", items.get(position).fullName);
                        a(webViewActivity);
                        break;
                    case 1:
                        MediaPreviewDialog dialog = new MediaPreviewDialog(d(), ServerConfig.hostUrl + "/uploade/upload/" + items.get(position).fileName);
                        dialog.show();
                        break;
                    case 2:
                        Intent videoActivity = new Intent(d(), VideoActivity.class);
                        videoActivity.putExtra("videoPath", ServerConfig.hostUrl + "/uploade/upload/" + items.get(position).fileName);
                        a(videoActivity);
                        break;
                    case 3:
                        Intent audioActivity = new Intent(d(), VideoActivity.class);
                        audioActivity.putExtra("videoPath", ServerConfig.hostUrl + "/uploade/upload/" + items.get(position).fileName);
                        a(audioActivity);
                        break;
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.b_2() {
            @Override
            public void a() {
                loadUploads();
            }
        });

        loadUploads();

        return v;
    }

    com.a.a.a.i request;
    com.a.a.n requestQueue;

    public void loadUploads() {
        // The spinner change is posted to the view's queue rather than applied directly; each
        // listener below posts the matching stop.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });

        // getReport is sent with an empty value. The log line and the request build the same URL
        // from loadHostUrl(d()), mainPhpPage and the encoded query.
        Map<String, String> params = new HashMap<>();
        params.put("getReport", "");
        params.put("mode", mode + "");

        UrlBuilder urlBuilder = new UrlBuilder();
        Log.e("url","T "+ServerConfig.loadHostUrl(d())+ServerConfig.mainPhpPage+urlBuilder.buildQuery(params));
        request = new com.a.a.a.i(0,
                ServerConfig.loadHostUrl(d()) + ServerConfig.mainPhpPage + urlBuilder.buildQuery(params),
                new com.a.a.o.b_2<String>() {
                    @Override
                    public void a(final String response) {

                        swipeRefresh.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefresh.setRefreshing(false);
                            }
                        });


                        // items is cleared before the d() check, so a response that arrives
                        // without d() leaves an empty list and no adapter call.
                        items.clear();
                        if(d() != null) {
                            try {
                                Log.e("response",""+response);
                                // The body must be an object whose "list" array holds objects with
                                // id, mode, discription, fullname, file and sub_date. A missing
                                // key or a bad value throws JSONException, which ends parsing:
                                // items added before it stay, and the adapter is still notified
                                // along with a net_problem toast.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    NewsItem item = new NewsItem();
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    int id = jsonObj.getInt("id");
                                    int itemMode = jsonObj.getInt("mode");
                                    String description = jsonObj.getString("discription");
                                    String fullname = jsonObj.getString("fullname");
                                    String file = jsonObj.getString("file");
                                    String subDate = jsonObj.getString("sub_date");

                                    item.id = id;
                                    item.fullName = fullname;
                                    // title and fullName both take the fullname field.
                                    item.title = fullname;
                                    item.description = description;
                                    item.subDate = subDate;
                                    item.fileName = file;


                                    item.imageUrl = file;
                                    item.mode = itemMode;

                                    // mode 1 is shown directly; other modes use a .jpg with the same base name
                                    if (item.imageUrl == null || item.imageUrl.equals(""))
                                        item.imageUrl = "";
                                    else if (item.mode != 1) {
                                        // For mode 2 and file "clip.mp4", the extension is cut
                                        // off, giving baseUrl + "uploade/upload/clip.jpg". A name
                                        // with no dot keeps its whole name before ".jpg", and a
                                        // mode 1 "pic.png" keeps "pic.png" as is.
                                        if (file.lastIndexOf('.') != -1)
                                            file = file.substring(0, file.lastIndexOf('.'));
                                        item.imageUrl = ServerConfig.baseUrl + "uploade/upload/" + file + ".jpg";
                                    } else
                                        item.imageUrl = ServerConfig.baseUrl + "uploade/upload/" + file;


                                    Log.e("imageUrl", item.imageUrl);
                                    items.add(item);

                                }

                                adapter.c();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                adapter.c();
                                Toast.makeText(c(), UploadListFragment.this.a(R.string.net_problem), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                },
                new com.a.a.o.a_2() {
                    @Override
                    public void a(com.a.a.t error) {

                        // Without d() nothing is done, and the spinner is left as it was.
                        if(d() != null) {
                            swipeRefresh.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefresh.setRefreshing(false);
                                }
                            });
                            Toast.makeText(c(), UploadListFragment.this.a(R.string.net_problem), Toast.LENGTH_LONG).show();
                        }
                    }
                });

        // The request gets the shared retry policy and a tag object. requestQueue is fetched again
        // on each load, so p and r always work with the queue and request from the latest call.
        request.a(ServerConfig.retryPolicy);
        request.a((Object) "فتوا");
        requestQueue = com.a.a.a.j.a(d());
        requestQueue.a(request);
    }

    @Override
    public void p() {
        super.p();


        if (request != null) {
            request.i();
            requestQueue.a(request.b());
        }
    }

    @Override
    public void r() {
        super.r();


        if (request != null) {
            request.i();
            requestQueue.a(request.b());
        }
    }
}
