// Stands in for Google Play services (Google+): a person's profile. The account gives a name only, so
// the profile has none of the other fields.
package com.google.android.gms.plus.model.people;

import java.util.List;

public class Person {

    public interface PlacesLived {
        boolean isPrimary();

        String getValue();
    }

    public interface Urls {
        String getValue();
    }

    private final String displayName;

    public Person(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean hasPlacesLived() {
        return false;
    }

    public List<PlacesLived> getPlacesLived() {
        return null;
    }

    public boolean hasUrl() {
        return false;
    }

    public String getUrl() {
        return null;
    }

    public boolean hasUrls() {
        return false;
    }

    public List<Urls> getUrls() {
        return null;
    }

    public boolean hasAboutMe() {
        return false;
    }

    public String getAboutMe() {
        return null;
    }

    public boolean hasBirthday() {
        return false;
    }

    public String getBirthday() {
        return null;
    }
}
