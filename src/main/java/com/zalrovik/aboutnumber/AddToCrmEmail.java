package com.zalrovik.aboutnumber;

import java.util.Date;
import java.util.List;

/**
 * One message of a thread offered for adding to the CRM. date is the relative time text and
 * dateTime the parsed send time. Natural order is by dateTime, oldest first: the activity selects
 * the last item and the bubble sorts in reverse and selects the first, the newest in both.
 */
public class AddToCrmEmail implements Comparable<AddToCrmEmail> {
    private String messageId;
    private String snippet;
    private String date;
    private Date dateTime;
    private List<String> emailIdsList;
    private List<String> namesList;
    private List<String> profilePicUrlsList;
    private int fromIdentifier;
    private boolean selected;

    public AddToCrmEmail(String messageId, String snippet, String date, Date dateTime, List<String> emailIdsList,
                         List<String> namesList, List<String> profilePicUrlsList, int fromIdentifier) {
        this.messageId = messageId;
        this.snippet = snippet;
        this.date = date;
        this.dateTime = dateTime;
        this.emailIdsList = emailIdsList;
        this.namesList = namesList;
        this.profilePicUrlsList = profilePicUrlsList;
        this.fromIdentifier = fromIdentifier;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getDate() {
        return date;
    }

    public List<String> getNamesList() {
        return namesList;
    }

    public int getFromIdentifier() {
        return fromIdentifier;
    }

    public List<String> getEmailIdsList() {
        return emailIdsList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(AddToCrmEmail another) {
        return dateTime.compareTo(another.dateTime);
    }
}
