// Stands in for Google Play services (Places): autocomplete over a small list of places. Every place
// whose name or address holds the typed text, whatever its case, is predicted; the bounds and the
// filter do not narrow the list.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoDataApi {
    private static final String[][] PLACES = {
            {"Golden Gate Bridge", "San Francisco, CA, United States"},
            {"Union Square", "San Francisco, CA, United States"},
            {"Central Park", "New York, NY, United States"},
            {"Eiffel Tower", "Paris, France"},
            {"Big Ben", "London, United Kingdom"},
            {"Sydney Opera House", "Sydney NSW, Australia"},
            {"MG Road", "Bengaluru, Karnataka, India"}};

    GeoDataApi() {
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
            String query, LatLngBounds bounds, AutocompleteFilter filter) {
        String typed = query.toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (String[] place : PLACES) {
            if ((place[0] + ", " + place[1]).toLowerCase(Locale.ROOT).contains(typed)) {
                predictions.add(new AutocompletePrediction(place[0], place[1], typed));
            }
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(predictions));
    }
}
