package com.midaza.timchat.shadows;

import android.location.Address;
import android.location.Geocoder;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow: the platform's Geocoder, as a phone has one, naming the places given to {@link #name}
 * (Robolectric's own shadow answers per instance, and the app makes a new one for each lookup). Set by
 * HostSetup.geoFix; registered in robolectric.properties.
 */
@Implements(Geocoder.class)
public class ShadowCityGeocoder {
    /**
     * Static because the app makes a new Geocoder for each lookup, so every instance must read
     * this one list. Guarded by the class lock.
     */
    private static final List<Address> PLACES = new ArrayList<>();

    /** The geocoder names the point of the address with it (the address's latitude and longitude). */
    public static synchronized void name(Address address) {
        // At most one address per exact point. Naming a point again replaces its earlier address.
        PLACES.removeIf(a -> a.getLatitude() == address.getLatitude() && a.getLongitude() == address.getLongitude());
        PLACES.add(address);
    }

    /** A new device: no place is named. */
    public static synchronized void forget() {
        PLACES.clear();
    }

    /**
     * Reports a geocoder present, so code that checks isPresent goes on to the lookup.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        synchronized (ShadowCityGeocoder.class) {
            for (Address a : PLACES) {
                // Coordinates must be exactly equal as doubles, so the caller must pass the same
                // values that were named. At most maxResults addresses are returned.
                if (a.getLatitude() == latitude && a.getLongitude() == longitude && found.size() < maxResults) {
                    found.add(a);
                }
            }
        }
        return found;
    }
}
