package com.zalrovik.aboutnumber;

import java.util.List;

/**
 * Gson target for the "firstRecord" part of a people lookup answer. The field names are the JSON
 * keys.
 */
public class EmailifyResponse {
    public Record firstRecord;

    public static class Record {
        public List<ObjectTakerClass.Job1> jobs;
    }
}
