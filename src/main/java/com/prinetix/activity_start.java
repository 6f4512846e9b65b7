package com.prinetix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * First-start screen. It loads the full schedule, and on failure it offers a retry instead of
 * moving on.
 */
public class activity_start extends android.support.v7.app.c {

    ProgressBar progressBar;
    Button retryButton;
    com.a.a.a.i stringRequest;
    com.a.a.n requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        progressBar = (ProgressBar) findViewById(R.id.activity_start_progressBar);
        retryButton = (Button) findViewById(R.id.activity_start_btnRetry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    // the first schedule: once it is stored the home screen opens
    void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        // Retry is hidden while a request is in flight, so only one request starts per tap.
        retryButton.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("getTekecas", "getTekecas");
        // Both update fields are sent as "0" on this first load.
        params.put("tUpdate", "0");
        params.put("satUpdate", "0");
        stringRequest = new com.a.a.a.i(0,
                ServerConfig.loadHostUrl(getApplicationContext()) + ServerConfig.mainPhpPage + new UrlBuilder().buildQuery(params),
                new com.a.a.o.b_2<String>() {
                    @Override
                    public void a(String response) {
                        // The answer is stored before MainActivity opens, so the home screen
                        // starts with the schedule in place.
                        ProgramDatabase.storeResponse(response, getApplicationContext());
                        Intent intent = new Intent(activity_start.this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the task, so Back cannot return to this
                        // loading screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, new com.a.a.o.a_2() {
                    @Override
                    public void a(com.a.a.t error) {
                        progressBar.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplication(), getString(R.string.net_problem), Toast.LENGTH_LONG).show();
                    }
                });
        stringRequest.a(ServerConfig.retryPolicy);
        // The request is tagged with this class's name.
        stringRequest.a((Object) activity_start.class.getName());
        requestQueue = com.a.a.a.j.a(this);
        requestQueue.a(stringRequest);
    }

    // back on the screen after the request was cancelled: load again
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stringRequest is set in onCreate via loadData, so it is non-null by the first onStop.
        // onRestart then issues a fresh request.
        if (stringRequest != null) {
            stringRequest.i();
            requestQueue.a(stringRequest.b());
        }
    }
}
