package com.prinetix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class FatvaFragment extends android.support.v4.a.h {

    List<NewsItem> fatvaList;
    private FatvaAdapter adapter;
    com.a.a.n requestQueue;
    com.a.a.a.i fatvaRequest;
    SwipeRefreshLayout refreshLayout;
    String query = "";

    public void disableRefresh() {
        if (refreshLayout != null)
            refreshLayout.setEnabled(false);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        fatvaList = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_news_recyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_news_swipeRefreshLayout);
        adapter = new FatvaAdapter(fatvaList, d());
        recyclerView.setLayoutManager(new LinearLayoutManager(d()));
        recyclerView.setItemAnimator(new android.support.v7.widget.ai());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new FatvaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(d(), activity_webview.class);
                intent.putExtra("url", fatvaList.get(position).url);
                intent.putExtra("id", fatvaList.get(position).id + "");
                intent.putExtra("description", fatvaList.get(position).description);
                intent.putExtra("title", fatvaList.get(position).title);
                FatvaFragment.this.a(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.b_2() {
            @Override
            public void a() {
                loadFatva(query);
            }
        });

        loadFatva("");

        return rootView;
    }

    // the fatvas whose title or text holds the query (all of them for an empty one)
    public void loadFatva(String query) {
        this.query = query;
        refreshLayout.setRefreshing(true);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("getFatva", query);

        fatvaRequest = new com.a.a.a.i(0,
                ServerConfig.loadHostUrl(d()) + ServerConfig.mainPhpPage + new UrlBuilder().buildQuery(parameters),
                new com.a.a.o.b_2<String>() {
                    @Override
                    public void a(String response) {
                        refreshLayout.setRefreshing(false);
                        fatvaList.clear();
                        try {
                            JSONArray array = new JSONObject(response).getJSONArray("Fatva");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject fatva = array.getJSONObject(i);
                                NewsItem item = new NewsItem();
                                item.id = fatva.getInt("id");
                                item.title = fatva.getString("title");
                                item.description = fatva.getString("discription");
                                fatvaList.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (d() != null)
                                Toast.makeText(c(), FatvaFragment.this.a(R.string.net_problem), Toast.LENGTH_LONG).show();
                        }
                        adapter.c();
                    }
                }, new com.a.a.o.a_2() {
            @Override
            public void a(com.a.a.t volleyError) {
                if (d() != null) {
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(c(), FatvaFragment.this.a(R.string.net_problem), Toast.LENGTH_LONG).show();
                }
            }
        });
        fatvaRequest.a(ServerConfig.retryPolicy);
        fatvaRequest.a((Object) FatvaFragment.class.getName());
        requestQueue = com.a.a.a.j.a(d());
        requestQueue.a(fatvaRequest);
    }

    @Override
    public void p() {
        super.p();
        if (fatvaRequest != null) {
            fatvaRequest.i();
            requestQueue.a(fatvaRequest.b());
        }
    }
}
