package com.zalrovik.aboutnumber;

/**
 * The header of DialogActivity's integrations list.
 */
public class RecyclerViewIntegrationHeader {
    private String header;

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }
}
