package com.zalrovik.aboutnumber;

import com.google.android.gms.common.api.z;
import com.google.android.gms.location.places.b_2;
import com.google.android.gms.location.places.c_2;

import java.util.ArrayList;
import java.util.Iterator;

class PlacesActivity$1$1
  implements z<c_2>
{
  final PlacesActivity$1 outer;
  final String newText;
  
  PlacesActivity$1$1(PlacesActivity$1 outer, String newText)
  {
    this.outer = outer;
    this.newText = newText;
  }
  
  public void onResult(c_2 predictions)
  {
    this.outer.activity.adapter.highlightText = this.newText;
    this.outer.activity.places = new ArrayList();
    if (predictions != null)
    {
      if (predictions.e().d()) {
        for (Iterator iterator = predictions.iterator(); iterator.hasNext();)
        {
          b_2 prediction = (b_2)iterator.next();
          this.outer.activity.places.add(new PlacesActivity$Place(this.outer.activity, prediction.a(null), prediction.b(null)));
        }
      }
      this.outer.activity.places.add("Google");
      this.outer.activity.adapter.notifyDataSetChanged();
      predictions.a();
    }
  }
}
