package com.zalrovik.aboutnumber;

/**
 * One row of the contacts and lookup lists. profilePicUrl may be "".
 */
public class ContactModel {
    private String name;
    private String email;
    private String profilePicUrl;

    public ContactModel(String name, String email, String profilePicUrl) {
        this.name = name;
        this.email = email;
        this.profilePicUrl = profilePicUrl;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }
}
