package com.zalrovik.aboutnumber;

import java.util.HashMap;

/**
 * Gson target for the "preFetchedData" preference: the fetched profiles by email, and for each
 * email whether its profile is available. The field names are the JSON keys.
 */
public class MapWrapper {
    private HashMap<String, UserProfile> preFetchedDataMap;
    private HashMap<String, Boolean> isPreFetchedDataAvailableMap;

    public HashMap<String, UserProfile> getPreFetchedDataMap() {
        return preFetchedDataMap;
    }

    public void setPreFetchedDataMap(HashMap<String, UserProfile> preFetchedDataMap) {
        this.preFetchedDataMap = preFetchedDataMap;
    }

    public HashMap<String, Boolean> getIsPreFetchedDataAvailableMap() {
        return isPreFetchedDataAvailableMap;
    }

    public void setIsPreFetchedDataAvailableMap(HashMap<String, Boolean> isPreFetchedDataAvailableMap) {
        this.isPreFetchedDataAvailableMap = isPreFetchedDataAvailableMap;
    }
}
