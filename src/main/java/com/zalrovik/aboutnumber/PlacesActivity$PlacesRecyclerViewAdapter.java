package com.zalrovik.aboutnumber;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class PlacesActivity$PlacesRecyclerViewAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  static final int TYPE_ATTRIBUTION = 0;
  static final int TYPE_PLACE = 1;
  final PlacesActivity activity;
  public String highlightText = "";
  
  PlacesActivity$PlacesRecyclerViewAdapter(PlacesActivity activity)
  {
    this.activity = activity;
  }
  
  public int getItemCount()
  {
    return this.activity.places.size();
  }
  
  // String entries are shown as the attribution row, everything else as a place
  public int getItemViewType(int position)
  {
    if ((this.activity.places.get(position) instanceof String)) {
      return 0;
    }
    return 1;
  }
  
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    switch (viewHolder.getItemViewType())
    {
    case 1:
      PlacesActivity$PlaceRecyclerViewHolder placeHolder = (PlacesActivity$PlaceRecyclerViewHolder)viewHolder;
      placeHolder.nameTextView.setText(((PlacesActivity$Place)this.activity.places.get(position)).primaryText);
      placeHolder.locationTextView.setText(((PlacesActivity$Place)this.activity.places.get(position)).secondaryText);
      placeHolder.holder.setOnClickListener(new PlacesActivity$PlacesRecyclerViewAdapter$2(this, position));
      break;
    default:
      break;
    }
  }
  
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    RecyclerView.ViewHolder viewHolder;
    switch (viewType)
    {
    case 0:
      View attributionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_places_attribution, parent, false);
      viewHolder = new PlacesActivity$PlacesRecyclerViewAdapter$1(this, attributionView);
      break;
    case 1:
      View placeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false);
      viewHolder = new PlacesActivity$PlaceRecyclerViewHolder(this.activity, placeView);
      break;
    default:
      View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false);
      viewHolder = new PlacesActivity$PlaceRecyclerViewHolder(this.activity, defaultView);
      break;
    }
    return viewHolder;
  }
}
