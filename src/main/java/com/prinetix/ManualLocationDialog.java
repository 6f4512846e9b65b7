/*
 * Lists city names read from a raw JSON array resource. A tap stores that city's coordinates, time
 * zone and name under the same "settings" keys LocationDialog writes, sets locationSet and closes.
 * places and names are filled in the same order, so a list position indexes straight into places.
 */
package com.prinetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

// A list of cities from res/raw/cities.json; a tap saves the city as the prayer-time location
public class ManualLocationDialog extends Dialog {
    /**
     * Lets the caller tell a chosen city from a dialog closed without a choice.
     */
    public boolean locationSet;
    List<PlaceInfo> places = new ArrayList<>();

    public ManualLocationDialog(final Activity activity) {
        super(activity);
        setTitle(R.string.choose_city);
        List<String> names = new ArrayList<>();
        try {
            Scanner scanner = new Scanner(activity.getResources().openRawResource(R.raw.cities), "UTF-8");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // resource as one string.
            JSONArray cities = new JSONArray(scanner.useDelimiter("\\A").next());
            scanner.close();
            // A place is added only after all four fields are read. A city missing one throws and
            // ends the loop, while the two lists stay in step.
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                PlaceInfo place = new PlaceInfo();
                place.name = city.getString("name");
                place.latitude = city.getDouble("latitude");
                place.longitude = city.getDouble("longitude");
                place.timeZone = city.getString("timeZone");
                places.add(place);
                names.add(place.name);
            }
        } catch (JSONException e) {
            // On a parse error the dialog still opens, listing the cities read before the error,
            // possibly none.
            e.printStackTrace();
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PlaceInfo place = places.get(i);
                activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                        .putString("strLatitude", "" + place.latitude)
                        .putString("strLongitude", "" + place.longitude)
                        .putString("strTimeZone", place.timeZone)
                        .putString("nameCity", place.name).commit();
                locationSet = true;
                dismiss();
            }
        });
        setContentView(listView);
    }
}
