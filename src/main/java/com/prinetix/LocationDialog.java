/*
 * Shows a spinner while it looks for a location. It tries the last GPS fix, then the last network
 * fix, then asks for one update from GPS when enabled or from the network otherwise. The first
 * location is reverse-geocoded to a locality, stored under the prayer-time keys in "settings", and
 * the dialog closes. locationFound lets the caller tell a found location from a plain dismissal.
 */
package com.prinetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

// Takes the device's location (last known, else one update) and saves it as the prayer-time location
public class LocationDialog extends Dialog implements LocationListener {
    /**
     * Set only after the location is stored; stays false when the dialog is closed before one
     * arrives.
     */
    public boolean locationFound;
    Activity activity;
    LocationManager locationManager;

    public LocationDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.location_searching);
        setContentView(new ProgressBar(activity));
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // posted: the caller sets its dismiss listener after show()
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null)
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null)
                    onLocationChanged(location);
                else
                    locationManager.requestSingleUpdate(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER, LocationDialog.this, null);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing on stop drops a pending single update once the dialog closes, so no location is
        // stored after the user closed it.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fallback name is the coordinates to four decimals: 12.34567, 45.6789 gives "12.3457,
        // 45.6789". Locale.US keeps the dot as the decimal separator.
        String cityName = String.format(Locale.US, "%.4f, %.4f", location.getLatitude(), location.getLongitude());
        try {
            List<Address> addresses = new Geocoder(activity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only the first address is asked for. A geocoder error, no address or no locality
            // keeps the coordinate text.
            if (!addresses.isEmpty() && addresses.get(0).getLocality() != null)
                cityName = addresses.get(0).getLocality();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // commit writes before dismiss() is called, so anything reading "settings" after the
        // dialog closes sees the new values. These are the same keys ManualLocationDialog writes.
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("strLatitude", "" + location.getLatitude())
                .putString("strLongitude", "" + location.getLongitude())
                .putString("strTimeZone", TimeZone.getDefault().getID())
                .putString("nameCity", cityName).commit();
        locationFound = true;
        Toast.makeText(activity, R.string.location_found, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
