/*
 * getInstance makes a new converter on each call, holding the application context. Getaddress runs
 * the blocking Geocoder lookup for one result on a plain Thread. It builds the text from the
 * street, city, state with postal code, and country. The answer is then posted through a Handler
 * on the main looper, on success and on failure alike.
 */
package com.bratanor.utility;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.bratanor.interfaces.NotifyLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns a location into address text with the Geocoder, off the main thread. The answer comes back
 * on the main thread as "street, city, STATE ZIP, country".
 */
public class AddressConvertor {
    private final Context context;

    private AddressConvertor(Context context) {
        // The application context is kept because the Context is used later from the background
        // thread and must outlive any Activity passed in.
        this.context = context.getApplicationContext();
    }

    public static AddressConvertor getInstance(Context context) {
        return new AddressConvertor(context);
    }

    public void Getaddress(final Location location, final NotifyLocation notifyLocation) {
        // The Handler is bound to the main looper explicitly, so Getaddress can be called from any
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        List<String> parts = new ArrayList<String>();
                        // Only the street is optional; with none, the text starts at the city,
                        // e.g. "Springfield, IL 62701, USA". The other parts are added even when
                        // null, so a missing postal code shows up as "IL null".
                        if (address.getThoroughfare() != null) {
                            parts.add(address.getThoroughfare());
                        }
                        parts.add(address.getLocality());
                        parts.add(address.getAdminArea() + " " + address.getPostalCode());
                        parts.add(address.getCountryName());
                        result = android.text.TextUtils.join(", ", parts);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String addressText = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing address is reported with the error flag set.
                        notifyLocation.notifyData(addressText, addressText == null);
                    }
                });
            }
        }).start();
    }
}
