package com.prinetix;

import android.content.Context;

import java.util.Calendar;

public class ProgramInfo {
    public int id;
    public int tekecastId;
    public String name = "";
    public String nameAe = "";
    public String info = "";
    public String infoAe = "";
    public String imagePath;
    public String fileName;
    public long startTime;
    public long duration;
    public int broadcastStatus;
    public boolean downloading;
    public float downloadProgress;
    Context context;

    public ProgramInfo(Context context) {
        this.context = context;
    }

    public String getLocalizedName() {
        // A languageId of 1 selects nameAe; any other value falls back to name.
        return ServerConfig.languageId == 1 ? nameAe : name;
    }

    /**
     * Weekday of startTime in the device's default zone, from Calendar.SUNDAY (1) to
     * Calendar.SATURDAY (7).
     */
    public int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * duration is in seconds, and the division truncates: 5400 gives 90, and 119 gives 1.
     */
    public long getDurationMinutes() {
        return duration / 60;
    }
}
