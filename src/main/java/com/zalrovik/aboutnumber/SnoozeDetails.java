package com.zalrovik.aboutnumber;

import java.util.ArrayList;
import java.util.List;

/**
 * One snoozed email, stored as Gson JSON in the "userSnoozes" preference. The field names are the
 * keys of the server's snooze list. activation and creation are epoch seconds as decimal strings.
 */
public class SnoozeDetails {
    public String emailId;
    public SnoozeDate date;
    public SnoozeThread thread;

    /**
     * date, thread and thread.people start empty, so callers can fill them in at once.
     */
    public SnoozeDetails() {
        date = new SnoozeDate();
        thread = new SnoozeThread();
        thread.people = new ArrayList<People>();
    }

    public static class SnoozeDate {
        public String activation;
        public String creation;
    }

    public static class SnoozeThread {
        public String threadId;
        public String subject;
        public List<People> people;
    }

    public static class People {
        public String name;
        public String emailId;
        public String profilePictureUrl;
        public String reference;
    }
}
