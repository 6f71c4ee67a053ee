package com.zalrovik.aboutnumber;

/**
 * The latest-activity card of an installed plugin. name may be "" (nothing yet) or
 * HomeFragment.PLUGIN_DATA_REQUESTED; photo is a picture URL or the plugin's name.
 */
public class CustomInstalledPluginItem {
    private String pluginName;
    private int pluginLogo;
    private String details;
    private String name;
    private String email;
    private String photo;

    public CustomInstalledPluginItem(String pluginName, int pluginLogo, String details, String name, String email, String photo) {
        this.pluginName = pluginName;
        this.pluginLogo = pluginLogo;
        this.details = details;
        this.name = name;
        this.email = email;
        this.photo = photo;
    }

    public String getPluginName() {
        return pluginName;
    }

    public int getPluginlogo() {
        return pluginLogo;
    }

    public String getDetails() {
        return details;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
