package com.zalrovik.aboutnumber;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class PlacesActivity$PlaceRecyclerViewHolder
  extends RecyclerView.ViewHolder
{
  final PlacesActivity activity;
  public LinearLayout holder;
  public TextView locationTextView;
  public TextView nameTextView;
  
  public PlacesActivity$PlaceRecyclerViewHolder(PlacesActivity activity, View view)
  {
    super(view);
    this.activity = activity;
    this.holder = ((LinearLayout)view.findViewById(R.id.holder));
    this.nameTextView = ((TextView)view.findViewById(R.id.place_name));
    this.locationTextView = ((TextView)view.findViewById(R.id.place_location));
  }
}
