package stubs;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's location: the last known location, as the Play services client would
 * give it (a fixed place of the test data). Registered for every run in robolectric.properties.
 */
@Implements(className = "com.google.android.gms.location.FusedLocationProviderClient", isInAndroidSdk = false)
public class ShadowFusedLocation {

    @Implementation
    protected Task<Location> getLastLocation() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.5);
        here.setLongitude(-3.25);
        return Tasks.forResult(here);
    }
}
