package com.zalrovik.aboutnumber;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows one plugin: its name, picture and description. "pluginNo" indexes the plugin arrays in
 * the order of InstalledPluginRecyclerViewAdapter.pluginNo (0 People ... 5 Evernote);
 * "isPluginInstalled" tells whether the plugin is already on.
 */
public class PluginDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_details);

        int pluginNo = getIntent().getIntExtra("pluginNo", 0);
        boolean isPluginInstalled = getIntent().getBooleanExtra("isPluginInstalled", false);

        String name = getResources().getStringArray(R.array.plugin_name)[pluginNo];
        setTitle(name);
        ((TextView) findViewById(R.id.plugin_name)).setText(name);
        ((TextView) findViewById(R.id.description)).setText(getResources().getStringArray(R.array.plugin_description)[pluginNo]);

        TypedArray photos = getResources().obtainTypedArray(R.array.plugin_photo);
        ((ImageView) findViewById(R.id.plugin_photo)).setImageResource(photos.getResourceId(pluginNo, 0));
        photos.recycle();

        ((TextView) findViewById(R.id.plugin_status)).setText(getString(isPluginInstalled ? R.string.plugin_installed : R.string.plugin_not_installed));
    }
}
