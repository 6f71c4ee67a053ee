package com.zalrovik.aboutnumber;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class PlacesActivity$PlacesRecyclerViewAdapter$1
  extends RecyclerView.ViewHolder
{
  final PlacesActivity$PlacesRecyclerViewAdapter adapter;
  
  PlacesActivity$PlacesRecyclerViewAdapter$1(PlacesActivity$PlacesRecyclerViewAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
  }
  
  public String toString()
  {
    return super.toString();
  }
}
