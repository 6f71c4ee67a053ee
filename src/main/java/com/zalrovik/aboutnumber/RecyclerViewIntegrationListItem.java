package com.zalrovik.aboutnumber;

/**
 * One entry of DialogActivity's integrations list. id is a drawable id.
 */
public class RecyclerViewIntegrationListItem {
    private String name;
    private int id;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
