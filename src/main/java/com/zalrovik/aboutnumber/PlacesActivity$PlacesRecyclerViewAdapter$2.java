package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.view.View;

class PlacesActivity$PlacesRecyclerViewAdapter$2
  implements View.OnClickListener
{
  final PlacesActivity$PlacesRecyclerViewAdapter adapter;
  final int position;
  
  PlacesActivity$PlacesRecyclerViewAdapter$2(PlacesActivity$PlacesRecyclerViewAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.putExtra("place", ((PlacesActivity$Place)this.adapter.activity.places.get(this.position)).primaryText.toString());
    this.adapter.activity.setResult(PlacesActivity.PLACE_AUTOCOMPLETE_REQUEST_CODE, intent);
    this.adapter.activity.finish();
  }
}
