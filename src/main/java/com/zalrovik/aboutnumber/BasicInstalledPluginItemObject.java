package com.zalrovik.aboutnumber;

/**
 * The general card of an installed plugin. photo and logo are drawable ids; photo is -1 when
 * there is none.
 */
public class BasicInstalledPluginItemObject {
    private String name;
    private String description;
    private int photo;
    private int logo;

    public BasicInstalledPluginItemObject(String name, String description, int photo, int logo) {
        this.name = name;
        this.description = description;
        this.photo = photo;
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPhoto() {
        return photo;
    }

    public int getLogo() {
        return logo;
    }
}
