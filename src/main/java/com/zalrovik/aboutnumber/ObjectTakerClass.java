package com.zalrovik.aboutnumber;

/**
 * Holds the Gson models of a lookup answer's jobs. The field names are the JSON keys.
 */
public class ObjectTakerClass {

    public static class Job1 {
        public String title;
        public Company company;
    }

    public static class Company {
        public String name;
    }
}
