/*
 * Holds the views of one plugin card in a RecyclerView list, found once in the constructor so
 * callers can set their content through the public fields. The constructor styles the views and
 * starts the card in a loading state, with the details hidden under a spinner. Calling
 * dismissProgressbar switches the card to showing its details.
 */
package com.zalrovik.aboutnumber;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.makeramen.RoundedImageView;

public class CustomInstalledPluginLandingViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public ImageButton cardMenu;
    public LinearLayout pluginHeader;
    public LinearLayout pluginDetails;
    public TextView lastEvent;
    public TextView pluginName;
    public ImageView pluginLogo;
    public TextView title;
    public TextView search;
    public TextView subtitle;
    public RoundedImageView contextualPhoto;

    private Context context;

    public CustomInstalledPluginLandingViewHolder (View itemView){
        super(itemView);

        context = itemView.getContext();

        // Each lookup casts to the type expected in the layout, so a view of another type under
        // the same id throws ClassCastException here.
        lastEvent = (TextView)itemView.findViewById(R.id.last_event);
        pluginName = (TextView)itemView.findViewById(R.id.plugin_name);
        search = (TextView)itemView.findViewById(R.id.search);
        contextualPhoto = (RoundedImageView)itemView.findViewById(R.id.contextual_photo);
        subtitle = (TextView)itemView.findViewById(R.id.subtitle);
        title = (TextView)itemView.findViewById(R.id.title);
        pluginLogo = (ImageView)itemView.findViewById(R.id.plugin_logo);
        pluginDetails = (LinearLayout)itemView.findViewById(R.id.plugin_details);
        pluginHeader = (LinearLayout)itemView.findViewById(R.id.plugin_header);
        cardMenu = (ImageButton)itemView.findViewById(R.id.menu_button);
        progressBar = (ProgressBar)itemView.findViewById(R.id.progress_bar);


        // SRC_IN keeps the spinner drawable's shape and alpha but replaces its colour with opaque
        // light grey.
        progressBar.getIndeterminateDrawable().setColorFilter(0xffcccccc, PorterDuff.Mode.SRC_IN);

        //--Make the rounded image view for pic
        contextualPhoto.setOval(true);


        // Set startup state as hidden data+progress bar visible on top of it
        pluginDetails.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps the details' space in the layout, so the spinner
        // overlays it without shifting the card.
        progressBar.setVisibility(View.VISIBLE);

        // Set text styling
        pluginName.setTextColor(Color.argb(220,0,0,0));
        // Alpha sets the shade of grey on black text: 220/255 is about 86% for the name, 140 about
        // 55% for the title, and 100 about 39% for subtitle and search.
        title.setTextColor(Color.argb(140,0,0,0));
        subtitle.setTextColor(Color.argb(100,0,0,0));
        search.setTextColor(Color.argb(100,0,0,0));
    }

    /**
     * Shows the details and removes the spinner from layout. Nothing in this class sets the
     * loading state back.
     */
    public void dismissProgressbar(){
        pluginDetails.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
