/*
 * Keeps the program schedule and satellite list in a local SQLite database, "prinetix.db" at
 * version 1. storeResponse replaces whole tables from a panel JSON answer and records each list's
 * "update" number in "settings". readPrograms returns programs as ProgramInfo objects ordered by
 * start time, optionally filtered; its weekday overload filters in memory. storeResponse and
 * readPrograms each open their own helper and close the database before returning.
 */
package com.prinetix;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProgramDatabase extends SQLiteOpenHelper {

    /**
     * Column names double as JSON keys: each item must have every listed key, or getString throws
     * and that table's replacement rolls back.
     */
    static final String[] PROGRAM_COLUMNS = {"id", "id_tekecast", "name", "name_ae", "info", "info_ae", "image",
            "start_time", "duration", "status"};
    static final String[] SATELLITE_COLUMNS = {"name", "frequency", "fec", "symbol_rate", "transmitter", "polarization"};

    public ProgramDatabase(Context context) {
        super(context, "prinetix.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // After storage, start_time holds milliseconds, because replaceTable multiplies the
        // panel's value by 1000.
        db.execSQL("create table program (id integer, id_tekecast integer, name text, name_ae text, info text, "
                + "info_ae text, image text, start_time integer, duration integer, status integer)");
        db.execSQL("create table satellite (name text, frequency text, fec text, symbol_rate text, "
                + "transmitter text, polarization text)");
    }

    /**
     * With the version fixed at 1 there is no migration to run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // keeps each list the panel sent and its version; a list left out stays as it is
    // (a list that fails rolls back alone; the versions of those replaced before it are kept)
    public static void storeResponse(String response, Context context) {
        SQLiteDatabase db = null;
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        try {
            JSONObject json = new JSONObject(response);
            // The database opens only after the answer parses, so a malformed answer changes
            // neither tables nor versions.
            db = new ProgramDatabase(context).getWritableDatabase();
            if (json.has("tekecas"))
                editor.putInt("update", replaceTable(db, json.getJSONObject("tekecas"), "program", PROGRAM_COLUMNS));
            if (json.has("satellites"))
                editor.putInt("satUpdate", replaceTable(db, json.getJSONObject("satellites"), "satellite", SATELLITE_COLUMNS));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
            editor.commit();
        }
    }

    /**
     * Deletes all rows and inserts the new items in one transaction. A JSONException on any item
     * skips setTransactionSuccessful, so endTransaction rolls back and the old rows stay. The
     * "update" number is read after the commit. A missing number therefore throws with the new
     * rows already saved and no version recorded.
     */
    private static int replaceTable(SQLiteDatabase db, JSONObject data, String table, String[] columns) throws JSONException {
        JSONArray list = data.getJSONArray("list");
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (String column : columns)
                    values.put(column, item.getString(column));
                if (item.has("start_time"))
                    values.put("start_time", item.getLong("start_time") * 1000);
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return data.getInt("update");
    }

    // the stored programs matching `where` (all when null), in time order
    public static List<ProgramInfo> readPrograms(Context context, String where) {
        List<ProgramInfo> programs = new ArrayList<>();
        SQLiteDatabase db = new ProgramDatabase(context).getReadableDatabase();
        // where is raw selection text with no bound arguments; null matches every row.
        Cursor cursor = db.query("program", null, where, null, null, null, "start_time");
        while (cursor.moveToNext()) {
            ProgramInfo program = new ProgramInfo(context);
            program.id = cursor.getInt(cursor.getColumnIndex("id"));
            program.tekecastId = cursor.getInt(cursor.getColumnIndex("id_tekecast"));
            program.name = cursor.getString(cursor.getColumnIndex("name"));
            program.nameAe = cursor.getString(cursor.getColumnIndex("name_ae"));
            program.info = cursor.getString(cursor.getColumnIndex("info"));
            program.infoAe = cursor.getString(cursor.getColumnIndex("info_ae"));
            // Stored image names get an "/img/" prefix: "a.jpg" becomes "/img/a.jpg".
            program.imagePath = "/img/" + cursor.getString(cursor.getColumnIndex("image"));
            program.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
            program.duration = cursor.getLong(cursor.getColumnIndex("duration"));
            program.broadcastStatus = cursor.getInt(cursor.getColumnIndex("status"));
            programs.add(program);
        }
        cursor.close();
        db.close();
        return programs;
    }

    // the programs of one weekday (Calendar numbering), in time order
    public static List<ProgramInfo> readPrograms(Context context, int dayOfWeek) {
        List<ProgramInfo> programs = new ArrayList<>();
        // Reads every program, then keeps those whose getDayOfWeek() equals dayOfWeek, preserving
        // the start_time order.
        for (ProgramInfo program : readPrograms(context, null))
            if (program.getDayOfWeek() == dayOfWeek)
                programs.add(program);
        return programs;
    }
}
