package com.prinetix;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Two notification switches stored in the "settings" preferences.
 */
public class activity_settings extends android.support.v7.app.c {

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings);
        preferences = getSharedPreferences("settings", MODE_PRIVATE);

        Switch praySwitch = (Switch) findViewById(R.id.settings_switchPray);
        // Prayer notifications default to off and news to on until the user first toggles them.
        praySwitch.setChecked(preferences.getBoolean("notification_pray", false));
        praySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // commit() writes before it returns, so scheduleAlarm runs with the new value
                // already stored.
                preferences.edit().putBoolean("notification_pray", isChecked).commit();
                alarmBroadCast.scheduleAlarm(activity_settings.this);
            }
        });

        Switch newsSwitch = (Switch) findViewById(R.id.settings_switchNews);
        newsSwitch.setChecked(preferences.getBoolean("notification_news", true));
        newsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                preferences.edit().putBoolean("notification_news", isChecked).commit();
            }
        });
    }
}
