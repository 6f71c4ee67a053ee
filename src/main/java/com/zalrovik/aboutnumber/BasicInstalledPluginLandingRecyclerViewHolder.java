package com.zalrovik.aboutnumber;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a general installed-plugin card (layout item_general_plugins).
 */
public class BasicInstalledPluginLandingRecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView pluginName;
    public TextView pluginDescription;
    public ImageView pluginLogo;
    public ImageView pluginPhoto;
    public View cardMenu;
    public View plugin_header;

    public BasicInstalledPluginLandingRecyclerViewHolder(View itemView) {
        super(itemView);
        pluginName = (TextView) itemView.findViewById(R.id.plugin_name);
        pluginDescription = (TextView) itemView.findViewById(R.id.description);
        pluginLogo = (ImageView) itemView.findViewById(R.id.plugin_logo);
        pluginPhoto = (ImageView) itemView.findViewById(R.id.plugin_photo);
        cardMenu = itemView.findViewById(R.id.menu_button);
        plugin_header = itemView.findViewById(R.id.plugin_header);
    }
}
