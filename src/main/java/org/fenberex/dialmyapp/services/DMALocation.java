package org.fenberex.dialmyapp.services;

import android.location.Location;

/**
 * A device location posted on the EventBus for the page's location requests (PhonePlugin).
 */
public class DMALocation {
    public final Location location;

    public DMALocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
