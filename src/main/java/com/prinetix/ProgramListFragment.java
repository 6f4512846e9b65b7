/*
 * Shows a vertical list of programs read from the local program table, and opens
 * activity_about_program for the tapped one. The view method creates the list, the adapter and the
 * click listener before calling loadPrograms, which refills the same programs list that was handed
 * to the adapter and then calls adapter.c().
 */
package com.prinetix;

import android.content.Intent;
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

public class ProgramListFragment extends android.support.v4.a.h {
    List<ProgramInfo> programs;
    private RecyclerView recyclerView;

    private ProgramIntroAdapter adapter;

    /**
     * Needs programs and adapter to exist, so it must run after the view method has set them up.
     * Each call clears the list first, so repeated calls do not duplicate entries.
     */
    public void loadPrograms() {

        programs.clear();

        ProgramDatabase programDatabase = new ProgramDatabase(c());


        SQLiteDatabase db = programDatabase.getWritableDatabase();


        // Grouping by id_tekecast gives one row per distinct id_tekecast value; SQLite takes the
        // other columns from one of the rows in each group.
        Cursor cursor = db.rawQuery("select * from  program group by id_tekecast", null);

        if (cursor.moveToFirst()) {
            do {


                ProgramInfo program = new ProgramInfo(c());

                program.id = cursor.getInt(cursor.getColumnIndex("id"));
                program.tekecastId = cursor.getInt(cursor.getColumnIndex("id_tekecast"));
                program.name = cursor.getString(cursor.getColumnIndex("name"));
                program.nameAe = cursor.getString(cursor.getColumnIndex("name_ae"));
                program.info = cursor.getString(cursor.getColumnIndex("info"));
                program.infoAe = cursor.getString(cursor.getColumnIndex("info_ae"));
                // For example, an image value of cover.jpg becomes /img/cover.jpg.
                program.imagePath = "/img/" + cursor.getString(cursor.getColumnIndex("image"));


                programs.add(program);
            } while (cursor.moveToNext());
        }
        // An empty result skips the loop and leaves the list empty; the cursor is closed before
        // its database.
        cursor.close();
        db.close();
        adapter.c();



    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about_program, container, false);
        programs = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_about_program_recyclerView);


        adapter = new ProgramIntroAdapter(programs, d());


        LinearLayoutManager layoutManager = new LinearLayoutManager(d());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new android.support.v7.widget.ai());
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new ProgramIntroAdapter.ProgramClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent i = new Intent(d(), activity_about_program.class);

                i.putExtra("id", programs.get(position).id);
                i.putExtra("idProgram", programs.get(position).tekecastId);


                a(i);

            }

        });
        loadPrograms();
        return view;
    }


}
