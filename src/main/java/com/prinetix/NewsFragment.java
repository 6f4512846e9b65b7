/*
 * Shows a swipe-to-refresh list of news from the server. a(...) sets up the RecyclerView and
 * refresh layout and makes item taps open activity_webview with the item's fields. It then starts
 * the first load, and every swipe loads again. loadNews sends a GET request and shows the spinner.
 * Its answer clears newsList and refills it from the "News" array. p() and r() act on the last
 * request, if any, through the queue.
 */
package com.prinetix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

public class NewsFragment extends android.support.v4.a.h {

    /**
     * This instance is given to NewsAdapter, so it is cleared and refilled rather than replaced.
     */
    List<NewsItem> newsList;
    private NewsAdapter adapter;
    private RecyclerView newsRecyclerView;
    com.a.a.n requestQueue;
    com.a.a.a.i newsRequest;
    SwipeRefreshLayout refreshLayout;

    /**
     * Can be called before a(...) has run; it does nothing while refreshLayout is null.
     */
    public void disableRefresh() {
        if (refreshLayout != null)
            refreshLayout.setEnabled(false);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        newsList = new ArrayList<>();
        newsRecyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_news_recyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_news_swipeRefreshLayout);
        adapter = new NewsAdapter(newsList, d());
        LinearLayoutManager layoutManager = new LinearLayoutManager(d());
        newsRecyclerView.setLayoutManager(layoutManager);
        newsRecyclerView.setItemAnimator(new android.support.v7.widget.ai());
        newsRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new NewsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent(d(), activity_webview.class);
                intent.putExtra("url", newsList.get(position).url);
                // The id travels as a string extra: 42 becomes "42".
                intent.putExtra("id", newsList.get(position).id + "");
                intent.putExtra("description", newsList.get(position).description);
                intent.putExtra("title", newsList.get(position).title);
                NewsFragment.this.a(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.b_2() {
            @Override
            public void a() {
                loadNews();
            }
        });

        loadNews();

        return rootView;
    }

    public void loadNews() {
        // Posted to the view's queue, so the spinner change runs on the UI thread after the
        // current work.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        Map<String, String> parameters = new HashMap<String, String>();
        // The count is taken before the answer clears the list. The first load sends "0", and a
        // swipe with 10 items shown sends "10". The answer then replaces the list rather than
        // extending it.
        parameters.put("getNews", newsList.size() + "");
        UrlBuilder urlBuilder = new UrlBuilder();

        // 0 = GET
        newsRequest = new com.a.a.a.i(0,
                ServerConfig.loadHostUrl(d()) + ServerConfig.mainPhpPage + urlBuilder.buildQuery(parameters),
                new com.a.a.o.b_2<String>() {
                    @Override
                    public void a(String response) {
                        refreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        });
                        // Cleared before the d() check, so an answer arriving while d() is null
                        // still empties the list without redrawing it.
                        newsList.clear();
                        if (d() != null) {

                            try {
                                JSONObject json = new JSONObject(response);
                                Log.e("test", json.toString());
                                JSONArray array = json.getJSONArray("News");
                                // Any missing key throws into the catch. Items parsed before it
                                // stay and are drawn, along with the network-problem toast.
                                for (int i = 0; i < array.length(); i++) {
                                    NewsItem newItem = new NewsItem();
                                    JSONObject news = array.getJSONObject(i);
                                    int id = news.getInt("id");
                                    String description = news.getString("discription");
                                    String title = news.getString("title");
                                    String img = news.getString("img");
                                    String subDate = news.getString("sub_date");

                                    newItem.id = id;
                                    newItem.title = title;
                                    newItem.description = description;
                                    newItem.imageUrl = img;
                                    newItem.subDate = subDate;

                                    newsList.add(newItem);

                                }

                                // The redraw happens once after all items are added.
                                adapter.c();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                adapter.c();
                                Toast.makeText(c(), NewsFragment.this.a(R.string.net_problem), Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                }, new com.a.a.o.a_2() {
            @Override
            public void a(com.a.a.t volleyError) {
                // While d() is null the error is dropped and the spinner keeps its state.
                if (d() != null) {
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                    Toast.makeText(c(), NewsFragment.this.a(R.string.net_problem), Toast.LENGTH_LONG).show();
                }

            }
        });
        newsRequest.a(ServerConfig.retryPolicy);
        newsRequest.a("اخبار");
        requestQueue = com.a.a.a.j.a(d());
        requestQueue.a(newsRequest);

    }


    @Override
    public void p() {
        super.p();
        // newsRequest is null until loadNews has run, so there is nothing to act on before the
        // first load.
        if (newsRequest != null) {
            newsRequest.i();
            requestQueue.a(newsRequest.b());
        }
    }

    @Override
    public void r() {
        super.r();
        if (newsRequest != null) {
            newsRequest.i();
            requestQueue.a(newsRequest.b());
        }
    }

}
