/*
 * Lists every row of the satellite table from the app's SQLite database in a vertical
 * RecyclerView, one FrequencyInfo per row. The view-creating method a inflates the layout, makes
 * an empty list, hands that list to a FrequencyAdapter, attaches the adapter and then calls
 * loadSatellites. loadSatellites empties the same list and fills it from a new readable database
 * connection. It then closes the cursor and the database and tells the adapter to refresh.
 */
package com.prinetix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SatelliteListFragment extends android.support.v4.a.h {

    List<FrequencyInfo> satellites;
    private FrequencyAdapter adapter;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_satellite_list, container, false);
        satellites = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_satellite_list_recyclerView);
        adapter = new FrequencyAdapter(satellites);
        recyclerView.setLayoutManager(new LinearLayoutManager(d()));
        recyclerView.setItemAnimator(new android.support.v7.widget.ai());
        recyclerView.setAdapter(adapter);
        // loadSatellites needs both satellites and adapter assigned above; called before them, it
        // would fail on null.
        loadSatellites();
        return view;
    }

    // the satellites storeResponse keeps
    public void loadSatellites() {
        // Clearing first means a repeated call replaces the rows instead of appending duplicates
        // of them.
        satellites.clear();
        SQLiteDatabase db = new ProgramDatabase(d()).getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from satellite", null);
        while (cursor.moveToNext()) {
            FrequencyInfo item = new FrequencyInfo();
            item.name = cursor.getString(cursor.getColumnIndex("name"));
            item.frequency = cursor.getString(cursor.getColumnIndex("frequency"));
            item.fec = cursor.getString(cursor.getColumnIndex("fec"));
            item.symbolRate = cursor.getString(cursor.getColumnIndex("symbol_rate"));
            item.transmitter = cursor.getString(cursor.getColumnIndex("transmitter"));
            item.polarization = cursor.getString(cursor.getColumnIndex("polarization"));
            satellites.add(item);
        }
        cursor.close();
        db.close();
        adapter.c();
    }
}
