package com.zalrovik.aboutnumber;

import android.support.v7.widget.SearchView;

import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.concurrent.TimeUnit;

class PlacesActivity$1
  implements SearchView.OnQueryTextListener
{
  final PlacesActivity activity;
  
  PlacesActivity$1(PlacesActivity activity)
  {
    this.activity = activity;
  }
  
  public boolean onQueryTextChange(String query)
  {
    if (query.length() >= 1) {
      Places.GeoDataApi.getAutocompletePredictions(this.activity.mGoogleApiClient, query, new LatLngBounds(new LatLng(this.activity.latitude, this.activity.longitude), new LatLng(this.activity.latitude, this.activity.longitude)), null).setResultCallback(new PlacesActivity$1$1(this, query), 60L, TimeUnit.SECONDS);
    } else {
      this.activity.changetoDefaultMode();
    }
    return false;
  }
  
  public boolean onQueryTextSubmit(String query)
  {
    return false;
  }
}
