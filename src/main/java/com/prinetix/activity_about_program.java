package com.prinetix;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.g_2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// a program's intro: name, text, image and its times in the week (extras id, idProgram)
public class activity_about_program extends android.support.v7.app.c {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_program);
        int id = getIntent().getIntExtra("id", 0);
        int idProgram = getIntent().getIntExtra("idProgram", 0);
        // The intent must name a stored id. With no matching row, get(0) throws.
        ProgramInfo program = ProgramDatabase.readPrograms(this, "id = " + id).get(0);

        ((TextView) findViewById(R.id.activity_about_program_txtName)).setText(program.getLocalizedName());
        ((TextView) findViewById(R.id.activity_about_program_txtInfo)).setText(ServerConfig.languageId == 1 ? program.infoAe : program.info);
        g_2.b(this)
                .a(ServerConfig.baseUrl + "uploade" + program.imagePath)
                .a(0.5f)
                .c()
                .a(com.b.a.d.b.b_2.ALL)
                .a((ImageView) findViewById(R.id.activity_about_program_imageView));

        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String times = "";
        // Each row sharing id_tekecast is one airing and adds a "day HH:mm" line. trim() drops the
        // last newline.
        List<ProgramInfo> rows = ProgramDatabase.readPrograms(this, "id_tekecast = " + idProgram);
        for (ProgramInfo row : rows)
            times += WeekdayHelper.getDayName(row.getDayOfWeek(), this) + " " + format.format(new Date(row.startTime)) + "\n";
        ((TextView) findViewById(R.id.activity_about_program_txtTimes)).setText(times.trim());
    }
}
