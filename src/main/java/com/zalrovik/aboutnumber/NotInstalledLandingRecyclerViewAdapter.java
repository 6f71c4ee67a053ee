package com.zalrovik.aboutnumber;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * The landing cards of the plugins that are not installed. Tapping a card opens its details, with
 * "isPluginInstalled" false.
 */
public class NotInstalledLandingRecyclerViewAdapter extends RecyclerView.Adapter<NotInstalledLandingRecyclerViewAdapter.PluginViewHolder> {
    private List<NotInstalledLandingPluginItemObject> itemList;
    Context context;

    public NotInstalledLandingRecyclerViewAdapter(Context context, List<NotInstalledLandingPluginItemObject> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public PluginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_not_installed_plugin, parent, false);
        return new PluginViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PluginViewHolder holder, int position) {
        final NotInstalledLandingPluginItemObject item = itemList.get(position);
        holder.pluginName.setText(item.getName());
        holder.pluginDescription.setText(item.getDescription());
        holder.pluginPhoto.setImageResource(item.getPhoto());
        holder.bubbleDescription.setText(item.getBubbleDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plugin's number is its place in the plugin_name array.
                Intent intent = new Intent(context, PluginDetailsActivity.class);
                intent.putExtra("pluginNo", Arrays.asList(context.getResources().getStringArray(R.array.plugin_name)).indexOf(item.getName()));
                intent.putExtra("isPluginInstalled", false);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    static class PluginViewHolder extends RecyclerView.ViewHolder {
        TextView pluginName;
        TextView pluginDescription;
        ImageView pluginPhoto;
        TextView bubbleDescription;

        PluginViewHolder(View itemView) {
            super(itemView);
            pluginName = (TextView) itemView.findViewById(R.id.plugin_name);
            pluginDescription = (TextView) itemView.findViewById(R.id.description);
            pluginPhoto = (ImageView) itemView.findViewById(R.id.plugin_photo);
            bubbleDescription = (TextView) itemView.findViewById(R.id.plugin_bubble_description);
        }
    }
}
