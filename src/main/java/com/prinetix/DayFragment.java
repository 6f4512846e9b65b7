package com.prinetix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// one day's programs of the weekly schedule
public class DayFragment extends android.support.v4.a.h {

    public int dayOfWeek;
    List<ProgramInfo> programs;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week2, container, false);
        programs = ProgramDatabase.readPrograms(d(), dayOfWeek);
        showPrograms(this, (RecyclerView) view.findViewById(R.id.fragment_week2_recyclerView), programs);
        return view;
    }

    // a day's programs in a list whose rows open their program's page
    static ProgramAdapter showPrograms(final android.support.v4.a.h fragment, RecyclerView recyclerView, final List<ProgramInfo> programs) {
        ProgramAdapter adapter = new ProgramAdapter(programs, fragment.d());
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.d()));
        recyclerView.setItemAnimator(new android.support.v7.widget.ai());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ProgramAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent i = new Intent(fragment.d(), activity_about_program.class);
                i.putExtra("id", programs.get(position).id);
                i.putExtra("idProgram", programs.get(position).tekecastId);
                fragment.a(i);
            }
        });
        return adapter;
    }
}
