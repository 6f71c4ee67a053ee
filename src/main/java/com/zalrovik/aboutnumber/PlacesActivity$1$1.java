package com.zalrovik.aboutnumber;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;

import java.util.ArrayList;
import java.util.Iterator;

class PlacesActivity$1$1
  implements ResultCallback<AutocompletePredictionBuffer>
{
  final PlacesActivity$1 outer;
  final String newText;
  
  PlacesActivity$1$1(PlacesActivity$1 outer, String newText)
  {
    this.outer = outer;
    this.newText = newText;
  }
  
  public void onResult(AutocompletePredictionBuffer predictions)
  {
    // A result for a query the field no longer holds is dropped.
    if (!this.newText.equals(this.outer.activity.searchView.getQuery().toString()))
    {
      if (predictions != null) {
        predictions.release();
      }
      return;
    }
    this.outer.activity.adapter.highlightText = this.newText;
    this.outer.activity.places = new ArrayList();
    if (predictions != null)
    {
      if (predictions.getStatus().isSuccess()) {
        for (Iterator iterator = predictions.iterator(); iterator.hasNext();)
        {
          AutocompletePrediction prediction = (AutocompletePrediction)iterator.next();
          this.outer.activity.places.add(new PlacesActivity$Place(this.outer.activity, prediction.getPrimaryText(null), prediction.getSecondaryText(null)));
        }
      }
      this.outer.activity.places.add("Google");
      this.outer.activity.adapter.notifyDataSetChanged();
      predictions.release();
    }
  }
}
