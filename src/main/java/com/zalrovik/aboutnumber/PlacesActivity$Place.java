package com.zalrovik.aboutnumber;

class PlacesActivity$Place
{
  final PlacesActivity activity;
  CharSequence primaryText;
  CharSequence secondaryText;
  
  PlacesActivity$Place(PlacesActivity activity, CharSequence primaryText, CharSequence secondaryText)
  {
    this.activity = activity;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }
}
