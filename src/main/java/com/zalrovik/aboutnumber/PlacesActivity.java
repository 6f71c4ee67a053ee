package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;

public class PlacesActivity
  extends AppCompatActivity
  implements GoogleApiClient.OnConnectionFailedListener
{
  static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 2;
  PlacesActivity$PlacesRecyclerViewAdapter adapter;
  double latitude = -1000.0D;
  double longitude = -1000.0D;
  GoogleApiClient mGoogleApiClient;
  ArrayList<Object> places;
  private RecyclerView placesRecyclerView;
  android.support.v7.widget.SearchView searchView;
  
  public void changetoDefaultMode()
  {
    this.places = new ArrayList();
    this.places.add("Google");
    this.adapter.notifyDataSetChanged();
  }
  
  public void onBackPressed()
  {
    Intent intent = new Intent();
    intent.putExtra("place", this.searchView.getQuery().toString().trim());
    setResult(PLACE_AUTOCOMPLETE_REQUEST_CODE, intent);
    super.onBackPressed();
  }
  
  public void onConnectionFailed(ConnectionResult result) {}
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_places);
    this.places = new ArrayList();
    this.places.add("Google");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    this.placesRecyclerView = ((RecyclerView)findViewById(R.id.recyclerView));
    LinearLayoutManager layoutManager = new org.solovyev.android.views.llm.LinearLayoutManager(this, 1, false);
    layoutManager.setStackFromEnd(true);
    this.placesRecyclerView.setLayoutManager(layoutManager);
    this.adapter = new PlacesActivity$PlacesRecyclerViewAdapter(this);
    this.placesRecyclerView.setAdapter(this.adapter);
    this.mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Places.GEO_DATA_API).addApi(Places.PLACE_DETECTION_API).enableAutoManage(this, this).build();
    GPSTracker tracker = new GPSTracker(this);
    if (tracker.canGetLocation())
    {
      this.latitude = tracker.getLatitude();
      this.longitude = tracker.getLongitude();
      tracker.stopUsingGPS();
      return;
    }
    tracker.showSettingsAlert();
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.menu_places, menu);
    this.searchView = ((android.support.v7.widget.SearchView)menu.findItem(R.id.action_search).getActionView());
    this.searchView.setLayoutParams(new ActionBar.LayoutParams(3));
    this.searchView.setIconified(false);
    this.searchView.setMaxWidth(Integer.MAX_VALUE);
    this.searchView.onActionViewExpanded();
    this.searchView.setOnQueryTextListener(new PlacesActivity$1(this));
    return super.onCreateOptionsMenu(menu);
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == 16908332)
    {
      onBackPressed();
      return true;
    }
    return false;
  }
}
