package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.TestHelpers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlacesActivityTest {

    @Test
    public void typingListsTheMatchingPlacesAndATapReturnsOne() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.7879);
        here.setLongitude(-122.4075);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // Opened by CreateCalEventActivity's location field.
        PlacesActivity activity = Robolectric.buildActivity(PlacesActivity.class, new Intent(context, PlacesActivity.class)).setup().get();
        assertEquals(37.7879, activity.latitude, 1e-9);
        assertEquals(-122.4075, activity.longitude, 1e-9);

        waitUntil(() -> activity.searchView != null);
        // Cleared before its places came: the default list stays.
        activity.searchView.setQuery("lon", false);
        activity.searchView.setQuery("", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Google"), activity.places);
        activity.searchView.setQuery("san", false);
        waitUntil(() -> activity.places.size() > 1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof PlacesActivity$PlaceRecyclerViewHolder) {
                shown.add(((PlacesActivity$PlaceRecyclerViewHolder) holder).nameTextView.getText() + " / "
                        + ((PlacesActivity$PlaceRecyclerViewHolder) holder).locationTextView.getText());
            }
        }
        assertEquals(2, shown.size());
        assertTrue(shown.contains("Union Square / San Francisco, CA, United States"));
        assertTrue(shown.contains("Golden Gate Bridge / San Francisco, CA, United States"));

        int union = activity.places.indexOf(activity.places.stream()
                .filter(p -> p instanceof PlacesActivity$Place && ((PlacesActivity$Place) p).primaryText.toString().equals("Union Square"))
                .findFirst().get());
        ((PlacesActivity$PlaceRecyclerViewHolder) list.findViewHolderForAdapterPosition(union)).holder.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(PlacesActivity.PLACE_AUTOCOMPLETE_REQUEST_CODE, shadowOf(activity).getResultCode());
        assertEquals("Union Square", shadowOf(activity).getResultIntent().getStringExtra("place"));
    }
}
