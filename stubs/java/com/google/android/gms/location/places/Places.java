// Stands in for Google Play services (Places): the Places APIs a client is built with, and the place
// data API.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api GEO_DATA_API = new Api(false);
    public static final Api PLACE_DETECTION_API = new Api(false);
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
