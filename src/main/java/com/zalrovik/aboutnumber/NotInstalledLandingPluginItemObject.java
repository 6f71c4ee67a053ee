package com.zalrovik.aboutnumber;

/**
 * A plugin offered on the landing screen but not installed. photo is a drawable id.
 */
public class NotInstalledLandingPluginItemObject {
    private String name;
    private String description;
    private int photo;
    private String bubbleDescription;

    public NotInstalledLandingPluginItemObject(String name, String description, int photo, String bubbleDescription) {
        this.name = name;
        this.description = description;
        this.photo = photo;
        this.bubbleDescription = bubbleDescription;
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

    public String getBubbleDescription() {
        return bubbleDescription;
    }
}
